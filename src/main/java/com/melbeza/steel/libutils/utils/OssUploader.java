/*
 * Uploads files to an OSS bucket with temporary STS credentials. getInstance builds a new
 * uploader, and with it a new OSS client, on every call and replaces the static instance. upload
 * sends an asynchronous put whose progress goes to UploadProgressCallback and whose result goes to
 * OssUploadCallback, together with the endpoint URI, bucket, object name and the caller's
 * UploadCallback.
 */
package com.melbeza.steel.libutils.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

public class OssUploader {
    private OSS oss;
    private String endpoint;
    private static OssUploader instance;

    private OssUploader(@NonNull Context context,
                        @NonNull String endpoint,
                        @NonNull String appid,
                        @NonNull String secret,
                        @NonNull String token) {

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(appid, secret, token);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时（毫秒）
        conf.setSocketTimeout(15 * 1000); // socket 超时（毫秒）
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();

        endpoint = endpoint.trim();
        if (!endpoint.startsWith("http")) {
            endpoint = "https://" + endpoint;
        }
        this.endpoint = endpoint;

        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    public static synchronized OssUploader getInstance(Context ctx, String endpoint,  String appid, String secret, String token) {
        instance = new OssUploader(ctx, endpoint, appid, secret, token);
        return instance;
    }


    public String generateUniqueName(String prefix) {
        // Joins prefix, current milliseconds and a random UUID with underscores; prefix "img"
        // gives img_<millis>_<uuid>.
        String uniqName =  String.format("%s_%d_%s", prefix, System.currentTimeMillis(), UUID.randomUUID().toString());
        Log.d("upload", "unique image name " + uniqName);
        return uniqName;
    }

    public void upload(String bucket, String filename, String filepath, final @Nullable UploadCallback callback) {

        final PutObjectRequest put = new PutObjectRequest(bucket, filename, filepath);
        // 设置进度回调
        put.setProgressCallback(new UploadProgressCallback(this));

        URI uri = null;
        try {
            // An endpoint that is not a valid URI throws IllegalArgumentException here, before any
            // request is sent.
            uri = new URI(endpoint);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("not a valid uri");
        }

        // The put runs asynchronously; this method returns before the upload finishes.
        if (oss != null) {
            oss.asyncPutObject(put, new OssUploadCallback(this, uri, bucket, filename, callback));
        }
    }

    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure();
    }
}
