/*
 * Drives ScanQRCodeActivity under Robolectric through three inputs: a camera preview frame, the
 * camera-permission rationale followed by a denial, and an image picked from the album. Each test
 * builds the activity with setup() and then feeds it input the way the system would. createSurface
 * fires the preview SurfaceView's holder callbacks, invokePreviewCallback hands the camera a raw
 * frame, and pickFromAlbum writes a PNG to the cache directory and returns its file Uri as the
 * pick result. Outcomes are read back from shadows: started intents, toasts, dialogs, media
 * players and the vibrator.
 */
package com.melbeza.roadtrain.common.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melbeza.host.ShadowMediaImages;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.common.web.WebViewActivity;
import com.melbeza.steel.libutils.view.Titlebar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NATIVE graphics mode makes Bitmap.setPixel and compress work on real pixels, which the album
 * test needs to produce a PNG the decoder can read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class ScanQRCodeActivityTest extends AppTestCase {

    @Test
    public void cameraCodeBeepsVibratesAndOpensWebLinkInTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA up front keeps this test off the rationale path that the second test
        // covers.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer source is reported as 60000 ms long with no preparation delay, so the
        // beep can reach STARTED. The create listener collects each player's shadow for the last
        // assertions.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ScanQRCodeActivity activity = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        // Firing surfaceCreated lets the activity open its camera before the frame is fed to it.
        createSurface(activity);

        // The back camera's 640x480 landscape frame (NV21) shows the code in the scan frame.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
        BitMatrix code = new QRCodeWriter().encode("https://www.roadapp.example/a?b=1", BarcodeFormat.QR_CODE, 200, 200);
        // An NV21 frame is a full-size luma plane (640*480 = 307200 bytes) followed by half as
        // many interleaved chroma bytes, 460800 in all. Filling with 128 leaves the chroma
        // neutral, and the loop below overwrites every luma byte.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 200x200 code covers x 220..419 and y 140..339, centred because (640-200)/2 =
                // 220 and (480-200)/2 = 140. A dark module gets luma 10 and everything else 240.
                boolean dark = x >= 220 && x < 420 && y >= 140 && y < 340 && code.get(x - 220, y - 140);
                frame[y * 640 + x] = (byte) (dark ? 10 : 240);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivity() != null);

        Intent browser = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.roadapp.example/a?b=1", browser.getStringExtra("url"));
        // A web link goes to WebViewActivity as its url extra and the scanner finishes.
        // players.get(0) is the beep player, and the vibrator records a 200 ms pulse.
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void cameraPermissionRationaleThenDenialShowsTheMessage() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // With the rationale flag set, the activity shows an explanation dialog. As the null check
        // below proves, it does not request the permission until the positive button is clicked.
        ScanQRCodeActivity activity = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        createSurface(activity);

        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_camera_rationale), shadowOf(rationale).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // Answering the request with DENIED must show the permissions_not_granted text in the
        // custom toast layout, whose message view is toast_message.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.permissions_not_granted), R.id.toast_message));
    }

    @Test
    public void albumImageIsDecodedAndOtherTextShownUnderPrompt() throws Exception {
        ScanQRCodeActivity activity = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // An image without a code: the failure message, and the preview comes back.
        pickFromAlbum(activity, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // The preview turning visible again is the signal that the failed decode has been handled.
        await(() -> preview.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.scan_qrcode_failure), R.id.toast_message));

        // This text is not a web link, so the scanner starts UnidentifiedQRCodeActivity and,
        // unlike the camera case, stays open.
        BitMatrix code = new QRCodeWriter().encode("ROADTRAIN-42", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Each matrix cell becomes one pixel, opaque black when set and opaque white
                // otherwise. This gives a 240x240 image with QRCodeWriter's quiet margin already
                // included.
                image.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        pickFromAlbum(activity, image);
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent prompt = shadow.getNextStartedActivity();
        assertFalse(activity.isFinishing());

        // The started intent is replayed into a real UnidentifiedQRCodeActivity to check that it
        // shows the text under the prompt title.
        Activity shown = Robolectric.buildActivity(UnidentifiedQRCodeActivity.class, prompt).setup().get();
        assertEquals("ROADTRAIN-42", ((TextView) shown.findViewById(R.id.value)).getText().toString());
        assertEquals(shown.getString(R.string.prompt), ((Titlebar) shown.findViewById(R.id.title_bar)).getTitle());
    }

    /**
     * Calls surfaceCreated on each callback registered on the preview's fake holder. The list is
     * copied first so that a callback which changes the registrations cannot disturb the loop.
     */
    private static void createSurface(Activity activity) {
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /**
     * Writes the bitmap as a quality-100 PNG in the activity's cache directory and clicks the
     * title bar's right text, which must start an ACTION_PICK intent. That intent is then answered
     * with RESULT_OK and the file's Uri, as a gallery would.
     */
    private static void pickFromAlbum(ScanQRCodeActivity activity, Bitmap image) throws Exception {
        File file = File.createTempFile("album", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.title_right_text).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

}
