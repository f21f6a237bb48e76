package com.melbeza.steel.libutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.helper.PhoneDialer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.base.TestScreen;

public class PermissionDialogTest extends AppTestCase {

    /** Asks to call, is denied, and returns the settings dialog that follows. */
    private static Dialog denyCall(TestScreen screen) {
        PhoneDialer.callPhone(screen, "4008001234");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen).getNextStartedActivity(); // the system's permission screen
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dynamic_permission_phone), text(dialog, R.id.message));
        assertEquals(screen.getString(R.string.go_setting), text(dialog, R.id.positive_tv));
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void deniedCallOffersTheAppSettingsOrCancel() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        Dialog dialog = denyCall(screen);
        dialog.findViewById(R.id.positive_tv).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.melbeza.roadtrain", settings.getDataString());

        dialog = denyCall(screen);
        assertEquals(screen.getString(R.string.cancel), text(dialog, R.id.cancel_tv));
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
