/*
 * Checks that LocateEventSender turns one AmapLocationService fix into a "locationEvent" native
 * event on the JS side. The service is started, then a fix is pushed straight into its private
 * locationClient with LocationHelperTest.deliverFix; a fix with code 0 and place names gives
 * "WAGLocateSuccess" with short names, and code 12 with no names gives "WAGLocateFailed" with
 * empty strings. Each fix is delivered after its own startLocating call, and only the last JS call
 * is checked.
 */
package com.melbeza.roadtrain.rn;

import static com.melbeza.roadtrain.helper.LocationHelperTest.deliverFix;
import static com.melbeza.roadtrain.helper.LocationHelperTest.fix;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.common.AmapLocationService;
import com.melbeza.roadtrain.common.qrcode.UnidentifiedQRCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class LocateEventSenderTest extends AppTestCase {

    @Test
    public void oneFixBecomesTheJsLocationEvent() throws Exception {
        ReactApplicationContext js = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // AmapLocationService needs an activity; any set-up activity serves here.
        Activity activity = Robolectric.buildActivity(UnidentifiedQRCodeActivity.class).setup().get();
        AmapLocationService service = new AmapLocationService(activity);
        service.setCallback(new LocateEventSender(js));
        service.startLocating();

        deliverFix(ReflectionHelpers.getField(service, "locationClient"), fix(0, 108.36, 22.82, "广西壮族自治区", "南宁市"));
        // Full names are shortened before being sent: "广西壮族自治区" becomes "广西" and "南宁市" becomes
        // "南宁".
        assertEvent(js.getJSCalls(), "WAGLocateSuccess", "广西", "南宁");
        service.startLocating();
        // Code 12 with null place names is delivered as a failed fix; the event must still carry
        // empty strings rather than leave the fields out.
        deliverFix(ReflectionHelpers.getField(service, "locationClient"), fix(12, 0, 0, null, null));
        assertEvent(js.getJSCalls(), "WAGLocateFailed", "", "");
    }

    /**
     * Reads only the latest JS call, so it must be made right after the fix it checks.
     */
    private static void assertEvent(List<Object[]> calls, String state, String province, String city) {
        Object[] call = calls.get(calls.size() - 1);
        assertEquals("emit", call[0]);
        assertEquals("nativeEvent", call[1]);
        ReadableMap event = (ReadableMap) call[2];
        assertEquals("locationEvent", event.getString("eventName"));
        ReadableMap location = event.getMap("eventObj");
        // The keys are spelled exactly as the sender writes them and the JS side reads them.
        assertEquals(state, location.getString("loacateState"));
        assertEquals(province, location.getString("locatedProvince"));
        assertEquals(city, location.getString("locateCity"));
    }
}
