/*
 * Builds a new React Native instance manager each time it is called; it loads the JS bundle from
 * the app's private files directory rather than from packaged assets, and registers
 * MainReactPackage.
 */
package com.melbeza.roadtrain.rn;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;

import java.io.File;

/**
 * Builds the React instance of an RN host: the app's own package and the JS bundle that
 * ReactNativeInitializer installs in files/bundle. Each host gets its own instance, as each host
 * destroys it when it is destroyed.
 */
public class ReactDelegateFactory {

    /**
     * The caller owns the returned manager; the bundle file is expected to be in place before the
     * manager starts loading it.
     */
    public static ReactInstanceManager getReactInstanceManager(Activity activity) {
        return ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setJSBundleFile(new File(activity.getFilesDir(), "bundle/index.android.bundle").getAbsolutePath())
                .addPackage(new MainReactPackage())
                .build();
    }
}
