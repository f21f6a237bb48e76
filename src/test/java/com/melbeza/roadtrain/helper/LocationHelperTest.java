/*
 * Checks that the location singleton's last successful fix is what the JavaScript bridge reports
 * to web pages, and that a later failed fix leaves that answer unchanged. deliverFix reaches into
 * the AMap client by reflection and calls its registered listeners directly, so the test decides
 * exactly which fix arrives and when. fix builds the AMapLocation values it sends.
 */
package com.melbeza.roadtrain.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.common.WebJsInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class LocationHelperTest extends AppTestCase {

    /** What the AMap SDK hands its listeners when the device has a result. */
    public static void deliverFix(AMapLocationClient client, AMapLocation fix) throws InterruptedException {
        // The list is read through two private fields of the SDK client; getField hands back the
        // list object itself, so the wait below polls that same list until a listener registers.
        List<AMapLocationListener> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(client, "b"), "d");
        // Delivering before any listener is registered would reach no one, and the assertions
        // would then see the empty answer.
        await(() -> !listeners.isEmpty());
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(fix);
        }
    }

    public static AMapLocation fix(int errorCode, double lng, double lat, String province, String city) {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(errorCode);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        fix.setProvince(province);
        fix.setCity(city);
        return fix;
    }

    @Test
    public void webPagesGetTheLastGoodFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebJsInterface js = new WebJsInterface(app);
        // Before any fix has arrived, the bridge answers with an empty string.
        assertEquals("", js.getLocation(""));
        AMapLocationClient client = ReflectionHelpers.getField(LocationHelper.getInstance(app), "locationClient");

        deliverFix(client, fix(0, 104.065735, 30.659462, "四川省", "成都市"));
        // The answer is longitude, then latitude, separated by a comma, exactly as the fix carried
        // them.
        assertEquals("104.065735,30.659462", js.getLocation(""));
        // A nonzero error code marks this fix as failed, so the coordinates from the earlier good
        // fix must stay.
        deliverFix(client, fix(12, 0, 0, null, null));
        assertEquals("104.065735,30.659462", js.getLocation(""));
    }
}
