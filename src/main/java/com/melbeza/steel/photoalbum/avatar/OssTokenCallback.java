/*
 * Turns the credential reply for a download into an object fetch. The object key is the url's path
 * without its leading slash, and the bucket, credentials and endpoint come from the model. An
 * error reply, or a url with no path, goes to onError.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.model.OssTokenModel;
import com.melbeza.steel.libutils.net.ImCallback;

class OssTokenCallback extends ImCallback<BaseModelIM<OssTokenModel>, OssTokenModel> {
    final OssDownloader downloader;
    final String url;
    final Context context;
    final OssDownloader.DownloadCallback callback;
    final int type;
    final String sizeTag;

    OssTokenCallback(OssDownloader downloader, String url, Context context, OssDownloader.DownloadCallback callback, int type, String sizeTag) {
        this.downloader = downloader;
        this.url = url;
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.sizeTag = sizeTag;
    }

    @Override
    public void onSuccess(OssTokenModel ossTokenModel) {
        // With a null model, neither a download nor onError is started here.
        if (ossTokenModel != null) {
            Uri uri = Uri.parse(url);
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                callback.onError();
                return;
            }
            String path = uri.getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            this.downloader.downloadObject(context, ossTokenModel.getBucket(), path, ossTokenModel.getSecurityId(), ossTokenModel.getSecuritySecret(), ossTokenModel.getSecurityToken(), ossTokenModel.getEndpoint(), url, callback, type, sizeTag);
        }
    }

    @Override
    public void onError(String message, OssTokenModel ossTokenModel) {
        callback.onError();
    }
}
