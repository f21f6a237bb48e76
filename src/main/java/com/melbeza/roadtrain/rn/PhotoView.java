/*
 * Shows one remote image scaled to fit the view and draws red rings over it: markers supplied by
 * JS in image pixels, and points added by taps in view pixels. Both lists meet the image through
 * baseScale and the image's on-screen bounds: a marker goes to view space as left + x * baseScale,
 * a tap point goes back to image space as (x - left) / baseScale. onDraw refreshes baseScale
 * before every frame. The gesture listener is expected to use the two hit tests and notifyTap,
 * which reports the whole tap list at once.
 */
package com.melbeza.roadtrain.rn;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片标注：整张图片显示，可拖动；点在图片上加一个红圈标记并发送 onTap。
 * Points are kept in view coordinates without the pan; JS sees image pixels ({x, y}).
 */
public class PhotoView extends SimpleDraweeView {
    /**
     * Applied to the canvas before the image and every ring, so all of them move together; nothing
     * shown here changes it from identity.
     */
    final Matrix displayMatrix = new Matrix();
    /** Image pixels to view pixels; 0 until the image is known. */
    float baseScale;
    /** The points marked by taps. */
    final List<PointF> points = new ArrayList<>();
    /**
     * Loaded image; only its width is read, and baseScale keeps its old value while this is null
     * or zero wide.
     */
    ImageInfo finalImage;
    /** The marks given by JS (coordinateArray), in image pixels. */
    private final List<PointF> markers = new ArrayList<>();
    /**
     * Used both as the drawn ring radius and as the hit tolerance, so a larger ring is also easier
     * to hit; it is 0 until JS sets it.
     */
    private float redRadius;
    private final GestureDetector gestureDetector;
    /**
     * Set to a red 3 px outline in the constructor, so marks are rings, not filled dots.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoView(ThemedReactContext context) {
        super(context);
        // FIT_CENTER keeps the aspect ratio, which is why a single baseScale serves both x and y.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new ImageGestureListener(this));
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setSource(String url) {
        // Passing the current controller as the old one lets Fresco reuse it instead of building a
        // fresh one on each source change.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setControllerListener(new FinalImageListener(this))
                .setOldController(getController())
                .build());
    }

    public void setRedRadius(float radius) {
        redRadius = radius;
        invalidate();
    }

    public void setCoordinateArray(ReadableArray coordinateArray) {
        // The JS array replaces the markers as a whole; each entry must carry numeric x and y.
        markers.clear();
        for (int i = 0; i < coordinateArray.size(); i++) {
            ReadableMap point = coordinateArray.getMap(i);
            markers.add(new PointF((float) point.getDouble("x"), (float) point.getDouble("y")));
        }
        invalidate();
    }

    void updateMatrix() {
        // Example: a 2000 px wide image shown in 1000 px wide bounds gives baseScale 0.5.
        if (finalImage != null && finalImage.getWidth() > 0) {
            baseScale = imageBounds().width() / finalImage.getWidth();
        }
    }

    boolean isOverlayHit(float x, float y) {
        for (PointF point : points) {
            // A tap counts as a hit when its distance to any point is at most redRadius; the first
            // hit ends the loop, and an empty list gives false.
            if (Math.hypot(point.x - x, point.y - y) <= redRadius) {
                return true;
            }
        }
        return false;
    }

    boolean isMarkerHit(float x, float y) {
        RectF bounds = imageBounds();
        for (PointF marker : markers) {
            // Markers are converted to view pixels before the distance test. Example: left 40,
            // marker x 200, baseScale 0.5 gives view x 140.
            if (Math.hypot(bounds.left + marker.x * baseScale - x, bounds.top + marker.y * baseScale - y) <= redRadius) {
                return true;
            }
        }
        return false;
    }

    /** Sends the tap-marked points to JS as onTap {coordinateArray: [{x, y}]}. */
    void notifyTap() {
        // Every stored point is sent on each call, not only the newest one.
        RectF bounds = imageBounds();
        WritableArray coordinates = Arguments.createArray();
        for (PointF point : points) {
            WritableMap coordinate = Arguments.createMap();
            // Reverses the marker mapping. Example: left 40, point x 140, baseScale 0.5 gives
            // image x 200.
            coordinate.putDouble("x", (point.x - bounds.left) / baseScale);
            coordinate.putDouble("y", (point.y - bounds.top) / baseScale);
            coordinates.pushMap(coordinate);
        }
        WritableMap event = Arguments.createMap();
        event.putArray("coordinateArray", coordinates);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onTap", event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, including ACTION_DOWN, keeps the rest of each gesture
        // coming to this view, so the detector sees complete sequences.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every frame, because the image bounds may change after a layout or once
        // the image has loaded.
        updateMatrix();
        canvas.save();
        canvas.concat(displayMatrix);
        // The image is drawn first so that the rings painted after it sit on top.
        super.onDraw(canvas);
        RectF bounds = imageBounds();
        for (PointF marker : markers) {
            canvas.drawCircle(bounds.left + marker.x * baseScale, bounds.top + marker.y * baseScale, redRadius, paint);
        }
        for (PointF point : points) {
            canvas.drawCircle(point.x, point.y, redRadius, paint);
        }
        // Undoes save and concat, so displayMatrix does not leak into later drawing on the same
        // canvas.
        canvas.restore();
    }

    /**
     * A new RectF is filled from the hierarchy on every call, which gives the rectangle the scaled
     * image currently occupies in the view.
     */
    private RectF imageBounds() {
        RectF bounds = new RectF();
        getHierarchy().getActualImageBounds(bounds);
        return bounds;
    }
}
