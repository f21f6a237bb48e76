/*
 * Forwards each click on the guide screen's view to the activity's tap counter.
 */
package com.melbeza.roadtrain.login;

import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideEnterClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The counting and any threshold check live in GuideActivity.countEnvTaps.
        activity.countEnvTaps();
    }

}
