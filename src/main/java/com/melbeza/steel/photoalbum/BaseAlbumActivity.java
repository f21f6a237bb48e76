/*
 * Base screen for picking photos or videos from the device's albums, with a grid of the current
 * album and a drop-down list of albums under the title. On create it reads launch extras, or
 * restores saved ones, then builds the toolbar, grid, album list and, in multi-select mode, a
 * bottom bar; resume then loads albums through a four-thread pool. Loaded data is applied through
 * setDataList and setImageList, and thumbnails through applyBucketThumb and applyImageThumb, which
 * check that the target row is still on screen. Thumbnails sit in a soft-reference map and an
 * access-ordered map, both guarded by the activity's monitor together with the list of in-flight
 * paths, and both are recycled on destroy. The selection is kept in the shared SelectionManager
 * instance, and the screen finishes with RESULT_OK after a single pick or a confirmed preview.
 */
package com.melbeza.steel.photoalbum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import com.melbeza.steel.libutils.utils.ActivityTransitionUtils;
import com.melbeza.steel.libutils.utils.AppUtils;
import com.melbeza.steel.libutils.utils.DialogUtils;
import com.melbeza.steel.libutils.utils.FileUtils;
import com.melbeza.steel.libutils.utils.ScreenUtils;
import com.melbeza.steel.photoalbum.avatar.CameraHelper;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.avatar.PhotoSource;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;
import com.melbeza.steel.photoalbum.iamgedetail.ImageSelectPagerActivity;
import com.melbeza.steel.photoalbum.view.PhotoalbumToolbar;

