/*
 * Runs the clicked debug item's action, passing null because the action takes no real input.
 */
package com.melbeza.roadtrain.rn;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final DebugAdapter adapter;
	final DebugListActivity.DebugItem item;

	ItemClickListener(DebugAdapter adapter, DebugListActivity.DebugItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.action.apply(null);
	}
}
