/*
 * Checks that creating MelbezaService starts KeepAliveService, and that KeepAliveService puts
 * itself in the foreground with a fixed notification id and channel. The first
 * getNextStartedService call takes the MelbezaService intent that is already queued when the test
 * begins.
 */
package com.melbeza.steel.libutils.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melbeza.roadtrain.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

public class KeepAliveServiceTest extends AppTestCase {

    @Test
    public void theAppServiceStartsKeepAliveInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MelbezaService.class, shadowOf(app).getNextStartedService()).create();
        // The next queued start, sent while MelbezaService was being created, must target
        // KeepAliveService.
        Intent keepAlive = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());

        ShadowService service = shadowOf(Robolectric.buildService(KeepAliveService.class, keepAlive).create().get());
        // The service must have called startForeground with id 1017 and that channel, and creation
        // must not have left the foreground.
        assertEquals(1017, service.getLastForegroundNotificationId());
        assertEquals("com.melbeza.steel.keepalive", service.getLastForegroundNotification().getChannelId());
        assertFalse(service.isForegroundStopped());
    }
}
