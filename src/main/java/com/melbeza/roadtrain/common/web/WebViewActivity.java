/*
 * Shows a web page or a file preview inside a WebView and handles everything around it: page
 * loading, links, file picking, JavaScript bridges and saving images. start and launchUrl check
 * the URL and pack it into the intent. onCreate reads the extras, builds the views and then either
 * loads the URL with a token or requests preview data over the network. The two WebView clients
 * switch the blank page, error page and progress bar, and decide which links stay in the page,
 * open a new activity or go to another app. A long press on an image creates an ImageTask that
 * ends in a save menu; pendingImageTask holds the one task in flight, and a new press or onDestroy
 * cancels it.
 */
package com.melbeza.roadtrain.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.UrlRouter;
import com.melbeza.roadtrain.common.WebJsInterface;
import com.melbeza.roadtrain.helper.PopupMenu;
import com.melbeza.roadtrain.helper.WebUtils;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.widget.ListExceptionView;
import com.melbeza.steel.libutils.net.HttpClient;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.net.ServerUrls;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.DataUrl;
import com.melbeza.steel.libutils.utils.MainThread;
import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.libutils.view.Titlebar;
import com.melbeza.steel.photoalbum.net.PhotoAlbumNetService;
import com.melbeza.steel.photoalbum.net.PhotoAlbumUrls;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;

