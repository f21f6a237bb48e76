/*
 * Crop screen. It reads a URI string from the media_request_data extra, shows it in the
 * ClipViewLayout, labels the middle and right toolbar buttons, and sends toolbar clicks to
 * CropToolbarListener. onCreate must set the layout before initViews runs, because initViews looks
 * its views up in that layout.
 */
package com.melbeza.steel.photoalbum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.photoalbum.view.ClipViewLayout;
import com.melbeza.steel.photoalbum.view.PhotoalbumToolbar;

import app.base.BaseActivity;

public class PicCropActivity extends BaseActivity {

    ClipViewLayout clipView;
    private PhotoalbumToolbar toolbar;
    private String mediaRequestData;

    private void readIntentData() {
        Intent intent = getIntent();
        mediaRequestData = intent.getStringExtra("media_request_data");
    }

    @Override
    protected void onButtonClick(int tag) {
    }

    public void initViews() {

        // With an empty or missing extra, no views are looked up and clipView stays null. onResume
        // checks the same condition before touching it.
        if(TextUtils.isEmpty(mediaRequestData)) {
            return;
        }

        toolbar = (PhotoalbumToolbar) findViewById(IdRes.photoalbum_toolbar);
        toolbar.setButtonText(getResources().getString(ResourceStrings.edit_and_crop), PhotoalbumToolbar.ToolbarButton.MIDDLE);
        toolbar.setButtonText(getResources().getString(ResourceStrings.photo_album_save), PhotoalbumToolbar.ToolbarButton.RIGHT);

        clipView = (ClipViewLayout) findViewById(IdRes.clipViewLayout2);
        // The image is set here and again on every resume, so each return to the screen reloads it
        // from the URI.
        clipView.setImageSrc(Uri.parse(mediaRequestData));

        toolbar.setOnToolbarClickListener(new CropToolbarListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.act_pic_crop);

        readIntentData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This logs the intent's data URI, which is separate from the media_request_data extra
        // that is actually loaded.
        Logger.debug("ClipImageActivity","image uri: "+getIntent().getData());
        if (!TextUtils.isEmpty(mediaRequestData)) {
            clipView.setImageSrc(Uri.parse(mediaRequestData));
        }
    }
}
