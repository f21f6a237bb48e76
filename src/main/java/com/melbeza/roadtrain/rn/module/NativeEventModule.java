/*
 * Lets native code push events to JavaScript. sendEvent wraps a name and a payload in one map and
 * emits it on the single "nativeEvent" channel, so the JS side subscribes once and branches on
 * eventName.
 */
package com.melbeza.roadtrain.rn.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 此类为实现Native 提供可被RN监听的事件的transaction类
 */
public class NativeEventModule extends ReactContextBaseJavaModule {


    public NativeEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "nativeEventModule";
    }

    /**
     * Static, so any native code holding a ReactContext can call it without a module instance. For
     * example, name "login" with payload P is emitted as {eventName: "login", eventObj: P}.
     */
    public static void sendEvent(ReactContext reactContext,String eventName,WritableMap writableMap) {
        WritableMap targetMap = Arguments.createMap();
        targetMap.putString("eventName", eventName);
        targetMap.putMap("eventObj", writableMap);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("nativeEvent", targetMap);
    }
}
