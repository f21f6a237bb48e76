/*
 * Closes the activity's loading dialog early, as soon as page progress passes 60 (for example at
 * 61), and marks pageLoaded so later progress events skip it.
 */
package com.melbeza.roadtrain.login.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProtocolChromeClient extends WebChromeClient {

    final ProtocolActivity activity;

    ProtocolChromeClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);

        if (i > 60 && !activity.pageLoaded && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
            activity.pageLoaded = true;
        }
    }
}
