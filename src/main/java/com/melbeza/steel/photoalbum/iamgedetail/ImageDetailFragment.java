/*
 * Displays one media item in a zoomable Fresco view and can copy it to the save directory.
 * onCreate restores the item, an optional message item and the two flags from the arguments.
 * onCreateView wires the tap, zoom and click listeners, adds a long-press listener when needSave
 * is set, and prepares the original-download button. onActivityCreated then picks the image
 * source: with justShow, remote paths load directly; otherwise cached gif, original or big files
 * come first, and failing those a cached small preview is shown while a download is requested.
 * Later steps read mediaInfo and views set by earlier ones, so this lifecycle order matters.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.melbeza.steel.libutils.utils.FileTypeUtils;
import com.melbeza.steel.photoalbum.IdRes;
import com.melbeza.steel.photoalbum.LayoutRes;
import com.melbeza.steel.photoalbum.ResourceStrings;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.avatar.OssDownloader;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;
import com.melbeza.steel.photoalbum.mode.ImageMode;
import com.melbeza.steel.photoalbum.zoomable.TapGestureListener;
import com.melbeza.steel.photoalbum.zoomable.ZoomableDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Shows one image in a zoomable view. Its item and flags come from the bundle that newInstance
 * builds, and onCreate reads them back under the same keys.
 */
public class ImageDetailFragment extends Fragment {

    /**
     * The framework recreates fragments through this public no-argument constructor, so all inputs
     * travel in the arguments bundle rather than as constructor parameters.
     */
    public ImageDetailFragment(){
	}

    /**
     * These defaults match the fallbacks in onCreate, so a fragment with no bundle behaves like the
     * one-argument newInstance.
     */
    private boolean needSave =false;
    private boolean justShow = true;
    private boolean unusedFlag = true;

