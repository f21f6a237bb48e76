/*
 * Forwards Android activity lifecycle callbacks into the shared state of an ActivityTracker. It
 * keeps the tracker's list of live activities, counts started activities, records the last resumed
 * one and notifies the tracker's foreground listeners. A started count going from 0 to 1 is
 * reported as entering the foreground, and a drop back to 0 as going to the background.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final ActivityTracker tracker;

    ActivityLifecycleListener(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are added at creation and removed only on destroy, so the list also holds
        // activities that are stopped but still alive.
        tracker.activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++tracker.startedCount;

        // Only the step from zero to one started activity counts as entering the foreground, so
        // later starts while already visible notify nobody. The listener list is copied before
        // iterating, so a listener can add or remove itself inside the callback without a
        // ConcurrentModificationException.
        if (tracker.startedCount == 1) {
            // become foreground
            List<ActivityTracker.ForegroundListener> clone = new ArrayList<>(tracker.listeners);
            for (ActivityTracker.ForegroundListener listener : clone) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        tracker.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --tracker.startedCount;
        // Switching between two activities starts the new one before the old one stops, so the
        // count stays above zero and no background event fires.
        if (tracker.startedCount == 0) {
            // become background
            List<ActivityTracker.ForegroundListener> clone = new ArrayList<>(tracker.listeners);
            for (ActivityTracker.ForegroundListener listener : clone) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Every destroyed activity notifies all listeners, not only the last one.
        List<ActivityTracker.ForegroundListener> clone = new ArrayList<>(tracker.listeners);
        for (ActivityTracker.ForegroundListener listener : clone) {
            listener.onDestroy();
        }

        tracker.activities.remove(activity);
    }
}
