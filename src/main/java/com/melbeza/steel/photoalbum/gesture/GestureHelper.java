package com.melbeza.steel.photoalbum.gesture;

import android.view.MotionEvent;

/**
 * Turns a PointerTracker's two-pointer state into gesture values: center movement, scale and
 * rotation, each measured from the previous to the current positions. It registers itself as the
 * tracker's listener and relays start, move and end to its own GestureListener. Touch events come
 * in through onTouchEvent. After a move has been handled, commit copies current positions to
 * previous, so the next values are measured from there.
 */
public class GestureHelper implements PointerTracker.PointerListener {
    private final PointerTracker tracker;
    private GestureListener listener = null;

    public GestureHelper(PointerTracker pointerTracker) {
        tracker = pointerTracker;
        pointerTracker.setListener(this);
    }

    /**
     * Averages the first count entries and returns 0 when count is 0. Example: [10, 30] with count
     * 2 gives 20.
     */
    private float average(float[] values, int count) {
        float sum = 0.0f;
        for (int index = 0; index < count; index++) {
            sum += values[index];
        }
        return count > 0 ? sum / count : 0.0f;
    }

    public static GestureHelper create() {
        return new GestureHelper(PointerTracker.create());
    }

    public float getPrevCenterX() {
        return average(tracker.getPrevX(), tracker.getActiveCount());
    }

    @Override
    public void onMove(PointerTracker pointerTracker) {
        if (listener != null) {
            listener.onMove(this);
        }
    }

    public void setListener(GestureListener gestureListener) {
        listener = gestureListener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return tracker.onTouchEvent(ev);
    }

    public float getPrevCenterY() {
        return average(tracker.getPrevY(), tracker.getActiveCount());
    }

    @Override
    public void onStart(PointerTracker pointerTracker) {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    /**
     * Gives the change in the angle of the line from pointer 0 to pointer 1, in radians, in the
     * range (−2π, 2π). Example: previous (0,0)-(10,0) and current (0,0)-(0,10) give π/2 − 0 = π/2.
     */
    public float getRotation() {
        if (tracker.getActiveCount() < 2) {
            return 0.0f;
        }
        float prevDx, prevDy, currentDx, currentDy;
        prevDx = tracker.getPrevX()[1] - tracker.getPrevX()[0];
        prevDy = tracker.getPrevY()[1] - tracker.getPrevY()[0];
        currentDx = tracker.getCurrentX()[1] - tracker.getCurrentX()[0];
        currentDy = tracker.getCurrentY()[1] - tracker.getCurrentY()[0];
        float prevAngle = (float) Math.atan2(prevDy, prevDx);
        return ((float) Math.atan2(currentDy, currentDx)) - prevAngle;
    }

    @Override
    public void onEnd(PointerTracker pointerTracker) {
        if (listener != null) {
            listener.onEnd(this);
        }
    }

    /**
     * Gives the ratio of the current to the previous distance between the two pointers. Example:
     * 100 then 150 gives 1.5. With fewer than 2 pointers it returns 1, and a previous distance of
     * 0 gives infinity or NaN.
     */
    public float getScale() {
        if (tracker.getActiveCount() < 2) {
            return 1.0f;
        }
        float prevDx, prevDy, currentDx, currentDy, prevDistance, currentDistance;
        prevDx = tracker.getPrevX()[1] - tracker.getPrevX()[0];
        prevDy = tracker.getPrevY()[1] - tracker.getPrevY()[0];
        currentDx = tracker.getCurrentX()[1] - tracker.getCurrentX()[0];
        currentDy = tracker.getCurrentY()[1] - tracker.getCurrentY()[0];
        prevDistance = (float) Math.hypot(prevDx, prevDy);
        currentDistance = (float) Math.hypot(currentDx, currentDy);
        return currentDistance / prevDistance;
    }

    /**
     * Example: a previous mean x of 20 and a current mean x of 25 give 5.
     */
    public float getCenterDeltaX() {
        return average(tracker.getCurrentX(), tracker.getActiveCount()) - average(tracker.getPrevX(), tracker.getActiveCount());
    }

    public float getCenterDeltaY() {
        return average(tracker.getCurrentY(), tracker.getActiveCount()) - average(tracker.getPrevY(), tracker.getActiveCount());
    }

    public PointerTracker getTracker() {
        return tracker;
    }

    /**
     * Clears tracking without firing onEnd to the listener.
     */
    public void reset() {
        tracker.reset();
    }

    /**
     * Does nothing unless a gesture is in progress. Otherwise the tracker ends and restarts the
     * gesture around the baseline shift, so the GestureListener receives onEnd and then onStart.
     */
    public void commit() {
        tracker.savePrevious();
    }

    public interface GestureListener {
        void onEnd(GestureHelper gestureHelper);

        void onStart(GestureHelper gestureHelper);

        void onMove(GestureHelper gestureHelper);
    }
}
