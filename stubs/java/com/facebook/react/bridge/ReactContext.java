/*
 * Stand-in for React Native (not served by any registry here; its engine is native): the context
 * of a running React instance. It holds the instance's native modules and view managers and the
 * current activity. With no JS engine here, calls to JS modules are kept in order (method name,
 * then its arguments) where the JS side reads them (getJSCalls), and the JS side reaches native
 * modules and views by name as the bridge would (callFromJS, createViewFromJS).
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final List<Object[]> jsCalls = new ArrayList<>();
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    /**
     * Held by a strong reference here, while React Native's context keeps its current activity
     * through a weak reference.
     */
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(List<NativeModule> modules, List<ViewManager> managers) {
        for (NativeModule module : modules) {
            nativeModules.put(module.getName(), module);
        }
        for (ViewManager manager : managers) {
            viewManagers.put(manager.getName(), manager);
        }
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                    call[0] = method.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, call, 1, args.length);
                    }
                    jsCalls.add(call);
                    return null;
                }));
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Only records the activity, while React Native's context also calls onHostResume on each
     * registered lifecycle listener, as it calls onHostDestroy for destroy.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    /* The JS side. */

    public List<Object[]> getJSCalls() {
        return jsCalls;
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    /** Calls a @ReactMethod of a module as JS does, by names. */
    public void callFromJS(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = nativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                try {
                    method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw (Exception) e.getCause();
                }
                return;
            }
        }
        throw new IllegalArgumentException("No method " + methodName + " in " + moduleName);
    }

    /** Creates a native view by its JS name and applies its props, as the UI manager does. */
    public View createViewFromJS(String className, ReadableMap props) {
        ViewManager manager = viewManagers.get(className);
        if (manager == null) {
            throw new IllegalArgumentException("No view manager " + className);
        }
        Context base = currentActivity != null ? currentActivity : getBaseContext();
        View view = manager.createView(new ThemedReactContext(this, base), props);
        view.setId(View.generateViewId());
        return view;
    }
}
