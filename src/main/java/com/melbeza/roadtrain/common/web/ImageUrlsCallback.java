/*
 * Shows the preview images in the WebView as one generated page: each URL becomes a full-width img
 * tag, stacked in list order with no margin. An error runs the base handling and then shows the
 * error page.
 */
package com.melbeza.roadtrain.common.web;

import android.text.TextUtils;

import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.net.ModelCallback;

import java.util.List;

/**
 * 预览图片地址：在网页中依次展示图片，失败时展示错误页
 */
class ImageUrlsCallback extends ModelCallback<BaseModel<List<String>>, List<String>> {

	ImageUrlsCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<String> urls) {
		StringBuilder html = new StringBuilder("<html><body style=\"margin:0\">");
		for (String url : urls) {
			// Each URL is HTML-escaped so that a quote or an ampersand cannot break the src
			// attribute; for example, a&b becomes a&amp;b.
			html.append("<img style=\"width:100%\" src=\"").append(TextUtils.htmlEncode(url)).append("\"/>");
		}
		html.append("</body></html>");
		// Records the URLs joined by commas, so the list [a, b] is stored as "a,b".
		activity.previewParams = TextUtils.join(",", urls);
		activity.webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
	}

	@Override
	public void handleError(String errCode, String errMessage) {
		super.handleError(errCode, errMessage);
		activity.showErrorPage();
	}

	final WebViewActivity activity;
}
