/*
 * The contract through which a chooser result is handed back and through which callers ask whether
 * the request has been answered.
 */
package com.melbeza.roadtrain.common.web;

import android.content.Intent;

/**
 * 网页选择文件的结果
 */
interface FileChooserCallback {

	void onResult(int resultCode, Intent data);

	boolean isCompleted();
}
