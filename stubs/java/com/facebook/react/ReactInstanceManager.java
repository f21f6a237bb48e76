/*
 * Stand-in for React Native (not served by any registry here; its engine is native): one React
 * instance. It creates the instance's context with the native modules and view managers of its
 * packages (at once, where RN loads the JS bundle in the background; the bundle file must exist),
 * follows the host activity's lifecycle and sends back presses to JS first. Running the bundle's
 * JS is the engine's part and is not rebuilt: the JS side is whoever reads the context
 * (ReactContext). No developer support, so the developer menu never opens.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages) {
        this.application = application;
        this.jsBundleFile = jsBundleFile;
        this.packages = packages;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /**
     * This stub lets the call run again and replaces the context, while React Native asserts that
     * it is called only once, for the first context.
     */
    public void createReactContextInBackground() {
        if (!new File(jsBundleFile).isFile()) {
            throw new IllegalStateException("No JS bundle at " + jsBundleFile);
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DeviceEventManagerModule(context, this::invokeDefaultOnBackPressed));
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.initializeWithModules(modules, viewManagers);
        if (currentActivity != null) {
            context.onHostResume(currentActivity);
        }
        currentReactContext = context;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // The activity stays current until it is destroyed.
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            defaultBackButtonImpl = null;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }

    /**
     * Only drops the reference here, while React Native also tears the context down and notifies
     * its modules that the instance is gone.
     */
    public void destroy() {
        currentReactContext = null;
    }

    public void onBackPressed() {
        if (currentReactContext == null) {
            invokeDefaultOnBackPressed();
        } else {
            ((DeviceEventManagerModule) currentReactContext.getNativeModule("DeviceEventManager"))
                    .emitHardwareBackPressed();
        }
    }

    public void showDevOptionsDialog() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Handed on to modules that listen for activity results; the app's modules don't.
    }

    private void invokeDefaultOnBackPressed() {
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }
}
