/*
 * Stand-in for the servers the app names: its API hosts (https://56.shipper.example,
 * https://res*.shipper.example, the app*.roadapp.example hosts of ServerConfig), the update
 * server (app.vendor.example), the log collector (app.company.example), envtestopen and object
 * storage (<bucket>.oss.shipper.example). None can be had; this one answers for all of them on this
 * machine from its own state, seeded from stubs/data/stand-in (seed.json, the area file, the
 * release package). It runs as an HTTPS tunnel proxy with its own CA: the run's settings
 * (https.proxyHost/https.proxyPort, javax.net.ssl.trustStore) point the app's unchanged OkHttp
 * clients at it. Started once per JVM by Host.setUp(). Its state reads at https://stand-in.example/state.
 */
package com.melbeza.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class StandInServer extends Dispatcher {
    private static final String OSS_HOST = "oss.shipper.example";
    private static final Gson GSON = new Gson();
    // Held so that the level stays set: the server logs every request at INFO.
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final JsonObject seed;
    private final Map<String, JsonObject> accounts = new HashMap<>(); // memberId -> account
    private final Map<String, String> sessions = new HashMap<>();     // loginKey -> memberId
    private final Map<String, byte[]> objects = new HashMap<>();      // "bucket/key" -> bytes
    private final List<String> ossTokens = new ArrayList<>();
    private final JsonArray log = new JsonArray();
    private final byte[] areaFile;

    private StandInServer() throws IOException {
        seed = new JsonParser().parse(new String(data("seed.json"), "UTF-8")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            String memberId = account.getAsJsonObject("profile").get("memberId").getAsString();
            accounts.put(memberId, account);
            sessions.put(account.get("loginKey").getAsString(), memberId);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("objects").entrySet()) {
            objects.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        areaFile = data("areas.js");
    }

    /** Starts the server and points the run's settings at it, once per JVM. */
    static synchronized void start() {
        if (System.getProperty("https.proxyPort") != null) {
            return;
        }
        try {
            HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in CA").build();
            HeldCertificate leaf = new HeldCertificate.Builder().signedBy(ca).commonName("stand-in")
                    .addSubjectAlternativeName("*.shipper.example").addSubjectAlternativeName("*." + OSS_HOST)
                    .addSubjectAlternativeName("*.roadapp.example").addSubjectAlternativeName("*.vendor.example")
                    .addSubjectAlternativeName("*.company.example").addSubjectAlternativeName("stand-in.example")
                    .build();
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in-ca", ca.certificate());
            File trustFile = File.createTempFile("stand-in-ca", ".jks");
            trustFile.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, "stand-in".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "JKS");

            SERVER_LOG.setLevel(Level.WARNING);
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new StandInServer());
            server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(leaf).build().sslSocketFactory(), true);
            server.start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The server's state (log, sessions, object keys), as JSON. */
    public static JsonObject state() throws IOException {
        Request request = new Request.Builder().url("https://stand-in.example/state").build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Each CONNECT is answered and the tunnel switched to TLS before the request inside it. */
    @Override
    public MockResponse peek() {
        // The base Dispatcher's peek gives a KEEP_OPEN response. This one instead asks
        // MockWebServer to switch the socket to TLS after answering, which ends tunnel setup in
        // the tunnelProxy mode set by useHttps(…, true).
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return peek();
        }
        String host = request.getHeader("Host").replaceFirst(":\\d+$", "");
        HttpUrl url = HttpUrl.parse("https://" + host + request.getPath());
        byte[] body = request.getBody().readByteArray();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < url.querySize(); i++) {
            params.put(url.queryParameterName(i), url.queryParameterValue(i));
        }
        if (String.valueOf(request.getHeader("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            params.putAll(form(new String(body)));
        }
        if (host.endsWith("." + OSS_HOST)) {
            return objectStorage(request.getMethod(), host.substring(0, host.indexOf('.')) + url.encodedPath(),
                    request.getHeader("x-oss-security-token"), body);
        }
        String path = url.encodedPath();
        JsonObject account = accounts.get(sessions.get(params.get("loginKey")));
        switch (path) {
            case "/state":
                JsonObject state = new JsonObject();
                state.add("log", log);
                state.add("sessions", GSON.toJsonTree(sessions));
                state.add("objects", GSON.toJsonTree(objects.keySet()));
                return json(state);
            case "/app/getProfile.jsonp":
                return account == null ? loggedOut("2") : im("1", account.get("profile"));
            case "/app/member/businessArea":
                return account == null ? loggedOut("2") : im("1", account.get("businessAreas"));
            case "/app/message/hasNew":
                return account == null ? loggedOut("2")
                        : im("1", new JsonPrimitive(account.get("unreadMessages").getAsInt() > 0));
            case "/app/logout": {
                JsonObject result = new JsonObject();
                result.addProperty("logOut", sessions.remove(params.get("loginKey")) != null);
                result.addProperty("loginKey", params.get("loginKey"));
                return json(result);
            }
            case "/app/member/updateAvatar":
                if (account == null) {
                    return loggedOut("2");
                }
                account.getAsJsonObject("profile").addProperty("avatarUrl", params.get("avatarUrl"));
                return im("1", GSON.toJsonTree(params.get("avatarUrl")));
            case "/app/oss/getToken":
                return account == null ? loggedOut("2") : im("1", ossToken("roadtrain-" + params.get("type"), "app/" + params.get("type")));
            case "/app/getSecurity": {
                if (account == null) {
                    return loggedOut("2000");
                }
                HttpUrl file = HttpUrl.parse(String.valueOf(params.get("url")));
                if (file == null || !file.host().endsWith("." + OSS_HOST)) {
                    return json(envelope("1001", "文件不存在", null));
                }
                return im("0", ossToken(file.host().substring(0, file.host().indexOf('.')), null));
            }
            case "/app/preview/get": {
                String file = String.valueOf(params.get("params"));
                String type = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
                if (!seed.getAsJsonArray("previewTypes").contains(new JsonPrimitive(type))) {
                    return json(envelope("1002", "暂不支持预览该类型文件", null));
                }
                return im("0", new JsonPrimitive(url.resolve("/app/preview/page").newBuilder()
                        .addQueryParameter("url", file).build().toString()));
            }
            case "/app/preview/page":
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h3>" + url.queryParameter("url") + "</h3></body></html>");
            case "/app/image/urls": {
                List<String> urls = new ArrayList<>();
                for (String key : objects.keySet()) {
                    String bucket = key.substring(0, key.indexOf('/'));
                    if (key.substring(bucket.length() + 1).startsWith(String.valueOf(params.get("params")) + "/")) {
                        urls.add("https://" + bucket + "." + OSS_HOST + key.substring(bucket.length()));
                    }
                }
                Collections.sort(urls);
                return model(true, "", "", GSON.toJsonTree(urls));
            }
            case "/app/area/version":
                return new MockResponse().setBody(areaVersion());
            case "/app/area/areas.js":
                return new MockResponse().setBody(new Buffer().write(areaFile));
            case "/aton/upGradeVersion":
                return update(params.get("versionCode"));
            case "/app/getLog":
                log.add(new JsonParser().parse(params.get("log")));
                return json(new JsonPrimitive("ok"));
            case "/steel/envtestopen":
                return new MockResponse().setBody(seed.get("envTestOpen").getAsString());
            default:
                if (path.startsWith("/aton/download/")) {
                    try {
                        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                                .setBody(new Buffer().write(data(path.substring("/aton/download/".length()))));
                    } catch (IOException e) {
                        return new MockResponse().setResponseCode(404);
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + path);
        }
    }

    /** Newest release when it is newer than the sent version code; else no download link. */
    private MockResponse update(String versionCode) {
        int sent;
        try {
            sent = Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            return model(false, "400", "版本号无效", null);
        }
        JsonObject newest = null;
        for (JsonElement e : seed.getAsJsonArray("releases")) {
            if (newest == null || e.getAsJsonObject().get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                newest = e.getAsJsonObject();
            }
        }
        JsonObject info = new JsonObject();
        if (newest != null && newest.get("versionCode").getAsInt() > sent) {
            info.add("description", newest.get("description"));
            info.add("forceUpgrade", newest.get("forceUpgrade"));
            info.addProperty("downloadLink", "https://app.vendor.example/aton/download/" + newest.get("file").getAsString());
        }
        return model(true, "", "", info);
    }

    /** Uploads need a token this server issued; reads are public, as avatar URLs are. */
    private MockResponse objectStorage(String method, String object, String token, byte[] body) {
        if ("PUT".equals(method)) {
            if (!ossTokens.contains(token)) {
                return new MockResponse().setResponseCode(403).setBody("InvalidSecurityToken");
            }
            objects.put(object, body);
            return new MockResponse();
        }
        byte[] bytes = objects.get(object);
        return bytes == null ? new MockResponse().setResponseCode(404).setBody("NoSuchKey")
                : new MockResponse().setBody(new Buffer().write(bytes));
    }

    private JsonObject ossToken(String bucket, String folder) {
        String token = UUID.randomUUID().toString();
        ossTokens.add(token);
        JsonObject t = new JsonObject();
        t.addProperty("endpoint", "https://" + OSS_HOST);
        t.addProperty("securityToken", token);
        if (folder == null) { // download token (getSecurity)
            t.addProperty("bucket", bucket);
            t.addProperty("securityId", "STS." + token.substring(0, 8));
            t.addProperty("securitySecret", token.substring(9));
        } else { // upload token (getOssToken)
            t.addProperty("bucketName", bucket);
            t.addProperty("accessKeyId", "STS." + token.substring(0, 8));
            t.addProperty("accessKeySecret", token.substring(9));
            t.addProperty("folder", folder);
        }
        return t;
    }

    private String areaVersion() {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(areaFile)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject envelope(String status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("success", "0".equals(status) || "1".equals(status));
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static MockResponse im(String status, JsonElement data) {
        return json(envelope(status, "", data));
    }

    private static MockResponse loggedOut(String status) {
        return json(envelope(status, "登录已失效，请重新登录", null));
    }

    private static MockResponse model(boolean successful, String code, String message, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", successful);
        o.addProperty("code", code);
        o.addProperty("errorMessage", message);
        o.add("body", body);
        return json(o);
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
        return params;
    }

    private static byte[] data(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/stand-in/" + name)) {
            if (in == null) {
                throw new IOException("no stand-in data: " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
