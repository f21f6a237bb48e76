/*
 * Records the image info that Fresco delivers for a PhotoView and logs its size and quality. Both
 * the intermediate and the final callbacks write the same PhotoView.finalImage field, so the field
 * holds whichever image info arrived last. A failure leaves the field as it was.
 */
package com.melbeza.roadtrain.rn;

import android.graphics.drawable.Animatable;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

class FinalImageListener extends BaseControllerListener<ImageInfo> {

    /**
     * Owning view; results go into its package-visible finalImage field rather than being
     * returned.
     */
    final PhotoView view;

    FinalImageListener( PhotoView view ) {
        this.view = view;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        // Null info is skipped and finalImage keeps its earlier value; getQualityInfo below would
        // otherwise throw on null.
        if (imageInfo == null) {
            return;
        }
        QualityInfo qualityInfo = imageInfo.getQualityInfo();
        view.finalImage = imageInfo;
        FLog.d(FinalImageListener.class, "Final image received! "
                        + "Size %d x %d, "
                        + "Quality level %d, good enough: %s, full quality: %s",
                imageInfo.getWidth(),
                imageInfo.getHeight(),
                qualityInfo.getQuality(),
                qualityInfo.isOfGoodEnoughQuality(),
                qualityInfo.isOfFullQuality());
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // The same null guard as the intermediate case, so a null final callback does not clear an
        // intermediate image already stored.
        if (imageInfo == null) {
            return;
        }
        QualityInfo qualityInfo = imageInfo.getQualityInfo();
        view.finalImage = imageInfo;
        FLog.d(FinalImageListener.class, "Final image received! "
                        + "Size %d x %d, "
                        + "Quality level %d, good enough: %s, full quality: %s",
                imageInfo.getWidth(),
                imageInfo.getHeight(),
                qualityInfo.getQuality(),
                qualityInfo.isOfGoodEnoughQuality(),
                qualityInfo.isOfFullQuality());
    }
}
