/*
 * Tests the launch screen's start-up path. On first run it shows the agreement dialog, then
 * requests storage permission. After the answer it waits about two seconds and opens the guide or
 * the main screen, depending on whether a saved session exists. It also checks the early exits,
 * when the task is brought to front or another app screen is already resumed, and the environment
 * screen, which saves the chosen release type and restarts the process. Flags persist through
 * AppPreferences, so each test seeds the ones it needs before launching.
 */
package com.melbeza.roadtrain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.MainActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.web.WebViewActivity;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.utils.AccountHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import app.base.TestScreen;

public class LaunchActivityTest extends AppTestCase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static LaunchActivity launch(Intent intent) {
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    private static AppPreferences prefs() {
        return AppPreferences.fromContext(RuntimeEnvironment.getApplication());
    }

    /** Answers the storage request as the system would and returns the screen opened after 2 s. */
    private static Intent answerStorage(LaunchActivity activity, boolean grant) {
        // The launch screen must have asked for storage last; this line also fails when no request
        // was made at all.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        if (grant) {
            // Granting in the shadow application makes later permission checks agree with the
            // result passed below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // At 1.9 s nothing has started yet; by 2.1 s the next screen has started and the launch
        // activity is finishing, which pins the delay near two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void finishesAtOnceWhenBroughtToFrontOrAppInForeground() {
        // The agreement is marked as accepted, so its dialog does not get in the way of the
        // early-exit checks.
        prefs().putBoolean("is_agree_agreement", true);
        LaunchActivity toFront = launch(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(toFront.isFinishing());
        assertNull(shadowOf(toFront).getLastRequestedPermission());

        // A second resumed app activity makes the next launch find the app already in the
        // foreground.
        Robolectric.buildActivity(TestScreen.class).setup();
        LaunchActivity again = launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void agreementLinksOpenTheBrowserQuitEndsAndAgreeContinues() {
        LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.agreement_content);
        // The agreement text carries exactly two clickable spans, in this order, each opening the
        // in-app WebViewActivity with its own url extra.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"https://gz.roadapp.example/gzl/202003/t20200316_120771.html",
                "https://gz.roadapp.example/gzl/202002/t20200213_120742.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(urls[i], browser.getStringExtra("url"));
        }

        // Under Robolectric the kill is only recorded, so the same dialog can still be used for
        // the agree path below; quitting leaves the agreement flag unset.
        dialog.findViewById(R.id.quit_application).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(prefs().getBoolean("is_agree_agreement", false));

        dialog.findViewById(R.id.agree_agreement).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("is_agree_agreement", false));
        // With no saved session, the denied request still leads to the guide.
        assertEquals(GuideActivity.class.getName(), answerStorage(activity, false).getComponent().getClassName());
    }

    @Test
    public void grantedStorageAsksAreaVersionAndOpensGuideWithoutSession() throws Exception {
        prefs().putBoolean("is_agree_agreement", true);
        LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = answerStorage(activity, true);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // Granting also starts the area-version request, which finishes asynchronously; the wait
        // ends once its result is saved under area_version.
        await(() -> !prefs().getString("area_version", "").isEmpty());
    }

    @Test
    public void deniedStorageOpensMainWithSession() {
        prefs().putBoolean("is_agree_agreement", true);
        AccountHelper account = AccountHelper.getInstance(RuntimeEnvironment.getApplication());
        // A saved login key and user id form a session, so the launch goes to the main screen even
        // though storage is denied.
        account.saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        account.saveUserId("10001");
        Intent next = answerStorage(launch(new Intent(Intent.ACTION_MAIN)), false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void envSettingShowsSavedTypeAndSwitchSavesAndRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        prefs().putString("release_type", "pre");
        EnvSettingActivity activity = Robolectric.buildActivity(EnvSettingActivity.class).setup().get();
        RadioGroup group = activity.findViewById(R.id.release_type_ll);
        // The checked radio button mirrors the saved release_type.
        assertEquals(R.id.pre, group.getCheckedRadioButtonId());

        // Tapping a type starts LaunchActivity from the application context, which is why the
        // intent is read from the application's shadow.
        activity.findViewById(R.id.dev).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The next process's ApiWhitelist (and through it ServerUrls and ServerConfig) loads this.
        assertEquals("dev", prefs().getString("release_type", ""));
    }
}
