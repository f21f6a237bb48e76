/*
 * Loads a web address with an optional login token. loadUrlWithToken checks whether the address's
 * host belongs to the site's own domain. If so, buildPostBody gets a token from buildToken, which
 * mixes the current millisecond time with the stored login key, and form-encodes it together with
 * the target address. When both steps succeed, the WebView posts that body to
 * ServerConfig.freewapUrl instead of opening the address. Any null along the way falls back to a
 * plain loadUrl. bindJsBridge separately attaches a JavaScript interface object to a WebView.
 */
package com.melbeza.roadtrain.helper;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melbeza.roadtrain.common.WebJsInterface;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.steel.libutils.utils.AccountHelper;

import app.base.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class WebUtils {

    /**
     * One shared Charset: its name is what URLEncoder.encode takes, and the Charset itself turns
     * the finished body into bytes.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 将当前毫秒时间戳与登录Key逐字符交错拼接，再接上登录Key的剩余部分
     *
     * @return 生成的Token，登录Key为空时返回null
     */
    private static String buildToken() {
        String UnixTimeStamp = Long.toString(System.currentTimeMillis());
        String loginKey = AccountHelper.getInstance(App.instance).getLoginKey();

        if (TextUtils.isEmpty(loginKey)) return null;

        // Capacity is the exact final length, because every key character and every stamp
        // character is appended exactly once.
        StringBuilder tokenBuilder = new StringBuilder(loginKey.length() + UnixTimeStamp.length());

        int i = 0;
        // The two strings are interleaved one character at a time. For a stamp "17" and a key
        // "abcd", the loop builds "1a7b" and leaves i at 2.
        for (int stampLen = UnixTimeStamp.length(); i < stampLen; i++) {
            tokenBuilder.append(UnixTimeStamp.charAt(i));
            tokenBuilder.append(loginKey.charAt(i));
        }

        // i now equals the stamp length, so this appends the key characters the loop did not use.
        // In the example that is "cd", giving "1a7bcd".
        tokenBuilder.append(loginKey.substring(i, loginKey.length()));

        return tokenBuilder.toString();
    }

    public static void bindJsBridge(WebView webView, WebJsInterface webJsInterface) {
        webView.addJavascriptInterface(webJsInterface, "melbezaJs");
    }

    /**
     * 加载Url；目标为本站域名且能生成Token时，把Token和目标Url以Post方式发往跳转地址
     *
     * @param webView 用于加载的WebView
     * @param url     目标Url
     */
    public static void loadUrlWithToken(WebView webView, String url) {

        Uri uri = Uri.parse(url);

        // The do/while(false) lets the break skip to the plain loadUrl when no body could be
        // built. The return exits only after a successful post.
        do {
            if (isMelbezaHost(uri.getHost())) {
                byte[] postPayload = buildPostBody(url);
                if (postPayload == null) break;
                webView.postUrl(ServerConfig.freewapUrl, postPayload);
                return;
            }
        } while (false);

        // 其他情况直接加载
        webView.loadUrl(url);
    }

    /**
     * 判断一个域名是否属于本站
     *
     * @param host 域名
     * @return 是否属于本站域名
     */
    public static boolean isMelbezaHost(String host) {
        // Matches the bare domain ignoring case, or any subdomain. The suffix includes the leading
        // dot, so a host that merely ends with the same letters does not match. A null host, as
        // from an address with no authority, is never a match.
        return (host != null
                && (host.equalsIgnoreCase("roadapp.example") || host.toLowerCase().endsWith(".roadapp.example")));
    }

    /**
     * 从UnixTimestamp和LoginKey拼装一个临时签名
     *
     * @param url 需要签名的URL
     * @return 签名的完整Post内容
     */
    private static byte[] buildPostBody(String url) {
        String token = buildToken();

        if (token == null) return null;

        try {
            String charsetName = UTF8.name();
            // Both values are URL-encoded, so an '&' or '=' inside the target address cannot split
            // or add form fields.
            String postBody = "token="
                    + URLEncoder.encode(token, charsetName)
                    + "&targetUrl="
                    + URLEncoder.encode(url, charsetName);

            return postBody.getBytes(UTF8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when the encoding throws. The caller then treats the null as "no token" and
        // loads the address directly.
        return null;
    }

}
