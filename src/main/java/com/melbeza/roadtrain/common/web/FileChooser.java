/*
 * Connects a page's file-input request to the system picker. showChooser keeps the page's callback
 * and starts the chooser intent under requestCode; onResult turns the returned intent into URIs
 * and answers the page exactly once.
 */
package com.melbeza.roadtrain.common.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 打开文件选择器，把选中的文件交给网页
 */
class FileChooser implements FileChooserCallback {

	FileChooser(WebViewActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	void showChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
		this.filePathCallback = filePathCallback;
		activity.startActivityForResult(params.createIntent(), requestCode);
	}

	@Override
	public void onResult(int resultCode, Intent data) {
		// A result that arrives with no page waiting, such as a second delivery, is ignored.
		if (filePathCallback == null) {
			return;
		}
		Uri[] uris = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			// ClipData wins when present, so picking 3 files gives 3 URIs. Otherwise the single
			// data URI is used, and if there is none the answer is null.
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				uris = new Uri[clipData.getItemCount()];
				for (int i = 0; i < uris.length; i++) {
					uris[i] = clipData.getItemAt(i).getUri();
				}
			} else if (data.getData() != null) {
				uris = new Uri[]{data.getData()};
			}
		}
		// The page waits for one answer, null when nothing was chosen.
		filePathCallback.onReceiveValue(uris);
		// Clearing the callback marks the request as completed for isCompleted and blocks a
		// repeated answer.
		filePathCallback = null;
	}

	@Override
	public boolean isCompleted() {
		return filePathCallback == null;
	}

	final WebViewActivity activity;
	final int requestCode;
	private ValueCallback<Uri[]> filePathCallback;
}
