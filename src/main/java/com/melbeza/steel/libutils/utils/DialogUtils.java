/*
 * Dialog helpers: createProgressDialog builds a centered, cancelable dialog from the
 * upload_progress layout, setMessage later changes its tv_msg text, and dismiss and
 * dismissIfShowing close dialogs while catching exceptions from dismiss.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.melbeza.roadtrain.R;

/**
 * 各种对话框工具类
 */
public class DialogUtils {
	
	/**
	 * 生成一个进度框
	 * @param context 上下文
	 * @param msg 提示信息
	 * @return
	 */
	public static Dialog createProgressDialog(Context context, String msg) {
		Dialog progressDialog = new Dialog(context, R.style.progressDialog);
		progressDialog.setContentView(R.layout.upload_progress);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// findViewById finds the view only after setContentView has inflated the layout.
		TextView tvMsg = (TextView) progressDialog.findViewById(R.id.tv_msg);
		tvMsg.setText(msg);
		progressDialog.setCancelable(true);
		return progressDialog;
	}
	
	/**
	 * 如果该对话框仍然在显示中则隐藏之.
	 * Dismiss if showing.
	 *
	 * @param dialog the dialog
	 */
	public static void dismissIfShowing(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dismiss(dialog);
		}
	}

	/**
	 * Does nothing when the dialog has no tv_msg view; any exception, including one from a null
	 * dialog, is swallowed.
	 */
	public static void setMessage(Dialog dialog, String message) {
		try {
			TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
			if (tvMsg != null) {
				tvMsg.setText(message);
			}
		} catch (Exception e) {
			// do nothing
		}

	}

	@Deprecated
	public static void showToast(Context context, @StringRes int msgResId, int duration) {
		ToastUtils.showResource(context, msgResId, duration);
	}

	/**
	 * Dismiss.
	 * 相比直接dismiss, 这个方法做了异常保护.
	 *
	 * @param dialog the dialog
	 */
	public static void dismiss(Dialog dialog) {
		// A null dialog or any exception thrown by dismiss is printed rather than propagated.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
