/*
 * Receives the long-pressed image's bitmap and passes it, together with its own ImageTask and URL,
 * to encodeAndPost, keeping all three tied to the same press.
 */
package com.melbeza.roadtrain.common.web;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

/**
 * 长按图片下载完成后编码图片，准备识别二维码
 */
class ImageFetchCallback implements ValueCallback<Bitmap> {

	ImageFetchCallback(WebViewActivity activity, WebViewActivity.ImageTask imageTask, String imageUrl) {
		this.activity = activity;
		this.imageTask = imageTask;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onReceiveValue(Bitmap bitmap) {
		activity.encodeAndPost(bitmap, imageTask, imageUrl);
	}

	final WebViewActivity activity;
	final WebViewActivity.ImageTask imageTask;
	final String imageUrl;
}
