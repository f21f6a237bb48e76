/*
 * Holds disk cache settings made through a Builder: callers set any subset of fields, and when
 * build() runs the private constructor fills the rest with defaults. The built object is read-only
 * through its getters. When no directory is given, the default comes from
 * DiskCacheUtils.getCacheDirectory, which needs the builder's context.
 */
package app.cache.core;

import android.content.Context;
import android.graphics.Bitmap;

import app.cache.disk.DiskCacheUtils;
import app.cache.error.CacheArgumentException;

import java.io.File;

/**
 *  磁盘缓存配置类
 */
public class DiskCacheConfig {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        /**
         * Disk caching stays off unless setEnabled(true) is called.
         */
        private boolean enabled = false;
        private String cacheName = "fp_image";
        private int maxSize;
        private File directory;
        private Context context;
        private Bitmap.Config bitmapConfig;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder setCacheName(String cacheName) {
            this.cacheName = cacheName;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }

    // 磁盘容量(默认为60M)
    private int maxSize;

    private String cacheName;

    private Bitmap.Config bitmapConfig;

    private boolean enabled;

    private Context context;

    private File directory;// 缓存的文件夹

    private DiskCacheConfig(Builder builder) {
        this.enabled = builder.enabled;
        // Passing null to setCacheName falls back to the same "fp_image" default the builder
        // starts with.
        this.cacheName = null == builder.cacheName ? "fp_image" : builder.cacheName;
        this.context = builder.context;
        this.bitmapConfig = null == builder.bitmapConfig ? CacheDefaults.defaultBitmapConfig : builder.bitmapConfig;
        // A zero or negative size means the 60 MB default: 1024 * 1024 * 60 = 62,914,560 bytes.
        this.maxSize = builder.maxSize <= 0 ? 1024 * 1024 * 60 : builder.maxSize;
        // This must run after context is copied, because createDefaultDirectory reads
        // this.context. For example, a builder made with a null context and no setDirectory call
        // throws CacheArgumentException here.
        this.directory = builder.directory == null ? createDefaultDirectory() : builder.directory;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    /**
     * 创建默认的磁盘缓存位置
     */
    public File createDefaultDirectory() {
        if (context != null) {
            return DiskCacheUtils.getCacheDirectory(context);
        } else {
            throw new CacheArgumentException("Context can not be null");
        }
    }

    public File getDirectory() {
        return directory;
    }

    public String getCacheName() {
        return cacheName;
    }



    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
