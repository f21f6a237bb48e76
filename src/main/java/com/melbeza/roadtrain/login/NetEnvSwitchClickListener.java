/*
 * Handles the confirm button of the network environment dialog. It compares the typed text with a
 * fixed value and, if they match, opens the environment switch screen through an implicit intent.
 */
package com.melbeza.roadtrain.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class NetEnvSwitchClickListener implements View.OnClickListener {

    final GuideActivity activity;
    final Dialog dialog;
    final EditText input;

    NetEnvSwitchClickListener(GuideActivity activity, Dialog dialog, EditText input) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every click, whether or not the input matches.
        dialog.dismiss();
        // Only the matching passphrase opens the network environment switch screen
        if ("vendor.example".equals(input.getText().toString())) {
            // The screen is found by this action string plus the default category, so a matching
            // intent filter must exist or startActivity fails.
            Intent intent = new Intent("change_net_roadtrain");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
        }
    }

}
