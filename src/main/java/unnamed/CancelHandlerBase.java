/*
 * A one-argument function installed for a job: invoked with the job's failure, or null, when it
 * completes. job is the job it is installed for, set when it is installed.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class CancelHandlerBase implements Function1 {
    public JobSupport job;

    public final JobSupport getJob() {
        return job;
    }

    public abstract void onCancel(Throwable cause);
}
