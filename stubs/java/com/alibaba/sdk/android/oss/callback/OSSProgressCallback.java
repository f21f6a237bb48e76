/*
 * Stand-in for the Alibaba Cloud OSS Android SDK (not served by any registry here); see OSSClient.
 * Called members only.
 */
package com.alibaba.sdk.android.oss.callback;

/** Called on a worker thread as a request's body is sent. */
public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
