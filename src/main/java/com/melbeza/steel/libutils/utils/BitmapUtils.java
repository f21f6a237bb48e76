/*
 * Decodes image files to a size that fits given bounds while keeping memory use down, using a
 * bounds-only pass, power-of-two sampling and an optional final scale.
 */
package com.melbeza.steel.libutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class BitmapUtils {

    /**
     * Decodes the image file at path to fit within maxWidth x maxHeight. With sample the decoder
     * skips pixels by a power of two until both sides are below twice the bounds; with fit the
     * result is then scaled down into the bounds, keeping its aspect ratio. Returns null when the
     * file is missing or is no image.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight, boolean sample, boolean fit) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size and does not allocate any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing file or one that is not an image leaves the size at -1, and that is rejected
        // here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: 4000x3000 with bounds 1000x1000 doubles the sample size from 1 to 2 to 4,
        // stopping when 1000 and 750 are both below 2000, and decodes about 1000x750.
        while (sample && (options.outWidth / options.inSampleSize >= 2 * maxWidth
                || options.outHeight / options.inSampleSize >= 2 * maxHeight)) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !fit || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        // The smaller ratio decides, so both sides fit. Example: 1600x900 into 1000x1000 gives
        // 0.625 and 1000x563.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Math.max(1, ...) keeps each side at least 1 px for very thin images.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return its input unchanged, so the source is recycled only when a
        // new bitmap came back.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
