/*
 * Drives login from a login key. It stores the key, shows a loading dialog and requests the user
 * profile; that callback's success fetches the business area, whose callback picks the next
 * screen. Both callbacks reach back into this helper through dismissLoading and goToMain, sharing
 * its activity and dialog helper. Entry must go through login, which stops when the activity is
 * finishing and shows a failure toast for an empty key before any request starts.
 */
package com.melbeza.roadtrain.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melbeza.roadtrain.MainActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.helper.LoadingDialogHelper;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.steel.libutils.business.ApiWhitelist;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.AccountHelper;

public class LoginHelper {

    Activity activity;

    /**
     * Resolved once at class load, and set to "official" when no release type is set.
     */
    private static String channel = TextUtils.isEmpty(ApiWhitelist.releaseType) ?
            "official" : ApiWhitelist.releaseType;
    private LoadingDialogHelper loadingDialog;

    public LoginHelper(Activity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialogHelper();
    }

    final void dismissLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialogHelper();
        }
        loadingDialog.dismiss();
    }

    void fetchBusinessArea(ImNetService netService) {
        netService.businessAreaInfo(ServerConfig.businessAreaUrl).enqueue(new
                BusinessAreaCallback(this));
    }

    private void loginWithKey(String loginKey) {
        ImNetService netService = RetrofitClient.getService(ImNetService.class);
        showLoading("登录中...");
        Context context = activity.getApplicationContext();
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        // Saved before the profile request, so the key stays stored even if that request fails.
        accountHelper.saveLoginKey(loginKey);
        netService.getUserInfo(ServerConfig.profileUrl, loginKey)
                .enqueue(new UserInfoCallback(this, accountHelper, context, netService));
    }

    final void goToMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    private void showLoading(String text) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialogHelper();
        }
        loadingDialog.show(activity, text);
    }

    public void login(String loginKey) {

        // A finishing activity can't host the dialog or start new screens, so nothing runs.
        if (activity.isFinishing()) {
            return;
        }

        if (!TextUtils.isEmpty(loginKey)) {
            loginWithKey(loginKey);
        } else {
            Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
