/*
 * Exposes platform, version, member id and current location as strings to JavaScript in a WebView;
 * each method ignores its argument.
 */
package com.melbeza.roadtrain.common;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.amap.api.location.AMapLocation;
import com.melbeza.roadtrain.helper.LocationHelper;
import com.melbeza.steel.libutils.utils.AccountHelper;

import java.util.Locale;

public class WebJsInterface {
    private final Context context;

    public WebJsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getPlatform(String arg) {
        return "android";
    }

    @JavascriptInterface
    public String getVersion(String arg) {
        return "2.0.5";
    }

    @JavascriptInterface
    public String getMemberId(String arg) {
        return fetchMemberId();
    }

    @JavascriptInterface
    public String getLocation(String arg) throws Exception {
        // An empty string, not null, tells the page that no location is known.
        AMapLocation location = LocationHelper.getInstance(context).getLocation();
        if (location == null) {
            return "";
        }

        // Locale.US keeps a dot as the decimal separator; the order is longitude then latitude
        // with six decimals, e.g. "120.150000,30.280000".
        return String.format(Locale.US, "%f,%f", location.getLongitude(), location.getLatitude());
    }

    private String fetchMemberId() {
        return AccountHelper.getInstance(context).getUserId();
    }
}
