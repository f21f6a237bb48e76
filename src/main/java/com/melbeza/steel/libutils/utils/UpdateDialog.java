/*
 * Shows an update prompt. Texts and the dismiss listener are set first. show(type, isFound) then
 * inflates the layout and builds the dialog: type 1 cannot be cancelled and hides the bottom bar,
 * while type 2 shows it and is built only when isFound is true. setProgress, showDownloadButton
 * and showInstallButton use views assigned in show. A click on the update button logs an analytics
 * event and, once storage permission is held, calls UpdateCallback according to downloaded.
 */
package com.melbeza.steel.libutils.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.umeng.analytics.dplus.UMADplus;
import com.melbeza.roadtrain.R;

public class UpdateDialog implements View.OnClickListener {
    private Context context;
    private String content;
    private UpdateCallback callback;

    public Dialog dialog;

    private TextView detailsText, updateButton, selectButton, mustUpdateButton;
    private ImageView closeButton;
    private ProgressBar progressBar;
    DialogInterface.OnDismissListener dismissListener;

    /**
     * Set only by showInstallButton; decides whether the update button installs or downloads.
     */
    boolean downloaded; //已经下载
    String mustUpdateText;
    String selectUpdateText;


    /**
     * 1 or 2, as passed to show; onClick and setProgress branch on it.
     */
    private int type;

    public void showDownloadButton() {
        progressBar.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);
        // Resets the bar to 0, so it shows empty if displayed again.
        progressBar.setProgress(0);
    }


    public UpdateDialog(Context context, String content, UpdateCallback callback) {
        this.context = context;
        this.content = content;
        this.callback = callback;
    }

    public void setProgress(int progress) {
        // Ignored unless type is 1, the only type whose click shows the progress bar; type 2
        // cancels the dialog instead.
        if (type == 1) {
            progressBar.setProgress(progress);
        }
    }

    public void show(int type, boolean isFound) {
        this.type = type;

        View view = LayoutInflater.from(context).inflate(R.layout.donwnload_dialog, null);
        detailsText = view.findViewById(R.id.tv_new_function_details);
        updateButton = view.findViewById(R.id.tv_updata);
        selectButton = view.findViewById(R.id.tv_select_updata);
        mustUpdateButton = view.findViewById(R.id.tv_must_updata);
        closeButton = view.findViewById(R.id.iv_close);
        progressBar = view.findViewById(R.id.progress);
        closeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        detailsText.setText(content);

        // Any other type, or type 2 with isFound false, inflates the views but creates no dialog.
        if (type == 1) {
            if (!TextUtils.isEmpty(mustUpdateText)) {
                mustUpdateButton.setText(mustUpdateText);
            }
            View bottomView = view.findViewById(R.id.bottom);
            bottomView.setVisibility(View.GONE);
            mustUpdateButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);

            dialog = new Dialog(context, R.style.customDialogStyle);

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.setContentView(view);
            updateButton.setOnClickListener(this);
            dialog.show();
            // Not cancelable means neither Back nor a touch outside closes it, and the bar with
            // the close button is hidden above.
            dialog.setCancelable(false);
        } else if (type == 2) {
            if (isFound) {
                if (!TextUtils.isEmpty(selectUpdateText)) {
                    selectButton.setText(selectUpdateText);
                }
                View bottomView = view.findViewById(R.id.bottom);
                bottomView.setVisibility(View.VISIBLE);
                // The optional update shows its own title and the bottom bar with the close button.
                mustUpdateButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);

                dialog = new Dialog(context, R.style.customDialogStyle);
                if (dismissListener != null) {
                    dialog.setOnDismissListener(dismissListener);
                }
                dialog.setContentView(view);
                updateButton.setOnClickListener(this);
                // Back can still cancel this dialog; only touches outside are ignored.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * Stored so a dialog created by a later show gets it too, and applied now if a dialog exists.
     */
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void setMustUpdateText(String mustUpdateText) {
        this.mustUpdateText = mustUpdateText;
    }

    public void showInstallButton() {
        this.downloaded = true;
        // Must follow show, since progressBar and updateButton are assigned there.
        progressBar.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);
        updateButton.setText("点击安装");
    }

    public void setSelectUpdateText(String selectUpdateText) {
        this.selectUpdateText = selectUpdateText;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_updata) {
            // For type 2 the dialog is cancelled while the click goes on to the callback. For type
            // 1 the dialog stays, and the button gives way to the progress bar until downloaded;
            // INVISIBLE keeps the button's space in the layout.
            if (dialog.isShowing()) {
                if (type == 2) {
                    dialog.cancel();
                } else {
                    if (downloaded) {
                        updateButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        updateButton.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Logs a distinct analytics event for download versus install and for type 2 versus
            // other types.
            if (type == 2) {

                if (!downloaded) {
                    UMADplus.track(context, "普通升级-点击下载");
                } else {
                    UMADplus.track(context, "升级-点击安装");
                }
            } else {
                if (!downloaded) {
                    UMADplus.track(context, "强制升级-点击下载");
                } else {
                    UMADplus.track(context, "升级-点击安装");
                }
            }


            // From Android M storage permission is granted at runtime; without it the permission
            // request replaces the callback, so the user must click again after granting. context
            // must be an Activity for this cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
                if (hasPermission) {
                    if (callback == null) return;

                    if (downloaded) {
                        callback.onInstallClick();
                    } else {
                        callback.onDownloadClick();
                    }

                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            } else {
                // Before M the permission is granted at install, so the callback is called
                // directly.
                if (callback == null) return;

                if (downloaded) {
                    callback.onInstallClick();
                } else {
                    callback.onDownloadClick();
                }

            }
        } else if (v.getId() == R.id.iv_close) {
            // Only reachable for type 2, whose bottom bar holds the close button.
            if (dialog.isShowing()) {
                dialog.cancel();
                UMADplus.track(context, "普通升级-点击关闭");
            }

        }
    }

    /**
     * onDownloadClick runs while downloaded is false, onInstallClick after showInstallButton has
     * set it.
     */
    public interface UpdateCallback {
        void onDownloadClick();

        void onInstallClick();
    }

}
