/*
 * A lazily created singleton whose clearCache empties Fresco's disk caches through CacheFactory.
 */
package app.cache.core;

/**
 * 缓存管理类
 */

public class CacheManager {
    private volatile static CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        // The volatile field plus the second null check under the lock keep racing threads from
        // creating two instances.
        if (null == instance) {
            synchronized (CacheManager.class) {
                if (null == instance)
                    instance = new CacheManager();
            }
        }
        return instance;
    }


    /**
     * 清空持久缓存
     */
    public void clearCache() {
        // Only the disk caches are cleared; the memory caches keep their entries.
        CacheFactory.getImagePipeline().clearDiskCaches();
    }
}
