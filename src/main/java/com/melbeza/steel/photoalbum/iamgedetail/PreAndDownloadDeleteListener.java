/*
 * Titlebar delete button: records a tracking event with the application context, then asks the
 * activity to show its delete confirmation dialog.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import com.umeng.analytics.dplus.UMADplus;
import com.melbeza.steel.libutils.view.Titlebar;

class PreAndDownloadDeleteListener implements Titlebar.OnRightClickListener {
    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadDeleteListener(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        //添加补充-图片预览-删除-点击
        UMADplus.track(activity.getApplication(), "添加补充-图片预览-删除-点击");
        activity.showDeleteConfirm();
    }
}
