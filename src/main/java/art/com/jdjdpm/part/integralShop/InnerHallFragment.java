/*
 * Shows two paged lists of trade orders for one issuer and lets the user trade against an order
 * through a bottom popup. Buy orders (type 0) are on the left, sell orders (type 1) are on the
 * right, and a trade-volume summary sits above them. fetchBuyList and fetchSellList advance their
 * page counter and call the presenter, and results come back through onTransactionListLoaded.
 * Tapping an order first queries the user's balance, and onIntegralBalance then opens the buy or
 * sell popup bound to that balance. A submission clears submitReady until onRequestTrade or the
 * popup's dismissal sets it again, and each trade result calls reload, which resets both pages and
 * fetches everything anew.
 */
package art.com.jdjdpm.part.integralShop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.integralShop.adapter.TransactionAdapter;
import art.com.jdjdpm.part.integralShop.callback.RequestTradeCallback;
import art.com.jdjdpm.part.integralShop.callback.TradeVolumeCallback;
import art.com.jdjdpm.part.integralShop.callback.TransactionListCallback;
import art.com.jdjdpm.part.integralShop.model.IntegralBalance;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.integralShop.model.RequestTradeModel;
import art.com.jdjdpm.part.integralShop.model.TradeVolumeModel;
import art.com.jdjdpm.part.integralShop.model.Transaction;
import art.com.jdjdpm.part.integralShop.model.TransactionListModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.view.IntegralBalanceCallback;
import art.com.jdjdpm.view.NumberPicker;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerHallFragment extends BaseFragment implements TransactionListCallback,
        TransactionAdapter.TransactionListener, IntegralBalanceCallback,
        PopupWindow.OnDismissListener, View.OnClickListener, RequestTradeCallback, TradeVolumeCallback {

    /**
     * The left list shows buy orders through an adapter of type 0, and the right list shows sell
     * orders through type 1.
     */
    private RecyclerView leftList, rightList;
    private RefreshLayout leftRefresh, rightRefresh;
    /**
     * Serves the order lists, trade requests and trade volume; initData registers this fragment
     * for all three before the first loads.
     */
    private IntegralShopPresenter tradeRepository;
    private UserDataPresenter userRepository;
    /**
     * Read from the fragment argument "id"; list requests send it as both issuerId and id.
     */
    private String issuerId;
    private TextView totalText;
    /**
     * The popup currently on screen, replaced on each showTradePopup and dismissed only after a
     * successful trade.
     */
    private PopupWindow popup;
    /**
     * The last page requested per list, where 0 means none yet; the fetch methods pre-increment,
     * so the first request asks for page 1.
     */
    private int leftPage = 0, rightPage = 0;
    /**
     * Take the first non-null result list as their own and stay null until then, which is why
     * reload checks them before clearing.
     */
    private List<Transaction> leftItems, rightItems;
    private TransactionAdapter leftAdapter, rightAdapter;
    /**
     * Guards against double submission: it is cleared when a trade request is sent and set again
     * in onRequestTrade and onDismiss.
     */
    private boolean submitReady = true;

    /**
     * Uses INVISIBLE rather than GONE, so the hidden view keeps its space in the popup layout.
     */
    private void setViewVisible(View v, int res, boolean visible) {
        v.findViewById(res).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True only when the bare cost is strictly greater than the balance; for example, 10 × 2.5 =
     * 25 against a balance of 20 gives true, while a balance of exactly 25 passes.
     */
    private boolean exceedsBalance(int integral, Double price, Double balance) {
        return integral * price > balance;
    }

    /**
     * 请求购买列表
     */
    private void loadLeftPage() {
        fetchBuyList();
    }

    /**
     * 请求出售列表
     */
    private void loadRightPage() {
        fetchSellList();
    }

    /**
     * 请求购买
     */
    private void submitBuy(Long id, int integral, String price) {
        // Returns early while an earlier submission is pending, so a second tap sends nothing.
        if (!submitReady) return;
        submitReady = false;
        requestBuy(id, integral, price);
    }

    /**
     * 转让出售
     */
    private void submitTransfer(Long id, int integral, String price) {
        if (!submitReady) return;
        submitReady = false;
        requestTransfer(id, integral, price);
    }

    /**
     * 绑定购买弹窗
     */
    private void bindBuyPopup(View view, int position, IntegralBalance balance) {
        // position indexes leftItems, which is the adapter's own backing list, so it matches the
        // tapped row.
        final Transaction transaction = leftItems.get(position);
        setTextOf(view, R.id.tv_price, "￥" + transaction.getPrice());
        setTextOf(view, R.id.balance, "当前可用余额为" + balance.getPrice());
        setTextOf(view, R.id.total_num, "￥" + transaction.getPrice());
        // proportion is a fraction; 0.05 shows as "5.0%".
        setTextOf(view, R.id.poundage, balance.getProportion() * 100 + "%");
        setTextOf(view, R.id.num_max, "(可购买数量" + transaction.getIntegral() + ")");
        view.findViewById(R.id.pay_btn).setOnClickListener(this);//充值
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.np_b);
        // The picker is bounded from 1 up to the order's available integral.
        picker.setMaxNum(transaction.getIntegral());
        picker.setMinNum(1);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picker.getCurrentNum() == 0) {
                    ActivityUtil.toast(ArtApplication.getAppContext(), "积分数量请输入为大于0的整数");
                } else {
                    submitBuy(transaction.getId(), picker.getCurrentNum(), transaction.getPrice());
                    HashMap<String, Integer> param = new HashMap<>();
                    // Logs the tapped row position as the gear parameter.
                    param.put("BuyGear", position);
                    AppHelper.recordEventWithParams("BuyGear_Click", param);
                }
            }
        };
        picker.setOnChangeListener(new NumberPicker.OnChangeListener() {
            @Override
            public void onValueChanged(int val) {
                // Runs on every picker change. When the cost exceeds the balance, it shows the
                // warning icon, message and recharge button, and it disables and greys the buy
                // button.
                boolean exceeds = exceedsBalance(val, Double.parseDouble(transaction.getPrice()),
                        Double.parseDouble(balance.getPrice()));
                setViewVisible(view, R.id.icon_warning, exceeds);
                setViewVisible(view, R.id.mes_warning, exceeds);
                setViewVisible(view, R.id.pay_btn, exceeds);
                // The total is count × price × (1 + proportion), truncated rather than rounded to
                // two decimals; for example, 3 × 12.50 × 1.05 = 39.375 shows as 39.37.
                BigDecimal num = new BigDecimal(val + "");
                BigDecimal price = new BigDecimal(transaction.getPrice());
                BigDecimal feeFactor = new BigDecimal(1 + balance.getProportion());
                Double total = num.multiply(price).multiply(feeFactor).doubleValue();
                total = (double) (int) (total * 100) / 100;
                setTextOf(view, R.id.total_num, "￥" + total);
                // Passing null removes the buy click handler, so taps do nothing while the cost
                // exceeds the balance.
                view.findViewById(R.id.buy).setOnClickListener(exceeds ? null : listener);
                TextView textView = ((TextView) view.findViewById(R.id.buy));
                String buyColor = exceeds ? "#999999" : "#e60012";
                textView.setTextColor(Color.parseColor(buyColor));
            }
        });
        // Called after setOnChangeListener, so if setting the value notifies listeners, the total
        // and warning state for quantity 1 are filled in at once.
        picker.setCurrentNum(1);
    }

    /**
     * 绑定出售弹窗
     */
    private void bindSellPopup(View view, int position, IntegralBalance balance) {
        // The sell popup checks only the user's transferable integral and the order's quantity; no
        // money balance is compared.
        final Transaction transaction = rightItems.get(position);
        setTextOf(view, R.id.num_mine, "您当前可转让数量" + balance.getIntegral());
        setTextOf(view, R.id.tv_price, "￥" + transaction.getPrice());
        setTextOf(view, R.id.poundage, balance.getProportion() * 100 + "%");
        setTextOf(view, R.id.num_max_s, "(可转让数量" + transaction.getIntegral() + ")");
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.np_s);
        picker.setMaxNum(transaction.getIntegral());
        picker.setMinNum(1);
        picker.setCurrentNum(1);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a quantity above the user's transferable integral; this check runs
                // before the zero check.
                if (balance.getIntegral() < picker.getCurrentNum()) {
                    ActivityUtil.toast(ArtApplication.getAppContext(), "您可转让的积分不足");
                    return;
                }
                if (picker.getCurrentNum() == 0) {
                    ActivityUtil.toast(ArtApplication.getAppContext(), "积分数量请输入为大于0的整数");
                    return;
                }
                submitTransfer(transaction.getId(), picker.getCurrentNum(), transaction.getPrice());
                HashMap<String, Integer> param = new HashMap<>();
                param.put("TransferCount", position);
                AppHelper.recordEventWithParams("TransferGear_Click", param);
            }
        };
        view.findViewById(R.id.sell).setOnClickListener(listener);
    }

    /**
     * 展示购买与出售的弹窗内容
     */
    private void showTradePopup(int tradeType, int position, IntegralBalance item) {
        // tradeType 0 inflates the buy layout at 300dp high; any other value inflates the sell
        // layout at 240dp.
        View view;
        int h;
        if (tradeType == 0) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_transaction_buy, null, false);
            h = 300;
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_transaction_sell, null, false);
            h = 240;
        }

        int w = ViewUtil.getWIDTH_PIXELS(getContext());
        // The popup spans the full screen width, and its height is converted from dp. It is
        // created non-focusable and then made focusable, so the picker can take input.
        popup = new PopupWindow(view, w, ViewUtil.dip2px(getContext(), h), false);
        popup.setFocusable(true);
        popup.setFocusable(true);//可获取焦点，否则无法点击
        // INPUT_METHOD_NEEDED lets the soft keyboard appear over the popup, and ADJUST_RESIZE
        // resizes the window for it.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOutsideTouchable(false);//点select外面popup不消失
        popup.setTouchable(true);//popupWindow可点击
        popup.setAnimationStyle(R.style.pop_animation);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is anchored at the bottom of the window that holds the view with id p.
        View parent = findViewById(R.id.p);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Binding runs after showAtLocation and only looks up views inside the popup's own content
        // view.
        if (tradeType == 0) {
            bindBuyPopup(view, position, item);//绑定购买弹窗
        } else {
            bindSellPopup(view, position, item);//绑定出售弹窗
        }
        // Dims the activity window to 0.3 while the popup is open; onDismiss restores it to 1.
        AppHelper.setWindowAlpha(getActivity(), 0.3f);
        // Dismissal also re-enables submission, so closing the popup without trading frees the
        // guard.
        popup.setOnDismissListener(this);
    }

    /**
     * 购买
     */
    private void requestBuy(Long id, int integral, String price) {
        // Records BuyGear_Click here, in addition to the event with parameters logged by the
        // popup's click handler.
        AppHelper.recordEvent("BuyGear_Click");
        Map<String, Object> params = new HashMap<>();
        params.put("integral", integral);
        params.put("issuerId", issuerId);
        // tradeType 0 marks a buy; the order's price string is sent unchanged.
        params.put("tradeType", 0);
        params.put("price", price);
        tradeRepository.requestTrade(params);
    }

    /**
     * 获取购买列表
     */
    private void fetchBuyList() {
        Map<String, Object> params = new HashMap<>();
        params.put("issuerId", issuerId);
        params.put("type", 0);
        // The page advances before the request, even if that request later fails.
        params.put("page", ++leftPage);
        params.put("id", issuerId);
        tradeRepository.transactionList(params);
    }

    /***
     * 获取出售列表
     */
    private void fetchSellList() {
        Map<String, Object> params = new HashMap<>();
        params.put("issuerId", issuerId);
        params.put("type", 1);
        // The page advances the same way for the sell list.
        params.put("page", ++rightPage);
        params.put("id", issuerId);
        tradeRepository.transactionList(params);
    }

    /**
     * 请求转让
     */
    private void requestTransfer(Long id, int integral, String price) {
        Map<String, Object> params = new HashMap<>();
        params.put("integral", integral);
        params.put("issuerId", issuerId);
        // tradeType 1 marks a transfer, matching the type that onRequestTrade receives.
        params.put("tradeType", 1);
        params.put("price", price);
        tradeRepository.requestTrade(params);
    }

    private void showLeftList(List<Transaction> orders) {
        // The first non-null result list becomes leftItems and the adapter's backing list. Later
        // results replace its contents in place, so the adapter keeps the same reference; a load
        // replaces rather than appends.
        if (orders == null) return;
        if (leftAdapter == null) {
            leftItems = orders;
            leftAdapter = new TransactionAdapter(0, orders, getContext());
            leftList.setLayoutManager(new LinearLayoutManager(getContext()));//创建默认的线性LayoutManager
            leftList.setAdapter(leftAdapter);//设置adapter
            leftAdapter.setListener(this);
        } else {
            leftItems.clear();
            leftItems.addAll(orders);
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like showLeftList for the sell side: the first list is adopted, and later lists
     * replace its contents in place.
     */
    private void showRightList(List<Transaction> orders) {
        if (orders == null) return;
        if (rightAdapter == null) {
            rightItems = orders;
            rightAdapter = new TransactionAdapter(1, orders, getContext());
            rightList.setLayoutManager(new LinearLayoutManager(getContext()));//创建默认的线性LayoutManager
            rightList.setAdapter(rightAdapter);//设置adapter
            rightAdapter.setListener(this);
        } else {
            rightItems.clear();
            rightItems.addAll(orders);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts the found view to TextView, so id must name a TextView inside container.
     */
    private void setTextOf(View container, int id, String text) {
        TextView view = (TextView) container.findViewById(id);
        view.setText(text);
    }

    /**
     * onRequestTrade calls this after each trade result. It resets both counters to 0, empties the
     * lists in place so the adapters show nothing until new data arrives, clears the no-more-data
     * state, then requests page 1 of each list and the trade volume.
     */
    public void reload() {
        rightPage = 0;
        leftPage = 0;
        if (rightItems != null) {
            rightItems.clear();
            rightAdapter.notifyDataSetChanged();
        }
        if (leftItems != null) {
            leftItems.clear();
            leftAdapter.notifyDataSetChanged();
        }
        // The refresh layouts stay null until initView runs.
        if (leftRefresh != null) {
            leftRefresh.resetNoMoreData();
        }
        if (rightRefresh != null) {
            rightRefresh.resetNoMoreData();
        }
        loadRightPage();
        loadLeftPage();
        tradeRepository.tradeVolume(issuerId);
    }

    @Override
    public void onTradeVolumeLoaded(TradeVolumeModel data) {
        // The text changes only on result 1; a failure leaves the previous summary.
        if (data.result == 1) {
            totalText.setText("积分总数量：" + data.data.getIntegral() + "\n今日交易量：" + data.data.getTradeNum() + "\n今日成交额：￥" + data.data.getTradeVolume());
        }
    }

    @Override
    public void onIntegralBalance(IntegralBalanceModel data, int tradeType, int position) {
        if (data.result == 1) {
            // tradeType and position pass unchanged through the balance query, so the popup opens
            // for the row that was tapped.
            showTradePopup(tradeType, position, data.data);
        } else {
            ActivityUtil.toast(getContext(), data.message);
        }
    }

    @Override
    public void onRequestTrade(RequestTradeModel data, int type) {
        if (data.result == 1) {
            // The popup is dismissed only on success, and its onDismiss also restores the window
            // alpha. On failure the popup stays open and a toast shows the message.
            if (popup != null) popup.dismiss();
            ActivityUtil.toast(getContext(), type == 0 ? "购买成功" : "转让成功");
        } else {
            ActivityUtil.toast(getContext(), data.message);
        }
        // Reset on either outcome, so the user can retry.
        submitReady = true;
        AppHelper.recordEvent("TheDeal_Click");
        // Reloads even after a failed trade.
        reload();
    }

    @Override
    protected void initData() {
        new MainPresenter(getActivity());
        tradeRepository = new IntegralShopPresenter(getContext());
        Bundle args = getArguments();
        // Arguments must already be set; a null getArguments would throw here.
        issuerId = (String) args.get("id");//获取参数
        Subchain subchain = (Subchain) args.getSerializable("subChainInfo");
        // All listeners are registered before the first loads below, so no result arrives without
        // a receiver.
        tradeRepository.setTransactionListListener(this);
        userRepository = new UserDataPresenter(getActivity());//账号数据
        userRepository.setIntegralBalanceListener(this);//用户可用余额变更
        tradeRepository.setRequestTradeListener(this);//请求成功或失败变更
        tradeRepository.setTradeVolumeListener(this);
        loadLeftPage();
        loadRightPage();
        tradeRepository.tradeVolume(issuerId);
    }

    @Override
    protected void initEvent() {
        // Load-more is disabled on both layouts, so the listeners below only act if it is enabled
        // again.
        leftRefresh.setEnableLoadMore(false);//是否启用上拉加载功能
        rightRefresh.setEnableLoadMore(false);
        leftRefresh.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadLeftPage();
            }
        });
        rightRefresh.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadRightPage();
            }
        });
    }

    @Override
    protected void initView() {
        leftList = (RecyclerView) findViewById(R.id.rvl);
        rightList = (RecyclerView) findViewById(R.id.rvr);
        leftRefresh = (RefreshLayout) findViewById(R.id.refreshLayout_l);
        rightRefresh = (RefreshLayout) findViewById(R.id.refreshLayout_r);
        totalText = (TextView) findViewById(R.id.total_tra);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_btn) {
            // Handles only the recharge button in the buy popup, opening the recharge web page.
            WebUtils.dispatchUrl(getContext(), 3, "https://pm.example/member/HMRecharge.do?");//充值
        }
    }

    @Override
    public void onDismiss() {
        // Frees the submission guard whenever the popup closes, whether or not a trade was sent.
        submitReady = true;
        AppHelper.setWindowAlpha(getActivity(), 1f);
    }

    @Override//获取用户可用余额，用于展示购买与出售的弹窗
    public void onTransactionClick(int position, int tradeType) {
        // The popup opens only once the balance arrives in onIntegralBalance.
        userRepository.queryIntegralBalance(issuerId, tradeType, position);
    }

    @Override
    public void onTransactionListLoaded(TransactionListModel data, int type) {
        if (data.result == 1) {
            RefreshLayout refreshLayout;
            // type picks the list and its refresh layout: 0 is the buy side, and anything else is
            // the sell side.
            if (type == 0) {
                refreshLayout = leftRefresh;
                showLeftList(data.list);
            } else {
                refreshLayout = rightRefresh;
                showRightList(data.list);
            }//展示挂单列表
            // Keeps load-more open while more pages remain; for example, page 1 of 3 finishes
            // normally, and page 2 of 2 marks no more data.
            if (data.currPage < data.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // On failure only a toast is shown, and the load-more state is left as it was.
            ActivityUtil.toast(getContext(), data.message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_hall;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
