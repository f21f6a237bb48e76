/*
 * Shows an agreement page in a WebView. The title and URL come from the intent extras
 * "protocol_title" and "protocol_url", and built-in defaults replace either one when it is empty.
 * onCreate builds the views, then shows a progress dialog that the WebView and Chrome clients
 * later dismiss, with the pageLoaded flag shared between them. onDestroy detaches and destroys the
 * WebView.
 */
package com.melbeza.roadtrain.login.utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.base.BaseActivity;

import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.view.Titlebar;

public class ProtocolActivity extends BaseActivity {

    Titlebar titleBar;
    WebView webView;

    public ProgressDialog progressDialog;

    /**
     * Set by either client when it dismisses the dialog, on progress past 60 or on a load error.
     * Only the Chrome client reads it, to avoid dismissing again.
     */
    boolean pageLoaded;

    private void initViews() {
        titleBar = (Titlebar) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.web_view);

        String protocolTitle = getIntent().getStringExtra("protocol_title");
        String protocolUrl = getIntent().getStringExtra("protocol_url");

        if (TextUtils.isEmpty(protocolTitle)) {
            protocolTitle = "星河物流app注册协议";
        }
        if (TextUtils.isEmpty(protocolUrl)) {
            protocolUrl = "https://portal.example/mobile1482151558019.shtml";
        }

        titleBar.setTitle(protocolTitle);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.loadUrl(protocolUrl);

        webView.setWebViewClient(new ProtocolWebViewClient(this));
        webView.setWebChromeClient(new ProtocolChromeClient(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_activity_layout);
        initViews();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, so the view tree no longer holds
        // it.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    @Override
    protected void onButtonClick(int index) {

    }
}
