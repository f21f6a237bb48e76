/*
 * Runs a scan loop that handles one frame at a time. start opens the default camera, shows the
 * preview and arms a one-shot preview callback. Each delivered frame is decoded on a single
 * background thread, and the main thread then either reports the result or re-arms the callback
 * for the next frame. Because the callback is one-shot, at most one frame is in flight, so the
 * shared MultiFormatReader is never used by two decodes at once.
 */
package app.camera.scan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the back camera on a preview surface and decodes its frames, inside the crop rectangle,
 * until one holds a code; the result is called back on the main thread.
 */
public class BarcodeDecoder implements Camera.PreviewCallback {

	public interface DecodeCallback {
		void onResult(Result result);
	}

	private final Context context;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final DecodeCallback callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService decodeThread = Executors.newSingleThreadExecutor();
	private Camera camera;
	private Rect cropRect;

	public BarcodeDecoder(Context context, Collection<BarcodeFormat> formats, String characterSet, DecodeCallback callback) {
		this.context = context;
		this.callback = callback;
		// POSSIBLE_FORMATS limits which decoders the reader tries. CHARACTER_SET is added only
		// when one is given, so null leaves the reader's default.
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	/**
	 * @param cropRect the scan frame in the coordinates of the full-screen, portrait preview
	 */
	public void start(SurfaceHolder holder, Rect cropRect) throws IOException {
		// Copied so that later changes to the caller's Rect cannot move the scan area while a
		// frame is being decoded.
		this.cropRect = new Rect(cropRect);
		camera = Camera.open();
		// The sensor lies landscape; the preview is shown portrait.
		camera.setDisplayOrientation(90);
		camera.setPreviewDisplay(holder);
		camera.startPreview();
		// One-shot means the camera delivers a single frame and then drops the callback until it
		// is set again.
		camera.setOneShotPreviewCallback(this);
	}

	public void stop() {
		if (camera == null) {
			return;
		}
		camera.setOneShotPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
		// Read here, while the delivering camera is still open, so the background thread never
		// calls into the Camera.
		final Camera.Size size = frameCamera.getParameters().getPreviewSize();
		decodeThread.execute(new Runnable() {
			@Override
			public void run() {
				decode(data, size.width, size.height, frameCamera);
			}
		});
	}

	private void decode(byte[] data, int width, int height, final Camera frameCamera) {
		// Screen (portrait) to frame (landscape, turned a quarter): screen y runs along frame x,
		// screen x runs back along frame y.
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		// E.g. a 1080×1920 screen, a 1280×720 frame and crop (240, 480, 840, 1080) give frame
		// (320, 160, 720, 560). Multiplying before dividing keeps the integer result from
		// truncating, which dividing first would do.
		Rect frame = new Rect(cropRect.top * width / screen.heightPixels,
				(screen.widthPixels - cropRect.right) * height / screen.widthPixels,
				cropRect.bottom * width / screen.heightPixels,
				(screen.widthPixels - cropRect.left) * height / screen.widthPixels);
		final Result result = decodeFrame(data, width, height, frame);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A frame from before stop() is dropped.
				if (camera != frameCamera) {
					return;
				}
				if (result != null) {
					callback.onResult(result);
				} else {
					// No code was found, so the next frame is requested. After a result the
					// callback is not re-armed, so scanning stops there.
					camera.setOneShotPreviewCallback(BarcodeDecoder.this);
				}
			}
		});
	}

	private Result decodeFrame(byte[] data, int width, int height, Rect frame) {
		// intersect clips frame to the image in place and returns false when there is no overlap,
		// in which case there is nothing to decode.
		if (!frame.intersect(0, 0, width, height)) {
			return null;
		}
		// The luminance plane comes first in the preview bytes, so the crop reads straight from
		// data in frame coordinates. The false argument means no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				frame.left, frame.top, frame.width(), frame.height(), false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after both success and failure, so the next frame always starts from a reset
			// reader.
			reader.reset();
		}
	}
}
