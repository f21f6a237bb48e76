/*
 * Runs when the fetch deadline passes: it cancels the task's download and shows the save menu with
 * null in place of the encoded image.
 */
package com.melbeza.roadtrain.common.web;

/**
 * 图片下载超时：取消下载，只展示保存菜单
 */
class ImageFetchTimeout implements Runnable {

	ImageFetchTimeout(WebViewActivity activity, WebViewActivity.ImageTask imageTask, String imageUrl) {
		this.activity = activity;
		this.imageTask = imageTask;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		imageTask.cancelDownload();
		activity.showSaveMenu(imageTask, imageUrl, null);
	}

	final WebViewActivity activity;
	final WebViewActivity.ImageTask imageTask;
	final String imageUrl;
}
