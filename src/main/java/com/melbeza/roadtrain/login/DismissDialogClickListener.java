/*
 * Closes the given dialog when its button is clicked, with no other effect.
 */
package com.melbeza.roadtrain.login;

import android.app.Dialog;
import android.view.View;

/**
 * The activity reference is kept but the click only dismisses the dialog.
 */
class DismissDialogClickListener implements View.OnClickListener {

    final GuideActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(GuideActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
