/*
 * A Runnable whose run method has an empty body; the bridge passed to the constructor is not kept.
 */
package com.melbeza.roadtrain.common.web;

/**
 * 网页分享信息(API 19以下)。应用最低支持API 21，不会被执行
 */
class ShareInfoRunnable implements Runnable {

	ShareInfoRunnable(WebViewActivity.JsShareBridge bridge) {
	}

	@Override
	public void run() {
	}
}
