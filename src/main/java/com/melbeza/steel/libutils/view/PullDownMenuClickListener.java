/*
 * Shows the pull-down list below the tapped view. On the first tap it builds the list view, its
 * RecyclerView with a PullDownMenuAdapter, and the PopupWindow, and stores them on
 * PullDownMenuView. Later taps reuse that same popup and adapter.
 */
package com.melbeza.steel.libutils.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.res.IdRes;

/**
 * Opens the menu's item list under the button. The popup is built on the first click and kept.
 */
class PullDownMenuClickListener implements View.OnClickListener {
    final PullDownMenuView menuView;

    PullDownMenuClickListener(PullDownMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        if (menuView.popup == null) {
            // Inflated with a null root, so the list is not attached to any parent; the popup
            // sizes it with the WRAP_CONTENT values given below.
            View content = LayoutInflater.from(v.getContext()).inflate(R.layout.pulldownmenu_list, null);
            menuView.recycler = content.findViewById(IdRes.pull_down_menu_list);
            menuView.recycler.setLayoutManager(new LinearLayoutManager(v.getContext()));
            menuView.recycler.setAdapter(new PullDownMenuAdapter(menuView));
            // Focusable, so a touch outside the list closes it.
            menuView.popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Runs on every tap, including the first. The popup is anchored so its top-left corner
        // sits under the tapped view's bottom-left corner.
        menuView.popup.showAsDropDown(v);
    }
}
