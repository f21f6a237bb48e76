/*
 * Fixed external-storage locations for cached images and the saved avatar, plus lookups that map a
 * URL to a cached file. Each getter builds a name from FileNameUtils.toFileName(url) followed by a
 * type suffix (original, big, small or gif) inside cacheDir. It returns the File only if that file
 * already exists, and null otherwise, so callers need a null check before reading.
 */
package com.melbeza.steel.photoalbum.util;

import android.os.Environment;

import com.melbeza.steel.libutils.utils.FileNameUtils;

import java.io.File;

/**
 * iamge cache路劲
 *
 */
public class ImageCachePaths {

    /**
     * 顶层cache文件夹的路径
     */
    public static String cacheDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/melbeza/roadtrain/cache/melbeza/";

    /**
     * 顶层cache文件夹
     */
    public static File cacheDirFile =
            new File(Environment.getExternalStorageDirectory(), "melbeza/roadtrain/cache/melbeza");

    /**
     * 保存图片的相册文件夹
     */
    public static File saveDir = new File(Environment.getExternalStorageDirectory(), "DCIM/melbeza");

    /**
     * 保存的头像文件
     */
    public static File avatarFile = new File(saveDir, "avatar.jpg");

    /**
     * 拼接新的文件夹下路径
     *
     * @param url         路径
     * @param suffCharSeq 新的分类子路径名字
     * @return 后缀拼接好的文件路径
     */
    public static String cacheName(String url, String suffCharSeq) {
        // The suffix is appended with no separator: if toFileName gives abc, the big variant is
        // named abcbig.
        return FileNameUtils.toFileName(url) + suffCharSeq;
    }

    /**
     * 设置原始图后缀的路径
     *
     * @param url 路径
     * @return 原始图路径
     */
    public static File getOriginalFile(String url) {
        File f = new File(cacheDir, suffixedName(url, "original"));
        if (f.exists()) {
            return f;
        } else {
            return null;
        }
    }

    /**
     * 设置大图后缀的路径
     *
     * @param url 路径
     * @return 大图路径
     */
    public static File getBigFile(String url) {
        File f = new File(cacheDir, suffixedName(url, "big"));
        if (f.exists()) {
            return f;
        } else {
            return null;
        }
    }

    /**
     * 设置小图后缀的路径
     *
     * @param url 路径
     * @return 小图路径
     */
    public static File getSmallFile(String url) {
        File f = new File(cacheDir, suffixedName(url, "small"));
        if (f.exists()) {
            return f;
        } else {
            return null;
        }
    }

    /**
     * 设置gif后缀的路径
     *
     * @param url 路径
     * @return gif路径
     */
    public static File getGifFile(final String url) {
        File f = new File(cacheDir, suffixedName(url, "gif"));
        if (f.exists()) {
            return f;
        } else {
            return null;
        }
    }

    /**
     * 文件名用url和后缀名拼接
     */
    private static String suffixedName(String url, String suffix) {
        return cacheName(url, suffix);
    }
}
