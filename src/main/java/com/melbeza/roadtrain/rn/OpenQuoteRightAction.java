/*
 * A debug action that opens QuoteRightPage in the full-screen React activity, with no title bar
 * and no launch options.
 */
package com.melbeza.roadtrain.rn;

import android.content.Intent;

import java.util.function.Function;

class OpenQuoteRightAction implements Function<Void, Void> {
	final DebugListActivity activity;

	OpenQuoteRightAction(DebugListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void apply(Void unused) {
		final Intent intent = new Intent(activity, ReactFullscreenActivity.class);
		intent.putExtra("componentName", "QuoteRightPage");
		activity.startActivity(intent);
		return null;
	}
}
