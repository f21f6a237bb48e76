/*
 * A debug action that builds a permission summary for the given package name with
 * DebugListActivity.buildPermissionMessage. It shows the summary in a cancelable dialog with a
 * single OK button.
 */
package com.melbeza.roadtrain.rn;

import androidx.appcompat.app.AlertDialog;

import java.util.function.Function;

class ShowPermissionDialogAction implements Function<Void, Void> {
	final DebugListActivity activity;

	ShowPermissionDialogAction(DebugListActivity activity) {
		this.activity = activity;
	}

	@Override
	public Void apply(Void unused) {
		String body = DebugListActivity.buildPermissionMessage(activity, "com.melbeza.steel");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("权限");
		builder.setMessage(body);
		builder.setCancelable(true);
		// The listener gets a reference to this action, and the dialog closes on its own after OK
		// is pressed.
		builder.setPositiveButton("OK", new OkClickListener(this));
		builder.create().show();
		return null;
	}
}
