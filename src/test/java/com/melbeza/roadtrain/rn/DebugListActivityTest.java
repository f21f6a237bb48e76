/*
 * Checks that each row of DebugListActivity's list opens its own screen: the first six start
 * ReactPageActivity or ReactFullscreenActivity with a given component name, and the seventh shows
 * a dialog. Row clicks are checked in list order against one expected list, so adding or moving a
 * row changes this test.
 */
package com.melbeza.roadtrain.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeza.roadtrain.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugListActivityTest extends AppTestCase {

    @Test
    public void eachRowOpensItsPageOrDialog() {
        DebugListActivity activity = Robolectric.buildActivity(DebugListActivity.class).setup().get();
        // The RecyclerView is taken as the first child of the content view, so the activity must
        // set it as its whole content.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // RecyclerView lays out its rows on a main-thread pass; idling the looper runs it, and
        // without it the child count would be zero.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list.getChildCount());

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.getChildAt(i).performClick();
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            // Each click is recorded as the started activity's short class name plus its
            // "componentName" extra, e.g. ".rn.ReactPageActivity BuyBrandPartner".
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra("componentName"));
        }
        assertEquals(Arrays.asList(".rn.ReactPageActivity BuyBrandPartner", ".rn.ReactPageActivity BuyQuoteSuccessPage",
                ".rn.ReactFullscreenActivity GoodsSupermarketPage", ".rn.ReactFullscreenActivity MessageBox",
                ".rn.ReactPageActivity BuyQuoteDetailPage", ".rn.ReactFullscreenActivity QuoteRightPage"), opened);

        // The seventh row starts no activity; it shows a dialog instead.
        list.getChildAt(6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
