/*
 * Registers the app's native pieces with React Native. It adds one view manager, PhotoViewManager,
 * and three native modules: call, event and app-version-code. Each call builds new instances, and
 * every module is bound to the given ReactApplicationContext.
 */
package com.melbeza.roadtrain.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.melbeza.roadtrain.rn.module.AppVersionCodeModule;
import com.melbeza.roadtrain.rn.module.NativeCallModule;
import com.melbeza.roadtrain.rn.module.NativeEventModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainReactPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so callers cannot add further view managers to
        // it.
        return Arrays.<ViewManager>asList(new PhotoViewManager());
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> nativeModuleList = new ArrayList<>();
        nativeModuleList.add(new NativeCallModule(reactContext));
        nativeModuleList.add(new NativeEventModule(reactContext));
        nativeModuleList.add(new AppVersionCodeModule(reactContext));
        return nativeModuleList;
    }
}
