/*
 * Screen for choosing the release type. initView reads the release_type preference, treating an
 * empty value as "official", checks the matching radio button, and only then installs
 * EnvRadioListener. switchEnvironment stores the new value, launches LaunchActivity, finishes
 * every tracked activity and kills the current process, so nothing keeps running with the old
 * setting.
 */
package com.melbeza.roadtrain.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.base.BaseActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.view.Titlebar;

import java.util.List;

public class EnvSettingActivity extends BaseActivity {

    void switchEnvironment(String releaseType) {
        Application application = getApplication();

        // The launch intent is issued before the preference write and the process kill. Changing
        // this order changes what runs last before the process ends.
        startActivity(new Intent(application, LaunchActivity.class));
        AppPreferences.fromContext(application).putString("release_type", releaseType);

        // Only activities known to ActivityTracker are finished. killProcess then ends anything
        // else in this process.
        List<Activity> activityList = ActivityTracker.getInstance().getActivities();
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    private void initView() {
        Titlebar titlebar = (Titlebar) findViewById(R.id.title_bar);
        titlebar.setTitle("配置设置");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.release_type_ll);
        String releaseType = AppPreferences.fromContext(getApplication()).getString("release_type", "");
        if (TextUtils.isEmpty(releaseType)) {
            releaseType = "official";
        }
        // Assumes the children are ordered dev, pre, official. "pre" picks 1 and "official"
        // (including the empty default) picks 2. "dev" or any unknown value stays at 0.
        int checkedIndex = 0;
        if ("pre".equals(releaseType))
            checkedIndex = 1;
        else if ("official".equals(releaseType))
            checkedIndex = 2;
        ((RadioButton) radioGroup.getChildAt(checkedIndex)).setChecked(true);
        // Attached after setChecked, so the initial selection does not fire switchEnvironment and
        // restart the app.
        radioGroup.setOnCheckedChangeListener(new EnvRadioListener(this));
    }

    @Override
    protected void onButtonClick(int index) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.env_setting_activity_layout);
        initView();
    }
}
