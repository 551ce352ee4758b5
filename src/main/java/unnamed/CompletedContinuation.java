/*
 * Continuation constants distinguished by state. State 0 (EMPTY_ACTIVE) rejects both getContext
 * and resumeWith with an IllegalStateException. Any other state, such as 1 for EMPTY_NEW, has an
 * empty context and ignores resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class CompletedContinuation implements Continuation {
    public final int state;
    public static final CompletedContinuation EMPTY_NEW = new CompletedContinuation(1);
    public static final CompletedContinuation EMPTY_ACTIVE = new CompletedContinuation(0);

    @Override
    public final CoroutineContext getContext() {
        // State 0 has no context to give, so it throws instead of returning EmptyCoroutineContext.
        switch (this.state) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        // Resuming a state 0 instance throws; every other state returns without doing anything.
        switch (this.state) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public String toString() {
        // Only state 0 gets its own text; every other state falls back to Object.toString.
        switch (this.state) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }

    public CompletedContinuation(int state) {
        this.state = state;
    }
}
