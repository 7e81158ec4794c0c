package art.com.jdjdpm;

import static art.com.jdjdpm.HomeTabsTest.app;
import static art.com.jdjdpm.HomeTabsTest.clickRow;
import static art.com.jdjdpm.HomeTabsTest.next;
import static art.com.jdjdpm.HomeTabsTest.texts;
import static art.com.jdjdpm.HomeTabsTest.waitFor;
import static art.com.jdjdpm.HomeTabsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.LoadingManager;
import art.com.jdjdpm.common.QrCodeUtil;
import art.com.jdjdpm.part.art.ArtDetailActivity;
import art.com.jdjdpm.part.art.ArtListActivity;
import art.com.jdjdpm.part.art.HMOrderConfirmActivity;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.VideoShowActivity;
import art.com.jdjdpm.part.personalCenter.MyContributionActivity;
import art.com.jdjdpm.part.personalCenter.MyPosterActivity;
import art.com.jdjdpm.part.personalCenter.SettingActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.model.LoginUserModel;

/** Poster and contribution, settings, art list/detail/order and the small test screens. */
@RunWith(RobolectricTestRunner.class)
public class PosterArtTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /** Stores user (if new) with its token and saves it as logged in. */
    static void login(JSONObject user) throws Exception {
        if (TestSupport.server().findUser(user.getString("mobile")) == null) {
            TestSupport.server().store.getJSONArray("users").put(user);
            TestSupport.server().tokens.put(user.getString("token"), user.getString("mobile"));
        }
        JSONObject data = new JSONObject().put("user", user).put("myk_pb", "")
                .put("invitationCode", user.getString("invitationCode"));
        AppHelper.saveLoginUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(data.toString(), LoginUserModel.class));
    }

    static JSONObject seeded() throws Exception {
        return TestSupport.server().store.getJSONArray("users").getJSONObject(0);
    }

    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static void clickDialogButton(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void posterNeedsWeChatWhichReportsFailureAndMadePosterOpensPosterPage() throws Exception {
        login(seeded());
        MainActivity main = HomeTabsTest.main(R.id.radio4);
        waitFor(() -> main.findViewById(R.id.btn_poster).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_poster).performClick();
        clickDialogButton("同意");
        waitFor(() -> "请检查微信是否已登录".equals(ShadowToast.getTextOfLatestToast()));

        // A user whose WeChat name is known gets a poster made (status 2 in the store) and sees it.
        login(new JSONObject().put("id", 7001).put("mobile", "13900007001").put("token", "home-token-7001")
                .put("invitationCode", "INV7001").put("nameWechat", "小李").put("userName", "小李"));
        MainActivity other = HomeTabsTest.main(R.id.radio4);
        waitFor(() -> other.findViewById(R.id.btn_poster).getVisibility() == View.VISIBLE);
        app().clearNextStartedActivities();
        other.findViewById(R.id.btn_poster).performClick();
        Intent poster = next();
        assertEquals(MyPosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("/files/poster.png", poster.getStringExtra("poster_link"));
        assertTrue(TestSupport.server().store.getJSONArray("posters").toString()
                .contains("{\"mobile\":\"13900007001\",\"status\":2,"));
    }

    @Test
    public void contributionShowsRebateCopiesUrlAndPosterSavesOnLongPress() throws Exception {
        login(seeded());
        MyContributionActivity contribution = open(MyContributionActivity.class,
                new Intent().putExtra("poster_link", "/files/poster.png"));
        View root = contribution.getWindow().getDecorView();
        waitFor(() -> "12.5".contentEquals(((TextView) contribution.findViewById(R.id.tv_v2)).getText()));
        assertEquals("0", ((TextView) contribution.findViewById(R.id.tv_v1)).getText().toString());
        assertTrue(texts(root).contains("说明\n好友每成交一单，你可获得佣金"));
        contribution.findViewById(R.id.copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) contribution.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/primary/invite.html?code=INV1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        app().clearNextStartedActivities();
        contribution.findViewById(R.id.check_poster).performClick();
        Intent posterIntent = next();
        assertEquals("/files/poster.png", posterIntent.getStringExtra("poster_link"));

        MyPosterActivity poster = open(MyPosterActivity.class, posterIntent);
        poster.findViewById(R.id.iv_poster).performLongClick();
        clickDialogButton("保存图片");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("海报已保存至:hml/"));
        String saved = ShadowToast.getTextOfLatestToast().substring("海报已保存至:".length());
        assertTrue(new File(Environment.getExternalStorageDirectory(), saved).length() > 0);
    }

    @Test
    public void settingsShowUserOpenAddressAndResetAndLogOut() throws Exception {
        login(seeded());
        SettingActivity settings = open(SettingActivity.class, new Intent());
        View root = settings.getWindow().getDecorView();
        assertEquals("138****0000", ((TextView) settings.findViewById(R.id.tv_label_register_id)).getText().toString());
        assertTrue(((TextView) settings.findViewById(R.id.tv_label_version)).getText().toString().startsWith("版本"));
        app().clearNextStartedActivities();
        settings.findViewById(R.id.tv_add).performClick();
        assertEquals(HMSetAddrActivity.class.getName(), next().getComponent().getClassName());
        withText(root, "修改密码").performClick();
        ShadowActivity.IntentForResult reset = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ForgetPasswdActivity.class.getName(), reset.intent.getComponent().getClassName());
        assertEquals(6, reset.requestCode);
        withText(root, "退出登录").performClick();
        assertFalse(AppHelper.isLogin(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void artListPagesSearchesRefreshesAndOpensDetailWhenLoggedIn() throws Exception {
        login(seeded());
        ArtListActivity list = open(ArtListActivity.class,
                new Intent().putExtra("topicId", 11L).putExtra("type", 1).putExtra("name", "山水画专场"));
        View root = list.getWindow().getDecorView();
        RecyclerView rows = list.findViewById(R.id.rv_artlist);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 30);
        assertTrue(texts(root).contains("山水画专场\n"));
        clickRow(list.findViewById(R.id.pi), "2");
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && texts(root).contains("山水小品32"));

        EditText keyword = list.findViewById(R.id.et);
        keyword.setText("小品05");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && texts(root).contains("山水小品05"));
        keyword.setText("");
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 30);

        app().clearNextStartedActivities();
        clickRow(rows, "山水小品03");
        Intent detail = next();
        assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1103L, detail.getLongExtra("id", -1));
    }

    @Test
    public void artListRowWhenLoggedOutOpensLogin() throws Exception {
        ArtListActivity list = open(ArtListActivity.class,
                new Intent().putExtra("topicId", 12L).putExtra("type", 1).putExtra("name", "花鸟画专场"));
        RecyclerView rows = list.findViewById(R.id.rv_artlist);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        app().clearNextStartedActivities();
        clickRow(rows, "工笔花鸟");
        assertEquals(LLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void artDetailAndOrderConfirmSendAndShowNoDataShareAndCallWork() throws Exception {
        login(seeded());
        ArtDetailActivity detail = open(ArtDetailActivity.class, new Intent().putExtra("id", 1101L));
        waitFor(() -> LoadingManager.loadingDialog != null && LoadingManager.loadingDialog.isShowing());
        RecyclerView rows = detail.findViewById(R.id.rv_out);
        assertNull(rows.getAdapter());
        detail.findViewById(R.id.right).performClick();
        waitFor(() -> app().getLatestPopupWindow() != null && app().getLatestPopupWindow().isShowing());
        app().getLatestPopupWindow().dismiss();

        // The detail as its (encrypted) reply would carry it: both rows show, call and buy work.
        ArtDetailModel model = new Gson().fromJson(new JSONObject().put("result", 1).put("data", new JSONObject()
                .put("id", 1101).put("type", 1).put("status", 0).put("name", "山水小品01").put("sellingPrice", 100.0)
                .put("author", "李可").put("size", "68x68cm").put("libraryNumber", "K1101")
                .put("carouselImage", "/files/poster.png").put("imgDetails", "/files/poster.png")).toString(),
                ArtDetailModel.class);
        detail.onArtDetailLoaded(model);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && texts(rows).contains("作者 李可"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        app().clearNextStartedActivities();
        detail.findViewById(R.id.tv_tel).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        detail.findViewById(R.id.pop_buy).performClick();
        Intent order = next();
        assertEquals(HMOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1101L, order.getLongExtra("id", -1));
        assertEquals(1, order.getIntExtra("num", -1));

        HMOrderConfirmActivity confirm = open(HMOrderConfirmActivity.class, order);
        waitFor(() -> LoadingManager.loadingDialog != null && LoadingManager.loadingDialog.isShowing());
        assertEquals("", ((TextView) confirm.findViewById(R.id.tv_name_art)).getText().toString());
    }

    @Test
    public void topicsArrivingBeforeTheTopicRowIsBoundShowOnceItIs() throws Exception {
        MainActivity main = HomeTabsTest.main(R.id.radio1);
        HashMap cache = new HashMap();
        cache.put(HomeAdapter.topicKey, new Gson().fromJson(
                TestSupport.server().store.getJSONArray("plates").toString(),
                new com.google.gson.reflect.TypeToken<java.util.List<art.com.jdjdpm.part.art.model.TopicClassify>>() { }.getType()));
        HomeAdapter adapter = new HomeAdapter((MainFragment) main.fragmentMap.get("f1"), cache);
        adapter.refreshTopics();
        RecyclerView rows = main.findViewById(R.id.rv_main);
        rows.setAdapter(adapter);
        waitFor(() -> texts(rows).contains("花鸟画专场"));
    }

    @Test
    public void smallTestScreensOpenAndQrDecodesItsImage() throws Exception {
        assertTrue(open(VideoShowActivity.class, new Intent()).findViewById(R.id.vv) != null);
        assertFalse(open(FingerprintTest.class, new Intent()).isFinishing());
        QrTestActivity qr = open(QrTestActivity.class, new Intent());
        ImageView image = qr.findViewById(R.id.iv_qr);
        image.layout(0, 0, 240, 240);
        QrCodeUtil.showQrCode("藏品编号 K1101", image);
        withText(qr.getWindow().getDecorView(), "识别").performClick();
        assertEquals("藏品编号 K1101", ShadowToast.getTextOfLatestToast());
    }
}
