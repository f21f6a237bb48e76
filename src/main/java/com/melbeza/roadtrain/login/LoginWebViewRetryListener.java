/*
 * Retries a failed page load in the login web view.
 */
package com.melbeza.roadtrain.login;

import com.melbeza.roadtrain.widget.ListExceptionView;

class LoginWebViewRetryListener implements ListExceptionView.RefreshListener {

    final LoginWebViewActivity activity;

    LoginWebViewRetryListener(LoginWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The error page is hidden before the reload starts, so the web view is visible while the
        // page loads again.
        activity.hideErrorPage();
        activity.webView.reload();
    }

}
