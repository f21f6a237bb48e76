/*
 * Accepts only URIs with scheme roadtrain56, host logistics and a non-empty path, and turns the
 * /openrn path into a React page launch. Every URI that passes the scheme and host check is
 * reported to EventTracker before the path is matched, including paths that are then rejected. The
 * launch itself goes through startIntent, which subclasses can override.
 */
package com.melbeza.roadtrain.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melbeza.roadtrain.MainActivity;
import com.melbeza.roadtrain.helper.EventTracker;
import com.melbeza.roadtrain.rn.ReactFullscreenActivity;
import com.melbeza.roadtrain.rn.ReactPageActivity;

import java.util.Set;

public abstract class UrlRouter {
    public boolean handleUri(Context context, Uri uri) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (!TextUtils.equals(scheme, "roadtrain56") || !TextUtils.equals(host, "logistics")) {
            return false;
        }

        return routeByPath(context, uri, path);
    }

    private boolean routeByPath(Context context, Uri uri, String path) {
        EventTracker.trackWakeUp(uri.toString());
        switch (path) {
            case "/openrn":
                openReactPage(context, uri);
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * A missing or empty moduleName falls back to opening MainActivity, and handleUri still
     * returns true.
     */
    private void openReactPage(Context context, Uri uri) {
        String moduleName = uri.getQueryParameter("moduleName");
        if (TextUtils.isEmpty(moduleName)) {
            MainActivity.start(context, null);
            return;
        }
        String title = uri.getQueryParameter("title");
        // An absent parameter gives false; any value except false or 0, ignoring case, gives true,
        // e.g. fullScreen=1 selects ReactFullscreenActivity.
        boolean fullScreen = uri.getBooleanQueryParameter("fullScreen", false);
        Intent intent;
        if (fullScreen) {
            intent = new Intent(context, ReactFullscreenActivity.class);
        } else {
            intent = new Intent(context, ReactPageActivity.class);
        }
        intent.putExtra("componentName", moduleName);
        Bundle bundle = new Bundle();
        putQueryParams(bundle, uri);
        intent.putExtra("launchOptions", bundle);

        startIntent(context, intent);
    }

    /**
     * Every query parameter, moduleName included, is copied as a string; for a repeated name only
     * the first value is kept.
     */
    private Bundle putQueryParams(Bundle bundle, Uri uri) {
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    protected void startIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        MainActivity.startIntent(context, intent, true);
    }
}
