/*
 * A debug action that opens the MessageBox component in the full-screen React activity, with no
 * title bar and no launch options.
 */
package com.melbeza.roadtrain.rn;

import android.content.Intent;

import java.util.function.Function;

class OpenMessageBoxAction implements Function<Void, Void> {
	final DebugListActivity activity;

	OpenMessageBoxAction(DebugListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void apply(Void unused) {
		final Intent intent = new Intent(activity, ReactFullscreenActivity.class);
		intent.putExtra("componentName", "MessageBox");
		activity.startActivity(intent);
		return null;
	}
}
