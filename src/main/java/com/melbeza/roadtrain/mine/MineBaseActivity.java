/*
 * A React Native page that sets pageName to MineBaseActivity after the base onPageCreate has run.
 */
package com.melbeza.roadtrain.mine;

import android.os.Bundle;

import com.melbeza.roadtrain.rn.ReactNativePage;

public class MineBaseActivity extends ReactNativePage {
    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        pageName = "MineBaseActivity";
    }
}
