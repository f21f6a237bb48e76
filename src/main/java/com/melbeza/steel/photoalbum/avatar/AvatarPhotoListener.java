/*
 * Carries out the avatar dialog's two actions for an UploadHelper. Changing opens a one-photo
 * picker with the camera icon, through an implicit VIEW intent, and awaits its result. Saving
 * writes the current avatar to the avatar cache file. It uses the path in owner.ossPath when one
 * is set; otherwise it writes a bundled default image, the visitor image for a numeric avatarUrl
 * and the customer image for anything else.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.melbeza.steel.libutils.utils.ActivityTransitionUtils;
import com.melbeza.steel.libutils.utils.NumericUtils;
import com.melbeza.steel.photoalbum.ResourceDrawables;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;

import app.cache.disk.DiskCacheUtils;

import java.io.File;

class AvatarPhotoListener implements AvatarDialog.AvatarDialogListener {
    final UploadHelper owner;
    final String avatarUrl;

    AvatarPhotoListener(UploadHelper uploadHelper, String avatarUrl) {
        this.owner = uploadHelper;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onChangeHeader() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("roadtrain56://photoalbum"));
        intent.putExtra("photo_is_show_camera_icon", true);
        intent.putExtra("photo_select_number", 1);

        // The activity's onActivityResult must check for this same request code to pick up the
        // chosen photo.
        owner.activity.startActivityForResult(intent, 8214);
        ActivityTransitionUtils.applyDefaultTransition(owner.activity);
    }

    @Override
    public void onSaveHeader() {
        Bitmap defaultAvatar;

        File destinationFile = ImageCachePaths.avatarFile;

        if (!TextUtils.isEmpty(owner.ossPath)) {
            DiskCacheUtils.saveImage(owner.activity, owner.ossPath, destinationFile);
        } else {
            // Fall back to the bundled default avatar
            if (!TextUtils.isEmpty(avatarUrl) && NumericUtils.isNumeric(avatarUrl)) {
                defaultAvatar = BitmapFactory.decodeResource(owner.activity.getResources(), ResourceDrawables.chat_img_visitor_default);
            } else {
                defaultAvatar = BitmapFactory.decodeResource(owner.activity.getResources(), ResourceDrawables.chat_img_customer_default);
            }

            // BitmapFactory returns null when the resource cannot be decoded; in that case nothing
            // is written to the cache file.
            if (defaultAvatar != null) {
                DiskCacheUtils.writeBitmap(defaultAvatar, destinationFile, owner.activity);
            }
        }

    }
}
