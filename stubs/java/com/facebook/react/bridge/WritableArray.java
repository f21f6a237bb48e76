/*
 * Stand-in for React Native (not served by any registry here; its engine is native): an array
 * that Java fills for JS.
 */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushMap(ReadableMap map);
}
