/*
 * Holds the image-cache log settings in a lazily created, process-wide singleton and sets up
 * Fresco's image pipeline through init. init builds a pipeline config from the given
 * DiskCacheConfig, attaches CacheStatsListener as the cache statistics tracker, and passes the
 * result to Fresco.initialize, so it has to run before Fresco loads any image.
 */
package app.cache;

import android.content.Context;

import app.cache.core.CacheStatsListener;
import app.cache.core.DiskCacheConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * 图片缓存设置：缓存日志的 tag 与开关，并按 DiskCacheConfig 初始化 Fresco（不用其原生库）
 */
public class CacheSettings {
    private static CacheSettings instance;

    private String logTag = "app_cache";
    private boolean logEnabled;

    public static synchronized CacheSettings getInstance() {
        if (instance == null) {
            instance = new CacheSettings();
        }
        return instance;
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * A disabled config leaves Fresco's own disk cache settings in place.
     */
    public void init(Context context, DiskCacheConfig config) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(config.getBitmapConfig())
                .setImageCacheStatsTracker(CacheStatsListener.getInstance())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY); // Java memory and the platform's decoders
        // This is an experiment setting on the same builder, so it has to be made before build()
        // below.
        builder.experiment().setNativeCodeDisabled(true);
        if (config.isEnabled()) {
            // This is Fresco's own DiskCacheConfig, written out in full because the app's class of
            // the same name is imported. The size goes straight to setMaxCacheSize, which Fresco
            // reads as bytes.
            builder.setMainDiskCacheConfig(com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(config.getDirectory())
                    .setBaseDirectoryName(config.getCacheName())
                    .setMaxCacheSize(config.getMaxSize())
                    .build());
        }
        Fresco.initialize(context, builder.build());
    }
}
