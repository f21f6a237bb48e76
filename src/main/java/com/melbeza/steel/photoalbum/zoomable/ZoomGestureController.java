/*
 * Keeps the zoom matrix for ZoomableDraweeView and feeds it from a GestureHelper. onTouchEvent
 * runs the helper, whose onMove callback scales and moves the matrix; limit then clamps it and
 * redraws the view. The changed flag is cleared before each event and set by onMove, so the view
 * learns whether that event altered the image.
 */
package com.melbeza.steel.photoalbum.zoomable;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.melbeza.steel.photoalbum.gesture.GestureHelper;

/**
 * 缩放手势: 两指缩放并移动, 放大后单指移动. 图片不小于原大, 也不移出视图.
 */
public class ZoomGestureController implements GestureHelper.GestureListener {
    private final GestureHelper gestureHelper = GestureHelper.create();
    private final Matrix transform = new Matrix();
    /**
     * Scratch copy of the matrix: getScale fills it, and limit edits those same values and writes
     * them back, so limit must call getScale first.
     */
    private final float[] values = new float[9];
    private final ZoomableDraweeView view;
    private boolean changed;

    public interface OnZoomStartListener {
        void onZoomStart();
    }

    ZoomGestureController(ZoomableDraweeView view) {
        this.view = view;
        gestureHelper.setListener(this);
    }

    /**
     * Returns whether this event zoomed or moved the image.
     */
    boolean onTouchEvent(MotionEvent event) {
        changed = false;
        gestureHelper.onTouchEvent(event);
        return changed;
    }

    Matrix getTransform() {
        return transform;
    }

    float getScale() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale about the point (x, y) of the view; 1 shows the whole image again.
     */
    void zoomTo(float scale, float x, float y) {
        // Replaces the whole matrix rather than adding to it. For example, zoomTo(2, 300, 400)
        // gives scale 2 with translation (-300, -400) before clamping.
        transform.setScale(scale, scale, x, y);
        limit();
    }

    @Override
    public void onStart(GestureHelper helper) {
    }

    /**
     * Two pointers zoom and move; one pointer moves the image only while it is zoomed.
     */
    @Override
    public void onMove(GestureHelper helper) {
        // At scale 1 a single finger is ignored, which leaves the touch free for the parent.
        if (helper.getTracker().getActiveCount() > 1 || getScale() > 1f) {
            float scale = helper.getScale();
            // Scales about the previous centre, then shifts by how far the centre moved, so the
            // pinch follows the fingers.
            transform.postScale(scale, scale, helper.getPrevCenterX(), helper.getPrevCenterY());
            transform.postTranslate(helper.getCenterDeltaX(), helper.getCenterDeltaY());
            limit();
            changed = true;
        }
        helper.commit();
    }

    @Override
    public void onEnd(GestureHelper helper) {
    }

    /**
     * Below the original size the image is reset; the zoomed image keeps covering the view.
     */
    private void limit() {
        float scale = getScale();
        if (scale <= 1f) {
            transform.reset();
        } else {
            // Translation is kept within [size*(1-scale), 0] so the scaled area keeps covering the
            // view. For example, width 1000 at scale 2 allows x from -1000 to 0.
            values[Matrix.MTRANS_X] = Math.min(0f, Math.max(view.getWidth() * (1f - scale), values[Matrix.MTRANS_X]));
            values[Matrix.MTRANS_Y] = Math.min(0f, Math.max(view.getHeight() * (1f - scale), values[Matrix.MTRANS_Y]));
            transform.setValues(values);
        }
        view.invalidate();
    }
}
