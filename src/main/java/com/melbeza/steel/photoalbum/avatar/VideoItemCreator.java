/*
 * Rebuilds a Media.VideoItem from a Parcel filled by VideoItem.writeToParcel. It reads the common
 * fields first, then the video-only ones.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.os.Parcel;
import android.os.Parcelable;

import com.melbeza.steel.photoalbum.avatar.Media.VideoItem;

/**
 * The first fields match ImageItemCreator. The thumbnail path comes before the path, then duration
 * and MIME type follow, and the writer must keep this order.
 */
final class VideoItemCreator implements Parcelable.Creator<VideoItem> {

    VideoItemCreator() {
    }

    @Override
    public VideoItem createFromParcel(Parcel source) {
        // The mode stays NORMAL. bucketId, bucketName and position stay 0, null and 0, since none
        // of them is in the parcel.
        VideoItem item = new VideoItem();
        item.setId(source.readInt());
        item.setTime(source.readLong());
        // Booleans are read as one-element arrays.
        boolean[] bArr = new boolean[1];
        source.readBooleanArray(bArr);
        item.setSelected(bArr[0]);
        item.setWidth(source.readInt());
        item.setHeight(source.readInt());
        item.setOrientation(source.readInt());
        bArr = new boolean[1];
        source.readBooleanArray(bArr);
        item.setCompressed(bArr[0]);
        // Parcel's writeString and readString carry null, so a video without a thumbnail comes
        // back with a null thumbPath.
        item.setThumbPath(source.readString());
        item.setPath(source.readString());
        item.setSize(source.readLong());
        item.setDuration(source.readLong());
        item.setMimeType(source.readString());
        return item;
    }

    @Override
    public VideoItem[] newArray(int size) {
        return new VideoItem[size];
    }
}
