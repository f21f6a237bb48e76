/*
 * Turns a URL into a 32-character lowercase hex name, so the same URL always maps to the same
 * cache file name.
 */
package com.melbeza.steel.libutils.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Url转成缓存文件名
 */
public class FileNameUtils {

    /**
     * Url的MD5(十六进制)，长度固定，可作文件名
     */
    public static String toFileName(String url) {
        try {
            StringBuilder name = new StringBuilder();
            // Hashes the URL's UTF-8 bytes, so the result does not depend on the platform's
            // default charset.
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                // %02x on a byte gives two digits even for negative values, for example -1 gives
                // "ff".
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
