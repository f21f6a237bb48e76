/*
 * A RecyclerView adapter for DebugListActivity's list of debug entries. It reads activity.items on
 * every call, so the row count and the row contents always follow that list. Each row is a stock
 * one-line Android list item whose click runs that entry's action.
 */
package com.melbeza.roadtrain.rn;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class DebugAdapter extends RecyclerView.Adapter {
	final DebugListActivity activity;

	DebugAdapter(DebugListActivity activity) {

		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		return activity.items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// DebugViewHolder is an inner class of the activity, so it has to be created through the
		// activity instance.
		return this.activity.new DebugViewHolder(
				inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DebugListActivity.DebugViewHolder h = (DebugListActivity.DebugViewHolder) holder;
		DebugListActivity.DebugItem item = activity.items.get(position);
		h.title.setText(item.label);

		// A new listener is attached on every bind, so a recycled row always runs the action of
		// the item it currently shows.
		h.container.setOnClickListener(new ItemClickListener(this, item));
	}
}
