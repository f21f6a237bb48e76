package com.melbeza.roadtrain.login.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.melbeza.roadtrain.login.LoginWebViewActivity;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.roadtrain.push.PushHelper;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.utils.AppUtils;
import com.melbeza.steel.libutils.utils.Logger;

import app.base.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears the local session when the login key is no longer valid. logout is synchronized, so
 * overlapping calls run one after another.
 */
public class LogoutManager {

    private String interfaceUrl;

    /**
     * Empties the stored IM id and all WebView cookies. removeAllCookies exists only from API 21,
     * so older devices use removeAllCookie.
     */
    private void clearUserData() {
        AppPreferences.fromContext(App.instance).putString("im_id", "");
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * The login key is read when the call is built, so this must run before logout clears the
     * key.
     */
    private void requestLogout(Context context) {
        RetrofitClient.getService(ImNetService.class).logout
                (ServerConfig.logoutUrl, AccountHelper.getInstance
                        (context).getLoginKey()).enqueue(new LogoutCallback(this));
    }

    /**
     * Sign out due to loginkey failure
     * @param actionType  Action passed on to the login page
     * @param activity  The current Activity
     * @param reason  Cause reported when the login info expired; empty skips the report
     */
    public synchronized void logout(int actionType, Activity activity, String reason) {
        Logger.debug("jdoe", "logout");
        //If the login page is already open and the main page is not, don't log out again
        List<Activity> activities = ActivityTracker.getInstance().getActivities();
        List<String> activitiesName = new ArrayList<>();
        for (Activity openActivity : activities) {
            activitiesName.add(openActivity.getComponentName().getClassName());
        }
        // Class names are compared as strings. A login screen that is open without MainActivity
        // means logout already happened, so return before anything is cleared.
        if (activitiesName.contains("com.melbeza.roadtrain.login.LoginWebViewActivity")||activitiesName.contains("com.melbeza.roadtrain.login.DevLoginActivity")) {
            if (!activitiesName.contains("com.melbeza.roadtrain.MainActivity")) {
                return;
            }
        }

        long currentTime=System.currentTimeMillis();

        // An empty or null reason skips the expiry report entirely.
        if (!TextUtils.isEmpty(reason)) {
            long loginkeyTime = AppPreferences.fromContext(App.instance).getLong("loginkey_time", 0L);
            // Whole minutes since "loginkey_time", truncated: 150000 ms gives 2. With no stored
            // time the default 0 yields minutes since the epoch.
            long disfailureTime = (currentTime - loginkeyTime) / 60000;
            String userid = "";
            AccountHelper accountHelper = AccountHelper.getInstance(App.instance);
            if (accountHelper != null) {
                userid = accountHelper.getUserId();
            }
            // No report is sent without a user id. interfaceUrl, when set, is appended to the
            // message.
            if (!TextUtils.isEmpty(userid)) {
                String errorMessage;
                if (TextUtils.isEmpty(interfaceUrl)) {
                    errorMessage = "(" + reason + ")登录信息过期, loginkey:" +
                            AccountHelper.getInstance(App.instance).getLoginKey() +
                            ", userid:" + userid+"   失效时间："+disfailureTime+"分钟";
                }else {
                    errorMessage = "(" + reason + ")登录信息过期, loginkey:" +
                            AccountHelper.getInstance(App.instance).getLoginKey() +
                            ", userid:" + userid+"   失效时间："+disfailureTime+"分钟    接口url："+interfaceUrl;
                }
                MobclickAgent.reportError(App.instance, errorMessage);
            }
        }
        PushServiceFactory.getCloudPushService().clearNotifications();
        //Finish every activity except the current one
        for (int i = 0; i < activities.size(); i++) {
            Activity activityItem;
            activityItem = activities.get(i);
            // The passed activity is kept alive so it can open the login page below; it is
            // finished afterwards.
            if (activityItem != activity) {
                activityItem.finish();
            }
        }

        //Quit asynchronously
        requestLogout(App.instance);

        //Clear user data
        clearUserData();

        UMADplus.unregisterSuperProperty(App.instance, "phone_number");
        UMADplus.unregisterSuperProperty(App.instance, "memberId");

        // The key and user id are cleared only after requestLogout and the error report have read
        // them.
        AccountHelper.getInstance(App.instance).saveLoginKey("");
        AccountHelper.getInstance(App.instance).saveUserId("");

        // A null activity ends logout here, so notifications are not cancelled and the push
        // account stays bound.
        if (activity == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService
                (Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // The login page opens only when the app is in the foreground; otherwise the screens just
        // close.
        if (AppUtils.isAppOnTop(activity)) {
            LoginWebViewActivity.startWithAction(activity, actionType);
        }

        if (activity != null) {
            activity.finish();
        }

        PushHelper.getCloudPushService().unbindAccount(new UnbindCallback(this));
    }

    /**
     * The URL is added to the next expiry report and kept until replaced.
     */
    public void setInterfaceUrl(String errorUrl) {
        this.interfaceUrl = errorUrl;
    }
}
