/*
 * The empty segment that stands before a channel's first one: id -1, no previous, no channel.
 */
package unnamed;

public final class ChannelSegments {
    public static final ChannelSegment EMPTY_SEGMENT = new ChannelSegment(-1, null, null, 0);
}
