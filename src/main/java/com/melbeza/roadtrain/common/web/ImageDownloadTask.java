/*
 * Runs downloadImageFile for the URL off the main thread. Back on the main thread it reports the
 * saved file through notifyFileSaved, or calls onSaveImageFailed when the file is null.
 */
package com.melbeza.roadtrain.common.web;

import android.os.AsyncTask;

import java.io.File;

/**
 * 后台保存data:图片到相册目录
 */
class ImageDownloadTask extends AsyncTask<Void, Void, File> {

	ImageDownloadTask(WebViewActivity activity, String imageUrl) {
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	protected File doInBackground(Void... params) {
		return activity.downloadImageFile(imageUrl);
	}

	@Override
	protected void onPostExecute(File file) {
		if (file != null) {
			activity.notifyFileSaved(file);
		} else {
			activity.onSaveImageFailed();
		}
	}

	final WebViewActivity activity;
	final String imageUrl;
}
