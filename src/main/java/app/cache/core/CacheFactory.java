package app.cache.core;

import d.a.k.f.l;
import d.a.k.f.q;

/**
 *  提供缓存工厂，开放获取底层缓存实例，方便删除缓存
 */

public class CacheFactory {
    /**
     * Used by CacheManager.clearCache to reach the file cache.
     */
    public static l getMainFileCache() {
        return getPipelineFactory().f();
    }


    public static q getPipelineFactory() {
        return q.g();
    }
}
