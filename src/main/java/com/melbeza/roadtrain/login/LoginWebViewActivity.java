/*
 * Hosts the web login page. onCreate runs an update check, wires the progress bar, blank cover and
 * error page, sets the retry listener, configures the WebView and loads a login address chosen
 * from ApiWhitelist.releaseType. For action types 1 and 2 it then shows the session-ended dialog.
 * The page reports back through the "nativecallback" JavaScript object; a startLogin call carrying
 * a loginKey is parsed with Gson and passed to a LoginHelper created on first use. The blank cover
 * stays over the WebView until progress passes 20 or loading finishes, unless the error page is
 * showing.
 */
package com.melbeza.roadtrain.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.google.gson.Gson;
import app.base.BaseActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.login.model.LoginKeyInfo;
import com.melbeza.roadtrain.login.utils.LoginHelper;
import com.melbeza.roadtrain.widget.ListExceptionView;
import com.melbeza.steel.libutils.business.ApiWhitelist;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.MessageDialog;
import com.melbeza.steel.libutils.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginWebViewActivity extends BaseActivity {

    /**
     * Package-visible, like handler and hideErrorPage, so the separate listener and callback
     * classes can use them.
     */
    WebView webView;
    Handler handler = new Handler();
    private ProgressBar progressBar;
    private LoginHelper loginHelper;
    private View blankPage;
    private ListExceptionView errorPage;
    private int actionType;

    /**
     * Both page callbacks use this to keep the blank cover over a failed load.
     */
    private boolean isErrorPageShown() {
        return errorPage.getVisibility() == View.VISIBLE;
    }

    @Override
    protected boolean canSwipe(MotionEvent ev) {
        return false;
    }

    // 隐藏空白页
    private void hideBlankPage() {
        blankPage.setVisibility(View.GONE);
    }

    // 显示错误页面
    private void showErrorPage() {
        errorPage.setVisibility(View.VISIBLE);
        // The blank cover is shown again together with the error view, so the failed page content
        // stays hidden.
        blankPage.setVisibility(View.VISIBLE);
        errorPage.showNetError();
    }

    // 隐藏错误页面
    final void hideErrorPage() {
        errorPage.setVisibility(View.GONE);
    }

    /**
     * Created lazily, only when the first startLogin call arrives.
     */
    private void ensureLoginHelper() {
        if (null == loginHelper) {
            loginHelper = new LoginHelper(this);
        }
    }

    public static void start(Activity activity) {
        startWithAction(activity, 0);
    }

    /**
     * start passes 0. Only 1 and 2 make onCreate show the session-ended dialog.
     */
    public static void startWithAction(Activity activity, int action) {
        Intent intent = new Intent(activity, LoginWebViewActivity.class);
        intent.putExtra("extra_action_type", action);
        activity.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setEnableSmoothTransition(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // getDir with mode 0 (MODE_PRIVATE) creates or returns private directories under the app's
        // data folder.
        webSettings.setAppCachePath(getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        // 24以下版本需要单独设置地理位置数据库路径
        if (Build.VERSION.SDK_INT < 24) {
            webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        }

        // Appends an app tag and version to the default user agent, so the loaded pages can tell
        // they are running inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " WAGRoadTrain/" + AppInfoUtil.getAppVersionName(this));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }

        webSettings.setLoadWithOverviewMode(true);
        // 是否使用广域视图窗口
        webSettings.setUseWideViewPort(true);
        // 是否用内置缩放系统
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setHapticFeedbackEnabled(false);
        // The page sees this object as "nativecallback". Only its @JavascriptInterface method can
        // be called from script.
        webView.addJavascriptInterface(new NativeCallback(), "nativecallback");
        String url;
        // An empty release type counts as "official", and any value other than "dev" or "pre" also
        // loads the official login address.
        String releaseType = TextUtils.isEmpty(ApiWhitelist.releaseType) ? "official" : ApiWhitelist.releaseType;
        if (TextUtils.equals("dev", releaseType)) {
            url = "https://login-comm.roadapp.example/saasapplogin/index?appProduct=roadapp56";
        } else if (TextUtils.equals("pre", releaseType)) {
            url = "https://login-pre.roadapp.example/saasapplogin/index?appProduct=roadapp56";
        } else {
            url = "https://login.roadapp.example/saasapplogin/index?appProduct=roadapp56";
        }
        Logger.debug("webtrace", "--------url=" + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web_view);

        new UpdateChecker().checkVersion(LoginWebViewActivity.this, true);

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        blankPage = findViewById(R.id.blank_page);
        errorPage = (ListExceptionView) findViewById(R.id.error_page);
        errorPage.setRefreshListener(new LoginWebViewRetryListener(this));
        setupWebView();
        actionType = getIntent().getIntExtra("extra_action_type", 0);
        if (actionType == 1 || actionType == 2) {
            showKickoffDialog();
        }
    }

    private void showKickoffDialog() {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
        builder.setCancelVisible(false);
        builder.setConfirmText("知道了");
        builder.setPositiveColor(R.color.kickoff_bt_color);
        builder.setTitleSize(15);
        if (actionType == 1) {
            SimpleDateFormat dateformat = new SimpleDateFormat(getString(R.string.time_form));
            Date data = new Date(System.currentTimeMillis());
            String kickoff_message = getString(R.string.kickoff_message, dateformat.format(data));
            builder.setTitle(kickoff_message);
        } else {
            builder.setTitle(getString(R.string.loginkey_invalidate));
        }
        builder.setMessageVisible(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setButtonListener(new WebViewKeyboardCallback(this));
        builder.create(MessageDialog.class).show();
    }

    public class NativeCallback {
        /**
         * Returns straight away with the json echoed back. The posted handleCall has not run yet,
         * so the return value never reflects the login result.
         */
        @JavascriptInterface
        public String callNative(final String name, final String json) {
            // 参数中可能带有loginKey，只记录调用名
            Logger.debug("webtrace", name);
            // 页面在 WebView 的后台线程上调用这里；登录要显示对话框和提示，交给主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCall(name, json);
                }
            });
            return "native ret:" + json;
        }

        private void handleCall(String name, String json) {
            // Only "startLogin" is handled; every other name is ignored.
            if ("startLogin".equals(name)) {
                try {
                    Gson gson = new Gson();
                    LoginKeyInfo loginKeyInfo = gson.fromJson(json, LoginKeyInfo.class);
                    // A null result or an empty loginKey only shows a toast. Malformed JSON makes
                    // Gson throw, which the catch below turns into the login-fail toast.
                    if (null != loginKeyInfo && !TextUtils.isEmpty(loginKeyInfo.loginKey)) {
                        ensureLoginHelper();
                        loginHelper.login(loginKeyInfo.loginKey);
                    } else {
                        ToastUtils.show(LoginWebViewActivity.this, "loginKey获取失败");
                    }
                } catch (Exception e) {
                    Logger.error("webtrace", "startLogin", e);
                    ToastUtils.show(LoginWebViewActivity.this, getString(R.string.login_fail));
                }
            }
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Loading also finishes after an error, so this check keeps the cover over the error
            // page.
            if (!isErrorPageShown()) {
                hideBlankPage();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Once the error page is visible, later progress and finish callbacks leave the cover
            // in place until hideErrorPage is called.
            showErrorPage();
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, progress 30 with no error hides the cover, while the progress bar stays
            // visible until progress reaches 100.
            if (newProgress > 20 && !isErrorPageShown()) {
                hideBlankPage();
            }
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

}
