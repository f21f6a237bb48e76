package com.melbeza.roadtrain.helper;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.utils.FileUtils;

import app.base.App;

/**
 * Saves a downloaded area file and swaps it in as areas.js, then reloads the in-memory tables.
 */
class AreaDownloadCallback implements Callback<ResponseBody> {
  final AreaVersionCallback versionCallback;

  AreaDownloadCallback(AreaVersionCallback callback) {
    versionCallback = callback;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    // The body is written to areas_bak.js first, so areas.js is replaced only after writeToFile
    // returns.
    if (response.isSuccessful() && response.body() != null) {
      // 把 areas_bak.js 写入文件
      FileUtils.writeToFile(response.body().byteStream(), versionCallback.areaManager.getBackupPath());
      // 删除旧的区域文件 areas.js
      File areasFile = new File(versionCallback.areaManager.getFilePath("areas.js"));
      if (areasFile.exists() && areasFile.isFile()) {
        areasFile.delete();
      }
      // 重命名 areas_bak.js 为 areas.js
      File bakFile = new File(versionCallback.areaManager.getBackupPath());
      if (bakFile.exists() && bakFile.isFile()) {
        bakFile.renameTo(new File(versionCallback.areaManager.getFilePath("areas.js")));
      }
      // parseAreaFile may return null here, which makes the next getAreaInfo call reload from the
      // bundled asset, and the version is then left unstored so that the next check downloads again.
      versionCallback.areaManager.areaInfo = versionCallback.areaManager.parseAreaFile(new File(versionCallback.areaManager.getFilePath("areas.js")));
      if (versionCallback.areaManager.areaInfo != null) {
        AppPreferences.fromContext(App.instance).putString("area_version", versionCallback.newVersion);
      }
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {

  }
}
