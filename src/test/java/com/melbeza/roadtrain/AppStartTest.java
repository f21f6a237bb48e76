package com.melbeza.roadtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.base.App;

import com.facebook.drawee.backends.pipeline.Fresco;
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

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        RuntimeEnvironment.getApplication();

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom on a worker");
        }, "worker-1");
        thread.start();
        thread.join();

        assertEquals("boom on a worker", handedOn.get().getMessage());
        String log = new String(Files.readAllBytes(new File(AppUtils.getExternalStoragePath() + "/steel/crash/crash.log").toPath()), "UTF-8");
        assertTrue(log.contains("Thread Name:worker-1"));
        assertTrue(log.contains("IllegalStateException: boom on a worker"));
    }
}
