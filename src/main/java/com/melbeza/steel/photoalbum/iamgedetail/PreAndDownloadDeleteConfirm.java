/*
 * Dialog listener that removes the currently shown item from mediaList when the dialog reports
 * cancel. Once the list is empty, the activity finishes with RESULT_OK and all removed items under
 * "media_list". Otherwise the adapter is refreshed and the title recomputed.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.app.Activity;
import android.content.Intent;

import com.melbeza.steel.libutils.utils.MessageDialog;
import com.melbeza.steel.photoalbum.avatar.Media;

class PreAndDownloadDeleteConfirm implements MessageDialog.ButtonListener {

    private final PreAndDownloadImagePagerActivity activity;

    PreAndDownloadDeleteConfirm(PreAndDownloadImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // Removal happens in onCancel, while onConfirm does nothing. Each removed item is kept in
        // removedItems for the caller.
        Media.MediaItem preRemove = activity.mediaList.remove(activity.viewPager.getCurrentItem());
        activity.removedItems.add(preRemove);
        if(activity.mediaList.size() == 0){
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("media_list",activity.removedItems);
            activity.setResult(Activity.RESULT_OK,intent);
            activity.finish();
        }else {
            activity.adapter.notifyDataSetChanged();
            // The title is built from the pager's index after the refresh, as position + 1 over
            // the new list size.
            activity.titlebar.setTitle(activity.viewPager.getCurrentItem() + 1 + "/" + activity.mediaList.size());
        }
    }
}
