/*
 * Launches the system camera to take a photo or record a video into a content URI it creates under
 * CACHE_DIR. After a photo it sends the saved file to a crop screen. requestCameraPermission asks
 * for the CAMERA permission on API 23 and up, then calls launchCamera either directly or through
 * CameraPermissionCallback. launchCamera stores the output URI in imageUri and the capture mode in
 * currentMode, and onActivityResult reads both later, so the result must reach the same shared
 * instance. A successful photo becomes a one-item ImageItem list in buildMediaList, and that
 * item's path goes to the crop intent; a successful crop finishes the activity.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.melbeza.steel.libutils.utils.ActivityTransitionUtils;
import com.melbeza.steel.libutils.utils.FileUtils;
import com.melbeza.steel.libutils.utils.PermissionManager;
import com.melbeza.steel.photoalbum.avatar.Media.ImageItem;
import com.melbeza.steel.photoalbum.mode.ImageMode;
import com.melbeza.steel.photoalbum.util.GifDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraHelper {

    /**
     * Shared cache folder on external storage. createOutputUri writes new camera files here and
     * buildMediaList looks them up here by name, so both depend on this one value.
     */
    public static final String CACHE_DIR =
            Environment.getExternalStorageDirectory().toString() + "/melbeza/roadtrain/cache/melbeza/";
    private static CameraHelper instance;
    /**
     * Replaced by every launchCamera call and read by buildMediaList after the camera returns; it
     * is null when storage was not mounted at launch time.
     */
    public Uri imageUri;
    private final int MODE_DEFAULT = 0;
    private final int MODE_PHOTO = 1;
    private final int MODE_VIDEO = 2;
    /**
     * Set by launchCamera; onActivityResult skips the crop step while it is MODE_VIDEO.
     */
    private int currentMode = MODE_PHOTO;

    /**
     * Returns null when external storage is not mounted. Otherwise it creates a file named
     * "<currentTimeMillis>_melbeza.jpg" in CACHE_DIR and wraps it in a FileProvider content URI, so
     * another app can write to it. The authority must match a provider declared in the manifest.
     */
    private Uri createOutputUri(Context context) {
        Uri outputUri = null;
        if (FileUtils.isExternalStorageMounted()) {
            // The millisecond timestamp goes before a fixed suffix, so shots taken at different
            // moments get different file names.
            String filePath = CACHE_DIR + System.currentTimeMillis() + "_melbeza.jpg";
            FileUtils.ensureFile(filePath);
            File file = new File(filePath);
            outputUri = FileProvider.getUriForFile(context, "com.melbeza.roadtrain.fileprovider", file);
        } else {
            outputUri = null;
        }
        return outputUri;
    }

    /**
     * Lazy creation under a class lock, so concurrent first calls still get one instance, whose
     * imageUri and currentMode carry over from the launch to the result.
     */
    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    private List<ImageItem> buildMediaList() {
        ImageItem imageItem = new ImageItem();
        List<ImageItem> mediaList = new ArrayList<>();
        try {
            // The content URI's last path segment is used as the file name inside CACHE_DIR, so
            // the FileProvider path has to end with the same name that createOutputUri created.
            String segment = imageUri.getLastPathSegment();
            File fromPath = new File(CACHE_DIR + segment);
            FileUtils.mkdirsIfAbsent(fromPath);
            imageItem.setPath(fromPath.getAbsolutePath());
            // Only the file's first bytes are checked; a non-GIF item keeps whatever mode
            // ImageItem has by default.
            if (GifDetector.isGif(fromPath.getAbsolutePath())) {
                imageItem.setGif(true);
                imageItem.setMode(ImageMode.GIF);
            }
            mediaList.add(imageItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaList;
    }

    public void launchCamera(Activity activity, int requestCode) {
        imageUri = createOutputUri(activity);
        // Any request code other than MODE_VIDEO (2) is treated as a photo request.
        currentMode = requestCode == MODE_VIDEO ? MODE_VIDEO : MODE_PHOTO;
        Intent intent;
        if (requestCode == MODE_VIDEO) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // MediaStore reads this limit in seconds, so recording stops after one minute.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            // Each activity that can handle the capture intent gets read and write access to
            // imageUri, because the camera app writes into a content URI that belongs to this app.
            List<ResolveInfo> ris = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : ris) {
                activity.grantUriPermission(
                        ri.activityInfo.packageName,
                        imageUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
            }
            // onActivityResult matches this request code to run the crop step.
            activity.startActivityForResult(intent, 8209);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCrop(Activity activity, List<ImageItem> mediaList) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("roadtrain56://piccrop"));
        // Only the first item's path is sent; a null or empty list starts no activity.
        if (mediaList != null && mediaList.size() > 0) {
            intent.putExtra("media_request_data", mediaList.get(0).getPath());
            // onActivityResult matches this request code to finish the caller after cropping.
            activity.startActivityForResult(intent, 8210);
        }
    }

    /**
     * Always returns false, even for codes it handles. A successful photo opens the crop screen (a
     * recorded video does not), and a successful crop finishes the calling activity.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 8209:
                if (resultCode == Activity.RESULT_OK && currentMode != MODE_VIDEO) {
                    List<ImageItem> mediaList = buildMediaList();
                    openCrop(activity, mediaList);
                    ActivityTransitionUtils.applyRightTransition(activity);
                }
                return false;
            case 8210:
                if (resultCode == Activity.RESULT_OK && activity != null) {
                    activity.finish();
                }
                return false;
            default:
                break;
        }
        return false;
    }

    public void requestCameraPermission(Activity activity, int requestCode) {
        // Below API 23 permissions are granted at install time, so the camera opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = PermissionManager.getInstance()
                    .hasPermission(activity, Manifest.permission.CAMERA);
            if (!granted) {
                // The callback carries this helper, the activity and the request code, so
                // launchCamera can run with the same arguments once the user grants.
                PermissionManager.getInstance().requestPermission(
                        activity, Manifest.permission.CAMERA,
                        new CameraPermissionCallback(this, activity, requestCode));
                // Returning here means the camera starts only from the permission callback.
                return;
            }
        }
        launchCamera(activity, requestCode);
    }

}
