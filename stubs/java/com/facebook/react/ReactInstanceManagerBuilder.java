/*
 * Stand-in for React Native (not served by any registry here; its engine is native): collects what
 * a React instance is built with.
 */
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application application;
    private String jsBundleFile;
    private final List<ReactPackage> packages = new ArrayList<>();

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    /**
     * Checks nothing here, unlike React Native, whose build throws when no application, or no
     * bundle without developer support, was set.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, jsBundleFile, packages);
    }
}
