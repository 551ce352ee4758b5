/*
 * Function reference to ChannelSegments.createSegment, used as a two-argument block. Given a
 * segment id and the previous segment, it builds a new ChannelSegment linked after the previous
 * one and bound to the same channel.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SegmentFactory extends FunctionReferenceImpl implements Block {
    public static final SegmentFactory CREATE_SEGMENT = new SegmentFactory(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous) {
        // The id arrives boxed; any Number is accepted and narrowed to long.
        long longValue = ((Number) id).longValue();
        ChannelSegment channelSegment = (ChannelSegment) previous;
        // The previous segment and its channel must both be non-null, otherwise a
        // NullPointerException is thrown before construction.
        return new ChannelSegment(longValue, channelSegment, Objects.requireNonNull(channelSegment.channel), 0);
    }

    public SegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
