/*
 * Something that owns a coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ContextOwner {
    CoroutineContext getParentContext();
}
