/*
 * Disk-side helpers around Fresco's file caches. They find the cache directory and the cached file
 * for a URL, put a local file into the cache, and save an image to a user path. saveImage copies
 * the cached encoded file when there is one. Only when there is none does it download through
 * downloadBitmap and BitmapDownloader and re-encode the image as JPEG in writeBitmap. Both save
 * paths announce the new file to the media scanner and report the outcome with a toast.
 */
package app.cache.disk;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import app.cache.error.CacheNullException;

import com.melbeza.steel.libutils.utils.FileTypeUtils;
import com.melbeza.steel.libutils.utils.FileUtils;
import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.libutils.utils.UrlUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCacheUtils {

    /**
     * getBlockSizeLong and getAvailableBlocksLong need API 18, which the annotation marks. The
     * method returns -1 when there is no external storage directory. Example: 25,600 free blocks
     * of 4,096 bytes = 104,857,600 bytes, divided by 1024 twice = 100 MB.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableExternalStorageMb() {
        File extDir = Environment.getExternalStorageDirectory();
        if (extDir == null || !extDir.exists() ||
                !extDir.isDirectory()) {
            return -1L;
        }
        StatFs statFs = new StatFs(extDir.getPath());
        final long blockSize = statFs.getBlockSizeLong();
        return (statFs.getAvailableBlocksLong() * blockSize) / 1024L / 1024L;
    }

    /**
     * 按Fresco的方式 获取当前的磁盘缓存目录
     */
    public static File getCacheDirectory(Context context) {
        if (null == context) {
            throw new CacheNullException("context can not be null");
        }
        context = context instanceof Application ? context : context.getApplicationContext();
        File storageRoot;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // External cache is used only with more than 100 MB free. Exactly 100 MB, or -1 from a
            // missing directory, falls back to the internal getCacheDir.
            if (getAvailableExternalStorageMb() > 100L)
                storageRoot = context.getExternalCacheDir();
            else {
                storageRoot = context.getCacheDir();
            }
        } else {
            storageRoot = context.getCacheDir();
        }
        return storageRoot;
    }

    public static File getCachedFile(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        // The key is built the same way as in copyCacheFile, so files written there are found
        // here.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        FileCache diskCache;
        // The main cache is checked before the small-image cache, and a key found in neither gives
        // null.
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            diskCache = ImagePipelineFactory.getInstance().getMainFileCache();
        } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
            diskCache = ImagePipelineFactory.getInstance().getSmallImageFileCache();
        } else {
            return null;
        }
        // Casting to FileBinaryResource gives access to getFile(), the path of the cached bytes on
        // disk.
        FileBinaryResource resource = (FileBinaryResource) diskCache.getResource(cacheKey);
        return resource.getFile();
    }

    public static void saveImage(Context context, String url, File path) {
        if (path == null)
            return;
        final File photoFile = getCachedFile(url);
        // An empty cached file counts as missing, so the image is downloaded rather than copying
        // zero bytes.
        if (photoFile == null || !photoFile.exists() || photoFile.length() == 0) { //如果没有缓存,重新下载并保存
            // The URL is normalized only for the download; the cache lookup above used it as
            // given.
            url = UrlUtils.normalizeUrl(url);
            Bitmap bmp = downloadBitmap(url);
            if (bmp != null) {
                writeBitmap(bmp, path, context);
            } else {
                ToastUtils.showText(context, "保存失败", Toast.LENGTH_SHORT);
            }
        } else {//如果缓存存在，直接复制并保存

            try {
                String filePath = path.getAbsolutePath();
                int dotIndex = filePath.lastIndexOf(".");
                // The path's extension is replaced with the type found in the cached bytes. For
                // example, if that type is gif, "/pics/a.jpg" becomes "/pics/a.gif", and a path
                // with no dot just gets the extension appended.
                String savePath = filePath.substring(0, dotIndex < 0 ? filePath.length() : dotIndex)
                        + "." + FileTypeUtils.getFileType(photoFile);
                File file = new File(savePath);
                FileUtils.ensureFile(file);
                try {
                    FileUtils.copyFile(photoFile, file);
                    // The media scanner broadcast lets gallery apps index the new file.
                    Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    scan.setData(contentUri);
                    context.sendBroadcast(scan);
                    ToastUtils.showText(context, "保存成功", Toast.LENGTH_SHORT);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showText(context, "保存失败", Toast.LENGTH_SHORT);
                }

            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showText(context, "保存失败", Toast.LENGTH_SHORT);
            }
        }

    }

    public static void writeBitmap(Bitmap bmp, File path, Context context) {
        try {
            String filePath = path.getAbsolutePath();
            int dotIndex = filePath.lastIndexOf(".");
            // Swaps the extension for the JPEG's, e.g. "/pics/a.png" → "/pics/a.jpg".
            String savePath = filePath.substring(0, dotIndex < 0 ? filePath.length() : dotIndex) + ".jpg";
            File file = new File(savePath);
            FileUtils.ensureFile(file);
            FileOutputStream stream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(stream);
            try {
                // Quality 100 is the highest JPEG setting; the decoded pixels are re-encoded
                // rather than the downloaded bytes being kept.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }


            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            scan.setData(contentUri);
            context.sendBroadcast(scan);

            ToastUtils.showText(context, "保存成功", Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(context, "保存失败", Toast.LENGTH_SHORT);
        }
    }

    //把本地文件写入磁盘缓存
    public static void copyCacheFile(String url, File path) {
        // A missing or empty source file is skipped and the cache is left unchanged.
        if (path == null || !path.exists() || !(path.length() > 0))
            return;
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);

        try {
            // Only the main cache receives the file, and getCachedFile still finds it because it
            // checks the main cache first.
            ImagePipelineFactory.getInstance().getMainFileCache().insert(cacheKey, new FileStreamSource(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * BitmapDownloader writes this field on its own thread, and downloadBitmap reads it after
     * join(), which makes the write visible to the waiting thread.
     */
    static Bitmap downloadedBitmap;

    /**
     * Downloads on its own thread (no network on the main thread) and waits for it.
     */
    private static Bitmap downloadBitmap(final String url) {
        // Resetting first means a failed or malformed download returns null instead of an earlier
        // bitmap.
        downloadedBitmap = null;
        Thread downloader = new Thread(new BitmapDownloader(url));
        downloader.start();
        try {
            downloader.join();
        } catch (InterruptedException e) {
            // On interruption the flag is restored, and whatever the field holds, possibly null,
            // is returned without waiting further.
            Thread.currentThread().interrupt();
        }
        return downloadedBitmap;
    }


    public static void saveImageToDirectory(Context context, String url, File dirFile) {
        if (dirFile == null)
            return;
        // A missing directory is created, and an existing plain file with that name is rejected
        // with a RuntimeException.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else if (!dirFile.isDirectory()) {
            throw new RuntimeException(dirFile + "is not a directory,you should call copyCacheFile(String url,File path)");
        }
        // The file name comes from the URL, and saveImage may still change its extension.
        String picName = FileUtils.getFileName(url);

        File path = new File(dirFile, picName);
        saveImage(context, url, path);

    }



}
