/*
 * A React page that replaces only the content setup: it uses the full-screen layout and its root
 * view. The launch options' title is never read here, so no title bar is set up.
 */
package com.melbeza.roadtrain.rn;

import android.os.Bundle;

import com.facebook.react.ReactRootView;
import com.melbeza.roadtrain.R;

/**
 * 无标题栏，沉浸式界面
 */
public class ReactFullscreenActivity extends ReactPageActivity {

    @Override
    protected void setupContentView(Bundle savedInstanceState) {
        setContentView(R.layout.rn_activity_fullscreen);
        reactRootView = findViewById(R.id.fullscreen_content);
    }
}
