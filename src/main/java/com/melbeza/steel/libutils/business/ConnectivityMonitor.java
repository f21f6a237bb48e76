/*
 * Listens for system connectivity changes and two app-defined broadcasts while the owning service
 * runs. `onStart` registers one receiver on the supplied context, and `onStop` unregisters it, so
 * the two calls must come in pairs. On a connectivity change, the receiver reads the current
 * network type and re-sends it as an in-process local broadcast. On a foreground-state change, it
 * hands the queued runnables to the low-priority IO pool and resets the recorded foreground state.
 * Push-query broadcasts are answered by setting the ordered-broadcast result data.
 */
package com.melbeza.steel.libutils.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melbeza.steel.libutils.net.NetworkUtils;
import com.melbeza.steel.libutils.utils.BroadcastActions;
import com.melbeza.steel.libutils.utils.ForegroundMonitor;

import java.util.ArrayList;

import app.task.pool.TaskPriority;
import app.task.pool.ThreadPoolManager;

public class ConnectivityMonitor implements ServiceTask {
    /**
     * Shared by every instance because it is static. Nothing in this class adds to it.
     */
    private static ArrayList<Runnable> pendingTasks = new ArrayList(3);
    private ConnectivityReceiver receiver;
    private Context context;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    private void runPendingTasks() {
        // Iterating over a `toArray` snapshot means the list can change while tasks are being
        // queued without causing a `ConcurrentModificationException`.
        for (Object task : pendingTasks.toArray()) {
            ThreadPoolManager.getInstance().execute((Runnable) task, TaskPriority.LOW_IO);
        }
    }

    private void registerReceiver() {
        // The null check makes repeated `onStart` calls register only once, and
        // `unregisterReceiver` nulls the field so that a later start registers again.
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.ACTION_PUSH_QUERY);
            filter.addAction(BroadcastActions.ACTION_FOREGROUND_CHANGED);
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            // The high priority lets this receiver run early for ordered broadcasts, which is what
            // makes the `setResultData` reply below visible to later receivers and to the sender.
            filter.setPriority(999);
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }


    @Override
    public void onStart() {
        registerReceiver();
    }

    @Override
    public void onCommand(Intent intent, int startId) {

    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.ACTION_PUSH_QUERY.equals(action)) {
                ForegroundMonitor.getInstance(ConnectivityMonitor.this.context).isActive();
                // Only ordered broadcasts carry result data, so this reply reaches the sender only
                // when the push query was sent as an ordered broadcast.
                setResultData("pushservice");
            } else if (BroadcastActions.ACTION_FOREGROUND_CHANGED.equals(action)) {
                boolean isActive = ForegroundMonitor.getInstance(ConnectivityMonitor.this.context).isActive();
                boolean active = intent.getBooleanExtra("forground_from_other_proc", false);
                // The condition reduces to `active != isActive`, so pending tasks run only when
                // the other process's flag disagrees with the local foreground state. For example,
                // active=true and isActive=false runs them, while both true or both false skips
                // them.
                if ((!active || !isActive) && (!active && isActive || active && !isActive)) {
                    runPendingTasks();
                    ForegroundMonitor.updateState(ConnectivityMonitor.this.context, false);
                }
            } else if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkUtils.isMobileAvailable(context);
                NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
                // Any failure while broadcasting is swallowed, so listeners of
                // `ACTION_NETWORK_CHANGED` may simply miss one change.
                try {
                    Intent i = new Intent(BroadcastActions.ACTION_NETWORK_CHANGED);
                    i.putExtra(BroadcastActions.EXTRA_NETWORK_TYPE, type.toString());
                    LocalBroadcastManager.getInstance(ConnectivityMonitor.this.context).sendBroadcast(i);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onStop() {
        unregisterReceiver();
    }
}
