/*
 * Filters the JS calls a React context recorded down to "emit" calls of "nativeEvent" with the
 * given eventName, and returns each one's eventObj in the order they were sent. Tests use it to
 * read what native code sent to JS without depending on other calls in between.
 */
package com.melbeza.roadtrain.rn;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/** What the JS side of a React context received: native events. */
public class JsSide {
    /** The eventObj of each "nativeEvent" named eventName, in order. */
    public static List<ReadableMap> nativeEvents(ReactContext context, String eventName) {
        List<ReadableMap> events = new ArrayList<>();
        // Each recorded call is an Object[] whose first two entries name the emitter method and
        // the event type; the third is the event map.
        for (Object[] call : context.getJSCalls()) {
            // The payload is cast only after the first two entries match, so calls of other shapes
            // are skipped rather than cast.
            if (call[0].equals("emit") && call[1].equals("nativeEvent")
                    && eventName.equals(((ReadableMap) call[2]).getString("eventName"))) {
                events.add(((ReadableMap) call[2]).getMap("eventObj"));
            }
        }
        return events;
    }
}
