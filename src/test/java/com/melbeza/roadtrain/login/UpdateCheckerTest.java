/*
 * Tests UpdateChecker from the version check through to the installed APK. checkVersion asks the
 * server and shows an update dialog whose title, close control and bottom area depend on whether
 * the update is forced. Tapping update binds DownloadService, which downloads into shared storage
 * while showing progress; on success it toasts and starts the installer, and on failure it
 * restores the button. The static checking flag signals that a check has finished, and
 * deviceWithDownloadService must run before the tap so the bind reaches a real service instance.
 */
package com.melbeza.roadtrain.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.business.DownloadService;
import com.melbeza.steel.libutils.model.UpdateInfo;
import com.melbeza.steel.libutils.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import app.base.TestScreen;

public class UpdateCheckerTest extends AppTestCase {
    private static final String APK = "roadtrain-2.0.6.apk";

    private static UpdateInfo info(int forceUpgrade, String link) {
        // The info is parsed from JSON the way a server reply would be; a null link is written as
        // JSON null, so downloadLink stays null.
        return new Gson().fromJson("{\"description\":\"修复若干问题\",\"forceUpgrade\":" + forceUpgrade
                + ",\"downloadLink\":" + (link == null ? "null" : "\"" + link + "\"") + "}", UpdateInfo.class);
    }

    private static View root(UpdateChecker checker) {
        return checker.updateDialog.dialog.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The check as the JS forceUpdate runs it, answered by the stand-in server. */
    private static UpdateChecker checked(TestScreen screen) throws InterruptedException {
        UpdateChecker checker = new UpdateChecker();
        // Turning progress off is why progressDialog stays null below; forcing the upgrade gives
        // the layout that cannot be closed, which the forced tests check.
        checker.setShowProgress(false);
        checker.setForceUpgrade(true);
        checker.checkVersion(screen, true);
        assertNull(checker.progressDialog);
        // checking is static, so waiting until it is false is how the test knows the check has
        // ended and the dialog exists.
        await(() -> !UpdateChecker.checking);
        return checker;
    }

    /** The download service as the system binds it; the app may write to shared storage. */
    private static ShadowApplication deviceWithDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setupService creates the service and runs its onCreate; its binder is handed to the
        // shadow application, so bindService connects to this instance.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        return shadowApp;
    }

    /** The description is laid out with a width, so that it can be read. */
    private static void assertReadable(View root) {
        assertEquals("1.修复已知问题\n2.优化报价列表", text(root, R.id.tv_new_function_details));
        // A width above zero shows the text view was laid out, not just filled with text.
        assertTrue(root.findViewById(R.id.tv_new_function_details).getWidth() > 0);
    }

