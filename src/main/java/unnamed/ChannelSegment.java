/*
 * A segment of a channel's cells: its id, the segment before it, the channel it belongs to and
 * its count of pointers.
 */
package unnamed;

public final class ChannelSegment {
    public final long id;
    public final ChannelSegment prev;
    public final ChannelImpl channel;
    public final int pointers;

    public ChannelSegment(long id, ChannelSegment prev, ChannelImpl channel, int pointers) {
        this.id = id;
        this.prev = prev;
        this.channel = channel;
        this.pointers = pointers;
    }
}
