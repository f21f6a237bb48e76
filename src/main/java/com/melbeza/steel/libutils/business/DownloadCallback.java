/*
 * OkHttp callback for a single file download started by `DownloadService`. It streams the response
 * body into a temporary file and reports progress through messages to the service's handler. It
 * also calls the service's optional `ProgressListener` directly on the network thread. At most one
 * progress message is sent per second. After the body is read, a completion message is sent with a
 * one-second delay so that `DownloadHandler` can rename and install the file. Errors become a
 * "failed" message, or, for a non-200 response, just cleanup of the active-URL list.
 */
package com.melbeza.steel.libutils.business;

import android.os.Bundle;
import android.os.Message;

import com.melbeza.steel.libutils.utils.FileUtils;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    /**
     * The temporary ".temp" file that the bytes are written to. `path` is the same location as a
     * string and travels in handler messages.
     */
    final File file;
    final int notifyId;
    /**
     * Sent as "file" in every message. `DownloadHandler` strips its last five characters to get
     * the final file name, so it must end in ".temp".
     */
    final String path;
    final int largeIcon;
    final int smallIcon;
    final String name;
    final String url;
    final DownloadService service;

    DownloadCallback(DownloadService service, String url, File file, int notifyId, String path, int largeIcon, int smallIcon, String name) {
        this.service = service;
        this.url = url;
        this.file = file;
        this.notifyId = notifyId;
        this.path = path;
        this.largeIcon = largeIcon;
        this.smallIcon = smallIcon;
        this.name = name;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a network failure, the listener's `onStart` is the only listener callback made. The
        // URL is then released so that the same download can be requested again.
        ProgressListener listener = service.listener;
        if (listener != null) {
            listener.onStart();
        }
        service.activeUrls.remove(url);
        // OkHttp calls this on a background thread, so the toast is posted through the main-looper
        // handler.
        service.handler.post(new DownloadFailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Only status 200 is streamed. Any other code, including redirects that were not already
        // followed and 206, goes to the else branch.
        if (response != null && response.code() == 200) {
            InputStream is = null;
            // Bytes are copied in 2 KB chunks, and `total` counts the bytes written so far.
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            long total = 0;
            long contentLength = 0;
            try {
                is = response.body().byteStream();
                FileUtils.ensureFile(file);
                fos = new FileOutputStream(file);
                contentLength = response.body().contentLength();
                long lastTime = System.currentTimeMillis();
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    total += len;
                    long now = System.currentTimeMillis();
                    // Throttles updates to at most one per second, which avoids flooding the
                    // handler and the notification manager while bytes arrive quickly.
                    if (now - lastTime > 1000) {
                        Message msg = service.handler.obtainMessage();
                        msg.what = service.progressWhat;
                        Bundle data = msg.getData();
                        data.putInt("notify_id", notifyId);
                        data.putString("file", path);
                        data.putLong("max", contentLength);
                        data.putLong("current", total);
                        data.putInt("large_icon", largeIcon);
                        data.putInt("small_icon", smallIcon);
                        // For example, with total=512 and contentLength=2048, `calcPercent`
                        // returns 25, which is sent both to the notification and to the listener.
                        int percent = service.calcPercent(total, contentLength);
                        data.putInt("percent", percent);
                        data.putString("name", name);
                        service.handler.sendMessage(msg);
                        if (service.listener != null) {
                            service.listener.onProgress(percent);
                        }
                        lastTime = now;
                    }
                }
                //下载完成
                Message msg = service.handler.obtainMessage();
                // The completion message also carries "url", which `DownloadHandler` needs in
                // order to check `activeUrls` and then remove the entry.
                msg.what = service.completeWhat;
                Bundle data = msg.getData();
                data.putInt("notify_id", notifyId);
                data.putString("file", path);
                data.putLong("max", contentLength);
                data.putLong("current", total);
                data.putInt("large_icon", largeIcon);
                data.putInt("small_icon", smallIcon);
                data.putString("url", url);
                int percent = service.calcPercent(total, contentLength);
                data.putInt("percent", percent);
                if (service.listener != null) {
                    service.listener.onProgress(percent);
                }
                if (service.listener != null) {
                    service.listener.onEnd();
                }
                // The one-second delay lets the last progress message be handled first. It also
                // gives the `finally` block time to close the file before `DownloadHandler`
                // renames it.
                service.handler.sendMessageDelayed(msg, 1000);
                fos.flush();
            } catch (Exception e) {
                Logger.log("devuser", "message: " + e.getMessage());
                // A failure is reported only when nothing was written or the byte count differs
                // from the declared length. If `contentLength` is -1 (unknown), any exception
                // counts as a failure.
                if (total == 0 || total != contentLength) {
                    Message message = service.handler.obtainMessage();
                    Bundle data = message.getData();
                    data.putInt("notify_id", notifyId);
                    data.putString("url", url);
                    data.putString("name", name);
                    data.putString("file", path);
                    data.putString("error_message", "message: " + e.getMessage());
                    message.what = service.failedWhat;
                    service.handler.sendMessage(message);
                    if (service.listener != null) {
                        service.listener.onStart();
                    }
                }
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } else {
            // For a non-200 response, the body is closed, the URL is released and the listener's
            // `onStart` is called. No handler message or toast is sent on this path.
            if (response != null) {
                response.close();
            }
            service.activeUrls.remove(url);
            if (service.listener != null) {
                service.listener.onStart();
            }
        }
    }
}
