/*
 * Robolectric tests of application start-up: the app's static instance and device info, SDK
 * initialisation, the database factory and installing the packaged React Native bundle under
 * files/bundle. Two tests block a path of the update with a file or a folder, then check that a
 * failed copy or unzip is retried on the next ReactNativeInitializer run. One test checks that
 * uncaught exceptions are written to the crash log and passed on to the earlier handler.
 */
package com.melbeza.roadtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.base.App;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.melbeza.roadtrain.rn.bundle.ReactNativeInitializer;
import com.melbeza.steel.libutils.db.DbFactoryHolder;
import com.melbeza.steel.libutils.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

public class AppStartTest extends AppTestCase {

    @Test
    public void startUpInitialisesTheSdksAndInstallsTheBundle() {
        RoadTrainApplication app = (RoadTrainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertTrue(App.deviceInfo.endsWith("_melbeza_2.0.5"));
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(DbFactoryHolder.getInstance().getFactory());
        assertTrue(new File(app.getFilesDir(), "bundle/index.android.bundle").exists());
        assertTrue(new File(app.getFilesDir(), "bundle/bundle_version.json").exists());
    }

    /**
     * An update over the bundle the start installed, marked older, with the given path taken by a
     * file or a folder.
     */
    private static File updateWithBlocked(String path, boolean folder) throws Exception {
        RoadTrainApplication app = (RoadTrainApplication) RuntimeEnvironment.getApplication();
        File version = new File(app.getFilesDir(), "bundle/bundle_version.json");
        // Version 0 marks the installed bundle as older, so initialize attempts the update again.
        Files.write(version.toPath(), "{\"bundle_version\":\"0\"}".getBytes("UTF-8"));
        File blocked = new File(app.getFilesDir(), path);
        // Clears whatever start-up put at this path so the blocker can be created there.
        blocked.delete();
        assertTrue(folder ? blocked.mkdir() : blocked.createNewFile());
        ReactNativeInitializer.initialize(app);
        return version;
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
    }

    @Test
    public void anUpdateWhoseZipCannotBeCopiedIsTriedAgain() throws Exception {
        File version = updateWithBlocked("temp", false); // no folder for the zip: the copy fails
        // An update that failed before unzipping leaves the version file unchanged.
        assertEquals("{\"bundle_version\":\"0\"}", text(version));

        // Removes the blocker from the files folder, two levels above the version file.
        new File(version.getParentFile().getParentFile(), "temp").delete();
        ReactNativeInitializer.initialize(RuntimeEnvironment.getApplication());
        assertEquals("{\"bundle_version\":\"1\"}", text(version));
    }

    @Test
    public void anUpdateThatFailsWhileUnzippingIsInstalledOnTheNextStart() throws Exception {
        File version = updateWithBlocked("bundle/index.android.bundle", true); // the bundle can't be written
        // A failed unzip leaves no version file, so the next start sees nothing installed and
        // installs again.
        assertFalse(version.exists());

        ReactNativeInitializer.initialize(RuntimeEnvironment.getApplication());
        assertTrue(new File(version.getParentFile(), "index.android.bundle").isFile());
        assertEquals("{\"bundle_version\":\"1\"}", text(version));
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Set before the lazily created app starts, so the app's handler finds this one as the
        // previous handler and passes the exception on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        RuntimeEnvironment.getApplication();

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom on a worker");
        }, "worker-1");
        thread.start();
        // join waits until the handlers have run before the checks.
        thread.join();

        assertEquals("boom on a worker", handedOn.get().getMessage());
        // The log is read from external storage, under steel/crash.
        String log = new String(Files.readAllBytes(new File(AppUtils.getExternalStoragePath() + "/steel/crash/crash.log").toPath()), "UTF-8");
        assertTrue(log.contains("Thread Name:worker-1"));
        assertTrue(log.contains("IllegalStateException: boom on a worker"));
    }
}
