/*
 * Stand-in for Meituan Walle's channel reader (not served by any registry here). It reads the
 * channel from the APK the way the packaging tool writes it: a JSON object {"channel": ...}
 * stored under id 0x71777777 in the APK Signing Block that sits just before the zip central
 * directory. An APK without that entry, or no APK at all (as under Robolectric), gives the
 * default. Called members only.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String json = readChannelBlock(context.getApplicationInfo().sourceDir);
            if (json != null) {
                String channel = new JSONObject(json).optString("channel", null);
                if (channel != null) {
                    return channel;
                }
            }
        } catch (Exception e) {
            // not a readable APK: fall back to the default
        }
        return defaultChannel;
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long centralDirOffset = findCentralDirectoryOffset(apk);
            if (centralDirOffset < 32) {
                return null;
            }
            // The block ends with: size (8 bytes), magic "APK Sig Block 42" (16 bytes).
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, "US-ASCII"))) {
                return null;
            }
            // Pairs start after the leading size field and end before the footer.
            ByteBuffer pairs = read(apk, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, "UTF-8");
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    /** Finds the End of Central Directory record (it may be followed by a comment). */
    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long fileLength = apk.length();
        int maxTail = (int) Math.min(fileLength, 22 + 0xFFFF);
        ByteBuffer tail = read(apk, fileLength - maxTail, maxTail);
        for (int i = maxTail - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
