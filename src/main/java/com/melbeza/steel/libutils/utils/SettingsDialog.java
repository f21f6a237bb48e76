/*
 * A dialog built from R.layout.settings_dialog that shows a title, an optional message and two
 * buttons. Each show call fills in the text and wires both buttons to the given callback; either
 * button dismisses the dialog before calling back.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melbeza.roadtrain.R;

/**
 * 引导用户去系统设置开启权限的对话框：标题、说明、取消(negative)与去设置(positive)
 */
public class SettingsDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;

    public SettingsDialog(Activity activity) {
        super(activity);
        // The content view has to be set before findViewById, otherwise the four lookups find
        // nothing.
        setContentView(R.layout.settings_dialog);
        titleView = findViewById(R.id.title_tv);
        messageView = findViewById(R.id.message);
        cancelView = findViewById(R.id.cancel_tv);
        confirmView = findViewById(R.id.positive_tv);
    }

    /**
     * Can be called before or after show; the new text shows up at once.
     */
    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    /**
     * The click listeners are replaced on every call, so only the latest callback gets clicks. The
     * callback must not be null, since either button calls it.
     */
    public void show(String title, String message, final Callback callback) {
        titleView.setText(title);
        messageView.setText(message);
        // An empty or null message hides the message view entirely instead of leaving a blank gap.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the callback runs, for
                // example when the callback opens system settings.
                dismiss();
                callback.onNegativeClick();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onPositiveClick();
            }
        });
        show();
    }

    /**
     * Exactly one of the two methods runs per show, unless the dialog is dismissed some other way.
     */
    public interface Callback {
        void onNegativeClick();

        void onPositiveClick();
    }
}
