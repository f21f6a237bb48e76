/*
 * Carries a message to be shown when run, through the activity's showToast.
 */
package com.melbeza.roadtrain.common.web;

/**
 * 在主线程弹出提示
 */
class ToastRunnable implements Runnable {

	ToastRunnable(WebViewActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.showToast(message);
	}

	final WebViewActivity activity;
	final String message;
}
