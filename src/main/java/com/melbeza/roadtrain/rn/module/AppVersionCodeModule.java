/*
 * Gives React Native JavaScript one promise-based method that reports the app version name and the
 * Walle channel joined into a single display string.
 */
package com.melbeza.roadtrain.rn.module;

import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.melbeza.steel.libutils.utils.AppUtils;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 提供给RN的方法，获取app版本
 */
public class AppVersionCodeModule extends ReactContextBaseJavaModule {

    public AppVersionCodeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so renaming it breaks every JS
        // caller.
        return "AppVersionCodeModule";
    }

    @ReactMethod
    public void getAppVersion(final Promise promise) {
        // The promise is settled exactly once: it resolves with the label, or it rejects with code
        // "ERROR" when the version lookup throws NameNotFoundException. If the APK carries no
        // channel, Walle returns the fallback "test".
        try {
            // Resolves to "示例应用 V" plus the version name, a hyphen, then the Walle channel. For
            // version 1.2.0 this begins "示例应用 V1.2.0-".
            String channel = WalleChannelReader.getChannel(getReactApplicationContext(), "test");
            promise.resolve("示例应用 V" + AppUtils.getVersionName(getReactApplicationContext()) + "-" + channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            promise.reject("ERROR", e);
        }
    }
}
