/*
 * A tab-bar cell built in code: the constructor inflates view_tab into itself and keeps references
 * to the label, the unread badge and the new-feature marker, which the setters then update. The
 * label shows the tab icon as a top compound drawable.
 */
package com.melbeza.roadtrain.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbeza.roadtrain.R;

public class TabItemView extends RelativeLayout {
    private TextView tabContentText;
    private RelativeLayout container;
    private ImageView newFunctionImage;
    private TextView unreadText;

    public TabItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // With this as the root, inflate attaches the layout and returns the root, which is this
        // view itself. That is why the cast holds and why the lookups search the inflated
        // children.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_tab, this);
        tabContentText = (TextView) container.findViewById(R.id.tab_content);
        unreadText = (TextView) container.findViewById(R.id.unread);
        newFunctionImage = (ImageView) container.findViewById(R.id.new_function);
    }

    public boolean isNewNotifyVisible() {
        return newFunctionImage.getVisibility() == VISIBLE;
    }

    public void setNewNotifyViewVisible(final boolean flag) {
        // GONE rather than INVISIBLE, so a hidden marker takes up no space.
        newFunctionImage.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setTabImage(Drawable newDrawable) {
        // Compound drawables need bounds set before use. Intrinsic size draws the icon at its
        // natural size, so a 48x48 drawable gets bounds 0, 0, 48, 48.
        newDrawable.setBounds(0, 0, newDrawable.getIntrinsicWidth(), newDrawable.getIntrinsicHeight());
        tabContentText.setCompoundDrawables(null, newDrawable, null, null);
    }

    public void setText(String title) {
        tabContentText.setText(title);
    }

    public void setTextColor(ColorStateList colorStateList) {
        tabContentText.setTextColor(colorStateList);
    }

    /**
     * Hides the badge only when the trimmed text is exactly "0": " 0 " hides it, while "" or "00"
     * still shows it. The text shown is the untrimmed string, and unreadCount must not be null.
     */
    public void setUnreadCount(String unreadCount) {
        if (TextUtils.equals(unreadCount.trim(), "0")) {
            unreadText.setVisibility(GONE);
        } else {
            unreadText.setVisibility(VISIBLE);
            unreadText.setText(unreadCount);
        }
    }
}
