/*
 * Decides by prefix where a link opens: http and https links go to WebViewActivity, and anything
 * else is handed to the system as an ACTION_VIEW intent.
 */
package com.melbeza.roadtrain.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melbeza.roadtrain.common.web.WebViewActivity;
import com.melbeza.steel.libutils.utils.Logger;

/**
 * 打开推送或RN给出的链接：网页在内置浏览器中打开，其它链接(如 roadtrain56://)交给系统，由声明了该链接的页面打开
 */
public class PushNavigator {

    public static void openPushUrl(Activity activity, String url) {
        // A null or empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.launchUrl(activity, url);
            return;
        }
        try {
            // When no installed activity handles the link, the exception is caught and only
            // logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.error("PushNavigator", "no page for " + url);
        }
    }
}
