/*
 * Runs on the main thread after the long-pressed image is encoded. Unless the timeout has fired or
 * a save is under way, it cancels the pending timeout and shows the save menu with the Base64
 * image.
 */
package com.melbeza.roadtrain.common.web;

import com.melbeza.steel.libutils.utils.MainThread;

/**
 * 主线程展示保存菜单，base64不为空时带识别二维码
 */
class RecognizeResultRunnable implements Runnable {

	RecognizeResultRunnable(WebViewActivity activity, WebViewActivity.ImageTask imageTask, String base64,
	                        String imageUrl) {
		this.activity = activity;
		this.imageTask = imageTask;
		this.base64 = base64;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		// The timeout may have shown the menu already.
		if (imageTask.isTimedOut() || imageTask.isSaving()) {
			return;
		}
		// Removing the timeout stops it from showing a second menu later.
		MainThread.getMainHandler().removeCallbacks(imageTask.timeoutTask);
		activity.showSaveMenu(imageTask, imageUrl, base64);
	}

	final WebViewActivity activity;
	final WebViewActivity.ImageTask imageTask;
	final String base64;
	final String imageUrl;
}
