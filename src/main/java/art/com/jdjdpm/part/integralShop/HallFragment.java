/*
 * Hosts a points hall with three tabs (inner hall, exchange shop and a price-history web page)
 * under a header for one issuer, built from the "id" and "subChainInfo" arguments. Tab changes go
 * through onCheckedChanged, which hides every cached child fragment and then creates or re-shows
 * the chosen one. The sell and buy buttons first ask for the integral balance; a good result opens
 * a release activity for request code 1, and its return reloads the inner hall. Views must be
 * found in initView before initData binds the header, and initData must run before initEvent,
 * which reads transferHall.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.base.BaseWebFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.callback.ShareCallback;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.view.IntegralBalanceCallback;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/*
   积分大厅主页( 分交易页 和 兑换页 )
*/
public class HallFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ShareCallback, IntegralBalanceCallback {
    private FragmentManager fragmentManager;
    /**
     * Keys "key1", "key2" and "key3" map to tabs 0, 1 and 2; a fragment enters the map the first
     * time its tab is checked.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>(); // cache fragment
    /**
     * Values are 0, 1 or 2; the rule link, the button row and the refresh icon all depend on it.
     */
    private int tabIndex = 0;
    private RadioGroup radioGroup;
    private ConstraintLayout topDesLayout;
    private ConstraintLayout showMoreLayout;
    private ImageView switchIcon, showMoreIcon;
    private boolean isExpanded = false;
    /**
     * One Bundle is handed to every child fragment, so the "data" url added for tab 2 is also
     * visible to the others.
     */
    private Bundle arguments;
    private ConstraintLayout buttonLayout;
    private ScrollView descScroll;
    private TextView checkMoreText;
    private Boolean transferHall = false;
    private ImageView issuerImage;
    private TextView nameText;
    private TextView descText;
    private ImageView refreshIcon;
    private String issuerId;
    private ImageView packUpIcon;
    /**
     * Cleared on each refresh and set back by a timer task three seconds later.
     */
    private boolean canRefresh = true;
    Timer timer = new Timer();
    /**
     * Cached after the first successful share request so later taps skip the network call.
     */
    private ShareMessageModel.OBJ.DATA shareData;
    private MainPresenter mainPresenter;
    private UserDataPresenter userPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hall;
    }

    @Override
    protected void initData() {
        fragmentManager = getChildFragmentManager();
        arguments = getArguments();
        // Both the "id" string and the serializable "subChainInfo" must be present in the
        // arguments.
        issuerId = (String) arguments.get("id");
        Subchain subChainInfo = (Subchain) arguments.getSerializable("subChainInfo");
        // This also sets transferHall, which initEvent uses to pick the first tab.
        bindSubchain(subChainInfo);
        mainPresenter = new MainPresenter(getActivity());
        userPresenter = new UserDataPresenter(getActivity());
        userPresenter.setIntegralBalanceListener(this);
    }

    @Override
    protected void initEvent() {
        // The listener is set before any button is checked, so the setChecked call below runs
        // onCheckedChanged and attaches the first fragment.
        radioGroup.setOnCheckedChangeListener(this);
        if (transferHall) {
            RadioButton hallTab = (RadioButton) findViewById(R.id.radio1);
            hallTab.setChecked(true);
        } else {
            // Without a transfer hall, only the exchange tab stays usable; INVISIBLE hides the
            // other two but keeps their space in the row.
            RadioButton exchangeTab = (RadioButton) findViewById(R.id.radio2);
            exchangeTab.setChecked(true);
            findViewById(R.id.radio1).setVisibility(View.INVISIBLE);
            findViewById(R.id.radio3).setVisibility(View.INVISIBLE);
        }
        refreshIcon.setOnClickListener(this);
        findViewById(R.id.iv_rule).setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        showMoreIcon.setOnClickListener(this);
        checkMoreText.setOnClickListener(this);
        findViewById(R.id.sell_release).setOnClickListener(this);
        findViewById(R.id.buy_release).setOnClickListener(this);
        showMoreLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }// 屏蔽顶部详细内容区域的点击事件, 防止被穿透
        });
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        packUpIcon.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_hall);
        topDesLayout = (ConstraintLayout) findViewById(R.id.cl_top_des);
        switchIcon = (ImageView) findViewById(R.id.iv_switch);
        showMoreIcon = (ImageView) findViewById(R.id.iv_show_more);
        showMoreLayout = (ConstraintLayout) findViewById(R.id.cl_show_more);
        descScroll = (ScrollView) findViewById(R.id.sv_des);
        checkMoreText = (TextView) findViewById(R.id.tv_check_more);
        descText = (TextView) findViewById(R.id.tv_des);
        issuerImage = (ImageView) findViewById(R.id.img_issuer);
        nameText = (TextView) findViewById(R.id.name);
        buttonLayout = (ConstraintLayout) findViewById(R.id.cl_btn);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        packUpIcon = (ImageView) findViewById(R.id.iv_pack_up);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startActivityForResult in onIntegralBalance; resultCode is not
        // checked, so the hall reloads even when the release screen is left without posting.
        if (requestCode == 1) {
            // 刷新内层积分大厅，显示刚刚发布的内容
            reloadInnerHall();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The hide covers every cached fragment, including the one about to be shown; the show
        // later in the same transaction makes it visible again.
        hideAllFragments(ft);
        String key = "";
        Fragment fragment = null;
        switch (checkedId) {
            case R.id.radio1:
                tabIndex = 0;
                key = "key1";
                fragment = fragmentMap.get("key1");
                if (fragment == null) {
                    fragment = new InnerHallFragment();
                    ft.add(R.id.fl2, fragment);
                }
                break;
            // Example: with tab 0 expanded, checking radio2 sets tabIndex 1 and collapse clears
            // isExpanded, so updateViews hides the description, the button row and the refresh
            // icon.
            case R.id.radio2:
                tabIndex = 1;
                collapse();
                key = "key2";
                fragment = fragmentMap.get("key2");
                if (fragment == null) {
                    fragment = new ExchangeShopFragment();
                    ft.add(R.id.fl2, fragment);
                }
                AppHelper.recordEvent("Mall_Click");
                break;
            case R.id.radio3:
                tabIndex = 2;
                collapse();
                key = "key3";
                fragment = fragmentMap.get("key3");
                if (fragment == null) {
                    // The chart url is built only when the web fragment is first created, using
                    // the issuer id known at that time.
                    String url = "http://app.example/integralHall/HMCharts.do?id=" + issuerId;
                    arguments.putString("data", url);
                    fragment = new BaseWebFragment();
                    ft.add(R.id.fl2, fragment);
                }
                AppHelper.recordEvent("HistoryPrice_Click");
                break;
        }
        updateViews();
        fragmentMap.put(key, fragment);
        fragment.setArguments(arguments);
        ft.show(fragment);
        // Runs the transaction at once, so the chosen fragment is attached before this method
        // returns, even after state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    private void reloadInnerHall() {
        // Returns without doing anything until tab 0 has been opened once, because only then does
        // "key1" hold an InnerHallFragment.
        InnerHallFragment innerHallFragment = (InnerHallFragment) fragmentMap.get("key1");
        if (innerHallFragment != null) {
            innerHallFragment.reload();
        }
    }

    private void hideAllFragments(FragmentTransaction ft) {
        Set<Map.Entry<String, Fragment>> entries = fragmentMap.entrySet();
        Iterator<Map.Entry<String, Fragment>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Fragment> next = iterator.next();
            ft.hide(next.getValue());
        }
    }

    /**
     * A false isExpanded makes updateViews hide topDesLayout. It also shows the button row when
     * tab 0 is selected.
     */
    private void collapse() {
        isExpanded = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh:
                refreshInner();
                break;
            case R.id.iv_rule:
                String ruleUrl;
                // Tab 1 (exchange shop) gets the INTER rule page; tabs 0 and 2 share the HALL rule
                // page.
                if (tabIndex == 1) {
                    ruleUrl = "http://app.example/primary/HMRuleINTER.do?id=";
                } else {
                    ruleUrl = "http://app.example/primary/HMRuleHALL.do?id=";
                }
                ruleUrl += issuerId;
                WebUtils.dispatchUrl(getContext(), 3, ruleUrl);
                break;
            case R.id.iv_switch:
                // Tapping the switch toggles between the expanded description and the button row.
                isExpanded = !isExpanded;
                updateViews();
                break;
            case R.id.iv_show_more:
                showMoreLayout.setVisibility(View.GONE);
                // This enlarges the description scroll to 100dp and removes the overlay that
                // blocks touches. The pack-up icon is shown so packUpDesc can undo it.
                ViewGroup.LayoutParams layoutParams = descScroll.getLayoutParams();
                layoutParams.height = ViewUtil.dip2px(getContext(), 100);
                descScroll.setLayoutParams(layoutParams);
                packUpIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_check_more:
                WebUtils.dispatchUrl(getContext(), 3, "http://app.example/seller/HMSellerIntro.do?id=" + issuerId);
                break;
            case R.id.sell_release:
                // The second argument is the order type that onIntegralBalance receives back: 1
                // opens the sell screen, 2 the buy screen.
                userPresenter.queryIntegralBalance(issuerId, 1, 0);
                break;
            case R.id.buy_release:
                userPresenter.queryIntegralBalance(issuerId, 2, 0);
                break;
            case R.id.back:
                // Finishing the host and starting MainActivity replaces the current screen with
                // the main one rather than popping back.
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
            case R.id.iv_pack_up:
                packUpDesc();
                break;
            case R.id.share:
                share();
                break;
        }
    }

    /**
     * Undoes the show-more step: the touch-blocking overlay returns, the description shrinks back
     * to 50dp and the pack-up icon hides.
     */
    private void packUpDesc() {
        showMoreLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = descScroll.getLayoutParams();
        layoutParams.height = ViewUtil.dip2px(getContext(), 50);
        packUpIcon.setVisibility(View.GONE);
        // The layout params are edited in place, so setLayoutParams is needed for the new height
        // to take effect.
        descScroll.setLayoutParams(layoutParams);
    }

    private void refreshInner() {
        if (canRefresh) {
            reloadInnerHall();
            canRefresh = false;
            // Example: a tap at 0s reloads, a tap at 1s only shows the too-frequent toast, and a
            // tap after 3s reloads again. The task cancels itself after one run, and the shared
            // timer stays free for the next one.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancel();
                    canRefresh = true;
                }
            }, 3000);
        } else {
            ActivityUtil.toast(getContext(), "您的操作太频繁了，请稍后再试！");
        }
    }

    private void bindSubchain(Subchain subChainInfo) {
        // Sets the value before initEvent reads it to choose between the two tab layouts.
        transferHall = subChainInfo.getIsTransferHall();
        String introduction = subChainInfo.getIntroduction();
        // A null introduction gives empty text; otherwise the HTML is rendered as styled text.
        descText.setText(introduction == null ? "" : Html.fromHtml(introduction));
        // The background path is appended to AppConfig.uploadUrl to form the image address.
        Picasso.with(getContext()).load(AppConfig.uploadUrl + subChainInfo.getBackground()).into(issuerImage);
        nameText.setText(subChainInfo.getName());
    }

    private void updateViews() {
        // When isExpanded is true, the description area is shown and the button row is hidden.
        // Buttons only ever appear on tab 0.
        topDesLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        if (tabIndex == 0) {
            buttonLayout.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
        switchIcon.setImageResource(isExpanded ? R.drawable.icon_up : R.drawable.icon_down);
        // INVISIBLE rather than GONE keeps the header layout stable when leaving tab 0.
        refreshIcon.setVisibility(tabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void share() {
        // The first tap registers this fragment as listener and asks for type 3 share data for the
        // issuer; sharing then happens in onShareMessageLoaded.
        if (shareData == null) {
            mainPresenter.setShareListener(this);
            Map<String, Object> param = new HashMap<>();
            param.put("type", 3);
            param.put("id", issuerId);
            mainPresenter.loadShareMessage(param);
        } else {
            AppHelper.shareMessage(getActivity(), shareData);
        }
    }

    @Override
    public void onShareMessageLoaded(ShareMessageModel model) {
        // Any result other than 1 shares nothing and leaves shareData null, so the next tap asks
        // again.
        if (model.result == 1) {
            shareData = model.obj.data;
            AppHelper.shareMessage(getActivity(), shareData);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this fragment becomes visible again, the inner hall, if created, is reloaded.
        if (!hidden) {
            reloadInnerHall();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onIntegralBalance(IntegralBalanceModel model, int orderType, int requestMode) {
        // A failed balance check shows the returned message and opens no release screen.
        if (model.result != 1) {
            ActivityUtil.toast(getContext(), model.message);
            return;
        }
        Class<?> cls;
        // Any orderType other than 1 is treated as buy.
        if (orderType == 1) {
            cls = HMIntegralSellNeedActivity.class;
            AppHelper.recordEvent("TransferRelease");
        } else {
            cls = HMIntegralBuyNeedActivity.class;
            AppHelper.recordEvent("LookingFor_Click");
        }
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("issuerId", issuerId);
        // Request code 1 routes the return into onActivityResult, which reloads the inner hall.
        startActivityForResult(intent, 1);
    }
}
