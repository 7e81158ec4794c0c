/*
 * Robolectric tests that drive the app's home, notices, personal-centre, poster, settings, art
 * list, art detail and order screens, and assert on visible texts, started intents, toasts, the
 * clipboard and the shared JSON store behind TestSupport.server(). Each test first logs in through
 * TestSupport, or deliberately stays logged out, then builds a screen with open() or main() and
 * acts on its views. The asynchronous results are awaited with waitFor or stepUntil, which pump
 * the paused main looper. Started activities form a queue: open() empties it, and next() takes one
 * intent off it at a time. Tests that add rows to the store remove them again in finally blocks,
 * so that the seeded data other tests expect stays intact.
 */
package art.com.jdjdpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.LoadingManager;
import art.com.jdjdpm.common.QrCodeUtil;
import art.com.jdjdpm.part.art.ArtDetailActivity;
import art.com.jdjdpm.part.art.ArtListActivity;
import art.com.jdjdpm.part.art.HMOrderConfirmActivity;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.art.model.TopicClassify;
import art.com.jdjdpm.part.game.GameRecordActivity;
import art.com.jdjdpm.part.main.IssuerListFragment;
import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.VideoShowActivity;
import art.com.jdjdpm.part.personalCenter.MyContributionActivity;
import art.com.jdjdpm.part.personalCenter.MyPosterActivity;
import art.com.jdjdpm.part.personalCenter.SettingActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.web.WebLoadHtml;

