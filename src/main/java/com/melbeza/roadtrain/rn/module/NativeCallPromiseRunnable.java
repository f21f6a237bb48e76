/*
 * Carries one promise-bearing call from NativeCallModule to the main thread. When it runs, it
 * gives the module's current activity and application context to ReactNativeBridge.callNative.
 */
package com.melbeza.roadtrain.rn.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.melbeza.roadtrain.rn.ReactNativeBridge;

class NativeCallPromiseRunnable implements Runnable {

    final NativeCallModule module;

    final String methodName;

    final ReadableMap params;

    final Promise promise;

    NativeCallPromiseRunnable (NativeCallModule nativeCallModule, String methodName, ReadableMap params, Promise promise){
        this.module = nativeCallModule;
        this.methodName = methodName;
        this.params = params;
        this.promise = promise;
    }
    @Override
    public void run() {
        // An exception from callNative rejects the promise, so the JS caller gets the error.
        try{
            // The current activity is read when the runnable runs, not when the call was queued,
            // so it may be null if no activity is in front. The promise is handed to callNative to
            // settle.
            ReactNativeBridge.callNative(module.getCurrentActivity(), module.getReactApplicationContext(), methodName,
                    params, promise);
        } catch (Exception ex) {
            promise.reject("ERROR", ex);
        }
    }
}
