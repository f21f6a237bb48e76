/*
 * Ends the app by killing its own process when the view is clicked.
 */
package com.melbeza.roadtrain.login;

import android.os.Process;
import android.view.View;

class ExitAppClickListener implements View.OnClickListener {

    final LaunchActivity activity;

    ExitAppClickListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This kills the process at once, so no activity finish or lifecycle callbacks run first.
        Process.killProcess(Process.myPid());
    }

}