/**
 * Home, notices and personal centre tabs, poster and contribution, settings, art list/detail/order
 * and the small test screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeArtTest {

    /**
     * The application's shadow, from which tests read started activities and the latest popup
     * window.
     */
    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, moving its clock on, until done holds. */
    static void waitFor(BooleanSupplier done) throws Exception {
        // The main looper's clock is virtual, so a real 30-second deadline is what bounds the
        // wait: a condition that never holds fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Each pass runs every task due within the next 50 virtual milliseconds, including
            // delayed ones such as animations or posted callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets background threads, such as those receiving server replies, get
            // far enough to post their results before the condition is checked again.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper's tasks one at a time until done holds, so no later task has run yet. */
    static void stepUntil(BooleanSupplier done) throws Exception {
        // This uses the same real-time deadline as waitFor.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Exactly one queued task runs per pass and the clock is not pushed further, so a
            // transient state can be caught before the next task replaces it, for example an
            // adapter emptied by a refresh before the reload lands.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Collects TextViews depth-first, parent before children, and descends only into VISIBLE
     * views, so anything under an INVISIBLE or GONE ancestor is skipped; buttons and edit fields
     * count because they are TextViews.
     */
    static List<TextView> shown(View view, List<TextView> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add((TextView) view);
            }
            // The instanceof test sits in the loop condition, so a leaf view simply runs zero
            // iterations.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The visible texts under view, each followed by a newline. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // For example, visible views showing "A" then "B" give "A\nB\n", which is why tests search
        // for "name\n" to match a whole text rather than a prefix.
        shown(view, new ArrayList<>()).forEach(text -> out.append(text.getText()).append('\n'));
        return out.toString();
    }

    static View withText(View view, String text) {
        // Returns the first visible TextView, in traversal order, whose text equals the given text
        // exactly; callers treat null as "not shown yet".
        return shown(view, new ArrayList<>()).stream().filter(v -> text.contentEquals(v.getText())).findFirst().orElse(null);
    }

    /** Clicks the list row (or its parent row) that shows text. */
    static void clickRow(View root, String text) throws Exception {
        // Rows arrive with server replies, so the text is awaited before it is looked up.
        waitFor(() -> withText(root, text) != null);
        View view = withText(root, text);
        // The precondition is that the matching TextView or one of its ancestors has a click
        // listener; the climb stops at the nearest one, which is usually the row's item view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The next started activity, waiting for it. */
    static Intent next() throws Exception {
        // Peeking while waiting leaves the queue untouched; getNextStartedActivity then removes
        // the intent, so the next call sees the intent started after it.
        waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    static String started() throws Exception {
        // The next intent must name an explicit component, because its class name is read
        // directly.
        return next().getComponent().getClassName();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String webUrl(Intent intent) throws Exception {
        // Web pages go through WebLoadHtml, which receives a JSON string extra "data" whose "url"
        // field is the address; this helper fails on any other target.
        assertEquals(WebLoadHtml.class.getName(), intent.getComponent().getClassName());
        return new JSONObject(intent.getStringExtra("data")).getString("url");
    }

    static MainActivity main(int tab) throws Exception {
        // open() clears the intents started while the main screen sets up, so the tab switch below
        // starts from an empty queue.
        MainActivity main = open(MainActivity.class, new Intent());
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        // Checking the tab's radio button switches fragments; idling runs the resulting
        // transactions before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static boolean loading() {
        // The loading dialog is held statically by LoadingManager, so this is true only while it
        // exists and is showing.
        return LoadingManager.loadingDialog != null && LoadingManager.loadingDialog.isShowing();
    }

    /** Stores user (if new) and saves it as logged in. */
    static void login(JSONObject user) throws Exception {
        TestSupport.login(RuntimeEnvironment.getApplication(), user);
    }

    /** A fresh user of these tests, 1390000700n. */
    static JSONObject user(int n, String nameWechat) throws Exception {
        // For example, n = 2 gives id 7002 and invitation code INV7002, the values the
        // personal-centre test checks; an n above 9 adds one digit to the mobile string.
        return new JSONObject().put("id", 7000 + n).put("mobile", "1390000700" + n).put("token", "home-token-700" + n)
                .put("invitationCode", "INV700" + n).put("nameWechat", nameWechat);
    }

    static void login() throws Exception {
        // The seeded account; its masked mobile and invitation code are the values the settings
        // and contribution tests expect.
        TestSupport.loginSeededUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeTabShowsBannerTopicsNoticesAndOpensTheirPages() throws Exception {
        login();
        MainActivity main = main(R.id.radio1);
        View root = main.getWindow().getDecorView();
        // The topics and the notices come from server replies, so the test waits until both have
        // been bound before reading the screen.
        waitFor(() -> texts(root).contains("山水画专场") && texts(root).contains("平台交易规则更新公告"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("书画专区\n") && shown.contains("瓷器专区\n") && shown.contains("青花瓷专场\n"));

        clickRow(root, "山水画专场");
        // A topic row opens a web page whose query carries the topic's id, another field and the
        // topic's title, joined by the "**!" separator.
        assertEquals("http://pm.artmarket.example//seller/HMSellerArtList.do?topic-id=11**!1**!山水画专场",
                webUrl(next()));
        clickRow(root, "平台交易规则更新公告");
        assertEquals("http://pm.app.example/news/HMNewsDetail.do?id=1", webUrl(next()));
        ViewPager banner = root.findViewById(R.id.vp_banner);
        // Banner pages and their pictures load asynchronously; the first page must exist and have
        // a drawable before it can be measured.
        waitFor(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        // the served 20 x 8 placeholder; a reply that is no picture gives a 100 x 100 bitmap here
        Bitmap picture = ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals("20x8", picture.getWidth() + "x" + picture.getHeight());
        banner.getChildAt(0).performClick();
        // The pattern accepts either banner page, so the test passes whichever page is first.
        assertTrue(webUrl(next()).matches("https://app.example/primary/(spring|masters).html"));

        main.findViewById(R.id.ivRule).performClick();
        assertEquals("http://pm.auction.example/primary/HMRuleYHXZ.do", webUrl(next()));
        main.findViewById(R.id.share).performClick();
        // The share button shows a popup menu, which is awaited through the application's latest
        // popup window.
        waitFor(() -> app().getLatestPopupWindow() != null && app().getLatestPopupWindow().isShowing());
        PopupWindow menu = app().getLatestPopupWindow();
        assertTrue(texts(menu.getContentView()).contains("微信好友"));
        // The menu is dismissed so that the refresh below is not covered by it.
        menu.dismiss();

        // Pull to refresh reloads the plates: a plate added meanwhile shows, the others once.
        JSONArray plates = TestSupport.server().store.getJSONArray("plates");
        // A ninth plate with one topic is appended to the shared store; the reload should pick it
        // up without duplicating the plates already shown.
        plates.put(new JSONObject().put("id", 9).put("plateName", "玉器专区").put("topicList", new JSONArray()
                .put(new JSONObject().put("id", 91).put("topicId", 91).put("title", "和田玉专场").put("type", 1).put("status", 2))));
        try {
            ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout_main)).autoRefresh();
            waitFor(() -> texts(root).contains("和田玉专场"));
            String reloaded = texts(root);
            // If indexOf and lastIndexOf agree, the plate title appears exactly once, so the
            // refresh replaced the plates rather than appending them a second time.
            assertEquals(reloaded.indexOf("书画专区\n"), reloaded.lastIndexOf("书画专区\n"));
        } finally {
            // The added plate is removed even when an assertion fails, leaving the seeded plates
            // for other tests.
            plates.remove(plates.length() - 1);
        }
    }

    @Test
    public void integralShopTabLogsInToTheShopPage() throws Exception {
        login();
        MainActivity main = main(R.id.radio1);
        // Only a single ACTION_DOWN at (0, 0) is sent to the shop tab, and the web page opens from
        // that event alone.
        main.findViewById(R.id.radio5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The shop URL embeds the seeded user's mobile and token as JSON, URL-encoded in UTF-8
        // into the shopJson parameter.
        String json = new JSONObject().put("mobile", "13800000000").put("token", "seed-token-1001").toString();
        assertEquals("https://h5.shopsite.example/shop-h5/view/index/index.html?shopAppId=shop-app-1&shopJson="
                + URLEncoder.encode(json, "UTF-8"), webUrl(next()));
    }

    @Test
    public void noticesTabPagesRefreshesAndOpensRows() throws Exception {
        JSONArray notices = TestSupport.server().store.getJSONArray("notices");
        int seeded = notices.length();
        // Thirty extra notices make the total larger than one page, so loading more has a second
        // page to fetch.
        for (int i = 0; i < 30; i++) {
            notices.put(new JSONObject().put("id", 100 + i).put("title", "公告" + (100 + i)).put("createDate", "2026-12-01"));
        }
        try {
            MainActivity main = main(R.id.radio3);
            RecyclerView list = main.findViewById(R.id.rv);
            waitFor(() -> list.getAdapter() != null);
            // The first page holds exactly 30 rows even though the store has more.
            assertEquals(30, list.getAdapter().getItemCount());
            SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            // After loading more, all notices are listed. The test also waits for the layout to
            // return to RefreshState.None, so that the following autoRefresh can start.
            waitFor(() -> list.getAdapter().getItemCount() == seeded + 30 && refresh.getState() == RefreshState.None);
            // autoRefresh returns whether a refresh actually began, so asserting true proves the
            // reload is underway.
            assertTrue(refresh.autoRefresh());
            // Scrolled before the reload arrives, the emptied list shows no row.
            stepUntil(() -> list.getAdapter().getItemCount() == 0);
            list.scrollBy(0, 2000);
            // With the adapter emptied, scrolling lays out no rows rather than rows for stale
            // positions.
            assertEquals(0, list.getChildCount());
            // The reload resets paging, so the list holds the first 30 rows again, not the seeded
            // notices plus 30.
            waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 30);

            list.scrollToPosition(0);
            View root = main.getWindow().getDecorView();
            // A seeded notice's time text shows once the top rows are laid out again after
            // scrolling back.
            waitFor(() -> texts(root).contains("2026-12-10 09:00:00"));
            clickRow(root, "平台交易规则更新公告");
            assertEquals("http://pm.app.example/news/HMNewsDetail.do?id=1", webUrl(next()));
        } finally {
            // The list is trimmed back to the seeded length, dropping the 30 added notices.
            while (notices.length() > seeded) {
                notices.remove(notices.length() - 1);
            }
        }
    }

    @Test
    public void personalCentreLoggedOutOffersLoginAndRegister() throws Exception {
        MainActivity main = main(R.id.radio4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_unLogin).getVisibility());
        // Logged out, the invitation-code field shows a prompt to log in instead of a code.
        assertEquals("登录更精彩", text(main, R.id.invitation_code));

        main.findViewById(R.id.tv_login).performClick();
        assertEquals(LLoginActivity.class.getName(), started());
        main.findViewById(R.id.tv_regist).performClick();
        Intent register = next();
        assertEquals(LLoginActivity.class.getName(), register.getComponent().getClassName());
        // Register opens the same login screen, told by the int extra "type" = 2 to show
        // registration.
        assertEquals(2, register.getIntExtra("type", 0));
        // The orders entry needs a login, so a logged-out user is sent to the login screen.
        main.findViewById(R.id.myOrder).performClick();
        assertEquals(LLoginActivity.class.getName(), started());
    }

    @Test
    public void personalCentreLoggedInShowsUserAndOpensEntriesAndIssuerRows() throws Exception {
        // A fresh user (no orders: a new user) holding two coupons.
        JSONObject store = TestSupport.server().store;
        // The store may have no coupons list yet, so one is created on first use.
        if (!store.has("coupons")) {
            store.put("coupons", new JSONArray());
        }
        // Two coupons belong to user 2's mobile, which the tab shows as a coupon count of 2.
        store.getJSONArray("coupons").put(new JSONObject().put("id", 7201).put("mobile", "13900007002").put("price", 30))
                .put(new JSONObject().put("id", 7202).put("mobile", "13900007002").put("price", 10));
        login(user(2, ""));
        MainActivity main = main(R.id.radio4);
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("邀请码：INV7002"));
        String shown = texts(root);
        // The mobile is shown masked, keeping its first three and last four digits.
        assertTrue(shown, shown.contains("139****7002\n") && shown.contains("代金券（2）\n"));
        assertEquals(View.GONE, main.findViewById(R.id.line_unLogin).getVisibility());
        // The new-user icon shows because no order in the store has this user as buyer.
        waitFor(() -> main.findViewById(R.id.iv_activity).getVisibility() == View.VISIBLE);
        // Once the user has bought an order, showing the tab again hides the new-user icon.
        JSONArray orders = store.getJSONArray("pmOrders");
        // The first stored order is copied through toString, so the original stays unchanged; the
        // copy gets a new serial number and this user as buyer.
        orders.put(new JSONObject(orders.getJSONObject(0).toString()).put("serialNum", "PM7002").put("buyer", "13900007002"));
        ((RadioButton) main.findViewById(R.id.radio1)).setChecked(true);
        ((RadioButton) main.findViewById(R.id.radio4)).setChecked(true);
        // Switching away and back reloads the tab, and the new order now hides the icon.
        waitFor(() -> main.findViewById(R.id.iv_activity).getVisibility() == View.GONE);

        main.findViewById(R.id.copy_invitation_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV7002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.myAddr).performClick();
        assertEquals(HMSetAddrActivity.class.getName(), started());
        main.findViewById(R.id.myBank).performClick();
        assertEquals("https://app.example/member/HMMySellOrder.do?type=0", webUrl(next()));

        String[][] lists = {{"myRelease", "挂/撤单"}, {"myTrade", "成交记录"}, {"myBoxList", "寻宝记录"}};
        for (String[] tag : lists) {
            main.findViewById(main.getResources().getIdentifier(tag[0], "id", main.getPackageName())).performClick();
            // Each tag names both a view id, resolved at run time, and a key of main.fragmentMap;
            // the issuer fragment is awaited until it is visible.
            waitFor(() -> main.fragmentMap.get(tag[0]) != null && main.fragmentMap.get(tag[0]).isVisible());
            Fragment issuers = main.fragmentMap.get(tag[0]);
            assertTrue(issuers instanceof IssuerListFragment);
            // The same IssuerListFragment class serves all three entries, told apart by the title
            // it shows.
            assertEquals(tag[1], ((TextView) issuers.getView().findViewById(R.id.title)).getText().toString());
        }
        // The issuer list's rows open the game record of their subchain.
        clickRow(main.fragmentMap.get("myBoxList").getView(), "青瓷雅集链");
        Intent record = next();
        assertEquals(GameRecordActivity.class.getName(), record.getComponent().getClassName());
        // The extra is compared as an Object with the boxed Integer 2, so it must be stored as an
        // Integer; a Long 2 would not be equal.
        assertEquals(2, record.getSerializableExtra("id"));
    }

    /** The first image of the art detail's image row, if that row is laid out. */
    static ImageView detailImage(RecyclerView rows) {
        // Adapter position 1 of the detail list is the image row, itself a RecyclerView; the
        // result is null while that row is not laid out.
        RecyclerView.ViewHolder images = rows.findViewHolderForAdapterPosition(1);
        return images == null ? null : (ImageView) ((RecyclerView) images.itemView).getChildAt(0);
    }

    static <T extends Activity> T open(Class<T> screen, Intent extras) throws Exception {
        // The server is obtained before the activity is built, so that it is in place for requests
        // the screen makes during setup.
        TestSupport.server();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and its first requests are sent.
        T opened = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Intents started during setup are discarded, so next() sees only the intents the test's
        // own actions start.
        app().clearNextStartedActivities();
        return opened;
    }

    static void clickDialogButton(String text) throws Exception {
        // The latest dialog may not be showing yet, or may still lack its buttons, so the test
        // waits for one carrying the text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void posterNeedsWeChatWhichReportsFailureAndMadePosterOpensPosterPage() throws Exception {
        login();
        MainActivity main = main(R.id.radio4);
        // The poster button shows only after the user's data has loaded.
        waitFor(() -> main.findViewById(R.id.btn_poster).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_poster).performClick();
        clickDialogButton("同意");
        // The seeded user has no WeChat name, so agreeing ends in a toast asking the user to check
        // the WeChat login.
        waitFor(() -> "请检查微信是否已登录".equals(ShadowToast.getTextOfLatestToast()));

        // A user whose WeChat name is known gets a poster made (status 2 in the store) and sees it.
        login(user(1, "小李的书画收藏与鉴赏室"));
        MainActivity other = main(R.id.radio4);
        waitFor(() -> other.findViewById(R.id.btn_poster).getVisibility() == View.VISIBLE);
        // The known WeChat name is shown on the tab, as a whole text.
        assertTrue(texts(other.getWindow().getDecorView()).contains("小李的书画收藏与鉴赏室\n"));
        other.findViewById(R.id.btn_poster).performClick();
        Intent poster = next();
        assertEquals(MyPosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("/files/poster.png", poster.getStringExtra("poster_link"));
        // Making the poster stored a record for this user's mobile with status 2.
        assertTrue(TestSupport.server().store.getJSONArray("posters").toString()
                .contains("{\"mobile\":\"13900007001\",\"status\":2,"));
    }

    @Test
    public void contributionShowsRebateCopiesUrlAndPosterSavesOnLongPress() throws Exception {
        login();
        MyContributionActivity contribution = open(MyContributionActivity.class,
                new Intent().putExtra("poster_link", "/files/poster.png"));
        // The rebate value arrives with a reply, so it is awaited before the rest of the page is
        // checked.
        waitFor(() -> "12.5".contentEquals(((TextView) contribution.findViewById(R.id.tv_v2)).getText()));
        assertTrue(texts(contribution.getWindow().getDecorView()).contains("说明\n好友每成交一单，你可获得佣金"));
        contribution.findViewById(R.id.copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) contribution.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/primary/invite.html?code=INV1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        contribution.findViewById(R.id.check_poster).performClick();
        Intent posterIntent = next();
        assertEquals("/files/poster.png", posterIntent.getStringExtra("poster_link"));

        MyPosterActivity poster = open(MyPosterActivity.class, posterIntent);
        // A file where the folder should be: nothing is saved, and the toast says so.
        File blocker = new File(Environment.getExternalStorageDirectory(), "hml");
        // createNewFile returning true shows that no entry named "hml" existed before, so the
        // failure below is caused by this file.
        assertTrue(blocker.createNewFile());
        poster.findViewById(R.id.iv_poster).performLongClick();
        clickDialogButton("保存图片");
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // Once the blocking file is deleted, the second save can create the folder.
        assertTrue(blocker.delete());
        poster.findViewById(R.id.iv_poster).performLongClick();
        clickDialogButton("保存图片");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("海报已保存至:hml/"));
        // The toast ends with the saved file's path relative to external storage, which is used to
        // find the file.
        String saved = ShadowToast.getTextOfLatestToast().substring("海报已保存至:".length());
        // A non-empty file proves the picture data was written, not just the name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), saved).length() > 0);
    }

    @Test
    public void settingsShowUserOpenAddressAndResetAndLogOut() throws Exception {
        login();
        SettingActivity settings = open(SettingActivity.class, new Intent());
        View root = settings.getWindow().getDecorView();
        // The settings page shows the seeded mobile masked, in the same form as the personal
        // centre.
        assertEquals("138****0000", text(settings, R.id.tv_label_register_id));
        assertTrue(text(settings, R.id.tv_label_version).startsWith("版本"));
        settings.findViewById(R.id.tv_add).performClick();
        assertEquals(HMSetAddrActivity.class.getName(), started());
        withText(root, "修改密码").performClick();
        ShadowActivity.IntentForResult reset = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ForgetPasswdActivity.class.getName(), reset.intent.getComponent().getClassName());
        // Password reset is started for a result with request code 6, so the settings screen
        // handles its outcome.
        assertEquals(6, reset.requestCode);
        withText(root, "退出登录").performClick();
        // Logging out clears the login state and finishes the settings screen.
        assertFalse(AppHelper.isLogin(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void artListPagesSearchesRefreshesAndOpensDetailWhenLoggedIn() throws Exception {
        login();
        ArtListActivity list = open(ArtListActivity.class,
                new Intent().putExtra("topicId", 11L).putExtra("type", 1).putExtra("name", "山水画专场"));
        View root = list.getWindow().getDecorView();
        RecyclerView rows = list.findViewById(R.id.rv_artlist);
        // The first page of the topic's art holds 30 items.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 30);
        assertTrue(texts(root).contains("山水画专场\n"));
        // Page "2" in the pager holds only two items, the last being number 32.
        clickRow(list.findViewById(R.id.pi), "2");
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && texts(root).contains("山水小品32"));

        EditText keyword = list.findViewById(R.id.et);
        keyword.setText("小品05");
        // A key-down of ENTER in the keyword field starts the search; no key-up is needed.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && texts(root).contains("山水小品05"));
        keyword.setText("没有这件");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A keyword with no match empties the grid and shows the no-data view.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata).getVisibility());
        // The keyword is cleared first, so the refresh lists all items again instead of repeating
        // the search.
        keyword.setText("");
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 30 && refresh.getState() == RefreshState.None);
        // Scrolled before the next refresh's reply arrives, the emptied grid shows no item.
        assertTrue(refresh.autoRefresh());
        // Tasks run one at a time until the refresh empties the adapter, before its reply refills
        // it.
        stepUntil(() -> rows.getAdapter().getItemCount() == 0);
        rows.scrollBy(0, 2000);
        assertEquals(0, rows.getChildCount());
        waitFor(() -> rows.getAdapter().getItemCount() == 30);
        // After the refill the pager is visible again, having been hidden for the search results.
        assertEquals(View.VISIBLE, list.findViewById(R.id.pi).getVisibility());

        clickRow(rows, "山水小品03");
        Intent detail = next();
        assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        // In this data an item's id follows its name, so item 03 opens detail 1103.
        assertEquals(1103L, detail.getLongExtra("id", -1));
    }

    @Test
    public void artDetailAndOrderConfirmSendAndShowNoDataShareAndCallWork() throws Exception {
        login();
        ArtDetailActivity detail = open(ArtDetailActivity.class, new Intent().putExtra("id", 1101L));
        // The detail request shows the loading dialog; the reply it gets is not applied, so the
        // list has no adapter.
        waitFor(HomeArtTest::loading);
        RecyclerView rows = detail.findViewById(R.id.rv_out);
        // No adapter is set until a detail model has been applied.
        assertNull(rows.getAdapter());
        // The share menu opens even without loaded detail data.
        detail.findViewById(R.id.right).performClick();
        waitFor(() -> app().getLatestPopupWindow() != null && app().getLatestPopupWindow().isShowing());
        app().getLatestPopupWindow().dismiss();

        // The detail as its (encrypted) reply would carry it: both rows show, call and buy work.
        ArtDetailModel model = new Gson().fromJson(new JSONObject().put("result", 1).put("data", new JSONObject()
                .put("id", 1101).put("type", 1).put("status", 0).put("name", "山水小品01").put("sellingPrice", 100.0)
                .put("author", "李可").put("size", "68x68cm").put("libraryNumber", "K1101")
                .put("carouselImage", "/files/poster.png").put("imgDetails", "/files/poster.png")
                .put("detail", "<p></p>")).toString(), ArtDetailModel.class);
        // The model is handed straight to the screen, skipping the reply.
        detail.onArtDetailLoaded(model);
        // Two rows result, the text row and the image row, with the author line bound.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && texts(rows).contains("作者 李可"));
        // The detail image shows again when its row comes back from the list's cache unbound.
        rows.scrollToPosition(1);
        waitFor(() -> detailImage(rows) != null && detailImage(rows).getDrawable() != null);
        ImageView image = detailImage(rows);
        rows.scrollToPosition(0);
        // Scrolling to the top detaches the image row, which the list keeps in its cache.
        waitFor(() -> !image.isAttachedToWindow());
        rows.scrollToPosition(1);
        // When the row comes back, the same ImageView must have a drawable again.
        waitFor(() -> image.isAttachedToWindow() && image.getDrawable() != null);
        detail.findViewById(R.id.tv_tel).performClick();
        // Without CALL_PHONE, tapping the phone number first requests the permission.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        detail.onRequestPermissionsResult(100, new String[0], new int[0]); // the request was cancelled
        assertNull(shadowOf(detail).peekNextStartedActivity());
        // Once the permission is granted, the same tap starts the call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_tel).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        detail.findViewById(R.id.pop_buy).performClick();
        Intent order = next();
        assertEquals(HMOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1101L, order.getLongExtra("id", -1));
        // Buying from the detail orders a quantity of 1 of this item.
        assertEquals(1, order.getIntExtra("num", -1));

        HMOrderConfirmActivity confirm = open(HMOrderConfirmActivity.class, order);
        waitFor(HomeArtTest::loading);
        // The order screen also waits on a reply it does not apply, so the art name stays empty.
        assertEquals("", text(confirm, R.id.tv_name_art));
    }

    @Test
    public void topicsArrivingBeforeTheTopicRowIsBoundShowOnceItIs() throws Exception {
        MainActivity main = main(R.id.radio1);
        // The cache is a raw map in which HomeAdapter.topicKey holds the stored plates, parsed
        // into a list of TopicClassify.
        HashMap cache = new HashMap();
        cache.put(HomeAdapter.topicKey, new Gson().fromJson(TestSupport.server().store.getJSONArray("plates").toString(),
                new TypeToken<List<TopicClassify>>() { }.getType()));
        HomeAdapter adapter = new HomeAdapter((MainFragment) main.fragmentMap.get("f1"), cache);
        // The topics are refreshed before the adapter is attached, so no topic row has been bound
        // yet.
        adapter.refreshTopics();
        RecyclerView rows = main.findViewById(R.id.rv_main);
        rows.setAdapter(adapter);
        // The topic appears once the row is bound, so topics delivered early are not lost.
        waitFor(() -> texts(rows).contains("花鸟画专场"));
    }

    @Test
    public void smallTestScreensOpenAndQrDecodesItsImage() throws Exception {
        // The video screen opens and contains its video view.
        assertTrue(open(VideoShowActivity.class, new Intent()).findViewById(R.id.vv) != null);
        // A device with a fingerprint and a secure lock screen, unlocked: no lock screen warning.
        Context context = RuntimeEnvironment.getApplication();
        // The fingerprint feature, enrolled fingerprints and a secure keyguard together meet the
        // fingerprint screen's checks.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // With these checks met, the screen stays open instead of finishing.
        assertFalse(open(FingerprintTest.class, new Intent()).isFinishing());
        assertNotEquals("屏幕未设置锁屏 请先设置锁屏并添加一个指纹", ShadowToast.getTextOfLatestToast());
        QrTestActivity qr = open(QrTestActivity.class, new Intent());
        ImageView image = qr.findViewById(R.id.iv_qr);
        // Laying the image out at 240 by 240 gives it a size for the QR code to be drawn at.
        image.layout(0, 0, 240, 240);
        QrCodeUtil.showQrCode("藏品编号 K1101", image);
        withText(qr.getWindow().getDecorView(), "识别").performClick();
        // The recognise button decodes the shown image back to the encoded text and shows it in a
        // toast.
        assertEquals("藏品编号 K1101", ShadowToast.getTextOfLatestToast());
    }
}
