/*
 * Robolectric tests for the order hub, pickup orders and logistics, bought and sold auction
 * orders, offline payment, points, wallet and coupons, all served by the shared StubServer. Its
 * JSON store is both the source of expected values and the place where cases add or edit rows
 * before opening a screen. setUp logs in the seeded user; loginFreshUser swaps in a new user so
 * that only rows added for it are visible. Screens load asynchronously, so every check waits
 * through TestSupport.idleUntil or idleWithTime. endpoints and failing reach into the server's
 * handler map to delay or fail one path. find returns live store objects, so later server writes
 * show up in them.
 */
package art.com.jdjdpm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.part.user.BalanceDetailActivity;
import art.com.jdjdpm.part.user.CheckLogisticsActivity;
import art.com.jdjdpm.part.user.HMMyCouponListActivity;
import art.com.jdjdpm.part.user.HMMyOrderEnterActivity;
import art.com.jdjdpm.part.user.HMMyPMOrderListActivity;
import art.com.jdjdpm.part.user.HMOrderCommissionSuccessActivity;
import art.com.jdjdpm.part.user.HMOrderDetailActivity;
import art.com.jdjdpm.part.user.HMOrderListActivity;
import art.com.jdjdpm.part.user.HMOrderPayCommissionActivity;
import art.com.jdjdpm.part.user.HMOrderSellCommissionActivity;
import art.com.jdjdpm.part.user.HMPickupOrderConfirmActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.IntegralDetailActivity;
import art.com.jdjdpm.part.user.MyBalanceActivity;
import art.com.jdjdpm.part.user.MyIntegralActivity;
import art.com.jdjdpm.part.user.adapter.PMOrderAdapter;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.model.IntegralDetailListModel;
import art.com.jdjdpm.view.NumberPicker;
import stubserver.StubServer;

