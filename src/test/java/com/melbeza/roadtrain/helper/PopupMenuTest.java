/*
 * Tests PopupMenu, a list dialog of string-resource items made through a builder. When an index
 * listener is set, a tap passes the tapped item's id to it. Otherwise a tap goes to the item
 * listener, or, with neither listener set, only closes the dialog. Cancelling the dialog reaches
 * the cancel listener that was given to the builder.
 */
package com.melbeza.roadtrain.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PopupMenuTest extends AppTestCase {

    @Test
    public void listDialogPassesItemIdsAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the lambdas store results that the test reads afterwards, since
        // captured locals must be effectively final.
        final int[] picked = {0};
        final boolean[] cancelled = {false};
        PopupMenu menu = new PopupMenu.PopupMenuBuilder(activity)
                .addItem(R.string.save_image, R.string.save_image)
                .setIndexListener(id -> picked[0] = id)
                .setOnCancelListener(dialog -> cancelled[0] = true)
                .build();
        menu.show();
        // This item is added after show, yet the latest dialog's list counts two items, with this
        // one in second place.
        menu.addItem(R.string.recognize_qrcode, R.string.recognize_qrcode);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // The adapter's item id is the id given to addItem, which is also the value the index
        // listener receives.
        assertEquals(R.string.recognize_qrcode, dialog.getListView().getAdapter().getItemId(1));

        shadowOf(dialog).clickOnItem(1);
        assertEquals(R.string.recognize_qrcode, picked[0]);

        menu.show();
        dialog.cancel();
        // Dialog.cancel posts its cancel message to the main looper, so the looper must be idled
        // before the flag can be true.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void withoutAnIndexListenerATapGoesToTheItemListenerOrOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PopupMenu.PopupMenuItem[] picked = {null};
        new PopupMenu.PopupMenuBuilder(activity).addItem(R.string.save_image, R.string.save_image)
                .setItemListener(item -> picked[0] = item).build().show();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The item listener receives the whole item; its id field holds the id given to addItem.
        assertEquals(R.string.save_image, picked[0].id);

        // With neither listener set, all a tap has to do is close the dialog.
        new PopupMenu.PopupMenuBuilder(activity).addItem(R.string.save_image, R.string.save_image).build().show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        assertFalse(dialog.isShowing());
    }
}
