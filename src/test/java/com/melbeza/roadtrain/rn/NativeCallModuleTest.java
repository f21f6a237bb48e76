/*
 * Exercises nativeCallModule as JS calls it on a live ReactPageActivity showing "QuoteListPage".
 * Each test gets a new page from openPage; call sends callNativeWithPromise and returns what the
 * promise resolved, and run sends callNative and returns the next activity the page started. Both
 * idle the main looper after the call, because the module does its work on the main thread. The
 * tests cover navigation, session data, memory storage, UI, device settings, tracking and calls
 * into other features, checking each through the intent, dialog, toast, log or JS event it leaves
 * behind.
 */
package com.melbeza.roadtrain.rn;

import static com.melbeza.steel.photoalbum.iamgedetail.ImageViewerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.MainActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.CustomSchemeEntryActivity;
import com.melbeza.roadtrain.common.web.WebViewActivity;
import com.melbeza.roadtrain.helper.EventTrackerTest;
import com.melbeza.roadtrain.login.UpdateChecker;
import com.melbeza.roadtrain.mine.NetErrorSolveActivity;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.view.Titlebar;
import com.umeng.commonsdk.framework.UMModuleRegister;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** JS calling native code through nativeCallModule, on an RN page. */
public class NativeCallModuleTest extends AppTestCase {
    /**
     * The controller is kept so a test can destroy the page while its JS context stays reachable.
     */
    private ActivityController<ReactPageActivity> controller;
    private ReactPageActivity page;
    private ReactContext js;

