/*
 * Holds a debug flag, a JSON media type and an HTTP client field; reportEvent receives event names
 * and optional parameter maps from EventTracker.
 */
package com.melbeza.roadtrain.helper;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpTracker {
  public static boolean debugMode;
  public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
  private static OkHttpClient httpClient = null;

  public static void reportEvent(String name, Map<String, Object> params) {
  }
}