import app.base.BaseActivity;
import app.image.codec.util.BitmapEncoder;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebViewActivity extends BaseActivity {

	private static final String TAG = "WebViewActivity";
	
	/**
	 * Request code that onActivityResult uses to send a picker result back to fileChooser.
	 */
	private static final int REQ_FILE_CHOOSER = 10000;

	WebView webView;
	ProgressBar progressBar;
	Titlebar titleBar;
	private View blankPageView;
	private ListExceptionView errorPage;

	private String url;
	private String title;
	private boolean hasTitleExtra;
	private ShareOptions shareOptions;
	private ChromeClient chromeClient;
	/**
	 * Set in onShowFileChooser. It is cleared once onActivityResult delivers the result, or
	 * completed as cancelled in onDestroy so the page's callback is never left waiting.
	 */
	private FileChooserCallback fileChooser;

	/**
	 * Set in onCreate for both preview actions. It stops page titles from replacing the title bar
	 * text and changes what reloadPage does.
	 */
	private boolean isFilePreview;
	String previewParams;
	NativeCallback nativeCallback;

	/**
	 * Asked about non-web URLs before they are turned into an external intent.
	 */
	private UrlRouter urlInterceptor = new DefaultUrlHandler(this);

	/**
	 * The one long-press image fetch still in flight. startImageFetch replaces it and
	 * cancelPendingImageTask clears it.
	 */
	ImageTask pendingImageTask;
	/**
	 * True while hideProgressTask is queued on progressBar, so the next progress update knows it
	 * must remove it.
	 */
	boolean progressHidePending;
	private Runnable hideProgressTask = new HideProgressRunnable(this);
	
	/**
	 * Queues a GET on the shared HTTP client and returns the Call so the caller can cancel the
	 * download later.
	 */
	private Call fetchBitmap(String url, final ValueCallback<Bitmap> callback) {
		Call request = HttpClient.getClient().newCall(new Request.Builder()
                .url(url).build());
		request.enqueue(new BitmapCallback(this, callback));
		return request;
	}

	/**
	 * Checks the timeout both before and after the base64 encoding, because the task can be
	 * cancelled while encoding runs. A null bitmap still posts a null result, so the main-thread
	 * runnable always runs unless the task timed out.
	 */
	void encodeAndPost(Bitmap bitmap, ImageTask imageTask, String imageUrl) {
		String encodedImage;
		if (bitmap == null) {
			encodedImage = null;
		} else {
			if (imageTask.isTimedOut()) {
				return;
			}
			encodedImage = BitmapEncoder.toBase64(bitmap);
		}
		if (imageTask.isTimedOut()) {
			return;
		}
		MainThread.getMainHandler().post(new RecognizeResultRunnable(this, imageTask, encodedImage, imageUrl));
	}

	/**
	 * Only the URL is required and showMoreButton defaults to true; start copies each field into
	 * an intent extra.
	 */
	public static class LaunchParams {
		private final String url;
		private boolean showMoreButton = true;
		private String title;
		private ShareOptions shareOptions;
		private int rightButtonResId;

		public LaunchParams(String url) {
			this.url = url;
		}
	}

	private class ChromeClient extends WebChromeClient {
		

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the blank placeholder once progress passes 15, unless the error page is
            // visible, so that the error view stays covered.
            if (newProgress > 15 && !isErrorPageShown()) {
				hideBlankPage();
				
			}

			progressBar.setProgress(newProgress);

			// A new progress event, for example from a reload after reaching 100, removes the
			// queued hide so the bar stays on screen.
			if (progressHidePending) {
                progressBar.removeCallbacks(hideProgressTask);
				progressHidePending = false;
			}

			// Hides the bar 300 ms after loading completes.
			if (newProgress == 100) {
				progressBar.postDelayed(hideProgressTask, 300);
				progressHidePending = true;
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// An explicit title extra, or file-preview mode, keeps the fixed title.
			if (!isFilePreview && !hasTitleExtra) {
				titleBar.setTitle(title);
			}
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
		                                 FileChooserParams fileChooserParams) {
			// A new chooser is made for each request. Returning true tells WebView that
			// filePathCallback will get its answer later, through onActivityResult.
			FileChooser chooser = new FileChooser(WebViewActivity.this, REQ_FILE_CHOOSER);
			fileChooser = chooser;
			chooser.showChooser(filePathCallback, fileChooserParams);
			return true;
		}

	}

	private class PageClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Also hides the blank page for pages that finish without ever reporting progress
			// above 15.
			if (!isErrorPageShown()) {
				hideBlankPage();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// showErrorPage also makes the blank page visible again, behind the error view.
			showErrorPage();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			Log.i(TAG, "onLoadResource: url=" + url);
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {

			// Web URLs load in this WebView unless their query has newpage=true, in which case
			// newpage is removed and the URL opens in a new activity.
			if (Patterns.WEB_URL.matcher(targetUrl).matches()) {
				Uri uri = Uri.parse(targetUrl);
				if (uri != null && uri.getBooleanQueryParameter("newpage", false)) {
					StringBuilder sb = new StringBuilder();
					String query = uri.getQuery();
					//去掉url中newpage字段
					int index = query.indexOf("newpage");
					int end = query.indexOf("&", index);
					if (index != 0) {
						sb.append(query.substring(0, index));
					}
					if(end != -1) {
						sb.append(query.substring(end + 1, query.length()));
					}
					String url;
					if (!TextUtils.isEmpty(query)) {
						// The stripped query text replaces the old query inside the full URL, and
						// returning true stops this WebView from loading the link.
						url = targetUrl.replace(query, sb.toString());
					} else {
						url = targetUrl;
					}
					launchUrl(WebViewActivity.this, url);
					return true;
				}
				// Returning false lets the WebView load the link itself.
				return false;
			} else {
				Uri uri = Uri.parse(targetUrl);
				// Share links are consumed here and never loaded.
				if (isShareUri(uri)) {
					return true;
				}
				Context context = view.getContext();
				if (urlInterceptor.handleUri(context, uri)) {
					return true;
				}

                Intent intent;
                try {
                    // Parses intent: URIs and plain schemes into an Intent; a URI that cannot be
                    // parsed falls back to the WebView.
                    intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    Log.w("Browser", "Bad URI " + targetUrl + ": " + e.getMessage());
                    return false;
                }
                // The BROWSABLE category and cleared component and selector limit the launch to
                // apps that accept browsable links, not a component named inside the URI.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                try {
                    // startActivityIfNeeded returns false when this activity itself would handle
                    // the intent. Errors such as having no matching app are ignored, and the
                    // method goes on to return false.
                    if (startActivityIfNeeded(intent, -1)) {
						return true;
					}
				} catch (Exception ignored) {
					// ignore if the url can't be handled by any app in the system
				}
				
			}
            return false;
		}
	}

	private boolean isShareUri(Uri uri) {
		String scheme = uri.getScheme();
		String host = uri.getHost();
		// Remember that the url is case-sensitive
		List<String> segments = uri.getPathSegments();
		return segments != null && segments.size() > 0 && TextUtils.equals("wuageseller", scheme)
				&& TextUtils.equals(host, "hrd") && TextUtils.equals(segments.get(0), "share");
	}

	/**
	 * Checks existence again after each failed mkdirs, because mkdirs returns false when the
	 * directory already exists, for example if it was created at the same moment; creation is
	 * tried at most twice.
	 */
	private boolean ensureDirectory(File directory) {
		return directory.exists() || directory.mkdirs() || directory.exists() || directory.mkdirs();
	}

	/**
	 * Accepts null and swallows IOException, so it can be used in finally blocks.
	 */
	static void closeQuietly(Closeable target) {
		if (target != null) {
			try {
				target.close();
			} catch (IOException ignored) {
				// ignore
			}
		}
	}

	/**
	 * Shows the toast directly on the main thread; from any other thread it posts a ToastRunnable
	 * to the main handler.
	 */
	void showToast(String message) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			ToastUtils.showText(this, message, Toast.LENGTH_SHORT);
		} else {
			MainThread.getMainHandler().post(new ToastRunnable(this, message));
		}
	}

	void showToastResId(int resId) {
		showToast(getString(resId));
	}

	public interface NativeCallback {
		void onCallNative(String action, String params);
	}

	/**
	 * On KitKat and newer melbezaAppShareInfo returns at once; only older versions post a
	 * ShareInfoRunnable.
	 */
	class JsShareBridge extends WebJsInterface {

		JsShareBridge() {
			super(WebViewActivity.this);
		}

		@JavascriptInterface
		public void melbezaAppShareInfo(String shareInfo) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				return;
			}

			MainThread.post(new ShareInfoRunnable(this));
		}
	}

	/**
	 * Tracks one long-press image from download to menu. state is volatile so that a change to
	 * timed out, made by cancelPendingImageTask, is seen by isTimedOut checks that run on other
	 * threads.
	 */
	static class ImageTask {
		Runnable timeoutTask;
		PopupMenu saveDialog;
		Call downloadCall;
		String base64;
		volatile int state = STATE_NORMAL;

		private static final int STATE_NORMAL = 0;
		private static final int STATE_SAVING = 1;
		private static final int STATE_TIMED_OUT = 2;

		private ImageTask() {
		}

		/**
		 * Cancels the download call.
		 */
		void cancelDownload() {
			// Setting the call to null makes a repeated cancel do nothing.
			if (downloadCall != null) {
				downloadCall.cancel();
				downloadCall = null;
			}
		}

		boolean isTimedOut() {
			return state == STATE_TIMED_OUT;
		}

		boolean isSaving() {
			return state == STATE_SAVING;
		}
	}

	/**
	 * Copies the stream in 4 KB chunks and closes both streams on every path, including the input.
	 * After an IOException it deletes the partial file; it returns true only after a full write
	 * and flush.
	 */
	private boolean writeStreamToFile(InputStream inputStream, File file) {
		if (!ensureDirectory(file.getParentFile())) {
			Log.e(TAG, "creating parent dir failure");
			return false;
		}

		BufferedOutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
			return true;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "open file error", e);
		} catch (IOException e) {
			Log.e(TAG, "save file fail", e);
			if (file.exists() && !file.delete()) {
				Log.e(TAG, "remove file fail");
			}
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
		return false;
	}

	/**
	 * Unlike writeStreamToFile, it goes on after failing to create the directory and lets
	 * FileOutputStream report the failure. The byte array needs no closing.
	 */
	private boolean saveBytesToFile(byte[] data, File file) {
		if (!ensureDirectory(file.getParentFile())) {
			Log.e(TAG, "saveDataToFile: creating parent dir failure");
		}

		BufferedOutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			outputStream.write(data);
			outputStream.flush();
			return true;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "saveDataToFile: open file error", e);
		} catch (IOException e) {
			Log.e(TAG, "saveDataToFile: save file fail", e);
			if (file.exists() && !file.delete()) {
				Log.e(TAG, "saveDataToFile: remove file fail");
			}
		} finally {
			closeQuietly(outputStream);
		}
		return false;
	}

	/**
	 * Takes the extension from Content-Type first and from the URL second, for example image/jpeg
	 * gives "<cache name>.jpg". If neither gives one, the name has no extension.
	 */
	private static String buildFileName(Response response, String imageUrl) {
		String mimeType = response.header("Content-Type");
		String extension = null;
		if (!TextUtils.isEmpty(mimeType)) {
			extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		}
		if (TextUtils.isEmpty(extension)) {
			extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
		}
		String fileName = ImageCachePaths.cacheName(imageUrl, "");
		if (!TextUtils.isEmpty(extension)) {
			fileName += "." + extension;
		}
		return fileName;
	}

	/**
	 * The media-scanner broadcast lets the saved file show up in the system gallery before the
	 * success toast appears.
	 */
	void notifyFileSaved(File savedFile) {
		Uri uri = Uri.fromFile(savedFile);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		showToastResId(R.string.saved_to_system_album);
	}

	/**
	 * Requests the preview asynchronously with the user's login key; callers pass the activity URL
	 * as params.
	 */
	private void loadFilePreview(String params) {
		RetrofitClient.getService(ImNetService.class).getFilePreView(ServerUrls.previewUrl,
                params, AccountHelper.getInstance(getApplicationContext()).getLoginKey())
				.enqueue(new FilePreviewCallback(this));
	}

	private void loadImageUrls(String params) {
		RetrofitClient.getService(PhotoAlbumNetService.class)
				.getImageUrls(PhotoAlbumUrls.IMAGE_URLS, params).enqueue(new ImageUrlsCallback(this));
	}

	private void downloadImageAsync(String imageUrl) {
		new ImageDownloadTask(this, imageUrl).execute();
	}

	/**
	 * Decodes a data URL into a file in the image cache, named from the URL, using the MIME type's
	 * extension or "png" by default. It returns null for a malformed data URL or a failed write.
	 */
	File downloadImageFile(String imageUrl) {
		try {
			DataUrl dataUrl = new DataUrl(imageUrl);
			String mimeType = dataUrl.mimeType();
			String extension = null;
			if (!TextUtils.isEmpty(mimeType)) {
				extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
			}
			if (TextUtils.isEmpty(extension)) {
				extension = "png";
			}
			String fileName = ImageCachePaths.cacheName(imageUrl, "") + "." + extension;
			File target = new File(ImageCachePaths.cacheDir, fileName);
			if (saveBytesToFile(dataUrl.decode(), target)) {
				return target;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Data URLs are decoded locally; any other URL is downloaded.
	 */
	final void saveImage(String imageUrl) {
		if (DataUrl.isDataUrl(imageUrl)) {
			downloadImageAsync(imageUrl);
		} else {
			fetchRemoteImage(imageUrl);
		}
	}

	private void fetchRemoteImage(String imageUrl) {
		HttpClient.getClient().newCall(new Request.Builder()
                .url(imageUrl).build())
                .enqueue(new FileDownloadCallback(this, imageUrl));
	}

	/**
	 * Cancels any earlier task first. Data URLs are decoded right away: base64 is set only when
	 * the bytes decode to a bitmap, which adds the QR option. A malformed data URL still gets a
	 * menu with only the save item.
	 */
	private void saveOrRecognizeImage(String imageUrl) {
		cancelPendingImageTask();

		if (DataUrl.isDataUrl(imageUrl)) {
			try {
				String base64 = null;
				DataUrl dataUrl = new DataUrl(imageUrl);
				byte[] dataBytes = dataUrl.decode();
				Bitmap bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
				if (bitmap != null) {
					base64 = BitmapEncoder.toBase64(bitmap);
				}
				showSaveMenu(new ImageTask(), imageUrl, base64);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				showSaveMenu(new ImageTask(), imageUrl, null);
			}
		} else {
			startImageFetch(imageUrl);
		}
	}

	/**
	 * The 1000 ms timeout runs on the main handler. Recording the task in pendingImageTask lets a
	 * later long press or onDestroy cancel both the timeout and the download.
	 */
	private void startImageFetch(final String imageUrl) {
		final ImageTask imageTask = new ImageTask();
		imageTask.downloadCall = fetchBitmap(imageUrl, new ImageFetchCallback(this, imageTask, imageUrl));

		imageTask.timeoutTask = new ImageFetchTimeout(this, imageTask,  imageUrl);
		MainThread.getMainHandler().postDelayed(imageTask.timeoutTask, 1000);
		pendingImageTask = imageTask;
	}

	/**
	 * Marking the task as timed out makes encodeAndPost drop any late result, even if the download
	 * has already finished.
	 */
	private void cancelPendingImageTask() {
		if (pendingImageTask != null) {
            MainThread.getMainHandler().removeCallbacks(pendingImageTask.timeoutTask);
			pendingImageTask.state = ImageTask.STATE_TIMED_OUT;
			pendingImageTask.cancelDownload();
			pendingImageTask = null;
		}
	}

	private boolean isErrorPageShown() {
		return errorPage.getVisibility() == View.VISIBLE;
	}

    /**
     * 展示保存菜单
     */
	void showSaveMenu(ImageTask imageTask, final String imageUrl, String base64) {
		PopupMenu.PopupMenuBuilder builder = new PopupMenu.PopupMenuBuilder(WebViewActivity.this)
				.addItem(R.string.save_image, R.string.save_image);

		// 如果是二维码还增加一个识别二维码菜单
		if (base64 != null) {
            imageTask.base64 = base64;
			builder.addItem(R.string.recognize_qrcode, R.string.recognize_qrcode);
		}

		PopupMenu dialog = builder
                .setIndexListener(new SaveDialogListener(this, imageUrl, imageTask))
				.build();

		imageTask.state = ImageTask.STATE_SAVING;
		imageTask.saveDialog = dialog;
		dialog.setOnDismissListener(new ActionSheetListener(this, imageTask));
		dialog.show();
	}

	/**
	 * A missing body or a failed write shows the failure toast; otherwise the file is announced to
	 * the media scanner.
	 */
	void saveResponseImage(Response response, String imageUrl) {
		File saveFile = new File(ImageCachePaths.cacheDir, buildFileName(response, imageUrl));
		InputStream inputStream = null;
		ResponseBody body = response.body();
		if (body != null) {
			inputStream = body.byteStream();
		}

		if (inputStream == null || !writeStreamToFile(inputStream, saveFile)) {
			onSaveImageFailed();
			return;
		}

		notifyFileSaved(saveFile);
	}

	final void onSaveImageFailed() {
		showToastResId(R.string.saving_image_failure);
	}

	/**
	 * Reacts only to image hits; for those, getExtra holds the image URL.
	 */
	final void onImageLongPress() {
		WebView.HitTestResult result = webView.getHitTestResult();
		if (result == null) {
			return;
		}

		if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
			saveOrRecognizeImage(result.getExtra());
		}
	}

	/**
	 * Must run after setContentView. It turns on JavaScript, DOM storage, databases and app cache,
	 * with their paths in the app's private directories, and sets the geolocation database path
	 * only below API 24.
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setEnableSmoothTransition(true);
        //设置地址位置信息
		settings.setGeolocationEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCachePath(getDir("appcache", 0).getPath());
		settings.setDatabasePath(getDir("databases", 0).getPath());
		if (Build.VERSION.SDK_INT < 24) {
			settings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
		}
        //添加UA
        String userAgent = settings.getUserAgentString();
        // Adds the app version to the default user agent so pages can tell they are running inside
        // this app.
        settings.setUserAgentString(userAgent + " WAGRoadTrain/" + AppInfoUtil.getAppVersionName(this));


		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		} else {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and newer, HTTP resources are never loaded into HTTPS pages.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

        webView.setWebViewClient(new PageClient());
		chromeClient = new ChromeClient();
		webView.setWebChromeClient(chromeClient);

		webView.setOnLongClickListener(new LongClickListener(this));
		webView.setHapticFeedbackEnabled(false);
		// Page JavaScript sees this object as window.nativecallback.
		webView.addJavascriptInterface(new NativeCallbackBridge(), "nativecallback");

		WebUtils.bindJsBridge(webView, new JsShareBridge());
	}

	/**
	 * WebView calls its methods from JavaScript on a thread it owns, not the main thread. "reset"
	 * shows a toast and finishes the activity, and every action is also passed to nativeCallback
	 * when it is set.
	 */
	public class NativeCallbackBridge {

		@JavascriptInterface
		public void callNative(String action) {
            if ("reset".equals(action)) {
                ToastUtils.show(WebViewActivity.this, "修改密码成功");
                finish();
            }
			if (nativeCallback != null) {
				nativeCallback.onCallNative(action, null);
			}
		}
	}

	/**
	 * Also sets up the WebView, progress bar, blank page and error page, so every view field is
	 * null until this runs. In the URL, show_more=false hides the right text and can_back=true
	 * swaps the close icon for a back button.
	 */
	private void initTitleBar() {
		titleBar = (Titlebar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.close);
		titleBar.setRightTextColor(R.color.textColorButton);

		if (TextUtils.isEmpty(title)) {
			titleBar.setTitle(R.string.loading);
		} else {
			titleBar.setTitle(title);
		}
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (!uri.getBooleanQueryParameter("show_more", true)) {
				titleBar.setRightTextVisibility(View.GONE);
			}
			if (uri.getBooleanQueryParameter("can_back", false)) {
                titleBar.setLeftImageResource(R.drawable.back);
                titleBar.setBackClickListener(new BackClickListener(this));
			}
		}

		initWebView();

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		blankPageView = findViewById(R.id.blank_page);
		errorPage = (ListExceptionView) findViewById(R.id.error_page);
        errorPage.setRefreshListener(new RefreshListener(this));
	}

	/**
	 * Opens a URL with default options.
	 */
	public static void launchUrl(Context context, String url) {
		start(context, new LaunchParams(url));
	}

	public static void start(Context context, LaunchParams params) {
        String url = params.url;
        if (TextUtils.isEmpty(url)) {
			Log.e(TAG, "startWebViewActivity: the url is empty");
			return;
		}

		if (!url.contains("://")) {
			url = "http://" + url;
		}

		Uri uri = Uri.parse(url);
		if (uri.getHost() == null) {
			Log.e(TAG, "startWebViewActivity: the url has no host. url=" + url);
			return;
		}

		Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
		intent.putExtra("more_view_statue", params.showMoreButton);
		if (!TextUtils.isEmpty(params.title)) {
			intent.putExtra("title", params.title);
		}
		if (params.shareOptions != null) {
			intent.putExtra("share_options", params.shareOptions);
		}
        // Title bar right button
		if (params.rightButtonResId != 0) {
			intent.putExtra("title_right_button_image_res_id", params.rightButtonResId);
		}
        // Activity Flag
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

    /**
     * 重新加载页面
     */
    public void reloadPage() {
		// File previews with no previewParams request the preview again, because reload would not
		// repeat that request.
		if (isFilePreview && TextUtils.isEmpty(previewParams)) {
			loadFilePreview(url);
		} else {
			webView.reload();
		}
	}
	
	@Override
	protected void initSwipeLayout(int layoutId) {
	    // Do nothing
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the file chooser's result is handled here; the chooser is cleared so a repeated
		// result is ignored.
		switch (requestCode) {
			case REQ_FILE_CHOOSER:
				if (fileChooser != null) {
					fileChooser.onResult(resultCode, data);
					fileChooser = null;
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Goes back through page history before leaving the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSwipeEnabled(false);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		String action = intent.getAction();

		title = intent.getStringExtra("title");
		hasTitleExtra = !TextUtils.isEmpty(title);

		// A URL is required unless the action is hrd_file_preview, which loads from hrd_params
		// instead; finishing before setContentView skips all view setup.
		if (TextUtils.isEmpty(url) && !"hrd_file_preview".equals(action)) {
			finish();
			return;
		}

		shareOptions = intent.getParcelableExtra("share_options");

		setContentView(R.layout.activity_webview);

		initTitleBar();

		// For file_preview the URL itself serves as the preview request parameters.
		if (!TextUtils.isEmpty(action) && action.equals("file_preview")) {
			isFilePreview = true;
            loadFilePreview(url);
		} else if (!TextUtils.isEmpty(action) && action.equals("hrd_file_preview")) {
			isFilePreview = true;
			loadImageUrls(intent.getStringExtra("hrd_params"));
		} else {
            WebUtils.loadUrlWithToken(webView, url);
		}

		boolean showMore = intent.getBooleanExtra("more_view_statue", true);
		// Hides the right text when there is no URL or the caller turned it off, on top of the
		// check in initTitleBar.
		if (TextUtils.isEmpty(url) || !showMore) {
            titleBar.setRightTextVisibility(View.GONE);
		}
		int rightBtnResId = intent.getIntExtra("title_right_button_image_res_id", 0);
		// An invalid resource id is logged and the default title bar is kept.
		if (rightBtnResId != 0) {
			try {
                titleBar.setTitleRightImage(rightBtnResId);
			} catch (Resources.NotFoundException ex) {
				Log.e(TAG, "onCreate: resource not found, resId=" + rightBtnResId, ex);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the image task and answers any open chooser with result 0, which is
		// RESULT_CANCELED. The WebView is detached from its parent before destroy.
		cancelPendingImageTask();

		if (fileChooser != null && !fileChooser.isCompleted()) {
			fileChooser.onResult(0, null);
			fileChooser = null;
		}

		if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView together with the activity.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	private void hideBlankPage() {
		blankPageView.setVisibility(View.GONE);
	}

	final void hideErrorPage() {
		errorPage.setVisibility(View.GONE);
	}

	/**
	 * Showing the blank page as well keeps the page content hidden, and callers of hideBlankPage
	 * skip it while this error view is visible.
	 */
	final void showErrorPage() {
		errorPage.setVisibility(View.VISIBLE);
		blankPageView.setVisibility(View.VISIBLE);
		errorPage.showNetError();
	}

}
