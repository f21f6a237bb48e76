/*
 * Calls the Retrofit services built by RetrofitClient against StandInServer and checks the client
 * parameters every request carries. It also checks how each callback base class splits success,
 * business errors, logout and transport failures, and when HttpReporter posts failure reports.
 * Reports are checked by reading the log array in StandInServer.state(), and since they arrive
 * asynchronously the helpers poll with await. Login state is the login key stored by
 * AccountHelper; @After clears it, so each test starts logged out.
 */
package com.melbeza.steel.libutils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.melbeza.host.StandInServer;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.steel.libutils.model.BaseModel;
import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.model.OssTokenModel;
import com.melbeza.steel.libutils.model.UpdateInfo;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.HttpReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Response;

public class NetworkLayerTest extends AppTestCase {
    /**
     * getSecurity knows this file and returns a token for it, while a file on another host gets a
     * not-found message instead.
     */
    private static final String FILE = "https://roadtrain-files.oss.shipper.example/orders/1001/1.png";

    private ImNetService im;
    private LibNetService lib;

    @Before
    public void services() {
        // The application is fetched before the services are built, so it exists when
        // RetrofitClient creates them.
        RuntimeEnvironment.getApplication();
        im = RetrofitClient.getService(ImNetService.class);
        lib = RetrofitClient.getService(LibNetService.class);
    }

    @After
    public void logOut() {
        // An empty login key means logged out: the loginKey parameter is then left off requests.
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey("");
    }

    private static void logIn(String loginKey) {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey(loginKey);
    }

