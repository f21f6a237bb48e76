/*
 * Save-button handler that passes the path of the item currently shown in the pager to the
 * activity's cacheImage.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.view.View;

class PreAndDownloadSaveListener implements View.OnClickListener{
    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadSaveListener(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cacheImage(activity.mediaList.get(activity.viewPager.getCurrentItem()).getPath());
    }
}
