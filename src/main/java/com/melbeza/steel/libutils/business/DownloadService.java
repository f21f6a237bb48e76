/*
 * Bound service that downloads files, typically APKs, into external storage with progress
 * notifications. A client binds, may set a `ProgressListener`, and then passes an Intent carrying
 * "url" and an optional "path" subdirectory. `startDownload` checks storage, derives the file name
 * from the last URL segment and enqueues an OkHttp call. `DownloadCallback` streams the body to
 * "<name>.temp" and posts messages to the handler created in `onCreate`. `DownloadHandler` updates
 * the notification, renames and installs the file, or cleans up. `activeUrls` is shared by all
 * three classes to block duplicate concurrent downloads of the same URL.
 */
package com.melbeza.steel.libutils.business;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.net.HttpClient;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.ProgressListener;
import com.melbeza.steel.libutils.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DownloadService extends Service {
    /**
     * Contains each URL from the moment it is enqueued until it completes or fails. The callback
     * thread and the main thread both modify it without synchronisation.
     */
    List<String> activeUrls = new ArrayList<>();
    /**
     * Only one listener is kept, and it is shared by all running downloads. Setting a new one
     * replaces the previous one.
     */
    ProgressListener listener;
    Handler handler;
    /**
     * Captured when the service object is constructed, and used as the base directory for every
     * download.
     */
    private final String storageRoot = Environment.getExternalStorageDirectory().toString();

    // Message codes handled by DownloadHandler
    final int failedWhat = 0;
    /**
     * These values must stay distinct, because `DownloadHandler` tells messages apart by them.
     */
    final int completeWhat = 1;
    final int progressWhat = 2;

    /**
     * Reached only when `total` is the declared content length. The callback passes bytes read so
     * far as `current`.
     */
    final int calcPercent(long current, long total) {
        Logger.log("devuser", "cur:" + current + "   t: " + total);
        // Integer division: a finished download maps straight to 100
        if (current / total == 1L) {
            return 100;
        } else {
            // Scaling both operands by 0.1 cancels out, so this is simply current/total*100
            // truncated. For example, 1536 of 2048 bytes gives 75.
            return (int) ((float) current * 0.1f / (float) (total * 0.1f) * 100.0f);
        }
    }

    private void initHandler() {
        handler = new DownloadHandler(this, getMainLooper());
    }

    /**
     * A null intent is ignored. Without "path" the file goes straight into the storage root;
     * otherwise it goes into root/path.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String path = intent.getStringExtra("path");
            int largeIcon = intent.getIntExtra("large_icon", 0);
            int smallIcon = intent.getIntExtra("small_icon", 0);
            String dir = storageRoot;
            if (!TextUtils.isEmpty(path)) {
                dir += "/" + path;
            }
            startDownload(url, dir, largeIcon, smallIcon);
        }
    }

    private void startDownload(String url, String dir, int largeIcon, int smallIcon) {
        // "mounted" is the value of `Environment.MEDIA_MOUNTED`. Any other state aborts the
        // download with a toast before anything is created on disk.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            // sdcard不可用，弹出提示
            ToastUtils.show(DownloadService.this,"您未挂载sd卡或者sd卡不可用，暂时无法下载");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(DownloadService.this, "下载失败");
            return;
        }
        // `split` always returns at least one element for a non-empty URL, so these guards only
        // stop a URL made of slashes alone.
        String[] split = url.split("/");
        if (split == null || split.length < 1) {
            return;
        }

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        ToastUtils.show(this, getString(R.string.start_download));

        // The last path segment becomes the file name. For example, ".../app-release.apk" saves as
        // "app-release.apk", with the download written first to "app-release.apk.temp".
        String name = split[split.length - 1];

        String filePath = dir + "/" + name;
        File orgFile = new File(filePath);
        // Any earlier finished file with the same name is deleted, even if the same URL is already
        // downloading and the new request is then skipped below.
        if (orgFile.exists()) {
            orgFile.delete();
        }
        if (!(TextUtils.isEmpty(url) || activeUrls.contains(url))) {
            activeUrls.add(url);
            String tempPath = dir + "/" + name + ".temp";
            File apkFile = new File(tempPath);
            // Each accepted download gets its own notification ID. The seed starts at 1, so the
            // first ID is 2.
            notifyIdSeed++;
            int id = notifyIdSeed;
            HttpClient.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new DownloadCallback(this, url, apkFile, id, tempPath, largeIcon, smallIcon, name));
        }
    }

    /**
     * Rebuilds the whole custom notification on every call. A progress of 100 cancels the
     * notification instead of showing it.
     */
    public void updateNotification(String file, int notifyId, int largeIcon, int smallIcon, int progress) {
        Logger.log("devuser", "progress: " + progress);
        Notification.Builder builder = new Notification.Builder(DownloadService.this);
        builder.setSmallIcon(smallIcon);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
        remoteViews.setImageViewResource(R.id.icon, largeIcon);
        remoteViews.setProgressBar(R.id.progress1, 100, progress, false);
        remoteViews.setTextViewText(R.id.tv_progress, progress + "%");
        builder.setContent(remoteViews);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (100 == progress) {
            notificationManager.cancel(notifyId);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "com.melbeza.steel.download.app";
                // Create the NotificationChannel
                String name = "示例公司物流下载";
                int importance = NotificationManager.IMPORTANCE_LOW;
                // The channel is created only once. After that the existing one is reused, so
                // changing the name or importance here does not affect installs where the channel
                // already exists.
                NotificationChannel channel = notificationManager.getNotificationChannel(id);
                if (channel == null) {
                    channel = new NotificationChannel(id, name, importance);
                    notificationManager.createNotificationChannel(channel);
                }
                builder.setChannelId(id);
            }
            Notification notification = builder.build();
            // Setting the ongoing flag stops the user from swiping the progress notification away
            // while the download runs.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notifyId, notification);
        }
    }

    private int notifyIdSeed = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder acts on this same service instance and
        // its shared fields.
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {
        public void setListener(ProgressListener l) {
            listener = l;
        }

        /**
         * Runs `handleIntent` on the caller's thread. Only the network work itself happens on
         * OkHttp's threads.
         */
        public void download(Intent intent) {
            handleIntent(intent);
        }
    }

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
