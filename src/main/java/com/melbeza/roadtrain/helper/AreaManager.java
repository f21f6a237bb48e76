/*
 * Keeps one process-wide copy of area data (province, city and county lists) parsed from a JSON
 * file, areas.js. The file lives in an /acme/area folder on external storage, or in the cache dir
 * when no external path is given. getAreaInfo loads lazily: when any of the three lists is
 * missing, it copies the bundled asset "areafile" over areas.js and parses it. requestAreaVersion
 * starts a network check through AreaVersionCallback, which may download a newer file and assign
 * the package-private areaInfo field directly, so that field is shared with the callbacks.
 */
package com.melbeza.roadtrain.helper;

import android.content.Context;
import android.text.TextUtils;

import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.utils.model.AreaInfo;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.AppUtils;
import com.melbeza.steel.libutils.utils.FileUtils;
import com.melbeza.steel.libutils.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class AreaManager {
  private static AreaManager instance;
  private Context context;
  AreaInfo areaInfo;

  private AreaManager(Context context) {
    this.context = context;
    this.areaInfo = new AreaInfo();
  }

  /**
   * 获取实例
   */
  public static AreaManager getInstance(Context context) {
    // Double-checked creation; storing the application context keeps the singleton from holding on
    // to an Activity.
    if (instance == null) {
      synchronized (AreaManager.class) {
        if (instance == null)
          instance = new AreaManager(context.getApplicationContext());
      }
    }
    return instance;
  }

  /**
   * 解析 areafile内容
   */
  AreaInfo parseAreaFile(File file) {
    // 如果文件存在, 解析文件内容
    if (file.exists() && file.length() > 0) {
      AreaInfo areaInfo = new AreaInfo();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
        String temp;
        StringBuilder builder = new StringBuilder();
        // readLine strips line breaks and the lines are joined with nothing between them, which
        // JSON tolerates between tokens.
        while ((temp = reader.readLine()) != null) {
          builder.append(temp);
        }
        // The top-level array must hold at least three elements; with fewer, get throws
        // JSONException, which is caught below, and the method returns null.
        JSONArray array = new JSONArray(builder.toString());
        Object object = array.get(0);
        // 获取省
        areaInfo.province = GsonUtils.getGson().fromJson(object.toString(), new ProvinceListType(this).getType());
        object = array.get(1);
        // 获取市
        areaInfo.city = GsonUtils.getGson().fromJson(object.toString(), new CityListType(this).getType());
        object = array.get(2);
        // 获取县/乡
        areaInfo.area = GsonUtils.getGson().fromJson(object.toString(), new AreaListType(this).getType());

        // A partially parsed file counts as a failure: all three lists must be non-null, or the
        // method falls through to return null.
        if (areaInfo.province != null && areaInfo.city != null && areaInfo.area != null) {
          return areaInfo;
        }

      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 拷贝 assets 目录下的文件到指定路径
   */
  private void copyAssetToFile(String assetName, String path) {
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      is = context.getAssets().open(assetName);

      // 判断外部文件是否存在, 存在则先删除
      File file = new File(path);
      // Only a non-empty file is deleted; an empty one is truncated anyway when the output stream
      // opens.
      if (file.exists() && file.length() > 0) {
        file.delete();
      }

      File target = new File(path);

      FileUtils.ensureFile(target);
      fos = new FileOutputStream(target);
      byte[] buffer = new byte[1024];
      int rc = -1;
      // Copies in 1024-byte chunks, writing only rc bytes, since the last read may fill less than
      // the buffer.
      while ((rc = is.read(buffer, 0, buffer.length)) != -1) {
        fos.write(buffer, 0, rc);
      }
      fos.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Each stream is closed in its own try, so a failing close on one still lets the other
      // close.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 获取备份区域文件保存路径
   */
  String getBackupPath() {
    String ext = AppUtils.getExternalStoragePath();
    // Uses the same base folder as getFilePath, so this returns exactly
    // getFilePath("areas_bak.js"); an external path /sdcard gives /sdcard/acme/area/areas_bak.js.
    String path = TextUtils.isEmpty(ext) ? context.getCacheDir().getAbsolutePath() : ext;
    return path + "/acme/area/areas_bak.js";
  }

  /**
   * 获取区域信息
   */
  public AreaInfo getAreaInfo() {
    // Any null list triggers a reload, and the reload copies the asset over areas.js, replacing
    // any previously downloaded file. If parsing the copy fails, areaInfo stays null and the next
    // call tries again.
    if (areaInfo == null ||
        areaInfo.province == null ||
        areaInfo.city == null ||
        areaInfo.area == null) {
      // 从 assets 中拷贝 areafile 到 外部文件中
      copyAssetToFile("areafile", getFilePath("areas.js"));
      // 解析 areas 文件
      areaInfo = parseAreaFile(new File(getFilePath("areas.js")));
    }
    return areaInfo;
  }


  /**
   * 获取文件地址
   */
  public String getFilePath(String file) {
    String ext = AppUtils.getExternalStoragePath();
    String path = TextUtils.isEmpty(ext) ? context.getCacheDir().getAbsolutePath() : ext;
    return path + "/acme/area/" + file;
  }

  /**
   * 请求区域版本
   */
  public void requestAreaVersion() {
    ImNetService service = RetrofitClient.getService(ImNetService.class);
    Call<ResponseBody> call = service.getAreaVersion();
    // The callback gets this manager and the service so it can request the full area file when the
    // version differs; the call is asynchronous and this method returns at once.
    call.enqueue(new AreaVersionCallback(this, service));
  }
}
