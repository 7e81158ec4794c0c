/*
 * Hosts a subchain's hall, where a bottom RadioGroup swaps fragments inside frame_hall and some
 * tabs pass through a login check first. initData stores the intent's id in a shared args Bundle
 * and loads the subchain. onSubchainLoaded adds the subchain to args and checks the first tab,
 * which shows HallFragment. The record, game and exit tabs call checkLogin with their view id as a
 * string, and onCheckLogin parses it back to pick the action; on failure it returns to the first
 * tab and opens login. Fragments are created once per tag and reused, and all others are hidden
 * whenever one is shown.
 */
package art.com.jdjdpm.part.integralShop;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.base.BaseFragmentActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.integralShop.callback.SubchainCallback;
import art.com.jdjdpm.part.integralShop.model.SubchainModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.view.CheckLoginCallback;
import art.com.jdjdpm.web.WebUtils;

import java.util.HashMap;
import java.util.Map;

public class ShopMainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, SubchainCallback, CheckLoginCallback {

    /**
     * Caches one fragment per tag; showFragment fills it on first use and hides every entry before
     * showing one.
     */
    Map<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();
    private RadioGroup tabGroup;
    private FragmentManager fragmentManager;
    /**
     * One Bundle is shared by all fragments. It holds id from the intent and, once loaded,
     * subChainInfo.
     */
    private Bundle args;
    private RadioButton gameTab;
    private RadioButton exitTab;
    private String shopId;
    private UserDataPresenter userRepository;
    private MainPresenter mainRepository;

    /**
     * In a single transaction, hides every cached fragment, creates and adds the fragment for tag
     * on first use, and shows it; the commit is allowed after state has been saved.
     */
    private void showFragment(String tag, Class clazz) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);//隐藏已打开的fragment
        BaseFragment baseFragment = fragments.get(tag);
        if (baseFragment == null) {
            try {
                // Reflection needs a public no-argument constructor.
                baseFragment = (BaseFragment) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            transaction.add(R.id.frame_hall, baseFragment);
            fragments.put(tag, baseFragment);
        }
        // The same args Bundle is set on every show, so later keys such as subChainInfo reach
        // fragments already created.
        baseFragment.setArguments(args);
        transaction.show(baseFragment);//显示需要的fragment
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        for (BaseFragment fragment : fragments.values()) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onSubchainLoaded(SubchainModel data) {
        if (data.result == 1) {
            data.data.getIsTransferHall();
            args.putSerializable("subChainInfo", data.data);
            // Checking the first tab fires onCheckedChanged for radio1, so HallFragment first
            // shows after subChainInfo is in args.
            RadioButton firstTab = (RadioButton) tabGroup.getChildAt(0);
            firstTab.setChecked(true);
        }
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        shopId = getIntent().getStringExtra("id");
        args = new Bundle();
        args.putString("id", shopId);
        userRepository = new UserDataPresenter(this);
        userRepository.setCheckLoginListener(this);
        mainRepository = new MainPresenter(this);//产权交易子链
        mainRepository.setSubchainListener(this);
        // The result arrives in onSubchainLoaded.
        mainRepository.loadSubchain(shopId);
    }

    @Override
    public void initEvent() {
        tabGroup.setOnCheckedChangeListener(this);
        // The game and exit tabs are made non-clickable, so they never become checked. On
        // ACTION_DOWN their touch listener starts a login check carrying the view id, and it
        // returns true to consume every touch event.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        switch (v.getId()) {
                            case R.id.radio2:
                                // The view id travels as a string through checkLogin and is parsed
                                // back in onCheckLogin.
                                userRepository.checkLogin(String.valueOf(R.id.radio2));
                                break;
                            case R.id.radio5:
                                userRepository.checkLogin(String.valueOf(R.id.radio5));
                                break;
                            default:
                                break;
                        }
                    }
                    default:
                        break;
                }
                return true;
            }
        };
        gameTab.setClickable(false);
        gameTab.setOnTouchListener(onTouchListener);
        exitTab.setClickable(false);
        exitTab.setOnTouchListener(onTouchListener);
    }

    @Override
    public void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_hall);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_hall);
        gameTab = (RadioButton) findViewById(R.id.radio2);
        exitTab = (RadioButton) findViewById(R.id.radio5);
    }

    @Override
    public void onCheckLogin(CheckLoginModel data) {
        if (data.result == 1) {
            // Treats jumpUrl as the tab id string sent to checkLogin; a non-numeric value would
            // make parseInt throw.
            switch (Integer.parseInt(data.jumpUrl)) {
                case R.id.radio2://产权拍卖子链游戏
                    // Opens the subchain's game web page for shopId.
                    WebUtils.dispatchUrl(this, 3, "http://pm.example/game/HMGameHome.do?id=" + shopId);
                    break;
                case R.id.radio3://申请记录
                    showFragment("k3", ApplyRecordFragment.class);
                    break;
                case R.id.radio4://交易记录
                    showFragment("k4", TransactionRecordFragment.class);
                    break;
                case R.id.radio5:
                    // Switches the main screen to tab 3 and closes this hall.
                    AppHelper.openMainTab(this, 3);//退出子链
                    finish();
                    break;

            }
        } else {
            // On a failed login check, returns to the first tab so a record tab does not stay
            // selected, then opens login.
            RadioButton firstTab = (RadioButton) tabGroup.getChildAt(0);
            firstTab.setChecked(true);
            WebUtils.openLogin(this);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this starts MainActivity.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//子链主界面底部按钮切换时会执行的事件
        // radio1 shows the hall directly. radio3 and radio4 only ask for a login check, and their
        // fragment is shown in onCheckLogin.
        switch (checkedId) {
            case R.id.radio1:
                showFragment("k1", HallFragment.class);
                break;
            case R.id.radio3://申请记录
                AppHelper.recordEvent("ApplyforRecord");
                userRepository.checkLogin(String.valueOf(R.id.radio3));
                AppHelper.recordEvent("ApplyForRecord_Click");
                break;
            case R.id.radio4://交易记录
                AppHelper.recordEvent("TradingRecords");
                userRepository.checkLogin(String.valueOf(R.id.radio4));
                AppHelper.recordEvent("TransactionRecords_Click");
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int flags = intent.getFlags();
        boolean flag = (flags | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0;
        // Brings this task to the front on API 19 and above when a new intent arrives and this
        // activity is not the task root.
        if (flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isTaskRoot()) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super receives a fresh empty Bundle instead of outState, so whatever super saves, such
        // as fragment state, is not written into outState.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }
}
