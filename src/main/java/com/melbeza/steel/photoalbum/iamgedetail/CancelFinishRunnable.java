/*
 * Removes the fragment's queued finishRunnable from its handler. It reaches the fragment through
 * the ZoomListener it holds.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

/**
 * Runs 100 ms after a zoom and drops any finishRunnable still queued.
 */
class CancelFinishRunnable implements Runnable {
    final ZoomListener zoomListener;

    CancelFinishRunnable(ZoomListener zoomListener) {
        super();
        this.zoomListener = zoomListener;

    }

    @Override
    public void run() {
        ImageDetailFragment fragment = zoomListener.fragment;
        // Removing a runnable that is not queued has no effect.
        fragment.handler.removeCallbacks(fragment.finishRunnable);
    }
}
