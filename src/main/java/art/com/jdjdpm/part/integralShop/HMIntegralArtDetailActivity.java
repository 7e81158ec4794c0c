/*
 * Shows one points-shop artwork in a pull-to-refresh list and lets the user share it or exchange
 * points for it. The artwork id comes from the launching Intent; loadDetail asks
 * IntegralShopPresenter for the detail, and onIntegralArtDetailLoaded keeps it in detail, binds
 * the adapter and the tradable count, and wires the exchange button. Tapping exchange first
 * fetches the user's points through UserDataPresenter, and onIntegralInfo then opens a bottom
 * popup whose quantity picker checks the cost before starting the order-confirmation screen.
 * Sharing loads a share message through MainPresenter and caches it in shareObj after a successful
 * load.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.integralShop.adapter.IntegralArtDetailAdapter;
import art.com.jdjdpm.part.integralShop.callback.IntegralArtDetailCallback;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetail;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetailModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.callback.ShareCallback;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.model.IntegralInfoModel;
import art.com.jdjdpm.part.user.view.IntegralInfoCallback;
import art.com.jdjdpm.view.NumberPicker;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城——艺术品详情
 */
public class HMIntegralArtDetailActivity extends BaseActivity implements IntegralArtDetailCallback, View.OnClickListener,IntegralInfoCallback,ShareCallback {
/**
 * Reread from the Intent on every load; it is -1 when the "id" extra is absent.
 */
private Long artId;
/**
 * Stays null until a share message loads with result 1, so until then each share tap sends a new
 * request.
 */
private ShareMessageModel.OBJ shareObj;
/**
 * Replaced each time showExchangePopup runs; the popup's exchange button dismisses it after
 * starting the confirmation screen.
 */
private PopupWindow exchangePopup;
private IntegralShopPresenter        presenter;
private UserDataPresenter userPresenter;
private RecyclerView   recyclerView;
/**
 * Set by showDetail and read later by the exchange click and by bindExchangeView.
 */
private IntegralArtDetail           detail;
private SmartRefreshLayout          refreshLayout;
/**
 * Sum of available and locked-position points from onIntegralInfo, compared against the exchange
 * cost.
 */
private int                         integral;

@Override
public void initData() {
    setTitleBarIsVISIBLE(true);
    setTitle("产品详情");
    setRightButtonIsVisible(true);
    setRightButtonRes(R.mipmap.shareicon);
    getBtRight().setPadding(0, 20, 0, 20);
    setOnRightButtonClickListener(this);
    initPresenter();
}

private void initPresenter() {
    presenter = new IntegralShopPresenter(this);
    // The listener is registered before loadDetail so the first result reaches
    // onIntegralArtDetailLoaded.
    presenter.setIntegralArtDetailListener(this);
    loadDetail();
}

@Override
public void initEvent() {
    // Only pull-to-refresh is used; each refresh reloads the same artwork id.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            loadDetail();
        }
    });

    // The user presenter is created here, so the exchange click relies on initEvent having run.
    userPresenter = new UserDataPresenter(this);
    userPresenter.setIntegralInfoListener(this);

}

@Override
public void initView() {
    recyclerView = (RecyclerView) findViewById(R.id.rv_out);
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl);
}

private void loadDetail() {
    artId = getIntent().getLongExtra("id", -1);
    // With no id, no request is sent and the screen stays empty.
    if (artId != -1) {
        presenter.integralArtDetail(artId);
    }
}

private void showDetail(IntegralArtDetail obj) {
    detail = obj;
    // Each successful load installs a new adapter built from the new detail instead of updating
    // the old one.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new IntegralArtDetailAdapter(this, obj));
    TextView tvTradable = (TextView) findViewById(R.id.tv_tradable);
    tvTradable.setText("可购买数量："+obj.getTradableVolume());
    // The exchange button gets its listener only after a successful load, so detail is already set
    // when it is tapped.
    findViewById(R.id.pop_exchange).setOnClickListener(this);

}


private void shareProduct() {
    if(shareObj!=null){
        AppHelper.shareMessage(HMIntegralArtDetailActivity.this, shareObj.data);
    }else{
        MainPresenter mainPresenter = new MainPresenter(this);
        mainPresenter.setShareListener(this);
        Map<String, Object> params = new HashMap<>();
        // The share request sends type 4 and the artwork id as a string.
        params.put("type", 4);
        params.put("id", artId + "");
        mainPresenter.loadShareMessage(params);
    }
}

