package com.melbeza.roadtrain.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.melbeza.steel.libutils.utils.Logger;

public class AppInitializer {
  public static void initImageLoader(Context context) {
    d.d.a.a.a.e_2.a_2 builder = d.d.a.a.a.e_2.a(context);
    builder.a(true);
    builder.a("acme-fresco");
    builder.a(Bitmap.Config.RGB_565);
    builder.a(context.getExternalCacheDir());
    builder.a(200);
    d.d.a.a.a.e_2 config = builder.a();
    d.d.a.a.a_2.a().a(context, config);
  }

  public static void initAnalytics(Context context) {
    // A null or empty channel is reported as "test".
    String channel = d.c.a.a.g.a(context.getApplicationContext());
    if (channel == null || channel.length() == 0) {
      channel = "test";
    }
    // The pipes make leading or trailing spaces in the channel visible in the log.
    Logger.info("acme_app_channel", "|" + channel + "|");
    UMConfigure.init(context, null, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_DUM_NORMAL);
    MobclickAgent.setDebugMode(true);
    MobclickAgent.openActivityDurationTrack(false);
    // Returning within 30 seconds (30 * 1000 ms) continues the same session.
    MobclickAgent.setSessionContinueMillis(30 * 1000);
  }
}
