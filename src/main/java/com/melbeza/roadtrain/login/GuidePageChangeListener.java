/*
 * Keeps the guide pager's page indicator and login button in step with the selected page.
 */
package com.melbeza.roadtrain.login;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.melbeza.roadtrain.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The button is hidden first and shown again only on page index 2, so every other page
        // leaves it hidden.
        activity.loginButton.setVisibility(View.GONE);
        if (position == 2) {
            activity.loginButton.setVisibility(View.VISIBLE);
        }
        // The loop runs over guideImages, so indicatorLayout must have at least that many children
        // or getChildAt returns null. With 3 images and position 1, child 1 gets point_choose and
        // children 0 and 2 get point_normal.
        for (int i = 0; i < activity.guideImages.size(); i++) {
            if (position == i) {
                activity.indicatorLayout.getChildAt(i)
                        .setBackgroundResource(R.drawable.point_choose);
            } else {
                activity.indicatorLayout.getChildAt(i)
                        .setBackgroundResource(R.drawable.point_normal);
            }
        }
    }

}