    /**
     * Scans the server log in order and returns the first entry whose url contains the fragment,
     * or null. Callers pass fragments unique to one request.
     */
    private static JsonElement logged(String urlPart) throws Exception {
        for (JsonElement entry : StandInServer.state().getAsJsonArray("log")) {
            if (entry.getAsJsonObject().get("url").getAsString().contains(urlPart)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Checked exceptions are wrapped because the await condition cannot throw them. Once the entry
     * has appeared, the log is read again to return it.
     */
    private static JsonElement awaitLogged(String urlPart) throws Exception {
        await(() -> {
            try {
                return logged(urlPart) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return logged(urlPart);
    }

    /**
     * Logout is signalled by starting LoginOutActivity with action 2 and the path of the failed
     * request, not its full URL.
     */
    private static void assertLoginOutStarted(String path) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.melbeza.roadtrain.login.LoginOutActivity", started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("action", 0));
        assertEquals(path, started.getStringExtra("url"));
    }

    @Test
    public void callsCarryClientParamsAndLoginKeyAndDecodeBlankNumbersAsZero() throws Exception {
        logIn("7814bace7aaf9f445b585a68428fdc39");
        Response<BaseModelIM<Boolean>> news = im.getMessageNew(ServerConfig.messageNewUrl).execute();
        HttpUrl sent = news.raw().request().url();
        // platform, version and appName are added to every request, and loginKey is added while a
        // key is stored.
        assertEquals("android", sent.queryParameter("platform"));
        assertEquals("2.0.5", sent.queryParameter("version"));
        assertEquals("logistics", sent.queryParameter("appName"));
        assertEquals("7814bace7aaf9f445b585a68428fdc39", sent.queryParameter("loginKey"));
        assertTrue(news.body().getData());

        // The profile holds "null" and "" for numbers.
        AccountHelper.Account account = im.getUserInfo(ServerConfig.profileUrl, "7814bace7aaf9f445b585a68428fdc39").execute().body().getData();
        assertEquals("10001", account.getMemberId());
        // The blank and "null" numeric fields decode to 0 instead of failing the parse.
        assertEquals(0, account.getSteelPartner());
        assertEquals(0, account.getTpYear());

        logIn("");
        news = im.getMessageNew(ServerConfig.messageNewUrl).execute();
        // With an empty key the parameter is dropped entirely, and the server answers status "2",
        // which the callback tests treat as logged out.
        assertNull(news.raw().request().url().queryParameter("loginKey"));
        assertEquals("2", news.body().getStatus());
    }

    /**
     * Records which of ImCallback's three paths ran. onFailure still calls super, so the base
     * behaviour runs as well.
     */
    static class SecurityCallback extends ImCallback<BaseModelIM<OssTokenModel>, OssTokenModel> {
        OssTokenModel data;
        String error;
        boolean failed;

        @Override
        public void onSuccess(OssTokenModel data) {
            this.data = data;
        }

        @Override
        public void onError(String errMessage, OssTokenModel data) {
            error = errMessage;
        }

        @Override
        public void onFailure(Call<BaseModelIM<OssTokenModel>> call, Throwable t) {
            failed = true;
            super.onFailure(call, t);
        }
    }

    @Test
    public void imCallbackRoutesSuccessLogoutErrorsAndStaysSilentWhenCancelled() throws Exception {
        SecurityCallback ok = new SecurityCallback();
        lib.getSecurity(ServerUrls.securityGetUrl, "7814bace7aaf9f445b585a68428fdc39", "10001", FILE).enqueue(ok);
        await(() -> ok.data != null);
        assertEquals("roadtrain-files", ok.data.getBucket());

        SecurityCallback gone = new SecurityCallback();
        // An unknown key makes ImCallback start the logout activity, and it calls neither
        // onSuccess nor onError.
        Call<BaseModelIM<OssTokenModel>> call = lib.getSecurity(ServerUrls.securityGetUrl, "lk-unknown", "", FILE);
        call.enqueue(gone);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertLoginOutStarted("/app/getSecurity");
        assertNull(gone.data);
        assertNull(gone.error);

        SecurityCallback missing = new SecurityCallback();
        lib.getSecurity(ServerUrls.securityGetUrl, "7814bace7aaf9f445b585a68428fdc39", "10001", "https://elsewhere.shipper.example/a.png").enqueue(missing);
        await(() -> missing.error != null);
        // A file on another host comes back through onError carrying the server's message.
        assertEquals("文件不存在", missing.error);

        SecurityCallback cancelled = new SecurityCallback();
        call = lib.getSecurity(ServerUrls.securityGetUrl, "7814bace7aaf9f445b585a68428fdc39", "10001", FILE);
        call.enqueue(cancelled);
        // A call cancelled right after enqueue still reaches onFailure, but sets neither data nor
        // error, and starts no logout.
        call.cancel();
        await(() -> cancelled.failed);
        assertNull(cancelled.data);
        assertNull(cancelled.error);
    }

    /**
     * ImModelCallback reports errors through handleError with the code, not through onError.
     */
    static class ProfileCallback extends ImModelCallback<BaseModelIM<AccountHelper.Account>, AccountHelper.Account> {
        AccountHelper.Account data;
        String error;

        @Override
        public void onSuccess(AccountHelper.Account data) {
            this.data = data;
        }

        @Override
        public void handleError(String errCode, String errMessage) {
            error = errCode;
        }
    }

    @Test
    public void imModelCallbackTakesStatusOneAndSendsStatusTwoToLogout() throws Exception {
        ProfileCallback ok = new ProfileCallback();
        im.getUserInfo(ServerConfig.profileUrl, "7814bace7aaf9f445b585a68428fdc39").enqueue(ok);
        await(() -> ok.data != null);
        assertEquals("13800000001", ok.data.getPhone());

        ProfileCallback gone = new ProfileCallback();
        im.getUserInfo(ServerConfig.profileUrl, "lk-unknown").enqueue(gone);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertLoginOutStarted("/app/getProfile.jsonp");
        assertNull(gone.data);
        assertNull(gone.error);
    }

    /**
     * ModelCallback unwraps BaseModel. handleError joins the code and message so one string shows
     * both.
     */
    static class UpdateCallback extends ModelCallback<BaseModel<UpdateInfo>, UpdateInfo> {
        UpdateInfo data;
        String error;

        @Override
        public void onSuccess(UpdateInfo data) {
            this.data = data;
        }

        @Override
        public void handleError(String errCode, String errMessage) {
            error = errCode + ":" + errMessage;
        }
    }

    private UpdateCallback checkVersion(String url, String versionCode) throws Exception {
        UpdateCallback callback = new UpdateCallback();
        // Only the url and versionCode vary between calls; the other arguments are fixed.
        im.checkVersion(url, "1", versionCode, "35", "", "x", "15").enqueue(callback);
        // Waits for either outcome, because some callers expect success and others an error.
        await(() -> callback.data != null || callback.error != null);
        return callback;
    }

    @Test
    public void modelCallbackUnwrapsTheBodyAndPassesErrorCodes() throws Exception {
        String url = "https://app.vendor.example/aton/upGradeVersion";
        UpdateInfo info = checkVersion(url, "205").data;
        assertEquals("https://app.vendor.example/aton/download/roadtrain-2.0.6.apk", info.getDownloadLink());
        assertEquals(2, info.getForceUpgrade());
        assertEquals("400:版本号无效", checkVersion(url, "x").error);
        // An invalid version code gives code 400 with the server's message. A path with no handler
        // gives an empty code and a generic message.
        assertEquals(":服务器异常,请稍候再试", checkVersion("https://app.vendor.example/aton/none", "205").error);
    }

    @Test
    public void dataAndResponseCallbacksUnwrapDataAndReportFailures() throws Exception {
        logIn("7814bace7aaf9f445b585a68428fdc39");
        // Slot 0 holds the success list and slot 1 the failure message, so the same callback is
        // reused for the logged-in and logged-out calls.
        final Object[] areas = new Object[2];
        DataCallback<List<Object>> data = new DataCallback<List<Object>>() {
            @Override
            public void onSuccess(List<Object> list) {
                areas[0] = list;
            }

            @Override
            public void onFailure(String message, List<Object> response) {
                areas[1] = message;
            }
        };
        im.businessAreaInfo(ServerConfig.businessAreaUrl).enqueue(data);
        await(() -> areas[0] != null);
        assertEquals(2, ((List<?>) areas[0]).size());

        final Boolean[] hasNew = new Boolean[1];
        ResponseCallback<Boolean> news = new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                hasNew[0] = value;
            }
        };
        im.getMessageNew(ServerConfig.messageNewUrl).enqueue(news);
        await(() -> hasNew[0] != null);
        assertTrue(hasNew[0]);

        logIn("");
        im.businessAreaInfo(ServerConfig.businessAreaUrl).enqueue(data);
        await(() -> areas[1] != null);
        // Logged out, DataCallback gets onFailure with the relogin message instead of onSuccess.
        assertEquals("登录已失效，请重新登录", areas[1]);

        // The reset lets the later assertNull show that onSuccess did not run for the logged-out
        // call.
        hasNew[0] = null;
        // The extra query makes the report easy to find. A logged-out reply is a business failure,
        // so it is reported with topic http_business_fail and code 2.
        im.getMessageNew(ServerConfig.messageNewUrl + "?logged=out").enqueue(news);
        JsonElement report = awaitLogged("logged=out");
        assertEquals("http_business_fail", report.getAsJsonObject().get("topic").getAsString());
        assertEquals("2", report.getAsJsonObject().get("code").getAsString());
        assertNull(hasNew[0]);

        // A transport failure (a host the server holds no certificate for) is reported too.
        im.getMessageNew("https://unknown.example/app/message/hasNew").enqueue(news);
        assertEquals("http_exception", awaitLogged("unknown.example").getAsJsonObject().get("topic").getAsString());
    }

    @Test
    public void httpFailuresAreReportedToTheLogEndpointOnlyOnlineOutsideDebugMode() throws Exception {

        // nanoTime makes the paths unique to this run, so entries already in the log cannot match.
        String base = "https://app.roadapp.example/app/none-" + System.nanoTime();
        im.getMessageNew(base + "-official").execute();
        JsonElement report = awaitLogged(base + "-official");
        assertEquals("http_fail", report.getAsJsonObject().get("topic").getAsString());
        assertEquals("404", report.getAsJsonObject().get("responseCode").getAsString());

        // Debug mode suppresses reporting. finally switches it off again even if the call throws,
        // so later requests are reported.
        HttpReporter.setDebugMode(true);
        try {
            im.getMessageNew(base + "-debug").execute();
        } finally {
            HttpReporter.setDebugMode(false);
        }

        // This broadcast marks NetworkMonitor as disconnected, and a failure made while offline
        // must not be reported.
        Intent offline = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        RuntimeEnvironment.getApplication().sendBroadcast(offline);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkMonitor.getInstance().isConnected());
        im.getMessageNew(base + "-offline").execute();
        // A connectivity broadcast without the no-connectivity flag brings the monitor back
        // online.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        im.getMessageNew(base + "-online").execute();
        // Waiting for this later report gives any earlier reports time to arrive before their
        // absence is checked.
        awaitLogged(base + "-online");
        assertNull(logged(base + "-debug"));
        assertNull(logged(base + "-offline"));
    }
}
