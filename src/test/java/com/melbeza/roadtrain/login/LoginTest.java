/*
 * Tests the web login screen's native bridge and what follows from it. startLogin builds
 * LoginWebViewActivity, takes the JavaScript interface registered as nativecallback and calls
 * startLogin on a separate thread, as a page would. The activity then shows a progress dialog,
 * saves the session, user name and push account for the key, and opens the next screen. hasText,
 * dialog and dialogShows find dialogs by text anywhere in their view tree and are shared with
 * LogoutTest, as is pushAccount.
 */
package com.melbeza.roadtrain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.MainActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.rn.ReactFullscreenActivity;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.utils.AccountHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class LoginTest extends AppTestCase {

    private static boolean hasText(View view, String text) {
        // The match uses contains, not equals, so the text may be part of a longer one.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Child views are searched depth-first, stopping at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The latest dialog shown with the text, whether or not it still shows. */
    static Dialog dialog(String text) {
        Dialog found = null;
        // found is overwritten on every match, so the last matching dialog in shown order is the
        // one returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (hasText(dialog.getWindow().getDecorView(), text)) {
                found = dialog;
            }
        }
        return found;
    }

    static boolean dialogShows(String text) {
        Dialog dialog = dialog(text);
        return dialog != null && dialog.isShowing();
    }

    static String pushAccount() throws Exception {
        // The bound account is kept only in a private field of CloudPushService, so it is read by
        // reflection.
        Field account = CloudPushService.class.getDeclaredField("account");
        account.setAccessible(true);
        return (String) account.get(PushServiceFactory.getCloudPushService());
    }

    /** The page's part: it calls the bridge on the WebView's own thread. */
    private static LoginWebViewActivity startLogin(String json) throws Exception {
        LoginWebViewActivity page = Robolectric.buildActivity(LoginWebViewActivity.class).setup().get();
        LoginWebViewActivity.NativeCallback bridge =
                (LoginWebViewActivity.NativeCallback) shadowOf(page.webView).getJavascriptInterface("nativecallback");
        // join only waits for callNative to return; the tests then idle or await the main looper
        // for the work that follows.
        Thread thread = new Thread(() -> bridge.callNative("startLogin", json));
        thread.start();
        thread.join();
        return page;
    }

    @Test
    public void webLoginSavesTheSessionAndOpensMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginWebViewActivity page = startLogin("{\"loginKey\":\"7814bace7aaf9f445b585a68428fdc39\"}");
        assertEquals("https://login.roadapp.example/saasapplogin/index?appProduct=roadapp56",
                shadowOf(page.webView).getLastLoadedUrl());
        // Idling runs the UI work the bridge call queued, after which the progress dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogShows("登录中..."));

        // The account fetch is asynchronous, so the test waits for a started screen; peek leaves
        // the intent queued for the get on the next line.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // By the time the main screen has started, the progress dialog is gone.
        assertFalse(dialogShows("登录中..."));
        AccountHelper account = AccountHelper.getInstance(app);
        assertEquals("7814bace7aaf9f445b585a68428fdc39", account.getLoginKey());
        assertEquals("10001", account.getUserId());
        assertEquals("张师傅", account.getAccount().getNickName());
        assertEquals("13800000001", AppPreferences.fromContext(app).getString("login_user_name", null));
        assertEquals("10001", pushAccount());
    }

    @Test
    public void aUserIdLeftFromAnEarlierLoginIsReplacedByTheNewOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A user id from an earlier session is saved first; the login must overwrite it with the
        // id that belongs to the new key.
        AccountHelper.getInstance(app).saveUserId("10002");
        LoginWebViewActivity page = startLogin("{\"loginKey\":\"7814bace7aaf9f445b585a68428fdc39\"}");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialogShows("登录中..."));
        assertEquals("10001", AccountHelper.getInstance(app).getUserId());
        assertEquals("张师傅", AccountHelper.getInstance(app).getAccount().getNickName());
    }

    @Test
    public void noBusinessAreasOpenThePreferencePageAndAnEmptyKeyIsRefused() throws Exception {
        // This key leads to the React preference page instead of the main screen, with source set
        // to main in the launch options.
        LoginWebViewActivity page = startLogin("{\"loginKey\":\"7a7d501b4df7ddc3fde5345923d8d501\"}");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReactFullscreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PreferenceSettingPage", next.getStringExtra("componentName"));
        assertEquals("main", next.getBundleExtra("launchOptions").getString("source"));

        // An empty loginKey is refused on the spot: an error toast appears and the page stays
        // open.
        LoginWebViewActivity empty = startLogin("{\"loginKey\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, so its text is searched in that view's tree.
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), "loginKey获取失败"));
        assertFalse(empty.isFinishing());
    }

    @Test
    public void devLoginShowsTheKickOffMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Starting the dev login screen with action type 2 shows the key-invalidated message at
        // once.
        Robolectric.buildActivity(DevLoginActivity.class,
                new Intent(app, DevLoginActivity.class).putExtra("extra_action_type", 2)).setup();
        assertTrue(dialogShows(app.getString(R.string.loginkey_invalidate)));
    }
}
