/*
 * Adapts Retrofit callbacks for BaseModel bodies. On an HTTP 2xx response, isSuccessful() decides
 * between onSuccess with the body and handleError with the model's code and message. Failures are
 * reported first and then toasted. JSON parse failures and redirect or 4xx/5xx statuses go through
 * handleError, which subclasses can override.
 */
package com.melbeza.steel.libutils.net;

import android.widget.Toast;

import app.base.App;

import com.google.gson.JsonParseException;
import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.utils.HttpReporter;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ModelCallback<T extends BaseModel<? extends R>, R>
		implements Callback<T> {

	private static Pattern serverErrorPattern = Pattern.compile("5(\\d){2}");
	private static Pattern clientErrorPattern = Pattern.compile("4(\\d){2}");
	private static Pattern successPattern = Pattern.compile("2(\\d){2}");

	public abstract void onSuccess(R data);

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
		reportFailure(call, t);

		if (t instanceof SocketTimeoutException) {
			showToast("网络异常,请稍候再试");
		} else if (t instanceof ConnectException) {
			showToast("网络异常,请稍候再试");
		} else if (t instanceof JsonParseException) {
			// Parse errors are the only failures that reach handleError.
			handleError("", "服务器异常，请稍候再试");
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
			BaseModel<? extends R> baseModel = response.body();
			if (baseModel.isSuccessful()) {
				onSuccess(baseModel.getBody());
			}else{
				handleError(baseModel.getCode(), baseModel.getErrorMessage());
			}
		} else if (response.raw().isRedirect() || serverErrorPattern.matcher(response.raw().code() + "").find()
				|| clientErrorPattern.matcher(response.raw().code() + "").find()) {
			handleError("", "服务器异常,请稍候再试");
		}
	}
}
