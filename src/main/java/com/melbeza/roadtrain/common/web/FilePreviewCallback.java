/*
 * Receives the file-preview address. On success it records the address as previewParams and loads
 * it in the WebView; on error it runs the base error handling and then shows the error page.
 */
package com.melbeza.roadtrain.common.web;

import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.net.ImCallback;

/**
 * 文件预览地址：加载预览页面，失败时展示错误页
 */
class FilePreviewCallback extends ImCallback<BaseModelIM<String>, String> {

	FilePreviewCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String previewUrl) {
		activity.previewParams = previewUrl;
		activity.webView.loadUrl(previewUrl);
	}

	@Override
	public void onError(String errMessage, String data) {
		super.onError(errMessage, data);
		activity.showErrorPage();
	}

	final WebViewActivity activity;
}
