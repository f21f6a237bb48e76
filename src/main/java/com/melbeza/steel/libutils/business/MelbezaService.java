/*
 * Host service that forwards its lifecycle to `ServiceTask` instances registered by action string.
 * Tasks must be registered before the service is created, because `onCreate` starts only the tasks
 * present at that time. `onDestroy` stops every task. Each start command is routed to the task
 * registered under the intent's action.
 */
package com.melbeza.steel.libutils.business;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;

public class MelbezaService extends Service {

    /**
     * Static and shared across service instances. It is not synchronised, so registration is
     * expected to happen on the thread that starts the service.
     */
    private static HashMap<String, ServiceTask> tasks = new HashMap<>();

    /**
     * An empty or null action is ignored. Registering an action again replaces the previous task.
     */
    public static void register(String action, ServiceTask task) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        tasks.put(action, task);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Iteration follows the `HashMap` order, so tasks must not depend on starting in any
        // particular order relative to each other.
        for (ServiceTask task : tasks.values()) {
            task.onStart();
        }
    }

    @Override
    public void onDestroy() {
        for (ServiceTask task : tasks.values()) {
            task.onStop();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // An intent with no action, or an unknown one, gets no task callback.
        ServiceTask task = tasks.get(action);
        if (task != null) {
            task.onCommand(intent, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
