/*
 * Turns a radio button id into a release type string ("dev", "pre" or "official") and hands it to
 * EnvSettingActivity.switchEnvironment, which ends the process. Ids not listed are ignored.
 */
package com.melbeza.roadtrain.login;

import android.widget.RadioGroup;

import com.melbeza.roadtrain.R;

class EnvRadioListener implements RadioGroup.OnCheckedChangeListener {

    final EnvSettingActivity activity;

    EnvRadioListener(EnvSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // These strings must match the ones initView compares against and the ones the login page
        // uses to choose its address. Otherwise the stored choice falls back to the official
        // behaviour.
        if (checkedId == R.id.dev) {
            this.activity.switchEnvironment("dev");
        } else if (checkedId == R.id.pre) {
            this.activity.switchEnvironment("pre");
        } else if (checkedId == R.id.official) {
            this.activity.switchEnvironment("official");
        }
    }
}
