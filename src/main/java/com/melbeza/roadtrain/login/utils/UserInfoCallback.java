/*
 * Completes login once the profile for the saved login key arrives. On success it stores the
 * member id and account and binds that id to push. It then records the phone number locally and as
 * analytics super properties, tracks the login, and asks LoginHelper to fetch the business area,
 * whose callback chooses the next screen. On an error routed through showToast, it closes the
 * loading dialog and shows the generic login-failure text instead of the server message.
 */
package com.melbeza.roadtrain.login.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.helper.EventTracker;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.push.PushHelper;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.net.ImModelCallback;
import com.melbeza.steel.libutils.utils.AccountHelper;

class UserInfoCallback extends ImModelCallback<BaseModelIM<AccountHelper.Account>,
        AccountHelper.Account> {

    final LoginHelper loginHelper;
    final AccountHelper accountHelper;
    final Context context;
    final ImNetService netService;

    UserInfoCallback(LoginHelper loginHelper, AccountHelper accountHelper, Context
            context, ImNetService netService) {
        this.loginHelper = loginHelper;
        this.accountHelper = accountHelper;
        this.context = context;
        this.netService = netService;
    }

    @Override
    public void onSuccess(AccountHelper.Account data) {
        String memberId = data.getMemberId();
        // The member id is saved first, then reused for push binding and analytics.
        accountHelper.saveUserId(memberId);

        // An empty phone is reported to analytics but doesn't stop login, and the empty value is
        // still stored below.
        if (TextUtils.isEmpty(data.getPhone())) {
            MobclickAgent.reportError(context,
                    new StringBuilder("获取用户信息，手机号为空").append
                            (" memberId:").append(data.getMemberId()).toString());
        }
        //将用户信息保存到本地，比如用户手机号码等信息
        accountHelper.saveAccount(data);

        // 用户ID绑定推送
        PushHelper.getCloudPushService().bindAccount(memberId, new BindCallback(this));

        //记录登录用户手机号
        String phone = data.getPhone();
        AppPreferences.fromContext(context).putString("login_user_name", phone);

        UMADplus.registerSuperProperty(context, "phone_number", phone);
        UMADplus.registerSuperProperty(context, "memberId", memberId);
        EventTracker.trackLogin(phone, memberId);
        loginHelper.fetchBusinessArea(netService);
    }

    @Override
    public void showToast(String message) {
        loginHelper.dismissLoading();
        // The message argument is ignored, and the fixed login_fail string is shown instead.
        Toast.makeText(context, R.string.login_fail, Toast
                .LENGTH_SHORT).show();
    }
}
