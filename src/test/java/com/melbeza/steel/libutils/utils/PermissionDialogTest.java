/*
 * Checks the permission dialog: its title, message and button texts when location is requested.
 * The positive button must open this app's details settings page and close the dialog, while
 * cancel must open nothing. PermissionManager must also report each button to its listener.
 * offered both triggers a dialog and asserts its four texts, so each call opens a fresh dialog.
 */
package com.melbeza.steel.libutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.AmapLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.base.TestScreen;

public class PermissionDialogTest extends AppTestCase {

    /** The dialog offered when location is denied (the JS bridge's locate asks for it). */
    private static Dialog offered(TestScreen screen) {
        AmapLocationService.requestLocationPermission(screen);
        // getLatestDialog returns the dialog shown most recently, so it must be read right after
        // the request shows one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.setting_title), text(dialog, R.id.title_tv));
        assertEquals(screen.getString(R.string.dynamic_permission_location), text(dialog, R.id.message));
        assertEquals(screen.getString(R.string.go_setting), text(dialog, R.id.positive_tv));
        assertEquals(screen.getString(R.string.cancel), text(dialog, R.id.cancel_tv));
        return dialog;
    }

    /**
     * Assumes the id names a TextView inside the dialog; a missing view or a view of another type
     * throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void deniedPermissionOffersTheAppSettingsOrCancel() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        Dialog dialog = offered(screen);
        dialog.findViewById(R.id.positive_tv).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A package: URI holding the application id points the settings action at this app's own
        // page.
        assertEquals("package:com.melbeza.roadtrain", settings.getDataString());

        dialog = offered(screen);
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removed the settings intent from the queue earlier, so a null
        // here means cancel started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void goingToSettingsConfirmsAndCancelCancels() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records the name of each listener method called, which gives the call
        // order without a hand-written listener.
        PermissionManager.PermissionDialogListener listener = (PermissionManager.PermissionDialogListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PermissionManager.PermissionDialogListener.class},
                (proxy, method, args) -> calls.add(method.getName()));
        PermissionManager.getInstance().showPermissionDialog(screen, Manifest.permission.CAMERA, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv).performClick();
        // Each button gets its own dialog: the first is confirmed and the second cancelled, which
        // should record onConfirm then onCancel.
        PermissionManager.getInstance().showPermissionDialog(screen, Manifest.permission.CAMERA, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        assertEquals(List.of("onConfirm", "onCancel"), calls);
    }
}
