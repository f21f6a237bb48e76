/*
 * Receives the result of the version check request started by UpdateChecker. Every path first
 * clears the static checking flag so a later check is not blocked. It then stops if the activity
 * is gone, and otherwise closes the progress dialog and shows either the update dialog or the
 * error.
 */
package com.melbeza.roadtrain.login;

import android.app.Activity;

import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.model.UpdateInfo;
import com.melbeza.steel.libutils.net.ModelCallback;
import com.melbeza.steel.libutils.utils.DialogUtils;

import app.base.BaseActivity;
import retrofit2.Call;

class UpdateCheckCallback extends ModelCallback<BaseModel<UpdateInfo>, UpdateInfo> {

    final UpdateChecker owner;
    final Activity activity;
    final boolean showProgress;

    UpdateCheckCallback(UpdateChecker owner, Activity activity, boolean showProgress) {
        this.owner = owner;
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onSuccess(UpdateInfo model) {
        // The flag is cleared before the finishing check, so a result that arrives after the
        // activity closes still frees the guard.
        UpdateChecker.checking = false;

        if (activity.isFinishing()) {
            return;
        }

        // Whether the progress dialog is dismissed depends on the owner's current showProgress
        // field. The showProgress value captured when the call was made is only passed on to
        // showUpdate.
        if (owner.showProgress) {
            DialogUtils.dismissIfShowing(owner.progressDialog);
        }
        owner.showUpdate(activity, model, showProgress);
    }

    @Override
    public void showToast(String message) {
        UpdateChecker.checking = false;

        if ((activity instanceof BaseActivity)
                && ((BaseActivity) activity).isActivityDestroyed()) {
            return;
        }

        // Error messages are passed to the base handling only when progress is shown, so silent
        // checks fail without a toast.
        if (owner.showProgress) {
            super.showToast(message);
            DialogUtils.dismissIfShowing(owner.progressDialog);
        }
    }

    @Override
    public void onFailure(Call<BaseModel<UpdateInfo>> call, Throwable t) {
        UpdateChecker.checking = false;

        if ((activity instanceof BaseActivity)
                && ((BaseActivity) activity).isActivityDestroyed()) {
            return;
        }

        // Network failures get the same treatment: base failure handling and dismissal of the
        // progress dialog happen only when progress is shown.
        if (owner.showProgress) {
            super.onFailure(call, t);
            DialogUtils.dismissIfShowing(owner.progressDialog);
        }
    }

}
