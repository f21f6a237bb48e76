/*
 * Drives PhoneDialer.callPhone from a real activity under Robolectric to check both permission
 * branches. With CALL_PHONE already granted, it starts an ACTION_CALL intent on a tel: URI, and an
 * empty number shows an error toast instead. Without the permission it asks for CALL_PHONE first.
 * A denial, delivered through onRequestPermissionsResult, then leads to the settings dialog
 * carrying the phone-permission message.
 */
package com.melbeza.roadtrain.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.qrcode.UnidentifiedQRCodeActivity;
import com.melbeza.steel.libutils.utils.SettingsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneDialerTest extends AppTestCase {

    @Test
    public void grantedCallIsDialledAndAnEmptyNumberToasts() {
        // The host activity is fully set up (created, started and resumed), so it can start
        // activities and show dialogs.
        Activity activity = Robolectric.buildActivity(UnidentifiedQRCodeActivity.class).setup().get();
        // Granting before the call makes callPhone take the direct-dial path, with no permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        PhoneDialer.callPhone(activity, "4008001234");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number goes into the URI unchanged, after the tel: scheme.
        assertEquals("tel:4008001234", call.getDataString());

        // An empty number produces the error toast checked on the next line.
        PhoneDialer.callPhone(activity, "");
        assertEquals("电话号码有误，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedCallShowsTheSettingsDialog() {
        Activity activity = Robolectric.buildActivity(UnidentifiedQRCodeActivity.class).setup().get();

        PhoneDialer.callPhone(activity, "4008001234");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests by itself, so the test delivers the
        // denial with the request code the activity used; the activity's own handler then decides
        // to show the dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dynamic_permission_phone),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
