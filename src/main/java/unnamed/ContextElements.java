/*
 * The context key under which a job is found in a coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextElements {
    public static final CoroutineContext.Key<JobSupport> KEY = new CoroutineContext.Key<JobSupport>() { };
}
