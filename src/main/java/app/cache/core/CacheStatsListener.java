/*
 * Receives Fresco's cache-statistics callbacks and turns each hit, miss, put and disk-get failure
 * into a named log line through CacheLogger, which prints only when logging is enabled in
 * CacheSettings. A single lazily created instance is shared by all callers. The two memory-cache
 * registration callbacks do nothing. Bitmap, memory and staging-area hits append the cache key's
 * text to the event name, while disk hits log the name alone.
 */
package app.cache.core;

import app.cache.log.CacheLogger;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;

/**
 * 缓存统计监听类，由底层回调
 */

public class CacheStatsListener implements ImageCacheStatsTracker {
    private volatile static CacheStatsListener instance;

    private CacheStatsListener() {

    }

    public static CacheStatsListener getInstance() {
        // The first null check skips locking once the instance exists. The second, under the class
        // lock, stops two racing threads from each creating one, and volatile makes the finished
        // object visible to other threads.
        if (null == instance) {
            synchronized (CacheStatsListener.class) {
                if (null == instance)
                    instance = new CacheStatsListener();
            }
        }
        return instance;
    }

    @Override
    public void onMemoryCachePut() {
        CacheLogger.getInstance().log("onMemoryCachePut");
    }

    @Override
    public void onBitmapCacheHit(CacheKey cacheKey) {
        // The key is joined with no separator, so the line is "onBitmapCacheHit" followed directly
        // by the key's text.
        CacheLogger.getInstance().log("onBitmapCacheHit" + cacheKey.toString());
    }

    /**
     * Memory cache registrations are ignored.
     */
    @Override
    public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> bitmapMemoryCache) {

    }

    @Override
    public void onDiskCacheGetFail() {
        CacheLogger.getInstance().log("onDiskCacheGetFail");
    }

    @Override
    public void onDiskCacheHit(CacheKey cacheKey) {
        CacheLogger.getInstance().log("onDiskCacheHit");
    }

    @Override
    public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> encodedMemoryCache) {

    }

    @Override
    public void onDiskCacheMiss() {
        CacheLogger.getInstance().log("onDiskCacheMiss");
    }

    @Override
    public void onMemoryCacheHit(CacheKey cacheKey) {
        CacheLogger.getInstance().log("onMemoryCacheHit" + cacheKey.toString());
    }

    @Override
    public void onBitmapCachePut() {
        CacheLogger.getInstance().log("onBitmapCachePut");
    }

    @Override
    public void onStagingAreaHit(CacheKey cacheKey) {
        CacheLogger.getInstance().log("onStagingAreaHit" + cacheKey.toString());
    }

    @Override
    public void onStagingAreaMiss() {
        CacheLogger.getInstance().log("onStagingAreaMiss");

    }

    @Override
    public void onMemoryCacheMiss() {
        CacheLogger.getInstance().log("onMemoryCacheMiss");
    }

    @Override
    public void onBitmapCacheMiss() {
        CacheLogger.getInstance().log("onBitmapCacheMiss");
    }
}
