/*
 * Turns gestures on a PhotoView into pans of its display matrix and new marker points in image
 * coordinates. Scrolls shift displayMatrix, then have the view recompute and redraw. A confirmed
 * tap is mapped back through the inverse matrix. If it lands inside the image and misses existing
 * overlays and markers, it is appended to view.points before the view is notified.
 */
package com.melbeza.roadtrain.rn;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PhotoView view;

    ImageGestureListener( PhotoView view ) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll distances run from the new position to the old one, so they are negated to move
        // the image with the finger.
        view.displayMatrix.postTranslate(-distanceX, -distanceY);
        view.updateMatrix();
        view.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.baseScale == 0) {
            return false;
        }
        float[] position = {e.getX(), e.getY()};
        float[] mapped = new float[2];
        Matrix inverse = new Matrix();
        // The inverse turns screen coordinates into image space. For example, with scale 2 then
        // translate (10, 0), a tap at (30, 40) maps to (10, 20).
        view.displayMatrix.invert(inverse);
        inverse.mapPoints(mapped, position);
        RectF bounds = new RectF();
        view.getHierarchy().getActualImageBounds(bounds);
        if (!bounds.contains(mapped[0], mapped[1])) {
            return false;
        }
        // A tap that hits nothing existing adds a new point.
        if (!view.isOverlayHit(mapped[0], mapped[1]) && !view.isMarkerHit(mapped[0], mapped[1])) {
            view.points.add(new PointF(mapped[0], mapped[1]));
        }
        view.invalidate();
        view.notifyTap();
        return true;
    }
}
