/*
 * Downloads a remote object into a local cache in two steps. requestDownload asks the server for
 * temporary storage credentials for the url, and OssTokenCallback then calls downloadObject with
 * them. downloadObject builds a get request, adds a server-side resize for images, and starts an
 * asynchronous fetch; DownloadCompletedCallback writes the result to disk. When a TaskListener is
 * set, it receives the async task handle.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.net.LibNetService;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.net.ServerUrls;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.FileNameUtils;

import java.io.File;
import java.io.IOException;

public class OssDownloader {
    /**
     * Resolved once, when the class loads, from the external storage root; type 2 downloads are
     * written here.
     */
    public static final String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sampleapp/message/cache/audio";
    /**
     * Type 5 downloads are written here, under fileName.
     */
    public static final String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sampleapp/message/cache/file";
    /**
     * Read by DownloadCompletedCallback when a type 5 fetch finishes, so it must hold the target
     * name by then.
     */
    String fileName;
    private TaskListener taskListener;

    public interface DownloadCallback {
        void onComplete(File file);

        void onError();

        void onProgress(int progress);
    }

    public interface TaskListener {
        void acceptTask(OSSAsyncTask task);
    }

    /**
     * Cache file names are derived from the URL through FileNameUtils, as ImageCachePaths names them.
     */
    public static String toCacheName(String url) {
        return FileNameUtils.toFileName(url);
    }

    /**
     * The suffix is appended unchanged after the name that FileNameUtils derives from the url.
     */
    public static String toCacheNameWithSuffix(String url, String suffix) {
        return FileNameUtils.toFileName(url) + suffix;
    }

    final void downloadObject(Context context, String bucket, String objectKey, String accessKeyId, String accessKeySecret, String securityToken, String endpoint, String url, DownloadCallback downloadCallback, int type, String sizeTag) {
        // An empty key, bucket or credential reports onError synchronously, and no request is
        // made; endpoint is not checked.
        if (!TextUtils.isEmpty(objectKey) && !TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(securityToken)) {
            GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, objectKey);

            // Images are resized on the server according to the requested size
            if (type == 1) {
                // For type 1, sizeTag must be non-null, or equals throws. Any value other than
                // "small" or "big" fetches the image without processing.
                if (sizeTag.equals("small")) {
                    // Asks the server to resize the image to fit within 120 by 120 before sending
                    // it.
                    String smallProcess = "image/resize,m_lfit,h_120,w_120";
                    getObjectRequest.setxOssProcess(smallProcess);
                } else if (sizeTag.equals("big")) {
                    String bigProcess = "image/resize,m_lfit,h_1024,w_1024";
                    getObjectRequest.setxOssProcess(bigProcess);
                }
            }

            // A new client is built for each download, because each call brings its own temporary
            // credentials.
            OSSClient client = new OSSClient(context, endpoint, new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken));
            OSSAsyncTask<GetObjectResult> asyncGetObject = client.asyncGetObject(getObjectRequest, new DownloadCompletedCallback(this, type, url, sizeTag, downloadCallback));
            if (taskListener != null) {
                taskListener.acceptTask(asyncGetObject);
            }
        } else {
            downloadCallback.onError();
        }
    }

    /**
     * The absolute path is returned whether or not the directories could be created, so a failure
     * only shows when the file is opened.
     */
    final String ensureDirectory(String dirPath) throws IOException {
        File file = new File(dirPath);

        if (!file.exists() && !file.mkdirs()) {
            // A second attempt, whose result is also ignored.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public void requestDownload(Context context, String url, int type, String sizeTag, DownloadCallback downloadCallback) {
        LibNetService service = RetrofitClient.getService(LibNetService.class);
        // A missing preference falls back to an empty string, which is sent as is.
        String loginKey = AppPreferences.fromContext(context).getString(AccountHelper.loginKeyPref, "");
        String imId = AppPreferences.fromContext(context).getString("im_id", "");
        // The callback carries every argument needed to start the fetch once the credentials
        // arrive.
        service.getSecurity(ServerUrls.securityGetUrl, loginKey, imId, url).enqueue(new OssTokenCallback(this, url, context, downloadCallback, type, sizeTag));
    }
}
