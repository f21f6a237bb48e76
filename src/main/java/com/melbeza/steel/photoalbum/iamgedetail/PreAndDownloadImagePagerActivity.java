/*
 * Full-screen pager that previews images, one ImageDetailFragment per page. onCreate finds the
 * views and calls initData. initData builds mediaList from whichever intent extra is present, then
 * calls updatePager, which sets the title counter, an optional send or delete action and a new
 * ImagePagerAdapter. Listener classes hold this activity and call back into it, for example
 * showDeleteConfirm. In delete mode, removedItems is returned as the result both from
 * finishWithResult and from the back key.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.FileNameUtils;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.MessageDialog;
import com.melbeza.steel.libutils.view.Titlebar;
import com.melbeza.steel.photoalbum.IdRes;
import com.melbeza.steel.photoalbum.LayoutRes;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;
import com.melbeza.steel.photoalbum.mode.ImageMode;
import com.melbeza.steel.photoalbum.net.PhotoAlbumUrls;
import com.melbeza.steel.photoalbum.net.PhotoAlbumNetService;

import app.cache.disk.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreAndDownloadImagePagerActivity extends FragmentActivity {

    ViewPager viewPager;
    TextView downloadButton;
    ImagePagerAdapter adapter;
    /**
     * Starts as an empty list, but initData may replace it with the list_data extra, which can be
     * null. For that reason getItem checks it for null and size.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * When true, a page is built from the media item alone, and iamge_urls entries are read as
     * file paths.
     */
    boolean showLocalImg = false;
    ArrayList<Media.MediaItem> mediaList;
    Titlebar titlebar;
    /**
     * This is a zero-based index, while the title shows it one-based: index 2 of 5 items gives
     * "3/5".
     */
    int currentPosition;
    /**
     * Overwritten on every getItem call, so it holds the last fragment created, which may be a
     * neighbour the pager builds ahead of time.
     */
    private ImageDetailFragment currentFragment;
    //控制是否显示右边的删除按钮
    boolean showRightDelete = false;
    ArrayList<Media.MediaItem> removedItems = new ArrayList<>();

    /**
     * Takes height and width from the decoded file at path. If decoding returns null, the size
     * stays unset.
     */
    private void readImageSize(Media.MediaItem mediaItem, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            mediaItem.setHeight(bitmap.getHeight());
            mediaItem.setWidth(bitmap.getWidth());
        }
    }

    /**
     * Saves the image into a cache subdirectory named by FileNameUtils.toFileName(path), creating
     * it first. Any exception is only logged, so callers get no failure signal.
     */
    void cacheImage(String path) {
        try {
            File dir = new File(ImageCachePaths.cacheDir, FileNameUtils.toFileName(path));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            DiskCacheUtils.saveImageToDirectory(this, path, dir);
        } catch (Exception e) {
            Logger.error("pager_log", e.getMessage());
        }
    }

    /**
     * The call is enqueued, so the list arrives later in PreAndDownloadLoadCallback, not in this
     * method.
     */
    private void loadImageUrls(String params) {
        RetrofitClient.getService(PhotoAlbumNetService.class).getImageUrls(PhotoAlbumUrls.IMAGE_URLS,
                params).enqueue(new PreAndDownloadLoadCallback(this));
    }

    final void showDeleteConfirm() {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(PreAndDownloadImagePagerActivity.this);
        builder.setTitle("确认删除图片？");
        builder.setButtonListener(new PreAndDownloadDeleteConfirm(PreAndDownloadImagePagerActivity.this));
        builder.create(MessageDialog.class).show();
    }

    /**
     * Picks the first image source present, in this order: media_list, list_data, iamge_urls,
     * param_urls. Each of the first three ends in updatePager. This needs titlebar and
     * downloadButton to be set already.
     */
    private void initData() {
        Intent intent = getIntent();
        showLocalImg = intent.getBooleanExtra("show_local_img", false);
        boolean showDownload = intent.getBooleanExtra("show_download", true);
        if (!showDownload) {
            downloadButton.setVisibility(View.GONE);
        }
        boolean showCount = intent.getBooleanExtra("show_item_count", true);
        if (!showCount) {
            titlebar.setTitle("预览");
        }

        showRightDelete = intent.getBooleanExtra("show_right_delete", false);
        currentPosition = intent.getIntExtra("current_position", 0);
        mediaList = intent.getParcelableArrayListExtra("media_list");
        // With media_list, imageItems keeps its empty initial list, so every page takes getItem's
        // branch for a missing ImageItem.
        if (null != mediaList) {
            updatePager();
            return;
        }

        mediaList = new ArrayList<>();

        // Each entry becomes a media item at the same position, and getItem relies on the two
        // lists matching index for index.
        imageItems = intent.getParcelableArrayListExtra("list_data");
        if (null != imageItems) {
            downloadButton.setVisibility(View.GONE);
            titlebar.setTitle("预览");
            for (ImageItem item : imageItems) {
                Media.ImageItem mediaItem = new Media.ImageItem();
                mediaItem.setUrl(item.url);
                mediaItem.setMode(item.mode);
                mediaList.add(mediaItem);
            }

            updatePager();
            return;
        }

        List<String> imageUrls = intent.getStringArrayListExtra("iamge_urls");
        if (null != imageUrls) {
            for (String url : imageUrls) {
                Media.ImageItem mediaItem = new Media.ImageItem();
                mediaItem.setUrl(url);
                mediaItem.setMode(ImageMode.NORMAL);
                if (showLocalImg) {
                    readImageSize(mediaItem, url);
                }
                mediaList.add(mediaItem);
            }
            updatePager();
            return;
        }

        // No pager is set up on this path. If param_urls is empty too, mediaList stays empty and
        // no adapter is attached.
        String paramUrls = intent.getStringExtra("param_urls");
        if (!TextUtils.isEmpty(paramUrls)) {
            loadImageUrls(paramUrls);
        }
    }

    /**
     * Rebuilds the whole pager each time: a new adapter over mediaList replaces the old one.
     */
    final void updatePager() {
        titlebar.setTitle((currentPosition + 1) + "/" + mediaList.size());
        boolean isShowRightSend = getIntent().getBooleanExtra("show_send_title", false);
        // show_send_title takes precedence over showRightDelete. Both modes clear
        // SelectionManager, and only delete mode replaces the back action.
        if (isShowRightSend) {
            SelectionManager.getInstance().clearAll();
            titlebar.setTitleRightText("发送");
            titlebar.setRightClickListener(new PreAndDownloadConfirmListener(PreAndDownloadImagePagerActivity.this));
        } else if (showRightDelete) {
            SelectionManager.getInstance().clearAll();
            titlebar.setTitleRightText("删除");
            titlebar.setRightClickListener(new PreAndDownloadDeleteListener(PreAndDownloadImagePagerActivity.this));
            titlebar.setBackClickListener(new PreAndDownloadBackListener(PreAndDownloadImagePagerActivity.this));
        }
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), mediaList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
    }

    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<Media.MediaItem> items;

        public ImagePagerAdapter(FragmentManager fm, List<Media.MediaItem> mediaItems) {
            super(fm);
            this.items = mediaItems;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Media.MediaItem mediaItem = items.get(position);

            // Local mode passes only the media item. Otherwise, a matching ImageItem gets the
            // flags true,false, but type 4 gets false,true, the same as when there is no ImageItem
            // at that position.
            if (showLocalImg) {
                currentFragment = ImageDetailFragment.newInstance(mediaItem);
            } else {
                if (imageItems != null && imageItems.size() > position) {
                    ImageItem imageItem = imageItems.get(position);
                    if (imageItem.type == 4) {
                        currentFragment = ImageDetailFragment.newInstance(imageItem,
                                mediaItem, false, true);
                    } else {
                        currentFragment = ImageDetailFragment.newInstance(imageItem,
                                mediaItem, true, false);
                    }
                } else {
                    currentFragment = ImageDetailFragment.newInstance(null,
                            mediaItem, false, true);
                }
            }


            return currentFragment;
        }
    }

    /**
     * RESULT_OK with removedItems is set only in delete mode. Otherwise the activity finishes
     * without setting a result.
     */
    public void finishWithResult() {
        if (showRightDelete) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("media_list", removedItems);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (showRightDelete) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("media_list", removedItems);
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }

    public static class ImageItem implements Parcelable {
        public String url;
        public int index;
        public ImageMode mode;
        public boolean hideDownload;
        /**
         * Size of the original in bytes, shown on the view-original button; 0 when not known.
         */
        public long originSize;

        public ImageItem(String url, boolean hideDownload, ImageMode mode, int index) {
            this.url = url;
            this.index = index;
            this.mode = mode;
            this.hideDownload = hideDownload;
        }

        public int type;

        public ImageItem(String url, boolean hideDownload, ImageMode mode,
                         int index, int type) {
            this(url, hideDownload, mode, index);
            this.type = type;
        }

        public static final Creator<ImageItem> CREATOR = new ImageInfoCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written as url, download flag, mode value, index, type. ImageInfoCreator has
         * to read them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(!hideDownload ? 1 : 0);
            dest.writeInt(mode.getValue());
            dest.writeInt(index);
            dest.writeInt(type);
        }
    }

    /**
     * Views are looked up before initData, which writes to them. The page listener is added after
     * the adapter is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.message_image_detail_pager);
        titlebar = (Titlebar) findViewById(IdRes.title_bar);
        File cacheDir = new File(ImageCachePaths.cacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        titlebar.setRightTextVisibility(View.GONE);

        downloadButton = (TextView) findViewById(IdRes.download_on_activity);
        downloadButton.setOnClickListener(new PreAndDownloadSaveListener(PreAndDownloadImagePagerActivity.this));

        viewPager = (ViewPager) findViewById(IdRes.pager);
        initData();
        viewPager.addOnPageChangeListener(new PreAndDownloadPageListener(PreAndDownloadImagePagerActivity.this));
    }

}
