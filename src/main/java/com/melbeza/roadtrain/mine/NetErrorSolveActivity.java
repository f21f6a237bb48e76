/*
 * Shows the activity_net_error_solve layout and adds no logic beyond BaseActivity.
 */
package com.melbeza.roadtrain.mine;

import android.os.Bundle;

import app.base.BaseActivity;

import com.melbeza.roadtrain.R;

/**
 * 网络连接不可用时的解决办法
 */
public class NetErrorSolveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_error_solve);
    }
}
