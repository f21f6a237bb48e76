package com.melbeza.steel.photoalbum.iamgedetail;

import androidx.viewpager.widget.ViewPager;

class PreAndDownloadPageListener implements ViewPager.f_2 {
    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadPageListener(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void a(int i, float v, int i2) {

    }

    @Override
    public void b(int i) {
        // The title is 1-based, so page 0 of 5 items shows "1/5".
        activity.titleBar.setTitle((i + 1) + "/" + activity.items.size());
    }
}
