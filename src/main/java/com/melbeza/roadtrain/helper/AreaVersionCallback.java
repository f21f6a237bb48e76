package com.melbeza.roadtrain.helper;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.melbeza.roadtrain.net.ImNetService;

import app.base.App;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.melbeza.steel.libutils.data.AppPreferences;

/**
 * Compares the server's version string with the one stored under "area_version" and downloads the
 * full area file when they differ. The new version is stored once that file is in place.
 */
class AreaVersionCallback implements Callback<ResponseBody> {
  final ImNetService service;
  final AreaManager areaManager;
  String newVersion;

  AreaVersionCallback(AreaManager manager, ImNetService imNetService) {
    areaManager = manager;
    service = imNetService;
  }

  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    try {
      if (response == null || (response != null && response.body() == null)) {
        MobclickAgent.reportError(App.instance, "area 信息返回为空");
        return;
      }
      // string() reads the whole body and may throw IOException, caught below. An empty result
      // leaves the stored version untouched.
      String result = response.body().string();
      // 当请求结果为空的时候
      if (TextUtils.isEmpty(result)) return;
      AppPreferences preferences = AppPreferences.fromContext(App.instance);
      String version = preferences.getString("area_version", "");
      // 当本地版本号与服务器返回版本号不一致, 则需要更新本地的区域信息
      if (!TextUtils.equals(version, result)) {
        newVersion = result;
        // 保存到本地
        service.getArea().enqueue(new AreaDownloadCallback(this));
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {

  }
}
