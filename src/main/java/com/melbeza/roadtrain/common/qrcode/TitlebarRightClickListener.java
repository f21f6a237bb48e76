/*
 * Opens the system image picker when the title bar's right-hand album button is tapped, which
 * starts the album-decode path.
 */
package com.melbeza.roadtrain.common.qrcode;

import com.melbeza.steel.libutils.view.Titlebar;

/**
 * 单击“相册”按钮
 */
class TitlebarRightClickListener implements Titlebar.OnRightClickListener {

	TitlebarRightClickListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.pickImageFromAlbum();
	}

	final ScanQRCodeActivity activity;
}