    @Test
    public void checkShowsTheServersOptionalReleaseThatCanBeClosed() throws Exception {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        UpdateChecker checker = new UpdateChecker();
        checker.checkVersion(screen, true); // as the main screen checks
        await(() -> !UpdateChecker.checking);
        View root = root(checker);
        assertReadable(root);
        assertTrue(checker.updateDialog.dialog.isShowing());
        // The optional layout hides the forced title and shows the closable one.
        assertEquals(View.GONE, root.findViewById(R.id.tv_must_updata).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_select_updata).getVisibility());
        assertEquals(screen.getString(R.string.normal_updata_title), text(root, R.id.tv_select_updata));
        root.findViewById(R.id.iv_close).performClick();
        assertFalse(checker.updateDialog.dialog.isShowing());
    }

    @Test
    public void forcedCheckCannotBeClosedAndNoLinkShowsNothing() throws Exception {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        UpdateChecker checker = checked(screen);
        View root = root(checker);
        assertReadable(root);
        assertEquals(screen.getString(R.string.force_updata_title), text(root, R.id.tv_must_updata));
        assertEquals(View.GONE, root.findViewById(R.id.tv_select_updata).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bottom).getVisibility());
        // Back is ignored while the update is forced, so the dialog stays open.
        checker.updateDialog.dialog.onBackPressed();
        assertTrue(checker.updateDialog.dialog.isShowing());

        UpdateChecker noLink = new UpdateChecker();
        // Even with the upgrade forced (1), a null link leaves updateDialog null: no dialog is
        // created.
        noLink.showUpdate(screen, info(1, null), true);
        assertNull(noLink.updateDialog);
    }

    @Test
    public void downloadFetchesTheApkAndInstallsIt() throws Exception {
        ShadowApplication shadowApp = deviceWithDownloadService();
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        UpdateChecker checker = checked(screen);
        View root = root(checker);
        root.findViewById(R.id.tv_updata).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress).getVisibility());
        // The button's text changing to the install label marks a finished download.
        await(() -> "点击安装".equals(text(root, R.id.tv_updata)));

        // The completion toast and the installer start are posted, so the looper runs for a second
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("下载完成", text(ShadowToast.getLatestToast().getView(), R.id.toast_message));
        Intent byService = shadowApp.getNextStartedActivity();
        root.findViewById(R.id.tv_updata).performClick();
        Intent byButton = shadowApp.getNextStartedActivity();
        // The service and a second tap on the button open the same APK URI.
        assertEquals(byService.getData(), byButton.getData());
        assertEquals(Intent.ACTION_VIEW, byButton.getAction());
        assertEquals("application/vnd.android.package-archive", byButton.getType());
        // The APK is offered through a content URI from the app's file provider.
        assertEquals("content://com.melbeza.roadtrain.fileprovider/apk/" + APK, byButton.getData().toString());
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        FileUtils.copyStream(new FileInputStream(new File(Environment.getExternalStorageDirectory(),
                "vendor/roadtrain/cache/vendor/" + APK)), apk);
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        FileUtils.copyStream(getClass().getResourceAsStream("/stand-in/" + APK), served);
        // The bytes on shared storage must equal the file the server served, byte for byte.
        assertArrayEquals(served.toByteArray(), apk.toByteArray());
    }

    @Test
    public void failedDownloadResetsTheButtonAndSaysSo() throws Exception {
        deviceWithDownloadService();
        // The storage refuses the file: a folder stands where it is written.
        File target = new File(Environment.getExternalStorageDirectory(), "vendor/roadtrain/cache/vendor/" + APK + ".temp");
        // mkdirs also creates a child, so the .temp path is a non-empty directory that no file can
        // replace.
        assertTrue(new File(target, "x").mkdirs());
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        View root = root(checked(screen));
        root.findViewById(R.id.tv_updata).performClick();
        // The button showing again marks the end of the failed attempt.
        await(() -> root.findViewById(R.id.tv_updata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.progress).getVisibility());
        assertEquals(screen.getString(R.string.download_fail, APK),
                text(ShadowToast.getLatestToast().getView(), R.id.toast_message));
    }

    @Test
    public void downloadTheServerRefusesCanBeTriedAgain() throws Exception {
        deviceWithDownloadService();
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        UpdateChecker checker = new UpdateChecker();
        checker.showUpdate(screen, info(1, "https://app.vendor.example/aton/download/none.apk"), true);
        // Two attempts show that a refused download leaves the dialog ready to be tried again:
        // each tap shows progress, then hides it.
        for (int attempt = 0; attempt < 2; attempt++) {
            root(checker).findViewById(R.id.tv_updata).performClick();
            assertEquals(View.VISIBLE, root(checker).findViewById(R.id.progress).getVisibility());
            await(() -> root(checker).findViewById(R.id.progress).getVisibility() == View.GONE);
        }
    }

    @Test
    public void dismissingTheDialogUnbindsTheDownloadOnce() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        UpdateChecker checker = new UpdateChecker();
        UpdateInfo info = info(1, "https://app.vendor.example/aton/download/" + APK);
        checker.showUpdate(screen, info, true);
        root(checker).findViewById(R.id.tv_updata).performClick();
        // One tap binds once; the shadow records the connection even though no service binder was
        // registered in this test.
        assertEquals(1, shadowApp.getBoundServiceConnections().size());

        checker.updateDialog.dialog.dismiss();
        // Dialog.dismiss posts its dismiss message, so the looper is idled before the unbinds are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());

        checker.showUpdate(screen, info, true);
        root(checker).findViewById(R.id.tv_updata).performClick();
        // Unbinding moved the first connection out of the bound list, so the new tap brings it
        // back to one; the unbound count staying at one shows that the new dialog caused no second
        // unbind.
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
    }
}
