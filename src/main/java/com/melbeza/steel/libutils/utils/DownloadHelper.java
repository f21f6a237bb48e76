/*
 * Starts an APK download through DownloadService and hands a downloaded file to the system package
 * installer. download packs the url, path and icon ids into an intent, drops any earlier binding,
 * and binds with a DownloadServiceConnection that starts the download once connected. The
 * connection is kept so that unbindDownloadService can release it later.
 */
package com.melbeza.steel.libutils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.melbeza.steel.libutils.business.DownloadService;

import java.io.File;

public class DownloadHelper {

    public static void installApk(Context context, String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.melbeza.roadtrain.fileprovider",
                new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    ServiceConnection connection;

    public void unbindDownloadService(Context context) {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }

    public void download(Context context, String url, String path, int largeIcon, int smallIcon, ProgressListener callback) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        intent.putExtra("large_icon", largeIcon);
        intent.putExtra("small_icon", smallIcon);
        // Unbinding first means at most one connection is held, so repeated downloads do not leave
        // earlier bindings behind.
        unbindDownloadService(context);
        connection = new DownloadServiceConnection(this, callback, intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
