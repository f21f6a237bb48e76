/*
 * ViewPager whose swipe paging can be switched off. When disabled, it neither intercepts nor
 * consumes touch events, so they go to its children and parents.
 */
package com.melbeza.steel.libutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts enabled, so the pager behaves like a normal ViewPager until setScrollEnabled(false)
     * is called.
     */
    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so with scrolling disabled ViewPager never sees the touch stream.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    /**
     * 设置是否开启scroll
     */
    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }
}
