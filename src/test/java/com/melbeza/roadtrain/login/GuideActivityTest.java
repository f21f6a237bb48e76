/*
 * Tests the first-run guide screen: a three-page ViewPager of images with a row of indicator dots.
 * The login button shows only on the last page and opens the web login, after which the guide
 * finishes with a delay. Eleven taps on a page open a passphrase dialog once the server has
 * answered. guide builds a resumed GuideActivity, dot reads which drawable a dot's background was
 * made from, and tapForEnvSwitch does the taps and waits for the new dialog.
 */
package com.melbeza.roadtrain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class GuideActivityTest extends AppTestCase {

    private static GuideActivity guide() {
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    private static int dot(GuideActivity activity, int i) {
        // getCreatedFromResId gives the drawable resource the background was made from, so the
        // chosen dot reads as point_choose and every other dot as point_normal.
        return shadowOf(activity.indicatorLayout.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagesShowTheGuideImagesDotsFollowAndLoginOnlyOnTheLastPage() throws Exception {
        GuideActivity activity = guide();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        SimpleDraweeView first = pager.getChildAt(0).findViewById(R.id.guide_img);
        await(() -> first.getHierarchy().hasImage()); // decoded and set
        pager.setCurrentItem(1, false); // all three pages are laid out, in order
        int[] images = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
        for (int page = 0; page < 3; page++) {
            SimpleDraweeView image = pager.getChildAt(page).findViewById(R.id.guide_img);
            assertTrue(image.getController().toString().contains("res://com.melbeza.roadtrain/" + images[page]));
        }
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            for (int i = 0; i < 3; i++) {
                // Exactly one dot, the one at the current page, uses point_choose; the login
                // button's visibility is checked on every page, not only the last.
                assertEquals(i == page ? R.drawable.point_choose : R.drawable.point_normal, dot(activity, i));
            }
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, activity.loginButton.getVisibility());
        }

        activity.loginButton.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginWebViewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("extra_action_type", -1));
        // The guide does not finish at the click: it is still open right after it and is finishing
        // once the main looper has run for 200 ms.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    /** Taps a guide image eleven times and returns the passphrase dialog the stand-in server allows. */
    private static Dialog tapForEnvSwitch(GuideActivity activity) throws InterruptedException {
        // The current latest dialog is remembered, so the wait below can tell when a new one
        // appears; the dialog only comes after the server's answer arrives.
        Dialog before = ShadowDialog.getLatestDialog();
        View page = ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
        // All eleven taps go to the first page's view.
        for (int i = 0; i < 11; i++) {
            page.performClick();
        }
        await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void elevenTapsAskTheServerAndOnlyTheRightPassphraseOpensEnvSettings() throws Exception {
        GuideActivity activity = guide();
        Dialog dialog = tapForEnvSwitch(activity);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input)).setText("wrong");
        dialog.findViewById(R.id.ok).performClick();
        // A wrong passphrase closes the dialog and starts no screen.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The taps are repeated to get a new dialog, so the second passphrase is tried on a fresh
        // one.
        dialog = tapForEnvSwitch(activity);
        ((EditText) dialog.findViewById(R.id.input)).setText("vendor.example");
        dialog.findViewById(R.id.ok).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The switch is started by an implicit action, so the test resolves it through the package
        // manager to confirm that EnvSettingActivity is the screen that answers it.
        assertEquals("change_net_roadtrain", intent.getAction());
        assertEquals(EnvSettingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
    }
}
