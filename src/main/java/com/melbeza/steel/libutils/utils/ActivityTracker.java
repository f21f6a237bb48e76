/*
 * Process-wide singleton holding what ActivityLifecycleListener collects: the activities created
 * and not yet destroyed, how many are started, a weak reference to the last resumed one, and the
 * foreground listeners. register must be called with the Application before any of this state
 * changes, and later calls to it are ignored. The fields are package-private so the listener
 * updates them directly, with no synchronization; lifecycle callbacks arrive on the main thread.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    public interface ForegroundListener {
        void onForeground();

        void onBackground();

        void onDestroy();
    }

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    ArrayList<Activity> activities = new ArrayList<>();
    int startedCount = 0;
    ArrayList<ForegroundListener> listeners = new ArrayList<>();
    /**
     * A weak reference, so remembering the resumed activity does not by itself keep a finished
     * activity in memory.
     */
    private WeakReference<Activity> currentActivity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleListener(this);

    private boolean registered;

    void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    private ActivityTracker() {
    }

    /**
     * Returns a snapshot copy, so callers can iterate or change it without touching the tracked
     * list.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public void register(Application application) {
        // The flag keeps the same callbacks from being registered twice, which would count each
        // start and stop twice.
        if (registered) return;
        registered = true;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Returns true when the listener is newly added and false when an equal one is already
     * present; null is rejected with IllegalArgumentException.
     */
    public boolean addListener(ForegroundListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                return true;
            } else {
                return false;
            }
        } else {
            throw new IllegalArgumentException("listener is null");
        }
    }

    public boolean removeListener(ForegroundListener listener) {
        if (listener != null) {
            return listeners.remove(listener);
        }
        throw new IllegalArgumentException("listener is null");
    }

    //程序是否能与用户有交互，即是否位于前台
    public boolean isForeground() {
        // True while at least one activity is between onStart and onStop.
        return startedCount > 0;
    }
}
