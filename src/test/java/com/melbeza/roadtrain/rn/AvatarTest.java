/*
 * Drives the avatar flow the JS side sets up: UploadHelper is configured with a page, the current
 * avatar URL and an AvatarUploadCallback wrapping a recording promise. showOverlay opens a bottom
 * sheet whose buttons either start the photo album or save the current avatar to
 * ImageCachePaths.saveDir. uploadFile uploads a cropped file, sets it on the server profile,
 * caches it and resolves the promise with the new URL; failures reject it and toast "上传失败". Upload
 * work finishes asynchronously, so the tests poll the promise with await.
 */
package com.melbeza.roadtrain.rn;

import static com.melbeza.steel.photoalbum.iamgedetail.ImageViewerTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.FileTypeUtils;
import com.melbeza.steel.photoalbum.PhotoAlbumActivity;
import com.melbeza.steel.photoalbum.avatar.UploadHelper;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.cache.disk.DiskCacheUtils;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The avatar as the JS handleAvatarRightClick sets it up: the RN page, its avatar URL and promise. */
public class AvatarTest extends AppTestCase {
    /**
     * Eight bytes written as file content; the tests compare them byte for byte after saving,
     * uploading, downloading and caching.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};

    /**
     * Records what native code hands back to JS, so a test can poll value or error with await.
     */
    static class JsPromise implements Promise {
        Object value;
        Throwable error;

        public void resolve(Object value) {
            this.value = value;
        }

        public void reject(String code, Throwable throwable) {
            // Only the throwable is kept; the code argument is dropped.
            error = throwable;
        }
    }

    /**
     * UploadHelper is a singleton, so every call reconfigures the same shared instance, and each
     * test must set all three parts before using it.
     */
    private static UploadHelper helper(Activity page, String avatarUrl, Promise promise) {
        Application app = RuntimeEnvironment.getApplication();
        UploadHelper helper = UploadHelper.getInstance();
        helper.setActivity(page);
        helper.setOssPath(avatarUrl);
        // A fresh ReactApplicationContext is made per call, so events sent through the callback do
        // not mix between tests.
        helper.setCallback(new AvatarUploadCallback(promise, new ReactApplicationContext(app)));
        return helper;
    }

    /**
     * showOverlay is expected to show its dialog at once, so the latest dialog is the sheet just
     * opened; "10001" is passed as the second argument every time.
     */
    private static Dialog sheet(UploadHelper helper, boolean triggerPhoto) {
        helper.showOverlay(triggerPhoto, "10001");
        return ShadowDialog.getLatestDialog();
    }

    private static byte[] get(Request request) throws Exception {
        // Runs the request synchronously and returns the whole response body.
        return new OkHttpClient().newCall(request).execute().body().bytes();
    }

    @Test
    public void sheetOpensTheAlbumOrSavesTheAvatar() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UploadHelper helper = helper(page, "", new JsPromise());
        // With triggerPhoto false the "change header" button is hidden, leaving only the save
        // button.
        assertEquals(View.GONE, sheet(helper, false).findViewById(R.id.change_header).getVisibility());
        Dialog sheet = sheet(helper, true);
        sheet.findViewById(R.id.change_header).performClick();
        // Clicking the button must dismiss the sheet before it starts the album.
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        // The album is started for result with request code 8214 and a limit of one photo, so the
        // result reaches the page that owns the helper.
        assertEquals(8214, album.requestCode);
        assertEquals(PhotoAlbumActivity.class.getName(),
            page.getPackageManager().resolveActivity(album.intent, 0).activityInfo.name);
        assertEquals(1, album.intent.getIntExtra("photo_select_number", 0));

        // No avatar yet: the default picture, as a JPEG.
        sheet(helper, true).findViewById(R.id.save_header).performClick();
        // FileTypeUtils inspects the file itself, so this checks the written content really is a
        // JPEG and not only the name.
        assertEquals("jpg", FileTypeUtils.getFileType(new File(ImageCachePaths.saveDir, "avatar.jpg")));

