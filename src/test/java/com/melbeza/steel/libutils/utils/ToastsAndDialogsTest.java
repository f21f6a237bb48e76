/*
 * Checks the toast and dialog helpers. ToastUtils shows a custom-layout toast and drops the same
 * text if it repeats within about two seconds. DialogUtils builds a progress dialog whose message
 * can be changed and which can be dismissed. MessageDialog's builder applies a title, confirm
 * text, positive color, hidden message and button listener. Each assertion reads a view's text by
 * id through the text helper.
 */
package com.melbeza.steel.libutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.base.TestScreen;

public class ToastsAndDialogsTest extends AppTestCase {

    /**
     * Assumes the id names a TextView inside root; a missing view or a view of another type
     * throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showDropsTheSameMessageWithinTwoSeconds() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.show(app, "运单已保存");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("运单已保存", text(toast.getView(), R.id.toast_message));
        // With no icon given, the image view is hidden.
        assertEquals(View.GONE, toast.getView().findViewById(R.id.img).getVisibility());

        ToastUtils.show(app, "运单已保存");
        // The same text shown again at once is dropped, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
        ToastUtils.show(app, "运单已删除");
        // A different text is shown straight away, so the suppression depends on the message and
        // not only on elapsed time.
        assertEquals(2, ShadowToast.shownToastCount());
        // Sleeping 2001 ms, just past two seconds, lets the same text through again and raises the
        // count to three.
        Thread.sleep(2001);
        ToastUtils.show(app, "运单已删除");
        assertEquals(3, ShadowToast.shownToastCount());

        // Passing a drawable id as the last argument makes the icon view visible.
        Toast withIcon = ToastUtils.createToast(app, "x", Toast.LENGTH_SHORT, R.drawable.ic_launcher);
        assertEquals(View.VISIBLE, withIcon.getView().findViewById(R.id.img).getVisibility());
    }

    @Test
    public void progressDialogShowsAndUpdatesItsMessage() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        Dialog dialog = DialogUtils.createProgressDialog(screen, "正在上传");
        dialog.show();
        // The message view is found through the window's decor view, which exists once the dialog
        // is shown.
        assertEquals("正在上传", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        // setMessage changes the text of the already-shown dialog in place.
        DialogUtils.setMessage(dialog, "上传 50%");
        assertEquals("上传 50%", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        DialogUtils.dismissIfShowing(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageDialogTakesTheBuilderSettingsAndCallsBack() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        List<String> calls = new ArrayList<>();
        MessageDialog dialog = new MessageDialog.MessageDialogBuilder(screen)
                .setTitle("确认删除图片？")
                .setConfirmText("删除")
                .setPositiveColor(android.R.color.holo_red_dark)
                .setMessageVisible(false)
                .setButtonListener(new MessageDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        calls.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        calls.add("cancel");
                    }
                })
                .create(MessageDialog.class);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertEquals("确认删除图片？", text(root, R.id.title_tv));
        assertEquals(View.GONE, root.findViewById(R.id.message).getVisibility());
        TextView positive = root.findViewById(R.id.positive_tv);
        assertEquals("删除", positive.getText().toString());
        // setPositiveColor takes a color resource id, so the expected value is resolved through
        // getColor before comparing.
        assertEquals(screen.getResources().getColor(android.R.color.holo_red_dark), positive.getCurrentTextColor());
        // No cancel text was set, so the default cancel string appears.
        assertEquals(screen.getString(R.string.cancel_text), text(root, R.id.cancel_tv));

        positive.performClick();
        // The positive button also dismisses the dialog.
        assertFalse(dialog.isShowing());
        // The cancel view is clicked through the decor view kept from before the dismissal.
        root.findViewById(R.id.cancel_tv).performClick();
        assertEquals(List.of("cancel", "confirm"), calls);
    }
}
