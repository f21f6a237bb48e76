/*
 * Back-button handler: in showMode 2 it first returns the original result, then it always finishes
 * the activity.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import com.melbeza.steel.libutils.view.Titlebar;

class ImageSelectBackListener implements Titlebar.OnBackClickListener{
    private final ImageSelectPagerActivity activity;

    ImageSelectBackListener(ImageSelectPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if(activity.showMode == 2){
            activity.returnOriginResult();
        }
        activity.finish();
    }
}
