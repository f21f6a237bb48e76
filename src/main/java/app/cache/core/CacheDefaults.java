package app.cache.core;

import android.graphics.Bitmap;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.ImageRequest;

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
    public static final ScalingUtils.ScaleType defaultScaleType = ScalingUtils.ScaleType.CENTER_CROP;

    /**
     *  默认的获取图片策略
     */
    public static final ImageRequest.RequestLevel defaultFetchLevel = ImageRequest.RequestLevel.FULL_FETCH;
}
