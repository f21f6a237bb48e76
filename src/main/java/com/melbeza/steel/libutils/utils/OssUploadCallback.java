/*
 * Completion handler for an OSS PutObject upload that turns the outcome into a single
 * OssUploader.UploadCallback call. Failures are logged and passed on without details. On success
 * the object's address is rebuilt from the endpoint, bucket and object key captured at
 * construction, forced to https and handed to the callback.
 */
package com.melbeza.steel.libutils.utils;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.sdk.android.oss.internal.RequestMessage;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.net.URI;
import java.net.URISyntaxException;

class OssUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final OssUploader owner;
    final URI endpoint;
    final String bucketName;
    final String objectKey;
    final OssUploader.UploadCallback callback;

    OssUploadCallback(OssUploader owner, URI endpoint, String bucketName, String objectKey, OssUploader.UploadCallback callback) {
        this.owner = owner;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.callback = callback;
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException,
                          ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
            Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
            Log.e("HostId", String.valueOf(serviceException.getHostId()));
            Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
        }
        // The caller learns only that the upload failed; the exception details go to the log.
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // A fresh RequestMessage with the same endpoint, bucket and key is used only to compute
        // the canonical object URL; the upload result itself is not consulted.
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.setEndpoint(endpoint);
        requestMessage.setMethod(HttpMethod.PUT);
        requestMessage.setBucketName(bucketName);
        requestMessage.setObjectKey(objectKey);
        requestMessage.setHttpDnsEnable(false);
        String canonicalURL = null;
        try {
            canonicalURL = requestMessage.buildCanonicalURL();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            URI uri = new URI(canonicalURL);
            // 将地址的协议替换为https
            String url = "https" + canonicalURL.substring(uri.getScheme().length());
            Log.d("OssUpload", " mm url " + url);
            // callback may be null; the URL is then only logged.
            if (callback != null) {
                callback.onSuccess(url);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
