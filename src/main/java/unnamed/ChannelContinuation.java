/*
 * Continuation for ChannelImpl.receiveSuspend. On each resume it stores the value, sets the top
 * bit of label, and calls receiveSuspend again with itself and null arguments.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelContinuation extends ContinuationImpl {
    /**
     * The channel whose receive is re-entered on each resume.
     */
    public final ChannelImpl channel;
    public int label;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.channel.receiveSuspend(null, null, this);
    }

    public ChannelContinuation(ChannelImpl channelImpl, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.channel = channelImpl;
    }
}
