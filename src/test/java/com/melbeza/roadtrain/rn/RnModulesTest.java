/*
 * Checks two parts of the React Native bridge. First, the app-version native module as JS calls it
 * from a running QuoteListPage. Second, BundleConverter, which maps between React maps and Android
 * Bundles in both directions. The round trip shows which value types survive and how they change
 * on the way.
 */
package com.melbeza.roadtrain.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.melbeza.roadtrain.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class RnModulesTest extends AppTestCase {

    /**
     * Launches a fully set-up ReactPageActivity and returns its current ReactContext, so
     * callFromJS can invoke native modules the way JS would.
     */
    static ReactContext startPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReactPageActivity.class)
                .putExtra("componentName", "QuoteListPage");
        return Robolectric.buildActivity(ReactPageActivity.class, intent).setup().get()
                .reactInstanceManager.getCurrentReactContext();
    }

    @Test
    public void jsGetsTheAppVersionWithItsChannel() throws Exception {
        // JsPromise collects the value the module resolves. The expected string carries the
        // version name and code, then the channel after the dash.
        AvatarTest.JsPromise result = new AvatarTest.JsPromise();
        startPage().callFromJS("AppVersionCodeModule", "getAppVersion", result);
        assertEquals("示例应用 V2.0.5.205-test", result.value);
    }

    @Test
    public void bundleConverterConvertsBothWays() {
        WritableMap nested = Arguments.createMap();
        nested.putBoolean("ok", true);
        WritableArray list = Arguments.createArray();
        list.pushString("a");
        WritableMap map = Arguments.createMap();
        map.putString("s", "x");
        map.putInt("n", 7);
        map.putDouble("d", 2.5);
        map.putNull("none");
        map.putMap("m", nested);
        map.putArray("arr", list);
        // Traced: the string, int, double and nested map keep their types. The null entry stays as
        // a key that is present. The array entry is dropped, so toBundle carries no arrays.
        Bundle bundle = BundleConverter.toBundle(map);
        assertEquals("x", bundle.getString("s"));
        assertEquals(7, bundle.getInt("n"));
        assertEquals(2.5, bundle.getDouble("d"), 0);
        assertTrue(bundle.containsKey("none"));
        assertTrue(bundle.getBundle("m").getBoolean("ok"));
        assertTrue(!bundle.containsKey("arr"));

        Bundle source = new Bundle();
        source.putLong("long", 3L);
        source.putStringArray("strings", new String[]{"p", "q"});
        source.putBundle("inner", bundle);
        source.putStringArrayList("items", new ArrayList<>(Arrays.asList("u", "v")));
        // Going back, a long arrives as a double (3L reads as 3.0), and a String[] and an
        // ArrayList of strings both become arrays. A nested Bundle becomes a map, and its null key
        // reads back as null.
        ReadableMap back = BundleConverter.toWritableMap(source);
        assertEquals(3.0, back.getDouble("long"), 0);
        ReadableArray strings = back.getArray("strings");
        assertEquals("q", strings.getString(1));
        assertEquals("v", back.getArray("items").getString(1));
        assertEquals(7, back.getMap("inner").getInt("n"));
        assertNull(back.getMap("inner").getString("none"));
    }
}
