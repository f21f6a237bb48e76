/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the context
 * native views are made with: the activity's theme, the React instance's JS modules.
 */
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    private final ReactContext reactContext;

    public ThemedReactContext(ReactContext reactContext, Context base) {
        super(base);
        this.reactContext = reactContext;
    }

    @Override
    public <T> T getJSModule(Class<T> jsInterface) {
        return reactContext.getJSModule(jsInterface);
    }

    @Override
    public Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
