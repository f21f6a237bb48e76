/*
 * Forwards a long press to onImageLongPress and returns false, leaving the event unconsumed.
 */
package com.melbeza.roadtrain.common.web;

import android.view.View;

/**
 * 长按网页图片
 */
class LongClickListener implements View.OnLongClickListener {

	LongClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.onImageLongPress();
		return false;
	}

	final WebViewActivity activity;
}
