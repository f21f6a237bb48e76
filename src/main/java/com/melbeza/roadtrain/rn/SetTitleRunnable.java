/*
 * When run, sets the activity's title to the "title" string from the params map. A
 * ReactPageActivity shows that title in its title bar.
 */
package com.melbeza.roadtrain.rn;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;

final class SetTitleRunnable implements Runnable {
	final Activity activity;
	final ReadableMap params;

	SetTitleRunnable(Activity activity, ReadableMap params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		activity.setTitle(params.getString("title"));
	}
}
