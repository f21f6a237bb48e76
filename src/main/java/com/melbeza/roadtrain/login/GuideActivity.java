/*
 * Onboarding pager. onCreate lists three guide drawables. initViews then inflates one page and one
 * indicator dot per image, attaches GuidePagerAdapter and GuidePageChangeListener, and hides the
 * login button. Clicking that button records an event, opens LoginWebViewActivity and finishes
 * this screen 200 ms later through GuideFinishRunnable. countEnvTaps and showChangeNetDialog are
 * package-visible so the listener and callback classes can drive the hidden tap counter and the
 * network switch dialog.
 */
package com.melbeza.roadtrain.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.helper.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GuideActivity extends BaseActivity {

    /**
     * Drawable ids in display order. Its size sets both the number of pages and dots and the
     * adapter's getCount.
     */
    ArrayList<Integer> guideImages = new ArrayList<>();
    /**
     * 装指示点的容器
     */
    LinearLayout indicatorLayout;
    /**
     * 引导页面List
     */
    private List<View> guideViews = new ArrayList<>();
    /**
     * Taps counted so far toward the threshold in countEnvTaps.
     */
    private int tapCount = 0;
    /**
     * Time of the last counted tap. A value of 0 means the next tap is counted without any
     * interval check.
     */
    private long lastTapTime = 0;
    View loginButton;

    @Override
    protected boolean canSwipe(MotionEvent ev) {
        return false;
    }

    /**
     * 初始化引导页集
     */
    private void initGuideImages() {
        guideImages.add(R.drawable.guide1);
        guideImages.add(R.drawable.guide2);
        guideImages.add(R.drawable.guide3);
    }

    private void initViews() {
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);

        for (int i = 0; i < guideImages.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
            SimpleDraweeView guideImgView = (SimpleDraweeView) itemView.findViewById(R.id.guide_img);
            guideImgView.setImageURI("res://com.melbeza.roadtrain/" + guideImages.get(i));

            guideViews.add(itemView);
            ImageView imageView = new ImageView(this);
            // Only the first dot starts selected, matching the pager's initial page 0.
            imageView.setBackgroundResource(
                    i == 0 ? R.drawable.point_choose : R.drawable.point_normal);

            LinearLayout.LayoutParams itemPointParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemPointParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_padding);
            itemPointParams.width = getResources().getDimensionPixelSize(R.dimen.point_size);
            itemPointParams.height = getResources().getDimensionPixelSize(R.dimen.point_size);

            indicatorLayout.addView(imageView, itemPointParams);
            itemView.setOnClickListener(new GuideEnterClickListener(this));
        }
        // Keeps one page on each side of the current one attached while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new GuidePagerAdapter(guideViews));
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {
            startExperience();
        }
    }

    private void startExperience() {
        EventTracker.trackSimpleEvent("引导页面-立刻体验-点击");

        LoginWebViewActivity.start(this);

        new Handler().postDelayed(new GuideFinishRunnable(this), 200);
    }

    final void countEnvTaps() {
        // lastTapTime is changed only in the else branch, so while it is 0 each call simply adds
        // one. Starting from zero, the eleventh call makes tapCount 11 and fires the request.
        long thisTime = lastTapTime;
        if (thisTime == 0) {
            tapCount++;
        } else {
            long multiTime = System.currentTimeMillis();
            // With a nonzero lastTapTime, a tap more than 500 ms after it counts and becomes the
            // new reference. A quicker tap does not count and clears the reference to 0.
            if (multiTime - thisTime > 500) {
                tapCount++;
                lastTapTime = multiTime;
            } else {
                lastTapTime = 0;
            }
        }
        if (tapCount > 10) {
            // Both counters reset before the request, so further taps start a fresh count instead
            // of firing again at once.
            tapCount = 0;
            lastTapTime = 0;
            // The 2-second connect timeout keeps a stuck connection short. enqueue runs the call
            // off the main thread and hands the result to EnvTestOpenCallback.
            new OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).build()
                    .newCall(new Request.Builder().url("https://app.roadapp.example/steel/envtestopen").build())
                    .enqueue(new EnvTestOpenCallback(this));
        }
    }

    final void showChangeNetDialog() {
        final Dialog dialog = new Dialog(GuideActivity.this);
        View view = View.inflate(GuideActivity.this, R.layout.change_net_dialog, null);
        dialog.setContentView(view);
        // Touching outside does not close it, so one of the two buttons must be used. The dialog
        // and the input field are passed to their listeners so they can dismiss the dialog and
        // read the text.
        dialog.setCanceledOnTouchOutside(false);
        final EditText editText = view.findViewById(R.id.input);
        view.findViewById(R.id.cancle).setOnClickListener(new DismissDialogClickListener(this, dialog));
        view.findViewById(R.id.ok).setOnClickListener(new NetEnvSwitchClickListener(this, dialog, editText));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initGuideImages();
        initViews();
    }

    @Override
    protected void onButtonClick(int index) {

    }

    private class GuidePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private List<View> views;

        GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // Same size as views, because initViews adds exactly one view per image.
            return guideImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt and reused. The view itself is returned as the page key, which is
            // why isViewFromObject compares by identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
