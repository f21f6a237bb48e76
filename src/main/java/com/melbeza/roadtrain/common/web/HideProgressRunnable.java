/*
 * Hides the progress bar and then clears the activity's progressHidePending flag.
 */
package com.melbeza.roadtrain.common.web;

import android.view.View;

/**
 * 页面加载完成后隐藏进度条
 */
class HideProgressRunnable implements Runnable {

	HideProgressRunnable(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.GONE);
		activity.progressHidePending = false;
	}

	final WebViewActivity activity;
}
