/*
 * The shared scheduler of the dispatchers: execute runs a task on a daemon worker thread of the
 * pool kept for its mode.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DispatcherDefaults {
    public static final DispatcherDefaults INSTANCE = new DispatcherDefaults();

    public final Scheduler scheduler = new Scheduler();

    public static final class Scheduler {
        private final Map<TaskMode, ExecutorService> pools = new EnumMap<>(TaskMode.class);

        public final void execute(Runnable task, TaskMode mode) {
            ExecutorService pool;
            synchronized (pools) {
                pool = pools.computeIfAbsent(mode, m -> Executors.newCachedThreadPool(runnable -> {
                    Thread worker = new Thread(runnable, "DefaultDispatcher-" + m.name().toLowerCase());
                    worker.setDaemon(true);
                    return worker;
                }));
            }
            pool.execute(task);
        }
    }
}
