/*
 * Stand-in for React Native (not served by any registry here; its engine is native): makes the
 * native views of one JS component and applies their props through the @ReactProp setters.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    public T createView(ThemedReactContext reactContext, ReadableMap props) {
        T view = createViewInstance(reactContext);
        updateProperties(view, props);
        return view;
    }

    /** A null JS value gives a primitive setter 0 or false. */
    public void updateProperties(T view, ReadableMap props) {
        ReadableMapKeySetIterator keys = props.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            for (Method method : getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop == null || !prop.name().equals(key)) {
                    continue;
                }
                // For a null value React Native passes the default declared on @ReactProp, such as
                // defaultFloat or defaultBoolean, not a fixed 0 or false.
                boolean isNull = props.getType(key) == ReadableType.Null;
                Class<?> type = method.getParameterTypes()[1];
                Object value;
                if (type == float.class) {
                    value = isNull ? 0f : (float) props.getDouble(key);
                } else if (type == double.class) {
                    value = isNull ? 0d : props.getDouble(key);
                } else if (type == int.class) {
                    value = isNull ? 0 : props.getInt(key);
                } else if (type == boolean.class) {
                    value = !isNull && props.getBoolean(key);
                } else if (type == String.class) {
                    value = isNull ? null : props.getString(key);
                } else if (type == ReadableArray.class) {
                    value = isNull ? null : props.getArray(key);
                } else {
                    value = isNull ? null : props.getMap(key);
                }
                try {
                    method.invoke(this, view, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
