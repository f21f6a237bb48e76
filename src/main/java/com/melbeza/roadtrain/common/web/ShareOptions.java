/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance,
 * so an Intent extra arrives as a new empty object. Any field added later needs matching write and
 * read order.
 */
package com.melbeza.roadtrain.common.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享设置，通过Intent传给WebViewActivity
 */
public class ShareOptions implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<ShareOptions> CREATOR = new Creator<ShareOptions>() {
		@Override
		public ShareOptions createFromParcel(Parcel source) {
			return new ShareOptions();
		}

		@Override
		public ShareOptions[] newArray(int size) {
			return new ShareOptions[size];
		}
	};
}
