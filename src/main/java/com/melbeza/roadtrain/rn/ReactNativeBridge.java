/*
 * Dispatches named calls from the React Native JavaScript side to native Android actions.
 * callNative switches on the call name and hands the argument map and Promise to a private helper.
 * The helper either resolves the promise with a WritableMap, starts or finishes an activity, sends
 * a local broadcast, or shows UI. Static state is shared across every call: an in-memory string
 * store, a weak reference to the current loading dialog, a lazily created LogoutManager and a
 * table from page names to activity classes.
 */
package com.melbeza.roadtrain.rn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.meituan.android.walle.WalleChannelReader;
import com.melbeza.roadtrain.MainActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.AmapLocationService;
import com.melbeza.roadtrain.common.web.WebViewActivity;
import com.melbeza.roadtrain.login.UpdateChecker;
import com.melbeza.roadtrain.login.utils.LogoutManager;
import com.melbeza.roadtrain.mine.NetErrorSolveActivity;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.roadtrain.push.PushNavigator;
import com.melbeza.roadtrain.rn.module.NativeEventModule;
import com.melbeza.roadtrain.helper.AreaManager;
import com.melbeza.roadtrain.helper.EventTracker;
import com.melbeza.roadtrain.helper.NotificationUtils;
import com.melbeza.roadtrain.helper.PhoneDialer;
import com.melbeza.roadtrain.utils.model.AreaInfo;
import com.melbeza.steel.libutils.business.ApiWhitelist;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.libutils.utils.DialogUtils;
import com.melbeza.steel.libutils.utils.PermissionManager;
import com.melbeza.steel.photoalbum.avatar.UploadHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReactNativeBridge {

    /**
     * Held weakly so a dialog whose activity is gone can be collected; showLoading dismisses
     * whatever it still points to before showing another.
     */
    private static WeakReference<Dialog> loadingDialogRef = new WeakReference<Dialog>(null);
    // Values kept in memory for the JS side, optionally keyed per account.
    private static final Map<String, String> memoryStore = new HashMap<>();

    /**
     * Created on the first logout call and reused by later ones.
     */
    private static LogoutManager logoutManager;

    /**
     * The one request code used by both openNativeView and openReactView, so results from either
     * path arrive with the same code.
     */
    public static int activityRequestCode = 10088;

    public static String sharedPrefsName = "react_native_sp";

    /**
     * Maps the pageName argument of openNativeView to an activity class; any name not registered
     * here is rejected with a toast.
     */
    private static final Map<String, Class> pageRoutes = new HashMap<>();

    static {
        pageRoutes.put("openNetErrorSolve", NetErrorSolveActivity.class);
    }

    /**
     * Opens the system details screen for this app; gotoSetNotification uses it. The new-task flag
     * lets the intent start outside the caller's task.
     */
    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Serialises the cached AreaInfo to a JSON string with Gson, so JS receives text under
     * areaPickerData and must parse it itself.
     */
    private static void sendAreaPickerData(Activity currentActivity, Promise promise) {
        WritableMap writableMap = Arguments.createMap();
        AreaInfo areaInfo = AreaManager.getInstance(currentActivity).getAreaInfo();
        Gson gson = new Gson();
        String data = gson.toJson(areaInfo);
        writableMap.putString("areaPickerData", data);
        promise.resolve(writableMap);
    }

    /**
     * Each handled case returns at once, so only an unmatched name reaches the toast at the end.
     * Exceptions thrown by helpers, such as requestLocatePrivacy, propagate to the caller instead
     * of rejecting the promise.
     */
    public static void callNative(final Activity activity, ReactApplicationContext context, String name, ReadableMap args, Promise promise) throws Exception {

        Logger.log("reactnative", "callNative:" + name);

        switch (name) {
            case "getAppVersion":
                getAppVersion(context, promise);
                return;
            case "openNativeView":
                openNativeView(context, activity, args);
                return;
            case "openReactView":
                openReactView(context, activity, args);
                return;
            case "log":
                if (args.hasKey("msg")) {
                    String msg = args.getString("msg");
                    Logger.log("jslog", msg);
                }
                return;
            case "closeSelf":
                // Finishing and title changes act on the activity, so they are posted to the UI
                // thread because bridge calls may arrive on another thread.
                activity.runOnUiThread(new FinishActivityRunnable(activity));
                return;
            case "showToast":
                // A missing msg shows an empty toast rather than failing.
                String msg = args.hasKey("msg") ? args.getString("msg") : "";
                ToastUtils.show(activity, msg);
                return;
            case "openUrl":
                openUrl(activity, args);
                return;
            case "setTitle":
                activity.runOnUiThread(new SetTitleRunnable(activity, args));
                return;
            case "getLoginInfo":
                getLoginInfo(context, promise);
                return;
            case "getUserInfo":
                getUserInfo(context, promise);
                return;
            case "saveUserInfo":
                saveUserInfo(context, args);
                return;
            case "forceUpdate":
                forceUpdate(context);
                return;
            case "requestLocatePrivacy":
                requestLocatePrivacy(context, activity, args);
                return;
            case "putStringToMemory":
                putStringToMemory(activity, args);
                return;
            case "getStringFromMemory":
                getStringFromMemory(activity, args, promise);
                return;
            case "getAreaPickerData":
                sendAreaPickerData(activity, promise);
                return;
            case "emitEvent":
                emitEvent(context, activity, args);
                return;
            case "callTel":
                callTel(activity, args);
                return;
            case "messageNotificationStatusOn":
                sendMessageNotificationStatus(context, promise);
                return;
            case "gotoSetNotification":
                openAppSettings(activity);
                return;
            case "showLoading":
                showLoading(context, activity, args);
                return;
            case "logout":
                logout(context, activity, args);
                return;
            case "handleAvatarRightClick":
                handleAvatarRightClick(context, activity, args, promise);
                return;
            case "resetPassword":
                resetPassword(context);
                return;
            case "track":
                trackEvent(args);
                return;
        }

        // Fallback for unrecognised names: it shows the raw name in a short toast and leaves the
        // promise unresolved.
        ToastUtils.showText(context, "rn call: " + name, Toast.LENGTH_SHORT);
    }

    private static void callTel(Activity activity, ReadableMap args) {
        if (args.hasKey("tel")) {
            PhoneDialer.callPhone(activity, args.getString("tel"));
        }
    }

    private static void getStringFromMemory(Activity activity, ReadableMap args, Promise promise) {
        // Uses the same key rule as putStringToMemory. With relatedAccount the user id is
        // appended, so key "draft" for user 42 becomes "draft42". An unknown key gives null from
        // the map, and that null is what gets put under value.
        boolean relatedAccount = args.hasKey("relatedAccount") ? args.getBoolean("relatedAccount") : false;
        if (args.hasKey("key")) {
            String key = args.getString("key");
            String finalKey = key;
            if (relatedAccount) {
                finalKey += AccountHelper.getInstance(activity).getUserId();
            }
            String value = memoryStore.get(finalKey);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("value",value);
            promise.resolve(writableMap);
        }
    }

    private static void resetPassword(Context context) {
        // Picks the reset page host from the release type. Empty means official, and "dev" and
        // "pre" switch to their own hosts. Any other value falls through to the official host.
        String releaseType = ApiWhitelist.releaseType;
        String env = "official";
        if (!TextUtils.isEmpty(releaseType)){
            env = releaseType;
        }
        AccountHelper.Account account = AccountHelper.getInstance(context).getAccount();
        // With no stored account, the mobile query parameter is sent empty.
        String mobile = account != null ? account.getPhone() : "";
        String resetPasswordUrl = "https://login.shipper.example/saasreset/index?mobile="
                + mobile + "&pageType=H5&lChannel=APP";
        if (TextUtils.equals("dev", env)) {
            resetPasswordUrl = "https://login-test.shipper.example/saasreset/index?mobile="
                    + mobile + "&pageType=H5&lChannel=APP";
        } else if (TextUtils.equals("pre", env)) {
            resetPasswordUrl = "https://login-pre.shipper.example/saasreset/index?mobile="
                    + mobile + "&pageType=H5&lChannel=APP";
        }
        WebViewActivity.launchUrl(context, resetPasswordUrl);
    }

    private static void openNativeView(Context context, Activity activity, ReadableMap args) {
        String pageName = args.getString("pageName");
        // An unknown page name stops here with a long toast, and nothing is launched or finished.
        if(pageRoutes.get(pageName) == null){
            ToastUtils.showText(context,"参数错误: "+pageName,Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(context, pageRoutes.get(pageName));
        boolean replaceTop = args.hasKey("replaceTop") ? args.getBoolean("replaceTop") : false;
        // The whole argument map goes in as launchOptions. The loop also copies each top-level
        // String, Number and Boolean entry as its own extra. Maps, arrays and nulls are available
        // only inside launchOptions.
        intent.putExtra("launchOptions", Arguments.toBundle(args));
        ReadableMapKeySetIterator it = args.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            ReadableType type = args.getType(key);
            switch (type) {
                case String:
                    intent.putExtra(key, args.getString(key));
                    break;
                case Number:
                    // Numbers are read with getInt, so a value such as 2.7 arrives as the int
                    // extra 2.
                    intent.putExtra(key, args.getInt(key));
                    break;
                case Boolean:
                    intent.putExtra(key, args.getBoolean(key));
                    break;
            }
        }
        boolean useResult = args.hasKey("useResult") ? args.getBoolean("useResult") : false;
        if (useResult) {
            activity.startActivityForResult(intent, activityRequestCode);
        } else {
            activity.startActivity(intent);
        }
        // replaceTop finishes the caller after the launch, so the new page takes its place in the
        // back stack.
        if (replaceTop) {
            activity.finish();
        }
    }

    private static void getAppVersion(Context context, Promise promise) {
        String version = "1.0";

        PackageManager pm = context.getPackageManager();
        try {
            // Looks up the package by a fixed name; if the lookup fails, the fallback "1.0" is
            // reported.
            PackageInfo packageInfo = pm.getPackageInfo("com.melbeza.roadtrain", 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("version", version);
        promise.resolve(writableMap);
    }

    private static void forceUpdate(ReactApplicationContext context) {
        // Needs a foreground activity; when there is none, the call does nothing.
        Activity activity = context.getCurrentActivity();
        if (activity != null) {
            UpdateChecker updateChecker = new UpdateChecker();
            updateChecker.setShowProgress(false);
            updateChecker.setForceUpgrade(true);
            updateChecker.checkVersion(activity, true);
        }
    }

    private static void emitEvent(ReactApplicationContext context, Activity activity, ReadableMap args) {
        // Every event is sent as a local broadcast with the RN_EVENT action, so only receivers in
        // this process see it. The nested param map is converted to a Bundle by BundleConverter.
        String eventName = args.getString("eventName");
        ReadableMap param = args.hasKey("param") ? args.getMap("param") : null;
        Log.v("emitEvent", eventName);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("com.melbeza.roadtrain.RN_EVENT");
        intent.putExtra("eventName", eventName);
        if (param != null) {
            intent.putExtra("param", BundleConverter.toBundle(param));
        }
        broadcastManager.sendBroadcast(intent);
        // skipRole also hands off to MainActivity and closes the current page, but only after the
        // broadcast has gone out.
        if ("skipRole".equals(eventName)) {
            MainActivity.launchOrFinish(activity);
            activity.finish();
        }
    }

    private static void handleAvatarRightClick(ReactApplicationContext context, Activity activity, ReadableMap args, Promise promise) {
        String avatarUrl = args.hasKey("avatarUrl") ? args.getString("avatarUrl") : "";
        // UploadHelper is obtained through getInstance, so the activity, path and callback set
        // here replace those of any earlier caller. The promise goes to AvatarUploadCallback
        // rather than being resolved in this method.
        UploadHelper uploadHelper = UploadHelper.getInstance();
        uploadHelper.setActivity(activity);
        uploadHelper.setOssPath(avatarUrl);
        String userId = AccountHelper.getInstance(context).getUserId();
        uploadHelper.setCallback(new AvatarUploadCallback(promise, context));
        uploadHelper.showOverlay(true, userId);
    }

    private static void sendMessageNotificationStatus(ReactApplicationContext context, Promise promise) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("isOn", NotificationUtils.isNotificationEnabled(context));
        promise.resolve(map);
    }

    private static void saveUserInfo(ReactApplicationContext context, ReadableMap args) {
        if (args.hasKey("data")) {
            String data = args.getString("data");
            Gson gson = new Gson();
            // The JSON string in data becomes an Account. It is saved only when it carries a
            // memberId, so a payload without one changes nothing.
            AccountHelper.Account account = gson.fromJson(data, AccountHelper.Account.class);
            if (account.getMemberId() != null) {
                AccountHelper.getInstance(context).saveAccount(account);
            }
        }
    }

    private static void trackEvent(ReadableMap args) {
        String name = args.getString("name");
        // The optional property map is flattened into a HashMap; without it, the tracker receives
        // null.
        Map<String, Object> eventData = args.hasKey("property") ? args.getMap("property").toHashMap() : null;
        EventTracker.trackEvent(name, eventData);
    }

    private static void openUrl(Activity activity, ReadableMap args) {
        String url = args.getString("url");
        PushNavigator.openPushUrl(activity, url);
    }

    private static void openReactView(Context context, Activity activity, ReadableMap args) {
        Intent intent;
        // fullScreen chooses the full-screen host activity. moduleName is passed on as
        // componentName, along with the full argument map.
        if (args.hasKey("fullScreen") && args.getBoolean("fullScreen")) {
            intent = new Intent(context, ReactFullscreenActivity.class);
        } else {
            intent = new Intent(context, ReactPageActivity.class);
        }
        intent.putExtra("componentName", args.getString("moduleName"));
        intent.putExtra("launchOptions", Arguments.toBundle(args));

        boolean useResult = args.hasKey("useResult") && args.getBoolean("useResult");
        if (useResult) {
            // With both useResult and isFinishImageSave set, no page is opened: the current
            // activity returns RESULT_OK and closes.
            if (args.hasKey("isFinishImageSave") && args.getBoolean("isFinishImageSave")) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.startActivityForResult(intent, activityRequestCode);
            }
        } else {
            activity.startActivity(intent);
        }

        // openType picks an enter animation with no exit animation. overridePendingTransition
        // applies to the transition that startActivity or finish just began. Unknown openType
        // values keep the default animation.
        if (args.hasKey("openType")) {
            int anim;
            if ("animationBToT".equals(args.getString("openType"))) {
                anim = R.anim.bottom_to_top;
                activity.overridePendingTransition(anim, R.anim.no_animation);
            } else if ("animationLToR".equals(args.getString("openType"))) {
                anim = R.anim.left_to_right;
                activity.overridePendingTransition(anim, R.anim.no_animation);
            }
        }
        boolean replaceTop = args.hasKey("replaceTop") ? args.getBoolean("replaceTop") : false;
        if (replaceTop) {
            activity.finish();
        }
    }

    /**
     * Builds a login snapshot for JS from the package version and build code and the distribution
     * channel. The channel falls back to "test" when the channel reader finds none. The server
     * env, login key and member id complete the snapshot.
     */
    private static void getLoginInfo(Context context, Promise promise) {
        String version = "1.0";
        int buildVersion = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.melbeza.roadtrain", 0);
            version = packageInfo.versionName;
            buildVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        WritableMap writableMap = Arguments.createMap();
        String channel = WalleChannelReader.getChannel(context.getApplicationContext(), "test");
        writableMap.putString("channel", channel);
        writableMap.putString("version", version);
        // buildVersion is left out when the package lookup failed and the value stayed 0.
        if (buildVersion > 0) {
            writableMap.putInt("buildVersion", buildVersion);
        }
        writableMap.putString("env", ServerConfig.env);
        String loginKey = AccountHelper.getInstance(context).getLoginKey();
        writableMap.putString("loginKey", loginKey);
        String memberId = AccountHelper.getInstance(context).getUserId();
        writableMap.putString("memberId", memberId);
        AccountHelper.Account account = AccountHelper.getInstance(context).getAccount();
        String partnerType = "";
        if (account != null) {
            // The brand check runs second, so an account flagged as both partner types reports
            // brandPartner. With neither flag, or no account, the result is an empty string.
            if (account.getSteelPartner() == 1) {
                partnerType = "steelPartner";
            }
            if (account.getPinpaiPartner() == 1) {
                partnerType = "brandPartner";
            }
        }
        writableMap.putString("partnerType", partnerType);
        // mobile is omitted, rather than sent as null, when there is no account or the phone is
        // empty.
        String mobile = account != null ? account.getPhone() : null;
        if (!TextUtils.isEmpty(mobile)) {
            writableMap.putString("mobile", mobile);
        }
        promise.resolve(writableMap);
    }

    private static void logout(ReactApplicationContext context, Activity activity, ReadableMap args) {
        // logoutStatus defaults to 0 when JS leaves it out.
        int logoutStatus = args.hasKey("logoutStatus") ? args.getInt("logoutStatus") : 0;
        if (logoutManager == null) {
            logoutManager = new LogoutManager();
        }
        logoutManager.logout(logoutStatus, activity, "");
    }

    private static void putStringToMemory(Activity activity, ReadableMap args) {

        // relatedAccount scopes the entry to the current user by suffixing the user id, matching
        // getStringFromMemory. Both key and value are required, or nothing is stored. Entries live
        // only in this process's memory and vanish when it ends.
        boolean relatedAccount = args.hasKey("relatedAccount") ? args.getBoolean("relatedAccount") : false;

        if (args.hasKey("key") && args.hasKey("value")) {
            String key = args.getString("key");
            String value = args.getString("value");
            String finalKey = key;
            if (relatedAccount) {
                finalKey += AccountHelper.getInstance(activity).getUserId();
            }
            memoryStore.put(finalKey, value);
        }
    }

    private static void showLoading(Context context, final Activity activity, ReadableMap args) {
        if(activity == null){
            return;
        }
        // bShow defaults to true, so a call without arguments shows the dialog.
        boolean bShow = args.hasKey("bShow") ? args.getBoolean("bShow") : true;
        if (bShow) {
            // A dialog still referenced is dismissed first so repeated show calls do not stack
            // dialogs. Errors from that dismiss are swallowed, so the new dialog is still shown.
            if (loadingDialogRef.get() != null  && !activity.isFinishing()) {
                try {
                    loadingDialogRef.get().dismiss();
                } catch (Exception e) {
                }
            }
            if (activity != null) {
                // Tapping outside does not close the dialog; only the weak reference kept below
                // lets a later showLoading call dismiss it.
                Dialog loadingDialog = DialogUtils.createProgressDialog(activity, "\u52a0\u8f7d\u4e2d");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialogRef = new WeakReference<>(loadingDialog);
                loadingDialog.show();
            }
        } else {
            // Hiding is skipped while the activity is finishing.
            if (loadingDialogRef.get() != null  && !activity.isFinishing()) {
                try {
                    loadingDialogRef.get().dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Carries the same base fields as getLoginInfo, minus buildVersion and partnerType. Profile
     * fields are added only when an account exists, and each is omitted if empty.
     */
    private static void getUserInfo(Context context, Promise promise) {
        String version = "1.0";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.melbeza.roadtrain", 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        WritableMap writableMap = Arguments.createMap();
        String channel = WalleChannelReader.getChannel(context.getApplicationContext(), "test");
        writableMap.putString("channel", channel);
        writableMap.putString("version", version);
        writableMap.putString("env", ServerConfig.env);
        String loginKey = AccountHelper.getInstance(context).getLoginKey();
        writableMap.putString("loginKey", loginKey);
        String memberId = AccountHelper.getInstance(context).getUserId();
        writableMap.putString("memberId", memberId);
        AccountHelper.Account account = AccountHelper.getInstance(context).getAccount();
        // No account: the promise resolves with just the base fields.
        if (account == null) {
            promise.resolve(writableMap);
            return;
        }
        String mobile = account.getPhone();
        if (!TextUtils.isEmpty(mobile)) {
            writableMap.putString("mobile", mobile);
        }
        String nickname = account.getNickName();
        if (!TextUtils.isEmpty(nickname)) {
            writableMap.putString("nickName", nickname);
        }
        String avatarUrl = account.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            writableMap.putString("avatarUrl", avatarUrl);
        }
        String companyName = account.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            writableMap.putString("companyName", companyName);
        }
        promise.resolve(writableMap);
    }

    private static void requestLocatePrivacy(ReactApplicationContext reactContext, Activity activity, ReadableMap args) throws Exception {
        // Without coarse location permission, this asks for it and at once emits a failure
        // locationEvent with an empty province and city. JS therefore hears back immediately, and
        // after permission is granted a further call is needed to locate.
        if (!PermissionManager.getInstance().hasPermission(reactContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AmapLocationService.requestLocationPermission(activity);
            WritableMap failedEvent = Arguments.createMap();
            failedEvent.putString("loacateState", "WAGLocateFailed");
            failedEvent.putString("locatedProvince", "");
            failedEvent.putString("locateCity", "");
            NativeEventModule.sendEvent(reactContext, "locationEvent",
                    failedEvent);
            return;
        }
        // With permission, a new location service is started for each call, and its result reaches
        // JS as the same locationEvent through LocateEventSender.
        AmapLocationService amapLocationService = new AmapLocationService(activity);
        AmapLocationService.LocationCallback amapLocationCallback = new LocateEventSender(reactContext);
        amapLocationService.setCallback(amapLocationCallback);
        amapLocationService.startLocating();
    }

}
