/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the JS module
 * that receives a native view's events, by the view's tag.
 */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    /**
     * React Native's interface also declares receiveTouches, which this stub leaves out.
     */
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
