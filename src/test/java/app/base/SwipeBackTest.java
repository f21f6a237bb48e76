/*
 * Robolectric tests of BaseActivity's swipe-back page, run on TestScreen. A fast rightward drag
 * finishes the screen without clicking the view underneath, while slow, short or disabled drags
 * leave the screen open. The title bar's left and right buttons report indexes 0 and 1.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melbeza.roadtrain.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwipeBackTest extends AppTestCase {

    /**
     * Sends DOWN at x 10, a MOVE halfway to toX at half the duration and UP at toX, with y
     * drifting 10 px, all as one gesture starting now.
     */
    private static void drag(TestScreen screen, float toX, long duration) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + duration / 2, MotionEvent.ACTION_MOVE, (10 + toX) / 2, 305, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + duration, MotionEvent.ACTION_UP, toX, 310, 0));
    }

    @Test
    public void rightwardFlingGoesBack() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Covers 290 px in 60 ms.
        drag(screen, 300, 60);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rightwardFlingOverAClickableViewGoesBackWithoutItsClick() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        List<View> clicked = new ArrayList<>();
        screen.swipeLayout.getChildAt(1).setOnClickListener(clicked::add);
        drag(screen, 300, 60);
        // Runs posted work so that any click queued by the touch would fire before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(clicked.isEmpty());
    }

    @Test
    public void slowDragShortDragAndDisabledSwipeStay() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // The three drags are 290 px over 3 s, 20 px in 20 ms, and a fast one with swiping turned
        // off.
        drag(screen, 300, 3000);
        drag(screen, 30, 20);
        screen.setSwipeEnabled(false);
        drag(screen, 300, 60);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pageTitleButtonsReachOnButtonClick() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        screen.swipeLayout.leftView.performClick();
        screen.swipeLayout.rightView.performClick();
        assertEquals(Arrays.asList(0, 1), screen.buttonClicks);
    }
}
