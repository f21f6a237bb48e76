/*
 * Does the same hand-off as the promise variant, but for calls with no result. callNative receives
 * a null promise, and any exception it throws is dropped, so JavaScript gets no error.
 */
package com.melbeza.roadtrain.rn.module;

import com.facebook.react.bridge.ReadableMap;
import com.melbeza.roadtrain.rn.ReactNativeBridge;

class NativeCallRunnable implements Runnable {

    final NativeCallModule module;
    final String methodName;
    final ReadableMap params;

    NativeCallRunnable(NativeCallModule nativeCallModule, String methodName, ReadableMap params) {
        this.module = nativeCallModule;
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    public void run() {
        try{
            ReactNativeBridge.callNative(module.getCurrentActivity(), module.getReactApplicationContext(), methodName,
                    params, null);
        } catch (Exception ex) {

        }
    }
}
