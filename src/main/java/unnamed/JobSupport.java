/*
 * A job in a coroutine context. Its state starts as an EmptyState, becomes a NodeList when a child
 * attaches, and is the final value once complete. A child is attached through a SegmentCanceller
 * in the parent's NodeList: the parent cancels the child through it, and the child tells the
 * parent through it when it completes. A job that still has children when it is completed waits
 * for the last of them to leave. Changes of state are made under the job's lock; handlers and
 * hooks run outside it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class JobSupport extends AbstractCoroutineContextElement {
    private volatile Object state;
    private Throwable cancelCause;
    private boolean completing;
    private Object proposedState;
    private SegmentCanceller parentHandle;

    public JobSupport(boolean active) {
        super(ContextElements.KEY);
        state = new EmptyState(active);
    }

    public final Object getState() {
        return state;
    }

    /** Attaches this job as a child of parent; a null or already complete parent does nothing. */
    public final void initParentJob(JobSupport parent) {
        if (parent == null) return;
        SegmentCanceller handle = new SegmentCanceller(parent);
        handle.job = this;
        synchronized (parent) {
            if (!(parent.state instanceof JobState)) return;
            if (!(parent.state instanceof NodeList)) parent.state = new NodeList();
            ((NodeList) parent.state).handles.add(handle);
        }
        parentHandle = handle;
    }

    /**
     * Completes the job with proposed, once. While children are attached it answers UNDECIDED and
     * completes when the last one leaves; otherwise it answers the final state.
     */
    public final Object makeCompletingOnce(Object proposed) {
        synchronized (this) {
            if (completing) {
                throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with " + proposed);
            }
            completing = true;
            proposedState = proposed;
            if (state instanceof NodeList && !((NodeList) state).handles.isEmpty()) {
                return CoroutineSingletons.UNDECIDED;
            }
        }
        return complete();
    }

    /** A cancelled job completes with its cancel cause instead of a value. */
    private Object complete() {
        Object finalState;
        synchronized (this) {
            finalState = cancelCause != null && !(proposedState instanceof CompletedExceptionally)
                    ? new CompletedExceptionally(cancelCause, false) : proposedState;
            state = finalState;
        }
        if (parentHandle != null) {
            try {
                parentHandle.invoke(finalState instanceof CompletedExceptionally ? ((CompletedExceptionally) finalState).cause : null);
            } catch (Throwable e) {
                handleHandlerException(e);
            }
        }
        onCompletionInternal(finalState);
        return finalState;
    }

    /**
     * Drops the handle of a child that completed. A failed child cancels this job with its cause,
     * and its failure counts as handled. When this job was waiting for its last child, it completes.
     */
    public final void removeOnCancel(JobSupport child) {
        Object childState = child.getState();
        if (childState instanceof CompletedExceptionally) {
            CompletedExceptionally failure = (CompletedExceptionally) childState;
            tryCancel(failure.cause);
            failure.makeHandled();
        }
        synchronized (this) {
            if (!(state instanceof NodeList)) return;
            NodeList list = (NodeList) state;
            list.handles.remove(child.parentHandle);
            if (!completing || !list.handles.isEmpty()) return;
        }
        afterCompletion(complete());
    }

    /**
     * Cancels an incomplete job: records the cause (a CancellationException named after the job
     * when null) and cancels its children. A complete job answers false.
     */
    public boolean tryCancel(Throwable cause) {
        List<CancelHandlerBase> children;
        synchronized (this) {
            if (!(state instanceof JobState)) return false;
            if (cancelCause == null) cancelCause = cause != null ? cause : new CancellationException(nameString());
            children = state instanceof NodeList ? ((NodeList) state).handles : Collections.emptyList();
        }
        for (CancelHandlerBase child : children) {
            try {
                ((CancelHandler) child).handleCause(cancelCause);
            } catch (Throwable e) {
                handleHandlerException(e);
            }
        }
        return true;
    }

    private void handleHandlerException(Throwable e) {
        CancellationException wrapped = new CancellationException("Exception in a cancel handler of " + nameString());
        wrapped.initCause(e);
        handleException(wrapped);
    }

    public abstract void handleException(CancellationException exception);

    public void afterCompletion(Object state) {
    }

    public void onCompletionInternal(Object state) {
    }

    public String nameString() {
        return getClass().getSimpleName();
    }
}
