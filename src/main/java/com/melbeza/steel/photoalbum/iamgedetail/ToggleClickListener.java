/*
 * A tap schedules the fragment's finishRunnable for 300 ms later. This gives ZoomStartListener
 * time to remove it if a zoom begins.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ToggleClickListener(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {
        fragment.handler.postDelayed(fragment.finishRunnable, 300L);
    }
}
