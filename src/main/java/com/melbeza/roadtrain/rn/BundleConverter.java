/*
 * Converts data between React Native maps and arrays and Android Bundles, in both directions.
 * toBundle walks a ReadableMap into a Bundle and calls itself for nested maps. toWritableMap walks
 * a Bundle into a WritableMap and calls itself for nested Bundles. It hands Lists to
 * toWritableArray, which converts typed arrays itself and passes each element of an Object[] to
 * pushValue. Numbers do not always keep their type on a round trip: a JS 3.0 becomes an int in the
 * Bundle and comes back as the integer 3.
 */
package com.melbeza.roadtrain.rn;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Set;

public class BundleConverter {
    private final static String TAG = "BundleConverter";

    /**
     * A null map gives an empty Bundle. Array values are left out and only logged. Every other key
     * is copied, with nested maps converted recursively.
     */
    public static Bundle toBundle(ReadableMap readableMap) {

        Bundle bundle = new Bundle();

        if (readableMap == null) {
            return bundle;
        }

        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);

            switch (type) {
                case Null:
                    // Storing a null String keeps the key present in the Bundle, so containsKey
                    // still reports it.
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // TODO: It is recommended not to use int/double as a solution
                    try {
                        // A whole number is stored as int. getInt truncates a fraction, so any
                        // other number is stored as double, as it is when getInt throws.
                        int value = readableMap.getInt(key);
                        // For example, 3.0 gives getInt 3, and 3 == 3.0, so putInt(3) is used. For
                        // 2.5, getInt gives 2, and 2 != 2.5, so 2.5 is stored as a double.
                        if (value == readableMap.getDouble(key)) {
                            bundle.putInt(key, value);
                        } else {
                            bundle.putDouble(key, readableMap.getDouble(key));
                        }
                    } catch (Exception e) {
                        bundle.putDouble(key, readableMap.getDouble(key));
                    }
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, BundleConverter.toBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    // The key is skipped, so it is missing from the resulting Bundle.
                    Log.e(TAG, "Cannot put arrays of objects into bundles. Failed on: " + key + ".");
                    break;
                default:
                    Log.e(TAG, "Could not convert object with key: " + key + ".");
                    break;
            }
        }

        return bundle;
    }

    /**
     * The branch is picked from the runtime array type. The String[] and Bundle[] checks must come
     * before the Object[] check, because both of those types are also Object[]. Arrays with no
     * branch here, such as long[] or short[], end in IllegalArgumentException.
     */
    public static WritableArray toWritableArray(Object value) {
        WritableArray array = Arguments.createArray();
        if (value instanceof String[]) {
            for (String i : (String[]) value) {
                array.pushString(i);
            }
        } else if (value instanceof Bundle[]) {
            for (Bundle i : (Bundle[]) value) {
                array.pushMap(toWritableMap(i));
            }
        } else if (value instanceof byte[]) {
            for (byte i : (byte[]) value) {
                // Bytes are read as unsigned, so (byte) -56 is pushed as 200.
                array.pushInt(i & 0xff);
            }
        } else if (value instanceof int[]) {
            for (int i : (int[]) value) {
                array.pushInt(i);
            }
        } else if (value instanceof float[]) {
            for (float i : (float[]) value) {
                array.pushDouble(i);
            }
        } else if (value instanceof double[]) {
            for (double i : (double[]) value) {
                array.pushDouble(i);
            }
        } else if (value instanceof boolean[]) {
            for (boolean i : (boolean[]) value) {
                array.pushBoolean(i);
            }
        } else if (value instanceof Object[]) {
            for (Object i : (Object[]) value) {
                // Element types that pushValue does not handle, such as Long, make the whole
                // conversion throw.
                pushValue(array, i);
            }
        } else {
            throw new IllegalArgumentException("Unknown array type " + value.getClass());
        }
        return array;
    }

    /**
     * Keys are visited in the Bundle's own order. A value of an unsupported type throws, so one
     * bad entry stops the whole conversion. Native arrays are passed to Arguments.fromArray, while
     * Lists go through toWritableArray.
     */
    public static WritableMap toWritableMap(Bundle bundle) {
        WritableMap writableMap = Arguments.createMap();
        Set<String> keys = bundle.keySet();

        for (String k : keys) {
            Object v = bundle.get(k);
            if (v == null) {
                writableMap.putNull(k);
            } else if (v.getClass().isArray()) {
                writableMap.putArray(k, Arguments.fromArray(v));
            } else if (v instanceof String) {
                writableMap.putString(k, (String) v);
            } else if (v instanceof Number) {
                // Only Integer stays an int. Long, Short, Float and Double are all widened to
                // double, so a Long 5 arrives in JS as 5.0.
                if (v instanceof Integer) {
                    writableMap.putInt(k, (Integer) v);
                } else {
                    // Non-integer Numbers are castable to double, however.
                    writableMap.putDouble(k, ((Number) v).doubleValue());
                }
            } else if (v instanceof Boolean) {
                writableMap.putBoolean(k, (Boolean) v);
            } else if (v instanceof Bundle) {
                writableMap.putMap(k, toWritableMap((Bundle) v));
            } else if (v instanceof List) {
                // toArray always gives an Object[], so every list element is converted one by one
                // by pushValue.
                writableMap.putArray(k, toWritableArray(((List) v).toArray()));
            } else {
                throw new IllegalArgumentException("Could not convert " + v.getClass());
            }
        }
        return writableMap;
    }

    /**
     * Converts one array element. Byte is masked to 0..255, Float is widened to double, and any
     * type not listed here, including Long and nested arrays, throws IllegalArgumentException.
     */
    public static void pushValue(WritableArray array, Object value) {
        if (value == null) {
            array.pushNull();
        } else if (value instanceof String) {
            array.pushString((String) value);
        } else if (value instanceof Bundle) {
            array.pushMap(toWritableMap((Bundle) value));
        } else if (value instanceof Byte) {
            array.pushInt(((Byte) value) & 0xff);
        } else if (value instanceof Integer) {
            array.pushInt((Integer) value);
        } else if (value instanceof Float) {
            array.pushDouble(((Float) value).doubleValue());
        } else if (value instanceof Double) {
            array.pushDouble((Double) value);
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else {
            throw new IllegalArgumentException("Unknown type " + value.getClass());
        }
    }
}
