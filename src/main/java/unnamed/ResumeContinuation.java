/*
 * Continuation for a suspending call into CoroutineSupport.suspendForResult. On each resume it
 * stores the value and calls that method again, passing itself and null arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Throwable failure;
    public int label;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label while keeping its lower bits, before re-entering the call.
        this.label |= Integer.MIN_VALUE;
        return CoroutineSupport.suspendForResult(null, null, null, this);
    }

    public ResumeContinuation(Continuation continuation) {
        super(continuation);
    }
}