@Override
public void onIntegralArtDetailLoaded(IntegralArtDetailModel obj) {
    // Result 1 means success; any other result only toasts the server message and keeps the
    // previous detail.
    if (obj.result == 1) {
        showDetail(obj.data);
    } else {
        ActivityUtil.toast(this, obj.message);
    }
    // The refresh is finished whatever the outcome, so the spinner stops on failure too.
    if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
}

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.pop_exchange:
            // The popup is not opened here; it waits until the issuer's points arrive in
            // onIntegralInfo.
            userPresenter.getIntegralInfo(detail.getIssuer_id());
            break;
        case R.id.right: {
            shareProduct();
            break;
        }
    }
}

@Override
public int getLayoutId() {
    return R.layout.activity_integral_art_detail;
}

private void bindExchangeView(View view) {
    AppHelper.setTextById(view, R.id.tv_user_integral, Html.fromHtml(String.format("您当前可兑换总积分 <font color='#E87520'>%s</font>", integral + "")));
    AppHelper.setTextById(view, R.id.tv_integral, detail.getIntegral().intValue() + "");
    AppHelper.setTextById(view, R.id.num_max_exchange, String.format("(可兑换数量%s)", detail.getTradableVolume().intValue() + ""));
    final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np_exchange);
    // The picker is bounded from 1 to the tradable volume and starts at 1.
    numberPicker.setMaxNum(detail.getTradableVolume());
    numberPicker.setMinNum(1);
    numberPicker.setCurrentNum(1);
    view.findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int num = numberPicker.getCurrentNum();
            // The cost is quantity times unit points, using BigDecimal from string forms. For
            // example 3 items at 150 points cost 450; with 400 points the shortfall is 50, a toast
            // reports it and the popup stays open.
            BigDecimal totalBg = new BigDecimal(String.valueOf(num)).multiply(new BigDecimal(String.valueOf(detail.getIntegral())));
            BigDecimal integralBg = new BigDecimal(String.valueOf(integral));
            if (totalBg.compareTo(integralBg) > 0) {
                int shortfall = (int) totalBg.subtract(integralBg).doubleValue();
                ActivityUtil.toast(HMIntegralArtDetailActivity.this, String.format("您的积分不足，还差%d积分才能兑换%d件作品", shortfall, num));
                return;
            }
            Intent intent = new Intent(HMIntegralArtDetailActivity.this, HMExchangeOrderConfirmActivity.class);
            intent.putExtra("num", num);
            intent.putExtra("issuerId", detail.getIssuer_id());
            intent.putExtra("id", detail.getId());
            // Request code 1; onActivityResult decides from the result code whether to close or
            // reload.
            startActivityForResult(intent, 1);
            exchangePopup.dismiss();

        }
    });
}

@Override
public void onIntegralInfo(IntegralInfoModel obj) {
    if (obj.result == 1) {
        // Each part is truncated with intValue before adding, e.g. 120 available plus 30 locked
        // gives 150.
        integral = obj.data.getIntegral().intValue() + obj.data.getLockPosition().intValue();
        showExchangePopup();
    }
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Result code 2 from the confirmation screen closes this one; any other result reloads the
    // detail so the tradable count is current.
    if (resultCode == 2) {
        finish();
    } else {
        loadDetail();
    }

}
private void showExchangePopup() {
    View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_transaction_exchange, null, false);
    // Full screen width and 205 dp high; it is made focusable so the picker can take input, with
    // the soft keyboard resizing the window.
    exchangePopup = new PopupWindow(view, ViewUtil.getWIDTH_PIXELS(HMIntegralArtDetailActivity.this), ViewUtil.dip2px(HMIntegralArtDetailActivity.this, 205f), false);
    exchangePopup.setFocusable(true);
    exchangePopup.setFocusable(true);
    exchangePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    exchangePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    exchangePopup.setAnimationStyle(R.style.pop_animation);
    exchangePopup.setTouchable(true);
    exchangePopup.setAnimationStyle(R.style.pop_animation);

    exchangePopup.setBackgroundDrawable(new ColorDrawable(0));
    // Dims the window to 30% while the popup shows; the dismiss listener below restores full
    // opacity.
    AppHelper.setWindowAlpha(this, 0.3f);
    exchangePopup.showAtLocation((View) findViewById(R.id.p), Gravity.BOTTOM, 0, 0);
    bindExchangeView(view);
    exchangePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            AppHelper.setWindowAlpha(HMIntegralArtDetailActivity.this, 1f);
        }
    });
}

@Override
public void onShareMessageLoaded(ShareMessageModel obj) {
    // A failed load leaves shareObj null, so the next tap requests again.
    if (obj.result == 1) {
        shareObj = obj.obj;
        AppHelper.shareMessage(this, shareObj.data);
    }
}
}
