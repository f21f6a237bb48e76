/*
 * Picks the API host from env once, when the class loads, and builds each endpoint constant as
 * that host plus a path. Outside official and pre, whitelisted paths go to a separate test host
 * instead.
 */
package com.melbeza.roadtrain.net;

import com.melbeza.steel.libutils.business.ApiWhitelist;
import com.melbeza.steel.libutils.net.ServerUrls;

/**
 * 应用接口地址，按环境(ApiWhitelist.releaseType，未设置为 official)选择服务器
 */
public class ServerConfig {
    /**
     * 当前环境，传给RN页面
     */
    public static String env = ServerUrls.environment;

    /**
     * dev and test-in use the first host and pre uses the second. Anything else, including
     * official or an unrecognised value, uses the main host.
     */
    private static String baseUrl;

    static {
        // Must stay above the URL constants, which are built from baseUrl when the class loads.
        if ("dev".equals(env) || "test-in".equals(env)) {
            baseUrl = "https://app-comm.roadapp.example";
        } else if ("pre".equals(env)) {
            baseUrl = "https://app-pre.roadapp.example";
        } else {
            baseUrl = "https://app.roadapp.example";
        }
    }

    private static String buildUrl(String urlSuffix) {
        // Outside official and pre, whitelisted suffixes go to the test host.
        if (!"official".equals(env) && !"pre".equals(env) && ApiWhitelist.isWhitelisted(urlSuffix)) {
            return "https://app-test.roadapp.example" + urlSuffix;
        }
        return baseUrl + urlSuffix;
    }

    /**
     * These constants are computed once at class load, so a later change to env does not affect
     * them. E.g. with env dev and /app/logout whitelisted, logoutUrl points at the test host.
     */
    public static final String profileUrl = buildUrl("/app/getProfile.jsonp");
    public static final String businessAreaUrl = buildUrl("/app/member/businessArea");
    public static final String logoutUrl = buildUrl("/app/logout");
    public static final String messageNewUrl = buildUrl("/app/message/hasNew");

    /**
     * 免登录跳转地址：POST token 和 targetUrl
     */
    public static final String freewapUrl = buildUrl("/app/freewap");
}
