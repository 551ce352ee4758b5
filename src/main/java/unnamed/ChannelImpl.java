/*
 * FIFO channel between coroutines. send resumes the longest-waiting receiver with the element, or
 * queues it when nobody waits. receiveSuspend, in compiled form through ChannelContinuation,
 * returns the head element, or parks its continuation and returns COROUTINE_SUSPENDED; on
 * re-entry (top bit of label set, leading arguments null) it returns the value it was resumed with.
 */
package unnamed;

import java.util.ArrayDeque;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelImpl implements Channel {
    private final ArrayDeque<Object> elements = new ArrayDeque<>();
    private final ArrayDeque<ChannelContinuation> receivers = new ArrayDeque<>();

    @Override
    public final void send(Object element) {
        ChannelContinuation receiver;
        synchronized (this) {
            receiver = receivers.poll();
            if (receiver == null) {
                elements.add(element);
                return;
            }
        }
        receiver.resumeWith(element);
    }

    public final Object receiveSuspend(Object owner, Object unused, Continuation continuation) {
        ChannelContinuation frame;
        if (continuation instanceof ChannelContinuation && (((ChannelContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (ChannelContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ChannelContinuation(this, (ContinuationImpl) continuation);
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                synchronized (this) {
                    if (!elements.isEmpty()) return elements.poll();
                    frame.label = 1;
                    receivers.add(frame);
                }
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
