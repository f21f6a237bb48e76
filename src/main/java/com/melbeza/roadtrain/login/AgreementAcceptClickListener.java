/*
 * Handles the accept button of the agreement dialog by closing the dialog, recording the
 * acceptance in app preferences and then starting the launch screen's storage permission request.
 */
package com.melbeza.roadtrain.login;

import android.app.Dialog;
import android.view.View;

import com.melbeza.steel.libutils.data.AppPreferences;

class AgreementAcceptClickListener implements View.OnClickListener {

    final LaunchActivity activity;
    final Dialog dialog;

    AgreementAcceptClickListener(LaunchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is written before the permission request starts, so the acceptance is already
        // saved whatever the permission result is.
        dialog.dismiss();
        AppPreferences.fromContext(activity).putBoolean(
                "is_agree_agreement", true);
        activity.requestStoragePermission();
    }

}
