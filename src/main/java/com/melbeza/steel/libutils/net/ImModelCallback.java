/*
 * Routes Retrofit callbacks for BaseModelIM bodies into onSuccess, handleError or a forced logout.
 * Status "1" counts as success and status "2" starts the logout activity. Transport failures are
 * always reported, then toasted directly or passed to handleError. Error text reaches the user
 * through showToast, which subclasses can override.
 */
package com.melbeza.steel.libutils.net;

import android.content.Intent;
import android.widget.Toast;

import app.base.App;

import com.google.gson.JsonParseException;
import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.utils.HttpReporter;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ImModelCallback<T extends BaseModelIM<? extends R>, R>
		implements Callback<T> {

	private static Pattern serverErrorPattern = Pattern.compile("5(\\d){2}");
	private static Pattern clientErrorPattern = Pattern.compile("4(\\d){2}");
	private static Pattern successPattern = Pattern.compile("2(\\d){2}");

	public abstract void onSuccess(R data);

	/**
	 * Null or empty messages are dropped silently.
	 */
	public void showToast(String msg) {
		if (msg != null && msg.length() > 0) {
			Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void handleError(String errCode, String errMessage) {
		showToast(errMessage);
	}

	private void reportFailure(Call<T> call, Throwable t) {
		HttpUrl httpUrl = call.request().url();
		String url = httpUrl==null ? "" : httpUrl.toString();
		HttpReporter.reportHttpException(url, t);
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		// There is no cancel check here, so canceled calls are reported and toasted too.
		reportFailure(call, t);

		if (t instanceof SocketTimeoutException) {
			showToast("网络异常,请稍候再试");
		} else if (t instanceof ConnectException) {
			showToast("网络异常,请稍候再试");
		} else if (t instanceof JsonParseException) {
			// Only JSON parse errors go through handleError, so an override sees them. Every other
			// failure only toasts.
			handleError("", "服务器异常,请稍候再试");
		} else {
			showToast("网络异常,请稍候再试");
		}
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (successPattern.matcher(response.raw().code() + "").find()) {
			// A 2xx response with no body ends without calling any hook.
			if (response.body() == null) {
				return;
			}
			BaseModelIM<? extends R> baseModel = response.body();
			// Success needs status "1" or isSuccess(). Any other status except "2" is passed to
			// handleError with the server message.
			if ("1".equals(baseModel.getStatus()) || baseModel.isSuccess()) {
				onSuccess(baseModel.getData());
			} else if("2".equals(baseModel.getStatus())){
				Intent intent2 = new Intent();
				intent2.setClassName("com.melbeza.roadtrain", "com.melbeza.roadtrain.login.LoginOutActivity");
				intent2.putExtra("action", 2);
				intent2.putExtra("url",call.request().url().url().getPath());
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				App.instance.startActivity(intent2);
			} else {
				handleError(baseModel.getStatus(), baseModel.getMsg());
			}
		} else if (response.raw().isRedirect() || serverErrorPattern.matcher(response.raw().code() + "").find()
				|| clientErrorPattern.matcher(response.raw().code() + "").find()) {
			handleError("", "服务器异常,请稍候再试");
		}
	}
}
