/*
 * Receives the result of an asynchronous storage fetch and streams the body into a local cache
 * file chosen by type. Type 1 images go to the image cache, named from url and sizeTag. Type 2
 * audio goes to the audio cache, named from url. Type 5 goes to the file cache under the
 * downloader's fileName. The body is copied in 2 KB chunks with percent progress after each chunk,
 * and then onComplete receives the file. Any exception goes to onError, and both streams are
 * closed in finally.
 */
package com.melbeza.steel.photoalbum.avatar;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadCompletedCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    final OssDownloader downloader;
    final int type;
    final String url;
    final String sizeTag;
    final OssDownloader.DownloadCallback callback;

    /**
     * Cache names are derived from the full URL.
     */
    DownloadCompletedCallback(OssDownloader ossDownloader, int type, String url, String sizeTag, OssDownloader.DownloadCallback downloadCallback) {
        this.downloader = ossDownloader;
        this.type = type;
        this.url = url;
        this.sizeTag = sizeTag;
        this.callback = downloadCallback;
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        callback.onError();
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult getObjectResult) {
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = getObjectResult.getObjectContent();

            // The total length used only as the divisor for progress.
            long contentLength = getObjectResult.getContentLength();

            File file;
            if (this.type == 1) {
                file = new File(downloader.ensureDirectory(ImageCachePaths.cacheDir), ImageCachePaths.cacheName(url, sizeTag));
            } else if (this.type == 2) {
                file = new File(downloader.ensureDirectory(OssDownloader.audioDir), OssDownloader.toCacheName(url));
            } else {
                // Any other type leaves file null, so the FileOutputStream constructor throws a
                // NullPointerException, which the catch reports through onError.
                file = this.type == 5 ? new File(downloader.ensureDirectory(OssDownloader.fileDir), downloader.fileName) : null;
            }

            fileOutputStream = new FileOutputStream(file);
            long downloaded = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                downloaded += read;
                // Example: 2048 of 10000 bytes gives 20.48, cast down to 20. With a length of 0
                // the division yields infinity, and the int cast turns it into Integer.MAX_VALUE.
                int progress = (int) ((((float) downloaded) * 1.0f / ((float) contentLength)) * 100.0f);
                callback.onProgress(progress);
            }
            fileOutputStream.flush();
            // onComplete runs before the finally block closes the streams.
            this.callback.onComplete(file);
        } catch (Exception e) {
            this.callback.onError();
            Logger.error("jing", "---exception=" + e.toString());
        } finally {
            // Close failures are ignored so that one failing stream still lets the other be
            // closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