/** Orders and money: the order hub, pickup orders, bought/sold orders and the offline payment flow. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Key of the pickup-order list handler in the server's endpoint map, used to delay or fail
     * that path.
     */
    private static final String PICKUPS = "gateway/trade/api/pickUp/list";
    /**
     * Key of the balance-record list handler, failed in the paging case.
     */
    private static final String RECORDS = "gateway/auth/api/myAU/record";
    private Context context;
    /**
     * Static because the static helpers find and ofDeliverType read it.
     */
    private static JSONObject store;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        store = TestSupport.server().store;
        // Each case starts logged in as the first seeded user; cases needing empty lists log in a
        // fresh user afterwards.
        TestSupport.loginSeededUser(context);
    }

    @Test
    public void hubShowsDotsFromCountsAndOpensListOfEachEntry() {
        HMMyOrderEnterActivity hub = open(HMMyOrderEnterActivity.class, new Intent());
        TestSupport.idleUntil(() -> hub.findViewById(R.id.p1).getVisibility() == View.VISIBLE);
        // The second dot is shown only when the seeded user has at least one pickup order of
        // deliver type 2.
        assertEquals(ofDeliverType(2) > 0 ? View.VISIBLE : View.INVISIBLE, hub.findViewById(R.id.p2).getVisibility());
        hub.findViewById(R.id.v3).performClick();
        ShadowActivity.IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(HMOrderListActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2, next.intent.getIntExtra("type", -1));
        // The hub opens the list for result with request code 1 and type 2 for this entry.
        assertEquals(1, next.requestCode);
    }

    @Test
    public void pickupListFiltersConfirmsReceiptAndOpensDetailAndLogistics() throws Exception {
        HMOrderListActivity list = open(HMOrderListActivity.class, new Intent().putExtra("type", 2));
        RecyclerView rv = list.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) > 0);
        int before = count(rv);
        // A type-2 list holds exactly the user's orders of deliver type 2, counted straight from
        // the store.
        assertEquals(ofDeliverType(2), before);
        assertEquals("待收货", text(row(rv, before - 1), R.id.tv_order_state));
        // The row shows the number with a label prefix; stripping it gives the value stored as
        // pickUpNum.
        String pickUpNum = text(row(rv, 0), R.id.tv_order_id).replace("提货单号：", "");
        row(rv, 0).findViewById(R.id.tv_make_sure).performClick();
        clickOk();
        // A confirmed order leaves the awaiting-receipt list, and the store now has it as deliver
        // type 3.
        TestSupport.idleUntil(() -> count(rv) == before - 1);
        assertEquals(3, find("pickupOrders", "pickUpNum", pickUpNum).getInt("deliverType"));

        list.findViewById(R.id.rb1).performClick();
        // The "all" tab shows types 1, 2 and 3 together.
        TestSupport.idleUntil(() -> count(rv) == ofDeliverType(1) + ofDeliverType(2) + ofDeliverType(3));
        row(rv, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(HMOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        // shipped is the live store object, so the receipt confirmed below is visible in it.
        JSONObject shipped = find("pickupOrders", "id", "2003");
        // The detail screen reads its id as a long extra.
        HMOrderDetailActivity screen = open(HMOrderDetailActivity.class, new Intent().putExtra("id", 2003L));
        TestSupport.idleUntil(() -> text(screen, R.id.tv_id).equals(shipped.optString("serialNum")));
        assertEquals("王小明", text(screen, R.id.tv_name_add));
        screen.findViewById(R.id.tv_make_sure).performClick();
        clickOk();
        TestSupport.idleUntil(() -> screen.findViewById(R.id.tv_make_sure).getVisibility() == View.GONE);
        assertEquals(3, shipped.getInt("deliverType"));
        screen.finish();
        // After a confirmed receipt the detail screen's result code is 3.
        assertEquals(3, shadowOf(screen).getResultCode());

        screen.findViewById(R.id.tv_check_logistics).performClick();
        CheckLogisticsActivity track = open(CheckLogisticsActivity.class, shadowOf(screen).getNextStartedActivity());
        // The logistics screen is opened with the intent the detail screen queued.
        TestSupport.idleUntil(() -> text(track, R.id.tv_company).equals("物流公司：顺丰速运"));
        assertEquals("快递单号：SF1234567890", text(track, R.id.tv_company_num));
        RecyclerView steps = track.findViewById(R.id.rv);
        assertEquals(2, count(steps));
        assertEquals("快件已到达北京朝阳营业点", text(row(steps, 0), R.id.tv_context));
    }

    @Test
    public void pickupListPagesThroughOnlyTheUsersOrders() throws Exception {
        // A fresh user owns none of the seeded orders, so only the 31 rows added below are listed.
        String mobile = loginFreshUser("13811110001");
        JSONArray all = store.getJSONArray("pickupOrders");
        // 31 copies of order 2001 with ids 90000 to 90030 and pickUpNum P0 to P30, each a second
        // later than the last: one row more than a first page of 30.
        for (int i = 0; i < 31; i++) {
            all.put(new JSONObject(find("pickupOrders", "id", "2001").toString()).put("id", 90000 + i)
                    .put("mobile", mobile).put("pickUpNum", "P" + i).put("createDate", "2026-10-01 10:00:" + (10 + i)));
        }
        // switched to 已收货 while the first page of 全部 is on its way: that page does not show
        Map<String, StubServer.Endpoint> endpoints = endpoints();
        StubServer.Endpoint real = endpoints.get(PICKUPS);
        // With no permits, every pickup-list request blocks here until released.
        Semaphore slow = new Semaphore(0);
        endpoints.put(PICKUPS, request -> {
            slow.acquireUninterruptibly();
            return real.handle(request);
        });
        HMOrderListActivity list = open(HMOrderListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.rv);
        list.findViewById(R.id.rb4).performClick();
        // The real handler is put back before release, so later requests are not held.
        endpoints.put(PICKUPS, real);
        // Two permits let through the blocked first request and the request made for the rb4 tab.
        slow.release(2);
        TestSupport.idleUntil(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        // The sleep and idle give a late reply to the first request time to arrive; an empty list
        // shows it was dropped.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, count(rv));
        list.findViewById(R.id.rb1).performClick();
        TestSupport.idleUntil(() -> count(rv) == 30);
        // Rows are newest first, so P30, with the latest time, is at the top.
        assertEquals("提货单号：P30", text(row(rv, 0), R.id.tv_order_id));
        // a load-more that fails ends the spinner and is asked for again
        SmartRefreshLayout refresh = list.findViewById(R.id.rl);
        // A failed load-more must return the layout to RefreshState.None rather than leave the
        // footer spinning.
        failing(PICKUPS, () -> {
            refresh.autoLoadMore();
            idleWithTime(() -> refresh.getState() == RefreshState.None);
        });
        refresh.autoLoadMore();
        // The retry brings the 31st row, so the failed page was requested again, not skipped.
        TestSupport.idleUntil(() -> count(rv) == 31);
        list.findViewById(R.id.rb4).performClick();
        TestSupport.idleUntil(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        // Going back to rb4 clears the 31 rows instead of keeping them from the other tab.
        assertEquals(0, count(rv));
    }

    @Test
    public void boughtOrderIsResoldForItsCommission() throws Exception {
        // orderType 1 lists orders the user bought, filtered by the type extra.
        HMMyPMOrderListActivity bought = open(HMMyPMOrderListActivity.class,
                new Intent().putExtra("orderType", 1).putExtra("type", 3));
        RecyclerView rv = bought.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) == 2);
        // The newest order is first.
        assertEquals("订单号：PM1005", text(row(rv, 0), R.id.tv_order_id));
        row(rv, 1).findViewById(R.id.tv_resell).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        String message = dialogText();
        // The confirmation states the commission rate and the amount the buyer paid as commission.
        assertTrue(message, message.contains("5% 作为拍卖佣金") && message.contains("您实付的拍卖佣金为100"));
        clickOk();
        TestSupport.idleUntil(() -> count(rv) == 1);
        assertEquals("转拍成功", ShadowToast.getTextOfLatestToast());
        // The store's wallet shows the balance the server wrote after the resale.
        assertEquals("4900.00", find("wallets", "mobile", "13800000000").getString("balance"));

        HMMyPMOrderListActivity sold = open(HMMyPMOrderListActivity.class,
                new Intent().putExtra("orderType", 2).putExtra("type", 1));
        RecyclerView soldRows = sold.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(soldRows) == 2);
        // The resold order appears among sold orders under its serial with an R suffix.
        assertEquals("订单号：PM1004R", text(row(soldRows, 1), R.id.tv_order_id));
    }

    @Test
    public void buyerPaysOfflineOrCancelsAndTheListHearsOfIt() throws Exception {
        HMMyPMOrderListActivity bought = open(HMMyPMOrderListActivity.class,
                new Intent().putExtra("orderType", 1).putExtra("type", 1));
        RecyclerView rv = bought.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) == 2);
        row(rv, 0).findViewById(R.id.tv_make_sure).performClick();
        // Paying opens the payment screen for result, carrying the order serial.
        ShadowActivity.IntentForResult next = shadowOf(bought).getNextStartedActivityForResult();
        assertEquals("PM1001", next.intent.getStringExtra("serialNum"));

        // The seller offers WeChat and bank transfer: WeChat's QR shows first, bank details on choice.
        HMOrderPayCommissionActivity pay = open(HMOrderPayCommissionActivity.class, next.intent);
        // Polling waits until the server reply has filled the button text.
        TestSupport.idleUntil(() -> text(pay, R.id.tv_commit).contains("已付款，提醒卖家收款\n"));
        assertEquals("电话联系\n13900000001", text(pay, R.id.tv_tel));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.cl_pay_qr).getVisibility());
        assertEquals("李卖家", text(pay, R.id.tv_pay_account));
        pay.findViewById(R.id.bt_check_pay_way).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        // The payment-way dialog hides the Alipay choice for this seller.
        assertEquals(View.GONE, ways.findViewById(R.id.tv_ali).getVisibility());
        ways.findViewById(R.id.tv_union).performClick();
        // Choosing bank transfer shows the bank details on the screen.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ov_bank).getVisibility());
        pay.findViewById(R.id.tv_commit).performClick();
        clickOk();
        JSONObject order = find("pmOrders", "serialNum", "PM1001");
        // Payment finishes with result code 2; the store then has status 1 and payType 3.
        TestSupport.idleUntil(() -> shadowOf(pay).getResultCode() == 2);
        assertEquals(1, order.getInt("status"));
        assertEquals(3, order.getInt("payType"));
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(1, result.getIntExtra("status", -1));
        // Feeding that result back to the list removes the paid row without a reload.
        shadowOf(bought).receiveResult(next.intent, 2, result);
        assertEquals(1, count(rv));

        // Cancelling the Alipay-only order.
        HMOrderPayCommissionActivity cancel = open(HMOrderPayCommissionActivity.class,
                new Intent().putExtra("serialNum", "PM1002"));
        TestSupport.idleUntil(() -> text(cancel, R.id.tv_pay_account).equals("sun@example.com"));
        cancel.findViewById(R.id.tv_cancle).performClick();
        clickOk();
        TestSupport.idleUntil(() -> shadowOf(cancel).getResultCode() == 2);
        // Cancelling sets status 3 on the server and returns it in the result intent.
        assertEquals(3, find("pmOrders", "serialNum", "PM1002").getInt("status"));
        assertEquals(3, shadowOf(cancel).getResultIntent().getIntExtra("status", -1));
        // After cancelling, a second dialog appears; its OK finishes the screen.
        clickOk();
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void sellerConfirmsPaymentAndSeesTheFinishedOrder() throws Exception {
        HMMyPMOrderListActivity sold = open(HMMyPMOrderListActivity.class,
                new Intent().putExtra("orderType", 2).putExtra("type", 3));
        RecyclerView rv = sold.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) == 2);
        // A row in this list shows the release-goods action.
        assertEquals("去放货", text(row(rv, 0), R.id.tv_make_sure));
        row(rv, 0).findViewById(R.id.tv_make_sure).performClick();
        Intent next = shadowOf(sold).getNextStartedActivity();
        assertEquals(HMOrderSellCommissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PM2003", next.getStringExtra("serialNum"));

        HMOrderSellCommissionActivity confirm = open(HMOrderSellCommissionActivity.class, next);
        TestSupport.idleUntil(() -> text(confirm, R.id.tv_tel).equals("电话联系13900000002"));
        confirm.findViewById(R.id.tv_commit).performClick();
        String message = dialogText();
        // The confirmation names the receiving way and the amount before the seller confirms.
        assertTrue(message, message.contains("收款方式：微信") && message.contains("收款金额：￥4400"));
        clickOk();
        TestSupport.idleUntil(() -> shadowOf(confirm).getResultCode() == 2);
        // Confirming payment sets the order's status to 2.
        assertEquals(2, find("pmOrders", "serialNum", "PM2003").getInt("status"));

        HMOrderCommissionSuccessActivity done = open(HMOrderCommissionSuccessActivity.class,
                new Intent().putExtra("serialNum", "PM2003").putExtra("status", 2));
        assertEquals("交易成功", text(done, R.id.title));
        RecyclerView rows = done.findViewById(R.id.omv);
        TestSupport.idleUntil(() -> count(rows) > 0);
        // messageValue finds a row by its label and returns the value beside it.
        assertEquals("赵六", messageValue(rows, "买家实名姓名："));
        assertFalse(messageValue(rows, "确认收款时间：").isEmpty());
    }

    @Test
    public void settledOrdersRefuseRepeatedActions() throws Exception {
        // A cancelled order opened again: the timeout notice shows and cancel/paid send nothing.
        HMOrderPayCommissionActivity pay = open(HMOrderPayCommissionActivity.class,
                new Intent().putExtra("serialNum", "PM1006"));
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("您未在规定时间付款，订单已被取消", dialogText());
        // Neither button has a listener, so a second cancel or payment cannot be sent.
        assertFalse(pay.findViewById(R.id.tv_commit).hasOnClickListeners() || pay.findViewById(R.id.tv_cancle).hasOnClickListeners());

        // Receipt confirmed on an order that is already received: the server's refusal is shown.
        HMOrderDetailActivity detail = open(HMOrderDetailActivity.class, new Intent().putExtra("id", 2004L));
        TestSupport.idleUntil(() -> detail.findViewById(R.id.tv_make_sure).getVisibility() == View.VISIBLE);
        // The store changes after the screen loaded, so the screen still offers confirmation while
        // the server will refuse it.
        find("pickupOrders", "id", "2004").put("deliverType", 3);
        detail.findViewById(R.id.tv_make_sure).performClick();
        clickOk();
        TestSupport.idleUntil(() -> "该订单不是待收货状态".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the button stays and no result is set, so finishing returns RESULT_CANCELED.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_make_sure).getVisibility());
        detail.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void askToShipNeedsAnAddressThenSendsThePickedOne() throws Exception {
        String mobile = loginFreshUser("13811110003");
        // A copy of order PM1005 becomes PM9003, owned by the fresh user.
        store.getJSONArray("pmOrders").put(new JSONObject(find("pmOrders", "serialNum", "PM1005").toString())
                .put("serialNum", "PM9003").put("buyer", mobile));
        HMPickupOrderConfirmActivity ship = open(HMPickupOrderConfirmActivity.class,
                new Intent().putExtra("serialNum", "PM9003"));
        TestSupport.idleUntil(() -> text(ship, R.id.tv_total).equals("共计3件作品 合计￥300"));
        ship.findViewById(R.id.tv_buy).performClick();
        // Buying with no address chosen only shows a toast and sends nothing.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // The store may have no consignee list yet.
        if (!store.has("consignees")) {
            store.put("consignees", new JSONArray());
        }
        store.getJSONArray("consignees").put(new JSONObject().put("id", 93).put("owner", mobile).put("name", "钱八")
                .put("tel", mobile).put("provinceName", "上海市").put("cityName", "上海市").put("districtName", "徐汇区")
                .put("addr", "漕溪路1号"));
        ship.findViewById(R.id.v1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ship).getNextStartedActivityForResult();
        assertEquals(HMSetAddrActivity.class.getName(), pick.intent.getComponent().getClassName());
        Address address = new Address();
        address.setId(93L);
        address.setName("钱八");
        // Result code 1 with an Address carrying only id and name is what the picker returns.
        shadowOf(ship).receiveResult(pick.intent, 1, new Intent().putExtra("address", address));
        assertEquals("钱八", text(ship, R.id.tv_name_add));
        ship.findViewById(R.id.tv_buy).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        clickOk();
        // After confirming, the screen sets result code 1 and the server marks the order picked up
        // and creates a pickup order.
        assertEquals(1, shadowOf(ship).getResultCode());
        assertTrue(find("pmOrders", "serialNum", "PM9003").getBoolean("pickedUp"));
        JSONObject pickup = find("pickupOrders", "serialNum", "PM9003");
        assertEquals(1, pickup.getInt("deliverType"));
        // The pickup address joins province, city, district and street with no separators.
        assertEquals("上海市上海市徐汇区漕溪路1号", pickup.getString("address"));
    }

    @Test
    public void pointsRowOpensPickupPopUpWithItsLimitsAndItsRecords() throws Exception {
        MyIntegralActivity points = open(MyIntegralActivity.class, new Intent());
        RecyclerView rv = points.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) == 2);
        row(rv, 0).findViewById(R.id.tv_pickUp).performClick();
        assertEquals(View.VISIBLE, points.findViewById(R.id.ly_pop).getVisibility());
        NumberPicker picker = points.findViewById(R.id.np);
        // max is the first points account's integral, truncated to an int.
        int max = (int) store.getJSONArray("pointsAccounts").getJSONObject(0).getDouble("integral");
        picker.getEtNum().setText("" + (max + 1));
        // A count over max shows a toast and is clamped to max.
        assertEquals("最多可提货数量为" + max, ShadowToast.getTextOfLatestToast());
        assertEquals(max, picker.getCurrentNum());
        // A number too large for an int is clamped to max as well.
        picker.getEtNum().setText("99999999999");
        assertEquals(max, picker.getCurrentNum());
        picker.getEtNum().setText("0");
        // Zero shows the minimum-of-one toast.
        assertEquals("最少提货数量为1", ShadowToast.getTextOfLatestToast());
        row(rv, 0).findViewById(R.id.check_detail).performClick();
        IntegralDetailActivity detail = open(IntegralDetailActivity.class, shadowOf(points).getNextStartedActivity());
        RecyclerView records = detail.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(records) == 3);
        assertEquals("兑换商品", text(row(records, 0), R.id.tv_label));
        // a page that comes back without a list adds nothing
        IntegralDetailListModel absent = new IntegralDetailListModel();
        // result 1 with no list set: the page must add no rows and not fail.
        absent.result = 1;
        detail.onIntegralDetailList(absent);
        assertEquals(3, count(records));

        // the second row's pick-up asks for that row's points
        row(rv, 1).findViewById(R.id.tv_pickUp).performClick();
        points.findViewById(R.id.pick_up).performClick();
        String page = shadowOf(points).getNextStartedActivityForResult().intent.getStringExtra("data");
        // The second row's pick-up builds the page address with id=2.
        assertTrue(page, page.contains("HMPickup_payment.do?id=2&"));
    }

    @Test
    public void walletShowsBalancesLastWithdrawalAndRecords() throws Exception {
        JSONObject mine = find("wallets", "mobile", "13800000000");
        String available = mine.getString("balance");
        // The balance is blanked while the wallet loads, so the screen holds no withdrawable
        // amount even after the store value is put back.
        mine.put("balance", "");
        MyBalanceActivity wallet = open(MyBalanceActivity.class, new Intent());
        String total = mine.getString("totalBalance");
        // The screen shows totalBalance as its main figure.
        TestSupport.idleUntil(() -> text(wallet, R.id.balance).equals("￥" + total));
        mine.put("balance", available);
        wallet.findViewById(R.id.withdrawal).performClick();
        assertEquals("当前没有可提现的金额", ShadowToast.getTextOfLatestToast());
        assertEquals("交易冻结总金额￥800.00", text(wallet, R.id.purchase_alance));
        // The pending-withdrawal notice arrives later, so it is polled for.
        TestSupport.idleUntil(() -> text(wallet, R.id.withdrawal_message).equals("您的提现金额￥300.00正在积极处理中"));
        wallet.findViewById(R.id.detail_label).performClick();
        BalanceDetailActivity records = open(BalanceDetailActivity.class, shadowOf(wallet).getNextStartedActivity());
        RecyclerView rv = records.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) > 0);
        assertEquals(store.getJSONArray("balanceRecords").length(), count(rv));
        // The last row is the oldest record, a top-up of 5000.00.
        assertEquals("充值", text(row(rv, count(rv) - 1), R.id.tv_label));
        assertEquals("+5000.00", text(row(rv, count(rv) - 1), R.id.amount));
    }

    @Test
    public void balanceRecordsRetryAFailedPageAndScrollAfterAFailedRefresh() throws Exception {
        String mobile = loginFreshUser("13811110004");
        JSONArray all = store.getJSONArray("balanceRecords");
        // 31 records make one full page of 30 and one more row.
        for (int i = 0; i < 31; i++) {
            all.put(new JSONObject().put("mobile", mobile).put("type", 1).put("remark", "充值").put("status", 1)
                    .put("amount", "10.00").put("createDate", "2026-10-01 10:00:" + (10 + i)));
        }
        BalanceDetailActivity records = open(BalanceDetailActivity.class, new Intent());
        RecyclerView rv = records.findViewById(R.id.rv);
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        TestSupport.idleUntil(() -> count(rv) == 30);
        failing(RECORDS, () -> {
            refresh.autoLoadMore();
            idleWithTime(() -> refresh.getState() == RefreshState.None);
        });
        refresh.autoLoadMore();
        // The retried load-more brings the 31st row and ends the footer.
        idleWithTime(() -> count(rv) == 31 && refresh.getState() == RefreshState.None);
        // a refresh that fails leaves no stale rows to scroll through
        failing(RECORDS, () -> {
            refresh.autoRefresh();
            // A failed refresh empties the list; scrolling afterwards must find no stale rows.
            idleWithTime(() -> count(rv) == 0 && refresh.getState() == RefreshState.None);
            rv.scrollBy(0, 3000);
        });
        // The added records are removed again, so that the store's balance records are as before
        // for later cases.
        for (int i = 0; i < 31; i++) {
            all.remove(all.length() - 1);
        }
    }

    @Test
    public void countdownsGoOnAcrossRebindsAndWhileTheUserPaysElsewhere() throws Exception {
        String mobile = loginFreshUser("13811110005");
        // A copy of PM1002 becomes an unpaid order, status 0, with 900 seconds left, owned by the
        // fresh user.
        store.getJSONArray("pmOrders").put(new JSONObject(find("pmOrders", "serialNum", "PM1002").toString())
                .put("serialNum", "PM9005").put("buyer", mobile).put("status", 0).put("countDownTime", 900));
        HMMyPMOrderListActivity bought = open(HMMyPMOrderListActivity.class,
                new Intent().putExtra("orderType", 1).putExtra("type", 1));
        RecyclerView rv = bought.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) == 1);
        // Binding the row starts its countdown.
        row(rv, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        rv.getAdapter().notifyItemChanged(0);
        View pending = row(rv, 0);
        shadowOf(getMainLooper()).idle();
        String left = text(pending, R.id.tv_timer);
        // 900 seconds less the 10 that passed is 890, 00:14:50; a tick at the boundary can show
        // 00:14:49.
        assertTrue(left, left.equals("倒计时：00:14:50") || left.equals("倒计时：00:14:49"));
        // paid meanwhile: the rebound row shows no countdown
        ((PMOrderAdapter) rv.getAdapter()).orders.get(0).setStatus(1);
        rv.getAdapter().notifyItemChanged(0);
        View paid = row(rv, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the rebind as paid, ticks from the earlier countdown write nothing into the row.
        assertEquals("", text(paid, R.id.tv_timer));

        // the pay screen's countdown runs on while the user pays in another app
        ActivityController<HMOrderPayCommissionActivity> pay = Robolectric.buildActivity(
                HMOrderPayCommissionActivity.class, new Intent().putExtra("serialNum", "PM9005")).setup();
        TestSupport.idleUntil(() -> text(pay.get(), R.id.tv_commit).contains("已付款，提醒卖家收款\n"));
        // The screen is stopped, as when the user leaves to pay in another app.
        pay.pause().stop();
        // 901 seconds is past the 900 left, so the time runs out while the screen is stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(901));
        pay.restart().start().resume();
        // On return the screen shows the time-out dialog, so the countdown ran during the stop.
        assertEquals("您未在规定时间付款，订单已被取消", dialogText());
    }

    @Test
    public void couponTabsFilterByStatusAndUseOpensHome() {
        HMMyCouponListActivity coupons = open(HMMyCouponListActivity.class, new Intent());
        RecyclerView rv = coupons.findViewById(R.id.rv);
        TestSupport.idleUntil(() -> count(rv) == 2);
        assertEquals("标题：满500减20", text(row(rv, 0), R.id.tv_title));
        row(rv, 0).findViewById(R.id.btn_use).performClick();
        Intent home = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Using a coupon opens MainActivity on tab index 0.
        assertEquals(0, home.getIntExtra("index", -1));
        coupons.findViewById(R.id.rb3).performClick();
        TestSupport.idleUntil(() -> count(rv) == 1);
        // The rb3 tab holds one coupon, whose use button is hidden.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.btn_use).getVisibility());
        // pull-down is off in the layout, as the screen has no refresh listener
        assertFalse(((SmartRefreshLayout) coupons.findViewById(R.id.srl)).autoRefresh());
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup runs the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int count(RecyclerView rv) {
        // Before the first reply the list may have no adapter, which counts as empty.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row's view at this adapter position, after laying the list out. */
    private static View row(RecyclerView rv, int position) {
        // Laying out at 1080 by 20000 gives room for many rows to be bound;
        // findViewHolderForAdapterPosition returns null for an unbound position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String messageValue(RecyclerView rows, String label) {
        for (int i = 0; i < count(rows); i++) {
            View row = row(rows, i);
            if (label.equals(text(row, R.id.tv_label))) {
                return text(row, R.id.tv_value);
            }
        }
        // A missing label fails the case instead of returning an empty value.
        throw new AssertionError("no row " + label);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String dialogText() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static void clickOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.buttonOk).performClick();
        // The reset stops getLatestDialog from returning this dialog again, so waits for a new
        // ConfirmDialog do not match the old one.
        ShadowDialog.reset();
    }

    private static JSONObject find(String key, String field, String value) throws Exception {
        JSONArray all = store.getJSONArray(key);
        for (int i = 0; i < all.length(); i++) {
            // String.valueOf lets numeric fields such as id match a string like "2003"; null is
            // returned when nothing matches.
            if (String.valueOf(all.getJSONObject(i).get(field)).equals(value)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Runs the main looper, moving its clock on, until done holds. */
    private static void idleWithTime(BooleanSupplier done) {
        TestSupport.idleUntil(() -> {
            // Each poll moves the main looper's clock on 100 ms, so delayed posts such as the
            // refresh layout's animations run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The stand-in's endpoints by path, so that a case can slow one down or make it fail. */
    @SuppressWarnings("unchecked")
    private static Map<String, StubServer.Endpoint> endpoints() throws Exception {
        // The handler map is a private field, read by reflection; changes to it affect later
        // requests on the running server.
        Field field = StubServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        return (Map<String, StubServer.Endpoint>) field.get(TestSupport.server());
    }

    /** Runs step while the stand-in answers this path with a failure, as a busy backend does. */
    private static void failing(String path, Runnable step) throws Exception {
        // put returns the handler it replaces; the failing one answers with result 0 and a busy
        // message.
        StubServer.Endpoint real = endpoints().put(path, request -> StubServer.reply(0, "系统繁忙"));
        try {
            step.run();
        } finally {
            // finally puts the real handler back even when the step throws.
            endpoints().put(path, real);
        }
    }

    /** The seeded user's pickup orders of this deliver type. */
    private static int ofDeliverType(int type) {
        // Only orders of the seeded user's mobile count, matching what the lists show while that
        // user is logged in.
        JSONArray all = store.optJSONArray("pickupOrders");
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject order = all.optJSONObject(i);
            n += order.optString("mobile").equals("13800000000") && order.optInt("deliverType") == type ? 1 : 0;
        }
        return n;
    }

    /** Adds a user with this phone to the store and saves it as logged in, as a login reply would. */
    private String loginFreshUser(String mobile) throws Exception {
        // The user's id is the digits after the sixth: a mobile ending in 10001 gives id 10001.
        JSONObject user = new JSONObject(store.getJSONArray("users").getJSONObject(0).toString())
                .put("mobile", mobile).put("token", "token-" + mobile).put("id", Long.parseLong(mobile.substring(6)));
        TestSupport.login(context, user);
        return mobile;
    }
}
