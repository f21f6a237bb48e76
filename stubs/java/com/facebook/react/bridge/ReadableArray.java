/*
 * Stand-in for React Native (not served by any registry here; its engine is native): an array
 * that came from or goes to JS.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ReadableType getType(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableMap getMap(int index);

    /** Nested maps become HashMaps and arrays ArrayLists. */
    ArrayList<Object> toArrayList();
}
