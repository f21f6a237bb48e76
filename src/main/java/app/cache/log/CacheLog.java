/*
 * Writes cache log lines through Logger under the tag from CacheSettings. Each message is prefixed
 * with the current thread's name and with the class, method and source line of a fixed stack
 * frame.
 */
package app.cache.log;

import app.cache.CacheSettings;

import com.melbeza.steel.libutils.utils.Logger;

public class CacheLog {
    private static StackTraceElement getStackTraceElement(Thread thread, int index) {
        return thread.getStackTrace()[index];
    }

    public static void log(String message) {
        Logger.log(CacheSettings.getInstance().getLogTag(), buildLogMessage(message));
    }

    private static String buildLogMessage(String message) {
        Thread thread = Thread.currentThread();
        // 取调用栈第6层作为日志来源
        StackTraceElement stackTraceElement = getStackTraceElement(thread, 6);
        StringBuilder caller = new StringBuilder();
        if (stackTraceElement != null) {
            String threadName = thread.getName();
            caller.append("ThreadName:").append(threadName)
                    .append("->").append(stackTraceElement.getClassName())
                    .append("->").append(stackTraceElement.getMethodName())
                    .append("[line:").append(stackTraceElement.getLineNumber()).append("]")
                    .append(",message:").append(message);
        } else {
            caller = new StringBuilder()
                    .append("").append(message);
        }
        return caller.toString();
    }
}
