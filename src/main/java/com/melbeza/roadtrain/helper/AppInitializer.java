/*
 * Sets up two app-wide services from a Context. initImageLoader builds a disk cache config (named
 * cache, RGB_565 bitmaps, external cache directory, max size 200) and hands it to the
 * CacheSettings singleton. initAnalytics starts Umeng analytics tagged with the install channel.
 */
package com.melbeza.roadtrain.helper;

import android.content.Context;
import android.graphics.Bitmap;

import app.cache.CacheSettings;
import app.cache.core.DiskCacheConfig;

import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.melbeza.steel.libutils.utils.Logger;

public class AppInitializer {
  public static void initImageLoader(Context context) {
    DiskCacheConfig.Builder builder = DiskCacheConfig.newBuilder(context);
    builder.setEnabled(true);
    builder.setCacheName("acme-fresco");
    builder.setBitmapConfig(Bitmap.Config.RGB_565);
    builder.setDirectory(context.getExternalCacheDir());
    builder.setMaxSize(200);
    DiskCacheConfig config = builder.build();
    CacheSettings.getInstance().init(context, config);
  }

  public static void initAnalytics(Context context) {
    String channel = WalleChannelReader.getChannel(context.getApplicationContext());
    // A missing or empty channel is reported as "test", so the analytics init never receives null.
    if (channel == null || channel.length() == 0) {
      channel = "test";
    }
    // The bars around the channel make leading or trailing spaces visible in the log.
    Logger.info("acme_app_channel", "|" + channel + "|");
    UMConfigure.init(context, null, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_DUM_NORMAL);
    MobclickAgent.setDebugMode(true);
    MobclickAgent.openActivityDurationTrack(false);
    // 30 * 1000 = 30000 ms, that is 30 seconds.
    MobclickAgent.setSessionContinueMillis(30 * 1000);
  }
}
