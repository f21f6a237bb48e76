/*
 * Applies enter and exit animation pairs to an activity by calling overridePendingTransition
 * through reflection. The named helpers only pick preset animation resources, and 0 as the enter
 * resource means no enter animation. Any exception from the reflective call is swallowed, so a
 * failed transition does not interrupt navigation.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Activity;
import android.os.Build;

import com.melbeza.roadtrain.R;

public class ActivityTransitionUtils {
    public static void applyDefaultTransition(Activity activity) {
        applyTransition(activity, R.anim.enter_bottom, R.anim.exit_down);
    }

    public static void applyRightTransition(Activity activity) {
        applyTransition(activity, R.anim.enter_right, R.anim.fading_out);
    }

    public static void applyBottomExitTransition(Activity activity) {
        applyTransition(activity, 0, R.anim.translate_bottom_out);
    }

    public static void applyTransition(Activity activity, int enter, int exit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            try {
                new ReflectUtils().invokeMethod(activity, "overridePendingTransition", new Class[]{int.class, int.class}, new Object[]{enter, exit});
            } catch (Exception e) {
            }
        }

    }
}
