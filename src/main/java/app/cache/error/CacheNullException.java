/*
 * NullPointerException subtype thrown when a required cache argument, such as a context, is null.
 */
package app.cache.error;

/**
 * 缓存空异常
 */

public class CacheNullException extends NullPointerException {
    public CacheNullException(String s) {
        super(s);
    }
}
