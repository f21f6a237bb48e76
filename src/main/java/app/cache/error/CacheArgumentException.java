/*
 * IllegalArgumentException subtype thrown for bad cache settings, such as a missing context.
 */
package app.cache.error;

/**
 *  缓存参数异常
 */

public class CacheArgumentException extends IllegalArgumentException {
    public CacheArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
