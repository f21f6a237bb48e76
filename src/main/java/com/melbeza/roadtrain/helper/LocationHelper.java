/*
 * Requests one high-accuracy location fix from the AMap client when the singleton is first
 * created, and keeps the last successful result. getInstance builds the client with the
 * application context, so the request starts on the first getInstance call, and any exception from
 * creating the client propagates to that caller. The fix arrives asynchronously in
 * LocationCallback; getLocation returns null until then.
 */
package com.melbeza.roadtrain.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位类，获取一次定位
 */
public class LocationHelper {
  private AMapLocationClient locationClient;
  private AMapLocation lastLocation;
  private static volatile LocationHelper instance;

  private LocationHelper(Context context) throws Exception {
    locationClient = new AMapLocationClient(context);
    locationClient.setLocationListener(new LocationCallback());
    AMapLocationClientOption option = new AMapLocationClientOption();
    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    option.setMockEnable(true);
    option.setOnceLocation(true);
    locationClient.setLocationOption(option);
    locationClient.startLocation();
  }

  public static LocationHelper getInstance(Context context) throws Exception {
    if (instance == null) {
      synchronized (LocationHelper.class) {
        if (instance == null) {
          instance = new LocationHelper(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  public AMapLocation getLocation() {
    return lastLocation;
  }

  private class LocationCallback implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
      // Failed fixes (non-zero error code) are ignored, keeping the earlier location if there is
      // one.
      if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
        lastLocation = aMapLocation;
      }
    }
  }
}
