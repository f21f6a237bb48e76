/*
 * Runs the photo album end to end. It covers PhotoAlbumActivity's grid of media-store images,
 * switching buckets, single and multiple selection through the ImageSelectPagerActivity preview,
 * the send-original size label, the camera cell, and PicCropActivity saving a square crop and
 * uploading it. putImage writes real PNG files and media-store rows shaped as a scanner would
 * leave them. openAlbum starts the album through its link, and settle waits for background loads
 * to finish. SelectionManager is a shared singleton, so its selected and preview lists carry state
 * between the album and the preview within a test.
 */
package com.melbeza.steel.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.photoalbum.avatar.CameraHelper;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;
import com.melbeza.steel.photoalbum.avatar.UploadHelper;
import com.melbeza.steel.photoalbum.iamgedetail.ImageSelectPagerActivity;
import com.melbeza.steel.photoalbum.iamgedetail.ImageViewerTest;
import com.melbeza.steel.photoalbum.view.PhotoAlbumItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Real pixels: the crop's output is checked, and a missing file decodes to nothing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAlbumTest extends AppTestCase {

    /**
     * Puts a PNG into the host's media store and fills in what a device's media scanner would:
     * the album (bucket) of its folder and when it was added.
     */
    static File putImage(String folder, String name, int width, int height, long added) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // The inserted row's DATA column holds the path the host media store assigned, and the PNG
        // is then written at that path.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        // An image of the given size with all pixels zero, which is enough for its width and
        // height to be read back.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues scanned = new ContentValues();
        // Bucket id is the hash of the parent folder path and the bucket name is that folder's own
        // name, so images in one folder share an album. DATE_ADDED sets newest-first order in the
        // grid.
        scanned.put(MediaStore.MediaColumns.BUCKET_ID, file.getParent().hashCode());
        scanned.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        scanned.put(MediaStore.MediaColumns.DATE_ADDED, added);
        resolver.update(uri, scanned, null, null);
        return file;
    }

    /** Lets the album's background loads finish and hand their results to the main thread. */
    static void settle() throws Exception {
        // Thirty rounds of a 20 ms sleep followed by a main-looper idle, about 600 ms in all. This
        // gives background threads time to post results and the main thread a chance to run them;
        // a slower load would fail the assertions that follow.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent view(String uri) {
        // The link is resolved through the package manager and the result is pinned as the
        // explicit component. A test can then both check which activity a link maps to and start
        // it directly. An unmatched link makes resolveActivity return null, and this line throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
            .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    static PhotoAlbumActivity openAlbum(Intent intent) throws Exception {
        // putExtras copies the caller's extras onto the link intent, so options arrive as they
        // would from a real caller.
        Intent start = view("roadtrain56://photoalbum").putExtras(intent);
        assertEquals(PhotoAlbumActivity.class.getName(), start.getComponent().getClassName());
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, start).setup().get();
        settle();
        return album;
    }

    static String toolbarText(BaseAlbumActivity album, int buttonId) {
        // Each toolbar button is a ViewGroup whose first child is the label TextView.
        return ((TextView) ((ViewGroup) album.toolbar.findViewById(buttonId)).getChildAt(0)).getText().toString();
    }

    @Test
    public void albumShowsTheBucketImagesAndSwitchesBucketFromTheTitleList() throws Exception {
        putImage("Pictures/Shots", "s1.png", 40, 30, 100);
        File c1 = putImage("DCIM/Camera", "c1.png", 40, 30, 300);
        putImage("DCIM/Camera", "c2.png", 30, 40, 200);
        PhotoAlbumActivity album = openAlbum(new Intent());

        // "All images" first, newest first, behind three spacer cells and the camera cell.
        assertEquals("所有图片(3)", album.titleText.getText().toString());
        // Seven cells: spacers at 0 to 2, the camera cell at 3, then the three images. c1 was
        // added at 300 and is the newest, so it sits at cell 4 with its width of 40.
        assertEquals(7, album.gridAdapter.getCount());
        assertEquals(0, album.gridAdapter.getItemViewType(3));
        assertEquals(c1.getAbsolutePath(), album.gridAdapter.getItem(4).getPath());
        assertEquals(40, album.gridAdapter.getItem(4).getWidth());

        album.titleLayout.performClick();
        assertFalse(album.isBucketClosed());
        assertEquals(View.VISIBLE, album.bucketLayout.getVisibility());
        // The camera album is moved to the third row.
        View row = album.bucketListAdapter.getView(2, null, album.listView);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.photo_album_listview_item_name)).getText());
        assertEquals("2张", ((TextView) row.findViewById(R.id.photo_album_listview_item_count)).getText());
        // Listing the rows starts thumbnail loads; after settling, the first camera image is in
        // the bitmap cache.
        settle();
        assertNotNull(album.getCachedBitmap(c1.getAbsolutePath()));

        // Position and id 2 pick the camera row, which closes the list and retitles the album with
        // that bucket's count.
        album.listView.performItemClick(row, 2, 2);
        settle();
        assertTrue(album.isBucketClosed());
        assertEquals("Camera(2)", album.titleText.getText().toString());
        assertEquals(2, album.gridAdapter.getItems().size());
    }

    @Test
    public void emptyAlbumShowsTheEmptyTexts() throws Exception {
        // With no images inserted, the empty texts show and the title cannot be clicked, because
        // there is no bucket to switch to.
        PhotoAlbumActivity album = openAlbum(new Intent());

        assertEquals(View.VISIBLE, album.emptyLayout.getVisibility());
        assertEquals("没有照片", album.emptyText.getText().toString());
        assertEquals("拍摄的照片会显示在这里", album.emptySubText.getText().toString());
        assertEquals("相册", album.titleText.getText().toString());
        assertFalse(album.titleLayout.isClickable());
    }

    /** The host's media store keeps no video thumbnails, so the grid is given its video here. */
    @Test
    public void videosAreCellsOfTheGrid() {
        Media.VideoItem video = new Media.VideoItem();
        video.setPath("/sdcard/DCIM/v.mp4");
        PhotoAlbumAdapter grid = new PhotoAlbumAdapter(RuntimeEnvironment.getApplication());
        grid.setItems(new ArrayList<>(Arrays.<Media.MediaItem>asList(video)));
        // With only the video in the list, position 3 must still yield a PhotoAlbumItemView cell.
        assertTrue(grid.getView(3, null, null) instanceof PhotoAlbumItemView);
    }

    @Test
    public void albumListWithoutBucketsHasNoRows() {
        AlbumListAdapter list = new AlbumListAdapter(RuntimeEnvironment.getApplication(), null);
        // A null bucket list counts as no rows.
        list.setBuckets(null);
        assertEquals(0, list.getCount());
    }

    @Test
    public void singleSelectReturnsThePickOrOpensTheCrop() throws Exception {
        File s1 = putImage("Pictures", "s1.png", 40, 30, 100);
        File s2 = putImage("Pictures", "s2.png", 40, 30, 200);

        // operation_type 2 makes a tap return the pick. s2 (added at 200) is newer and sits at
        // cell 4, so cell 5 is s1.
        PhotoAlbumActivity picker = openAlbum(new Intent().putExtra("operation_type", 2));
        picker.gridView.performItemClick(null, 5, 5);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The pick is read back from the shared SelectionManager.
        assertEquals(s1.getAbsolutePath(), SelectionManager.getInstance().getSelected().getImageItems().get(0).getPath());

        PhotoAlbumActivity album = openAlbum(new Intent());
        // Without operation_type, tapping cell 4 (s2, the newest) starts the crop for that path
        // with the expected request code.
        album.gridView.performItemClick(null, 4, 4);
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(8210, crop.requestCode);
        // The crop intent carries a link, which view maps to PicCropActivity.
        assertEquals(PicCropActivity.class.getName(), view(crop.intent.getDataString()).getComponent().getClassName());
        assertEquals(s2.getAbsolutePath(), crop.intent.getStringExtra("media_request_data"));
    }

    @Test
    public void multiSelectPreviewsSelectsUpToTheLimitAndReturnsTheSelection() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // DATE_ADDED values of 1, 2 and 3 make p3 the newest, at cell 4, with p2 at 5 and p1
            // at 6.
            putImage("Pictures", "p" + i + ".png", 40, 30, i);
        }
        // The origin flag lives on the singleton, so it is reset here because it outlives each
        // activity.
        SelectionManager.getInstance().setOrigin(false);
        PhotoAlbumActivity album = openAlbum(new Intent().putExtra("photo_select_number", 2)
            .putExtra("photo_is_show_send_original", true));
        assertEquals("取消", toolbarText(album, R.id.photoalbum_tool_bar_left_btn));
        assertEquals("下一步", toolbarText(album, R.id.photoalbum_tool_bar_right_btn));

        album.originalLayout.performClick();
        assertTrue(SelectionManager.getInstance().isOrigin());
        // Send-original with nothing selected shows a size of 0.0.
        assertEquals("原图(0.0)", album.originalText.getText().toString());

        // Next with nothing selected keeps the album open.
        album.toolbar.findViewById(R.id.photoalbum_tool_bar_right_btn).performClick();
        assertFalse(album.isFinishing());

        // Tapping cell 5 (p2) opens the preview over all three images, starting at index 1.
        album.gridView.performItemClick(null, 5, 5);
        Intent previewIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectPagerActivity.class.getName(), previewIntent.getComponent().getClassName());
        assertEquals(3, SelectionManager.getInstance().getPreview().size());

        ImageSelectPagerActivity preview = Robolectric.buildActivity(ImageSelectPagerActivity.class, previewIntent)
            .setup().get();
        ViewPager pager = preview.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        View check = preview.findViewById(R.id.title_right_image);
        // Checking index 1 (p2) and then index 0 (p3) reaches the limit of two. The third check,
        // at index 2 (p1), is refused with a toast, and the count stays at 2.
        check.performClick();
        pager.setCurrentItem(0);
        check.performClick();
        pager.setCurrentItem(2);
        // The title shows the 1-based position over the total, so index 2 reads 3/3.
        assertEquals("3/3", ((TextView) preview.findViewById(com.melbeza.roadtrain.R.id.title_text)).getText().toString());
        check.performClick();
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) preview.findViewById(R.id.sum)).getText().toString());
        assertEquals(2, SelectionManager.getInstance().getSelected().size());

        // Back returns state 0, which the album receives without finishing.
        preview.onBackPressed();
        Intent back = shadowOf(preview).getResultIntent();
        assertEquals(0, back.getIntExtra("pre_return_data_state", -1));
        shadowOf(album).receiveResult(previewIntent, Activity.RESULT_OK, back);
        assertFalse(album.isFinishing());
        preview.findViewById(R.id.send).performClick();
        // Send marks the preview's result with close_activity.
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("close_activity", false));

        // Previewing again keeps the selection, which "next" returns.
        album.gridView.performItemClick(null, 4, 4);
        // Next now has two selected images, so it finishes the album with RESULT_OK.
        album.toolbar.findViewById(R.id.photoalbum_tool_bar_right_btn).performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(2, SelectionManager.getInstance().getSelected().size());
    }

    @Test
    public void previewClosedWithoutAnIntentClosesTheAlbum() throws Exception {
        putImage("Pictures", "p.png", 40, 30, 1);
        PhotoAlbumActivity album = openAlbum(new Intent().putExtra("photo_select_number", 2));
        album.gridView.performItemClick(null, 4, 4);
        // A RESULT_OK that carries no data intent finishes the album with RESULT_OK.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
    }

    @Test
    public void originCheckSelectsTheImageOnlyWithinTheLimit() throws Exception {
        for (int i = 1; i <= 2; i++) {
            Media.ImageItem item = new Media.ImageItem();
            item.setPath("/sdcard/p" + i + ".png");
            SelectionManager.getInstance().getPreview().addItem(item);
        }
        ImageSelectPagerActivity preview = Robolectric.buildActivity(ImageSelectPagerActivity.class,
            new Intent().putExtra("select_num_limit", 1)).setup().get();
        // Checking the first image uses up the limit of one, so turning on original for the second
        // must not select it too.
        preview.findViewById(R.id.title_right_image).performClick();
        ((ViewPager) preview.findViewById(R.id.pager)).setCurrentItem(1);
        ((CheckBox) preview.findViewById(R.id.check_origin)).setChecked(true);
        assertEquals(1, SelectionManager.getInstance().getSelected().size());
    }

    @Test
    public void sendOriginalShowsItsSizeWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is switched to one that uses a comma as decimal separator and
        // restored in finally; the label must still read 0.0.
        Locale.setDefault(Locale.GERMANY);
        try {
            SelectionManager.getInstance().setOrigin(false);
            PhotoAlbumActivity album = openAlbum(new Intent().putExtra("photo_select_number", 2)
                .putExtra("photo_is_show_send_original", true));
            album.originalLayout.performClick();
            assertEquals("原图(0.0)", album.originalText.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void cameraCellAsksForTheCameraAndCropsTheCapture() throws Exception {
        putImage("Pictures", "p.png", 40, 30, 1);
        PhotoAlbumActivity album = openAlbum(new Intent());

        // Position 3 is the camera cell, which first asks for the camera permission.
        album.gridView.performItemClick(null, 3, 3);
        assertEquals(Manifest.permission.CAMERA, shadowOf(album).getLastRequestedPermission().requestedPermissions[0]);
        // Granting in the shadow application and then calling the result callback imitates the
        // user allowing the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        album.onRequestPermissionsResult(shadowOf(album).getLastRequestedPermission().requestCode,
            new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.melbeza.roadtrain.fileprovider", output.getAuthority());
        // The output URI's last segment names the file in CameraHelper.CACHE_DIR. A few bytes are
        // written there so the file exists when the capture result arrives.
        File photo = new File(CameraHelper.CACHE_DIR, output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("GIF89a".getBytes());
        }

        // A RESULT_OK from the capture must send that file's path to the crop through the crop
        // link.
        shadowOf(album).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Uri.parse("roadtrain56://piccrop"), crop.intent.getData());
        assertEquals(photo.getAbsolutePath(), crop.intent.getStringExtra("media_request_data"));
    }

    @Test
    public void recordedVideoIsNotSentToTheCrop() throws Exception {
        PhotoAlbumActivity album = openAlbum(new Intent());
        // Argument 2 launches video capture, and a recorded video must start no crop.
        CameraHelper.getInstance().launchCamera(album, 2);
        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());

        shadowOf(album).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(album).getNextStartedActivityForResult());
    }

    @Test
    public void cropSavesTheFramedSquare() throws Exception {
        // A 300 by 200 image, wider than tall, so a square result shows that cropping took place.
        File image = putImage("Pictures", "wide.png", 300, 200, 1);
        PicCropActivity crop = Robolectric.buildActivity(PicCropActivity.class,
            view("roadtrain56://piccrop").putExtra("media_request_data", image.getAbsolutePath())).setup().get();
        // The crop is the avatar sheet's "change": the sheet set up the upload for the signed-in user.
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        UploadHelper.getInstance().setActivity(crop);

        crop.findViewById(R.id.photoalbum_tool_bar_right_btn).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Saved crops end in _crop.jpg. Sorting the names and taking the last picks the latest one
        // by name.
        File[] saved = new File(CameraHelper.CACHE_DIR).listFiles((dir, name) -> name.endsWith("_crop.jpg"));
        Arrays.sort(saved);
        BufferedImage square = ImageIO.read(saved[saved.length - 1]);
        assertEquals(square.getWidth(), square.getHeight());
        // The upload finishes off the click's call stack, so the test waits until a toast has been
        // shown before reading its text.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("上传成功", ImageViewerTest.toast());
    }

    @Test
    public void cropOfAMissingImageToastsAndCloses() throws Exception {
        PicCropActivity crop = Robolectric.buildActivity(PicCropActivity.class,
            view("roadtrain56://piccrop").putExtra("media_request_data", "/sdcard/none.jpg")).setup().get();

        // The path does not exist, so decoding yields nothing. Saving must then show the
        // damaged-image toast and finish.
        crop.findViewById(R.id.photoalbum_tool_bar_right_btn).performClick();
        assertTrue(crop.isFinishing());
        assertEquals("图片已损坏", ImageViewerTest.toast());
    }
}
