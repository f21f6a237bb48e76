/*
 * Checks that ProtocolActivity shows the title and page given in its "protocol_title" and
 * "protocol_url" extras, and fixed defaults when the intent carries neither. assertShows builds
 * and sets up the activity with the given intent, then reads the Titlebar's title and the URL its
 * WebView last loaded through the Robolectric shadow.
 */
package com.melbeza.roadtrain.login.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.view.Titlebar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProtocolActivityTest extends AppTestCase {

    private static void assertShows(Intent intent, String title, String url) {
        // setup() runs the activity through create, start and resume, so the title is set and the
        // page load has been requested before anything is read.
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        assertEquals(title, ((Titlebar) activity.findViewById(R.id.title_bar)).getTitle());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void showsTheTitleAndPageFromItsExtrasOrTheDefaults() {
        assertShows(new Intent().putExtra("protocol_title", "隐私政策")
                        .putExtra("protocol_url", "https://gz.roadapp.example/gzl/202002/t20200213_120742.html"),
                "隐私政策", "https://gz.roadapp.example/gzl/202002/t20200213_120742.html");
        // An empty intent carries neither extra, so both values must come from the activity's own
        // defaults.
        assertShows(new Intent(), "星河物流app注册协议", "https://portal.example/mobile1482151558019.shtml");
    }
}
