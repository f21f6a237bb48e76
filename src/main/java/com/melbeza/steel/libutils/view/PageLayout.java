/*
 * Builds a vertical column of two children: first the inflated title bar, then the caller's
 * content layout. The title bar's back and save views are kept in public fields so callers can
 * attach click handlers after construction.
 */
package com.melbeza.steel.libutils.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbeza.roadtrain.R;

/**
 * A page: a title bar (back on the left, an action on the right, the activity's title in the
 * middle, with a progress spinner when asked) above the content layout.
 */
public class PageLayout extends LinearLayout {
    public View titleBar;
    public View leftView;
    public View rightView;

    public PageLayout(Activity activity, int layoutId, boolean showProgress) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false and then added by hand, so that it lands first, above
        // the content added at the end of the constructor.
        titleBar = inflater.inflate(R.layout.page_layout, this, false);
        addView(titleBar);
        leftView = titleBar.findViewById(R.id.titleBack);
        rightView = titleBar.findViewById(R.id.titleSave);
        ((TextView) titleBar.findViewById(R.id.titleText)).setText(activity.getTitle());
        titleBar.findViewById(R.id.title_middle_progress).setVisibility(showProgress ? VISIBLE : GONE);
        // A height of 0 with weight 1 gives the content all the height the title bar leaves,
        // whatever height the content's own XML declares.
        addView(inflater.inflate(layoutId, this, false), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
