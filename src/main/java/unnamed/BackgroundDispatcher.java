/*
 * A singleton coroutine dispatcher that hands every runnable to the shared DispatcherDefaults
 * scheduler in background mode, ignoring the context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class BackgroundDispatcher extends CoroutineDispatcher {

    public static final BackgroundDispatcher INSTANCE = new BackgroundDispatcher();

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        DispatcherDefaults.INSTANCE.scheduler.execute(runnable, TaskMode.BACKGROUND);
    }

}
