/*
 * Takes native-call requests from JavaScript and posts each one to the Android main thread, where
 * ReactNativeBridge.callNative handles it. A request is either fire-and-forget or carries a
 * promise that the runnable passes on.
 */
package com.melbeza.roadtrain.rn.module;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 此类为实现Native 提供给RN调用的java方法入口
 */
public class NativeCallModule extends ReactContextBaseJavaModule {

    /**
     * Bound to the main looper, so each posted request runs on the UI thread in the order it was
     * posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NativeCallModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript must use this exact name, including the lowercase first letter.
        return "nativeCallModule";
    }

    @ReactMethod
    public void callNative(String methodName, ReadableMap data) {
        handler.post(new NativeCallRunnable(this, methodName, data));
    }

    @ReactMethod
    public void callNativeWithPromise(String methodName, ReadableMap data, Promise nativePromise) {
        handler.post(new NativeCallPromiseRunnable(this, methodName, data, nativePromise));
    }
}
