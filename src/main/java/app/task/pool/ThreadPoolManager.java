/*
 * A process-wide holder of one single-thread executor. Every execute call queues its task there,
 * so tasks run one at a time in submission order.
 */
package app.task.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private final ExecutorService lowIoPool = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable task, TaskPriority priority) {
        lowIoPool.execute(task);
    }
}
