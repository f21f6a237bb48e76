/*
 * Full-screen pager that previews media items and lets the user toggle their selection, see the
 * selected count and total file size, and send. Items come from SelectionManager's preview list
 * when it has entries, otherwise from the image_urls intent extra. Selection changes go straight
 * into SelectionManager's selected list, so the calling screen sees them without reading the
 * result. Show mode 1 hides the title bar and bottom bar for view-only use; other modes allow up
 * to selectLimit selected images. Back in mode 2 returns RESULT_OK with state 0, and the send
 * button returns state 1 with close_activity set.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melbeza.steel.libutils.view.Titlebar;
import com.melbeza.steel.photoalbum.IdRes;
import com.melbeza.steel.photoalbum.LayoutRes;
import com.melbeza.steel.photoalbum.ResourceDrawables;
import com.melbeza.steel.photoalbum.avatar.Media.ImageItem;
import com.melbeza.steel.photoalbum.avatar.Media.MediaItem;
import com.melbeza.steel.photoalbum.avatar.PhotoList;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择多张图片，预览的activity
 *
 */
public class ImageSelectPagerActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * Backing list for the pager adapter: either a copy of the preview list's entries or the list
     * taken from the intent extra.
     */
    List<MediaItem> pagerItems = new ArrayList<>();
    ViewPager pager;
    TextView sumText;
    TextView sendButton;
    TextView originSizeText;
    private View originContainer;
    private String nextButtonText;
    private boolean showSendOriginal;
    View rightImage;
    View bottomLayout;
    Titlebar titleBar;
    CheckBox checkOrigin;
    int pendingIndex;
    private int currentIndex;
    /**
     * 1 means view only; onCreate uses 2 when the extra is absent.
     */
    int showMode;
    /**
     * Maximum number of selected images; onCreate overwrites it from select_num_limit, with 6 as
     * the default there as well.
     */
    int selectLimit = 6;

    /**
     * Bundle key for the pager position that is saved in onSaveInstanceState and restored in
     * onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Comparisons are strict, so exactly 1024 bytes shows as 1024B and exactly 1048576 bytes as
     * 1024.00KB; 1536 gives 1.50KB and 3145728 gives 3.00M.
     */
    private String formatSize(long size) {
        String fileSize;
        DecimalFormat format = new DecimalFormat("0.00");
        if (size > 1024 * 1024)
            fileSize = format.format(size / (float) (1024 * 1024)) + "M";
        else if (size > 1024) {
            fileSize = format.format(size / (float) 1024) + "KB";
        } else {
            fileSize = size + "B";
        }
        return fileSize;
    }

    /**
     * Reads each selected image's size from disk and stores it on the item as a side effect. A
     * missing file counts as 0 bytes, because File.length returns 0 for it.
     */
    final String calculateTotalSize() {
        List<ImageItem> imageItems = SelectionManager.getInstance().getSelected().getImageItems();
        long totalSize = 0;
        if (imageItems != null) {
            for (int i = 0; i < imageItems.size(); i++) {
                ImageItem item = imageItems.get(i);
                File srcFile = new File(item.getPath());
                long srcSize = srcFile.length();
                item.setSize(srcSize);
                totalSize += srcSize;
            }
        }
        return formatSize(totalSize);
    }

    private void readIntentExtras() {
        nextButtonText = getIntent().getStringExtra("album_action_next_button_text");
        // Defaults to false, which hides the original-size option below.
        showSendOriginal = getIntent().getBooleanExtra("photo_is_show_send_original", false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.image_detail_pager);

        // Extras are read before the views are set up, so nextButtonText and showSendOriginal are
        // ready for the checks below.
        readIntentExtras();
        titleBar = (Titlebar) findViewById(IdRes.title_bar);
        sumText = (TextView) findViewById(IdRes.sum);
        sendButton = (TextView) findViewById(IdRes.send);
        if (!TextUtils.isEmpty(nextButtonText)) {
            sendButton.setText(nextButtonText);
        }
        sendButton.setOnClickListener(this);
        originContainer = findViewById(IdRes.origin_container);
        if (!showSendOriginal) {
            // INVISIBLE rather than GONE keeps the container's space in the layout.
            originContainer.setVisibility(View.INVISIBLE);
        } else {
            originContainer.setVisibility(View.VISIBLE);
        }
        originSizeText = (TextView) findViewById(IdRes.origin_size_tv);
        // When any image is selected, this bare size is replaced a few lines below by the labelled
        // form.
        originSizeText.setText(calculateTotalSize());
        checkOrigin = (CheckBox) findViewById(IdRes.check_origin);
        // The original-size box always starts unchecked; its state is read only when a result is
        // returned.
        checkOrigin.setChecked(false);
        checkOrigin.setOnCheckedChangeListener(new ImageSelectCheckListener(this));
        List<ImageItem> imageItems =
                SelectionManager.getInstance().getSelected().getImageItems();
        if (imageItems == null || imageItems.size() == 0) {
            originSizeText.setVisibility(View.GONE);
        } else {
            originSizeText.setText(String.format("原图(共%s)", calculateTotalSize()));
        }
        titleBar.setTitle("预览");
        rightImage = findViewById(IdRes.title_right_image);
        rightImage.setVisibility(View.VISIBLE);
        bottomLayout = findViewById(IdRes.bottom_ll);
        titleBar.setTitleRightImage(ResourceDrawables.image_pre_selector);
        titleBar.setRightClickListener(new ImageSelectTitlebarListener(this));
        // Index into pagerItems. It must lie within the list, or the get below throws.
        currentIndex = getIntent().getIntExtra("image_index", 0);
        PhotoList previewPhotoList = SelectionManager.getInstance().getPreview();
        // A non-empty preview list takes priority over the image_urls extra. Its entries are
        // copied into pagerItems, so adding to or removing from pagerItems leaves the preview list
        // unchanged.
        if (previewPhotoList.getItems().size() > 0) {
            List<MediaItem> items = previewPhotoList.getItems();
            if (items != null) {
                pagerItems.addAll(items);
            }
        } else {
            // The field is replaced by the intent's list itself rather than filled from it.
            pagerItems = getIntent().getParcelableArrayListExtra("image_urls");
        }
        showMode = getIntent().getIntExtra("show_model_key", 2);
        selectLimit = getIntent().getIntExtra("select_num_limit", 6);
        // The first item shown; it is used only to set the starting state of the title-bar toggle.
        MediaItem mediaItem = pagerItems.get(currentIndex);
        if (showMode == 1) {
            titleBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            // The toggle follows the item's own selected flag, not whether the item is in the
            // selected list.
            if (mediaItem.isSelected()) {
                rightImage.setSelected(true);
            } else {
                rightImage.setSelected(false);
            }
            // This uses PhotoList.size, which counts every media item, while updateSumBadge later
            // counts only ImageItem entries.
            int count = SelectionManager.getInstance().getSelected().size();
            if (count > 0) {
                sumText.setText("" + count);
                sumText.setVisibility(View.VISIBLE);
            } else {
                sumText.setVisibility(View.GONE);
            }
            rightImage.setOnClickListener(this);
        }
        titleBar.setBackClickListener(new ImageSelectBackListener(this));
        pager = (ViewPager) findViewById(IdRes.pager);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), pagerItems));
        pager.setOnPageChangeListener(new ImageSelectPageListener(this));

        // After recreation the saved position overrides image_index for the pager, though the
        // toggle state above was already set from the extra's index.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_POSITION);
        }
        pager.setCurrentItem(currentIndex);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live page so that recreation returns to the same item.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // Only mode 2 sets a result here; other modes close without setting one.
        if (this.showMode == 2) {
            returnOriginResult();
        }
        super.onBackPressed();
    }

    /**
     * State 0 marks a return by the back key, as opposed to state 1 from the send button, and the
     * origin flag travels in a Bundle merged into the extras.
     */
    final void returnOriginResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        data.putExtra("pre_return_data_state", 0);
        bundle.putBoolean("origin_img", checkOrigin.isChecked());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
    }

    /**
     * Counts only ImageItem entries, so the badge can differ from PhotoList.size when other media
     * types are selected.
     */
    final void updateSumBadge() {
        int count = SelectionManager.getInstance().getSelected().getImageItems().size();
        if (count > 0) {
            sumText.setVisibility(View.VISIBLE);
            sumText.setText(count + "");
        } else {
            sumText.setVisibility(View.GONE);
        }
    }

    /**
     * Pages are built on demand from the item at each position; FragmentStatePagerAdapter may
     * destroy off-screen fragments and rebuild them later from saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<MediaItem> items;

        public ImagePagerAdapter(FragmentManager fm,
                                 List<MediaItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(items.get(position));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.title_right_image) {
            // The count is taken before the toggle and is checked only for unselected items, so a
            // selected item can always be deselected. With a limit of 6 and 6 selected, tapping an
            // unselected item shows the toast and changes nothing.
            int count = SelectionManager.getInstance().getSelected().getImageItems().size();
            MediaItem mediaItem = pagerItems.get(pager.getCurrentItem());
            if (mediaItem.isSelected()) {
                mediaItem.setSelected(false);
                rightImage.setSelected(false);
                SelectionManager.getInstance().getSelected().removeItem(mediaItem);
                List<ImageItem> imageItems =
                        SelectionManager.getInstance().getSelected().getImageItems();
                if (imageItems == null || imageItems.size() == 0) {
                    originSizeText.setVisibility(View.GONE);
                }
            } else if (count >= selectLimit) {
                Toast.makeText(this, String.format("最多只能选择" + "%s" + "张图片", selectLimit), Toast.LENGTH_SHORT).show();
                // Returns before the size and badge refresh, since nothing changed.
                return;
            } else {
                mediaItem.setSelected(true);
                rightImage.setSelected(true);
                SelectionManager.getInstance().getSelected().addItem(mediaItem);
            }
            // Size text and badge are refreshed after each accepted toggle, whether it selected or
            // deselected.
            String totalSize = calculateTotalSize();
            originSizeText.setText(String.format("原图(共%s)", totalSize));
            updateSumBadge();
        } else if (v.getId() == IdRes.send) {
            //还没从相册选择图片就预览并点击发送
            int selectedSize = SelectionManager.getInstance().getSelected().getImageItems().size();
            // When nothing is selected yet, the current page's item is added, so the caller has
            // one item to send; its selected flag stays unset.
            if (selectedSize == 0) {
                MediaItem mediaItem = pagerItems.get(pager.getCurrentItem());
                SelectionManager.getInstance().getSelected().addItem(mediaItem);
            }
            Intent data = new Intent();
            data.putExtra("origin_img", checkOrigin.isChecked());
            data.putExtra("pre_return_data_state", 1);
            data.putExtra("close_activity", true);
            // The caller gets state 1 and close_activity as direct extras, and this screen closes
            // at once.
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
