/*
 * Rebuilds a Media.ImageItem from a Parcel filled by ImageItem.writeToParcel. The fields shared
 * through MediaItem.writeCommon come first, then the path, gif flag, mode ordinal and size.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.os.Parcel;
import android.os.Parcelable;

import com.melbeza.steel.photoalbum.avatar.Media.ImageItem;
import com.melbeza.steel.photoalbum.mode.ImageMode;

/**
 * Fields are read in a fixed order that the writing side must match exactly. Any change on one
 * side needs the same change on the other.
 */
final class ImageItemCreator implements Parcelable.Creator<ImageItem> {

    ImageItemCreator() {
    }

    @Override
    public ImageItem createFromParcel(Parcel source) {
        // bucketId, bucketName and position are not in the parcel, so they stay 0, null and 0 on
        // the rebuilt item.
        ImageItem item = new ImageItem();
        // The reads from here through compressed mirror MediaItem.writeCommon, and they are the
        // same first seven reads VideoItemCreator makes.
        item.setId(source.readInt());
        item.setTime(source.readLong());
        // Each boolean travels as a one-element array, so a fresh array of length 1 is read every
        // time.
        boolean[] bArr = new boolean[1];
        source.readBooleanArray(bArr);
        item.setSelected(bArr[0]);
        item.setWidth(source.readInt());
        item.setHeight(source.readInt());
        item.setOrientation(source.readInt());
        bArr = new boolean[1];
        source.readBooleanArray(bArr);
        item.setCompressed(bArr[0]);
        item.setPath(source.readString());
        bArr = new boolean[1];
        source.readBooleanArray(bArr);
        item.setGif(bArr[0]);
        // The mode is stored by ordinal, so reordering the ImageMode constants changes what
        // existing parcels decode to.
        int ordinal = source.readInt();
        // An ordinal outside the range of ImageMode.values() throws ArrayIndexOutOfBoundsException
        // here.
        item.setMode(ImageMode.values()[ordinal]);
        item.setSize(source.readLong());
        return item;
    }

    @Override
    public ImageItem[] newArray(int size) {
        // Entries start null; the caller fills them.
        return new ImageItem[size];
    }
}
