/*
 * Stand-in for React Native (not served by any registry here; its engine is native): a host
 * activity that requests permissions for JS.
 */
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
