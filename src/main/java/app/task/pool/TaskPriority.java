/*
 * Priority values for ThreadPoolManager.execute; LOW_IO is the only one.
 */
package app.task.pool;

/**
 * 任务优先级
 */
public enum TaskPriority {
    LOW_IO
}
