package com.melbeza.roadtrain.common.qrcode;

import app.camera.scan.BarcodeDecoder;
import d.b.c.m;

/**
 * 把识别结果转交给 ScanQRCodeActivity
 */
class ScanResultForwarder implements BarcodeDecoder.DecodeCallback {

	ScanResultForwarder(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(m result) {
		// Camera decodes carry no bitmap, so null is passed on.
		activity.onDecodeResult(result, null);
	}

	final ScanQRCodeActivity activity;
}
