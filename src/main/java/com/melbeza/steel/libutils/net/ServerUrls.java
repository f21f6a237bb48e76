/*
 * Chooses resource server URLs from the release type. The environment picks a base host, and
 * buildUrl adds each path, sending whitelisted paths to a test host outside official and pre.
 * Static initialization runs in textual order: environment, then baseUrl, then the URL constants,
 * which need baseUrl already set.
 */
package com.melbeza.steel.libutils.net;

import android.text.TextUtils;

import com.melbeza.steel.libutils.business.ApiWhitelist;

public class ServerUrls {
    private static String baseUrl;
    /**
     * An empty release type is treated as "official".
     */
    public static String environment = TextUtils.isEmpty(ApiWhitelist.releaseType)? "official" : ApiWhitelist.releaseType;

    static {
        initBaseUrl();
    }

    private static void initBaseUrl() {
        if ("dev".equals(environment) || "test-in".equals(environment)) {
            baseUrl = "https://res-comm.shipper.example";
        } else if ("pre".equals(environment)) {
            baseUrl = "https://res-pre.shipper.example";
        } else {
            baseUrl = "https://res.shipper.example";
        }
    }

    private static String buildUrl(String urlSuffix) {
        String url;
        // For example, with environment "dev" and a non-whitelisted "/app/copy", the URL is the
        // dev base host plus "/app/copy". A whitelisted path goes to the test host instead.
        if ("official".equals(environment) || "pre".equals(environment)) {
            url = baseUrl + urlSuffix;
        } else {
            if (ApiWhitelist.isWhitelisted(urlSuffix)) {
                url = "https://res-test.shipper.example" + urlSuffix;
            } else {
                url = baseUrl + urlSuffix;
            }
        }
        return url;
    }

    public static final String securityPutUrl = buildUrl("/app/putSecurity");
    public static final String securityGetUrl = buildUrl("/app/getSecurity");
    public static final String copyUrl = buildUrl("/app/copy");

    /**
     * 预览支持的文件类型
     */
    public static final String supportListUrl = buildUrl("/app/preview/supportList");

    /**
     * 预览地址获取
     */
    public static final String previewUrl = buildUrl("/app/preview/get");
}
