/*
 * The host's part of a run (Robolectric stands in for the device): what a device provides before
 * the app starts and the JVM does not, and the servers it talks to (StandInServer). Called by the
 * start and by the tests before the application is created (they run with a lazily created
 * application).
 */
package com.melbeza.host;

import android.os.Environment;

import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.shadows.ShadowEnvironment;

public final class Host {
    private static Path sharedStorage;

    private Host() {
    }

    public static void setUp() {
        // A device's installer gives the app a native library folder; Robolectric gives none, so
        // SoLoader gets no library sources instead of failing on the missing folder.
        SoLoader.setInTestMode();
        // A device has its shared storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ...in one place, which the app may keep from one start to the next.
        try {
            if (sharedStorage == null) {
                sharedStorage = Files.createTempDirectory("storage");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(sharedStorage);
        // The servers the app names answer on this machine.
        StandInServer.start();
    }
}
