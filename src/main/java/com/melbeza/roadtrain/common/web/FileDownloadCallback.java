/*
 * An OkHttp callback for saving a network image. A successful response is passed, still open, to
 * saveResponseImage together with the URL; a failure or non-success status is reported through
 * onSaveImageFailed.
 */
package com.melbeza.roadtrain.common.web;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 下载网络图片并保存到相册目录
 */
class FileDownloadCallback implements Callback {

	FileDownloadCallback(WebViewActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		activity.onSaveImageFailed();
	}

	@Override
	public void onResponse(Call call, Response response) {
		if (response.isSuccessful()) {
			activity.saveResponseImage(response, imageUrl);
		} else {
			// Closed here because this response is not passed on to anything else.
			response.close();
			activity.onSaveImageFailed();
		}
	}

	final WebViewActivity activity;
	final String imageUrl;
}
