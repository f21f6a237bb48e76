/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the host's
 * own back handling, run when JS leaves a back press unhandled.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
