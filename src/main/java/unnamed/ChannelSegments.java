/*
 * Owner of createSegment, the function that SegmentFactory.CREATE_SEGMENT refers to.
 */
package unnamed;

public final class ChannelSegments {
}
