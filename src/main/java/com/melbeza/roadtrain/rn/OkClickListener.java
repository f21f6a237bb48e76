/*
 * Listener for the OK button of the debug permission dialog.
 */
package com.melbeza.roadtrain.rn;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final ShowPermissionDialogAction owner;

	OkClickListener(ShowPermissionDialogAction owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
