/*
 * Exposes PhotoView to JavaScript as a native component. React Native creates a new PhotoView for
 * each instance on the JS side and calls the @ReactProp setters whenever the props change. The
 * setters pass through the image URI, a radius, and an array of coordinates. The manager also
 * registers an onTap bubbling event, so a JS onTap prop can receive taps that the view dispatches.
 */
package com.melbeza.roadtrain.rn;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class PhotoViewManager extends SimpleViewManager<PhotoView> {
    /**
     * The name that JavaScript code must use to look up this native component.
     */
    public static final String REACT_CLASS = "EditPhotoView";
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public PhotoView createViewInstance(ThemedReactContext reactContext) {
        return new PhotoView(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(PhotoView view, ReadableMap readableMap){
        // A null map, or one with no "uri" key, leaves the view's current source unchanged.
        if(readableMap != null && readableMap.hasKey("uri")){
            String url = readableMap.getString("uri");
            view.setSource(url);
        }
    }
    @ReactProp(name = "redRadius")
    public void setRedRadius(PhotoView view, float radius){
        // When the prop is removed, React Native passes the annotation's default float, which is
        // 0.
        view.setRedRadius(radius);
    }

    @ReactProp(name = "coordinateArray")
    public void setCoordinateArray(PhotoView view, ReadableArray coordinateArray){
        // A null or empty array is ignored, so the view keeps the coordinates it already has.
        if (coordinateArray != null && coordinateArray.size() > 0){
            view.setCoordinateArray(coordinateArray);
        }
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Maps the native event name onTap to the JS prop onTap in the bubbling phase.
        builder.put(
                "onTap",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onTap")));

        return builder.build();
    }
}
