/*
 * Static access to Fresco's process-wide ImagePipelineFactory and its ImagePipeline, so callers
 * such as CacheManager can reach and clear the caches.
 */
package app.cache.core;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 *  提供缓存工厂，开放获取底层缓存实例，方便删除缓存
 */

public class CacheFactory {
    public static ImagePipeline getImagePipeline() {
        return getPipelineFactory().getImagePipeline();
    }


    public static ImagePipelineFactory getPipelineFactory() {
        return ImagePipelineFactory.getInstance();
    }
}
