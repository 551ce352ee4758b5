/*
 * Suspending helpers in compiled form. suspendForResult calls a suspending three-argument block
 * with (receiver, failure, continuation) and returns what it returns, or COROUTINE_SUSPENDED and
 * later, through ResumeContinuation, the value it is resumed with. On re-entry the top bit of
 * label is set and the leading arguments are null; the failure comes back from the frame. When the
 * block throws another exception, the failure is added to it as suppressed.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.internal.Symbol;

public final class CoroutineSupport {
    public static final Symbol SELECT_FAILED = new Symbol("SELECT_FAILED");

    public static Object suspendForResult(Object receiver, Object block, Throwable failure, Continuation continuation) {
        ResumeContinuation frame;
        if (continuation instanceof ResumeContinuation && (((ResumeContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (ResumeContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ResumeContinuation(continuation);
        }
        Object result = frame.result;
        try {
            switch (frame.label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    frame.failure = failure;
                    frame.label = 1;
                    // COROUTINE_SUSPENDED when the block suspended; its value otherwise.
                    return ((Function3) block).invoke(receiver, failure, frame);
                case 1:
                    failure = frame.failure;
                    ResultKt.throwOnFailure(result);
                    return result;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Throwable e) {
            Method addSuppressed = SuppressedMethodHolder.ADD_SUPPRESSED_METHOD;
            if (failure != null && e != failure && addSuppressed != null) {
                try {
                    addSuppressed.invoke(e, failure);
                } catch (ReflectiveOperationException ignore) { }
            }
            throw e;
        }
    }
}
