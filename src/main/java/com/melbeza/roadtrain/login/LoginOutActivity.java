/*
 * Logout screen. When the intent's "action" extra is 2, it runs LogoutManager.logout with code 2
 * and an invalid-login-key reason and finishes without ever setting a layout. Any other value,
 * including a missing extra, just shows activity_login_out.
 */
package com.melbeza.roadtrain.login;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.login.utils.LogoutManager;

public class LoginOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && 2 == getIntent().getIntExtra("action", 0)) {
            LogoutManager logoutManager = new LogoutManager();
            String url = getIntent().getStringExtra("url");
            // A missing or empty url extra leaves LogoutManager with its own interface address.
            if (!TextUtils.isEmpty(url)) logoutManager.setInterfaceUrl(url);
            logoutManager.logout(2, this, "loginkey失效");
            finish();
        } else {
            setContentView(R.layout.activity_login_out);
        }

    }
}
