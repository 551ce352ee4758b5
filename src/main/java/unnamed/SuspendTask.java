/*
 * Contract for a task that exposes its channel and resumes a block with a continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface SuspendTask {
    Channel getChannel();

    Object resume(Block block, ContinuationImpl continuationImpl);
}
