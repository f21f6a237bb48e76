/*
 * Turns a successful list of image paths into NORMAL-mode items appended to the activity's
 * mediaList; a null or empty list changes nothing.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.net.ModelCallback;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.mode.ImageMode;

import java.util.List;

class PreAndDownloadLoadCallback extends ModelCallback<BaseModel<List<String>>, List<String>>  {
    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadLoadCallback(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void onSuccess(List<String> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Media.ImageItem item = new Media.ImageItem();
                item.setPath(data.get(i));
                item.setMode(ImageMode.NORMAL);
                activity.mediaList.add(item);
                // updatePager runs once per appended path inside the loop, so the pager refreshes
                // after each item rather than once at the end.
                activity.updatePager();
            }
        }
    }
}
