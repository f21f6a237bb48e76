/*
 * Hosts the app's main screen: a three-tab pager of React Native pages that all share one
 * ReactInstanceManager, and this activity forwards its lifecycle, back, key, result and permission
 * calls to that manager. onCreate must run first. It publishes the static current and active
 * flags, obtains the manager, builds the tabs, registers the foreground listener and the local
 * broadcast receiver, and then replays any intent handed in through start(). Tab selection, app
 * foreground and network-change broadcasts all lead to emitEvent() refresh events for JS and to
 * checkNewMessages(). checkNewMessages() asks the server for new messages and drives the badge on
 * the message tab at index 1. onDestroy undoes each registration.
 */
package com.melbeza.roadtrain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.BaseActivity;
import app.base.BaseFragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.android.material.tabs.TabLayout;
import com.melbeza.roadtrain.helper.EventTracker;
import com.melbeza.roadtrain.login.UpdateChecker;
import com.melbeza.roadtrain.message.MessageListPage;
import com.melbeza.roadtrain.mine.MineBaseActivity;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.roadtrain.quote.QuoteListPage;
import com.melbeza.roadtrain.rn.ReactDelegateFactory;
import com.melbeza.roadtrain.rn.ReactNativeBridge;
import com.melbeza.roadtrain.rn.ReactNativePage;
import com.melbeza.roadtrain.rn.module.NativeEventModule;
import com.melbeza.roadtrain.widget.TabItemView;
import com.melbeza.steel.libutils.net.ResponseCallback;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.utils.BroadcastActions;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.MainThread;
import com.melbeza.steel.libutils.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class MainActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Set to the newest instance in onCreate. onDestroy clears it only if it still points at the
     * instance being destroyed, so an older instance going away never clears a newer one.
     */
    public static MainActivity current;
    /**
     * True from onCreate until the instance held in current is destroyed. The static launchers
     * read it to decide whether to start a new main screen.
     */
    private static boolean active = false;
    TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Obtained from ReactDelegateFactory in onCreate. RnEventReceiver also reads it directly.
     */
    protected ReactInstanceManager reactDelegate;
    /**
     * Holds the listener from the latest requestPermissions call until that listener reports it
     * has handled a result.
     */
    private PermissionListener permissionListener;
    /**
     * Set to true once the server reports a new message. The tab setup reads it to seed the
     * message badge.
     */
    boolean hasNewMessage;
    /**
     * Registered for local broadcasts in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver eventReceiver = new RnEventReceiver(this);

    private static class TabItem {
        String title;
        int iconRes;
        TabType type;

        TabItem(String title, int iconRes, TabType type) {
            this.title = title;
            this.iconRes = iconRes;
            this.type = type;
        }
    }

    public enum TabType {
        HOME,
        MESSAGE,
        MINE
    }

    /**
     * The array order fixes the tab positions: 0 is home, 1 is message and 2 is mine. Other code
     * in this class refers to the message tab by index 1.
     */
    private final TabItem[] tabs = new TabItem[]{
            new TabItem("报价管理", R.drawable.bottom_tabs_home, TabType.HOME),
            new TabItem("消息", R.drawable.bottom_tabs_message, TabType.MESSAGE),
            new TabItem("我的", R.drawable.bottom_tabs_mine, TabType.MINE)
    };
    /**
     * setupTabs fills this list in the same order as tabs, so index i is the page for tabs[i].
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Added to ActivityTracker in onCreate and removed again in onDestroy.
     */
    private final ActivityTracker.ForegroundListener lifecycleListener = new ResumeRefreshListener(this);

    public static boolean isActive() {
        return active;
    }

    /**
     * If a main screen already exists, finishes the calling activity (when one is given) so the
     * user falls back to the main screen. Otherwise starts a new main screen with no pending
     * intent.
     */
    public static void launchOrFinish(Activity activity) {
        if (isActive()) {
            if (activity != null)
                activity.finish();
        } else {
            start(activity, null);
        }
    }

    /**
     * The optional intent travels as the jumping_intent extra, and handleJumpIntent opens it
     * later. FLAG_ACTIVITY_NEW_TASK is required when the caller is not an activity, for example a
     * service or a receiver.
     */
    public static void start(Context context, Intent intent) {
        Intent starter = new Intent(context, MainActivity.class);
        if (intent != null)
            starter.putExtra("jumping_intent", intent);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * When the main screen exists, opens intent directly. Otherwise starts the main screen first,
     * which opens intent after its own setup.
     */
    public static void startIntent(Context context, Intent intent, boolean clear) {
        if (isActive()) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            start(context, intent);
        }
    }

    /**
     * Maps each tab type to the page that backs it. A type with no case adds no page.
     */
    private void addTabFragment(TabType type) {
        ReactNativePage fragment;
        switch (type) {
            case HOME:
                fragment = new QuoteListPage();
                break;
            case MESSAGE:
                fragment = new MessageListPage();
                break;
            case MINE:
                fragment = new MineBaseActivity();
                break;
            default:
                return;
        }
        fragments.add(fragment);
    }

    /**
     * Sends eventName to JS through NativeEventModule, with a map that holds only that name.
     * Nothing is sent until a React context exists, so refreshes fired before JS has loaded are
     * dropped, not queued.
     */
    void emitEvent(String eventName) {
        if (reactDelegate == null || reactDelegate.getCurrentReactContext() == null)
            return;
        WritableMap map = Arguments.createMap();
        map.putString("eventName", eventName);
        NativeEventModule.sendEvent(Objects.requireNonNull(reactDelegate.getCurrentReactContext()), eventName, map);
    }

    /**
     * Returns quietly when the tab layout, the message tab at index 1 or its custom TabItemView is
     * not there yet.
     */
    private void setMessageBadgeVisible(boolean visible) {
        if (tabLayout == null)
            return;
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab == null)
            return;
        TabItemView item = (TabItemView) tab.getCustomView();
        if (item == null)
            return;
        item.setNewNotifyViewVisible(visible);
    }

    /**
     * Skips the network call when the badge is already showing, because the answer could only turn
     * it on. When the answer is true, records hasNewMessage and shows the badge unless the message
     * tab is the selected one. A false answer changes nothing, so only selecting the message tab
     * clears the badge.
     */
    final void checkNewMessages() {
        boolean badgeVisible = false;
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                TabItemView item = (TabItemView) tab.getCustomView();
                if (item != null)
                    badgeVisible = item.isNewNotifyVisible();
            }
        }
        if (badgeVisible)
            return;
        ImNetService service = RetrofitClient.getService(ImNetService.class);
        service.getMessageNew(ServerConfig.messageNewUrl).enqueue(new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasNew) {
                // The response is ignored when no tab layout has been assigned.
                if (tabLayout == null)
                    return;
                if (hasNew) {
                    hasNewMessage = hasNew;
                    if (tabLayout.getSelectedTabPosition() != 1)
                        setMessageBadgeVisible(true);
                }
            }
        });
    }

    /**
     * Both actions are handled in RnEventReceiver: RN_EVENT is forwarded to JS, and a network
     * change triggers a message check.
     */
    private void registerEventReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melbeza.roadtrain.RN_EVENT");
        filter.addAction(BroadcastActions.ACTION_NETWORK_CHANGED);
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, filter);
    }

    /**
     * The pages must be created before the adapter is set. The custom tab views can be attached
     * only after setupWithViewPager has made one tab per page. The tab at position 1 starts with
     * its badge set from hasNewMessage.
     */
    private void setupTabs() {
        for (TabItem item : tabs) {
            addTabFragment(item.type);
        }
        viewPager.setAdapter(new TabPagerAdapter(fragments, tabs, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
            TabItemView item = new TabItemView(this);
            if (i == 1) {
                item.setNewNotifyViewVisible(hasNewMessage);
            }
            item.setTabImage(getResources().getDrawable(tabs[i].iconRes));
            item.setText(tabs[i].title);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(item);
        }
        // Selecting a tab tells its JS page to refresh and logs a tracking event. Selecting the
        // message tab also hides its badge.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (index == 0) {
                    emitEvent("refreshQuoteList");
                    EventTracker.trackSimpleEvent("首页-报价管理tab-点击");
                }
                if (index == 1) {
                    setMessageBadgeVisible(false);
                    emitEvent("refreshMessageList");
                    EventTracker.trackSimpleEvent("首页-消息tab-点击");
                }
                if (index == 2) {
                    emitEvent("refreshMineInfo");
                    EventTracker.trackSimpleEvent("首页-我的tab-点击");
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // Starts the intent handed over through start() once the main screen is shown.
    private void handleJumpIntent() {
        // The intent is opened two seconds later on the main thread through OpenIntentRunnable.
        // The extra is then removed, so a later read of this activity's intent does not open it a
        // second time. Any exception from reading the extra is only logged.
        Intent getter = getIntent();
        try {
            Intent intent = getter.getParcelableExtra("jumping_intent");
            if (intent != null) {
                MainThread.getMainHandler().postDelayed(new OpenIntentRunnable(this, intent), 2000);
                getter.removeExtra("jumping_intent");
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * React Native calls this for runtime permissions. Only one listener is kept, so a second
     * request made before the first result arrives replaces the first listener.
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Always returns false, so BaseActivity's swipe handling never applies to this screen.
     */
    @Override
    protected boolean canSwipe(MotionEvent ev) {
        return false;
    }

    /**
     * React Native calls this when JS does not consume back. It goes straight to the platform
     * default, skipping the override below, which would route back to React again.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    public ReactInstanceManager getReactDelegate() {
        return reactDelegate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // React sees every result first. A RESULT_OK for ReactNativeBridge.activityRequestCode
        // then finishes this screen.
        reactDelegate.onActivityResult(this, requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ReactNativeBridge.activityRequestCode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is offered to React Native first, and it falls through to
        // invokeDefaultOnBackPressed when JS does not handle it.
        if (reactDelegate != null) {
            reactDelegate.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // current and active are set before anything else, so isActive() is already true while the
        // rest of setup runs.
        current = this;
        active = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The manager must exist before setupTabs, because emitEvent and the tab listener read it.
        reactDelegate = ReactDelegateFactory.getReactInstanceManager(this);
        new UpdateChecker().checkVersion(this, true);
        // Runs before tabLayout is looked up, so the badge check finds no tab and always queries
        // the server.
        checkNewMessages();
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setScrollEnabled(false);
        // A limit of 2 keeps all three pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        setupTabs();
        ActivityTracker.getInstance().addListener(lifecycleListener);
        registerEventReceiver();
        // Runs last, so the pending intent is scheduled only after the tabs and receivers are set
        // up.
        handleJumpIntent();
    }

    @Override
    protected void onDestroy() {
        // Only the instance still published in current resets the static state.
        if (current == this) {
            active = false;
            current = null;
        }
        super.onDestroy();
        if (reactDelegate != null) {
            reactDelegate.onHostDestroy(this);
            reactDelegate.destroy();
        }
        if (eventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        }
        ActivityTracker.getInstance().removeListener(lifecycleListener);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React Native's developer options dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactDelegate != null) {
            reactDelegate.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactDelegate != null) {
            reactDelegate.onHostPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is dropped only when it returns true. Until then it keeps receiving later
        // results.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactDelegate != null) {
            // After React resumes, JS receives an onResume event tagged with a fresh random
            // pageIdentity, so every resume carries a distinct value.
            reactDelegate.onHostResume(this, this);
            if (reactDelegate.getCurrentReactContext() != null) {
                WritableMap map = Arguments.createMap();
                map.putString("pageIdentity", UUID.randomUUID().toString());
                NativeEventModule.sendEvent(reactDelegate.getCurrentReactContext(), "onResume", map);
            }
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Serves the fixed page list to the pager. Page titles come from the enclosing activity's tabs
     * array, so page i shows tabs[i].title.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> pages;

        public TabPagerAdapter(List<BaseFragment> pages, TabItem[] tabs, FragmentManager fm) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

}