import java.io.File;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseAlbumActivity extends BaseActivity {
    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Paths whose thumbnail load is in progress, guarded by the activity's monitor; created in
     * initialize, and onRestart uses a null value here as the sign that initialization never ran.
     */
    private List<String> loadingKeys;

    /**
     * None of these codes is read in this class; the only request code handled here is 500, used
     * for the preview pager.
     */
    protected final int requestCode1 = 111, requestCode2 = 112, requestCode3 = 113, requestCode4 = 114,
        requestCode5 = 115, requestCode6 = 116, requestCode7 = 117;
    /**
     * A limit of 1 or less means single-select mode (see isSingleSelect); numColumns is applied to
     * the grid in initViews.
     */
    protected int selectNumberLimit = 1, numColumns = 3;
    protected boolean showCameraIcon = true;
    private boolean showEditBar = true;
    private boolean showSendOriginal = false;
    /**
     * Compared with PhotoSource.PICK.value in single-select mode: a match returns at once, any
     * other value sends the image to cropping.
     */
    private int operationType = 0;
    protected boolean defaultShowVideoDir = false;
    /**
     * With the camera icon on, 1 gives a photo camera cell and 2 a video camera cell; any other
     * value gives no camera cell.
     */
    protected int defaultCaptureMediaType = 1;
    protected int mediaType = 1;
    /**
     * Passed to the grid adapter as header padding each time a list of items is applied.
     */
    protected int recentPicNumber = 0;
    /**
     * Checked before bitmapCache by getCachedBitmap; the collector may clear entries, and the map
     * itself is null after clearCaches.
     */
    private Map<String, SoftReference<Bitmap>> softBitmapCache = new HashMap<>();
    protected ExecutorService executorService;
    public boolean nextToEditPic = true;
    protected String nextButtonText = "";
    protected GridView gridView;
    protected PhotoAlbumAdapter gridAdapter;

    /**
     * Built with capacity 32, load factor 0.75 and access order true, the LinkedHashMap settings
     * under which each read moves an entry to the most recently used end.
     */
    private LinkedHashMap<String, Bitmap> bitmapCache = new BitmapLruCache(this, MAXIMUM_CACHE_CAPACITY,
        LOAD_FACTOR, ACCESS_ORDER);

    protected ImageView titleShadow;
    protected PhotoalbumToolbar toolbar;
    protected LinearLayout titleLayout;
    protected TextView titleText;
    protected LinearLayout emptyLayout;
    protected TextView emptyText, emptySubText;
    protected ImageView titleIcon;
    protected RelativeLayout bottomBar;
    protected RelativeLayout originalLayout;
    protected TextView originalText;
    protected TextView previewText;
    protected ListView listView;
    /**
     * True while the album list is hidden; initViews starts it as true.
     */
    protected boolean bucketClosed;
    protected FrameLayout bucketLayout;
    protected View bucketBottom, emptyTitle, emptyBottom;
    protected AlbumListAdapter bucketListAdapter;
    /**
     * currentBucketIndex indexes bucketListAdapter's bucket list; it is Integer.MIN_VALUE after
     * initViews and 0 after loadAlbums.
     */
    protected int currentBucketIndex, scrollState;
    protected Media.ImageBucket currentBucket;
    protected Animation showAnimation, dismissAnimation;

    private AdapterView.OnItemClickListener listItemClickListener = new AlbumItemClickListener(this);
    private AbsListView.OnScrollListener gridScrollListener = new AlbumScrollListener(this);
    private AdapterView.OnItemClickListener gridItemClickListener = new AlbumGridClickListener(this);

    private View.OnClickListener clickListener = new AlbumTitleClickListener(this);

    private Animation.AnimationListener animationListener = new AnimationVisibilityListener(this);

    private AlbumListAdapter.ThumbnailLoader bucketListener = new ThumbnailLoadListener(this);

    private PhotoAlbumAdapter.AdapterImageCallback gridListener = new AlbumImageCallback(this);

    /**
     * Each listener and the handler receive this activity, so they can reach its views and caches.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PhotoAlbumHandler(this);
    /**
     * Static, so the last activity to run initialize sets it for all instances; read from a
     * dimension resource.
     */
    static int maxImageSize;

    private static final int MAXIMUM_CACHE_CAPACITY = 32;
    private static final float LOAD_FACTOR = 0.75f;
    private static final boolean ACCESS_ORDER = true;

    /**
     * 初始化方式。
     */
    private void initializeDefault() {
        // Passing null makes initialize read the intent again and rebuild the views.
        initialize(null);
    }

    /**
     * 更新样式。
     */
    private void applyTheme() {
        // Runs at the end of initViews, after every view it styles has been found.
        titleLayout.setBackgroundDrawable(getResources().getDrawable(ResourceDrawables.photoalbum_title_bg));

        titleText.setTextColor(getResources().getColor(ResourceColors.navigationbar_title_color));
        titleIcon.setImageDrawable(getResources().getDrawable(ResourceDrawables.navigationbar_arrow_down));
        emptyText.setTextColor(getResources().getColor(ResourceColors.empty_view_text_color));
        emptySubText.setTextColor(getResources().getColor(ResourceColors.empty_view_text_color));
        bucketLayout.setBackgroundDrawable(getResources().getDrawable(ResourceDrawables.filter_background));
        // Top padding equal to the title height keeps the album list below the title bar.
        int top = getResources().getDimensionPixelSize(ResourceDimens.baselayout_title_height);
        bucketLayout.setPadding(0, top, 0, bucketLayout.getPaddingBottom());
        // The bottom bar and the original-size text exist only in multi-select mode, so they may
        // be null here.
        if (bottomBar != null) {
            bottomBar.setBackgroundDrawable(getResources().getDrawable(ResourceDrawables.tabbar_background));
        }
        if (originalText != null) {
            originalText.setTextColor(getResources().getColor(ResourceColors.navigationbar_common_text_color));
        }
    }

    final boolean isBucketClosed() {
        return bucketClosed;
    }

    /**
     * 显示相册选择窗。
     */
    final void openBucket() {
        // The flag is set before the animation starts, so anything reading it during the animation
        // sees the new state.
        bucketClosed = false;
        toggleBucket(false);
    }

    /**
     * 隐藏相册选择窗。
     */
    final void closeBucket() {
        bucketClosed = true;
        toggleBucket(true);
    }

    private void updateBucketTitle(Media.ImageBucket bucket) {
        // Three cases: a null bucket or empty name gives the generic title; a count of 0 or less
        // shows the name alone; otherwise name and count are formatted together, e.g. a bucket
        // with 12 items.
        if (bucket != null && ! TextUtils.isEmpty(bucket.getBucketName())) {
            if (bucket.getImageCount() <= 0) {
                titleText.setText(bucket.getBucketName());
            } else {
                String title = getString(ResourceStrings.photo_album_bucket_title_form, bucket.getBucketName(),
                    bucket.getImageCount());
                titleText.setText(title);
            }
        } else {
            String title = getString(ResourceStrings.photo_album_bucket_title);
            titleText.setText(title);
        }
    }

    private void readImageSize(Media.MediaItem item) {
        // With inJustDecodeBounds only the image header is read and no pixels are allocated; on a
        // decode failure BitmapFactory reports -1 for both sides, which the later 0-and-0 checks
        // will not probe again.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // 获取原始图像的大小
        BitmapFactory.decodeFile(item.getPath(), options);

        item.setWidth(options.outWidth);
        item.setHeight(options.outHeight);
    }

    protected boolean isSingleSelect() {
        // Limits of 1, 0 or any negative number all count as single-select.
        return selectNumberLimit <= 1;
    }

    /**
     * 加载相册。
     */
    protected void loadAlbums() {
        // Resetting to 0 means setDataList later force-reloads the first album, or the second when
        // the video folder is shown by default.
        currentBucketIndex = 0;
        loadData(getSourceKind().loadType);
    }

    /**
     * 打开照相机。
     */
    protected void openCamera() {
        // Without mounted external storage a toast is shown instead of any camera request.
        if (FileUtils.isExternalStorageMounted()) {
            // While the video bucket is selected, no camera opens and no message is shown.
            if (bucketListAdapter.getSelectedBucketId() != Media.VIDEO_BUCKET_ID) {
                CameraHelper.getInstance().requestCameraPermission(this, 1);
            }
        } else {
            DialogUtils.showToast(this, ResourceStrings.pls_insert_sdcard, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Null data keeps the bucket list already held by the adapter and only re-evaluates the empty
     * state and selection.
     */
    void setDataList(Object data) {
        if (data != null) {
            bucketListAdapter.setBuckets((List<Media.ImageBucket>) data);
        }
        if (bucketListAdapter.getBuckets().isEmpty()) {
            showEmptyState(true, currentBucket);
        } else {
            showEmptyState(false, null);
            // A negative index (Integer.MIN_VALUE from initViews) selects the first album without
            // forcing, though the index change still makes selectBucket reload it. With the video
            // folder shown by default and at least two albums, index 1 is forced on every call;
            // otherwise the current index is reloaded, e.g. index 2 of 3 albums reloads album 2.
            if (currentBucketIndex < 0) {
                selectBucket(0, false);
            } else if(defaultShowVideoDir && bucketListAdapter.getBuckets().size()>1){
                selectBucket(1, true);
            }else {
                selectBucket(currentBucketIndex, true);
            }
        }
    }

    /**
     * Called after CameraHelper reports that it handled an activity result.
     */
    protected abstract void onMediaLoaded();

    /**
     * 加载文件夹（相册）数据。
     *
     * @param result 列表数据。
     */
    void setImageList(Object result, int bucketId) {
        // The old items are cleared first, so a null result leaves the grid empty.
        gridAdapter.getItems().clear();
        if (result == null || ((List<Media.MediaItem>)result).size() == 0) {
            showEmptyState(true, currentBucket);
        } else {
            showEmptyState(false, null);
            List<Media.MediaItem> mediaItems = (List<Media.MediaItem>)result;
            // Dimensions are read synchronously on the calling thread, one bounds decode per
            // unsized item, before the grid receives the list.
            for (int index = 0; index < mediaItems.size(); index ++) {
                Media.MediaItem item = mediaItems.get(index);
                // Only items with both sides unknown are probed; an item with one nonzero side
                // keeps its values.
                if (item.getHeight() == 0 && item.getWidth() == 0) {
                    readImageSize(item);
                }
            }
            // The album's count in the list is corrected to the number of items actually loaded.
            bucketListAdapter.updateBucketCount(bucketId, mediaItems.size());
        }
        if (result != null) {
            gridAdapter.setItems((List<Media.MediaItem>)result);
            gridAdapter.setHeaderPadding(recentPicNumber);
            gridAdapter.onDataChanged();
        }
        // Focus is taken from touch before setSelection(0) so the grid returns to the top item.
        gridView.requestFocusFromTouch();
        gridView.setSelection(0);
    }

    protected void onLoadFinished() {
    }

    /**
     * The array holds, in order, the album, the target ImageView, the decoded bitmap and the path
     * it was decoded from.
     */
    void applyBucketThumb(Object[] results) {
        Media.ImageBucket mediaBucket = (Media.ImageBucket) results[0];
        ImageView imgView = (ImageView) results[1];
        Bitmap bitmap = (Bitmap) results[2];
        String path = (String) results[3];
        if (bitmap != null && !bitmap.isRecycled()) {
            // Rows scrolled off screen are skipped, so a late result cannot land in a recycled
            // row.
            if (isItemVisibleInList(mediaBucket.getIndex())) {
                // When the album's cover path no longer equals the loaded path, the bitmap for the
                // loaded path is taken from the caches instead and shown only if it is still live.
                if (mediaBucket.getCoverPath().equals(path)) {
                    imgView.setImageBitmap(bitmap);
                } else {
                    bitmap = getCachedBitmap(path);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imgView.setImageBitmap(bitmap);
                    }
                }
                bucketListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initialize(final Bundle savedInstanceState) {
        // Order matters: the loading list and the thread pool must exist before any load, and
        // views must exist before restoreState.
        loadingKeys = new ArrayList<>();

        maxImageSize = getResources().getDimensionPixelSize(ResourceDimens.photo_album_image_max_size);

        executorService = Executors.newFixedThreadPool(4);

        // readIntent runs only on a fresh start; on recreation restoreState fills the fields after
        // initViews, so views are built from whatever values the fields hold at that point.
        if (savedInstanceState == null) {
            readIntent();
        }
        initViews();
        restoreState(savedInstanceState);
    }

    void ensureImageSize(Media.MediaItem item) {
        // Does nothing for a null item, an empty path, a file that no longer exists, or an item
        // whose size is already known.
        if (item == null || TextUtils.isEmpty(item.getPath())) {
            return;
        }
        File file = new File(item.getPath());
        if (!file.exists()) {
            return;
        }
        if (item.getHeight() == 0 && item.getWidth() == 0) {
            // 读取图片尺寸
            readImageSize(item);
        }
    }

    /**
     * Same array layout as applyBucketThumb, with a media item and its grid position in place of
     * the album.
     */
    void applyImageThumb(Object[] results) {
        Media.MediaItem item = (Media.MediaItem) results[0];
        ImageView imgView = (ImageView) results[1];
        Bitmap bitmap = (Bitmap) results[2];
        String path = (String) results[3];
        if (bitmap != null && !bitmap.isRecycled()) {
            if (isItemVisibleInGrid(item.getPosition())) {
                if (item.getPath().equals(path)) {
                    imgView.setImageBitmap(bitmap);
                } else {
                    bitmap = getCachedBitmap(path);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imgView.setImageBitmap(bitmap);
                    }
                }
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True runs the closing animation for the album list and false opens it. closeBucket passes
     * true and openBucket passes false.
     */
    private void toggleBucket(boolean dismiss) {
        if (dismiss) {
            updateBucketTitle(currentBucket);
            // The closing animation only runs while bucketBottom is shown, i.e. the list is
            // actually open; the views are hidden after the animation's duration.
            if (bucketBottom.getVisibility() != View.GONE) {
                bucketLayout.startAnimation(dismissAnimation);
                bucketLayout.postDelayed(new HideViewsRunnable(this), dismissAnimation.getDuration());
            }
            titleIcon.setImageDrawable(getResources().getDrawable(ResourceDrawables.navigationbar_arrow_down));
            titleShadow.setVisibility(View.VISIBLE);
        } else {
            // The layout is made visible before the show animation starts, since an invisible view
            // would not show it.
            bucketLayout.setVisibility(View.VISIBLE);
            titleIcon.setImageDrawable(getResources().getDrawable(ResourceDrawables.navigationbar_arrow_up));
            titleShadow.setVisibility(View.GONE);
            bucketListAdapter.notifyDataSetChanged();
            listView.requestFocus();
            bucketLayout.startAnimation(showAnimation);
            bucketBottom.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.VISIBLE);
            emptyBottom.setVisibility(View.VISIBLE);
            bucketLayout.postDelayed(new ShowViewsRunnable(this), showAnimation.getDuration());
            // The empty view is hidden while the album list is open so it does not show through.
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Recycles every live bitmap in both caches and then sets both maps to null. It expects to run
     * once: of the cache methods only putBitmap, putSoftBitmap and getCachedBitmap check for a
     * null map.
     */
    public synchronized void clearCaches() {
        Set<String> keySet = softBitmapCache.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            SoftReference<Bitmap> value = softBitmapCache.get(iterator.next());
            if (value != null) {
                Bitmap bitmap = value.get();

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        softBitmapCache.clear();
        softBitmapCache = null;
        Collection<Bitmap> values = bitmapCache.values();
        Iterator<Bitmap> valueIterator = values.iterator();
        while (valueIterator.hasNext()) {
            Bitmap bitmap = valueIterator.next();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        bitmapCache = null;
        // Only a hint to the runtime after the bitmaps are released.
        System.gc();
    }


    /**
     * 加载类型。
     */
    public enum LoadType{
        RECENT,
        IMAGE_BUCKET,
        VIDEO_BUCKET,
        ALL_BUCKET,
        BUCKET_DATA
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is applied after super.finish so it affects this closing activity.
        ActivityTransitionUtils.applyBottomExitTransition(this);
    }

    /**
     * Overridable; used both when the views are built and when the empty state is shown.
     */
    protected String getEmptySubText() {
        return getResources().getString(ResourceStrings.photo_album_empty_photo_sub_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to CameraHelper first, whatever the request code or result.
        if (CameraHelper.getInstance().onActivityResult(this, requestCode, resultCode, data)) {
            onMediaLoaded();
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode){
                // Request 500 is the preview pager started by onImageSelected. A state other than
                // 1 only refreshes the grid. State 1, or no intent, passes the returned intent on
                // as this activity's result and closes it.
                case 500:
                    // A missing intent or missing extra gives state 0. Traced: an intent with
                    // state 2 only refreshes the grid; state 1 finishes; no intent at all also
                    // finishes, with a null result intent.
                    int tag = data == null ? 0 : data.getIntExtra("pre_return_data_state",0);
                    if ((null != data) && (tag != 1)) {
                        data.getExtras();
                        gridAdapter.notifyDataSetChanged();
                    }else {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }

    protected void onImageSelected(Media.ImageItem image, int position) {
        // A file deleted since the grid was loaded produces a toast and no selection.
        if(!FileUtils.isFile(image.getPath())){
            DialogUtils.showToast(this,ResourceStrings.photo_album_file_deiete, Toast.LENGTH_SHORT);
            return;
        }
        if (isSingleSelect()) {
            if (operationType == PhotoSource.PICK.value) {
                // In single-select mode the selection is replaced by this one image; the PICK
                // result carries no intent, so the caller reads the pick from SelectionManager.
                SelectionManager.getInstance().clearAll();
                SelectionManager.getInstance().addSelected(image);
                SelectionManager.getInstance().release();
                setResult(RESULT_OK);
                finish();
            } else {
                SelectionManager.getInstance().clearAll();
                SelectionManager.getInstance().addSelected(image);
                SelectionManager.getInstance().release();
                CameraHelper.getInstance().openCrop(BaseAlbumActivity.this, SelectionManager.getInstance().getSelected().getImageItems());
                ActivityTransitionUtils.applyRightTransition(BaseAlbumActivity.this);
            }
        } else {
            // The preview list is refilled with every item of the current grid, and the pager
            // opens at the tapped position.
            SelectionManager.getInstance().getPreview().clear();
            Intent imageIntent = new Intent(BaseAlbumActivity.this, ImageSelectPagerActivity.class);
            for (Media.MediaItem item : gridAdapter.getItems()) {
                SelectionManager.getInstance().getPreview().addItem(item);
            }
            imageIntent.putExtra("show_model_key", 2);
            imageIntent.putExtra("image_index", position);
            imageIntent.putExtra("select_num_limit",selectNumberLimit);
            imageIntent.putExtra("album_action_next_button_text",nextButtonText);
            imageIntent.putExtra("photo_is_show_send_original",showSendOriginal);
            startActivityForResult(imageIntent, 500);
        }
    }

    /**
     * 原始图片的总大小，目前始终为0。
     * @return 保留两位小数的大小。
     */
    public double getOriginalSize(){
        // Traced: zero scaled to two places is 0.00, "#.00" formats it as ".00", and parsing gives
        // 0.0. Locale.ROOT keeps the decimal point a dot, which Double.parseDouble needs.
        BigDecimal total=new BigDecimal(0.00);
        total = total.setScale(2,BigDecimal.ROUND_HALF_UP);
        return Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(total.doubleValue()));
    }

    /**
     * Empty hook for subclasses that handle video taps.
     */
    protected void onVideoSelected(Media.VideoItem video, int position) {}

    public void loadData(LoadType loadType, Object... params) {
        // After onDestroy the pool is null, so later load requests are dropped without error.
        if (executorService != null) {

            executorService.execute(new BucketLoadTask(this, loadType, params));
        }
    }

    /**
     * The bitmap moves to the soft map and leaves the strong map, so a path is held in one cache
     * at a time; if the soft map already has the path, the older soft entry is kept.
     */
    protected void cacheBitmap(String path, Bitmap bitmap) {
        // 只使用软引用缓存
        putSoftBitmap(path, bitmap);
        removeBitmap(path);
    }

    /**
     * Unlike loadData there is no null check, so this may only run while the pool exists, between
     * initialize and onDestroy.
     */
    protected void loadThumbnail(String path, Object tag, ImageView view, int requestCode) {
        executorService.execute(new ImageLoadTask(this, path, tag, requestCode, view));
    }

    protected void showEmptyState(boolean show, Media.ImageBucket bucket) {
        if (show) {
            // An empty album locks the title so the list cannot open and shows the disabled arrow.
            titleLayout.setClickable(false);
            titleIcon.setImageDrawable(getResources().getDrawable(ResourceDrawables.navigationbar_arrow_disable));
            updateBucketTitle(bucket);
            // For the video bucket the video empty texts are shown and the title stays clickable,
            // so another album can still be chosen.
            if(bucketListAdapter.getSelectedBucketId() == Media.VIDEO_BUCKET_ID){
                emptyText.setText(getResources().getString(ResourceStrings.photo_album_empty_video_text));
                emptySubText.setText(getResources().getString(ResourceStrings.photo_album_empty_video_sub_text));
                titleLayout.setClickable(true);
                titleIcon.setImageDrawable(getResources().getDrawable(ResourceDrawables.navigationbar_arrow_down));
            }else{
                emptyText.setText(getEmptyText());
                emptySubText.setText(getEmptySubText());
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // 有数据完整加载完了才可点击
            titleLayout.setClickable(true);
            emptyLayout.setVisibility(View.GONE);
            emptyText.setText("");
            emptySubText.setText("");
        }
    }

    /**
     * 添加bitmap。
     */
    protected synchronized void putBitmap(String path, Bitmap bitmap) {
        // Ignored once clearCaches has run, for a null or recycled bitmap, or an empty path; an
        // existing entry for the path is replaced.
        if (bitmapCache != null && bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(path)) {
            bitmapCache.put(path, bitmap);
        }
    }

    /**
     * 设置右侧按钮是否隐藏
     * @param hide 为true时隐藏。
     */
    protected void setToolbarRightVisible(boolean hide) {
        // The parameter hides when true; initViews passes isSingleSelect(), which is false in the
        // branch that calls it, so both views start visible.
        toolbar.setButtonVisibility(hide ? View.GONE : View.VISIBLE, PhotoalbumToolbar.ToolbarButton.RIGHT);
        previewText.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 这个key是否已存在，如果不存在则插入。
     * @param key 预览图路径作为key值。
     * @return 如果已经存在返回true，否则false。
     */
    protected synchronized boolean tryAddLoading(String key) {
        // Check and insert happen under one lock, so two tasks for the same path cannot both start
        // a load. With a list, each check is linear in the number of loads in progress.
        if (loadingKeys.contains(key)) {
            return true;
        } else {
            loadingKeys.add(key);
            return false;
        }
    }

    @Override
    protected void onButtonClick(int id) {

    }

    protected synchronized void removeBitmap(String path) {
        // Reads bitmapCache without a null check.
        if (! TextUtils.isEmpty(path) && bitmapCache.containsKey(path)) {
            bitmapCache.remove(path);
        }
    }

    /**
     * 移除正在加载的key。
     */
    protected synchronized void removeLoading(String key) {
        // Removes one occurrence; tryAddLoading never lets a key in twice.
        if (loadingKeys.contains(key)) {
            loadingKeys.remove(key);
        }
    }

    /**
     * Chooses which load type loadAlbums requests.
     */
    protected abstract SourceKind getSourceKind();

    /**
     * 添加软bitmap缓存。
     */
    protected synchronized void putSoftBitmap(String path, Bitmap bitmap) {
        // Unlike putBitmap, an existing entry for the path is never replaced.
        if (softBitmapCache != null && bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(path)
            && !softBitmapCache.containsKey(path)) {
            softBitmapCache.put(path, new SoftReference<>(bitmap));
        }
    }

    protected String getEmptyText() {
        return getResources().getString(ResourceStrings.photo_album_empty_photo_text);
    }

    /**
     * 点击完成后的返回结果。
     */
    protected void finishWithResult() {
        // With a null or empty selection nothing happens and the screen stays open.
        final List<Media.ImageItem> selectedList = SelectionManager.getInstance().getSelected().getImageItems();
        if (selectedList!=null && selectedList.size()!=0){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hardware acceleration is enabled before super.onCreate, ahead of any window content.
        AppUtils.enableHardwareAccelerated(this);
        super.onCreate(savedInstanceState);

        initialize(savedInstanceState);
        // Cleared after initialize, so each opening of the screen starts with no selection.
        SelectionManager.getInstance().clearAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            // shutdownNow interrupts running loads and drops queued ones; nulling the field makes
            // loadData ignore later calls before the caches are recycled.
            executorService.shutdownNow();
            executorService = null;
        }
        clearCaches();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the album list is open, back closes it and the key is consumed. With the list
            // already closed, back sets a cancelled result and falls through to the default
            // handling.
            if (! isBucketClosed()) {
                closeBucket();
                return true;
            } else {
                setResult(RESULT_CANCELED);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // loadingKeys is set in onCreate, so this only re-initializes when that never ran.
        if(loadingKeys == null){
            initializeDefault();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The adapters exist only after initViews. A reload happens when no albums are loaded, or
        // when the grid is empty outside the video bucket.
        if (bucketListAdapter != null && gridAdapter != null) {
            // The adapters exist only after initViews, hence the null check.
            if (bucketListAdapter.getBuckets().isEmpty()
                    || (gridAdapter.getItems().isEmpty() && bucketListAdapter.getSelectedBucketId() != Media.VIDEO_BUCKET_ID)) {
                loadAlbums();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // operationType and defaultShowVideoDir are not written here, so after recreation they
        // keep their field defaults.
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putInt("photo_select_number", selectNumberLimit);
            outState.putBoolean("photo_is_show_camera_icon", showCameraIcon);
            outState.putInt("media_type", mediaType);
            outState.putInt("default_show_capture_media_type", defaultCaptureMediaType);
            outState.putInt("select_recent_pic_number", recentPicNumber);
            outState.putBoolean("is_next_btn_to_edit_pic", nextToEditPic);
            outState.putString("album_action_next_button_text", nextButtonText);
            outState.putBoolean("edit_is_show_edit_bar", showEditBar);
            outState.putBoolean("photo_is_show_send_original", showSendOriginal);
        }
    }

    /**
     * 从保存的状态中恢复参数。
     */
    protected void restoreState(Bundle savedInstanceState) {
        // Missing keys give 0, false or null, except recentPicNumber and nextToEditPic, which fall
        // back to their current values.
        if (savedInstanceState != null) {
            selectNumberLimit = savedInstanceState.getInt("photo_select_number");
            showCameraIcon = savedInstanceState.getBoolean("photo_is_show_camera_icon");
            mediaType = savedInstanceState.getInt("media_type");
            defaultCaptureMediaType = savedInstanceState.getInt("default_show_capture_media_type");
            recentPicNumber = savedInstanceState.getInt("select_recent_pic_number", recentPicNumber);
            nextToEditPic = savedInstanceState.getBoolean("is_next_btn_to_edit_pic", nextToEditPic);
            nextButtonText = savedInstanceState.getString("album_action_next_button_text");
            showEditBar = savedInstanceState.getBoolean("edit_is_show_edit_bar");
            showSendOriginal = savedInstanceState.getBoolean("photo_is_show_send_original");
        }
    }

    protected void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            showCameraIcon = intent.getBooleanExtra("photo_is_show_camera_icon", showCameraIcon);
            // Unlike the other extras, the limit falls back to 1 rather than to the current field
            // value.
            selectNumberLimit = intent.getIntExtra("photo_select_number", 1);
            mediaType = intent.getIntExtra("media_type", mediaType);
            defaultCaptureMediaType = intent.getIntExtra("default_show_capture_media_type", defaultCaptureMediaType);
            recentPicNumber = intent.getIntExtra("select_recent_pic_number", recentPicNumber);
            defaultShowVideoDir = intent.getBooleanExtra("is_default_show_video_dir", defaultShowVideoDir);
            nextToEditPic = intent.getBooleanExtra("is_next_btn_to_edit_pic", nextToEditPic);
            showEditBar = intent.getBooleanExtra("edit_is_show_edit_bar", showEditBar);
            showSendOriginal = intent.getBooleanExtra("photo_is_show_send_original",showSendOriginal);
            // The resource text is the default; the extra replaces it only when present and
            // non-empty.
            nextButtonText = getString(ResourceStrings.image_album_next);
            operationType = intent.getIntExtra("operation_type",0);

            if (intent.hasExtra("album_action_next_button_text")) {
                String temp=intent.getStringExtra("album_action_next_button_text");
                if(!TextUtils.isEmpty(temp))
                    nextButtonText = temp;
            }
        }
    }

    protected void initViews() {
        initSwipeLayout(LayoutRes.photo_album);
        // The activity supplies its own toolbar, so the base title bar is hidden.
        swipeLayout.titleBar.setVisibility(View.GONE);

        bucketClosed = true;
        // 构造头部toolbar
        toolbar = (PhotoalbumToolbar) findViewById(IdRes.photoalbum_toolbar);
        toolbar.setOnToolbarClickListener(new ToolbarActionListener(this));

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The middle view carries the album title and arrow; tapping it goes through
        // clickListener.
        View middleChildView = layoutInflater.inflate(LayoutRes.photo_album_toolbar_middle_layout, null);
        toolbar.addButtonView(middleChildView, PhotoalbumToolbar.ToolbarButton.MIDDLE);
        titleLayout = (LinearLayout) middleChildView.findViewById(IdRes.photo_album_title_middle);
        titleLayout.setOnClickListener(clickListener);
        titleText = (TextView) middleChildView.findViewById(IdRes.photo_album_title_text);
        titleIcon = (ImageView) middleChildView.findViewById(IdRes.photo_album_title_icon);
        titleShadow = (ImageView) findViewById(IdRes.photo_album_title_shadow);
        titleShadow.setBackgroundDrawable(getResources().getDrawable(ResourceDrawables.common_shadow_top));

        emptyLayout = (LinearLayout) findViewById(IdRes.photo_album_empty);
        showAnimation = AnimationUtils.loadAnimation(this, ResourceAnimations.photo_album_show);
        dismissAnimation = AnimationUtils.loadAnimation(this, ResourceAnimations.photo_album_dismiss);
        // Only the dismiss animation has a listener; the show animation does not.
        dismissAnimation.setAnimationListener(animationListener);
        emptyText = (TextView) findViewById(IdRes.photo_album_empty_text);
        emptyText.setText(getEmptyText());
        emptySubText = (TextView) findViewById(IdRes.photo_album_empty_sub_text);
        emptySubText.setText(getEmptySubText());
        gridView = (GridView) findViewById(IdRes.photo_album_gridview);
        gridView.setBackgroundColor(getResources().getColor(ResourceColors.common_background));
        gridAdapter = new PhotoAlbumAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(gridItemClickListener);
        gridView.setNumColumns(numColumns);
        // Scroll state starts idle before the scroll listener is attached.
        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        gridView.setOnScrollListener(gridScrollListener);
        PhotoAlbumAdapter.CameraMode mode = PhotoAlbumAdapter.CameraMode.NONE;
        if(showCameraIcon == true) {
            // Camera cell mode: photo for capture type 1, video for 2, none otherwise or when the
            // icon is off.
            if(defaultCaptureMediaType == 1) {
                mode = PhotoAlbumAdapter.CameraMode.CAMERA_PHOTO;
            } else if(defaultCaptureMediaType == 2) {
                mode = PhotoAlbumAdapter.CameraMode.CAMERA_VIDEO;
            }
        }
        gridAdapter.configure(mode, isSingleSelect(), selectNumberLimit, gridListener);

        bucketLayout = (FrameLayout) findViewById(IdRes.photo_album_bucket);
        bucketLayout.setOnClickListener(clickListener);
        bucketBottom = findViewById(IdRes.photo_album_bucket_bottom);
        bucketBottom.setOnClickListener(clickListener);
        emptyTitle = findViewById(IdRes.empty_title);
        emptyTitle.setOnClickListener(clickListener);
        emptyBottom = findViewById(IdRes.empty_bottom);
        emptyBottom.setOnClickListener(clickListener);
        // Integer.MIN_VALUE marks that no album has been chosen yet, which setDataList treats as
        // "select the first".
        currentBucketIndex = Integer.MIN_VALUE;

        listView = (ListView) findViewById(IdRes.photo_album_listview);
        bucketListAdapter = new AlbumListAdapter(this, bucketListener);
        listView.setAdapter(bucketListAdapter);
        listView.setOnItemClickListener(listItemClickListener);


        // Only multi-select builds the bottom bar, so bottomBar, originalLayout, originalText and
        // previewText stay null in single-select mode.
        if (! isSingleSelect()) {
            toolbar.setButtonText(getResources().getString(ResourceStrings.cancel), PhotoalbumToolbar.ToolbarButton.LEFT);
            toolbar.setButtonText(nextButtonText, PhotoalbumToolbar.ToolbarButton.RIGHT);
            ((ViewStub) findViewById(IdRes.viewstub_album_bottom_bar)).inflate();
            bottomBar = (RelativeLayout) findViewById(IdRes.photo_album_bottom_bar);
            bottomBar.setOnClickListener(this);
            // The bar is inflated from its ViewStub but starts hidden.
            bottomBar.setVisibility(View.GONE);
            originalLayout = (RelativeLayout) findViewById(IdRes.photo_album_select_show_original);
            originalText = (TextView) findViewById(IdRes.photo_album_select_show_original_text);
            originalLayout.setOnClickListener(bottomClickListener);
            originalText.setOnClickListener(bottomClickListener);
            previewText = (TextView) findViewById(IdRes.photo_album_preview);
            previewText.setOnClickListener(bottomClickListener);

            // 设置右侧按钮初始状态
            setToolbarRightVisible(isSingleSelect());
        } else {
            toolbar.setButtonText(getResources().getString(ResourceStrings.cancel), PhotoalbumToolbar.ToolbarButton.LEFT);
            // Single-select has no confirm step, so the right button has empty text.
            toolbar.setButtonText("", PhotoalbumToolbar.ToolbarButton.RIGHT);
        }

        applyTheme();
    }

    protected View.OnClickListener bottomClickListener = new PhotoAlbumClickListener(this);

    protected void disablePreview() {
        // Does nothing in single-select mode, where the preview view was never created.
        if (previewText == null) {
            return;
        }
        previewText.setEnabled(false);

        // 14 dp horizontal padding, converted to pixels for the current screen.
        final int preDefaultPaddingDp     = 14;
        int preDefaultPaddingPx     = ScreenUtils.dpToPx(preDefaultPaddingDp);
        previewText.setPadding(preDefaultPaddingPx, 0, preDefaultPaddingPx, 0);
    }

    protected void refreshOriginal() {
        updateOriginalText();
    }

    protected void updateOriginalText(){
        // Returns early when the feature is off or the bottom-bar views were never built.
        if(!showSendOriginal||originalText==null||originalLayout==null) return ;
        String sendOriginalStr = getString(ResourceStrings.image_album_send_original);
        if(SelectionManager.getInstance().isOrigin()){
            double size = getOriginalSize();
            // getOriginalSize returns 0.0, which passes this check, so the formatted text receives
            // "0.0".
            if(size>=0)
                sendOriginalStr = String.format(getResources().getString(ResourceStrings.image_album_send_original_size),""+size);
            originalLayout.setBackgroundDrawable(getResources().getDrawable(ResourceDrawables.compose_photo_original_highlighted));
        }else{
            originalLayout.setBackgroundDrawable(getResources().getDrawable(ResourceDrawables.compose_photo_original));
        }

        // This runs after the origin background is set, so for the video bucket the disabled
        // background and the non-clickable state win.
        if (bucketListAdapter.getSelectedBucketId() != Media.VIDEO_BUCKET_ID) {
            originalText.setClickable(true);
            originalLayout.setClickable(true);
            originalText.setTextColor(getResources().getColor(ResourceColors.navigationbar_common_text_color));
        } else {
            originalText.setTextColor(getResources().getColor(ResourceColors.navigationbar_button_disabled_text_color));
            originalText.setClickable(false);
            originalLayout.setBackgroundDrawable(getResources().getDrawable(ResourceDrawables.compose_photo_original_disable));
            originalLayout.setClickable(false);
        }

        originalText.setText(sendOriginalStr);
    }

    protected void updateOriginalVisibility() {
        if (originalLayout == null || originalText == null) {
            return;
        }

        // Visibility is changed only when it differs from the wanted state.
        if (showSendOriginal) {
            if (originalLayout.getVisibility() != View.VISIBLE) {
                originalLayout.setVisibility(View.VISIBLE);
            }
            if (originalText.getVisibility() != View.VISIBLE) {
                originalText.setVisibility(View.VISIBLE);
            }
            updateOriginalText();
        } else {
            if (originalLayout.getVisibility() == View.VISIBLE) {
                originalLayout.setVisibility(View.GONE);
            }
            if (originalText.getVisibility() == View.VISIBLE) {
                originalText.setVisibility(View.GONE);
            }
        }
    }

    protected void updateSaveButton() {
        if (toolbar != null && ! isSingleSelect()) {
            int size = SelectionManager.getInstance().getSelected().size();
            // The formatted count is appended to the button text; with no selection the plain text
            // returns, and the button's enabled state is left unchanged.
            if (size > 0) {
                String count = String.format(getResources().getString(ResourceStrings.image_preview_album_save_number), size);
                String btnText = nextButtonText + count;
                toolbar.setButtonEnabled(true, PhotoalbumToolbar.ToolbarButton.RIGHT);
                toolbar.setButtonText(btnText, PhotoalbumToolbar.ToolbarButton.RIGHT);
            } else {
                toolbar.setButtonText(nextButtonText, PhotoalbumToolbar.ToolbarButton.RIGHT);
            }
        }
    }

    protected void cancelPick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected synchronized Bitmap getCachedBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The soft map wins: when it holds the path its result is returned, even null, without
        // looking in the strong map.
        if ((softBitmapCache != null) && softBitmapCache.containsKey(path)) {
            SoftReference<Bitmap> soft = softBitmapCache.get(path);
            Bitmap bitmap = soft.get();
            // A cleared or recycled entry is removed, and the null or recycled value is still
            // returned, so callers check isRecycled.
            if (bitmap == null || bitmap.isRecycled()) {
                softBitmapCache.remove(path);
            }
            return bitmap;
        } else if ((bitmapCache != null) && bitmapCache.containsKey(path)) {

            Bitmap bitmap = bitmapCache.get(path);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmapCache.remove(path);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void onBucketChanged() {}

    /**
     * 选择文件夹，最后总是关闭选择窗口closeBucket()。
     * @param index
     * @param forceReload 为true时即使下标未变也重新加载。
     */
    protected void selectBucket(int index, boolean forceReload) {
        // The index must be within the adapter's bucket list or get throws. Traced: from index 0
        // selecting 2 reloads; selecting 0 again without force only closes the list.
        if (forceReload || currentBucketIndex != index) {
            gridAdapter.getItems().clear();
            gridAdapter.notifyDataSetChanged();
            Media.ImageBucket mediaBucket = bucketListAdapter.getBuckets().get(index);
            currentBucket = mediaBucket;
            bucketListAdapter.setSelectedBucketId(mediaBucket.getBucketId());
            // The album is passed as the single parameter of the BUCKET_DATA load.
            loadData(LoadType.BUCKET_DATA, new Object[]{mediaBucket});
            refreshOriginal();
        }
        // The list closes whether or not anything was reloaded.
        closeBucket();

        // 最后更改
        currentBucketIndex = index;
    }

    /**
     * 标志定义。
     */
    public static enum SourceKind {
        /**
         * Each kind names the load type loadAlbums requests for it.
         */
        IMAGE(LoadType.IMAGE_BUCKET),
        VIDEO(LoadType.VIDEO_BUCKET),
        ALL(LoadType.ALL_BUCKET);

        /*package*/LoadType loadType;

        SourceKind(LoadType loadType) {
            this.loadType = loadType;
        }
    }

    /**
     * 是否显示了这个Item。
     * @param position 目标item的position值。
     * @return 显示返回true。
     */
    protected boolean isItemVisibleInList(int position) {
        // List positions count header rows but album positions do not, so the header count is
        // subtracted. With one header and rows 1 to 5 visible, albums 0 to 4 count as visible.
        return position >= listView.getFirstVisiblePosition() - listView.getHeaderViewsCount()
            && position <= listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
    }

    /**
     * 是否显示这个Item。
     * @param position 目标item的position值。
     * @return 显示返回true。
     */
    protected boolean isItemVisibleInGrid(int position) {
        // The grid has no header rows, so its positions compare directly.
        return position >= gridView.getFirstVisiblePosition() && position <= gridView.getLastVisiblePosition();
    }
}
