/*
 * Parses a data: URL into its media type, its base64 flag and its raw payload, then decodes the
 * payload to bytes when asked.
 */
package com.melbeza.steel.libutils.utils;

import android.net.Uri;
import android.util.Base64;

import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;

/**
 * data:[<mediatype>][;base64],<data> 格式的Url
 */
public class DataUrl {
    private final String mimeType;
    private final boolean base64;
    private final String data;

    public DataUrl(String url) throws MalformedURLException {
        if (!isDataUrl(url)) {
            throw new MalformedURLException("not a data url");
        }
        // The first comma ends the header; any later commas stay in the data.
        int comma = url.indexOf(',');
        if (comma < 0) {
            throw new MalformedURLException("data url without ','");
        }
        String header = url.substring("data:".length(), comma);
        // Base64 is recognised only when ";base64" is the last header parameter.
        base64 = header.endsWith(";base64");
        if (base64) {
            header = header.substring(0, header.length() - ";base64".length());
        }
        int semicolon = header.indexOf(';');
        // Parameters after the type are dropped. Example: "data:text/plain;charset=utf-8,abc"
        // gives "text/plain", not base64, with data "abc".
        mimeType = semicolon < 0 ? header : header.substring(0, semicolon);
        data = url.substring(comma + 1);
    }

    public static boolean isDataUrl(String url) {
        // The "data:" prefix is matched without regard to case.
        return url != null && url.regionMatches(true, 0, "data:", 0, "data:".length());
    }

    /**
     * 媒体类型，未写明时为空串
     */
    public String mimeType() {
        return mimeType;
    }

    public byte[] decode() {
        if (base64) {
            // Android's Base64.decode throws IllegalArgumentException on malformed input.
            return Base64.decode(data, Base64.DEFAULT);
        }
        // Plain data is percent-decoded and then encoded as UTF-8, whatever charset the header
        // names.
        return Uri.decode(data).getBytes(StandardCharsets.UTF_8);
    }
}
