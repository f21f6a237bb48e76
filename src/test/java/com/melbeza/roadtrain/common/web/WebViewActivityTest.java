/*
 * Exercises WebViewActivity against Robolectric's WebView shadow. It covers loading and titles,
 * the error page, back navigation, the token POST for the app's own hosts, link routing, the
 * JavaScript bridges, the long-press image menu, file choosing and file previews. Two custom
 * shadows stand in for the platform: PostRecordingWebView captures postUrl calls, and
 * SystemStartedActivity turns startActivityIfNeeded into startActivity so that hand-offs to other
 * apps are recorded. Activities are normally reached through launch, which also checks the intent
 * built by WebViewActivity.launchUrl. web returns the shadow of the activity's webView, and
 * started reads the next intent the activity started.
 */
package com.melbeza.roadtrain.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import app.image.codec.util.BitmapEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.helper.PopupMenu;
import com.melbeza.roadtrain.mine.NetErrorSolveActivity;
import com.melbeza.roadtrain.net.ServerConfig;
import com.melbeza.roadtrain.rn.ReactPageActivity;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.FileNameUtils;
import com.melbeza.steel.photoalbum.util.ImageCachePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLDecoder;
import java.util.concurrent.Callable;

/**
 * Both shadows apply to every test in the class, so each WebView here has a PostRecordingWebView
 * shadow and the cast in web() holds.
 */
@Config(shadows = {WebViewActivityTest.PostRecordingWebView.class, WebViewActivityTest.SystemStartedActivity.class})
public class WebViewActivityTest extends AppTestCase {

