/*
 * A coroutine that is also a job. It attaches to the job found in its context as its parent,
 * completes itself through resumeWith, and reports the outcome to subclass hooks. startCoroutine
 * chooses how a block begins running. The block's result or failure comes back through resumeWith
 * into makeCompletingOnce, and onCompletionInternal turns a final state into a call to onSuccess
 * or onCancelled.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

public abstract class CoroutineJob extends JobSupport implements Continuation, ContextOwner {

    public final CoroutineContext context;

    /**
     * The parent job is read from the given context before this job is added to it; the stored
     * context is the given one plus this job.
     */
    public CoroutineJob(CoroutineContext coroutineContext, boolean active) {
        super(active);
        initParentJob((JobSupport) coroutineContext.get(ContextElements.KEY));
        context = coroutineContext.plus(this);
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final CoroutineContext getParentContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object obj) {
        // A failed result is wrapped in CompletedExceptionally and a normal one is passed on as it
        // is; when makeCompletingOnce returns UNDECIDED, afterCompletion is skipped.
        Throwable exception = ResultUtils.exceptionOrNull(obj);
        Object state = makeCompletingOnce(exception != null ? new CompletedExceptionally(exception, false) : obj);
        if (state != CoroutineSingletons.UNDECIDED) {
            afterCompletion(state);
        }
    }

    @Override
    public final String nameString() {
        String name = getClass().getSimpleName();
        return name.concat(" was cancelled");
    }

    @Override
    public final void handleException(CancellationException exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }

    @Override
    public final void onCompletionInternal(Object obj) {
        if (obj instanceof CompletedExceptionally) {
            CompletedExceptionally failure = (CompletedExceptionally) obj;
            Throwable cause = failure.cause;
            boolean handled = true;
            // The handled flag is read as a volatile int at HANDLED_OFFSET, and zero means the
            // failure has not been handled.
            if (UnsafeAccess.UNSAFE.getIntVolatile(failure, CompletedExceptionally.HANDLED_OFFSET) == 0) {
                handled = false;
            }
            onCancelled(cause, handled);
            return;
        }
        onSuccess(obj);
    }

    /**
     * Does nothing by default; subclasses override it to react to failure, and override onSuccess
     * to react to a normal result.
     */
    public void onCancelled(Throwable cause, boolean handled) {

    }

    public void onSuccess(Object value) {

    }

    /**
     * Resume mode 0 starts the block undispatched, and 1 returns without running it. Mode 2
     * creates the coroutine, passes it through intercepted and resumes it with Unit. Mode 3 runs
     * the block here with this job's thread context in place and restores the previous context
     * even if the block throws. Any other mode throws CancellationException.
     */
    public final void startCoroutine(int start, CoroutineJob receiver, Block block) {
        int resumeMode = ResumeModes.resumeMode(start);
        if (resumeMode != 0) {
            if (resumeMode != 1) {
                if (resumeMode != 2) {
                    if (resumeMode != 3) {
                        throw new CancellationException();
                    }
                    // run the block directly within this coroutine's thread context
                    Object result;
                    try {
                        CoroutineContext coroutineContext = context;
                        Object oldState = ThreadContextKt.updateThreadContext(coroutineContext, null);
                        try {
                            TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                            result = block.invoke(receiver, this);
                        } finally {
                            ThreadContextKt.restoreThreadContext(coroutineContext, oldState);
                        }
                    } catch (Throwable e) {
                        resumeWith(ResultKt.createFailure(e));
                        return;
                    }
                    // A block that suspended resumes this job later by itself; any other result,
                    // like a thrown failure above, completes the job now.
                    if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        resumeWith(result);
                        return;
                    }
                } else {
                    IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, this)).resumeWith(Unit.INSTANCE);
                }
            }
            return;
        }
        UndispatchedKt.startCoroutineUndispatched(block, receiver, this);
    }
}
