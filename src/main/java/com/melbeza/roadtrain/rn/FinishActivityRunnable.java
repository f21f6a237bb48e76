/*
 * Calls finish() on the held Activity when run, so the finish can be handed off as a Runnable to
 * run later.
 */
package com.melbeza.roadtrain.rn;

import android.app.Activity;

final class FinishActivityRunnable implements Runnable {
	final Activity activity;

	FinishActivityRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
