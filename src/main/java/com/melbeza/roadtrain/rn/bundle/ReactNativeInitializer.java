package com.melbeza.roadtrain.rn.bundle;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.melbeza.steel.libutils.business.ApiWhitelist;
import com.melbeza.steel.libutils.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 整个包很大，需要从asset中复制，如果当前目录中有，并且js版本号没变就跳过复制
 */

public class ReactNativeInitializer {

    /**
     * Copies the bundle from assets into files/bundle on first run, when that folder is empty, or
     * when the stored version file differs from the asset copy. In the "dev" release type it
     * reinstalls every time.
     */
    public static void initialize(Context context) {
        File file = new File(context.getFilesDir() + "/bundle");
        if (!file.exists()) {
            file.mkdir();
        } else if (file.list().length != 0) {
            // then check if versionCode is changed.
            String newVersionCode = "";
            try {
                AssetManager assetManager = context.getAssets();
                InputStream is = assetManager.open("bundle_version.json");
                String result = BundleFileUtils.readStream(is);
                is.close();

                newVersionCode = new JSONObject(result).getString("bundle_version");

                File versionFilePath = new File(context.getFilesDir().getAbsolutePath() + "/bundle/bundle_version.json");
                String oldVersionCode = "0";

                // An empty or missing installed version file leaves this block skipped, so the
                // bundle is reinstalled. The check compares the whole file text. The parsed
                // version strings are only logged.
                if (versionFilePath.length() > 0) {
                    InputStream inputStream = new FileInputStream(versionFilePath);
                    String resultString = BundleFileUtils.readStream(inputStream);
                    inputStream.close();
                    oldVersionCode = new JSONObject(resultString).getString("bundle_version");
                    Logger.log("jdoe:", "newVersion:" + newVersionCode + "    oldVersion:" + oldVersionCode);
                    String releaseType;
                    // An empty release type counts as "official", so only an explicit "dev" forces
                    // reinstalling identical content.
                    if (TextUtils.isEmpty(ApiWhitelist.releaseType)) {
                        releaseType = "official";
                    } else {
                        releaseType = ApiWhitelist.releaseType;
                    }
                    // 版本文件内容未变且不是dev环境时跳过复制
                    if (result.equals(resultString) && !"dev".equals(releaseType)) {
                        return;
                    }
                }
                installBundle(context);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the folder was just created or exists with no entries, or when the version
        // check failed, e.g. on a corrupt installed version file.
        installBundle(context);
    }

    /**
     * Unzips over the existing folder without clearing it. The version file is written last, and
     * only if the folder has entries after unzip. Without that file, initialize reinstalls on the
     * next start. If the zip cannot be copied from assets, nothing is changed.
     */
    private static void installBundle(Context context) {
        if (!BundleFileUtils.copyAssetToFile(context, "index.android.bundle.zip",
                context.getFilesDir().getAbsolutePath() + "/temp/index.android.bundle.zip")) {
            return;
        }

        String bundleFilePath = context.getFilesDir().getAbsolutePath() + "/bundle";
        String zipFilePath = context.getFilesDir().getAbsolutePath() + "/temp/index.android.bundle.zip";
        BundleFileUtils.unzip(bundleFilePath, zipFilePath);
        File bundlePathFile = new File(context.getFilesDir().getAbsolutePath() + "/bundle");
        if (bundlePathFile.listFiles().length != 0) {
            new File(context.getFilesDir().getAbsolutePath() + "/bundle/bundle_version.json").delete();
            BundleFileUtils.copyAssetToFile(context, "bundle_version.json",
                    context.getFilesDir().getAbsolutePath() + "/bundle/bundle_version.json");
        }
    }

}
