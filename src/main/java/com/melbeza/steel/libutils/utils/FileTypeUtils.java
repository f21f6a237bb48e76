/*
 * Identifies common image formats from the file's first bytes, whatever the file name or extension
 * says.
 */
package com.melbeza.steel.libutils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按文件头判断图片类型，返回不带点的扩展名；无法识别时返回空串
 */
public class FileTypeUtils {

    public static String getFileType(File file) throws IOException {
        // Twelve bytes cover the longest signature checked, the WEBP marker at bytes 8 to 11.
        byte[] b = new byte[12];
        InputStream in = new FileInputStream(file);
        try {
            // Fewer than four bytes cannot match any signature. Bytes that were not read stay 0,
            // so a short file cannot pass the WEBP check.
            if (in.read(b) < 4) {
                return "";
            }
        } finally {
            // The stream is closed before the checks run, on both the early return and the normal
            // path.
            in.close();
        }
        // & 0xFF is needed because Java bytes are signed, and values of 0x80 and above would
        // otherwise compare as negative.
        if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return "jpg";
        }
        if ((b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b[0] == 'B' && b[1] == 'M') {
            return "bmp";
        }
        if (b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        return "";
    }
}
