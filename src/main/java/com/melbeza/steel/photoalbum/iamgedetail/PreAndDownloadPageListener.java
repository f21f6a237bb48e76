/*
 * Keeps the titlebar showing the selected page as a 1-based "index/total"; for example, page 0 of
 * 5 gives "1/5". Scroll events are ignored.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import androidx.viewpager.widget.ViewPager;

class PreAndDownloadPageListener implements ViewPager.OnPageChangeListener {
    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadPageListener(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        activity.titlebar.setTitle((i + 1) + "/" + activity.mediaList.size());
    }
}
