/*
 * Page-load client for the agreement screen. When a page finishes or a load error arrives, it
 * dismisses the progress dialog unless the activity is finishing; a load error also sets
 * pageLoaded. URL loading keeps the default behavior.
 */
package com.melbeza.roadtrain.login.utils;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {

    final ProtocolActivity activity;

    ProtocolWebViewClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // This runs even if the Chrome client already dismissed the dialog at progress above 60.
        if (!activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (!activity.isFinishing()) {
            activity.progressDialog.dismiss();
            activity.pageLoaded = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return super.shouldOverrideUrlLoading(webView, s);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load rather than letting it proceed.
        handler.cancel();
    }
}
