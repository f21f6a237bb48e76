/*
 * Robolectric tests drive PreAndDownloadImagePagerActivity and its ImageDetailFragment pages
 * through each launch form the activity accepts: a list of ImageItem, plain URL strings, a local
 * media list, or a server folder to list. They check what each page hands Fresco, what gets
 * written under ImageCachePaths, which toasts and media-scan broadcasts follow, and what result
 * the activity returns. The static helpers build the launch intent, fetch the visible page, read
 * its Fresco controller as text, simulate taps and look for scan broadcasts. Tests share the cache
 * directories and Fresco's disk cache, so work left by one test can show up in the next. The
 * @After hook therefore waits for Fresco's threads to go idle, one test clears the file cache
 * first, and downloads that finish on other threads are waited for with the inherited await.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.FileTypeUtils;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.avatar.OssDownloader;
import com.melbeza.steel.photoalbum.avatar.SelectionManager;
import com.melbeza.steel.photoalbum.mode.ImageMode;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;
import com.melbeza.steel.photoalbum.zoomable.ZoomableDraweeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.cache.disk.DiskCacheUtils;

/** Server images come from the stand-in object storage (bucket roadtrain-files). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest extends AppTestCase {
    /**
     * The folder-listing test expects exactly two images under "orders/1001", with U2 on the
     * second page (index 1), so these two URLs match that order.
     */
    static final String U1 = "https://roadtrain-files.oss.shipper.example/orders/1001/1.png";
    static final String U2 = "https://roadtrain-files.oss.shipper.example/orders/1001/2.png";

    /** Fresco's fetches run on its own threads; they end before the next test starts. */
    @After
    public void letFrescoSettle() throws InterruptedException {
        // The loop's update clause sleeps 20 ms on each pass, and quiet counts samples in a row
        // with no busy pipeline thread. The loop ends after 5 quiet samples (about 100 ms), and
        // any busy sample resets the count to 0.
        for (int quiet = 0; quiet < 5; Thread.sleep(20)) {
            // Only RUNNABLE threads with a frame from com.facebook.imagepipeline count as busy.
            // Pipeline threads that are waiting or parked do not keep the loop going.
            boolean busy = Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getState()
                == Thread.State.RUNNABLE && Arrays.stream(t.getValue()).anyMatch(f ->
                f.getClassName().startsWith("com.facebook.imagepipeline")));
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** What the page asks Fresco to show. */
    static String shown(ImageDetailFragment page) {
        // String.valueOf turns a missing controller into "null" rather than throwing. Callers
        // append "," after a URI, so "uri=" + U1 + "," cannot match a controller for a longer URI
        // that starts with U1.
        return String.valueOf(page.imageView.getController());
    }

    static ImageDetailFragment page(PreAndDownloadImagePagerActivity pager) {
        // Asks the adapter for the page at the ViewPager's current position, so after
        // setCurrentItem it returns the page that is now showing.
        return (ImageDetailFragment) pager.adapter.instantiateItem(pager.viewPager, pager.viewPager.getCurrentItem());
    }

    /**
     * The given extras are copied onto an explicit intent for the activity, and setup() runs it
     * through create, start and resume. The controller is returned so tests can drive later
     * lifecycle steps or take the activity with get().
     */
    static ActivityController<PreAndDownloadImagePagerActivity> open(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(PreAndDownloadImagePagerActivity.class,
            new Intent(app, PreAndDownloadImagePagerActivity.class).putExtras(extras)).setup();
    }

    static Intent urls(String... urls) {
        // The URLs keep their given order in the string list extra, and the first one becomes the
        // first page.
        return new Intent().putStringArrayListExtra("iamge_urls", new ArrayList<>(Arrays.asList(urls)));
    }

    /**
     * Sends a down and an up 20 ms apart at (50, 50), timed from downAt so callers control the
     * spacing: two calls 100 ms apart make a double tap. Idling the main looper runs the click and
     * gesture work those events post.
     */
    static void tap(View view, long downAt) {
        view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverImageShowsTheThumbnailThenTheBigOneSavesOnLongPressAndLoadsTheOriginal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a login key first, so the page's requests go out as a signed-in user; the next
        // test does the same.
        AccountHelper.getInstance(app).saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        // A one-byte file under the "small" cache name makes a thumbnail already present. The
        // first thing shown is this file, and only its URI is checked, never its contents.
        File small = new File(ImageCachePaths.cacheDirFile, ImageCachePaths.cacheName(U1, "small"));
        small.getParentFile().mkdirs();
        Files.write(small.toPath(), new byte[]{1});
        PreAndDownloadImagePagerActivity pager = open(new Intent().putParcelableArrayListExtra("list_data",
            new ArrayList<>(Arrays.asList(new PreAndDownloadImagePagerActivity.ImageItem(U1, false, ImageMode.ORIGIN, 0))))).get();
        ImageDetailFragment page = page(pager);
        assertTrue(shown(page).contains("uri=file://" + small));
        File big = new File(ImageCachePaths.cacheDirFile, ImageCachePaths.cacheName(U1, "big"));
        // The big version downloads in the background. Once the controller points at it, its
        // content must be detected as PNG.
        await(() -> shown(page).contains("uri=file://" + big));
        assertEquals("png", FileTypeUtils.getFileType(big));

        page.imageView.performLongClick();
        // Item 0 of the long-press dialog is the save action.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        File saved = new File(ImageCachePaths.saveDir, OssDownloader.toCacheNameWithSuffix(U1, "big") + ".png");
        // A byte-for-byte match with the big cache file shows that saving copies the cached file
        // rather than re-encoding it.
        assertTrue(Arrays.equals(Files.readAllBytes(big.toPath()), Files.readAllBytes(saved.toPath())));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(scanned(saved));

        assertEquals("查看原图(0B)", page.originDownloadButton.getText().toString());
        page.originDownloadButton.performClick();
        // While the original downloads, the button shows the loading text; after the download it
        // is hidden and the page shows the "original" cache file.
        assertEquals(app.getString(R.string.loadding), page.originDownloadButton.getText().toString());
        await(() -> page.originDownloadButton.getVisibility() == View.GONE);
        assertTrue(shown(page).contains(ImageCachePaths.cacheName(U1, "original")));
        assertNotNull(ImageCachePaths.getOriginalFile(U1));
    }

    @Test
    public void failedOriginalDownloadLetsTheUserTryAgain() throws Exception {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        PreAndDownloadImagePagerActivity pager = open(new Intent().putParcelableArrayListExtra("list_data", new ArrayList<>(Arrays.asList(
            new PreAndDownloadImagePagerActivity.ImageItem(U1.replace("1.png", "9.png"), false, ImageMode.ORIGIN, 0))))).get();
        ImageDetailFragment page = page(pager);
        page.originDownloadButton.performClick();
        // After the failure the button becomes clickable again and shows its first label, so the
        // user can retry.
        await(() -> page.originDownloadButton.isClickable());
        assertEquals("查看原图(0B)", page.originDownloadButton.getText().toString());
    }

    @Test
    public void savingALocalImageThatCannotBeReadToastsTheFailure() throws Exception {
        // A folder exists but can't be opened for reading.
        File folder = Files.createTempDirectory("picked").toFile();
        PreAndDownloadImagePagerActivity pager = open(new Intent().putParcelableArrayListExtra("list_data", new ArrayList<>(Arrays.asList(
            new PreAndDownloadImagePagerActivity.ImageItem(folder.getPath(), false, ImageMode.NORMAL, 0))))).get();
        page(pager).imageView.performLongClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    /** The text of the latest toast, the app's own (ToastUtils) or a plain one. */
    public static String toast() {
        // ShadowToast.getLatestToast() gives null if no toast has been shown yet, so call this
        // only after a toast. A toast with its own view is read from R.id.toast_message, any other
        // from the recorded text.
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast()
            : ((TextView) view.findViewById(R.id.toast_message)).getText().toString();
    }

    static boolean scanned(File file) {
        // Scans every broadcast the application has sent, not just the latest one. The intent's
        // data path must equal file.getPath() exactly.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && i.getData().getPath().equals(file.getPath()));
    }

    @Test
    public void urlsAndLocalFilesAreShownDirectlyAndATapClosesUnlessItZooms() throws Exception {
        // A scheme-less "//host/path" URL is shown as its https form, which is exactly U1.
        ImageDetailFragment page = page(open(urls("//roadtrain-files.oss.shipper.example/orders/1001/1.png")).get());
        assertTrue(shown(page).contains("uri=" + U1 + ","));

        File local = new File(ImageCachePaths.cacheDirFile, "local.png");
        Files.write(local.toPath(), new byte[]{1});
        Media.ImageItem item = new Media.ImageItem();
        item.setPath(local.getPath());
        PreAndDownloadImagePagerActivity pager = open(new Intent().putExtra("show_local_img", true)
            .putParcelableArrayListExtra("media_list", new ArrayList<>(Arrays.asList(item)))).get();
        page = page(pager);
        assertTrue(shown(page).contains("uri=file://" + local + ","));

        ZoomableDraweeView image = page.imageView;
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart form a double tap, which zooms. Idling for a second lets any
        // pending single-tap handling run, and the activity must still not be finishing.
        tap(image, now);
        tap(image, now + 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(image.isZoomed());
        assertFalse(pager.isFinishing());
        // A single tap while zoomed closes the activity, once the second of idling has passed.
        tap(image, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void serverListPagesShowTheirPositionAndDownloadTheCurrentImage() throws Exception {
        PreAndDownloadImagePagerActivity pager = open(new Intent().putExtra("param_urls", "orders/1001")).get();
        // The folder is listed from the server in the background, so the titles are checked only
        // after both entries arrive. Changing the page updates the title at once ("1/2" becomes
        // "2/2").
        await(() -> pager.mediaList.size() == 2);
        assertEquals("1/2", pager.titlebar.getTitle());
        pager.viewPager.setCurrentItem(1);
        assertEquals("2/2", pager.titlebar.getTitle());
        ImageDetailFragment page = page(pager);
        assertTrue(shown(page).contains("uri=" + U2 + ","));
        // Download saves the copy already in the disk cache, so the test waits for both the
        // decoded image and the cache entry for U2 before pressing it.
        await(() -> page.imageView.getHierarchy().hasImage()); // decoded and set
        await(() -> DiskCacheUtils.getCachedFile(U2) != null);

        pager.downloadButton.performClick(); // saves the cached copy under its type
        // The copy lands in a folder named from the URL and keeps the URL's last segment, "2.png",
        // with its content type checked.
        File saved = new File(new File(ImageCachePaths.cacheDir, com.melbeza.steel.libutils.utils.FileNameUtils.toFileName(U2)), "2.png");
        assertEquals("png", FileTypeUtils.getFileType(saved));
        assertTrue(scanned(saved));
        assertEquals("保存成功", toast());
    }

    @Test
    public void deleteAsksFirstAndReturnsTheRemovedImages() throws Exception {
        ActivityController<PreAndDownloadImagePagerActivity> controller = open(urls(U1, U2).putExtra("show_right_delete", true));
        PreAndDownloadImagePagerActivity pager = controller.get();
        assertEquals("删除", pager.titlebar.getRightTextView().getText().toString());
        pager.titlebar.getRightTextView().performClick();
        // Pressing positive_tv confirms the delete. U1 is removed, leaving one page ("1/1") that
        // shows U2.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv).performClick();
        assertEquals("1/1", pager.titlebar.getTitle());
        assertTrue(shown(page(pager)).contains("uri=" + U2 + ","));

        // Going back returns RESULT_OK with only the removed items in media_list, here just U1.
        pager.onBackPressed();
        ArrayList<Media.MediaItem> removed = shadowOf(pager).getResultIntent().getParcelableArrayListExtra("media_list");
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals(U1, removed.get(0).getPath());
        assertEquals(1, removed.size());
    }

    @Test
    public void sendAddsTheCurrentImageAndCloses() throws Exception {
        // SelectionManager is a process-wide singleton, so it is emptied first for get(0) to be
        // this test's image.
        SelectionManager.getInstance().clearAll();
        PreAndDownloadImagePagerActivity pager = open(urls(U1).putExtra("show_send_title", true)).get();
        assertEquals("发送", pager.titlebar.getRightTextView().getText().toString());
        pager.titlebar.getRightTextView().performClick();
        assertEquals(U1, SelectionManager.getInstance().getSelected().getItems().get(0).getPath());
        assertTrue(shadowOf(pager).getResultIntent().getBooleanExtra("close_activity", false));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void savingACachedImageCopiesItUnderItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = File.createTempFile("picked", "");
        // These bytes start with the PNG signature (0x89 'P' 'N' 'G'). So a URL ending in
        // avatar_1.jpg is saved as avatar_1.png: the file takes the URL's base name and the
        // extension of its detected type.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picked.toPath(), png);
        String url = "https://roadtrain-avatar.oss.shipper.example/app/avatar_1.jpg";
        // Puts the picked file into the disk cache under the URL, so saving finds it cached and
        // skips downloading.
        DiskCacheUtils.copyCacheFile(url, picked);
        File dir = new File(ImageCachePaths.saveDir, "copies");
        DiskCacheUtils.saveImageToDirectory(app, url, dir);
        File saved = new File(dir, "avatar_1.png");
        assertTrue(Arrays.equals(png, Files.readAllBytes(saved.toPath())));
        assertTrue(scanned(saved));
        assertEquals("保存成功", toast());
    }

    @Test
    public void savingAnImageNotYetCachedDownloadsItAndSavesItAsJpeg() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the file cache forces a download. The result is saved as JPEG even though U1
        // ends in .png, so "1.png" becomes "1.jpg".
        ImagePipelineFactory.getInstance().getMainFileCache().clearAll(); // earlier tests showed U1
        File dir = new File(ImageCachePaths.saveDir, "downloads");
        DiskCacheUtils.saveImageToDirectory(app, U1, dir);
        File saved = new File(dir, "1.jpg");
        assertEquals("jpg", FileTypeUtils.getFileType(saved));
        assertTrue(scanned(saved));
        assertEquals("保存成功", toast());
    }

    @Test
    public void savingAnImageWhoseUrlDoesNotParseFailsWithoutACrash() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Any throwable that reaches a thread's default handler during the save is recorded. None
        // may appear, and the failure toast must be the latest.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        DiskCacheUtils.saveImage(RuntimeEnvironment.getApplication(), "", new File(ImageCachePaths.saveDir, "a.png"));
        assertNull(crash.get());
        assertEquals("保存失败", toast());
    }

    @Test
    public void lowMemoryInTheBackgroundClearsTheImageCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        DiskCacheUtils.copyCacheFile(U1, picked);
        // An activity that is resumed keeps the app in the foreground, so the first onLowMemory
        // must leave the cached file alone. The 200 ms sleep gives an asynchronous clear time to
        // show up if one had started.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        app.onLowMemory();
        Thread.sleep(200);
        assertNotNull(DiskCacheUtils.getCachedFile(U1));
        // After pause and stop the app counts as in the background, and the next onLowMemory
        // clears the cached file.
        screen.pause().stop();
        app.onLowMemory();
        await(() -> DiskCacheUtils.getCachedFile(U1) == null);
    }
}
