/*
 * Passes each live-camera decode result to the activity with no bitmap, so camera and album scans
 * share one result path.
 */
package com.melbeza.roadtrain.common.qrcode;

import app.camera.scan.BarcodeDecoder;
import com.google.zxing.Result;

/**
 * 把识别结果转交给 ScanQRCodeActivity
 */
class ScanResultForwarder implements BarcodeDecoder.DecodeCallback {

	ScanResultForwarder(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Result result) {
		activity.onDecodeResult(result, null);
	}

	final ScanQRCodeActivity activity;
}
