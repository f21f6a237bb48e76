/*
 * Login screen that, on creation, runs an update check, finds the phone number field and reads
 * extra_action_type from the launching intent. Values 1 and 2 open a dialog that cannot be
 * dismissed by touching outside and has no visible cancel button. With 1 the title carries the
 * current time formatted by the time_form pattern; with 2 it says the login key is invalid. The
 * dialog's listener, DevLoginCallback, reaches back into this activity's handler to schedule the
 * keyboard.
 */
package com.melbeza.roadtrain.login;

import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import app.base.BaseActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.utils.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DevLoginActivity extends BaseActivity {

    /**
     * Package-visible so DevLoginCallback can post its delayed keyboard runnable on the same
     * main-thread handler.
     */
    Handler handler = new Handler();

    private EditText phoneNumberInput;
    /**
     * Set once in onCreate. It is 0 when the extra is missing, and only 1 and 2 change behaviour.
     */
    private int actionType;

    private void showKickoffDialog() {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
        builder.setCancelVisible(false);
        builder.setConfirmText("知道了");
        builder.setPositiveColor(R.color.kickoff_bt_color);
        builder.setTitleSize(15);
        // The time is taken when the dialog is built, not when the session actually ended. Any
        // value other than 1 reaching here (only 2, from onCreate) gets the invalid-key text.
        if (actionType == 1) {
            SimpleDateFormat dateformat = new SimpleDateFormat(getString(R.string.time_form));
            Date data = new Date(System.currentTimeMillis());
            String kickoff_message = getString(R.string.kickoff_message, dateformat.format(data));
            builder.setTitle(kickoff_message);
        } else {
            builder.setTitle(getString(R.string.loginkey_invalidate));
        }
        builder.setMessageVisible(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setButtonListener(new DevLoginCallback(this));
        builder.create(MessageDialog.class).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_login);

        // The second argument is passed as true. Its meaning lies inside UpdateChecker.
        new UpdateChecker().checkVersion(DevLoginActivity.this, true);

        phoneNumberInput = (EditText) findViewById(R.id.phone_number);

        actionType = getIntent().getIntExtra("extra_action_type", 0);
        if (actionType == 1 || actionType == 2) {
            showKickoffDialog();
        }
    }

}
