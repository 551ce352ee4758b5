/*
 * Atomic operation that swaps a SelectInstance's link from this op to a replacement, provided a
 * JobSupport is still in an expected state. tryLink returns null only while the job's current
 * state is the same object as expectedState; otherwise it returns SELECT_FAILED. link then
 * installs node when the check passed, or next when it failed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.Symbol;

public final class SelectNode extends AtomicOp {
    public SelectInstance next;
    public final JobSupport job;
    public final JobState expectedState;
    public final PendingNode node;

    @Override
    public final void link(Object obj, Object failure) {
        SelectInstance selectInstance = (SelectInstance) obj;
        boolean success = failure == null;
        // On success the pending node replaces this op; on failure the earlier next is put back,
        // and a null next means nothing is written.
        SelectInstance update = success ? this.node : this.next;
        if (update != null) {
            AtomicReferenceFieldUpdater updater = SelectInstance.UPDATER;
            do {
                // The compare-and-set is retried only while the field still points at this op;
                // once another thread has changed it, the update is dropped.
                if (updater.compareAndSet(selectInstance, this, update)) {
                    if (success) {
                        SelectInstance oldNext = this.next;
                        oldNext.getClass();
                        // After a successful swap the old next is removed from node; the getClass
                        // call above throws if next was never set.
                        this.node.remove(oldNext);
                        return;
                    }
                    return;
                }
            } while (updater.get(selectInstance) == this);
        }
    }

    @Override
    public final Symbol tryLink(Object obj) {
        return this.job.getState() == this.expectedState ? null : CoroutineSupport.SELECT_FAILED;
    }

    public SelectNode(PendingNode node, JobSupport jobSupport, JobState jobState) {
        this.job = jobSupport;
        this.expectedState = jobState;
        this.node = node;
    }
}
