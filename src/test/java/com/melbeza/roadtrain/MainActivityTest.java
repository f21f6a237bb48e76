/*
 * Robolectric tests of the main screen: its three React Native tabs and JS events, the new-message
 * badge on the messages tab, deep links routed through CustomSchemeEntryActivity, and permission
 * results passed on to a tab page's request. Analytics events are checked by reading the analytics
 * SDK's local store. await pumps the main looper for work that finishes on other threads.
 */
package com.melbeza.roadtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.material.tabs.TabLayout;
import com.melbeza.roadtrain.common.CustomSchemeEntryActivity;
import com.melbeza.roadtrain.helper.EventTrackerTest;
import com.melbeza.roadtrain.rn.JsSide;
import com.melbeza.roadtrain.rn.ReactFullscreenActivity;
import com.melbeza.roadtrain.widget.TabItemView;
import com.melbeza.steel.libutils.business.MelbezaService;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.umeng.commonsdk.framework.UMModuleRegister;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestCase {

    private static TabItemView tab(MainActivity main, int index) {
        // Each tab's custom view is a TabItemView holding its label and its badge.
        return (TabItemView) main.tabLayout.getTabAt(index).getCustomView();
    }

    private static boolean umengKept(String event) {
        // The analytics SDK keeps unsent events in this preferences file. EventTrackerTest.kept
        // reads them, and an event counts as recorded once its name appears there.
        SharedPreferences store = UMModuleRegister.getAppContext().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        return EventTrackerTest.kept(store).toString().contains(event);
    }

    @Test
    public void threeTabsOfRnPagesAndTheSelectedOneRefreshesInJs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so the tab fragments and their React root views are attached before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Fragment page = main.getSupportFragmentManager().getFragments().get(i);
            // Each entry joins the tab label with the JS module name of the fragment at the same
            // index, so tab order and fragment order must agree.
            tabs.add(((TextView) tab(main, i).findViewById(R.id.tab_content)).getText() + " "
                    + ((ReactRootView) page.getView()).getJSModuleName());
        }
        assertEquals(Arrays.asList("报价管理 QuoteListPage", "消息 MessageListPage", "我的 MineBaseActivity"), tabs);

        ReactContext js = main.getReactDelegate().getCurrentReactContext();
        // Selecting the third tab sends exactly one refreshMineInfo event to JS and records a
        // tab-click analytics event.
        main.tabLayout.getTabAt(2).select();
        assertEquals(1, JsSide.nativeEvents(js, "refreshMineInfo").size());
        await(() -> umengKept("首页-我的tab-点击"));
        // A local RN_EVENT broadcast is forwarded to JS under the name in its eventName extra.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.melbeza.roadtrain.RN_EVENT").putExtra("eventName", "quoteChanged"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, JsSide.nativeEvents(js, "quoteChanged").size());
    }

    @Test
    public void newMessagesShowTheBadgeOnCreateAndAfterANetworkChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A saved login key lets the message check run.
        AccountHelper.getInstance(app).saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        await(() -> tab(main, 1).isNewNotifyVisible());
        main.tabLayout.getTabAt(1).select();
        // Opening the messages tab clears the badge.
        assertFalse(tab(main, 1).isNewNotifyVisible());
        main.tabLayout.getTabAt(0).select();
        // Coming back to the foreground checks again, so the badge returns.
        controller.pause().stop().start().resume();
        await(() -> tab(main, 1).isNewNotifyVisible());
        main.tabLayout.getTabAt(1).select();
        main.tabLayout.getTabAt(0).select();

        // The main screen started the background service. Creating that service and then sending a
        // connectivity change triggers another check.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MelbezaService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MelbezaService.class, service).create();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> tab(main, 1).isNewNotifyVisible());
    }

    @Test
    public void deepLinkOpensTheRnPageOverTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("roadtrain56://logistics/openrn?moduleName=QuoteRightPage&fullScreen=true&quoteId=q1"));
        // The custom-scheme link resolves to the entry activity, which finishes at once, starts
        // the main screen and records a wake-up event.
        assertEquals(CustomSchemeEntryActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        CustomSchemeEntryActivity entry = Robolectric.buildActivity(CustomSchemeEntryActivity.class, link).setup().get();
        assertTrue(entry.isFinishing());
        Intent mainIntent = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        await(() -> umengKept("自运营唤醒"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        assertTrue(MainActivity.isActive());
        // The newly started main screen waits before opening the linked page, so nothing has been
        // started yet.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Within two seconds of main-looper time, the page opens full screen with the module name
        // and the link's query parameters as launch options.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ReactFullscreenActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("QuoteRightPage", page.getStringExtra("componentName"));
        assertEquals("q1", page.getBundleExtra("launchOptions").getString("quoteId"));

        // With the main screen up, a link opens its page at once.
        entry = Robolectric.buildActivity(CustomSchemeEntryActivity.class, link).setup().get();
        assertEquals(ReactFullscreenActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionResultsReachTheRequestsOfTabPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WritableMap args = Arguments.createMap();
        args.putString("tel", "4008001234");
        // JS asks native to dial through the callNative module, which first requests CALL_PHONE.
        main.getReactDelegate().getCurrentReactContext().callFromJS("nativeCallModule", "callNative", "callTel", args);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result given to the main activity must reach the tab page's pending request, which
        // then starts a dial intent with tel: and the number.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4008001234", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
