/*
 * Tests that logging out, whether called directly or triggered by a server reply, clears every
 * part of the session and lands on the login page with the right message. loggedIn seeds a fresh
 * session (a unique key, user id, account, push binding and cookie) plus two open screens, with
 * current registered as the top task. assertLoggedOutToTheLoginPage then checks that both screens
 * finish, the stored values are emptied, the server recorded a logout attempt for that key, and
 * the login page opened with the expected action type.
 */
package com.melbeza.roadtrain.login;

import static com.melbeza.roadtrain.login.LoginTest.dialogShows;
import static com.melbeza.roadtrain.login.LoginTest.pushAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melbeza.host.StandInServer;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.mine.NetErrorSolveActivity;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.roadtrain.login.utils.LogoutManager;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.net.ImModelCallback;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.AccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class LogoutTest extends AppTestCase {
    private static final String COOKIE_URL = "https://app.roadapp.example";
    private Application app;
    private Activity other;
    private Activity current;
    private String key;

    /** A session the server no longer knows (so logging out here leaves the seeded ones alone). */
    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        AccountHelper helper = AccountHelper.getInstance(app);
        // nanoTime makes the key unique per test, so the server log line checked later can only
        // come from this test's logout.
        key = "lk-" + System.nanoTime();
        helper.saveLoginKey(key);
        helper.saveUserId("10009");
        helper.saveAccount(new AccountHelper.Account("10009"));
        // The callbacks stay empty; what matters is the bound account, which pushAccount reads
        // back.
        PushServiceFactory.getCloudPushService().bindAccount("10009", new CommonCallback() {
            public void onSuccess(String s) {
            }

            public void onFailed(String s, String s1) {
            }
        });
        CookieManager.getInstance().setCookie(COOKIE_URL, "sid=1");
        other = Robolectric.buildActivity(NetErrorSolveActivity.class).setup().get();
        current = Robolectric.buildActivity(NetErrorSolveActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = current.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void assertLoggedOutToTheLoginPage(Activity from, int action) throws Exception {
        assertTrue(other.isFinishing());
        assertTrue(from.isFinishing());
        AccountHelper helper = AccountHelper.getInstance(app);
        assertEquals("", helper.getLoginKey());
        assertEquals("", helper.getUserId());
        assertEquals("", AppPreferences.fromContext(app).getString("im_id", null));
        // A null cookie shows that the cookies for this URL were cleared.
        assertNull(CookieManager.getInstance().getCookie(COOKIE_URL));
        assertNull(pushAccount());
        // the server is told with the key the session had; it no longer knows it and says so
        await(() -> {
            try {
                // The server state is read on every poll; an exception fails the test at once
                // instead of waiting out the timeout.
                return StandInServer.state().get("log").toString().contains("退出登录失败：" + key);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getIntExtra("extra_action_type", 0));
        // The login page is built from that intent, so the dialog each test checks afterwards is
        // actually shown.
        Robolectric.buildActivity(LoginWebViewActivity.class, next).setup();
    }

    @Test
    public void logoutClearsTheSessionAndTheLoginPageSaysKickedOff() throws Exception {
        // The action type 1 passed here reaches the login page as extra_action_type, as checked
        // below.
        new LogoutManager().logout(1, current, "");
        assertLoggedOutToTheLoginPage(current, 1);
        assertTrue(dialogShows("在其他设备上登录"));
    }

    @Test
    public void loggedOutStatusLogsOutAndTheLoginPageSaysTheKeyIsInvalid() throws Exception {
        // An ordinary IM request is enough: its reply's logged-out status makes the app start a
        // screen from the application context, which the await below waits for.
        RetrofitClient.getService(ImNetService.class).getMessageNew(ServerConfig.messageNewUrl)
                .enqueue(new ImModelCallback<BaseModelIM<Boolean>, Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                    }
                });
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent forced = shadowOf(app).getNextStartedActivity();
        // Robolectric does not launch started intents, so the test builds LoginOutActivity from
        // that intent itself to run the logout it performs.
        Activity out = Robolectric.buildActivity(LoginOutActivity.class, forced).setup().get();
        assertLoggedOutToTheLoginPage(out, 2);
        assertTrue(dialogShows(app.getString(R.string.loginkey_invalidate)));
    }
}
