package com.melbeza.steel.photoalbum.iamgedetail;

class ZoomStartListener implements com.melbeza.steel.photoalbum.zoomable.ZoomGestureController.OnZoomStartListener {
    final ImageDetailFragment fragment;

    ZoomStartListener(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;

    }

    /**
     * Starting a zoom cancels a finishRunnable that a tap may have queued.
     */
    @Override
    public void onZoomStart() {
        fragment.handler.removeCallbacks(fragment.finishRunnable);
    }
}
