/*
 * Runs on the main looper and turns `DownloadCallback` messages into user-visible effects.
 * Progress and completion messages update the notification. Completion additionally renames the
 * ".temp" file to its final name and starts the install. Failure messages delete the partial file,
 * show toasts and cancel the notification. It also keeps the service's `activeUrls` list in step
 * with downloads that have finished.
 */
package com.melbeza.steel.libutils.business;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.utils.DownloadHelper;
import com.melbeza.steel.libutils.utils.ToastUtils;

import java.io.File;

class DownloadHandler extends Handler {

    final DownloadService service;

    DownloadHandler(DownloadService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Progress and completion share one branch because both carry the same notification
        // fields. A completion always reports a percentage of 100 when every byte arrived, which
        // makes `updateNotification` cancel the notification.
        if (msg.what == service.progressWhat || msg.what == service.completeWhat) {
            // progress or completion msg
            Bundle data = msg.getData();
            int notifyId = data.getInt("notify_id");
            String filePath = data.getString("file");
            long max = data.getLong("max");
            long current = data.getLong("current");
            int largeIcon = data.getInt("large_icon");
            int smallIcon = data.getInt("small_icon");
            String name = data.getString("name");
            String url = data.getString("url");
            int percent = data.getInt("percent");
            service.updateNotification(filePath, notifyId, largeIcon, smallIcon, percent);
            if (msg.what == service.completeWhat) {
                // The rename and install happen only while the URL is still marked active, so a
                // duplicate completion for a URL that was already removed does nothing.
                if (service.activeUrls.contains(url)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // strip the ".temp" suffix
                        File apkFile = new File(filePath.substring(0, filePath.length() - 5));
                        file.renameTo(apkFile);
                        // 运行安装
                        DownloadHelper.installApk(service, apkFile.getAbsolutePath());
                        ToastUtils.show(service, service.getResources().getString(R.string.completed_download));
                    }
                }
                // Removed whether or not the file existed, so the URL can be downloaded again
                // afterwards.
                service.activeUrls.remove(url);
            }

        } else if (msg.what == service.failedWhat) {
            Bundle data = msg.getData();
            int notifyId = data.getInt("notify_id");
            String name = data.getString("name");
            String url = data.getString("url");
            String filePath = data.getString("file");
            String errorMessage = data.getString("error_message");
            ToastUtils.show(service, errorMessage);
            // `DownloadCallback` does not release the URL on stream errors, so this branch is
            // where that failure path frees it.
            if (service.activeUrls.contains(url)) {
                service.activeUrls.remove(url);
            }
            // Deletes the partial ".temp" file so a retry starts fresh.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            ToastUtils.show(service, String.format(service.getString(R.string.download_fail), name));
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
        }
    }
}