        // The current avatar, from the image cache.
        String url = "https://roadtrain-avatar.oss.shipper.example/app/avatar_0.png";
        File cached = File.createTempFile("avatar", "");
        Files.write(cached.toPath(), PNG);
        // Placing the file in the disk cache under the avatar URL is what lets save find it
        // without any network call.
        DiskCacheUtils.copyCacheFile(url, cached);
        helper.setOssPath(url);
        sheet(helper, true).findViewById(R.id.save_header).performClick();
        // The saved file takes the ".png" extension of the URL and holds the cached bytes
        // unchanged.
        assertArrayEquals(PNG, Files.readAllBytes(new File(ImageCachePaths.saveDir, "avatar.png").toPath()));
    }

    @Test
    public void croppedAvatarIsUploadedSetOnTheServerCachedAndHandedToJs() throws Exception {
        // Uploading needs a saved login key; the same key is posted below to read the profile
        // back.
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        File cropped = File.createTempFile("crop", ".jpg");
        Files.write(cropped.toPath(), PNG);
        JsPromise promise = new JsPromise();
        helper(Robolectric.buildActivity(Activity.class).setup().get(), "", promise).uploadFile(cropped);
        // uploadFile returns before the upload finishes; the test waits until the callback
        // resolves the promise.
        await(() -> promise.value != null);

        String url = ((ReadableMap) promise.value).getString("avatarUrl");
        // The resolved map carries the new URL under "avatarUrl", and it must sit under the avatar
        // bucket's "app/avatar_" prefix.
        assertTrue(url, url.startsWith("https://roadtrain-avatar.oss.shipper.example/app/avatar_"));
        assertArrayEquals(PNG, get(new Request.Builder().url(url).build()));
        String profile = new String(get(new Request.Builder().url("https://56.shipper.example/app/getProfile.jsonp")
            .post(new FormBody.Builder().add("loginKey", "7814bace7aaf9f445b585a68428fdc39").build()).build()), "UTF-8");
        // The new URL must also have been written to the server profile, not only handed to JS.
        assertTrue(profile, profile.contains("\"avatarUrl\":\"" + url + "\""));
        // The uploaded file is cached under its new URL, so later screens can show it without
        // downloading it.
        assertArrayEquals(PNG, Files.readAllBytes(DiskCacheUtils.getCachedFile(url).toPath()));
        assertEquals("上传成功", toast());
    }

    @Test
    public void failedUploadToastsAndRejectsThePromise() throws Exception {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        // A folder passes the crop's checks (it exists and has a size) but can't be read and sent.
        File folder = Files.createTempDirectory("crop").toFile();
        new File(folder, "entry").createNewFile();
        JsPromise promise = new JsPromise();
        // The old avatar URL is set so the rejection can carry it back to JS.
        helper(Robolectric.buildActivity(Activity.class).setup().get(), "https://roadtrain-avatar.oss.shipper.example/app/old.png", promise).uploadFile(folder);
        await(() -> promise.error != null);
        // On failure the promise is rejected with an error whose message is the avatar URL that
        // was already set.
        assertEquals("https://roadtrain-avatar.oss.shipper.example/app/old.png", promise.error.getMessage());
        assertEquals("上传失败", toast());
    }

    @Test
    public void emptyCropToastsAndRejectsThePromise() throws Exception {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey("7814bace7aaf9f445b585a68428fdc39");
        JsPromise promise = new JsPromise();
        // A freshly created temp file has zero bytes; the upload must reject it with the same
        // toast as a failed send.
        helper(Robolectric.buildActivity(Activity.class).setup().get(), "", promise).uploadFile(File.createTempFile("crop", ".jpg"));
        await(() -> promise.error != null);
        assertEquals("上传失败", toast());
    }
}
