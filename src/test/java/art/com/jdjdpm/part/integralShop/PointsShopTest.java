/*
 * Exercises the points shop from the subchain list through the shop's bottom tabs, then the hall
 * and its child tabs. It continues through an exchange item's detail and order confirmation, and
 * the buy demand form, all against the StubServer with the seeded user logged in. The static
 * helpers at the end are shared with PointsRecordsGameTest: shop builds ShopMainActivity and waits
 * for its hall, tab and shown locate views and fragments, started and startedForResult pop
 * launched intents, and sentEncrypted reads the log. Most clicks are followed by idleUntil,
 * because replies and fragment transactions land on the main looper later.
 */
package art.com.jdjdpm.part.integralShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.TestSupport;
import art.com.jdjdpm.base.BaseWebFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.view.MyRoundImageView;
import art.com.jdjdpm.web.WebLoadHtml;

import java.time.Duration;

/** Points shop: subchain list, shop main, hall, exchange shop to order confirm, demand forms. */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    /** Logs the seeded user in. */
    static void prepare() throws Exception {
        // The login is saved through the application context, so every activity built afterwards
        // sees it.
        TestSupport.loginSeededUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void subchainListRowChecksLoginThenOpensShop() throws Exception {
        // A bare FragmentActivity hosts the list fragment on its own. commitNow attaches it at
        // once, so its views exist on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntegralShopListFragment list = new IntegralShopListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        assertEquals("墨韵书画链", text(rv.getChildAt(0), R.id.name));
        // A picture without a size of its own, such as a plain shape, is taken by the round avatar too.
        ((MyRoundImageView) rv.getChildAt(0).findViewById(R.id.img)).setImageDrawable(new GradientDrawable());
        rv.getChildAt(0).performClick();
        Intent next = started(host);
        assertEquals(ShopMainActivity.class.getName(), next.getComponent().getClassName());
        // The subchain id travels as a string extra.
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void shopMainShowsHallRecordTabsGameAndExit() throws Exception {
        ShopMainActivity shop = shop("1");
        FragmentManager fm = shop.getSupportFragmentManager();
        tab(shop, R.id.radio3).performClick();
        TestSupport.idleUntil(() -> shown(fm, ApplyRecordFragment.class) != null);
        // The shop shows one of its fragments at a time, so choosing radio3 hides the hall.
        assertNull(shown(fm, HallFragment.class));
        tab(shop, R.id.radio4).performClick();
        TestSupport.idleUntil(() -> shown(fm, TransactionRecordFragment.class) != null);

        // The game and exit tabs act on a touch, so a single ACTION_DOWN is enough to start their
        // screens.
        touch(tab(shop, R.id.radio2));
        Intent game = started(shop);
        assertEquals(WebLoadHtml.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra("data").contains("HMGameHome.do?id=1"));
        touch(tab(shop, R.id.radio5));
        Intent main = started(shop);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The exit tab returns to MainActivity with index 3 and finishes the shop.
        assertEquals(3, main.getIntExtra("index", -1));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void hallHeaderButtonsAndChildTabs() throws Exception {
        ShopMainActivity shop = shop("1");
        // shop() has already waited for the hall, so it can be fetched without another wait.
        HallFragment hall = (HallFragment) shown(shop.getSupportFragmentManager(), HallFragment.class);
        FragmentManager child = hall.getChildFragmentManager();
        assertEquals("墨韵书画链", ((TextView) hall.findViewById(R.id.name)).getText().toString());
        // Trade hall: opens, sends its encrypted lists and shows the volume summary; the refresh
        // icon reloads them.
        assertNotNull(shown(child, InnerHallFragment.class));
        // Opening the trade hall requests both the sell and purchase lists, each path ending in
        // subchain id 1.
        assertTrue(sentEncrypted("api/tradingHall/sellList/1"));
        assertTrue(sentEncrypted("api/tradingHall/purchaseList/1"));
        TextView total = (TextView) hall.findViewById(R.id.total_tra);
        TestSupport.idleUntil(() -> total.getText().length() > 0);
        // The three summary lines come from the server's hall reply, joined by newlines.
        assertEquals("积分总数量：100000\n今日交易量：30\n今日成交额：￥50.00", total.getText().toString());
        hall.findViewById(R.id.iv_refresh).performClick();
        // Show more / less.
        hall.findViewById(R.id.iv_switch).performClick();
        // iv_switch reveals cl_top_des. iv_show_more then hides cl_show_more, and iv_pack_up shows
        // it again.
        assertEquals(View.VISIBLE, hall.findViewById(R.id.cl_top_des).getVisibility());
        hall.findViewById(R.id.iv_show_more).performClick();
        assertEquals(View.GONE, hall.findViewById(R.id.cl_show_more).getVisibility());
        hall.findViewById(R.id.iv_pack_up).performClick();
        assertEquals(View.VISIBLE, hall.findViewById(R.id.cl_show_more).getVisibility());
        // Share.
        hall.findViewById(R.id.share).performClick();
        // The share popup can open after the click is handled, so the test waits until it is
        // showing and then dismisses it.
        TestSupport.idleUntil(() -> popup() != null && popup().isShowing());
        popup().dismiss();
        // Publish buttons: balance first, then the demand form for this issuer.
        hall.findViewById(R.id.sell_release).performClick();
        // The demand forms are started for a result, so they are read with startedForResult.
        Intent sell = startedForResult(shop);
        assertEquals(HMIntegralSellNeedActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("1", sell.getStringExtra("issuerId"));
        hall.findViewById(R.id.buy_release).performClick();
        assertEquals(HMIntegralBuyNeedActivity.class.getName(), startedForResult(shop).getComponent().getClassName());
        // Exchange shop and charts tabs.
        hall.findViewById(R.id.radio2).performClick();
        assertNotNull(shown(child, ExchangeShopFragment.class));
        hall.findViewById(R.id.radio3).performClick();
        // The charts tab is a generic web fragment whose data argument ends with the charts page
        // for id 1.
        Fragment charts = shown(child, BaseWebFragment.class);
        assertTrue(charts.getArguments().getString("data").endsWith("HMCharts.do?id=1"));
    }

    @Test
    public void hallWithoutTransferHallOpensOnExchangeAndSurvivesReturn() throws Exception {
        // Subchain 2 has no trade hall, so the hall opens on the exchange tab and radio1 is
        // INVISIBLE.
        ShopMainActivity shop = shop("2");
        FragmentManager fm = shop.getSupportFragmentManager();
        HallFragment hall = (HallFragment) shown(fm, HallFragment.class);
        assertNotNull(shown(hall.getChildFragmentManager(), ExchangeShopFragment.class));
        assertEquals(View.INVISIBLE, hall.findViewById(R.id.radio1).getVisibility());
        tab(shop, R.id.radio4).performClick();
        TestSupport.idleUntil(() -> shown(fm, TransactionRecordFragment.class) != null);
        // Showing the hall again reloads its trade hall, which this subchain does not have.
        tab(shop, R.id.radio1).performClick();
        TestSupport.idleUntil(() -> shown(fm, HallFragment.class) != null);
        // Hiding the records fragment shows that the switch back to the hall completed.
        assertNull(shown(fm, TransactionRecordFragment.class));
    }

    @Test
    public void exchangeShopItemDetailPopupAndOrderConfirm() throws Exception {
        ShopMainActivity shop = shop("1");
        HallFragment hall = (HallFragment) shown(shop.getSupportFragmentManager(), HallFragment.class);
        hall.findViewById(R.id.radio2).performClick();
        ExchangeShopFragment exchange = (ExchangeShopFragment) shown(hall.getChildFragmentManager(), ExchangeShopFragment.class);
        RecyclerView rv = (RecyclerView) exchange.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        assertEquals("山居秋暝图", text(rv.getChildAt(0), R.id.name));
        // The page bar's labels lead nowhere here; a tap on one leaves the grid as it is.
        RecyclerView pages = (RecyclerView) exchange.findViewById(R.id.pi);
        TestSupport.idleUntil(() -> pages.getChildCount() > 1);
        // Tapping the second page label must leave the grid's two items unchanged.
        pages.getChildAt(1).performClick();
        assertEquals(2, rv.getChildCount());
        rv.getChildAt(0).performClick();
        Intent detailIntent = startedForResult(shop);
        // The item id is a long extra, 101 for the first grid item.
        assertEquals(101L, detailIntent.getLongExtra("id", -1));

        HMIntegralArtDetailActivity detail = Robolectric.buildActivity(HMIntegralArtDetailActivity.class, detailIntent).setup().get();
        TextView tradable = (TextView) detail.findViewById(R.id.tv_tradable);
        TestSupport.idleUntil(() -> tradable.getText().length() > 0);
        // The tradable count and the recommended list load separately, so each is awaited on its
        // own.
        assertEquals("可购买数量：5", tradable.getText().toString());
        RecyclerView out = (RecyclerView) detail.findViewById(R.id.rv_out);
        TestSupport.idleUntil(() -> out.getChildCount() > 0);
        assertEquals("山居秋暝图", text(out.getChildAt(0), R.id.tv_name));
        detail.findViewById(R.id.pop_exchange).performClick();
        TestSupport.idleUntil(() -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        // The exchange popup shows the user's 400 points.
        assertTrue(text(pop, R.id.tv_user_integral).contains("400"));
        pop.findViewById(R.id.tv_exchange).performClick();
        Intent confirmIntent = startedForResult(detail);
        assertEquals(HMExchangeOrderConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        // The popup's quantity of 1 is passed on as num.
        assertEquals(1, confirmIntent.getIntExtra("num", -1));

        HMExchangeOrderConfirmActivity confirm = Robolectric.buildActivity(HMExchangeOrderConfirmActivity.class, confirmIntent).setup().get();
        TextView totalView = (TextView) confirm.findViewById(R.id.tv_total);
        TextView addrName = (TextView) confirm.findViewById(R.id.tv_name_add);
        TestSupport.idleUntil(() -> totalView.getText().length() > 0 && addrName.getText().length() > 0);
        // One item at 150 points gives this total line, with the 400-point balance shown beside
        // it.
        assertEquals("共计1件作品 合计150积分", totalView.getText().toString());
        assertEquals("400", text(confirm.getWindow().getDecorView(), R.id.tv_balance));
        // Pick another address.
        confirm.findViewById(R.id.v1).performClick();
        Intent pick = startedForResult(confirm);
        assertEquals(HMSetAddrActivity.class.getName(), pick.getComponent().getClassName());
        Address other = new Address();
        other.setId(9002L);
        other.setName("李四");
        // receiveResult delivers an Address under "address" with request code 1. The shown name
        // must change at once, with no further idling.
        shadowOf(confirm).receiveResult(pick, 1, new Intent().putExtra("address", other));
        assertEquals("李四", addrName.getText().toString());
        confirm.findViewById(R.id.tv_buy).performClick();
        // The order request is checked only after the address has been changed.
        assertTrue(sentEncrypted("api/ie/exchange"));
    }

    @Test
    public void buyDemandRefusesThreeDecimalPriceAndSendsTwoDecimalOne() throws Exception {
        HMIntegralBuyNeedActivity buy = Robolectric.buildActivity(HMIntegralBuyNeedActivity.class,
                new Intent().putExtra("issuerId", "1")).setup().get();
        TextView balance = (TextView) buy.findViewById(R.id.tv_balance);
        TestSupport.idleUntil(() -> balance.getText().length() > 0);
        assertEquals("当前余额￥500.00", balance.getText().toString());
        ((EditText) buy.findViewById(R.id.et_num)).setText("2");
        ((EditText) buy.findViewById(R.id.et_price)).setText("1.234");
        buy.findViewById(R.id.btn_submit).performClick();
        // A price with three decimals is refused before any request is sent.
        assertEquals("单价输入只支持两位小数", ShadowToast.getTextOfLatestToast());
        assertFalse(sentEncrypted("api/isDetail/releaseDemand"));
        ((EditText) buy.findViewById(R.id.et_price)).setText("1.23");
        // The total follows the typed text with no submit: 2 × 1.23 gives 2.46.
        assertEquals("2.46", text(buy.getWindow().getDecorView(), R.id.tv_sell_price));
        buy.findViewById(R.id.btn_submit).performClick();
        assertTrue(sentEncrypted("api/isDetail/releaseDemand"));
        // Over the balance: the recharge link opens the recharge page over https.
        ((EditText) buy.findViewById(R.id.et_price)).setText("300");
        // A price of 300 for 2 units makes 600, above the 500.00 balance shown earlier.
        buy.findViewById(R.id.tv_recharge).performClick();
        // The data extra is JSON, and its url field must be the recharge page over https.
        assertEquals("https://www.artshop.example/member/HMRecharge.do",
                new JSONObject(started(buy).getStringExtra("data")).getString("url"));
    }

    @Test
    public void buyDemandTypedWithoutABalanceShowsTheTotal() throws Exception {
        // The balance request meets an expired login, so no balance arrives.
        expireLogin();
        HMIntegralBuyNeedActivity buy = Robolectric.buildActivity(HMIntegralBuyNeedActivity.class,
                new Intent().putExtra("issuerId", "1")).setup().get();
        // Waits for the app to drop its login after the expired-token reply, so no balance was
        // ever set.
        TestSupport.idleUntil(() -> !AppHelper.isLogin(buy));
        ((EditText) buy.findViewById(R.id.et_num)).setText("2");
        ((EditText) buy.findViewById(R.id.et_price)).setText("1.23");
        // The total is still computed from the typed values when no balance has arrived.
        assertEquals("2.46", text(buy.getWindow().getDecorView(), R.id.tv_sell_price));
    }

    /** Keeps the seeded user logged in with a token the stand-in no longer knows. */
    static void expireLogin() throws Exception {
        // The copy through JSON text keeps the stored user unchanged. Because its mobile already
        // exists, login registers no new token, so "expired-token" stays unknown to the server.
        JSONObject user = new JSONObject(TestSupport.server().store.getJSONArray("users").getJSONObject(0).toString());
        TestSupport.login(RuntimeEnvironment.getApplication(), user.put("token", "expired-token"));
    }

    /** Pulls the list down until it refreshes. */
    static void pullToRefresh(View refreshLayout) {
        ((RefreshLayout) refreshLayout).autoRefresh();
        // autoRefresh starts the refresh animation. Advancing one second of looper time lets it
        // reach the refresh callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static ShopMainActivity shop(String id) {
        // Waits for the hall so that callers can read the shop's first fragment straight away.
        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, new Intent().putExtra("id", id)).setup().get();
        TestSupport.idleUntil(() -> shown(shop.getSupportFragmentManager(), HallFragment.class) != null);
        return shop;
    }

    /** The shop's own tab (the hall's layout reuses the ids radio1..3). */
    static View tab(ShopMainActivity shop, int id) {
        // The hall's layout reuses the ids radio1..3, so an activity-wide findViewById could
        // return the hall's button. The search instead runs only inside child 2 of frame_hall's
        // parent, which holds the shop's own tabs.
        return ((ViewGroup) shop.findViewById(R.id.frame_hall).getParent()).getChildAt(2).findViewById(id);
    }

    static Fragment shown(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // Returns the first match in the manager's order. A fragment that is added and not
            // hidden counts as shown, whether or not its view has been laid out.
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Casts without checking, so a missing id or a view that is not a TextView throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        // The latest popup is tracked for the whole application, so an earlier popup is returned
        // until a new one opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void touch(View v) {
        // A single DOWN with zero times and coordinates. No UP follows.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static Intent started(Activity a) {
        // peek is used in the wait so that the intent is not consumed until getNextStartedActivity
        // pops it.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent startedForResult(Activity a) {
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // A start for a result also goes into the plain started list. That copy is popped and
        // discarded, so a later started() call does not return it.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The app's encrypted call logs its signed URL ("path?…") under "loginToken" as it sends. */
    static boolean sentEncrypted(String path) {
        // A path matches only when followed directly by "?". So "api/isDetail/revokeDemand" alone
        // would not match a logged "api/isDetail/revokeDemand/501?…".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("loginToken")) {
            if (item.msg.startsWith(path + "?")) {
                return true;
            }
        }
        return false;
    }
}
