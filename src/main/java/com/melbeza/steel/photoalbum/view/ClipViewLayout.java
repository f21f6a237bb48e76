/*
 * Loads an image, scales it to cover a centred square frame and lets one finger drag it under a
 * shade that dims everything outside the frame. getCroppedFile renders exactly what lies under the
 * frame into a JPEG file. The matrix is the only placement state. fitToFrame rebuilds it whenever
 * the image or the view size changes, and touch moves add to it. Both onDraw and getCroppedFile
 * draw through the matrix, so the saved crop matches what the screen shows.
 */
package com.melbeza.steel.photoalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.melbeza.steel.libutils.utils.BitmapUtils;
import com.melbeza.steel.libutils.utils.FileUtils;
import com.melbeza.steel.photoalbum.avatar.CameraHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop view: shows an image under a square frame in its middle. The image first covers the
 * frame and can be dragged under it; the framed square is what getCroppedFile saves.
 */
public class ClipViewLayout extends View {

    /**
     * Bitmap-to-view placement: fitToFrame replaces it, and dragging adds translations to it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The uri is a file path, with or without the file scheme.
     */
    public void setImageSrc(Uri uri) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Decoded with the screen's pixel size passed as the target bounds.
        bitmap = BitmapUtils.decodeBitmap(uri.getPath(), metrics.widthPixels, metrics.heightPixels, true, true);
        // Fitting here and in onSizeChanged covers either order. Before the first layout the frame
        // is empty and fitToFrame returns, and the later size change fits the image. A new image
        // also drops any earlier drag offset.
        fitToFrame();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The frame is the largest centred square that fits the shorter side minus 32 dp. For
        // example, 1080x1920 at density 3 gives side 984 and frame (48, 468, 1032, 1452).
        float side = Math.min(w, h) - 32 * getResources().getDisplayMetrics().density;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides at least as big as the frame's, and the image is then
        // centred on the frame. For example, an 800x600 bitmap on the 984 frame gets scale
        // max(1.23, 1.64) = 1.64, size 1312x984 and offset (-116, 468).
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
            frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        // Four strips above, below, left and right of the frame shade everything but the frame, so
        // the framed part of the image stays undimmed.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // Stored on every event, DOWN included, so the first move measures from where the finger
        // went down rather than from the end of the previous drag.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Saves the framed square as a JPEG in the camera's cache folder. Null when there is no image
     * or it cannot be written.
     */
    public File getCroppedFile() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The output has the frame's on-screen pixel size, not the source image's resolution.
        Bitmap cropped = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // Shifting by the frame's corner puts that corner at (0, 0), so the same matrix draws the
        // framed part of the image into the new bitmap exactly as on screen.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, paint);
        // The millisecond time in the name gives each crop its own file.
        File file = new File(CameraHelper.CACHE_DIR, System.currentTimeMillis() + "_crop.jpg");
        FileUtils.ensureParentDir(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after the return or the catch, so the temporary bitmap is released whether
            // writing succeeded or not; by then the file already holds the JPEG.
            cropped.recycle();
        }
    }
}
