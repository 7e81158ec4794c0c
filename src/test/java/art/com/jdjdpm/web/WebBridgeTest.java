/*
 * Robolectric tests of WebLoadHtml and the RunJavaScriptV4Interface bridge its WebView registers
 * under "ARTJsObj", plus static helpers that PushPayShareDialogTest also uses. A page is opened
 * the way the app opens one: WebUtils.dispatchUrl starts an intent from a host activity, next
 * pulls that intent from the shadow's record, and open builds the activity from it. Bridge answers
 * are observed as "javascript:" URLs loaded into the shadow WebView, with each callback's JSON
 * written inside single quotes. URLs under W stand for the app's own pages; other.example stands
 * for a foreign site, which must not receive cookies or location.
 */
package art.com.jdjdpm.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.R;
import art.com.jdjdpm.TestSupport;
import art.com.jdjdpm.common.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Base URL for the app's own pages; the tests check that cookies and geolocation are granted
     * to this host but not to other hosts.
     */
    static final String W = "http://web.example/";

    /** Builds the WebLoadHtml the given start intent names. */
    static WebLoadHtml open(Intent started) {
        // Fails right here if routing picked another screen, instead of silently building a
        // WebLoadHtml from the wrong intent.
        assertEquals("WebLoadHtml", cls(started));
        return Robolectric.buildActivity(WebLoadHtml.class, started).setup().get();
    }

    /** Opens a page the way the app does, through WebUtils.dispatchUrl. */
    static WebLoadHtml page(String url) throws Exception {
        TestSupport.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The number passed becomes the request code of the started activity, as the 6 checked
        // later in this file shows.
        WebUtils.dispatchUrl(host, 3, url);
        return open(next(host).intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity started last, for a result or not; clears the record of started activities. */
    static IntentForResult next(Activity from) {
        // Starts may be posted to the looper, so idle first so they are recorded.
        idle();
        // Each get call pops one record; the empty loops then drain what remains in both queues,
        // so the next call sees only newer starts. It returns null when nothing was started.
        IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
        }
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        return sent;
    }

    static android.webkit.WebView webView(Activity web) {
        return web.findViewById(R.id.web_view);
    }

    static String lastUrl(Activity web) {
        // Callbacks reach the WebView through posted loadUrl calls, so idle before reading.
        idle();
        return shadowOf(webView(web)).getLastLoadedUrl();
    }

    static RunJavaScriptV4Interface bridge(Activity web) {
        // The object the page registered under "ARTJsObj"; the cast fails if anything else was
        // registered under that name.
        return (RunJavaScriptV4Interface) shadowOf(webView(web)).getJavascriptInterface("ARTJsObj");
    }

    /** A PNG file of the given size; its file:// URL. */
    static String png(String name, int width, int height) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect; the bitmap's size is
            // what the tests rely on.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + png.getAbsolutePath();
    }

    static String cls(Intent started) {
        // The greedy regex drops everything up to the last dot, e.g.
        // "art.com.jdjdpm.web.WebLoadHtml" becomes "WebLoadHtml".
        return started.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static boolean override(Activity web, String url) {
        // Calls the client's navigation hook directly, as the WebView would; true means the client
        // handled the URL itself.
        return shadowOf(webView(web)).getWebViewClient().shouldOverrideUrlLoading(webView(web), url);
    }

    @Test
    public void dispatchUrlOpensPageWithTitleAndLoginOnResult4() throws Exception {
        TestSupport.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A title query parameter makes the page show its title bar with that text.
        WebUtils.dispatchUrl(host, 3, W + "a.html?title=Hello&x=1");
        ActivityController<WebLoadHtml> page = Robolectric.buildActivity(WebLoadHtml.class, next(host).intent).setup();
        WebLoadHtml web = page.get();
        assertEquals(W + "a.html?title=Hello&x=1", lastUrl(web));
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_title).getVisibility());
        assertEquals("Hello", text(web.findViewById(R.id.title)));
        // Finishing the load makes the page call the readiness function and hide the loading
        // spinner.
        shadowOf(webView(web)).getWebViewClient().onPageFinished(webView(web), lastUrl(web));
        assertEquals("javascript:onARTJsObjReady2();", lastUrl(web));
        assertEquals(View.INVISIBLE, web.findViewById(R.id.iv_loading).getVisibility());
        page.pause().resume();
        // On resume the query parameters are passed to the page as an appParams object, with every
        // value as a string ("1", not 1).
        assertEquals("javascript:var appParams={\"title\":\"Hello\",\"x\":\"1\"};", lastUrl(web));
        assertFalse(webView(web).getSettings().getAllowUniversalAccessFromFileURLs());

        WebUtils.dispatchUrl(web, 6, W + "b.html");
        IntentForResult sent = next(web);
        assertEquals(6, sent.requestCode);
        // Result code 4 from the child page opens FastLoginActivity and finishes this page.
        shadowOf(web).receiveResult(sent.intent, 4, null);
        assertEquals("FastLoginActivity", cls(next(web).intent));
        assertTrue(web.isFinishing());
    }

    @Test
    public void customUrlsRouteToTabsLoginPayTelPortalAndPlainUrlsLoadInPage() throws Exception {
        String[] tabs = {"pmapp://HMMain", "pmapp://HMNews", "pmapp://HMUserCenter"};
        // Expected tab index per scheme: HMMain → 0, HMNews → 3, HMUserCenter → 4.
        int[] index = {0, 3, 4};
        for (int i = 0; i < tabs.length; i++) {
            WebLoadHtml web = page(W + "p.html");
            assertTrue(override(web, tabs[i]));
            Intent main = next(web).intent;
            assertEquals("MainActivity", cls(main));
            assertEquals(index[i], main.getIntExtra("index", -1));
            // Result code 2 is set before the page finishes, which tells the caller the user
            // jumped to a tab.
            assertEquals(2, shadowOf(web).getResultCode());
            assertTrue(web.isFinishing());
        }
        WebLoadHtml web = page(W + "p.html");
        override(web, "pmapp://Login");
        IntentForResult login = next(web);
        assertEquals("LLoginActivity", cls(login.intent));
        assertEquals(6, login.requestCode);

        // A URL ending in "#pay#" opens in a new page with that suffix cut off.
        override(web, W + "pay.html?id=7#pay#");
        assertEquals(W + "pay.html?id=7", lastUrl(open(next(web).intent)));
        override(web, "tel:10086");
        assertEquals("tel:10086", next(web).intent.getDataString());
        override(web, "pmapp-remote://member/info.do");
        assertEquals("http://portal.example/member/info.do", lastUrl(open(next(web).intent)));

        // A plain URL is handled in place: no activity is started, and the same WebView loads it.
        assertTrue(override(web, W + "next.html"));
        assertNull(next(web));
        assertEquals(W + "next.html", lastUrl(web));
        assertFalse(web.isFinishing());
        assertFalse(webView(web).getSettings().getAllowUniversalAccessFromFileURLs());
        // the login cookies go to the app's pages alone, not to a site a page links to
        assertTrue(CookieManager.getInstance().getCookie(W + "next.html").contains("uuid="));
        override(web, "https://other.example/");
        assertNull(CookieManager.getInstance().getCookie("https://other.example/"));
        // a link to a scheme no installed app handles is dropped
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(override(web, "weixin://dl/business/?t=1"));
    }

    @Test
    public void checkLoginDefersToLoginScreenThenAnswersAndSignoutLogsOut() throws Exception {
        WebLoadHtml web = page(W + "p.html");
        RunJavaScriptV4Interface js = bridge(web);
        // While logged out, "1" makes the bridge defer to the login screen with request code 2
        // instead of answering at once.
        js.checkLogin("1", "onLogin");
        IntentForResult sent = next(web);
        assertEquals("FastLoginActivity", cls(sent.intent));
        assertEquals(2, sent.requestCode);
        // The user is logged in before the cancel result arrives, so the deferred answer reports
        // loginStatus 1 together with the user's data.
        TestSupport.loginSeededUser(web);
        shadowOf(web).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(lastUrl(web).startsWith("javascript:onLogin('{\"result\":1,\"loginStatus\":1,"));
        assertTrue(lastUrl(web).contains("\"mobile\":\"13800000000\""));

        // Once logged in, the callback is answered straight away.
        js.checkLogin("1", "onLogin2");
        assertTrue(lastUrl(web).contains("onLogin2('{\"result\":1,\"loginStatus\":1"));
        js.signout("onOut");
        assertEquals("javascript:onOut('{\"result\":1,\"signoutStatus\":1}')", lastUrl(web));
        // signout clears the login as well as answering the page.
        assertFalse(AppHelper.isLogin(web));
        js.checkLogin("0", "onState");
        assertEquals("javascript:onState('{\"result\":1,\"loginStatus\":2}')", lastUrl(web));

        js.toLogin();
        assertEquals(6, next(web).requestCode);
        TestSupport.loginSeededUser(web);
        // The dialog logs the user out before showing the page's message, and its OK button opens
        // LLoginActivity.
        js.showNeedLoginDialog("登录已过期");
        assertFalse(AppHelper.isLogin(web));
        assertEquals("登录已过期", text(ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog)));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals("LLoginActivity", cls(next(web).intent));
    }

    @Test
    public void infoLocationAndEncryptAnswerThroughCallbacks() throws Exception {
        WebLoadHtml web = page(W + "p.html");
        RunJavaScriptV4Interface js = bridge(web);
        js.getAppInfo("onApp");
        assertTrue(lastUrl(web).startsWith("javascript:onApp('{\"result\":1,\"osType\":1"));
        js.getHardwareInfo("onHw");
        assertTrue(lastUrl(web).startsWith("javascript:onHw('{\"result\":1,\"osName\":\"android\""));
        js.encryptParams("a=1", "onEnc");
        assertTrue(lastUrl(web).contains("\"desStr\":\"\""));
        assertTrue(lastUrl(web).contains("\"reqId\":\"H5001\""));
        js.myLocation("onLoc");
        idle();
        // Three seconds of test clock pass without a fix, so the location callback reports failure
        // with result "2" as a string, and the client is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("javascript:onLoc('{\"result\":\"2\",\"message\":\"获取位置信息失败\"}')", lastUrl(web));
        assertFalse(js.mLocClient.isStarted());

        // a scanned code with a quote stays one JS string literal
        RunJavaScriptV4Interface.jsCallbackMap.put("qrcodeScan", "onScan");
        web.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("scanCode", "Tom's"));
        // The quote is escaped as \' so the single-quoted JavaScript argument is not cut short.
        assertEquals("javascript:onScan('{\"result\":1,\"scanCode\":\"Tom\\'s\"}')", lastUrl(web));

        // the page's location goes to the app's pages, not to other sites
        boolean[] allowed = new boolean[2];
        WebChromeClient chrome = shadowOf(webView(web)).getWebChromeClient();
        // Prompts are judged by origin: the app's host is allowed, while any other host is
        // refused.
        chrome.onGeolocationPermissionsShowPrompt("http://web.example", (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://other.example", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void openUrlsAndLeavePages() throws Exception {
        WebLoadHtml web = page(W + "p.html");
        RunJavaScriptV4Interface js = bridge(web);
        js.openUrl("http://other.example/");
        // A well-formed URL goes to an external ACTION_VIEW intent; malformed text only shows a
        // toast.
        assertEquals(Intent.ACTION_VIEW, next(web).intent.getAction());
        js.openUrl("not a url");
        idle();
        assertEquals("url错误!", ShadowToast.getTextOfLatestToast());

        js.openUrlInApp(W + "in.html?title=In&k=v");
        IntentForResult in = next(web);
        // In-app pages start with request code 15, and their title comes from the query, as with
        // dispatchUrl.
        assertEquals(15, in.requestCode);
        WebLoadHtml inner = open(in.intent);
        assertEquals(W + "in.html?title=In&k=v", lastUrl(inner));
        assertEquals("In", text(inner.findViewById(R.id.title)));
        shadowOf(web).receiveResult(in.intent, Activity.RESULT_OK, null);
        // RESULT_OK from the inner page makes this page reload exactly once.
        assertEquals(1, shadowOf(webView(web)).getReloadInvocations());

        js.goBackTo(W + "back.html");
        assertEquals(W + "back.html", lastUrl(open(next(web).intent)));
        js.goBack();
        // goBack finishes the page through a posted step, so the looper runs until it is
        // finishing.
        TestSupport.idleUntil(web::isFinishing);
        bridge(inner).finishActivity();
        assertTrue(inner.isFinishing());
    }

    @Test
    public void phoneSmsAndSavedImages() throws Exception {
        WebLoadHtml web = page(W + "p.html");
        RunJavaScriptV4Interface js = bridge(web);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js.phoneCallByApp("联系客服", "cb", "10086", "1");
        idle();
        // The dialog text is the title and number joined by a colon; because CALL_PHONE was
        // granted above, OK places the call directly with ACTION_CALL.
        assertEquals("联系客服:10086", text(ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog)));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        Intent call = next(web).intent;
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        js.sendSms("你好", "10086");
        Intent sms = next(web).intent;
        // The SMS goes to an smsto: URI, and the body travels in the "sms_body" extra.
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("你好", sms.getStringExtra("sms_body"));
        js.setPageColor("255,0,0"); // no action bar on these pages: nothing to colour

        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        // The decoded bytes are written to folder/name under external storage, and true is
        // returned.
        assertTrue(js.saveBase64Image(Base64.encodeToString("abc".getBytes(), Base64.DEFAULT), "pics", "a.txt"));
        assertEquals("abc", new String(Files.readAllBytes(new File(sd, "pics/a.txt").toPath())));
        // A file name that climbs out of the folder with ".." is refused with false.
        assertFalse(js.saveBase64Image("YWJj", "pics", "../../b.txt"));

        String png = png("in.png", 4, 4);
        js.saveImage(png, "pics", "one", "onSaved");
        // saveImage answers asynchronously; String.valueOf guards against lastUrl being null
        // before anything has loaded.
        TestSupport.idleUntil(() -> String.valueOf(lastUrl(web)).startsWith("javascript:onSaved"));
        assertEquals("javascript:onSaved('true')", lastUrl(web));
        // The name is given a .jpg extension, so "one" becomes one.jpg.
        assertTrue(new File(sd, "pics/one.jpg").exists());
        // A source file that does not exist is answered with 'false'.
        js.saveImage(png + ".missing", "pics", "two", "onMissing");
        TestSupport.idleUntil(() -> String.valueOf(lastUrl(web)).startsWith("javascript:onMissing"));
        assertEquals("javascript:onMissing('false')", lastUrl(web));
    }

    @Test
    public void payCallsStartPayScreensOrAnswerUnpaid() throws Exception {
        WebLoadHtml web = page(W + "p.html");
        RunJavaScriptV4Interface js = bridge(web);
        js.payUtil("order=1", "1");
        IntentForResult ali = next(web);
        assertEquals("PayAliActivity", cls(ali.intent));
        // Alipay starts with request code 31, and the order string is wrapped as {"payInfo":…} in
        // the "data" extra.
        assertEquals(31, ali.requestCode);
        assertEquals("{\"payInfo\":\"order=1\"}", ali.intent.getStringExtra("data"));
        // The one-argument cashierPay reads the platform from JSON; P_WXPAY opens the WeChat
        // screen with request code 32.
        js.cashierPay("{\"platform\":\"P_WXPAY\",\"payType\":\"\",\"payString\":\"{}\"}");
        IntentForResult wx = next(web);
        assertEquals("PayWxActivity", cls(wx.intent));
        assertEquals(32, wx.requestCode);
        shadowOf(web).receiveResult(wx.intent, Activity.RESULT_CANCELED, null);
        // Even a cancelled pay result reloads the page once.
        assertEquals(1, shadowOf(webView(web)).getReloadInvocations());

        js.toPayData("1", "{}");
        // With no payment client installed, toPayData only shows this toast.
        assertEquals("支付客户端未安装，未支付", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        js.cashierPay("P_UNION", "YSF", "{\"tn\":\"88\"}");
        js.cashierPay("P_ALI", "", "order=2");
        // The three-argument cashierPay for P_UNION and P_ALI starts no activity and shows no
        // toast here.
        assertNull(next(web));
        assertNull(ShadowToast.getLatestToast());
    }
}
