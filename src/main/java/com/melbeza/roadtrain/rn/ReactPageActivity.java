/*
 * Hosts one React Native component per activity instance, named by the intent extra componentName.
 * onCreate gives the page a fresh pageIdentity and adds it to the launch options. It then calls
 * setupContentView, which must assign reactRootView, and starts the component on the instance
 * manager from ReactDelegateFactory. Lifecycle, back-press, activity-result and permission
 * callbacks are forwarded to that manager. A local broadcast receiver for RN_EVENT is registered
 * in onCreate and removed in onDestroy. Subclasses change only the layout, by overriding
 * setupContentView.
 */
package com.melbeza.roadtrain.rn;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.rn.module.NativeEventModule;
import com.melbeza.steel.libutils.view.Titlebar;

import java.util.UUID;

import app.base.BaseActivity;

/**
 * 通用的RN普通页面,带标题栏
 */
public class ReactPageActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Assigned inside setupContentView, so any override of that method must set this field before
     * startReactApplication runs.
     */
    protected ReactRootView reactRootView;
    protected ReactInstanceManager reactInstanceManager;
    /**
     * 唯一页面id，每打开一个页面，都有一个唯一的id，用来区分是哪个页面发送的事件
     */
    protected String pageIdentity;
    /**
     * Holds the pending React permission callback until it reports that it has handled a result.
     */
    private PermissionListener permissionListener;
    private BroadcastReceiver eventReceiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        // When a child activity started with ReactNativeBridge.activityRequestCode returns
        // RESULT_OK, this page closes as well.
        if (resultCode == RESULT_OK && requestCode == ReactNativeBridge.activityRequestCode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs first, so any RESULT_OK is set before the page can finish.
        checkQuoteResult();
        if (reactInstanceManager != null) {
            // JavaScript gets the back press first. If JS does not handle it, React Native calls
            // invokeDefaultOnBackPressed.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the base handler directly; going through onBackPressed here would send the press
        // back into React Native again.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before handleIntent and before the receiver is registered, so the root view and
        // manager already exist.
        startReactPage();
        handleIntent(getIntent());

        eventReceiver = new NativeEventReceiver(this);
        // The action string has to match the one the senders broadcast, or this receiver never
        // fires.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                eventReceiver,
                new IntentFilter("com.melbeza.roadtrain.RN_EVENT"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactRootView != null) {
            // The React application is unmounted before the manager is destroyed.
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
            reactInstanceManager.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the React Native developer menu instead of the normal menu.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is cleared only when it returns true, so a listener that returns false
        // keeps receiving later results.
        if (permissionListener != null &&
                permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
            // No event is sent before a React context exists, as on a first resume while the JS
            // side is still loading. The pageIdentity lets JS tell which page resumed.
            if (reactInstanceManager.getCurrentReactContext() != null) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("pageIdentity", pageIdentity);
                NativeEventModule.sendEvent(reactInstanceManager.getCurrentReactContext(), "onResume", writableMap);
            }
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only one listener is kept, so a second request replaces the first request's callback.
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Sets the titled layout and puts the launch-option title into the title bar, but only when
     * that title is not empty.
     */
    protected void setupContentView(Bundle launchOptions) {
        setContentView(R.layout.react_activity_layout);
        if (launchOptions != null) {
            String title = launchOptions.getString("title");
            if (!TextUtils.isEmpty(title)) {
                Titlebar titlebar = findViewById(R.id.title_bar);
                titlebar.setTitle(title);
            }
        }
        reactRootView = findViewById(R.id.react_root_view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Activity.setTitle calls, including the one from SetTitleRunnable, are shown in the
        // layout's Titlebar.
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setTitle(title);
    }

    /***** private methods *****/

    private void checkQuoteResult() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("componentName");
        // The constant comes first in the comparison, so a missing componentName simply fails the
        // check.
        if ("QuoteSuccess".equals(name)) {
            setResult(RESULT_OK);
        }
    }

    /**
     * 在此处理RN组件完成后，需要返回原生的动作
     *
     * @param intent intent
     */
    private void handleIntent(Intent intent) {
    }

    private void startReactPage() {
        Intent intent = getIntent();
        String componentName = intent.getStringExtra("componentName");
        Bundle launchOptions = intent.getBundleExtra("launchOptions");
        // A missing bundle is replaced so that pageIdentity can always be added to it.
        if (launchOptions == null) {
            launchOptions = new Bundle();
        }
        // Each activity creation gets a new UUID, so a recreated activity is treated as a
        // different page.
        pageIdentity = UUID.randomUUID().toString();
        launchOptions.putString("pageIdentity", pageIdentity);
        setupContentView(launchOptions);

        // Called after setupContentView, because reactRootView is only assigned inside that
        // method.
        reactInstanceManager = ReactDelegateFactory.getReactInstanceManager(this);
        reactRootView.startReactApplication(reactInstanceManager, componentName, launchOptions);
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect only when it is called right after finish, which
        // is why it follows super.finish().
        super.finish();

        // openType comes with the launch options (openReactView, deep links).
        Bundle launchOptions = getIntent().getBundleExtra("launchOptions");
        // The null check on launchOptions makes a page opened without options keep the default
        // exit animation.
        String openType = launchOptions == null ? null : launchOptions.getString("openType");
        if (TextUtils.isEmpty(openType)) {
            return;
        }

        // Any openType other than these two values keeps the system's default transition.
        switch (openType) {
            case "animationBToT"://从底部到顶部
                overridePendingTransition(R.anim.no_animation, R.anim.top_to_bottom);
                break;
            case "animationLToR"://从左到右
                overridePendingTransition(R.anim.no_animation, R.anim.right_to_left);
                break;
        }
    }
}
