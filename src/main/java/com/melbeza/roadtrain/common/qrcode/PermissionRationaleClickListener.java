/*
 * Handles the OK button of the camera-permission rationale dialog by asking the system for the
 * camera permission through the activity.
 */
package com.melbeza.roadtrain.common.qrcode;

import android.content.DialogInterface;

/**
 * 如果android.Manifest.permission.CAMERA permission is not granted，那么向授权。
 */
class PermissionRationaleClickListener implements android.content.DialogInterface.OnClickListener {

	PermissionRationaleClickListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestCameraPermission();			
	}

	final ScanQRCodeActivity activity;
}
