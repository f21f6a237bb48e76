package com.melbeza.steel.photoalbum.iamgedetail;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melbeza.steel.photoalbum.IdRes;
import com.melbeza.steel.photoalbum.LayoutRes;
import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.mode.ImageMode;

import java.io.File;

/**
 * Shows one image. Its item and flags come from the bundle that newInstance builds, and onCreate
 * reads them back under the same keys.
 */
public class ImageDetailFragment extends Fragment {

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
     * Only "info" is stored here, so onCreate reads needSave as false and justShow as true, and the image
     * is shown straight from its path.
     */
    public static ImageDetailFragment newInstance(Media.MediaItem item){
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", item);
        fragment.setArguments(bundle);

        return fragment;
    }

    Media.MediaItem mediaInfo;
    SimpleDraweeView imageView;
    ImageView failImageView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaInfo = getArguments() != null ? getArguments().getParcelable("info") : null;
        needSave = getArguments() != null ? getArguments().getBoolean("isNeedSave") : false;
        justShow = getArguments() != null ? getArguments().getBoolean("just_show", true) : true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutRes.image_detail_fragment, container, false);
        imageView = (SimpleDraweeView) v.findViewById(IdRes.image);
        failImageView = (ImageView) v.findViewById(IdRes.image_fail);
        failImageView.setVisibility(View.GONE);

        return v;
    }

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
