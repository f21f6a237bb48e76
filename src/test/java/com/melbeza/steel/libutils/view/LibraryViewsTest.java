/*
 * Checks custom library views inside a test activity: Titlebar's attributes, title switching and
 * click routing, and PullDownMenuView's popup pick. It also checks that AnchorIndicator keeps
 * itself centred under another view, and that NoScrollViewPager ignores touches while scrolling is
 * off. startScreen builds a fresh activity before each test. show sets a view as the content and
 * drains the main looper, so layout and posted work finish before anything is measured. centre
 * gives a view's horizontal midpoint in screen coordinates.
 */
package com.melbeza.steel.libutils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.TestScreen;

public class LibraryViewsTest extends AppTestCase {
    private TestScreen screen;

    @Before
    public void startScreen() {
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
    }

    private void show(View view) {
        screen.setContentView(view);
        // Layout and posted callbacks run on the main looper, so positions and child counts are
        // valid only after idling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A view whose left edge is at x and whose width is 100 gives x + 50. The integer division
     * rounds down for odd widths.
     */
    private static int centre(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + view.getWidth() / 2;
    }

    @Test
    public void titlebarAttributesGiveRightTextAndTwoLineTitle() {
        // Giving both a main and a sub title selects the two-line title container and hides the
        // single-line title.
        Titlebar bar = new Titlebar(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.right_text, "保存")
                .addAttribute(R.attr.main_title, "运单")
                .addAttribute(R.attr.sub_title, "沪A12345").build());
        assertEquals(View.VISIBLE, bar.getRightTextView().getVisibility());
        // The color expected for right text that was set from attributes.
        assertEquals(0xFF555555, bar.getRightTextView().getCurrentTextColor());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.two_title_container).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.title_text).getVisibility());

        // setTitle switches back to the single-line title and hides the two-line container.
        bar.setTitle("运单详情");
        bar.setDividerLineShow(false);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_text).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.two_title_container).getVisibility());
        assertEquals("运单详情", bar.getTitle());
        assertEquals(View.GONE, bar.findViewById(R.id.title_divider).getVisibility());
    }

    @Test
    public void titlebarClicksGoToListenersElseBackCloses() {
        // An empty attribute set, so no right text or titles are configured.
        Titlebar bar = new Titlebar(screen, Robolectric.buildAttributeSet().build());
        List<String> clicks = new ArrayList<>();
        bar.setRightClickListener(() -> clicks.add("right"));
        bar.setTitleRightText("编辑");
        bar.getRightTextView().performClick();
        // Setting a right image hides the right text. The same right listener serves both the text
        // and the image, which is why two right entries are recorded.
        bar.setTitleRightImage(R.drawable.back);
        assertEquals(View.GONE, bar.getRightTextView().getVisibility());
        bar.getRightImageView().performClick();

        bar.setLeftText("返回", false);
        bar.setBackClickListener(() -> clicks.add("back"));
        // With a back listener set, the click goes to the listener and the activity is not
        // finished.
        bar.findViewById(R.id.back_tv).performClick();
        assertFalse(screen.isFinishing());
        // With the listener cleared, back falls through to finishing the activity, and no further
        // back entry is recorded.
        bar.setBackClickListener(null);
        bar.findViewById(R.id.back_iv).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("right", "right", "back"), clicks);
    }

    @Test
    public void pullDownMenuPickSetsTextAndCallsBack() {
        PullDownMenuView menu = new PullDownMenuView(screen);
        List<String> picked = new ArrayList<>();
        // picked::add receives the selected item's text.
        menu.setCallBack(picked::add);
        show(menu);
        menu.findViewById(R.id.pull_down_btn).performClick();
        assertTrue(menu.popup.isShowing());
        // Idling again lets the popup's RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.popup.getContentView().findViewById(R.id.pull_down_menu_list);
        assertEquals(2, list.getChildCount());
        // The last of the two rows hides its divider.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.menu_item_divider).getVisibility());

        // Clicking the second row must set its text, call back once and dismiss the popup.
        list.getChildAt(1).performClick();
        assertEquals("商家", menu.getSelectText());
        assertEquals(Collections.singletonList("商家"), picked);
        assertFalse(menu.popup.isShowing());
    }

    @Test
    public void anchorIndicatorStaysCentredUnderItsAnchor() {
        FrameLayout root = new FrameLayout(screen);
        View anchor = new View(screen);
        // The anchor is 100 px wide with a 200 px left margin, so its centre is 250 px from the
        // root's left edge. The 20 px indicator must therefore start at 240 to share that centre.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 10);
        params.leftMargin = 200;
        root.addView(anchor, params);
        AnchorIndicator indicator = new AnchorIndicator(screen);
        indicator.setImageResource(R.drawable.anchor_indicator);
        root.addView(indicator, new FrameLayout.LayoutParams(20, 10));
        indicator.setAnchorView(anchor);
        show(root);
        assertEquals(centre(anchor), centre(indicator));

        // A second layout pass must leave the indicator centred and not shift it again.
        indicator.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(centre(anchor), centre(indicator));
    }

    @Test
    public void noScrollViewPagerIgnoresSwipesWhenOff() {
        NoScrollViewPager pager = new NoScrollViewPager(screen);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(screen);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        show(pager);
        // One ACTION_DOWN at (300, 100) is reused for all three calls.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0);
        pager.setScrollEnabled(false);
        // While scrolling is off, the pager neither intercepts nor consumes the touch.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        pager.setScrollEnabled(true);
        // Once scrolling is enabled, the same down event is consumed.
        assertTrue(pager.onTouchEvent(down));
    }
}
