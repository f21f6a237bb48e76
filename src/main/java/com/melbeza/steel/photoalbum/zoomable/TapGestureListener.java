/*
 * Double-tap handler for ZoomableDraweeView: it tells the optional listener that a zoom is
 * starting, then toggles between scale 1 and 2 about the tapped point.
 */
package com.melbeza.steel.photoalbum.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击缩放: 双击放大到两倍, 已放大时双击还原.
 */
public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView view;
    private ZoomGestureController.OnZoomStartListener listener;

    public TapGestureListener(ZoomableDraweeView view) {
        this.view = view;
    }

    public void setListener(ZoomGestureController.OnZoomStartListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (listener != null) {
            listener.onZoomStart();
        }
        // Scale 1 resets the transform to show the whole image. Scale 2 zooms in with the tapped
        // point held in place, and the controller's limit then clamps the edges.
        view.zoomTo(view.isZoomed() ? 1f : 2f, e.getX(), e.getY());
        return true;
    }
}
