/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the core
 * module for device events. A back press goes to JS as "hardwareBackPress"; JS hands a press it
 * does not handle back through invokeDefaultBackPressHandler.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }

    private final DefaultHardwareBackBtnHandler backBtnHandler;

    public DeviceEventManagerModule(ReactApplicationContext reactContext, DefaultHardwareBackBtnHandler backBtnHandler) {
        super(reactContext);
        this.backBtnHandler = backBtnHandler;
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }

    public void emitHardwareBackPressed() {
        getReactApplicationContext().getJSModule(RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
    }

    /**
     * Runs the handler on the caller's thread, while React Native posts it to the UI thread.
     */
    @ReactMethod
    public void invokeDefaultBackPressHandler() {
        backBtnHandler.invokeDefaultOnBackPressed();
    }
}
