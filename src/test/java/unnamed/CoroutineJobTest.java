/*
 * Tests CoroutineJob and its helpers through two small doubles: Recorder keeps what onSuccess and
 * onCancelled receive, and Completion keeps what it is resumed with. The tests cover the start
 * modes, a parent whose completion waits for its child, and failure and cancellation passing
 * between parent and child. They also cover the two CompletedContinuation constants, and
 * CoroutineSupport.suspendForResult either resuming later or rethrowing with the earlier failure
 * attached.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;

import org.junit.Test;

public class CoroutineJobTest {
    static final class Recorder extends CoroutineJob {
        Object value;
        Throwable cause;
        boolean handled;

        /**
         * A context that holds another job makes this Recorder that job's child, which the parent
         * and child tests rely on.
         */
        Recorder(CoroutineContext context) {
            super(context, true);
        }

        @Override
        public void onSuccess(Object value) {
            this.value = value;
        }

        @Override
        public void onCancelled(Throwable cause, boolean handled) {
            this.cause = cause;
            this.handled = handled;
        }
    }

    /** The outermost continuation: records what it is resumed with. */
    static final class Completion implements Continuation {
        Object result;

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            this.result = result;
        }
    }

    @Test
    public void startModesRunTheBlockAndReportItsOutcome() {
        // Modes 0, 2 and 3 each run the block during startCoroutine and pass its value to
        // onSuccess before the call returns.
        for (int mode : new int[]{0, 2, 3}) {
            Recorder job = new Recorder(EmptyCoroutineContext.INSTANCE);
            job.startCoroutine(mode, job, (receiver, continuation) -> "value " + mode);
            assertEquals("value " + mode, job.value);
        }
        Recorder failing = new Recorder(EmptyCoroutineContext.INSTANCE);
        IllegalStateException boom = new IllegalStateException("boom");
        // The block throws, so onCancelled gets the same exception with handled false. The
        // finished job then refuses a second resume with IllegalStateException.
        failing.startCoroutine(3, failing, (receiver, continuation) -> { throw boom; });
        assertSame(boom, failing.cause);
        assertFalse(failing.handled);
        assertThrows(IllegalStateException.class, () -> failing.resumeWith("again"));

        Recorder lazy = new Recorder(EmptyCoroutineContext.INSTANCE);
        // Mode 1 leaves the block unrun, and the job stays empty in the Active state;
        // EmptyState(false) is the matching New state.
        lazy.startCoroutine(1, lazy, (receiver, continuation) -> "never");
        assertEquals("Empty{Active}", lazy.getState().toString());
        assertEquals("Empty{New}", new EmptyState(false).toString());
        // Starting the already-started job again with mode 7 must throw CancellationException.
        assertThrows(CancellationException.class, () -> lazy.startCoroutine(7, lazy, (receiver, continuation) -> "never"));
    }

    @Test
    public void parentWaitsForItsChild() {
        Recorder parent = new Recorder(EmptyCoroutineContext.INSTANCE);
        Recorder child = new Recorder(parent.getContext());
        // Creating a child turns the parent's state into a NodeList.
        assertTrue(parent.getState() instanceof NodeList);

        // While the child is still running, completing the parent returns UNDECIDED and holds back
        // onSuccess. The child's completion then finishes the parent with its stored value,
        // parent.
        assertSame(CoroutineSingletons.UNDECIDED, parent.makeCompletingOnce("parent"));
        assertNull(parent.value);
        child.resumeWith("child");
        assertEquals("child", child.value);
        assertEquals("parent", parent.value);
    }

    @Test
    public void failuresAndCancellationsCrossBetweenParentAndChild() {
        Recorder parent = new Recorder(EmptyCoroutineContext.INSTANCE);
        Recorder child = new Recorder(parent.getContext());
        IllegalStateException boom = new IllegalStateException("boom");
        // A child's failure goes to its parent. The child reports handled true, and the parent,
        // although resumed with a value, ends cancelled with the child's exception.
        child.resumeWith(ResultKt.createFailure(boom));
        assertTrue(child.handled);
        parent.resumeWith("parent");
        assertSame(boom, parent.cause);

        Recorder other = new Recorder(EmptyCoroutineContext.INSTANCE);
        Recorder otherChild = new Recorder(other.getContext());
        // With the parent cancelled first, the child's later normal completion ends in
        // cancellation, and the message is built from the simple class name, Recorder. A job that
        // has already completed cannot be cancelled again.
        assertTrue(other.tryCancel(null));
        otherChild.resumeWith("child");
        assertEquals("Recorder was cancelled", otherChild.cause.getMessage());
        assertFalse(otherChild.tryCancel(null));
    }

    @Test
    public void completedContinuationsDifferByState() {
        // EMPTY_ACTIVE rejects both getContext and resumeWith, while EMPTY_NEW returns the empty
        // context and ignores a resume.
        assertThrows(IllegalStateException.class, () -> CompletedContinuation.EMPTY_ACTIVE.getContext());
        assertThrows(IllegalStateException.class, () -> CompletedContinuation.EMPTY_ACTIVE.resumeWith("x"));
        assertSame(EmptyCoroutineContext.INSTANCE, CompletedContinuation.EMPTY_NEW.getContext());
        CompletedContinuation.EMPTY_NEW.resumeWith("ignored");
    }

    @Test
    public void suspendForResultResumesWithTheValueAndKeepsTheFailure() {
        Continuation[] parked = new Continuation[1];
        // Keeps the continuation it is given and suspends, standing in for work that resumes
        // later.
        Function3 suspending = (receiver, failure, continuation) -> {
            parked[0] = (Continuation) continuation;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        };
        Completion completion = new Completion();
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, CoroutineSupport.suspendForResult("r", suspending, null, completion));
        // suspendForResult wraps the completion in a ResumeContinuation, and resuming that wrapper
        // passes the value on to the completion.
        assertTrue(parked[0] instanceof ResumeContinuation);
        parked[0].resumeWith("resumed");
        assertEquals("resumed", completion.result);

        IllegalStateException failure = new IllegalStateException("first");
        RuntimeException other = new RuntimeException("second");
        // When the block throws after a failure was passed in, the block's exception propagates
        // with the passed failure added to it as suppressed.
        Function3 throwing = (receiver, given, continuation) -> { throw other; };
        assertSame(other, assertThrows(RuntimeException.class,
                () -> CoroutineSupport.suspendForResult("r", throwing, failure, completion)));
        assertSame(failure, other.getSuppressed()[0]);
    }
}
