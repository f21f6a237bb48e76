/*
 * Returns the result of an avatar upload to a JavaScript promise. A failure rejects the promise
 * with the code "ERROR" and the given message. A success resolves it with a map holding avatarUrl,
 * writes the new URL into the stored account if one exists, and records an analytics event.
 */
package com.melbeza.roadtrain.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.umeng.analytics.MobclickAgent;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.photoalbum.avatar.UploadHelper;

final class AvatarUploadCallback implements UploadHelper.UploadCallback {
	final Promise promise;
	final ReactApplicationContext context;

	AvatarUploadCallback(Promise promise, ReactApplicationContext context) {
		this.promise = promise;
		this.context = context;
	}

	@Override
	public void onFailure(String errorMsg) {
		promise.reject("ERROR", new Exception(errorMsg));
	}



	@Override
	public void onSuccess(String avatarUrl) {
		WritableMap writableMap = Arguments.createMap();
		writableMap.putString("avatarUrl", avatarUrl);
		// The promise resolves before the local account is saved, so JavaScript can see the new
		// URL while the stored account still holds the old one.
		promise.resolve(writableMap);

		AccountHelper.Account account = AccountHelper.getInstance(context).getAccount();
		// With no stored account, success only resolves the promise and sends the event.
		if (account != null) {
			account.setAvatarUrl(avatarUrl);
			AccountHelper.getInstance(context).saveAccount(account);
		}
		MobclickAgent.onEvent(context, "change_portrait_event");
	}
}
