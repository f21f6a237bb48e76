/*
 * Handles the crop screen's toolbar. The right button uploads the cropped file and closes the
 * screen with RESULT_OK, and the left button closes it with no result.
 */
package com.melbeza.steel.photoalbum;

import android.app.Activity;
import android.net.Uri;

import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.photoalbum.avatar.UploadHelper;
import com.melbeza.steel.photoalbum.view.PhotoalbumToolbar;

import java.io.File;

class CropToolbarListener implements PhotoalbumToolbar.ToolbarClickListener {

    final PicCropActivity activity;

    CropToolbarListener(PicCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToolbarClick(PhotoalbumToolbar.ToolbarButton buttonid) {
        if (buttonid == null) {
            return;
        }
        switch (buttonid){
            case RIGHT:
                File f = activity.clipView.getCroppedFile();
                // A missing or empty file counts as a failure: the screen closes, a toast is
                // shown, and no result is set.
                if (f != null && f.exists() && f.length() > 0) {
                    UploadHelper.getInstance().uploadFile(new File(Uri.fromFile(f).getPath()));
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    activity.finish();
                    ToastUtils.showResource(activity, R.string.image_damaged_toast, 0);
                    break;
                }
            // The successful right-button case has no break and falls through to here, so the
            // screen finishes after its result is set.
            case LEFT:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
