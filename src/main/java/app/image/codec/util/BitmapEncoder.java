/*
 * Compresses a bitmap to PNG in memory and returns the bytes as single-line Base64 text. PNG
 * ignores the quality value of 100.
 */
package app.image.codec.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap编码
 */
public class BitmapEncoder {

    /**
     * PNG编码后的Base64字符串
     */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
