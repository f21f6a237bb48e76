/*
 * Sends the title bar's back button to the activity's onBackPressed, so it behaves exactly like
 * the system back key.
 */
package com.melbeza.roadtrain.common.web;

import com.melbeza.steel.libutils.view.Titlebar;

/**
 * 标题栏返回：先在网页历史中后退，没有历史时关闭
 */
class BackClickListener implements Titlebar.OnBackClickListener {

	BackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.onBackPressed();
	}

	final WebViewActivity activity;
}
