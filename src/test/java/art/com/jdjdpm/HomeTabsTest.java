package art.com.jdjdpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.game.GameRecordActivity;
import art.com.jdjdpm.part.main.IssuerListFragment;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.web.WebLoadHtml;

/** Home, notices and personal centre tabs of MainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, moving its clock on, until done holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The visible texts under view, each followed by a newline. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row (or its parent row) that shows text. */
    static void clickRow(View root, String text) throws Exception {
        waitFor(() -> withText(root, text) != null);
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The next started activity (waiting for it), after those already recorded were dropped. */
    static Intent next() throws Exception {
        waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    static String webUrl(Intent intent) throws Exception {
        assertEquals(WebLoadHtml.class.getName(), intent.getComponent().getClassName());
        return new JSONObject(intent.getStringExtra("data")).getString("url");
    }

    static MainActivity main(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Saves the seeded user as logged in, as TestSupport.loginSeededUser means to; the login reply
     * also carries the public key (blank here), which AppHelper.saveLoginUser needs.
     */
    static void login() throws Exception {
        JSONObject user = TestSupport.server().store.getJSONArray("users").getJSONObject(0);
        JSONObject data = new JSONObject().put("user", user).put("myk_pb", "")
                .put("invitationCode", user.getString("invitationCode"));
        AppHelper.saveLoginUser(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(data.toString(), LoginUserModel.class));
    }

    @Test
    public void homeTabShowsBannerTopicsNoticesAndOpensTheirPages() throws Exception {
        login();
        MainActivity main = main(R.id.radio1);
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("山水画专场") && texts(root).contains("平台交易规则更新公告"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("书画专区\n") && shown.contains("瓷器专区\n") && shown.contains("青花瓷专场\n"));

        app().clearNextStartedActivities();
        clickRow(root, "山水画专场");
        assertEquals("http://pm.artmarket.example//seller/HMSellerArtList.do?topic-id=11**!1**!山水画专场",
                webUrl(next()));
        clickRow(root, "平台交易规则更新公告");
        assertEquals("http://pm.app.example/news/HMNewsDetail.do?id=1", webUrl(next()));
        ViewPager banner = root.findViewById(R.id.vp_banner);
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertTrue(webUrl(next()).matches("https://app.example/primary/(spring|masters).html"));

        main.findViewById(R.id.share).performClick();
        waitFor(() -> app().getLatestPopupWindow() != null && app().getLatestPopupWindow().isShowing());
        PopupWindow menu = app().getLatestPopupWindow();
        assertTrue(texts(menu.getContentView()).contains("微信好友"));
        menu.dismiss();

        // Pull to refresh reloads the plates: a plate added meanwhile shows, the others once.
        JSONArray plates = TestSupport.server().store.getJSONArray("plates");
        plates.put(new JSONObject().put("id", 9).put("plateName", "玉器专区").put("topicList", new JSONArray()
                .put(new JSONObject().put("id", 91).put("topicId", 91).put("title", "和田玉专场").put("type", 1).put("status", 2))));
        try {
            ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout_main)).autoRefresh();
            waitFor(() -> texts(root).contains("和田玉专场"));
            String reloaded = texts(root);
            assertEquals(reloaded.indexOf("书画专区\n"), reloaded.lastIndexOf("书画专区\n"));
        } finally {
            plates.remove(plates.length() - 1);
        }
    }

    @Test
    public void integralShopTabLogsInToTheShopPage() throws Exception {
        login();
        MainActivity main = main(R.id.radio1);
        app().clearNextStartedActivities();
        main.findViewById(R.id.radio5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        String json = new JSONObject().put("mobile", "13800000000").put("token", "seed-token-1001").toString();
        assertEquals("http://h5.shopsite.example/shop-h5/view/index/index.html?shopAppId=shop-app-1&shopJson="
                + URLEncoder.encode(json, "UTF-8"), webUrl(next()));
    }

    @Test
    public void noticesTabPagesRefreshesAndOpensRows() throws Exception {
        JSONArray notices = TestSupport.server().store.getJSONArray("notices");
        int seeded = notices.length();
        for (int i = 0; i < 30; i++) {
            notices.put(new JSONObject().put("id", 100 + i).put("title", "公告" + (100 + i)).put("createDate", "2026-12-01"));
        }
        try {
            MainActivity main = main(R.id.radio3);
            RecyclerView list = main.findViewById(R.id.rv);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(30, list.getAdapter().getItemCount());
            SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == seeded + 30 && refresh.getState() == RefreshState.None);
            assertTrue(refresh.autoRefresh());
            waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 30);

            list.scrollToPosition(0);
            View root = main.getWindow().getDecorView();
            waitFor(() -> texts(root).contains("2026-12-10 09:00:00"));
            app().clearNextStartedActivities();
            clickRow(root, "平台交易规则更新公告");
            assertEquals("http://pm.app.example/news/HMNewsDetail.do?id=1", webUrl(next()));
        } finally {
            while (notices.length() > seeded) {
                notices.remove(notices.length() - 1);
            }
        }
    }

    @Test
    public void personalCentreLoggedOutOffersLoginAndEntriesAskForIt() throws Exception {
        MainActivity main = main(R.id.radio4);
        View root = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_unLogin).getVisibility());
        assertEquals("登录更精彩", ((TextView) main.findViewById(R.id.invitation_code)).getText().toString());
        assertFalse(texts(root).contains("邀请码："));

        app().clearNextStartedActivities();
        main.findViewById(R.id.tv_login).performClick();
        assertEquals(LLoginActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.tv_regist).performClick();
        Intent register = next();
        assertEquals(LLoginActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(2, register.getIntExtra("type", 0));
        // An entry behind checkLogin: the stand-in refuses (100) and the app opens the login page.
        main.findViewById(R.id.myAddr).performClick();
        assertEquals(LLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void personalCentreLoggedInShowsUserAndOpensEntries() throws Exception {
        login();
        MainActivity main = main(R.id.radio4);
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("邀请码：INV1001"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("138****0000\n") && shown.contains("代金券（2）\n"));
        assertEquals(View.GONE, main.findViewById(R.id.line_unLogin).getVisibility());
        waitFor(() -> main.findViewById(R.id.iv_activity).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.copy_invitation_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        app().clearNextStartedActivities();
        main.findViewById(R.id.myAddr).performClick();
        assertEquals(HMSetAddrActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.myBank).performClick();
        assertEquals("https://app.example/member/HMMySellOrder.do?type=0", webUrl(next()));

        String[][] lists = {{"myBoxList", "寻宝记录"}, {"myRelease", "挂/撤单"}, {"myTrade", "成交记录"}};
        for (String[] tag : lists) {
            main.findViewById(main.getResources().getIdentifier(tag[0], "id", main.getPackageName())).performClick();
            waitFor(() -> main.fragmentMap.get(tag[0]) != null && main.fragmentMap.get(tag[0]).isVisible());
            Fragment issuers = main.fragmentMap.get(tag[0]);
            assertTrue(issuers instanceof IssuerListFragment);
            assertEquals(tag[1], ((TextView) issuers.getView().findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void issuerListRowsOpenGameRecord() throws Exception {
        login();
        MainActivity main = main(R.id.radio4);
        main.showFragmentByTag("myBoxList");
        waitFor(() -> main.fragmentMap.get("myBoxList") != null && main.fragmentMap.get("myBoxList").getView() != null);
        View list = main.fragmentMap.get("myBoxList").getView();
        waitFor(() -> texts(list).contains("墨香斋") && texts(list).contains("松风阁"));
        app().clearNextStartedActivities();
        clickRow(list, "景德窑");
        Intent record = next();
        assertEquals(GameRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(32, record.getSerializableExtra("id"));
    }
}
