package com.melbeza.steel.photoalbum.gesture;

import android.view.MotionEvent;

/**
 * Follows up to two pointers of a touch stream. Their ids and their previous and current
 * coordinates live in fixed two-slot arrays, and gesture start, move and end are reported to one
 * PointerListener. Each down, up, pointer-down or pointer-up event ends any gesture and re-reads
 * which pointers stay down. It also sets previous to current and starts a new gesture, so no delta
 * spans a change in finger count. Move events refresh only the current positions; savePrevious
 * moves the baseline. The getters return the internal arrays themselves.
 */
public class PointerTracker {
    /**
     * An id of -1 marks an empty slot.
     */
    private final int[] pointerIds = new int[2];
    private final float[] prevX = new float[2];
    private final float[] prevY = new float[2];
    private final float[] currentX = new float[2];
    private final float[] currentY = new float[2];
    private int pointerCount;
    /**
     * Number of filled slots, from 0 to 2.
     */
    private int activeCount;
    private PointerListener listener = null;
    /**
     * Keeps onStart and onEnd paired: each fires at most once per gesture.
     */
    private boolean inProgress;
    /**
     * Set when a move comes in while two pointers are tracked; cleared on any pointer change or
     * cancel.
     */
    public boolean multiTouch;

    public PointerTracker() {
        reset();
    }

    /**
     * Maps slot i to an event index, skipping the pointer that is lifting. Example: a pointer-up
     * with 2 pointers and actionIndex 1 maps slot 0 to index 0 and slot 1 to index 2, and 2 is out
     * of range, giving -1.
     */
    private int adjustPointerIndex(MotionEvent event, int i) {
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP)) {
            if (i >= actionIndex) {
                ++i;
            }
        }

        return i < count ? i : -1;
    }

    /**
     * Counts the pointers that remain after this event; an ACTION_UP with 1 pointer gives 0.
     */
    private static int countPointers(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            --pointerCount;
        }
        return pointerCount;
    }

    /**
     * A slot whose id is not in this event keeps its old coordinates.
     */
    private void updateCurrentPoints(MotionEvent event) {
        for (int i = 0; i < 2; ++i) {
            int pointerIndex = event.findPointerIndex(pointerIds[i]);

            if (pointerIndex != -1) {
                currentX[i] = event.getX(pointerIndex);
                currentY[i] = event.getY(pointerIndex);
            }
        }
    }

    /**
     * Previous is set equal to current, so the first move is measured from the touch point itself.
     */
    private void trackDownPointers(MotionEvent event) {
        activeCount = 0;

        for (int i = 0; i < 2; ++i) {
            int pointerIndex = adjustPointerIndex(event, i);

            if (pointerIndex == -1) {
                pointerIds[i] = -1;
            } else {
                pointerIds[i] = event.getPointerId(pointerIndex);
                currentX[i] = event.getX(pointerIndex);
                prevX[i] = event.getX(pointerIndex);
                currentY[i] = event.getY(pointerIndex);
                prevY[i] = event.getY(pointerIndex);
                ++activeCount;
            }
        }
    }

    public static PointerTracker create() {
        return new PointerTracker();
    }

    private void beginGesture() {
        if (!inProgress) {
            if (listener != null) {
                listener.onStart(this);
            }
            inProgress = true;
        }
    }

    private void endGesture() {
        if (inProgress) {
            inProgress = false;
            if (listener != null) {
                listener.onEnd(this);
            }
        }
    }

    public void setListener(PointerListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                updateCurrentPoints(event);
                // A move can start a gesture that could not start at the last pointer change, for
                // example when canStartGesture returned false then.
                if (!inProgress && activeCount > 0 && canStartGesture()) {
                    beginGesture();
                }
                if (inProgress && listener != null) {
                    listener.onMove(this);
                    if (activeCount > 1) {
                        multiTouch = true;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                pointerCount = countPointers(event);
                // Ending before re-tracking lets listeners see the end while the old pointers are
                // still in the arrays.
                endGesture();
                trackDownPointers(event);
                if (activeCount > 0 && canStartGesture()) {
                    beginGesture();
                }
                multiTouch = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                pointerCount = 0;
                multiTouch = false;
                endGesture();
                // reset runs after endGesture; reset also clears inProgress, so ending first makes
                // sure onEnd still fires.
                reset();
                return true;
            }
        }

        // Other actions are consumed without any change to the state.
        return true;
    }

    public float[] getCurrentX() {
        return currentX;
    }

    public float[] getCurrentY() {
        return currentY;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public float[] getPrevX() {
        return prevX;
    }

    public float[] getPrevY() {
        return prevY;
    }

    /**
     * Clears the slots and the count without firing onEnd; coordinates keep their old values.
     */
    public void reset() {
        inProgress = false;
        activeCount = 0;
        for (int i = 0; i < 2; i++) {
            pointerIds[i] = -1;
        }

    }

    public void savePrevious() {
        if (!inProgress) {
            return;
        }
        // Ending and restarting tells the listener that the baseline has moved: it receives onEnd
        // and then onStart.
        endGesture();

        for (int i = 0; i < 2; ++i) {
            prevX[i] = currentX[i];
            prevY[i] = currentY[i];
        }

        beginGesture();
    }

    /**
     * A hook for subclasses to hold back the start of a gesture; the default always allows it.
     */
    protected boolean canStartGesture() {
        return true;
    }

    public interface PointerListener {
        void onMove(PointerTracker pointerTracker);

        void onStart(PointerTracker pointerTracker);

        void onEnd(PointerTracker pointerTracker);
    }
}
