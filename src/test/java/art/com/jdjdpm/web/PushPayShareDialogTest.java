/*
 * Robolectric tests that drive app screens from outside: push intents reaching MainActivity, the
 * Alipay and WeChat pay screens and cloud-pay results, the share popup raised through the page
 * bridge, and the confirm, appeal, image and protocol dialogs. They reuse the helpers statically
 * imported from WebBridgeTest. next pulls the newest started intent and clears the record, open
 * builds the WebLoadHtml it names, and lastUrl reads what that page's WebView loaded. Most steps
 * idle the main looper first, because the results under test are posted to it rather than
 * delivered inline.
 */
package art.com.jdjdpm.web;

import static art.com.jdjdpm.web.WebBridgeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mob.pushsdk.MobPushNotifyMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.TestSupport;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.common.ProtocolDialog;
import art.com.jdjdpm.utils.pay.PayAliActivity;
import art.com.jdjdpm.utils.pay.PayWxActivity;
import art.com.jdjdpm.utils.pay.PaymentManager;
import art.com.jdjdpm.view.AppealDialog;
import art.com.jdjdpm.view.ImagePopDialog;

@RunWith(RobolectricTestRunner.class)
public class PushPayShareDialogTest {

    @Test
    public void pushUrlFromMessagePlainExtraOrPluginExtraOpensThePage() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MobPushNotifyMessage msg = new MobPushNotifyMessage();
        // The first push form arrives at launch: a MobPushNotifyMessage under the "msg" extra,
        // with the target URL stored in its extras map under "url".
        msg.getExtrasMap().put("url", W + "push1.html");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("msg", msg)).setup();
        // Each of the three forms must start a WebLoadHtml whose WebView then loads exactly the
        // pushed URL.
        assertEquals(W + "push1.html", lastUrl(open(next(main.get()).intent)));
        // newIntent delivers to the already running activity; this form carries the URL as a plain
        // "url" extra.
        main.newIntent(new Intent().putExtra("url", W + "push2.html"));
        assertEquals(W + "push2.html", lastUrl(open(next(main.get()).intent)));
        // The third form is JSON text under "pluginExtra", and the URL is read from its "url"
        // field.
        main.newIntent(new Intent().putExtra("pluginExtra", "{\"url\":\"" + W + "push3.html\"}"));
        assertEquals(W + "push3.html", lastUrl(open(next(main.get()).intent)));
    }

    @Test
    public void payScreensAnswerUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(PayAliActivity.class,
                new Intent(app, PayAliActivity.class).putExtra("data", "{\"payInfo\":\"order=1\"}")).setup();
        // The Alipay screen's toast is not shown by the time setup returns, so the looper runs
        // until a toast exists.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        PayWxActivity wx = Robolectric.buildActivity(PayWxActivity.class,
                new Intent(app, PayWxActivity.class).putExtra("data", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}")).setup().get();
        // The WeChat screen is already finishing once setup returns.
        assertTrue(wx.isFinishing());

        // The string argument picks the outcome: "CANCEL" shows the cancel toast.
        PaymentManager.getInstance().handleCloudPayResult(0, null, "CANCEL");
        assertEquals("云闪付支付被取消", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // After reset clears the toast record, an unrecognised result string must show nothing at
        // all.
        PaymentManager.getInstance().handleCloudPayResult(0, null, "unknown");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareFromPageShowsGridAndWechatReportsFailure() throws Exception {
        WebLoadHtml web = page(W + "p.html");
        // The five-argument call shows a popup whose grid has two entries.
        bridge(web).fenxiangTitleContentImageUrlSiteUrl("标题", "内容", "http://img.example/a.png", W + "s", "描述");
        idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        GridView grid = menu.getContentView().findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 0 closes the popup, and after idling the WeChat friend share reports
        // failure as a toast.
        grid.performItemClick(null, 0, 0);
        assertFalse(menu.isShowing());
        idle();
        assertEquals("微信好友分享失败", ShadowToast.getTextOfLatestToast());

        // The six-argument overload with an empty image URL still shows the popup, and its cancel
        // view closes it.
        bridge(web).fenxiangTitleContentImageUrlSiteUrl("标题", "内容", "", W + "s", "描述", 1);
        idle();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.cancle).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void confirmAppealAndImageDialogs() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        // Each listener records the which value it receives, so the order of clicks can be checked
        // at the end.
        DialogInterface.OnClickListener ok = (d, which) -> clicks.add(which);
        // With a null cancel label the dialog hides its cancel button entirely (GONE).
        ConfirmDialog one = AppHelper.buildDialog(act, "提示", "知道了", null, true, ok, null);
        one.show();
        assertEquals(View.GONE, one.findViewById(R.id.buttonCancel).getVisibility());
        one.findViewById(R.id.buttonOk).performClick();
        ConfirmDialog two = AppHelper.buildDialog(act, "确认?", "确定", "取消", false, ok, (d, which) -> clicks.add(which));
        two.show();
        assertEquals(View.VISIBLE, two.findViewById(R.id.buttonCancel).getVisibility());
        two.findViewById(R.id.buttonCancel).performClick();
        // OK on the first dialog reports 1 and cancel on the second reports 2.
        assertEquals(List.of(1, 2), clicks);

        AppealDialog appeal = new AppealDialog(act);
        appeal.show();
        // Tapping the phone entry closes the dialog and asks for CALL_PHONE, which this activity
        // was never granted.
        appeal.findViewById(R.id.tv_phone).performClick();
        assertFalse(appeal.isShowing());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);

        ImagePopDialog pop = new ImagePopDialog(act);
        // A 60×30 image is loaded, so its 2:1 shape can be checked on the view's layout size.
        pop.loadImage(png("pop.png", 60, 30));
        pop.show();
        ImageView iv = pop.findViewById(R.id.iv);
        // Picasso hands its results over in batches after 200 ms of the (test) clock
        TestSupport.idleUntil(() -> {
            // Each round advances the clock by 100 ms, so at least two rounds pass before a
            // drawable can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return iv.getDrawable() != null;
        });
        // For 60×30 this gives 60 / 2 = 30; integer division keeps the comparison exact.
        assertEquals(iv.getLayoutParams().width / 2, iv.getLayoutParams().height);
    }

    @Test
    public void protocolDialogCountsDownAfterScrollingToTheEnd() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        ProtocolDialog dialog = ProtocolDialog.create(act, "", "我同意", "取消", (d, which) -> clicks.add(which), null, true);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            // 200 lines make the text taller than the scroll view, so reaching its end takes a
            // real scroll.
            text.append("第").append(i).append("条<br>");
        }
        dialog.setMessageHtml(text.toString());
        dialog.show();
        idle();
        Button okButton = dialog.findViewById(R.id.btn_ok);
        // Before the user scrolls, OK only shows a toast and never reaches the listener.
        okButton.performClick();
        assertEquals("请先浏览注册协议", ShadowToast.getTextOfLatestToast());

        TestSupport.dragToEnd(dialog.findViewById(R.id.scrollview));
        Thread.sleep(300); // the countdown's first tick is due at once, on the Timer's thread
        assertEquals("我同意", okButton.getText().toString()); // the label waits for the main thread
        // The label first counts down with a bracketed suffix, then settles on the bare text.
        TestSupport.idleUntil(() -> okButton.getText().toString().startsWith("同意注册（"));
        TestSupport.idleUntil(() -> "同意注册".equals(okButton.getText().toString()));
        okButton.performClick();
        // Only the click after the countdown reached the listener, with which = 1.
        assertEquals(List.of(1), clicks);
    }
}
