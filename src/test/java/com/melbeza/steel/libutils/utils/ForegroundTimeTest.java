/*
 * Sends screen and user-present system broadcasts while the fake ActivityManager reports the test
 * screen as the top task, and records the FOREGROUND and BACKGROUND actions the app broadcasts in
 * reply. startOnTop runs before each test: it builds the screen, fakes the task list and registers
 * the recording receiver. send delivers an intent and drains the main looper, so receivers have
 * run before any assertion. The second test swaps ConnectivityMonitor's static pendingTasks for
 * its own list, then checks that a foreground change reported by another process runs those tasks
 * and leaves ForegroundMonitor active.
 */
package com.melbeza.steel.libutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.steel.libutils.business.ConnectivityMonitor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.base.TestScreen;

public class ForegroundTimeTest extends AppTestCase {
    private Application app;
    private TestScreen screen;
    /**
     * Actions from the recording receiver, in arrival order. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<String> broadcasts = new ArrayList<>();

    /**
     * Replaces a private static field by reflection and returns the previous value, so the caller
     * can put it back in a finally block. getDeclaredField throws if the type declares no field
     * with that name.
     */
    private static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    @Before
    public void startOnTop() throws Exception {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // One task whose top activity is the test screen; the tests treat this as the app being on
        // top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        IntentFilter filter = new IntentFilter(BroadcastActions.FOREGROUND);
        filter.addAction(BroadcastActions.BACKGROUND);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast and any messages it posts before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOnAndOffOnTopBroadcastTheState() {
        send(Intent.ACTION_SCREEN_ON);
        send(Intent.ACTION_USER_PRESENT);
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_OFF);
        // Four system events must yield exactly these two broadcasts, in this order. Any extra
        // broadcast, for example from the repeated SCREEN_OFF, would make the list longer and fail
        // the test.
        assertEquals(List.of(BroadcastActions.BACKGROUND, BroadcastActions.FOREGROUND), broadcasts);

        // With an empty task list the screen is no longer on top. A further SCREEN_ON must
        // therefore add nothing, and the count stays at two.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(2, broadcasts.size());
    }

    @Test
    public void foregroundChangeFromAnotherProcessRunsPendingTasksOnThePool() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        ArrayList<Runnable> pending = new ArrayList<>();
        pending.add(ran::countDown);
        // The real list is kept and restored in finally, so later tests see it unchanged.
        Object kept = setStatic(ConnectivityMonitor.class, "pendingTasks", pending);
        ConnectivityMonitor monitor = new ConnectivityMonitor(app);
        // onStart here and onStop in finally bracket the monitor's active period, so it does not
        // outlive this test.
        monitor.onStart();
        try {
            send(Intent.ACTION_SCREEN_ON);
            Intent changed = new Intent(BroadcastActions.ACTION_FOREGROUND_CHANGED);
            // This extra marks the change as reported by another process, the case whose pending
            // tasks are expected to run.
            changed.putExtra("forground_from_other_proc", true);
            app.sendBroadcast(changed);
            shadowOf(Looper.getMainLooper()).idle();
            // await returns false after five seconds if the task never ran. The test then fails
            // instead of hanging, and the run is not required to happen inline.
            assertTrue(ran.await(5, TimeUnit.SECONDS));
            assertTrue(ForegroundMonitor.getInstance(app).isActive());
        } finally {
            monitor.onStop();
            setStatic(ConnectivityMonitor.class, "pendingTasks", kept);
        }
    }
}
