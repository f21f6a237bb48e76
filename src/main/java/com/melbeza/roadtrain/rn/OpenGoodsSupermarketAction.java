/*
 * A debug action that opens GoodsSupermarketPage in the full-screen React activity, which has no
 * title bar. No launch options are passed.
 */
package com.melbeza.roadtrain.rn;

import android.content.Intent;

import java.util.function.Function;

class OpenGoodsSupermarketAction implements Function<Void, Void> {
	final DebugListActivity activity;

	OpenGoodsSupermarketAction(DebugListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void apply(Void unused) {
		final Intent intent = new Intent(activity, ReactFullscreenActivity.class);
		intent.putExtra("componentName", "GoodsSupermarketPage");
		activity.startActivity(intent);
		return null;
	}
}
