/*
 * Runs a full-screen QR scanner. Once the preview surface exists and camera permission is granted,
 * the camera decoder starts, and its results reach handleScanResult through ScanResultForwarder. A
 * second path lets the user pick an album image, which DecodeImageTask decodes while a blocking
 * progress dialog shows and the preview is hidden. Both paths end in a beep and vibration, then
 * openScanResult either opens an http(s) link and closes this screen or shows the raw text. The
 * surfaceReady and permissionDenied flags stop the camera from starting before the surface exists
 * and keep the permission prompt from repeating after a refusal.
 */
package com.melbeza.roadtrain.common.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import app.camera.scan.BarcodeDecoder;

import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.web.WebViewActivity;
import com.melbeza.steel.libutils.utils.DialogUtils;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.libutils.view.Titlebar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 二维码识别
 */
public class ScanQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; a permission grant starts the preview
	 * only while this is true, since the camera needs the holder's surface.
	 */
	private boolean surfaceReady;
	/**
	 * Set after a refused camera request, so later surface creations in this activity instance do
	 * not ask again.
	 */
	private boolean permissionDenied;
	private BarcodeDecoder cameraManager;
	private MediaPlayer beepPlayer;
	private boolean vibrateEnabled;
	private boolean beepEnabled;
	
	private View captureCropLayout;
	private View scanLine;
	
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepRewindListener(this);
	/**
	 * decodeTask and progressDialog are shared with DecodeImageTask; a non-null decodeTask means
	 * an album decode is running.
	 */
	AsyncTask<Void, Void, String> decodeTask;
	SurfaceView previewView;
	Dialog progressDialog;
	
	@Override
	protected void initSwipeLayout(int layoutId) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ArrayList<BarcodeFormat> formats = new ArrayList<>();
		formats.add(BarcodeFormat.QR_CODE);
		// Limits the live decoder to the single-entry QR_CODE format list built above; its results
		// come back to onDecodeResult through ScanResultForwarder.
		cameraManager = new BarcodeDecoder(getApplicationContext(), formats, null, new ScanResultForwarder(this));
		vibrateEnabled = true;
		setContentView(R.layout.activity_scan_qrcode);
		
		Titlebar titlebar = (Titlebar)findViewById(R.id.title_bar);
		titlebar.setTitle(getString(R.string.qrcode));
		titlebar.setTitleRightText(getString(R.string.album));
		titlebar.setRightTextColor(R.color.textColorButton);
		titlebar.setRightClickListener(new TitlebarRightClickListener(this));
		
        Display display = getWindowManager().getDefaultDisplay();  
		previewView = (SurfaceView)findViewById(R.id.preview_view);			
		ViewGroup.LayoutParams params = previewView.getLayoutParams();  
		// Stretches the preview to the full display size in pixels.
		params.width = display.getWidth();  
		params.height = display.getHeight();
		previewView.setLayoutParams(params);
		
		// Camera预览的SurfaceView
		SurfaceHolder surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				
		captureCropLayout = findViewById(R.id.capture_crop_layout);
		RelativeLayout.LayoutParams relparams = (RelativeLayout.LayoutParams)captureCropLayout.getLayoutParams();
		int width = display.getWidth();		
		// The crop frame is a square three quarters of the screen width, centred horizontally,
		// with its top a third of the leftover height down; a 1080x1920 display gives an 810
		// square, a 135 left margin and a 370 top margin.
		int sideLength = (width * 3) / 4;
		relparams.height = sideLength;
		relparams.width = sideLength;
		relparams.leftMargin = (width - sideLength) / 2;
		relparams.topMargin = (display.getHeight() - sideLength) / 3;
		captureCropLayout.setLayoutParams(relparams);
		
		scanLine = findViewById(R.id.capture_scan_line);
		surfaceReady = false;
	}

	private static final String TAG = "ScanQRCodeActivity";
	private static final int RC_HANDLE_STORAGE_PHOTO = 1;
	private static final int RC_HANDLE_CAMERA_PERM = 0;	

	@Override
	protected void onResume() {
		super.onResume();
		// While an album decode runs, the preview stays hidden; onPostExecute shows it again.
		if (decodeTask == null) {
			previewView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels a running album decode and clears the shared fields, so
		// DecodeImageTask.onPostExecute finds a null decodeTask and does nothing.
		if (decodeTask != null) {
			decodeTask.cancel(true);
			decodeTask = null;
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case RC_HANDLE_STORAGE_PHOTO:
				// A decode starts only after a successful pick that carries an image Uri; a
				// cancelled picker leaves the scanner as it was.
				if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
					decodeImage(data.getData());
				}
				return; 
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 解码图片
	 * @param imageUri 图片Uri
	 */
	private void decodeImage(Uri imageUri) {	
		// The user cannot dismiss the dialog, so it stays up until onPostExecute or onPause
		// removes it.
		progressDialog = DialogUtils.createProgressDialog(this, getString(R.string.identifying));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		// decodeTask is assigned before execute, so onPostExecute finds it non-null and handles
		// the result.
		decodeTask = new DecodeImageTask(this, imageUri);
		progressDialog.show();
		decodeTask.execute();
		previewView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 处理二维码识别的结果
	 * @param text 二维码中的文本
	 */
	void handleScanResult(String text) {
		playBeepAndVibrate();
		// Only a web link closes the scanner; for any other text, the unidentified-code screen
		// opens on top of this activity.
		if (openScanResult(this, text)) {
			finish();
		}		
	}
	
	/**
	 * Returns true only for http or https URLs, which open in WebViewActivity; any other text
	 * starts UnidentifiedQRCodeActivity with the text in the "value" extra and returns false.
	 */
	public static boolean openScanResult(Context context, String result) {
		if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
			WebViewActivity.launchUrl(context, result);
			return true;
		} else {
			Intent i = new Intent(context, UnidentifiedQRCodeActivity.class);
            i.putExtra("value", result);
            context.startActivity(i);
		}
        return false;
	}

	/**
	 * 请求照相权限
	 */
	final void requestCameraPermission() {		
        ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != RC_HANDLE_CAMERA_PERM) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		Logger.info(TAG, "Received response for Camera permission request.");

		// An empty result array, which the system can deliver when the request is interrupted,
		// counts as a refusal here.
		if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Logger.info(TAG, "CAMERA permission has now been granted. Showing preview.");
			// If the surface does not exist yet, surfaceCreated starts the preview later, because
			// the permission check then passes.
			if (surfaceReady) {
				startPreview();
			}
		} else {
			permissionDenied = true;
			Logger.info(TAG, "CAMERA permission was NOT granted.");
			ToastUtils.makeTextFromResource(this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
		}
	}
	
	final void pickImageFromAlbum() {
		Intent albumIntent = new Intent(Intent.ACTION_PICK);
		// Picks from the media provider's image list; the chosen Uri comes back in
		// onActivityResult under RC_HANDLE_STORAGE_PHOTO.
		albumIntent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(albumIntent, RC_HANDLE_STORAGE_PHOTO);
	}

	private void requestCameraPermissionWithRationale() {
		// Camera permission has not been granted.
        Logger.info(TAG, "CAMERA permission has NOT been granted. Requesting permission.");

        // android.Manifest.permission.CAMERA permission is not granted. 
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            Logger.info(TAG, "Displaying camera permission rationale to provide additional context.");
            // The dialog's OK button calls requestCameraPermission through
            // PermissionRationaleClickListener.
            showPermissionRationale();
        } else {
            requestCameraPermission();
        }
	}
	
	private void showPermissionRationale() {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setMessage(R.string.permission_camera_rationale)
			.setPositiveButton(android.R.string.ok, new PermissionRationaleClickListener(this))
			.create();
		dialog.show();
	}

	private void checkCameraPermissionAndStart() {
        int rc = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
            startPreview();
        } else {
        	if (!permissionDenied) {
        		requestCameraPermissionWithRationale();
        	}
        }
	}
			
	private void startPreview() {
		SurfaceView preview = (SurfaceView)findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		try {
	        Rect previewRect = new Rect(); 
			// The crop frame's bounds, in its parent's coordinates, are passed as the scan area.
			captureCropLayout.getHitRect(previewRect);
			cameraManager.start(holder, previewRect);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, neither the beep nor the scan line is set up.
			ToastUtils.makeTextFromResource(this, R.string.open_camera_failure, Toast.LENGTH_LONG).show();
			return;
		}
		beepEnabled = true;
		AudioManager audioService = (AudioManager)getSystemService(AUDIO_SERVICE);
		// In silent or vibrate mode no beep plays, but vibration still happens.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			beepEnabled = false;
		}
		initBeep();
		startScanLineAnimation();
	}
	
	private void initBeep() {
		// Builds the player at most once and only when beeping is on; later previews reuse the
		// prepared player.
		if (!(beepEnabled && beepPlayer == null)) {
			return;
		}
		// Lets the hardware volume keys control the music stream the beep plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		beepPlayer = new MediaPlayer();
		beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		beepPlayer.setOnCompletionListener(beepCompletionListener);
		android.content.res.AssetFileDescriptor f = getResources().openRawResourceFd(R.raw.beep);
		try {
			beepPlayer.setDataSource(f.getFileDescriptor(), f.getStartOffset(), f.getLength());
			f.close();
			// Plays the beep at a tenth of full volume on both channels.
			beepPlayer.setVolume(0.1F, 0.1F);
			beepPlayer.prepare();
		} catch (IOException e) {
			// On a load or prepare failure the player is dropped, so playBeepAndVibrate skips the
			// sound but still vibrates.
			beepPlayer = null;
		}
	}
	
	private void startScanLineAnimation() {		
		scanLine.setVisibility(View.VISIBLE);
		// Moves the line from the top of its parent down to 90% of the parent's height and back,
		// taking 1.5 s each way and repeating forever.
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(1500L);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new LinearInterpolator());
		scanLine.setAnimation(animation);
	}
	
	private void playBeepAndVibrate() {
		if (beepEnabled && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {		
		// Guards against starting the camera twice for the same surface.
		if (!surfaceReady) {
			surfaceReady = true;
			checkCameraPermissionAndStart();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		// Stops the decoder and the scan line whenever the surface goes away; a new surface runs
		// the permission check and start again.
		stopCamera();
	}
	
	private void stopCamera() {
		cameraManager.stop();
		scanLine.setVisibility(View.GONE);
		scanLine.setAnimation(null);
	}
	
	/**
	 * Receives live-camera results; the bitmap argument is not used.
	 */
	public void onDecodeResult(Result rawResult, Bitmap scaleBitmap) {
        handleScanResult(rawResult.getText());
	}
}
