/*
 * Screen for the swipe tests that records each title-bar button index passed to onButtonClick.
 */
package app.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** A test-only screen on the app's base class, with a title-bar page as its content. */
public class TestScreen extends BaseActivity {
    public final List<Integer> buttonClicks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A framework list-item layout serves as the page content.
        initSwipeLayout(android.R.layout.simple_list_item_1);
    }

    @Override
    protected void onButtonClick(int index) {
        buttonClicks.add(index);
    }
}
