/*
 * Decodes a QR code from an album image on a background thread and hands the text, or a failure,
 * back to ScanQRCodeActivity.
 */
package com.melbeza.roadtrain.common.qrcode;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.utils.DialogUtils;
import com.melbeza.steel.libutils.utils.ToastUtils;

import lib.camera.scan.decode.BitmapDecoder;

import java.io.IOException;

/**
 * 解码给定图片的异步任务
 */
class DecodeImageTask extends AsyncTask<Void, Void, String> {

	DecodeImageTask(ScanQRCodeActivity activity, Uri imageUri) {
		this.activity = activity;
		this.imageUri = imageUri;
	}

	@Override
	protected String doInBackground(Void[] params) {
		// Cancellation is checked before and after the bitmap load, because the load can be slow
		// and onPause may cancel the task meanwhile.
		if (isCancelled()) {
			return null;
		}		
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (isCancelled()) {
			return null;
		}
		return BitmapDecoder.decode(bitmap);
	}

	@Override
	protected void onPostExecute(String result) {
		// A null decodeTask means the activity has already dropped this run (onPause clears it),
		// so the result is ignored and the dialog is left alone.
		if (activity.decodeTask == null) {
			return;
		}
		activity.decodeTask = null;
		DialogUtils.dismiss(activity.progressDialog);
		activity.progressDialog = null;
		if (result != null) {
			activity.handleScanResult(result);
		} else {
			ToastUtils.show(activity, activity.getString(R.string.scan_qrcode_failure));
			// Shows the preview again, which decodeImage hid, so live scanning can go on after a
			// failed decode.
			activity.previewView.setVisibility(View.VISIBLE);
		}
	}

	final ScanQRCodeActivity activity;
	final Uri imageUri;
}
