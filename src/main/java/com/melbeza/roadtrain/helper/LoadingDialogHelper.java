/*
 * Manages a single progress dialog that can be shown repeatedly. show creates it on first use;
 * later calls only swap its message and cancel listener, showing it again if hidden. dismiss
 * discards it.
 */
package com.melbeza.roadtrain.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melbeza.steel.libutils.utils.DialogUtils;

public class LoadingDialogHelper {
  private Dialog dialog;
  private boolean cancelable = true;

  private void createDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
    dialog = DialogUtils.createProgressDialog(context, message);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(cancelable);
    dialog.setOnCancelListener(listener);
  }

  public void dismiss() {
    if (dialog != null) {
      DialogUtils.dismiss(dialog);
      // Clearing the reference makes the next show build a new dialog from the context passed at
      // that time.
      dialog = null;
    }
  }

  public void show(Context context, String message) {
    show(context, message, null);
  }

  public void show(Context context, String message, DialogInterface.OnCancelListener listener) {
    if (dialog == null) {
      createDialog(context, message, listener);
    } else {
      DialogUtils.setMessage(dialog, message);
      dialog.setOnCancelListener(listener);
      if (dialog.isShowing()) return;
    }
    dialog.show();
  }
}
