/*
 * Stand-in for React Native (not served by any registry here; its engine is native): makes maps
 * and arrays for JS and converts them to and from Android's Bundle.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /**
     * JS numbers become doubles, maps Bundles, arrays ArrayLists; null keeps its key.
     */
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keys = map.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (map.getType(key)) {
                case Null:
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, map.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, map.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, map.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(map.getMap(key)));
                    break;
                case Array:
                    ArrayList<Object> list = map.getArray(key).toArrayList();
                    bundle.putSerializable(key, list);
                    break;
            }
        }
        return bundle;
    }

    /**
     * A Java array (of primitives, strings, numbers, booleans or Bundles) as a JS array.
     */
    public static WritableArray fromArray(Object array) {
        WritableArray result = createArray();
        for (int i = 0; i < Array.getLength(array); i++) {
            Object value = Array.get(array, i);
            if (value == null) {
                result.pushNull();
            } else if (value instanceof String) {
                result.pushString((String) value);
            } else if (value instanceof Boolean) {
                result.pushBoolean((Boolean) value);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                result.pushInt(((Number) value).intValue());
            } else if (value instanceof Number) {
                result.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Bundle) {
                result.pushMap(fromBundle((Bundle) value));
            } else {
                throw new IllegalArgumentException("Cannot convert " + value.getClass());
            }
        }
        return result;
    }

    /**
     * Private in this stub, while React Native's Arguments exposes fromBundle publicly.
     */
    private static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value.getClass().isArray()) {
                map.putArray(key, fromArray(value));
            } else {
                throw new IllegalArgumentException("Cannot convert " + value.getClass());
            }
        }
        return map;
    }
}
