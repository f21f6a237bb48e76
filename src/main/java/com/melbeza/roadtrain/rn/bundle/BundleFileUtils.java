package com.melbeza.roadtrain.rn.bundle;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleFileUtils {

    /**
     * 读取输入流中的文本内容(按行拼接，不保留换行符).
     *
     * @param inStream 输入流
     * @return 文件内容字符串，出错时返回空字符串
     */
    public static String readStream(InputStream inStream) {
        try {
            BufferedReader reader;
            reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));

            String nextLine;
            StringBuilder builder = new StringBuilder();
            while ((nextLine = reader.readLine()) != null) {
                builder.append(nextLine);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Creates only the immediate parent folder (mkdir, not mkdirs), so the grandparent must
     * already exist. An existing destination file is overwritten. Returns false when the copy
     * fails.
     */
    public static boolean copyAssetToFile(Context ctx, String srcFileName, String destFileName) {
        File file = new File(destFileName);
        File parentFile = file.getParentFile();

        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        try (InputStream input = ctx.getAssets().open(srcFileName);
             FileOutputStream output = new FileOutputStream(destFileName)) {
            // Copies in 1 KB chunks. read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = input.read(buffer)) !=  -1) { // reading
                output.write(buffer, 0, byteCount); // writing
                output.flush();
            }
            return true;
        } catch (Exception e) {
            //在copy出错时，同时删除已经copy的文件
            file.delete();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes files and folders at every depth but leaves the given folder itself in place.
     */
    private static void deleteRecursively(File fileOrDirectory) {
        File[] files = fileOrDirectory.listFiles();
        for (int i = files.length - 1; i >= 0; i--) {
            File file = files[i];
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            file.delete();
        }
    }

    /**
     * 解压指定的ZIP文件到指定路径
     *
     * @param outPathString 将要保存文件的路径
     * @param zipFileString ZIP文件的名字
     */
    public static void unzip(String outPathString, String zipFileString) {
        // Entry names are appended to the output path as they are. A file entry's parent folders
        // are not created here, so each directory entry must come before its files. If the zip
        // cannot be opened, nothing changes. It is deleted only after every entry is extracted.
        // After an I/O error it is kept and everything under the output path is removed.
        File zipFile;
        ZipInputStream inZip;
        try {
            zipFile = new File(zipFileString);
            inZip = new ZipInputStream(new FileInputStream(zipFileString));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    new File(outPathString + File.separator + szName).mkdirs();

                } else {
                    File out = new File(outPathString + File.separator + szName);
                    out.createNewFile();
                    //写完或出错时关闭文件
                    try (FileOutputStream outZipFiles = new FileOutputStream(out)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // -1 here marks the end of the current entry, not of the whole archive.
                        while ((len = inZip.read(buffer)) != -1) {
                            outZipFiles.write(buffer, 0, len);
                            outZipFiles.flush();
                        }
                    }

                }

            }
            zipFile.delete();
        } catch (IOException e) {
            //解压出错时删除目标路径下所有的文件
            e.printStackTrace();
            deleteRecursively(new File(outPathString));
        }

        // Runs on both the success and the error path.
        try {
            inZip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
