/*
 * Covers the points shop's record screens and demand form, the game list and the chest records,
 * each run against the StubServer with the seeded user logged in. Helpers shared with
 * PointsShopTest build the shop, pick its bottom tabs, find the shown fragment and read texts.
 * sentEncrypted checks the log to prove that a request left. Row counts and texts asserted here
 * come from the server's seeded store.
 */
package art.com.jdjdpm.part.integralShop;

import static art.com.jdjdpm.part.integralShop.PointsShopTest.sentEncrypted;
import static art.com.jdjdpm.part.integralShop.PointsShopTest.shop;
import static art.com.jdjdpm.part.integralShop.PointsShopTest.shown;
import static art.com.jdjdpm.part.integralShop.PointsShopTest.started;
import static art.com.jdjdpm.part.integralShop.PointsShopTest.tab;
import static art.com.jdjdpm.part.integralShop.PointsShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import art.com.jdjdpm.R;
import art.com.jdjdpm.TestSupport;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.game.GameListActivity;
import art.com.jdjdpm.part.game.GameRecordActivity;
import art.com.jdjdpm.web.WebLoadHtml;

/** Points shop records and forms, and the game: sell demand, my demands, my trades, robots, chests. */
@RunWith(RobolectricTestRunner.class)
public class PointsRecordsGameTest {

    /**
     * Each test starts with the seeded user saved as logged in.
     */
    @Before
    public void setUp() throws Exception {
        PointsShopTest.prepare();
    }

    @Test
    public void sellDemandChecksAmountAgainstOwnPointsThenSends() {
        // issuerId travels as a string extra. tv_integral stays empty until the server's reply
        // fills it, hence the wait.
        HMIntegralSellNeedActivity sell = Robolectric.buildActivity(HMIntegralSellNeedActivity.class,
                new Intent().putExtra("issuerId", "1")).setup().get();
        TextView integral = (TextView) sell.findViewById(R.id.tv_integral);
        TestSupport.idleUntil(() -> integral.getText().length() > 0);
        // The seeded user holds 300 points, so an amount of 301 must be refused before any request
        // and 100 must go through.
        assertEquals("您当前可用积分是300", integral.getText().toString());
        ((EditText) sell.findViewById(R.id.et_num)).setText("301");
        ((EditText) sell.findViewById(R.id.et_price)).setText("2.5");
        sell.findViewById(R.id.bt_sub).performClick();
        assertEquals("转让积分数量不得超过您可用数量", ShadowToast.getTextOfLatestToast());
        // sentEncrypted scans the log for the path, so false proves that no releaseDemand call was
        // made for the refused amount.
        assertFalse(sentEncrypted("api/isDetail/releaseDemand"));
        ((EditText) sell.findViewById(R.id.et_num)).setText("100");
        sell.findViewById(R.id.bt_sub).performClick();
        assertTrue(sentEncrypted("api/isDetail/releaseDemand"));
    }

