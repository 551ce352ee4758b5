/*
 * A coroutine that is also a job. It attaches to the job found in its context as its parent,
 * completes itself through resumeWith, and reports the outcome to subclass hooks. startCoroutine
 * chooses how a block begins running. The block's result or failure comes back through resumeWith
 * into makeCompletingOnce, and onCompletionInternal turns a final state into a call to onSuccess
 * or onCancelled.
 */
package unnamed;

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
        if (state != Closeables.UNDECIDED) {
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
        Strings.handleCoroutineException(context, exception);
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
                        Object oldState = ThreadContexts.updateThreadContext(coroutineContext, null);
                        try {
                            Closeables.markArity(2, block);
                            result = block.invoke(receiver, this);
                        } finally {
                            ThreadContexts.restoreThreadContext(coroutineContext, oldState);
                        }
                    } catch (Throwable e) {
                        resumeWith(new CoroutineFailure(e));
                        return;
                    }
                    // A block that suspended resumes this job later by itself; any other result,
                    // like a thrown failure above, completes the job now.
                    if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        resumeWith(result);
                        return;
                    }
                } else {
                    Strings.intercepted(((ContinuationImpl) block).createCoroutine(this, receiver)).resumeWith(Unit.INSTANCE);
                }
            }
            return;
        }
        Closeables.startUndispatched(block, receiver, this);
    }
}
