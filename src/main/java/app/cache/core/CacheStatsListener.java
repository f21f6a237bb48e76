package app.cache.core;

import app.cache.log.CacheLogger;

import d.a.b.a.d_2;
import d.a.k.d.q;
import d.a.k.d.y;

/**
 * 缓存统计监听类，由底层回调
 */

public class CacheStatsListener implements y {
    /**
     * Volatile for double-checked locking; the private constructor keeps this the only listener
     * instance.
     */
    private volatile static CacheStatsListener instance;

    private CacheStatsListener() {

    }

    public static CacheStatsListener getInstance() {
        if (null == instance) {
            synchronized (CacheStatsListener.class) {
                if (null == instance)
                    instance = new CacheStatsListener();
            }
        }
        return instance;
    }

    /**
     * Every callback here just logs an event name, shown only when CacheSettings enables logging.
     */
    @Override
    public void a() {
        CacheLogger.getInstance().log("onMemoryCachePut");
    }

    /**
     * The key is turned into a string before the logging check runs, so a null key throws even
     * with logging off.
     */
    @Override
    public void a(d_2 cacheKey) {
        CacheLogger.getInstance().log("onBitmapCacheHit" + cacheKey.toString());
    }

    /**
     * Producer-context events are ignored.
     */
    @Override
    public void a(q<?, ?> producerContext) {

    }

    @Override
    public void b() {
        CacheLogger.getInstance().log("onDiskCacheGetFail");
    }

    @Override
    public void b(d_2 cacheKey1) {
        CacheLogger.getInstance().log("onDiskCacheHit");
    }

    @Override
    public void b(q<?, ?> producerContext) {

    }

    @Override
    public void c() {
        CacheLogger.getInstance().log("onDiskCacheMiss");
    }

    @Override
    public void c(d_2 cacheKey) {
        CacheLogger.getInstance().log("onMemoryCacheHit" + cacheKey.toString());
    }

    @Override
    public void d() {
        CacheLogger.getInstance().log("onBitmapCachePut");
    }

    @Override
    public void d(d_2 cacheKey2) {
        CacheLogger.getInstance().log("onStagingAreaHit" + cacheKey2.toString());
    }

    @Override
    public void e() {
        CacheLogger.getInstance().log("onStagingAreaMiss");

    }

    @Override
    public void f() {
        CacheLogger.getInstance().log("onMemoryCacheMiss");
    }

    @Override
    public void g() {
        CacheLogger.getInstance().log("onBitmapCacheMiss");
    }
}
