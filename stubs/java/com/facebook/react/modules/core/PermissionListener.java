/*
 * Stand-in for React Native (not served by any registry here; its engine is native): receives the
 * result of a permission request made for JS; true when it is done with it.
 */
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
