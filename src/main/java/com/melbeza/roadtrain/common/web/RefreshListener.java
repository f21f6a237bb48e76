/*
 * Retry from the error page: hides the error page first, then asks the activity to reload the
 * page.
 */
package com.melbeza.roadtrain.common.web;

import com.melbeza.roadtrain.widget.ListExceptionView;

/**
 * 错误页的刷新：隐藏错误页并重新加载
 */
class RefreshListener implements ListExceptionView.RefreshListener {

	RefreshListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.hideErrorPage();
		activity.reloadPage();
	}

	final WebViewActivity activity;
}
