package com.melbeza.steel.photoalbum.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 检测是否是gif图片
 *
 */
public class GifDetector {

    private static String detectType(byte[] b) {
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "GIF";
        }
        return "";
    }

    public static boolean isGif(String path) {
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            byte[] f = new byte[10];
            // A file shorter than three bytes leaves the rest of the zero-filled buffer in place,
            // so it cannot match.
            fis.read(f);
            String type = detectType(f);
            fis.close();
            if ("GIF".equals(type)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
