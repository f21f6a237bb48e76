package com.melbeza.steel.libutils.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存文件名: 由url(或本地路径)得到的文件名, 下载写入和读取缓存用同一个名字
 */
public class FileNameUtils {

    /**
     * The MD5 of the url in hex: 32 characters that are safe in any file name, one name per url.
     */
    public static String toFileName(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b & 0xFF));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
