/*
 * Has no screen of its own: it passes the launching intent's data URI to ActivityUrlRouter and
 * finishes immediately.
 */
package com.melbeza.roadtrain.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * roadtrain56://logistics/... 链接的入口：交给 ActivityUrlRouter 打开对应页面后关闭
 */
public class CustomSchemeEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // When launched without a data URI, the activity simply closes.
        if (uri != null) {
            new ActivityUrlRouter(this).handleUri(this, uri);
        }
        finish();
    }
}
