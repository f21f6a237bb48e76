/*
 * Each instance is tied to one ReactPageActivity. On every broadcast it passes that activity's
 * reactInstanceManager, read at receive time, to sendToJS, which wraps eventName and the optional
 * param Bundle into a map and emits it under eventName.
 */
package com.melbeza.roadtrain.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.melbeza.roadtrain.rn.module.NativeEventModule;

/**
 * Hands the local RN_EVENT broadcast ({eventName, param}) on to the page's JS as a native event.
 */
public class NativeEventReceiver extends BroadcastReceiver {
    final ReactPageActivity activity;

    NativeEventReceiver(ReactPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The field is read on each broadcast, so a manager created after registration is picked
        // up.
        sendToJS(activity.reactInstanceManager, intent);
    }

    /**
     * Shared with MainActivity's RnEventReceiver. Nothing is sent while the React context does
     * not exist yet.
     */
    public static void sendToJS(ReactInstanceManager reactInstanceManager, Intent intent) {
        if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null) {
            return;
        }
        String eventName = intent.getStringExtra("eventName");
        Bundle params = intent.getBundleExtra("param");
        WritableMap map = Arguments.createMap();
        map.putString("eventName", eventName);
        // Without param the map holds only eventName, so the JS side must handle a missing param.
        if (params != null) {
            map.putMap("param", BundleConverter.toWritableMap(params));
        }
        // The event name is used both as the emitted event's name and as a field inside the map.
        NativeEventModule.sendEvent(reactInstanceManager.getCurrentReactContext(), eventName, map);
    }
}
