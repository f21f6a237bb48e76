/*
 * Static helpers for files and streams: copying, writing a stream to a file, creating files and
 * their parent directories, deleting, and simple path checks. The copy methods open streams, wrap
 * them, move bytes in a loop and close both ends in a finally block. copyStreamBuffered rethrows
 * read and write errors, but copyStream and writeToFile print them and return normally. File
 * creation goes from ensureFile to ensureParentDir and createFile, which ends in createNewFile.
 */
package com.melbeza.steel.libutils.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
  /**
   * 524288 bytes. Used as the buffer size when wrapping streams and as the chunk size in
   * copyStreamBuffered.
   */
  private static final int BUFFER_LEN = 512 * 1024;
  /**
   * Returns the stream unchanged when it is already a BufferedInputStream, so repeated calls do
   * not stack buffers.
   */
  public static InputStream buffered(InputStream is) {
    return is instanceof BufferedInputStream
        ? is
        : new BufferedInputStream(is, BUFFER_LEN);
  }

  public static OutputStream buffered(OutputStream os) {
    return os instanceof BufferedOutputStream
        ? os
        : new BufferedOutputStream(os, BUFFER_LEN);
  }

  /**
   * Returns the text after the last slash, so "a/b/c.png" gives "c.png". With no slash,
   * lastIndexOf gives -1, the start index becomes 0, and the whole string comes back.
   */
  public static String getFileName(String url){
    return url.substring(url.lastIndexOf("/")+1);
  }

  public static void createFile(File file) {
    createNewFile(file);
  }

  /**
   * Creates dest's missing parent directories first; copyStreamBuffered closes both streams, and
   * src's stream is closed also when dest cannot be opened.
   */
  public static void copyFile(File src, File dest) throws IOException {
    ensureParentDir(dest);
    InputStream in = new FileInputStream(src);
    try {
      copyStreamBuffered(in, new FileOutputStream(dest));
    } finally {
      closeQuietly(in);
    }
  }

  /**
   * Creates dest if it is missing; open errors are printed, not thrown, and src is closed either
   * way (copyStream closes it).
   */
  public static void writeToFile(InputStream src, File dest) {
    ensureFile(dest);
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(dest);
      copyStream(src, out);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      closeQuietly(src);
    }
  }

  /**
   * Copies in 1024-byte chunks through a default-size BufferedOutputStream, then closes that
   * buffer (and with it os) and is. Errors are printed, not thrown, so the caller cannot tell a
   * partial copy from a full one. A null is returns at once without touching os.
   */
  public static void copyStream(InputStream is, OutputStream os) {
    if (null == is) {
      return;
    }
    BufferedOutputStream op = null;
    try {
      byte[] bs = new byte[1024];
      int len;
      op = new BufferedOutputStream(os);
      while ((len = is.read(bs, 0, bs.length)) != -1) {
        op.write(bs, 0, len);
      }
      op.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (op != null) {
        try {
          op.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void writeToFile(InputStream src, String dest) {
    writeToFile(src, new File(dest));
  }

  public static boolean isExternalStorageMounted() {
    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED)) {
      return true;
    }
    return false;
  }

  /**
   * Returns true only when close succeeded. A null argument or an IOException gives false.
   */
  public static boolean closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
        return true;
      } catch (IOException e) {
        // ignore
      }
    }
    return false;
  }

  /**
   * Null or missing files are ignored. A failed delete throws an unchecked RuntimeException.
   */
  public static void deleteFile(File file) {
    if (file != null && file.exists()) {
      boolean result = file.delete();
      if (!result) {
        throw new RuntimeException(file.getAbsolutePath()
            + " doesn't be deleted!");
      }
    }
  }

  public static void copyStreamBuffered(InputStream in, OutputStream out)
      throws IOException {
    try {
      byte[] buffer = new byte[BUFFER_LEN];
      int n;
      in = buffered(in);
      out = buffered(out);
      // Flushes after every chunk, so data reaches out before the next read.
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
        out.flush();
      }
    } catch (IOException e) {
      throw e;
    } finally {
      closeQuietly(in);
      closeQuietly(out);
    }
  }

  public static boolean isDirectory(String filename) {
    if (TextUtils.isEmpty(filename))
      return false;
    File file = new File(filename);
    return file.isDirectory() && file.exists();
  }

  public static boolean exists(File file) {
    return file != null && file.exists();
  }

  public static boolean isFile(String filepath) {
    if (TextUtils.isEmpty(filepath))
      return false;
    File file = new File(filepath);
    return file.isFile() && file.exists();
  }

  /**
   * Calls mkdirs when the path is missing or is not a directory, and ignores its result, so the
   * returned File may still not exist.
   */
  public static File mkdirsIfAbsent(File file) {
    if (!file.exists() || !file.isDirectory()) {
      file.mkdirs();
    }

    return file;
  }

  public static void ensureFile(String fileName) {
    ensureFile(new File(fileName));
  }

  public static void ensureFile(File file) {
    if (!file.exists()) {
      ensureParentDir(file);
      createFile(file);
    }
  }

  /**
   * A path with no parent, such as "a.txt", returns without doing anything.
   */
  public static void ensureParentDir(File file) {
    File pf = file.getParentFile();
    if (pf != null && !pf.exists()) {
      makeDirs(pf);
    }
  }

  /**
   * An existing file is deleted first, so createFile always leaves an empty file. A failed delete
   * throws from deleteFile, and an IOException is logged and gives false.
   */
  private static boolean createNewFile(File file) {
    ensureParentDir(file);
    if (file.exists()) {
      deleteFile(file);
    }
    try {
      return file.createNewFile();
    } catch (IOException e) {
      AppUtils.logError(e);
      return false;
    }
  }

  private static boolean makeDirs(File dir) {
    if (dir == null) {
      return false;
    }
    return dir.mkdirs();
  }
}
