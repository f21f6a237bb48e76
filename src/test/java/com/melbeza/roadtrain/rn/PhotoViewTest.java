/*
 * Checks that PhotoView, created from JS as "EditPhotoView", turns taps on the shown photo into
 * marker points in image pixels and reports them to JS as "onTap" with the full coordinate array.
 * A 100x50 photo in a 200x200 view is scaled by 2 and drawn from y = 50 to 150, so a tap at (100,
 * 100) maps to the image point (50, 25). Taps outside the image send nothing, and a tap within
 * redRadius of an existing marker removes it: after (22, 72), which maps to (11, 11) near the
 * marker at (10, 10), only (50, 25) is left. Native graphics mode is needed so the PNG really
 * decodes and draws.
 */
package com.melbeza.roadtrain.rn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.melbeza.roadtrain.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest extends AppTestCase {

    /**
     * Down and up 50 ms apart make a single tap; advancing the looper a second lets any delayed
     * tap handling run before the test checks JS calls.
     */
    private static void tap(PhotoView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tapInsideTheImageMarksAPointAndTellsJs() throws Exception {
        File photo = File.createTempFile("photo", ".png"); // 100x50
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ReactContext context = RnModulesTest.startPage();
        WritableMap source = Arguments.createMap();
        source.putString("uri", Uri.fromFile(photo).toString());
        WritableMap marker = Arguments.createMap();
        marker.putDouble("x", 10);
        marker.putDouble("y", 10);
        WritableArray markers = Arguments.createArray();
        markers.pushMap(marker);
        WritableMap props = Arguments.createMap();
        props.putMap("source", source);
        props.putDouble("redRadius", 8);
        props.putArray("coordinateArray", markers);
        // The props mirror what JS sends: the photo URI, the marker radius and one starting marker
        // at image point (10, 10).
        PhotoView view = (PhotoView) context.createViewFromJS("EditPhotoView", props);

        // The photo shown whole in a 200x200 view: twice its size, from y = 50.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view, new ViewGroup.LayoutParams(200, 200));
        await(() -> view.finalImage != null); // decoded and set
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        tap(view, 100, 20);
        // (100, 20) lies above the image's top edge at y = 50, so no event may be sent.
        assertEquals(0, context.getJSCalls().stream().filter(c -> c[0].equals("receiveEvent")).count());
        tap(view, 100, 100);
        tap(view, 22, 72);
        // Only the latest event is read; it holds the whole current coordinate array.
        Object[] event = context.getJSCalls().get(context.getJSCalls().size() - 1);
        assertEquals("onTap", event[2]);
        // Events are addressed to the view by its id, with the event name next and the payload
        // last.
        assertEquals(view.getId(), event[1]);
        ReadableMap point = ((ReadableMap) event[3]).getArray("coordinateArray").getMap(0);
        assertEquals(1, ((ReadableMap) event[3]).getArray("coordinateArray").size());
        assertEquals(50.0, point.getDouble("x"), 0.01);
        assertEquals(25.0, point.getDouble("y"), 0.01);
    }
}
