package com.melbeza.roadtrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.melbeza.roadtrain.rn.BundleConverter;
import com.melbeza.roadtrain.rn.module.NativeEventModule;
import com.melbeza.steel.libutils.utils.BroadcastActions;

class RnEventReceiver extends BroadcastReceiver {
    final MainActivity activity;

    RnEventReceiver(MainActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.melbeza.roadtrain.RN_EVENT")) {
            String eventName = intent.getStringExtra("eventName");
            Bundle params = intent.getBundleExtra("param");
            WritableMap map = Arguments.createMap();
            map.putString("eventName", eventName);
            if (params != null) {
                map.putMap("param", BundleConverter.toWritableMap(params));
            }
            NativeEventModule.sendEvent(activity.reactDelegate.d(), eventName, map);
        } else if (action.equals(BroadcastActions.ACTION_NETWORK_CHANGE)) {
            if (!activity.isFinishing())
                activity.checkNewMessages();
        }
    }
}
