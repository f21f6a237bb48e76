/*
 * Rebuilds an ImageItem from a parcel, reading fields in the order they must have been written: a
 * string, a flag, the mode, then two ints.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.melbeza.steel.photoalbum.mode.ImageMode;

final class ImageInfoCreator implements Parcelable.Creator<PreAndDownloadImagePagerActivity.ImageItem>{
    @Override
    public PreAndDownloadImagePagerActivity.ImageItem createFromParcel(Parcel source) {
        // The boolean argument is true only when the written int was 0.
        return new PreAndDownloadImagePagerActivity.ImageItem(source.readString(), source.readInt() == 0, ImageMode.fromValue(source.readInt()), source.readInt(), source.readInt());
    }

    @Override
    public PreAndDownloadImagePagerActivity.ImageItem[] newArray(int size) {
        return new PreAndDownloadImagePagerActivity.ImageItem[size];
    }
}
