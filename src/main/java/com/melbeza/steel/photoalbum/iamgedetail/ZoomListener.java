/*
 * On each zoom event, posts a new CancelFinishRunnable built from this listener to the fragment's
 * handler, to run 100 ms later.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import com.melbeza.steel.photoalbum.zoomable.ZoomableDraweeView;

class ZoomListener implements ZoomableDraweeView.OnZoomListener {
    final ImageDetailFragment fragment;

    ZoomListener(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void onZoom() {
        fragment.handler.postDelayed(new CancelFinishRunnable(this), 100L);
    }
}