    @Before
    public void openPage() {
        controller = Robolectric.buildActivity(ReactPageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReactPageActivity.class).putExtra("componentName", "QuoteListPage")).setup();
        page = controller.get();
        // The page's current React context is where calls are injected and where native events
        // sent back to JS are recorded.
        js = page.reactInstanceManager.getCurrentReactContext();
    }

    /**
     * Builds a JS argument map from alternating key and value pairs, e.g. map("quoteId", "q-7")
     * gives {quoteId: "q-7"}. Booleans and maps keep their type; any other value is cast to
     * String, so only strings, booleans and maps may be passed.
     */
    private static WritableMap map(Object... pairs) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Boolean) {
                map.putBoolean((String) pairs[i], (Boolean) value);
            } else if (value instanceof ReadableMap) {
                map.putMap((String) pairs[i], (ReadableMap) value);
            } else {
                map.putString((String) pairs[i], (String) value);
            }
        }
        return map;
    }

    /** callNativeWithPromise, as JS awaits it. */
    private ReadableMap call(String name, Object... args) throws Exception {
        // AvatarTest's recording promise is reused to capture the result.
        AvatarTest.JsPromise result = new AvatarTest.JsPromise();
        js.callFromJS("nativeCallModule", "callNativeWithPromise", name, map(args), result);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the call rejected or has not resolved by the time the looper is idle.
        return (ReadableMap) result.value;
    }

    /** callNative, with no result. */
    private Intent run(String name, Object... args) throws Exception {
        js.callFromJS("nativeCallModule", "callNative", name, map(args));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the call started no activity.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void navigationOpensPagesAndChangesThisOne() throws Exception {
        // With useResult true the page is started for result; the other arguments travel as plain
        // extras and again inside a "launchOptions" bundle.
        run("openNativeView", "pageName", "openNetErrorSolve", "useResult", true, "from", "js");
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ReactNativeBridge.activityRequestCode, forResult.requestCode);
        assertEquals(NetErrorSolveActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("js", forResult.intent.getStringExtra("from"));
        assertEquals("js", forResult.intent.getBundleExtra("launchOptions").getString("from"));
        // An unknown page name starts nothing and only toasts the parameter error with the name.
        assertNull(run("openNativeView", "pageName", "unknownPage"));
        assertEquals("参数错误: unknownPage", toast());

        // fullScreen true picks ReactFullscreenActivity, and "animationBToT" sets the
        // bottom-to-top enter animation.
        Intent rn = run("openReactView", "moduleName", "QuoteRightPage", "fullScreen", true, "openType", "animationBToT");
        assertEquals(ReactFullscreenActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("QuoteRightPage", rn.getStringExtra("componentName"));
        assertEquals(R.anim.bottom_to_top, shadowOf(page).getPendingTransitionEnterAnimationResourceId());

        // An http(s) URL opens in a page that gets it as the "url" extra.
        assertEquals("https://56.shipper.example/help", run("openUrl", "url", "https://56.shipper.example/help")
                .getStringExtra("url"));
        Intent link = run("openUrl", "url", "roadtrain56://logistics/openrn?moduleName=MessageBox");
        // A custom-scheme URL is sent as an intent that resolves to CustomSchemeEntryActivity.
        assertEquals(CustomSchemeEntryActivity.class.getName(), page.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        run("setTitle", "title", "报价详情");
        assertEquals("报价详情", ((Titlebar) page.findViewById(R.id.title_bar)).getTitle());
        run("closeSelf");
        assertTrue(page.isFinishing());
    }

    @Test
    public void sessionCalls() throws Exception {
        // Logged out, partnerType is an empty string and mobile is absent, not empty.
        ReadableMap loggedOut = call("getLoginInfo");
        assertEquals("", loggedOut.getString("partnerType"));
        assertFalse(loggedOut.hasKey("mobile"));
        assertEquals("test", call("getUserInfo").getString("channel"));
        // The reset-password page gets the stored mobile in its query, empty while nobody is
        // logged in.
        assertEquals("https://login.shipper.example/saasreset/index?mobile=&pageType=H5&lChannel=APP",
                run("resetPassword").getStringExtra("url"));

        // A key the server doesn't know: logging out here ends no session other tests use.
        AccountHelper.getInstance(page).saveLoginKey("lk-js");
        AccountHelper.getInstance(page).saveUserId("10001");
        // saveUserInfo takes the profile as a JSON string; its "phone" field is what getLoginInfo
        // later returns as "mobile".
        run("saveUserInfo", "data", "{\"memberId\":\"10001\",\"phone\":\"13800000001\",\"nickName\":\"王师傅\"}");
        ReadableMap login = call("getLoginInfo");
        assertEquals("test", login.getString("channel"));
        assertEquals("2.0.5", login.getString("version"));
        // The version name and the build number come from the app build: "2.0.5" and 205.
        assertEquals(205, login.getInt("buildVersion"));
        assertEquals("lk-js", login.getString("loginKey"));
        assertEquals("13800000001", login.getString("mobile"));
        assertEquals("王师傅", call("getUserInfo").getString("nickName"));
        assertEquals("2.0.5", call("getAppVersion").getString("version"));

        assertEquals("https://login.shipper.example/saasreset/index?mobile=13800000001&pageType=H5&lChannel=APP",
                run("resetPassword").getStringExtra("url"));
        run("logout");
        // Logging out leaves an empty login key rather than removing it.
        assertEquals("", AccountHelper.getInstance(page).getLoginKey());
    }

    @Test
    public void aCallThatFailsRejectsItsPromise() throws Exception {
        // Destroying the page first makes the area picker lookup throw a NullPointerException.
        controller.destroy(); // JS calls after its page has closed
        AvatarTest.JsPromise result = new AvatarTest.JsPromise();
        js.callFromJS("nativeCallModule", "callNativeWithPromise", "getAreaPickerData", map(), result);
        shadowOf(Looper.getMainLooper()).idle();
        // The module catches the exception and rejects the promise with it instead of letting it
        // escape the JS call.
        assertTrue(result.error instanceof NullPointerException);
    }

    @Test
    public void memoryUiDeviceAndTrackingCalls() throws Exception {
        // The user id must be saved before storing: relatedAccount ties the key to the current
        // account.
        AccountHelper.getInstance(page).saveUserId("10002");
        run("putStringToMemory", "key", "draft", "value", "v1", "relatedAccount", true);
        assertEquals("v1", call("getStringFromMemory", "key", "draft", "relatedAccount", true).getString("value"));
        // Without relatedAccount the same key names a different entry, so nothing is found and the
        // value is null.
        assertNull(call("getStringFromMemory", "key", "draft").getString("value"));

        run("showToast", "msg", "已保存");
        assertEquals("已保存", toast());
        // showLoading with no arguments shows the dialog; bShow false hides that same dialog.
        run("showLoading");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        run("showLoading", "bShow", false);
        assertFalse(loading.isShowing());

        // Notifications count as on under the test environment, so this expects true.
        assertTrue(call("messageNotificationStatusOn").getBoolean("isOn"));
        Intent settings = run("gotoSetNotification");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Notification settings open the app details screen for this package.
        assertEquals("package:com.melbeza.roadtrain", settings.getDataString());

        // JS log messages are written under the "jslog" tag.
        run("log", "msg", "page shown");
        assertEquals("page shown", ShadowLog.getLogsForTag("jslog").get(0).msg);
        run("track", "name", "报价详情-分享", "property", map("quoteId", "q-7"));
        // Tracking reaches Umeng's stored event data asynchronously, so the test polls until the
        // event name appears there.
        await(() -> EventTrackerTest.kept(UMModuleRegister.getAppContext().getSharedPreferences("umeng_general_config",
                Context.MODE_PRIVATE)).toString().contains("报价详情-分享"));
        run("scanQRCode");
        // scanQRCode only toasts its own name.
        assertEquals("rn call: scanQRCode", toast());
    }

    @Test
    public void callsReachTheCodeOfTheirJobs() throws Exception {
        // The area picker data is returned as one string holding the region list.
        assertTrue(call("getAreaPickerData").getString("areaPickerData").contains("北京"));

        run("requestLocatePrivacy");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Asking for location privacy shows a dialog and at once sends JS a failed location event.
        assertEquals("WAGLocateFailed", JsSide.nativeEvents(js, "locationEvent").get(0).getString("loacateState"));

        run("callTel", "tel", "4008001234");
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The call is only placed once the permission result reports CALL_PHONE granted.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4008001234", shadowOf(page).getNextStartedActivity().getDataString());

        // An empty avatar URL still opens the avatar sheet with its "change header" button
        // visible.
        run("handleAvatarRightClick", "avatarUrl", "");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.change_header)).isShown());

        run("forceUpdate");
        // The update check runs in the background; the test waits for it to end before looking for
        // the dialog.
        await(() -> !UpdateChecker.checking);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.force_updata_title),
                ((TextView) update.findViewById(R.id.tv_must_updata)).getText().toString());

        run("emitEvent", "eventName", "quoteChanged", "param", map("quoteId", "q-7"));
        // emitEvent forwards the event name and its param map to JS as a native event.
        assertEquals("q-7", JsSide.nativeEvents(js, "quoteChanged").get(0).getMap("param").getString("quoteId"));
        // "skipRole" is handled natively: it opens MainActivity and finishes this page instead of
        // reaching JS.
        assertEquals(MainActivity.class.getName(), run("emitEvent", "eventName", "skipRole").getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
