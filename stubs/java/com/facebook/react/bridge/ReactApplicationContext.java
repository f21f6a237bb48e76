/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the context
 * of a running React instance, on the application context.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
