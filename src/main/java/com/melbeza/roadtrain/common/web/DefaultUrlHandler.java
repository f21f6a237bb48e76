/*
 * A UrlRouter subclass that has no behaviour of its own.
 */
package com.melbeza.roadtrain.common.web;

import com.melbeza.roadtrain.common.UrlRouter;

/**
 * 网页中的roadtrain56://链接
 */
class DefaultUrlHandler extends UrlRouter {

	DefaultUrlHandler(WebViewActivity activity) {
	}
}
