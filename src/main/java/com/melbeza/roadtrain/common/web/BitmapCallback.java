/*
 * An OkHttp callback that always hands its callback exactly one value. That value is the decoded
 * bitmap, or null on a network failure, a non-success status, a missing body or bytes
 * BitmapFactory cannot decode.
 */
package com.melbeza.roadtrain.common.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.ValueCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把下载到的图片解码成Bitmap交给回调，失败时交null
 */
class BitmapCallback implements Callback {

	BitmapCallback(WebViewActivity activity, ValueCallback<Bitmap> callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		callback.onReceiveValue(null);
	}

	@Override
	public void onResponse(Call call, Response response) {
		Bitmap bitmap = null;
		ResponseBody body = response.body();
		if (response.isSuccessful() && body != null) {
			bitmap = BitmapFactory.decodeStream(body.byteStream());
		}
		// The response is closed after decoding and before the callback runs, so the connection is
		// freed even when decoding yields null.
		WebViewActivity.closeQuietly(response);
		callback.onReceiveValue(bitmap);
	}

	final ValueCallback<Bitmap> callback;
}
