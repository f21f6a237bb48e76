/*
 * Opens the fragment's save dialog on a long press, passing "gif" for GIF items and "big" for all
 * other items.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.view.View;

import com.melbeza.steel.photoalbum.mode.ImageMode;

class SaveLongClickListener implements View.OnLongClickListener {
    final ImageDetailFragment fragment;

    SaveLongClickListener(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public boolean onLongClick(View view) {
        if (fragment.mediaInfo.getMode() == ImageMode.GIF)
            fragment.showSaveDialog("gif");
        else
            fragment.showSaveDialog("big");
        // Returning false leaves the long press unconsumed, so Android may still deliver a click
        // when the finger lifts.
        return false;
    }
}
