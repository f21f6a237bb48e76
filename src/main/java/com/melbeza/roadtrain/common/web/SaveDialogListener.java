/*
 * Handles the long-press menu choice, where index is the chosen item's string resource id rather
 * than its position. Save passes the URL to saveImage. Recognize decodes the task's Base64 back
 * into a bitmap, reads a code from it on the calling thread, and then either opens the scan result
 * or shows a failure toast.
 */
package com.melbeza.roadtrain.common.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.qrcode.ScanQRCodeActivity;
import com.melbeza.roadtrain.helper.PopupMenu;
import com.melbeza.steel.libutils.utils.ToastUtils;

import lib.camera.scan.decode.BitmapDecoder;

/**
 * 长按图片菜单：保存图片或识别二维码
 */
class SaveDialogListener implements PopupMenu.IndexSelectListener {

	SaveDialogListener(WebViewActivity activity, String imageUrl, WebViewActivity.ImageTask imageTask) {
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.imageTask = imageTask;
	}

	@Override
	public void onIndexSelected(int index) {
		if (index == R.string.save_image) {
			activity.saveImage(imageUrl);
		} else if (index == R.string.recognize_qrcode) {
			byte[] bytes = Base64.decode(imageTask.base64, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			String result = BitmapDecoder.decode(bitmap);
			// A null result means no code was found in the image.
			if (result != null) {
				ScanQRCodeActivity.openScanResult(activity, result);
			} else {
				ToastUtils.show(activity, activity.getString(R.string.scan_qrcode_failure));
			}
		}
	}

	final WebViewActivity activity;
	final String imageUrl;
	final WebViewActivity.ImageTask imageTask;
}
