/*
 * Closes the fragment's host activity when the fragment is still attached, and does nothing when
 * getActivity returns null.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.app.Activity;

class FinishRunnable implements Runnable {
    final ImageDetailFragment fragment;

    FinishRunnable(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // The pager activity goes through finishWithResult so that its delete-mode result is
            // set. Any other host simply finishes.
            if (activity instanceof PreAndDownloadImagePagerActivity) {
                ((PreAndDownloadImagePagerActivity) activity).finishWithResult();
            } else {
                activity.finish();
            }
        }
    }
}
