package app.cache.core;

import android.graphics.Bitmap;

import d.a.h.e.t;

/**
 * 缓存的默认参数
 *
 */

public class CacheDefaults {

    /**
     *  默认的BitmapConfig
     */
    public static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     *  加载图片的默认策略
     */
    public static final t.b_2 defaultPriority = t.b_2.g_3;

    /**
     *  默认的获取图片策略
     */
    public static final d.a.k.o.c_2.b_2 defaultFetchLevel = d.a.k.o.c_2.b_2.FULL_FETCH;
}
