/*
 * Runs ReactPageActivity and ReactFullscreenActivity under Robolectric with a component name and
 * launch options in the Intent, then checks what reaches the React root view, the title bar and
 * the JS side. The shared open helper builds each activity and fully sets it up. Each test
 * therefore starts from a resumed page whose reactInstanceManager already has a current context.
 * The tests then read the JS calls and native events recorded on that context to check resume
 * events, back handling and activity results.
 */
package com.melbeza.roadtrain.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.view.Titlebar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ReactPageActivityTest extends AppTestCase {

    /**
     * The extras are keyed "componentName" and "launchOptions". setup() drives the activity
     * through create, start and resume, so the returned controller holds a visible page.
     */
    private static <T extends ReactPageActivity> ActivityController<T> open(Class<T> type, String component, Bundle launchOptions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("componentName", component)
                .putExtra("launchOptions", launchOptions);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void runsTheComponentWithItsOptionsTitleAndResumeEvent() {
        // One options bundle feeds both the title bar text and the app properties handed to JS.
        // The assertions show that extra keys such as quoteCount pass through as strings, and that
        // the activity adds its own pageIdentity.
        Bundle options = new Bundle();
        options.putString("title", "产品信息");
        options.putString("quoteCount", "9998");
        ActivityController<ReactPageActivity> page = open(ReactPageActivity.class, "BuyQuoteDetailPage", options);
        ReactPageActivity activity = page.get();

        ReactRootView root = activity.findViewById(R.id.react_root_view);
        assertEquals("BuyQuoteDetailPage", root.getJSModuleName());
        assertEquals("9998", root.getAppProperties().getString("quoteCount"));
        assertEquals(activity.pageIdentity, root.getAppProperties().getString("pageIdentity"));
        assertEquals("产品信息", ((Titlebar) activity.findViewById(R.id.title_bar)).getTitle());

        ReactContext context = activity.reactInstanceManager.getCurrentReactContext();
        // The pause and resume after setup make two onResume events: one from setup and one from
        // this resume. So resumes.get(1) is the latest, and it must carry the same pageIdentity as
        // the root view.
        page.pause().resume();
        List<ReadableMap> resumes = JsSide.nativeEvents(context, "onResume");
        assertEquals(2, resumes.size());
        assertEquals(activity.pageIdentity, resumes.get(1).getString("pageIdentity"));
        assertEquals(activity, context.getCurrentActivity());

        // Opening with null options shows the fullscreen variant still starts, with its root view
        // under fullscreen_content rather than react_root_view.
        ReactFullscreenActivity fullscreen = open(ReactFullscreenActivity.class, "MessageBox", null).get();
        assertEquals("MessageBox", ((ReactRootView) fullscreen.findViewById(R.id.fullscreen_content)).getJSModuleName());
    }

    @Test
    public void backGoesToJsFirstAndQuoteSuccessReportsOk() throws Exception {
        ReactPageActivity activity = open(ReactPageActivity.class, "QuoteSuccess", null).get();
        ReactContext context = activity.reactInstanceManager.getCurrentReactContext();

        // Back is first handed to JS as a hardwareBackPress call, so the activity keeps running
        // until JS answers.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Object[] last = context.getJSCalls().get(context.getJSCalls().size() - 1);
        assertEquals("hardwareBackPress", last[1]);

        // Only JS invoking the default back handler finishes the page, and a QuoteSuccess page
        // finishes with RESULT_OK.
        context.callFromJS("DeviceEventManager", "invokeDefaultBackPressHandler");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void childOkResultClosesThePageWithItsExitAnimation() {
        Bundle options = new Bundle();
        options.putString("openType", "animationBToT");
        ReactPageActivity activity = open(ReactPageActivity.class, "BuyQuoteDetailPage", options).get();

        // A result with any other request code, or a cancelled result with the bridge's code, must
        // leave the page open. Only RESULT_OK with ReactNativeBridge.activityRequestCode closes
        // it.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onActivityResult(ReactNativeBridge.activityRequestCode, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(ReactNativeBridge.activityRequestCode, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // The openType value animationBToT given at launch decides that top_to_bottom is used as
        // the exit animation.
        assertEquals(R.anim.top_to_bottom, Shadows.shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
