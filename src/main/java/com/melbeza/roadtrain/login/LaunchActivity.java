/*
 * Splash entry point. onCreate closes at once if the intent brought an existing task forward or
 * the app is already in the foreground. Otherwise, if the agreement was accepted earlier, it
 * requests storage permission with LaunchPermissionCallback; if not, it shows the agreement
 * dialog. checkLoginState, requestAreaVersion and requestStoragePermission are package-visible so
 * the callback and listener classes can continue the flow. Routing to the guide or the main screen
 * goes through delayed runnables on handler, which onDestroy clears.
 */
package com.melbeza.roadtrain.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.web.WebViewActivity;
import com.melbeza.roadtrain.helper.AreaManager;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.utils.PermissionManager;

public class LaunchActivity extends BaseActivity {

    /**
     * Every delayed routing runnable is posted here, so one call in onDestroy cancels them all.
     */
    Handler handler = new Handler();

    /**
     * Clickable text span that opens its address in WebViewActivity when tapped.
     */
    private class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WebViewActivity.launchUrl(LaunchActivity.this, url);
        }
    }

    private void waitThenLogin(long start) {
        // The delay is 2000 ms minus the time already elapsed since start, floored at 0. If start
        // was 500 ms ago the wait is 1500 ms; if it was 2500 ms ago the value is -500 and the
        // runnable posts immediately.
        long delta = 2000L - (System.currentTimeMillis() - start);
        handler.postDelayed(new LaunchToGuideRunnable(this), delta <= 0 ? 0 : delta);
    }

    private void waitThenHome(long start) {
        long delta = 2000L - (System.currentTimeMillis() - start);
        handler.postDelayed(new LaunchToMainRunnable(this), delta <= 0 ? 0 : delta);
    }

    final void requestAreaVersion() {
        AreaManager.getInstance(getApplicationContext()).requestAreaVersion();
    }

    final void checkLoginState() {
        if (AccountHelper.getInstance(getApplicationContext()).isLoggedIn()) {
            // A logged-in account goes through LaunchToMainRunnable; otherwise
            // LaunchToGuideRunnable runs. Both are delayed the same way.
            routeToHome();
        } else {
            routeToLogin();
        }
    }

    private void routeToLogin() {
        long start = System.currentTimeMillis();
        // 保证启动页至少显示 2s
        waitThenLogin(start);
    }

    private void routeToHome() {
        long start = System.currentTimeMillis();
        // 保证启动页至少显示 2s
        waitThenHome(start);
    }

    final void requestStoragePermission() {
        PermissionManager.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new LaunchPermissionCallback(this));
    }

    private void showAgreementDialog() {
        // Repeats the check from onCreate, so calling this after acceptance does nothing.
        boolean isAgreeAgreement = AppPreferences.fromContext(this).getBoolean("is_agree_agreement", false);
        if (isAgreeAgreement)
            return;
        Dialog dialog = new Dialog(this);
        // The dialog cannot be closed by back or by touching outside, so the user must press agree
        // or quit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        View view = LayoutInflater.from(LaunchActivity.this).inflate(R.layout.layout_agreement, null);
        TextView textView = view.findViewById(R.id.agreement_content);
        String agreementTips = getResources().getString(R.string.read_agreement);

        SpannableString spannableString = new SpannableString(agreementTips);

        String serviceAgreement = "星海远航运输客户端服务协议";
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.textColorPrimary));
        // The color and the link share one range: the first occurrence of the phrase inside the
        // read_agreement text. That text must contain the phrase exactly.
        spannableString.setSpan(
                agreementColorSpan,
                agreementTips.indexOf(serviceAgreement),
                agreementTips.indexOf(serviceAgreement) + serviceAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        LinkSpan agreementLinkSpan = new LinkSpan("https://gz.roadapp.example/gzl/202003/t20200316_120771.html");
        spannableString.setSpan(
                agreementLinkSpan,
                agreementTips.indexOf(serviceAgreement),
                agreementTips.indexOf(serviceAgreement) + serviceAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        String privacy = "隐私政策";
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.textColorPrimary));
        // The privacy phrase is styled the same way, with its own color span and link span over
        // the same range.
        spannableString.setSpan(
                privacyColorSpan,
                agreementTips.indexOf(privacy),
                agreementTips.indexOf(privacy) + privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        LinkSpan privacyLinkSpan = new LinkSpan("https://gz.roadapp.example/gzl/202002/t20200213_120742.html");
        spannableString.setSpan(
                privacyLinkSpan,
                agreementTips.indexOf(privacy),
                agreementTips.indexOf(privacy) + privacy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan objects would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.agree_agreement)
                .setOnClickListener(new AgreementAcceptClickListener(this, dialog));
        view.findViewById(R.id.quit_application)
                .setOnClickListener(new ExitAppClickListener(this));

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 被带到前台或应用已在前台时直接关闭
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                || ActivityTracker.getInstance().isForeground()) {
            finish();
            return;
        }

        boolean isAgreeAgreement = AppPreferences.fromContext(this).getBoolean("is_agree_agreement", false);
        if (isAgreeAgreement) {
            requestStoragePermission();
        } else {
            showAgreementDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so a routing runnable cannot
        // start an activity after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onButtonClick(int index) {

    }

}
