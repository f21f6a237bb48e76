/*
 * Sends analytics events through Umeng's UMADplus using an Application stored in a static field.
 * trackEvent and trackSimpleEvent also forward the same name and data to HttpTracker.reportEvent,
 * with null data for simple events.
 */
package com.melbeza.roadtrain.helper;

import android.app.Application;

import com.umeng.analytics.dplus.UMADplus;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
  private static Application application;

  /**
   * Call this before any track method: each one passes this stored application, which is null
   * until set.
   */
  public static void setApplication(Application app) {
    application = app;
  }

  public static void trackWakeUp(String deeplink) {
    Map<String, Object> meta = new HashMap<>();
    meta.put("link", deeplink);
    UMADplus.track(application, "自运营唤醒", meta);
  }

  public static void trackLogin(String mobile, String userId) {
    Map<String, Object> meta = new HashMap<>();
    meta.put("phone_number", mobile);
    meta.put("memberId", userId);

    UMADplus.track(application, "登录成功", meta);
  }

  public static void trackEvent(String name, Map<String, Object> meta) {
    UMADplus.track(application, name, meta);
    HttpTracker.reportEvent(name, meta);
  }

  public static void trackSimpleEvent(String name) {
    UMADplus.track(application, name);
    HttpTracker.reportEvent(name, null);
  }
}