    /** The WebView engine's part: records what a page POST would send. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Both fields stay null until postUrl runs; the own-hosts test relies on that to tell a
         * POST from a direct load.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // The body is decoded with the platform default charset. The token test then only
            // splits it on '&' and URL-decodes the fields.
            postedData = new String(postData);
        }
    }

    /** The system's part: startActivityIfNeeded starts the app that handles the intent. */
    @Implements(Activity.class)
    public static class SystemStartedActivity extends ShadowActivity {
        @RealObject Activity real;

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, android.os.Bundle options) {
            // Always reports success and routes the intent through startActivity, so the shadow's
            // started-activity queue records it for started().
            real.startActivity(intent);
            return true;
        }
    }

    // setup() runs create, start, post-create, resume and visible, so the initial load has been
    // issued by the time the activity is returned.
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebViewActivity launch(String url) {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.launchUrl(app, url);
        // launchUrl is given the Application, so its intent is read from the application's shadow
        // rather than an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    private static PostRecordingWebView web(WebViewActivity activity) {
        return (PostRecordingWebView) Shadow.extract(activity.webView);
    }

    // Polls the condition for up to 10 seconds. Between checks it idles the main looper so posted
    // callbacks run, then sleeps 20 ms so background work can progress. An expired deadline fails
    // with "timed out".
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text of the toast_message view in the app's custom toast layout; returns null
        // when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensPageWithTitleProgressAndBlankPage() {
        WebViewActivity activity = launch("www.example.com/a");
        assertEquals("http://www.example.com/a", web(activity).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.loading), activity.titleBar.getTitle());
        View blank = activity.findViewById(R.id.blank_page);
        assertEquals(View.VISIBLE, blank.getVisibility());

        WebChromeClient chrome = web(activity).getWebChromeClient();
        chrome.onProgressChanged(activity.webView, 60);
        // Progress below 100 updates the bar and hides the blank placeholder.
        assertEquals(60, activity.progressBar.getProgress());
        assertEquals(View.GONE, blank.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        // At 100 the bar is hidden after a delay, which 300 ms of looper time covers.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        chrome.onReceivedTitle(activity.webView, "Page A");
        assertEquals("Page A", activity.titleBar.getTitle());

        // A "title" extra pins the title bar, so the page title reported next is ignored.
        WebViewActivity titled = open(new Intent(activity, WebViewActivity.class)
                .putExtra("url", "https://www.example.com/b").putExtra("title", "Fixed"));
        web(titled).getWebChromeClient().onReceivedTitle(titled.webView, "Page B");
        assertEquals("Fixed", titled.titleBar.getTitle());
    }

    @Test
    public void errorPageRetriesAndOpensTheHelpPage() {
        WebViewActivity activity = launch("https://www.example.com/");
        // Any received error shows the error page together with the net_error view and the blank
        // placeholder.
        web(activity).getWebViewClient().onReceivedError(activity.webView, -2, "offline", "https://www.example.com/");
        View errorPage = activity.findViewById(R.id.error_page);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_error).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blank_page).getVisibility());

        // Refresh hides the error page and calls reload exactly once; the details button then
        // opens NetErrorSolveActivity.
        activity.findViewById(R.id.btn_net_refresh).performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(1, web(activity).getReloadInvocations());

        activity.findViewById(R.id.btn_net_details).performClick();
        assertEquals(NetErrorSolveActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpContent() {
        WebViewActivity activity = launch("https://56.shipper.example/help");
        // An https page gets MIXED_CONTENT_NEVER_ALLOW, so plain-http sub-resources are blocked.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void queryFlagsAndBackWalkTheHistoryThenClose() {
        WebViewActivity activity = launch("https://www.example.com/?can_back=true&show_more=true");
        // With can_back and show_more in the query, the right text view of the title bar stays
        // hidden.
        assertEquals(View.GONE, activity.titleBar.getRightTextView().getVisibility());
        // While the WebView has history, back calls goBack and keeps the activity; without
        // history, the same click finishes it.
        web(activity).setCanGoBack(true);
        activity.findViewById(R.id.back_iv).performClick();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        activity.findViewById(R.id.back_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownHostsArePostedWithTheTokenOthersLoadDirectly() throws Exception {
        String url = "https://m.roadapp.example/order?id=1";
        // Without a saved login key, even an own-host URL is loaded directly.
        assertEquals(url, web(launch(url)).getLastLoadedUrl()); // no key: loads directly
        String key = "7814bace7aaf9f445b585a68428fdc39"; // a login key of the stand-in server
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveLoginKey(key);
        // The time is taken before launching, so the timestamp embedded in the token must be at
        // least this value.
        long before = System.currentTimeMillis();
        PostRecordingWebView own = web(launch(url));
        assertEquals(ServerConfig.freewapUrl, own.postedUrl);
        // The form body is "token=...&targetUrl=...", with both values URL-encoded, and it is
        // posted to ServerConfig.freewapUrl.
        String[] fields = own.postedData.split("&");
        assertEquals("targetUrl=" + java.net.URLEncoder.encode(url, "UTF-8"), fields[1]);
        String token = URLDecoder.decode(fields[0].substring("token=".length()), "UTF-8");
        StringBuilder stamp = new StringBuilder();
        StringBuilder rest = new StringBuilder();
        // The token's first 26 characters interleave two strings. Even positions hold the 13-digit
        // millisecond timestamp and odd positions hold the key's first 13 characters, and the rest
        // of the key follows unchanged. A 32-character key gives t0 k0 t1 k1 ... t12 k12 and then
        // k13..k31, 45 characters in all.
        for (int i = 0; i < 26; i++) {
            (i % 2 == 0 ? stamp : rest).append(token.charAt(i));
        }
        assertEquals(key, rest + token.substring(26));
        assertTrue(Long.parseLong(stamp.toString()) >= before);

        // A host outside the app's own is not posted even with a key saved, so postedUrl stays
        // null.
        PostRecordingWebView other = web(launch("https://www.example.com/"));
        assertEquals(null, other.postedUrl);
        assertEquals("https://www.example.com/", other.getLastLoadedUrl());
    }

    @Test
    public void linksOpenNewPagesTheRouterOrOtherApps() {
        WebViewActivity activity = launch("https://www.example.com/");
        android.webkit.WebViewClient client = web(activity).getWebViewClient();
        // A link with newpage=true starts a new WebViewActivity whose url drops that parameter and
        // keeps the rest of the query. Returning true stops the current WebView from loading it.
        // Without the flag, false lets the WebView load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://www.example.com/b?newpage=true&k=v"));
        assertEquals("https://www.example.com/b?k=v", started(activity).getStringExtra("url"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://www.example.com/c"));

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "roadtrain56://logistics/openrn?moduleName=QuotePage"));
        Intent page = started(activity);
        // The router may wrap its target in a "jumping_intent" extra. Either way the page must be
        // ReactPageActivity, with moduleName passed on as componentName.
        if (page.hasExtra("jumping_intent")) {
            page = page.getParcelableExtra("jumping_intent");
        }
        assertEquals(ReactPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("QuotePage", page.getStringExtra("componentName"));

        // A tel: link is handed to another app. The intent keeps the URI unchanged and carries the
        // BROWSABLE category.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:10086"));
        Intent dial = started(activity);
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        assertTrue(dial.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void jsBridgesAnswerThePage() throws Exception {
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserId("10001");
        WebViewActivity activity = launch("https://www.example.com/");
        // The page-facing bridge is registered as "melbezaJs". Its getters ignore their argument
        // and return the platform, the version, the saved user id and an empty location.
        // melbezaAppShareInfo with an empty object must not throw.
        WebViewActivity.JsShareBridge js = (WebViewActivity.JsShareBridge) web(activity).getJavascriptInterface("melbezaJs");
        assertEquals("android", js.getPlatform(""));
        assertEquals("2.0.5", js.getVersion(""));
        assertEquals("10001", js.getMemberId(""));
        assertEquals("", js.getLocation(""));
        js.melbezaAppShareInfo("{}");

        ((WebViewActivity.NativeCallbackBridge) web(activity).getJavascriptInterface("nativecallback")).callNative("reset");
        // The "reset" callback through the nativecallback bridge shows the toast checked here and
        // finishes the activity.
        assertEquals("修改密码成功", lastToast());
        assertTrue(activity.isFinishing());
    }

    // Makes the hit test report an image at imageUrl, then invokes the WebView's long-click
    // listener directly. The menu is polled until it is showing rather than read at once.
    private static AlertDialog longPress(WebViewActivity activity, String imageUrl) throws Exception {
        web(activity).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, imageUrl));
        shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressOnADataImageSavesItOrRecognisesTheQrCode() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("https://www.example.com/qr", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The QR bitmap is embedded as a base64 PNG data URL, so both saving and recognising must
        // work from the URL alone.
        String dataUrl = "data:image/png;base64," + BitmapEncoder.toBase64(qr);
        WebViewActivity activity = launch("https://www.example.com/");

        AlertDialog menu = longPress(activity, dataUrl);
        // The menu has two entries: save first, then recognise.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals(activity.getString(R.string.save_image),
                ((PopupMenu.PopupMenuItem) menu.getListView().getAdapter().getItem(0)).label);
        shadowOf(menu).clickOnItem(0);
        // The expected file is named by FileNameUtils.toFileName of the whole URL plus ".png",
        // inside ImageCachePaths.cacheDir. The last assertion requires that directory to sit in a
        // melbeza folder on external storage.
        File saved = new File(ImageCachePaths.cacheDir, FileNameUtils.toFileName(dataUrl) + ".png");
        waitFor(() -> activity.getString(R.string.saved_to_system_album).equals(lastToast()));
        assertTrue(saved.length() > 0);
        assertTrue(saved.getPath().startsWith(android.os.Environment.getExternalStorageDirectory().getPath() + "/melbeza/"));

        // A fresh long press brings the menu up again. Item 1 decodes the image and starts a page
        // with the code's text as its url.
        shadowOf(longPress(activity, dataUrl)).clickOnItem(1);
        assertEquals("https://www.example.com/qr", started(activity).getStringExtra("url"));
    }

    @Test
    public void longPressOnAWebImageSavesItToTheAlbumFolder() throws Exception {
        String url = "https://roadtrain-files.oss.shipper.example/orders/1001/1.png";
        WebViewActivity activity = launch("https://www.example.com/");
        // A remote image goes through the same save entry and ends up under the same naming
        // scheme.
        shadowOf(longPress(activity, url)).clickOnItem(0);
        waitFor(() -> activity.getString(R.string.saved_to_system_album).equals(lastToast()));
        assertTrue(new File(ImageCachePaths.cacheDir, FileNameUtils.toFileName(url) + ".png").length() > 0);
    }

    @Test
    public void fileInputGetsTheChosenUris() {
        WebViewActivity activity = launch("https://www.example.com/");
        // A one-element array lets the lambda hand back the delivered Uris.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            // createIntent supplies the ACTION_GET_CONTENT intent that the activity must start for
            // a result.
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        assertTrue(web(activity).getWebChromeClient().onShowFileChooser(activity.webView, callback, params));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");
        Intent result = new Intent();
        // A multi-select result arrives as ClipData with a first and b second; the callback must
        // receive both, in that order.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        assertEquals(2, chosen[0].length);
        assertEquals(b, chosen[0][1]);
    }

    @Test
    public void filePreviewModesShowWhatTheServerGives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "file_preview" with a supported file type loads the preview page with the file URL as a
        // parameter. The load happens later, so it is polled.
        WebViewActivity preview = open(new Intent(app, WebViewActivity.class).setAction("file_preview")
                .putExtra("url", "https://res.shipper.example/files/report.pdf"));
        waitFor(() -> web(preview).getLastLoadedUrl() != null);
        assertTrue(web(preview).getLastLoadedUrl().contains("/app/preview/page?url="));

        // An unsupported file type ends on the error page instead of a load.
        WebViewActivity unsupported = open(new Intent(app, WebViewActivity.class).setAction("file_preview")
                .putExtra("url", "https://res.shipper.example/files/setup.exe"));
        waitFor(() -> unsupported.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);

        // "hrd_file_preview" takes hrd_params instead of a URL. It loads generated HTML through
        // loadDataWithBaseURL that lists each image URL under that path.
        WebViewActivity images = open(new Intent(app, WebViewActivity.class).setAction("hrd_file_preview")
                .putExtra("hrd_params", "orders/1001"));
        waitFor(() -> web(images).getLastLoadDataWithBaseURL() != null);
        String html = web(images).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("https://roadtrain-files.oss.shipper.example/orders/1001/1.png"));
        assertTrue(html.contains("https://roadtrain-files.oss.shipper.example/orders/1001/2.png"));
    }
}
