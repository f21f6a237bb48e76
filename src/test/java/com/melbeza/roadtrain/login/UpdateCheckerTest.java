package com.melbeza.roadtrain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.model.UpdateInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.base.TestScreen;

public class UpdateCheckerTest extends AppTestCase {

    private static UpdateInfo info(int forceUpgrade, String link) {
        return new Gson().fromJson("{\"description\":\"修复若干问题\",\"forceUpgrade\":" + forceUpgrade
                + ",\"downloadLink\":" + (link == null ? "null" : "\"" + link + "\"") + "}", UpdateInfo.class);
    }

    private static View root(UpdateChecker checker) {
        return checker.updateDialog.dialog.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpdateCannotBeClosedOptionalOneCan() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        UpdateChecker checker = new UpdateChecker();
        checker.showUpdate(screen, info(1, null), true);
        assertNull(checker.updateDialog);

        checker.showUpdate(screen, info(1, "https://app.vendor.example/apk/roadtrain.apk"), true);
        Dialog forced = checker.updateDialog.dialog;
        assertEquals("修复若干问题", text(root(checker), R.id.tv_new_function_details));
        assertEquals(screen.getString(R.string.force_updata_title), text(root(checker), R.id.tv_must_updata));
        assertEquals(View.GONE, root(checker).findViewById(R.id.tv_select_updata).getVisibility());
        assertEquals(View.GONE, root(checker).findViewById(R.id.bottom).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        UpdateChecker optional = new UpdateChecker();
        optional.showUpdate(screen, info(2, "https://app.vendor.example/apk/roadtrain.apk"), true);
        View root = root(optional);
        assertEquals(View.GONE, root.findViewById(R.id.tv_must_updata).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_select_updata).getVisibility());
        assertEquals(screen.getString(R.string.normal_updata_title), text(root, R.id.tv_select_updata));
        root.findViewById(R.id.iv_close).performClick();
        assertFalse(optional.updateDialog.dialog.isShowing());
    }

    @Test
    public void dismissingTheDialogUnbindsTheDownloadOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        UpdateChecker checker = new UpdateChecker();
        UpdateInfo info = info(1, "https://app.vendor.example/apk/roadtrain.apk");
        checker.showUpdate(screen, info, true);
        root(checker).findViewById(R.id.tv_updata).performClick();
        assertEquals(1, shadowApp.getBoundServiceConnections().size());

        checker.updateDialog.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());

        checker.showUpdate(screen, info, true);
        root(checker).findViewById(R.id.tv_updata).performClick();
        assertEquals(1, shadowApp.getUnboundServiceConnections().size());
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
    }
}