    @Test
    public void myDemandsShowQrSendRevokeAndFilterByTab() throws Exception {
        ShopMainActivity shop = shop("1");
        FragmentManager fm = shop.getSupportFragmentManager();
        tab(shop, R.id.radio3).performClick();
        // The tab switches fragments in a transaction, so the test waits until the records
        // fragment is shown.
        TestSupport.idleUntil(() -> shown(fm, ApplyRecordFragment.class) != null);
        ApplyRecordFragment records = (ApplyRecordFragment) shown(fm, ApplyRecordFragment.class);
        RecyclerView rv = (RecyclerView) records.findViewById(R.id.rv);
        // The first filter of the records list is expected to hold two rows from the seeded store.
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        View row = rv.getChildAt(0);
        assertEquals("求购中", text(row, R.id.label3));
        assertEquals("￥1.5", text(row, R.id.tvN2));
        // QR of the sell page for this face-to-face buy demand.
        row.findViewById(R.id.iv_qr).performClick();
        // The overlay rl_qr has its own iv_qr, separate from the row's. Its drawable appears only
        // once the code image has been produced, hence the wait.
        View qrLayout = records.findViewById(R.id.rl_qr);
        ImageView qr = (ImageView) qrLayout.findViewById(R.id.iv_qr);
        TestSupport.idleUntil(() -> qr.getDrawable() != null);
        assertEquals(View.VISIBLE, qrLayout.getVisibility());
        records.findViewById(R.id.tv_close_qr).performClick();
        // Closing hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, qrLayout.getVisibility());
        row.findViewById(R.id.tv_revoke).performClick();
        // The revoke path ends in the demand id 501 from the first seeded row.
        assertTrue(sentEncrypted("api/isDetail/revokeDemand/501"));
        // Tabs: finished ones, then transfers in progress (none).
        records.findViewById(R.id.rb2).performClick();
        // Switching filters reloads the list, so the wait covers both the single row and its
        // finished label.
        TestSupport.idleUntil(() -> rv.getChildCount() == 1 && "交易完成".equals(text(rv.getChildAt(0), R.id.label3)));
        records.findViewById(R.id.rb4).performClick();
        // An empty reply shows the nodata view instead of rows.
        TestSupport.idleUntil(() -> records.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myTradesShowPriceAmountTotalAndTimeInTheirOwnViews() throws Exception {
        ShopMainActivity shop = shop("1");
        FragmentManager fm = shop.getSupportFragmentManager();
        tab(shop, R.id.radio4).performClick();
        TestSupport.idleUntil(() -> shown(fm, TransactionRecordFragment.class) != null);
        RecyclerView rv = (RecyclerView) ((TransactionRecordFragment) shown(fm, TransactionRecordFragment.class))
                .findViewById(R.id.rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        View row = rv.getChildAt(0);
        // Price, amount, signed total, time and date each land in their own label. The first row's
        // total is negative and the second's positive.
        assertEquals("1.50", text(row, R.id.label1));
        assertEquals("20", text(row, R.id.label2));
        assertEquals("-30.00", text(row, R.id.label4));
        assertEquals("09:30:00", text(row, R.id.label5));
        assertEquals("2026-12-12", text(row, R.id.label6));
        assertEquals("+20.00", text(rv.getChildAt(1), R.id.label4));
    }

    @Test
    public void myDemandsRefreshedAfterLoginExpiredShowNoStaleRows() throws Exception {
        // Shares one flow with the trades tab below, differing only in the tab id and fragment
        // type.
        refreshAfterLoginExpiredShowsNoStaleRows(R.id.radio3, ApplyRecordFragment.class);
    }

    @Test
    public void myTradesRefreshedAfterLoginExpiredShowNoStaleRows() throws Exception {
        refreshAfterLoginExpiredShowsNoStaleRows(R.id.radio4, TransactionRecordFragment.class);
    }

    /** The tab's two rows go as soon as a pull to refresh is answered with an expired login. */
    private void refreshAfterLoginExpiredShowsNoStaleRows(int tabId, Class<?> type) throws Exception {
        ShopMainActivity shop = shop("1");
        tab(shop, tabId).performClick();
        TestSupport.idleUntil(() -> shown(shop.getSupportFragmentManager(), type) != null);
        // getView gives the fragment's root, which holds both the list and its refresh layout.
        View list = shown(shop.getSupportFragmentManager(), type).getView();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        // From here the saved token is unknown to the server, so the refresh reply reports an
        // expired login.
        PointsShopTest.expireLogin();
        PointsShopTest.pullToRefresh(list.findViewById(R.id.refreshLayout));
        // Both must hold at once: the app has dropped its login and the list has cleared its two
        // earlier rows.
        TestSupport.idleUntil(() -> !AppHelper.isLogin(shop) && rv.getChildCount() == 0);
    }

    @Test
    public void gameListCountsDownAndRowOpensGamePage() {
        GameListActivity games = Robolectric.buildActivity(GameListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) games.findViewById(R.id.rv);
        // Two subchains are expected: one working and one resting.
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        View working = rv.getChildAt(0);
        assertEquals("墨韵书画链", text(working, R.id.tv_name));
        assertEquals("正在工作", text(working, R.id.tv_state));
        String before = text(working, R.id.tv_time);
        assertTrue(before.startsWith("剩余工作时间:"));
        // idleFor moves the looper clock two seconds forward so the countdown ticks. The working
        // row's text must change, while the resting row keeps its fixed text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, text(working, R.id.tv_time));
        assertEquals("剩余工作时间:休息中", text(rv.getChildAt(1), R.id.tv_time));
        working.performClick();
        // started waits for the intent and pops it. The game opens as a web page whose data extra
        // holds the page for chain id 1.
        Intent game = started(games);
        assertEquals(WebLoadHtml.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra("data").contains("HMGameHome.do?id=1"));
    }

    @Test
    public void chestRecordPutIntoWarehouseClaimsIt() throws Exception {
        // Unlike the shop screens' string extras, the id extra here is an int.
        GameRecordActivity chests = Robolectric.buildActivity(GameRecordActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        RecyclerView rv = (RecyclerView) chests.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == 2);
        // Row 0 is unclaimed and row 1 is claimed, matching the two seeded chests.
        assertEquals("已领取", text(rv.getChildAt(1), R.id.tv_make_sure));
        assertEquals("领取宝箱", text(rv.getChildAt(0), R.id.tv_make_sure));
        rv.getChildAt(0).findViewById(R.id.tv_make_sure).performClick();
        // The claim goes through the dialog's buttonCancel, the warehouse choice named in the
        // test.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        TestSupport.idleUntil(() -> "已领取".equals(text(rv.getChildAt(0), R.id.tv_make_sure)));
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        // The server's store marks the first chest with status 2, the value its claimed rows
        // carry.
        assertEquals(2, TestSupport.server().store.getJSONArray("chests").getJSONObject(0).getInt("status"));
    }

    @Test
    public void chestClaimsAnswerTheirOwnRowsAndARefusedOneStaysUnclaimed() throws Exception {
        // The second subchain's chests: two unclaimed, then a claimed one.
        JSONArray stored = TestSupport.server().store.getJSONArray("chests");
        // Adds three copies of the first chest with ids 811 to 813 under issuerId 2. The condition
        // i < 2 gives status 1 to the first two and 2 to the third.
        for (int i = 0; i < 3; i++) {
            stored.put(new JSONObject(stored.getJSONObject(0).toString()).put("id", 811 + i).put("issuerId", 2)
                    .put("status", i < 2 ? 1 : 2));
        }
        GameRecordActivity chests = Robolectric.buildActivity(GameRecordActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        RecyclerView rv = (RecyclerView) chests.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> rv.getChildCount() == 3);
        // A holder that showed an unclaimed chest, reused for the claimed one, opens nothing.
        RecyclerView.ViewHolder reused = rv.getChildViewHolder(rv.getChildAt(0));
        // Binding position 2 onto position 0's holder imitates recycling. The click must follow
        // the freshly bound claimed state, so no new dialog opens. The holder is then bound back
        // to position 0.
        rv.getAdapter().bindViewHolder(reused, 2);
        Dialog before = ShadowDialog.getLatestDialog();
        reused.itemView.findViewById(R.id.tv_make_sure).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        rv.getAdapter().bindViewHolder(reused, 0);

        // The second chest is claimed elsewhere; both rows are claimed here before any reply.
        stored.getJSONObject(stored.length() - 2).put("status", 2);
        // The store's second-to-last chest, id 812, is marked claimed on the server only. Both
        // rows are clicked and confirmed before any idling, so both requests are pending together.
        for (int i = 0; i < 2; i++) {
            rv.getChildAt(i).findViewById(R.id.tv_make_sure).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        }
        // showedToast searches the whole toast history, so both the success text and the
        // already-claimed text must have shown, in either order.
        TestSupport.idleUntil(() -> ShadowToast.showedToast("领取成功!") && ShadowToast.showedToast("宝箱已领取"));
        // Each reply updates only its own row: row 0 becomes claimed, and row 1, refused by the
        // server, keeps its claim button.
        assertEquals("已领取", text(rv.getChildAt(0), R.id.tv_make_sure));
        assertEquals("领取宝箱", text(rv.getChildAt(1), R.id.tv_make_sure));
    }
}
