/*
 * Confirms the item currently shown: it adds the item to the shared selection list with no
 * duplicate check. It then finishes with RESULT_OK and a "close_activity" extra set to true for
 * the caller.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.app.Activity;
import android.content.Intent;

import com.melbeza.steel.libutils.view.Titlebar;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;

class PreAndDownloadConfirmListener implements Titlebar.OnRightClickListener {
    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadConfirmListener(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        SelectionManager.getInstance().getSelected().getItems().add(activity.mediaList.get(activity.viewPager.getCurrentItem()));
        Intent intent = new Intent();
        intent.putExtra("close_activity", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
