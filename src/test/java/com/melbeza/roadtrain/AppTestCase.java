/*
 * Base for the app tests. Before each test it resets the static state the app keeps, then sets up
 * the host. await pumps the main looper until a condition holds. The application is created
 * lazily, so a test's first getApplication call or activity start runs start-up against this fresh
 * state.
 */
package com.melbeza.roadtrain;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melbeza.host.Host;
import com.melbeza.roadtrain.helper.AreaManager;
import com.melbeza.roadtrain.helper.LocationHelper;
import com.melbeza.roadtrain.login.UpdateChecker;
import com.melbeza.roadtrain.push.notification.NotificationHelper;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.net.NetworkMonitor;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.utils.ForegroundMonitor;
import com.melbeza.steel.libutils.utils.HttpReporter;
import com.melbeza.steel.photoalbum.avatar.UploadHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Tests run on the Robolectric host; the application is created on first use, after the host
 * set-up. Each test starts the app as a device starts it in a new process: Robolectric keeps the
 * app's classes (and their static singletons) from test to test, so those are emptied first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestCase {
    @Before
    public void setUpHost() throws Exception {
        // The resets come before Host.setUp and before the app is created, so nothing starts with
        // the previous test's singletons.
        newProcess();
        Host.setUp();
    }

    /** Runs the main looper, where Retrofit delivers callbacks, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall-clock time. Sleeping 10 ms between idles lets work on other threads
        // finish and post its results.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    private static void newProcess() throws Exception {
        // Singleton and flag fields go back to their first-launch values: null instances, false
        // flags and no stored context.
        setStatic(NetworkMonitor.class, "instance", null);
        setStatic(HttpReporter.class, "sInitialized", false);
        setStatic(HttpReporter.class, "sDebugMode", false);
        setStatic(ForegroundMonitor.class, "instance", null);
        setStatic(ForegroundMonitor.class, "screenReceiver", null);
        setStatic(AppPreferences.class, "instance", null);
        setStatic(AccountHelper.class, "instance", null);
        setStatic(AreaManager.class, "instance", null);
        setStatic(LocationHelper.class, "instance", null);
        setStatic(NotificationHelper.class, "context", null);
        setStatic(UploadHelper.class, "instance", null);
        // Fields reachable from here are assigned directly; the rest are set by reflection.
        UpdateChecker.checking = false;
        setStatic(MainActivity.class, "active", false);
        MainActivity.current = null;
        // The tracker object itself survives, so its registration flag and start count are reset
        // and its activity and listener lists are emptied instead.
        ActivityTracker tracker = ActivityTracker.getInstance();
        set(tracker, "registered", false);
        set(tracker, "startedCount", 0);
        ((List<?>) get(tracker, "activities")).clear();
        ((List<?>) get(tracker, "listeners")).clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared in that exact class. set and get use the
        // target's runtime class, so the field must be declared there and not in a superclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }
}
