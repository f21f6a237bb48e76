/*
 * Shows the raw text of a scanned code that is not an http or https link.
 */
package com.melbeza.roadtrain.common.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.base.BaseActivity;

import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.view.Titlebar;

/**
 * 无法识别的二维码
 */
public class UnidentifiedQRCodeActivity extends BaseActivity {

	@Override
	protected void initSwipeLayout(int layoutId) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unidentified_qrcode);
		Titlebar titlebar = (Titlebar)findViewById(R.id.title_bar);
		titlebar.setTitle(getString(R.string.prompt));
		Intent intent = getIntent();
		// The text comes in the "value" extra, which ScanQRCodeActivity.openScanResult sets; that
		// method is the only code shown that starts this screen.
		String content = intent.getStringExtra("value");
		TextView txtViewValue = (TextView)findViewById(R.id.value);
		txtViewValue.setText(content);
	}

}
