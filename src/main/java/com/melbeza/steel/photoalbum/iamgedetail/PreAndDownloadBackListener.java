/*
 * Routes the titlebar back button to the activity's own back handling, so it behaves like the
 * system back key.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import com.melbeza.steel.libutils.view.Titlebar;

class PreAndDownloadBackListener implements Titlebar.OnBackClickListener {
    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadBackListener(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.onBackPressed();
    }
}
