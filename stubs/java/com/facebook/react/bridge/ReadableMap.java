/*
 * Stand-in for React Native (not served by any registry here; its engine is native): a map that
 * came from or goes to JS. Numbers are JS numbers: getInt truncates.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** Nested maps become HashMaps and arrays ArrayLists. */
    HashMap<String, Object> toHashMap();
}