    /**
     * Only "info" is stored here, so onCreate reads needSave as false and justShow as true, and the
     * image is shown straight from its path.
     */
    public static ImageDetailFragment newInstance(Media.MediaItem item){
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", item);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The key names must stay in step with the reads in onCreate, or the flags silently fall back to
     * their defaults.
     */
    public static ImageDetailFragment newInstance(PreAndDownloadImagePagerActivity.ImageItem messageInfo, Media.MediaItem media, boolean needSave,boolean show) {
        ImageDetailFragment fragment = new ImageDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("info", media);
        bundle.putBoolean("isNeedSave", needSave);
        bundle.putBoolean("just_show", show);
        bundle.putParcelable("message_info", messageInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Read in onCreate and null without arguments, yet onActivityCreated and saveImage call
     * getPath on it, so every caller must supply "info".
     */
    Media.MediaItem mediaInfo;
    /**
     * Only the four-argument newInstance sets this. When it is null, onCreateView skips
     * showOriginButton, so the origin button keeps its layout state and gets no click listener.
     */
    private PreAndDownloadImagePagerActivity.ImageItem messageInfo;
    ZoomableDraweeView imageView;
    ImageView failImageView;
    TextView originDownloadButton;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaInfo = getArguments() != null ? getArguments().getParcelable("info") : null;
        messageInfo = getArguments() != null ? getArguments().getParcelable("message_info") : null;
        needSave = getArguments() != null ? getArguments().getBoolean("isNeedSave") : false;
        justShow = getArguments() != null ? getArguments().getBoolean("just_show", true) : true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(LayoutRes.image_detail_fragment, container, false);
        imageView = (ZoomableDraweeView) v.findViewById(IdRes.image);
        originDownloadButton = (TextView) v.findViewById(IdRes.origin_download);

        imageView.setAllowTouchInterceptionWhileZoomed(false);
        imageView.setIsLongpressEnabled(false);
        // Taps are routed through a TapGestureListener bound to the same view, which forwards them
        // to a ZoomStartListener holding this fragment.
        TapGestureListener tapListener = new TapGestureListener(imageView);
        tapListener.setListener(new ZoomStartListener(this));
        imageView.setTapListener(tapListener);
        imageView.setPointListener(new ZoomListener(this));
        imageView.setOnClickListener(new ToggleClickListener(this));
        failImageView = (ImageView) v.findViewById(IdRes.image_fail);
        failImageView.setVisibility(View.GONE);

        // Long-press saving is offered only when the caller asked for it through needSave;
        // otherwise no long-click listener is set.
        if (needSave) {
            imageView.setOnLongClickListener(new SaveLongClickListener(this)
            );
        }
        if(messageInfo !=null) {
            showOriginButton(messageInfo);
        }
        return v;
    }

    /**
     * Uses binary units, two decimals and strict thresholds: 1536 gives "1.50KB", 3145728 gives
     * "3.00M", and exactly 1024 stays "1024B" because it is not greater than 1024.
     */
    private String formatSize(long bytes){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if(bytes > 1024*1024){
            float m = bytes / (1024*1024.0F);
            return decimalFormat.format(m) + "M";
        }else if(bytes > 1024){
            float k = bytes / 1024.0F;
            return decimalFormat.format(k) + "KB";
        }else{
            return bytes + "B";
        }
    }

    /**
     * The button shows only for ORIGIN-mode items whose download is not hidden and whose original
     * is not yet cached. The click listener is attached in every case.
     */
    void showOriginButton(PreAndDownloadImagePagerActivity.ImageItem info){
        if(!info.hideDownload) {
            // The original counts as cached when a file named from the URL with the "original"
            // category exists in ImageCachePaths.cacheDirFile.
            String cacheName = ImageCachePaths.cacheName(info.url, "original");
            File file = new File(ImageCachePaths.cacheDirFile,cacheName);
            if (info.mode == ImageMode.ORIGIN && !file.exists()) {
                // The label is the string resource followed by the formatted size in brackets; for
                // example, an originSize of 2097152 appends "(2.00M)".
                String bytesForRead = formatSize(info.originSize);
                originDownloadButton.setText(getString(ResourceStrings.look_original_img)+"("+bytesForRead+")");
                originDownloadButton.setVisibility(View.VISIBLE);
            } else {
                originDownloadButton.setVisibility(View.GONE);
            }
        }else{
            originDownloadButton.setVisibility(View.GONE);
        }
        originDownloadButton.setOnClickListener(new DownloadClickListener(this,info));
    }

    /**
     * Opens a one-entry list dialog themed with the platform Holo light dialog style. Choosing the
     * entry is handled by SaveDialogListener, which receives this fragment and cacheKey.
     */
    void showSaveDialog(final String cacheKey) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
        String[] items = new String[] { "保存" };
        dialog.setItems(items, new SaveDialogListener(this, cacheKey));
        dialog.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resolves the source file first. For an http path, cacheKey "gif" takes the cached gif, and
     * "big" takes the cached original with the big cache as fallback; any other key leaves no
     * source. A non-http path is used as a local file only if it exists. With no source, a failure
     * toast shows and nothing is written.
     */
    public void saveImage(Context ctx, String cacheKey) {

        String path = "";
        FileInputStream fis = null;
        File sourceFile = null;
        String uri = mediaInfo.getPath();
        if(uri.startsWith("http")) {
            if (cacheKey.equals("gif")) {
                sourceFile = ImageCachePaths.getGifFile(uri);
            } else if (cacheKey.equals("big")) {
                sourceFile = ImageCachePaths.getOriginalFile(uri);
                if (sourceFile == null) {
                    sourceFile = ImageCachePaths.getBigFile(uri);
                }
            }
        }else{
            sourceFile = new File(uri);
            if(!sourceFile.exists()){
                sourceFile = null;
            }
        }
        if (sourceFile != null) {
            // If FileTypeUtils throws an IOException, suffix stays empty and the name falls back
            // to ".gif" or ".jpg" below.
            String suffix = "";
            try {
                fis = new FileInputStream(sourceFile);
                suffix = FileTypeUtils.getFileType(sourceFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Toast.makeText(ctx, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
            File savePath = ImageCachePaths.saveDir;
            // Creates the save directory tree on first use. The mkdirs result is not checked, so a
            // failure shows up as FileNotFoundException when the output stream is opened.
            if(!savePath.exists()){
                savePath.mkdirs();
            }
            if (cacheKey.equals("gif")) {
                // The destination name is the downloader's cache name for the URL and category
                // plus the detected extension; for example, a detected "png" adds ".png".
                path =  OssDownloader.toCacheNameWithSuffix(uri,"gif") + (TextUtils.isEmpty(suffix) ? ".gif" : ("." +suffix));
            } else if (cacheKey.equals("big")) {
                path = OssDownloader.toCacheNameWithSuffix(uri,"big")+ (TextUtils.isEmpty(suffix) ? ".jpg" : ("." +suffix));
            }
            File destFile = new File(savePath, path);

            // The streams are closed on a failure too; on success the closes below come first.
            try (FileInputStream source = fis; FileOutputStream fos = new FileOutputStream(destFile)) {

                byte[] buffer = new byte[2 * 1024];
                int len = 0;
                // Each pass copies up to 2048 bytes, and read returning -1 at the end of the
                // stream ends the loop.
                while ((len = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                fis.close();
/*******************************通知相册更新*********************************************/
                ctx.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + destFile.getAbsolutePath())));
                Toast.makeText(ctx, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(ctx, "图片保存失败", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure during the copy removes the partial destination file before
                // reporting.
                destFile.delete();
                Toast.makeText(ctx, "图片保存失败", Toast.LENGTH_SHORT).show();
            }


        }else{
            Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Both are created at construction with a reference to this fragment, so they exist before any
     * lifecycle callback runs.
     */
    Runnable finishRunnable = new FinishRunnable(this);
    Handler handler = new ImageHandler(this);
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        String picUrl = mediaInfo.getPath();
        if(justShow){
            if(picUrl.startsWith("http") || picUrl.startsWith("//")){
                if(picUrl.startsWith("//")) picUrl = "https:" + picUrl;
                AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(picUrl);
                builder.setAutoPlayAnimations(true);
                AbstractDraweeController controller = builder.build();
                imageView.setController(controller);
            }else{
                showImage(mediaInfo.getPath());
            }
        }else {
            // Only an "http" prefix counts as remote here; a "//" path goes to showImage as a
            // local file path.
            if (picUrl.startsWith("http")) {
                File originFile = null;
                //记录缓存类型
                String cacheCategory = "";
                // GIF items look only in the gif cache. Other items prefer the original, then the
                // big cache, and the chosen category is passed to the download request.
                if (mediaInfo.getMode() == ImageMode.GIF) {
                    originFile = ImageCachePaths.getGifFile(picUrl);
                    cacheCategory = "gif";
                } else {
                    originFile = ImageCachePaths.getOriginalFile(picUrl);
                    if (originFile == null) {
                        originFile = ImageCachePaths.getBigFile(picUrl);
                    }
                    cacheCategory = "big";
                }
                // A cached full-size file is shown and the method returns early, so no download
                // starts.
                if (originFile != null) {
                    showImage(originFile.getAbsolutePath());
                    return;
                } else {
                    // Without a full-size file, a cached small version is shown as a preview if
                    // present, and the download below runs either way.
                    originFile = ImageCachePaths.getSmallFile(picUrl);
                    if (originFile != null) {
                        showImage(originFile.getAbsolutePath());
                    }

                }

                OssDownloader downloader = new OssDownloader();
                downloader.requestDownload(getContext(), picUrl, 1, cacheCategory, new DownloadCallback(this));
            } else {
                showImage(mediaInfo.getPath());
            }
        }
    }

    public void showImage(String filePath){
        AbstractDraweeControllerBuilder builder;
        if(mediaInfo.getMode() == ImageMode.GIF){//gif图片一些单独的处理
            imageView.setVisibility(View.VISIBLE);
            builder = Fresco.newDraweeControllerBuilder().setUri("file://" + filePath);
            builder.setAutoPlayAnimations(true);
        }else{
            Uri uri = Uri.fromFile(new File(filePath));
            builder = Fresco.newDraweeControllerBuilder().setUri(uri);
        }
        AbstractDraweeController controller = builder.build();
        imageView.setController(controller);
    }
}
