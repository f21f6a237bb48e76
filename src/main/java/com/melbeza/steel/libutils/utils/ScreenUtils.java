/*
 * Converts dp to pixels using the app's display metrics, which are fetched from App.instance on
 * first use and cached in a static field.
 */
package com.melbeza.steel.libutils.utils;

import android.util.DisplayMetrics;

import app.base.App;
import com.melbeza.steel.libutils.net.NetworkUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ScreenUtils {

    private static HashMap<NetworkUtils.NetworkType, String> typeNames = new HashMap();

    static {
        typeNames.put(NetworkUtils.NetworkType.WIFI, "WIFI");
        typeNames.put(NetworkUtils.NetworkType.MOBILE, "MOBILE");
        typeNames.put(NetworkUtils.NetworkType.NOTHING, "NOTHING");
    }

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    private static DisplayMetrics displayMetrics;

    private static String[] tags = null;

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, which truncates to 28.
     */
    public static int dpToPx(int dp) {
        float density = getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5F);
    }

    /**
     * App.instance must already be set when this is first called.
     */
    public static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = App.instance.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }
}
