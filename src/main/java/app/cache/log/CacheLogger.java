/*
 * Singleton gate in front of CacheLog: messages are formatted and written only when CacheSettings
 * has logging enabled.
 */
package app.cache.log;

import app.cache.CacheSettings;

/**
 * 缓存日志调试类
 */

public class CacheLogger {
    private volatile static CacheLogger instance;

    private CacheLogger() {

    }

    public static CacheLogger getInstance() {
        if (null == instance) {
            synchronized (CacheLogger.class) {
                if (null == instance)
                    instance = new CacheLogger();
            }
        }
        return instance;
    }

    public void log(Object message) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        if (CacheSettings.getInstance().isLogEnabled())
            CacheLog.log(String.valueOf(message));
    }
}
