/*
 * Checks that EventTracker's wake-up, login and custom events reach the Umeng SDK by reading the
 * events it keeps on the device. kept parses the n_sess_dp entry of umeng_general_config as a JSON
 * array. The test records the array's length first and expects exactly three events appended, in
 * call order.
 */
package com.melbeza.roadtrain.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.melbeza.roadtrain.AppTestCase;
import com.umeng.commonsdk.framework.UMModuleRegister;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class EventTrackerTest extends AppTestCase {

    @Test
    public void eventsReachUmeng() throws Exception {
        RuntimeEnvironment.getApplication();
        // Outside a session umeng keeps Dplus events on the device until it uploads them.
        SharedPreferences store = UMModuleRegister.getAppContext()
                .getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        // Counting first keeps the test independent of events stored earlier.
        int before = kept(store).length();
        EventTracker.trackWakeUp("roadtrain56://logistics/openrn?moduleName=Quote");
        EventTracker.trackLogin("13800000000", "m-1");
        EventTracker.trackEvent("报价详情", Collections.<String, Object>singletonMap("quoteId", "q-9"));
        await(() -> kept(store).length() == before + 3);

        JSONArray kept = kept(store);
        assertEquals(before + 3, kept.length());
        JSONObject wakeUp = kept.getJSONObject(before);
        // Each stored event holds its event id under "_$!id" and its properties as further
        // top-level keys. These are link for the wake-up, phone_number and memberId for the login,
        // and the caller's map entries for a custom event.
        assertEquals("自运营唤醒", wakeUp.getString("_$!id"));
        assertEquals("roadtrain56://logistics/openrn?moduleName=Quote", wakeUp.getString("link"));
        JSONObject login = kept.getJSONObject(before + 1);
        assertEquals("登录成功", login.getString("_$!id"));
        assertEquals("13800000000", login.getString("phone_number"));
        assertEquals("m-1", login.getString("memberId"));
        assertEquals("报价详情", kept.getJSONObject(before + 2).getString("_$!id"));
        assertEquals("q-9", kept.getJSONObject(before + 2).getString("quoteId"));
    }

    /**
     * A missing entry reads as an empty array. Malformed JSON is rethrown as
     * IllegalStateException, so callers need not handle JSONException.
     */
    public static JSONArray kept(SharedPreferences store) {
        try {
            return new JSONArray(store.getString("n_sess_dp", "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
