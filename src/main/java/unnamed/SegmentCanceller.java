/*
 * Cancel handler holding a JobSupport. When invoked with a cause, it asks that JobSupport to
 * remove the job returned by getJob from its cancellation handling; handleCause instead asks that
 * job to cancel with the cause.
 */
package unnamed;

import kotlin.Unit;

public final class SegmentCanceller extends CancelHandlerBase implements CancelHandler {
    public final JobSupport parent;

    public SegmentCanceller(JobSupport jobSupport) {
        this.parent = jobSupport;
    }

    @Override
    public final void onCancel(Throwable cause) {
        this.parent.removeOnCancel(getJob());
    }

    @Override
    public final boolean handleCause(Throwable cause) {
        return getJob().tryCancel(cause);
    }

    @Override
    public final Object invoke(Object cause) {
        onCancel((Throwable) cause);
        // Returns Unit so the handler can be used as a one-argument function callback.
        return Unit.INSTANCE;
    }
}
