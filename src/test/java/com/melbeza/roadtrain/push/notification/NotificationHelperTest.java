/*
 * Checks that NotificationHelper.show posts a notification on the push channel with the app's
 * status icon, the raw "recive_call" sound and the given title and text. The notification is read
 * back from the shadow NotificationManager under id 1, so show must always post under that id.
 */
package com.melbeza.roadtrain.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.push.PushHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationHelperTest extends AppTestCase {

    @Test
    public void showPostsOnThePushChannelWithIconAndSound() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper.show("新报价", "您有一条新的报价");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps posted notifications by id; a different id in show would make this
        // lookup return null and fail with a NullPointerException below.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(PushHelper.CHANNEL_ID, notification.getChannelId());
        // Naming the channel on the notification is not enough: the channel itself must also be
        // registered with the manager.
        assertNotNull(manager.getNotificationChannel(PushHelper.CHANNEL_ID));
        assertEquals(R.drawable.app_statu_icon, notification.getSmallIcon().getResId());
        // The expected sound is an android.resource URI built from the package name and the raw
        // resource id.
        assertEquals(Uri.parse("android.resource://com.melbeza.roadtrain/" + R.raw.recive_call), notification.sound);
        assertEquals("新报价", shadowOf(notification).getContentTitle());
        assertEquals("您有一条新的报价", shadowOf(notification).getContentText());
    }
}
