/*
 * Turns each AMap location result into a status string plus a shortened province and city, stores
 * the status on the owning service and passes all three to its callback when one is set. Success
 * needs error code 0 and at least one non-empty name; every other case reports failure with empty
 * strings.
 */
package com.melbeza.roadtrain.common;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.melbeza.roadtrain.helper.ProvinceNames;
import com.melbeza.steel.libutils.utils.Logger;

class LocationListener implements AMapLocationListener {
    final AmapLocationService owner;

    LocationListener(AmapLocationService service) {
        owner = service;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            String status;
            if (aMapLocation.getErrorCode() == 0) {
                String shortCity;
                String shortProvince;
                String city = aMapLocation.getCity();
                String province = aMapLocation.getProvince();
                // Only one name has to be present: a null province stays null and a null city
                // stays null, so the callback may receive null for either.
                if (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city)) {
                    if (province != null) {
                        shortProvince = ProvinceNames.toShortName(province);
                    } else {
                        shortProvince = province;
                    }
                    shortCity = city;
                    // Only one trailing character is dropped, e.g. "杭州市" becomes "杭州"; the
                    // province is shortened separately through ProvinceNames.
                    if (city != null && city.endsWith("市")) {
                        // 可能市名称带“市”，这里去掉市
                        shortCity = city.substring(0, city.length() - 1);
                    }
                    status = "WAGLocateSuccess";
                    owner.status = status;

                    if (owner.callback != null) {
                        owner.callback.onLocated(status, shortProvince, shortCity);
                    }
                } else {
                    status = "WAGLocateFailed";
                    owner.status = status;
                    if (owner.callback != null) {
                        owner.callback.onLocated(status, "", "");
                    }
                }
            } else {
                status = "WAGLocateFailed";
                owner.status = status;
                Logger.error("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                if (owner.callback != null) {
                    owner.callback.onLocated(status, "", "");
                }

            }
        } else {
            // A null result counts as a failure too, so every branch reports to the callback once
            // per delivery when one is set.
            owner.status = "WAGLocateFailed";
            if (owner.callback != null) {
                owner.callback.onLocated(owner.status, "", "");
            }
        }
        owner.setStatus(owner.status);
    }

}
