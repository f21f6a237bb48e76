package com.melbeza.steel.photoalbum.iamgedetail;

import androidx.viewpager.widget.ViewPager;

import com.melbeza.steel.photoalbum.ResourceStrings;

class ImageSelectPageListener implements ViewPager.OnPageChangeListener {
    private final ImageSelectPagerActivity activity;

    ImageSelectPageListener(ImageSelectPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Shows "position/count" in the title and records the shown page in pendingIndex, which the
     * titlebar listener acts on. In showMode 2
     * it also syncs the indicator with that item's selection.
     */
    @Override
    public void onPageSelected(int position) {
        activity.titleBar.setTitle(activity.getString(ResourceStrings.viewpager_indicator,
                position + 1,
                activity.pager.getAdapter().getCount()));
        activity.pendingIndex = position;
        if(activity.showMode == 2) {
            if(activity.pagerItems.get(position).isSelected()){
                activity.rightImage.setSelected(true);
            }else{
                activity.rightImage.setSelected(false);
            }
        }
    }
}
