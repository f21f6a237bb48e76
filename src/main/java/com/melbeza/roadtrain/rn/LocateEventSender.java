/*
 * Forwards a location result to JavaScript by copying its three strings into a map and emitting
 * that map as a locationEvent.
 */
package com.melbeza.roadtrain.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.melbeza.roadtrain.common.AmapLocationService;
import com.melbeza.roadtrain.rn.module.NativeEventModule;

final class LocateEventSender implements AmapLocationService.LocationCallback {

    final ReactApplicationContext reactContext;

    LocateEventSender( ReactApplicationContext context ) {
        this.reactContext = context;
    }

    @Override
	public void onLocated( String loacateState, String locatedProvince, String locateCity ) {
        WritableMap event = Arguments.createMap();
        // These key spellings must match the failure event that ReactNativeBridge builds and the
        // keys the JS listener reads.
        event.putString("loacateState", loacateState);
        event.putString("locatedProvince", locatedProvince);
        event.putString("locateCity", locateCity);
        NativeEventModule.sendEvent(reactContext, "locationEvent", event);
    }
}
