/*
 * Checks the server for a newer app version and drives the update dialog and download.
 * checkVersion sends the request, guarded by the static checking flag. UpdateCheckCallback then
 * calls showUpdate, which builds one UpdateDialog wired to UpdateDownloadCallback. During a
 * download this object acts as the ProgressListener. Its onStart and onEnd post dialog changes to
 * the main thread, and onProgress updates the dialog directly.
 */
package com.melbeza.roadtrain.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.model.UpdateInfo;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.AppUtils;
import com.melbeza.steel.libutils.utils.DialogUtils;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.ProgressListener;
import com.melbeza.steel.libutils.utils.UpdateDialog;

import retrofit2.Call;

public class UpdateChecker implements ProgressListener {

    // Guards against concurrent version checks
    public static boolean checking;

    /**
     * The progress dialog is created lazily on the first check with showProgress set and is reused
     * afterwards.
     */
    Dialog progressDialog;

    /**
     * Created on the first showUpdate with that call's activity, description and download link,
     * then reused for every later call.
     */
    UpdateDialog updateDialog;

    boolean showProgress;

    /**
     * A main-looper handler created on first use, so the download callbacks can change the dialog
     * from any thread.
     */
    Handler handler;

    /**
     * When true, showUpdate treats every update as forced, whatever the server says.
     */
    private boolean forceUpgrade;

    @Override
    public void onStart() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new ShowDownloadButtonRunnable(this));
    }

    @Override
    public void onProgress(int progress) {
        // This is called without a handler post, unlike onStart and onEnd.
        updateDialog.setProgress(progress);
        Logger.log("devlog", "progress: " + progress);
    }

    @Override
    public void onEnd() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new ShowInstallButtonRunnable(this));
    }

    public void showUpdate(Activity activity, UpdateInfo info, boolean showProgress) {
        String url;
        String desc = info.getDescription();
        // With forceUpgrade set the value is always 1. Otherwise the server's value is used as it
        // is.
        int forceUpgradeServer = forceUpgrade ? 1 : info.getForceUpgrade();
        url = info.getDownloadLink();

        if (TextUtils.isEmpty(url)) { // 没有apk下载链接.不更新
            return;
        }

        // Because the dialog is built only once, a later call with a different link or description
        // still shows the first ones.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(activity, desc,
                    new UpdateDownloadCallback(this, activity, url));
            updateDialog.setMustUpdateText(activity.getString(R.string.force_updata_title));
            updateDialog.setSelectUpdateText(activity.getString(R.string.normal_updata_title));
        }
        // Returns early when the dialog is already showing, so repeated results never stack
        // dialogs.
        if (updateDialog.dialog != null && updateDialog.dialog.isShowing()) {
            return;
        }
        updateDialog.show(forceUpgradeServer, showProgress);
    }

    public void checkVersion(Activity activity, boolean showProgress) {
        AccountHelper accountHelper = AccountHelper.getInstance(activity.getApplication());
        String userId;
        // A missing helper or empty user id is sent as an empty string.
        if (accountHelper == null || TextUtils.isEmpty(userId = accountHelper.getUserId())) {
            userId = "";
        }
        // Without showProgress the guard is reset, so a silent check always goes ahead even while
        // another is pending. Only checks with progress shown are skipped while checking is true.
        if (!this.showProgress) {
            checking = false;
        }
        if (checking) {
            return;
        }

        if (this.showProgress) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(activity,
                        "正在检查版本...");
            }

            progressDialog.show();
        }

        checking = true;

        // Gives, for example, MANUFACTURER_BRAND_MODEL joined with underscores. The "hardware"
        // value is actually the OS release string.
        String deviceName = Build.MANUFACTURER + "_" + Build.BRAND + "_"
                + Build.MODEL;
        String hardware = Build.VERSION.RELEASE;
        ImNetService service = RetrofitClient.getService(ImNetService.class);

        // The version code and SDK level are sent as strings by concatenating them with an empty
        // string.
        Call<BaseModel<UpdateInfo>> call = service.checkVersion("https://app.vendor.example/aton/upGradeVersion", "1",
                AppUtils.getVersionCode(activity.getPackageName(), activity)
                        + "", AppUtils.getSdkInt() + "", userId, deviceName, hardware);
        call.enqueue(new UpdateCheckCallback(this, activity, showProgress));
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

}
