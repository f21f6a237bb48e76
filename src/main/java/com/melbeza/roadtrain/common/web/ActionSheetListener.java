/*
 * When the save menu closes, this detaches the menu from its ImageTask and clears the activity's
 * pending task so that a new long press can start.
 */
package com.melbeza.roadtrain.common.web;

import android.content.DialogInterface;

/**
 * 保存菜单关闭后结束这次长按
 */
class ActionSheetListener implements DialogInterface.OnDismissListener {

	ActionSheetListener(WebViewActivity activity, WebViewActivity.ImageTask imageTask) {
		this.activity = activity;
		this.imageTask = imageTask;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		imageTask.saveDialog = null;
		// A newer long press may already have replaced the pending task; that newer task is left
		// alone.
		if (activity.pendingImageTask == imageTask) {
			activity.pendingImageTask = null;
		}
	}

	final WebViewActivity activity;
	final WebViewActivity.ImageTask imageTask;
}
