/*
 * Feeds PullDownMenuView's items list to the RecyclerView inside the popup and handles row taps.
 * One adapter instance serves as every row's click listener. Each row carries its item string in
 * its view tag, so a tap needs no position lookup. The popup that onClick dismisses is read from
 * the menu view, where PullDownMenuClickListener stored it.
 */
package com.melbeza.steel.libutils.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeza.roadtrain.R;

/**
 * Rows of the menu's items; a picked row becomes the button's text, goes to the callback and
 * closes the list. The last row has no divider.
 */
class PullDownMenuAdapter extends RecyclerView.Adapter<PullDownMenuView.MenuViewHolder>
        implements View.OnClickListener {
    final PullDownMenuView menuView;

    PullDownMenuAdapter(PullDownMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public PullDownMenuView.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pulldownmenu_item, parent, false);
        // Attached only when a row is created. Recycled rows keep this listener, and only their
        // tag changes in onBindViewHolder.
        itemView.setOnClickListener(this);
        return menuView.new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PullDownMenuView.MenuViewHolder holder, int position) {
        String item = menuView.items.get(position);
        // The tag must be refreshed on every bind, or a recycled row would report the item it
        // showed before.
        holder.itemView.setTag(item);
        holder.nameText.setText(item);
        // With three items, positions 0 and 1 show the divider and position 2 hides it. VISIBLE
        // must be set explicitly, because a recycled row may still carry GONE from an earlier last
        // position.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return menuView.items.size();
    }

    @Override
    public void onClick(View v) {
        String item = (String) v.getTag();
        menuView.setData(item);
        if (menuView.callback != null) {
            menuView.callback.onItemSelected(item);
        }
        // Dismissed after the callback, so the callback runs while the popup is still on screen.
        menuView.popup.dismiss();
    }
}
