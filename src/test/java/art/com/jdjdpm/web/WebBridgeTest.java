package art.com.jdjdpm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.TestSupport;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.utils.pay.PayAliActivity;
import art.com.jdjdpm.utils.pay.PayWxActivity;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** Builds the WebLoadHtml the given start intent names. */
    static WebLoadHtml open(Intent started) {
        assertEquals(WebLoadHtml.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebLoadHtml.class, started).setup().get();
    }

    /** Opens a page the way the app does, through WebUtils.dispatchUrl. */
    static WebLoadHtml page(String url) throws Exception {
        TestSupport.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebUtils.dispatchUrl(host, 3, url);
        return open(next(host).intent);
    }

    /** TestSupport.loginSeededUser without the login reply's myk_pb fails in saveLoginUser: the same, with it. */
    static void login(Context context) throws Exception {
        JSONObject user = TestSupport.server().store.getJSONArray("users").getJSONObject(0);
        JSONObject data = new JSONObject().put("user", user).put("myk_pb", "")
                .put("invitationCode", user.getString("invitationCode"));
        AppHelper.saveLoginUser(context, new Gson().fromJson(data.toString(), LoginUserModel.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity started last, for a result or not; clears the record of started activities. */
    static IntentForResult next(Activity from) {
        idle();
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
        idle();
        return shadowOf(webView(web)).getLastLoadedUrl();
    }

    static RunJavaScriptV4Interface bridge(Activity web) {
        return (RunJavaScriptV4Interface) shadowOf(webView(web)).getJavascriptInterface("ARTJsObj");
    }

    static String started(Activity from) {
        return next(from).intent.getComponent().getClassName();
    }

    static boolean override(Activity web, String url) {
        return shadowOf(webView(web)).getWebViewClient().shouldOverrideUrlLoading(webView(web), url);
    }

    @Test
    public void dispatchUrlOpensPageWithTitleAndLoginOnResult4() throws Exception {
        WebLoadHtml web = page("http://web.example/a.html?title=Hello&x=1");
        assertEquals("http://web.example/a.html?title=Hello&x=1", lastUrl(web));
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_title).getVisibility());
        assertEquals("Hello", ((TextView) web.findViewById(R.id.title)).getText().toString());

        WebUtils.dispatchUrl(web, 6, "http://web.example/b.html");
        IntentForResult sent = next(web);
        assertEquals(6, sent.requestCode);
        shadowOf(web).receiveResult(sent.intent, 4, null);
        assertEquals(FastLoginActivity.class.getName(), started(web));
        assertTrue(web.isFinishing());
    }

    @Test
    public void customUrlsRouteToTabsLoginPayTelPortalAndPlainUrlsLoadInPage() throws Exception {
        String[] tabs = {"pmapp://HMMain", "pmapp://HMNews", "pmapp://HMUserCenter"};
        int[] index = {0, 3, 4};
        for (int i = 0; i < tabs.length; i++) {
            WebLoadHtml web = page("http://web.example/p.html");
            assertTrue(override(web, tabs[i]));
            Intent main = next(web).intent;
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(index[i], main.getIntExtra("index", -1));
            assertEquals(2, shadowOf(web).getResultCode());
            assertTrue(web.isFinishing());
        }
        WebLoadHtml web = page("http://web.example/p.html");
        override(web, "pmapp://Login");
        IntentForResult login = next(web);
        assertEquals(LLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(6, login.requestCode);

        override(web, "http://web.example/pay.html?id=7#pay#");
        assertEquals("http://web.example/pay.html?id=7", lastUrl(open(next(web).intent)));
        override(web, "tel:10086");
        assertEquals("tel:10086", next(web).intent.getDataString());
        override(web, "pmapp-remote://member/info.do");
        assertEquals("http://portal.example/member/info.do", lastUrl(open(next(web).intent)));

        assertTrue(override(web, "http://web.example/next.html"));
        assertNull(next(web));
        assertEquals("http://web.example/next.html", lastUrl(web));
        assertFalse(web.isFinishing());
    }

    @Test
    public void checkLoginDefersToLoginScreenThenAnswersAndSignoutLogsOut() throws Exception {
        WebLoadHtml web = page("http://web.example/p.html");
        RunJavaScriptV4Interface js = bridge(web);
        js.checkLogin("1", "onLogin");
        IntentForResult sent = next(web);
        assertEquals(FastLoginActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(2, sent.requestCode);
        login(web);
        shadowOf(web).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(lastUrl(web).startsWith("javascript:onLogin('{\"result\":1,\"loginStatus\":1,"));
        assertTrue(lastUrl(web).contains("\"mobile\":\"13800000000\""));

        js.checkLogin("1", "onLogin2");
        assertTrue(lastUrl(web).contains("onLogin2('{\"result\":1,\"loginStatus\":1"));
        js.signout("onOut");
        assertEquals("javascript:onOut('{\"result\":1,\"signoutStatus\":1}')", lastUrl(web));
        assertFalse(AppHelper.isLogin(web));
        js.checkLogin("0", "onState");
        assertEquals("javascript:onState('{\"result\":1,\"loginStatus\":2}')", lastUrl(web));

        js.toLogin();
        assertEquals(6, next(web).requestCode);
        login(web);
        js.showNeedLoginDialog("登录已过期");
        assertFalse(AppHelper.isLogin(web));
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog);
        assertEquals("登录已过期", msg.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(LLoginActivity.class.getName(), started(web));
    }

    @Test
    public void infoLocationAndEncryptAnswerThroughCallbacks() throws Exception {
        WebLoadHtml web = page("http://web.example/p.html");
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("javascript:onLoc('{\"result\":\"2\",\"message\":\"获取位置信息失败\"}')", lastUrl(web));
    }

    @Test
    public void openUrlsAndLeavePages() throws Exception {
        WebLoadHtml web = page("http://web.example/p.html");
        RunJavaScriptV4Interface js = bridge(web);
        js.openUrl("http://other.example/");
        assertEquals(Intent.ACTION_VIEW, next(web).intent.getAction());
        js.openUrl("not a url");
        idle();
        assertEquals("url错误!", ShadowToast.getTextOfLatestToast());

        js.openUrlInApp("http://web.example/in.html?title=In&k=v");
        IntentForResult in = next(web);
        assertEquals(15, in.requestCode);
        WebLoadHtml inner = open(in.intent);
        assertEquals("http://web.example/in.html?title=In&k=v", lastUrl(inner));
        assertEquals("In", ((TextView) inner.findViewById(R.id.title)).getText().toString());
        shadowOf(web).receiveResult(in.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(webView(web)).getReloadInvocations());

        js.goBackTo("http://web.example/back.html");
        assertEquals("http://web.example/back.html", lastUrl(open(next(web).intent)));
        js.goBack();
        TestSupport.idleUntil(web::isFinishing);
        bridge(inner).finishActivity();
        assertTrue(inner.isFinishing());
    }

    @Test
    public void phoneSmsAndSavedImages() throws Exception {
        WebLoadHtml web = page("http://web.example/p.html");
        RunJavaScriptV4Interface js = bridge(web);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js.phoneCallByApp("联系客服", "cb", "10086", "1");
        idle();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog);
        assertEquals("联系客服:10086", msg.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        Intent call = next(web).intent;
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        js.sendSms("你好", "10086");
        Intent sms = next(web).intent;
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("你好", sms.getStringExtra("sms_body"));
        js.setPageColor("255,0,0"); // no action bar on these pages: nothing to colour
        idle();

        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        assertTrue(js.saveBase64Image(Base64.encodeToString("abc".getBytes(), Base64.DEFAULT), "pics", "a.txt"));
        assertEquals("abc", new String(Files.readAllBytes(new File(sd, "pics/a.txt").toPath())));
        assertFalse(js.saveBase64Image("YWJj", "pics", "../../b.txt"));

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        js.saveImage("file://" + png.getAbsolutePath(), "pics", "one", "onSaved");
        TestSupport.idleUntil(() -> String.valueOf(lastUrl(web)).startsWith("javascript:onSaved"));
        assertEquals("javascript:onSaved('true')", lastUrl(web));
        assertTrue(new File(sd, "pics/one.jpg").exists());
        js.saveImage("file://" + png.getAbsolutePath() + ".missing", "pics", "two", "onMissing");
        TestSupport.idleUntil(() -> String.valueOf(lastUrl(web)).startsWith("javascript:onMissing"));
        assertEquals("javascript:onMissing('false')", lastUrl(web));
    }

    @Test
    public void payCallsStartPayScreensOrAnswerUnpaid() throws Exception {
        WebLoadHtml web = page("http://web.example/p.html");
        RunJavaScriptV4Interface js = bridge(web);
        js.payUtil("order=1", "1");
        IntentForResult ali = next(web);
        assertEquals(PayAliActivity.class.getName(), ali.intent.getComponent().getClassName());
        assertEquals(31, ali.requestCode);
        assertEquals("{\"payInfo\":\"order=1\"}", ali.intent.getStringExtra("data"));
        js.cashierPay("{\"platform\":\"P_WXPAY\",\"payType\":\"\",\"payString\":\"{}\"}");
        IntentForResult wx = next(web);
        assertEquals(PayWxActivity.class.getName(), wx.intent.getComponent().getClassName());
        assertEquals(32, wx.requestCode);
        shadowOf(web).receiveResult(wx.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(webView(web)).getReloadInvocations());

        js.toPayData("1", "{}");
        assertEquals("支付客户端未安装，未支付", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        js.cashierPay("P_UNION", "YSF", "{\"tn\":\"88\"}");
        js.cashierPay("P_ALI", "", "order=2");
        assertNull(next(web));
        assertNull(ShadowToast.getLatestToast());
    }
}
