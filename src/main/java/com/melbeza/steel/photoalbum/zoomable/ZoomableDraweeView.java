/*
 * Drawee view drawn through ZoomGestureController's matrix. Every touch goes first to the
 * double-tap detector and the zoom controller. As soon as one of them acts, or a second finger
 * lands, the view sends a cancel to its base touch handling and keeps the rest of the gesture for
 * itself. Clicks and long presses therefore only happen for plain touches.
 */
package com.melbeza.steel.photoalbum.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * 可缩放的图片控件: 两指缩放, 放大后移动, 双击缩放 (TapGestureListener). A touch that zooms or
 * moves the image is no click and no long press; a plain tap or long press reaches the view's
 * own listeners.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private final ZoomGestureController zoomController = new ZoomGestureController(this);
    private GestureDetector tapDetector;
    /**
     * Kept so that a tap listener set later gets the same long-press setting.
     */
    private boolean longpressEnabled = true;
    private boolean allowTouchInterceptionWhileZoomed = true;
    private OnZoomListener pointListener;
    /**
     * True once the current touch sequence has become a zoom gesture; cleared on each ACTION_DOWN.
     */
    private boolean gesture;

    public interface OnZoomListener {
        void onZoom();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
    }

    /**
     * With false, a zoomed image keeps the touch from its parent (a pager does not turn pages).
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(TapGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    /**
     * Told whenever two pointers zoom the image.
     */
    public void setPointListener(OnZoomListener listener) {
        pointListener = listener;
    }

    public boolean isZoomed() {
        return zoomController.getScale() > 1f;
    }

    public void zoomTo(float scale, float x, float y) {
        zoomController.zoomTo(scale, x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        // The transform is applied around the base drawing and undone afterwards, so whatever the
        // canvas draws later is not scaled.
        canvas.concat(zoomController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            gesture = false;
        }
        // True when the detector's listener consumed the event, such as a double tap handled by
        // TapGestureListener.
        boolean zoomed = tapDetector != null && tapDetector.onTouchEvent(event);
        boolean moved = zoomController.onTouchEvent(event);
        // Only multi-pointer changes count as zooms for the listener; a one-finger drag while
        // zoomed does not.
        if (moved && event.getPointerCount() > 1 && pointListener != null) {
            pointListener.onZoom();
        }
        if (isZoomed() && !allowTouchInterceptionWhileZoomed && getParent() != null) {
            // Requested on every event while zoomed, so it also applies to each new touch
            // sequence.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!gesture && (zoomed || moved || action == MotionEvent.ACTION_POINTER_DOWN)) {
            gesture = true;
            // A copy marked ACTION_CANCEL makes the base class drop a pending click or long press.
            // It is sent only once per gesture, because gesture is true afterwards.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // During a gesture every event is consumed here, and the base class sees nothing more
        // until the next DOWN.
        return gesture || super.onTouchEvent(event);
    }
}
