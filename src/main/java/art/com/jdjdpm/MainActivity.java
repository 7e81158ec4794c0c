/*
 * Main screen: a bottom RadioGroup switches between tab fragments inside frame_main, a locked end
 * drawer offers menu entries, and several buttons open member web pages. Fragments are created on
 * first use and cached in fragmentMap by key; after that they are only hidden and shown, so each
 * tab keeps its state. Web pages go through login first: a logged-in user's URL is sent to
 * UserDataPresenter.checkLogin. onCheckLogin then either dispatches the returned jumpUrl or, for
 * the points shop, requests a shop login, whose answer onLoginIntegralShop turns into the final
 * address. initEvent relies on initData and initView having already set the presenter, fragment
 * manager and views.
 */
package art.com.jdjdpm;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.base.BaseFragmentActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.common.PushNotificationRouter;
import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.part.main.IssuerListFragment;
import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.NoticeFregment;
import art.com.jdjdpm.part.personalCenter.PersonalCenterFragment;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.view.CheckLoginCallback;
import art.com.jdjdpm.part.user.view.LoginIntegralShopCallback;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.model.LoginIntegralShopModel;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        RadioGroup.OnCheckedChangeListener,
        CheckLoginCallback,LoginIntegralShopCallback {

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private UserDataPresenter userPresenter;
    private RadioGroup radioGroup;
    private FragmentManager fragmentManager;
    /**
     * Keys are "f1", "f3" and "f4" for the tabs, plus the tag names used by showFragmentByTag;
     * every fragment added to frame_main is put here so hideAllFragments can reach it.
     */
    Map<String, BaseFragment> fragmentMap = new HashMap<>();

    /*
   * 控制Tab页切换
   */
    private void selectTabFromIntent(Intent intent, int index) {
        int selectedIndex = intent.getIntExtra("index", index);
        // -1 means keep the current tab: onNewIntent passes it as the default, so a new intent
        // without an "index" extra changes nothing.
        if (selectedIndex == -1) {
            return;
        }
        final RadioButton rb = (RadioButton) radioGroup.getChildAt(selectedIndex);
        rb.setChecked(true);
    }

    /**
     * Commits its own transaction, separate from the one the caller then uses to show a fragment.
     */
    private void hideAllFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (BaseFragment fragment : fragmentMap.values()) {
            transaction.hide(fragment);
        }
        transaction.commit();
    }

    /**
     * Menu items 1, 2, 3, 5 and 6 map to member pages that need a logged-in user; any other item
     * skips the login check and is dispatched with mode 3.
     */
    private void openMenuPage(int itemId) {
        String url = "";
        boolean needLogin = true;
        switch (itemId) {
            case R.id.menu1:
                url = "http://pm.mainsite.example/member/HMWallet.do";
                break;
            case R.id.menu2:
                url = "http://pm.mainsite.example/member/HMMyOrderEnter.do";
                break;
            case R.id.menu3:
                url = "http://pm.mainsite.example/member/HMMyIntegral.do";
                break;
            case R.id.menu5:
                url = "http://pm.mainsite.example/member/HMMyRobot.do";
                break;
            case R.id.menu6:
                url = "http://pm.mainsite.example/member/HMMySets.do";
                break;
            default:
                needLogin = false;
                break;
        }
        if (needLogin){
            // A locally logged-in user still goes through checkLogin, whose answer arrives in
            // onCheckLogin; otherwise the login page opens instead of the requested one.
            if (AppHelper.isLogin(this)) {
                userPresenter.checkLogin(url);
            } else {
                WebUtils.dispatchUrl(this, 1, ApiPath.login);
            }
        }else{
            WebUtils.dispatchUrl(this, 3,url);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        openMenuPage(item.getItemId());
        // Returning false means the drawer does not mark the tapped item as selected.
        return false;
    }

    @Override
    public void onLoginIntegralShop(LoginIntegralShopModel responseObj) {
        // On result 1, responseObj.url is a format string whose two %s slots take the app id and
        // the URL-encoded JSON; the filled address is then encoded once more as a whole before
        // dispatch.
        if (responseObj.result == 1){
            LoginIntegralShopModel.LoginIntegralShopBean bean = responseObj.data;
            StringBuilder sb = new StringBuilder();
            try {
                sb.append(String.format(responseObj.url,
                        bean.getAppId(), URLEncoder.encode(bean.getJson(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WebUtils.dispatchUrl(this, 3,
                    URLEncoder.encode(sb.toString()));
        }else{
            ActivityUtil.toast(this,responseObj.message);
        }
    }

    @Override
    public void initData() {
        userPresenter = new UserDataPresenter(this);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initEvent() {
        userPresenter.setCheckLoginListener(this);
        userPresenter.setLoginIntegralShopListener(this);
        // Swipes cannot open the drawer; openPersonal still opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        radioGroup.setOnCheckedChangeListener(this);
        // The default 0 selects the first tab on launch unless the intent names another one.
        selectTabFromIntent(getIntent(), 0);
        final RadioButton radioButton_vip = (RadioButton) findViewById(R.id.radio2);
        final RadioButton radioButton_score = (RadioButton) findViewById(R.id.radio5);
        // Handles radio2 and radio5 on ACTION_DOWN by opening a web page and returns true to
        // consume the touch. Touch therefore never checks these buttons, and no fragment switch
        // happens for them. Other actions return false and get normal handling.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    int id = v.getId();
                    String url = "";
                    switch (id) {
                        case R.id.radio2:
                            url = ApiPath.memberContributeUrl;
                            break;
                        case R.id.radio5:
                            url = "http://pm.mainsite.example/integral/HMIntegralShop.do";
                            break;
                    }
                    openUrl(url);
                    return true;
                }
                return false;
            }
        };
        radioButton_vip.setOnTouchListener(touchListener);
        radioButton_score.setOnTouchListener(touchListener);
        // Routes a push-notification launch intent; onNewIntent does the same for intents that
        // arrive later.
        PushNotificationRouter.route(getIntent(), this);
    }

    @Override
    public void initView() {
        navigationView = findViewById(R.id.nav_main);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_main);
        View navHeader = navigationView.getHeaderView(0);
        TextView textView = (TextView) navHeader.findViewById(R.id.tv_nv_header);
        LinearLayout ll = (LinearLayout) navHeader.findViewById(R.id.ll_nv_header);
        radioGroup = (RadioGroup) findViewById(R.id.rg_main);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Same login gate as openMenuPage, but a logged-out user is sent to WebUtils.openLogin.
     */
    public void openUrl(String url) {
        if (AppHelper.isLogin(this)) {
            userPresenter.checkLogin(url);
        } else {
            WebUtils.openLogin(this);
        }
    }

    /**
     * Tags "myRelease", "myBoxList" and "myTrade" each get one IssuerListFragment. It is created
     * on first use with "type" 2, 1 and 3 respectively and then cached under the tag. An unknown
     * tag only hides everything and commits an empty transaction.
     */
    public void showFragmentByTag(String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments();
        Bundle b = new Bundle();
        Fragment fragment;
        switch (tag) {
            case "myRelease":
                fragment = fragmentMap.get(tag);
                if (fragment == null) {
                    fragment = new IssuerListFragment();
                    b.putInt("type", 2);
                    fragment.setArguments(b);
                    transaction.add(R.id.frame_main, fragment);
                    ((Map) fragmentMap).put(tag, fragment);
                }
                transaction.show(fragment);
                break;
            case "myBoxList":
                fragment = fragmentMap.get(tag);
                if (fragment == null) {
                    fragment = new IssuerListFragment();
                    b.putInt("type", 1);
                    fragment.setArguments(b);
                    transaction.add(R.id.frame_main, fragment);
                    ((Map) fragmentMap).put(tag, fragment);
                }
                transaction.show(fragment);
                break;
            case "myTrade":
                fragment = fragmentMap.get(tag);
                if (fragment == null) {
                    fragment = new IssuerListFragment();
                    b.putInt("type", 3);
                    fragment.setArguments(b);
                    transaction.add(R.id.frame_main, fragment);
                    ((Map) fragmentMap).put(tag, fragment);
                }
                transaction.show(fragment);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCheckLogin(CheckLoginModel result) {
        // Only result 1 with a non-null jumpUrl leads anywhere. A null jumpUrl does nothing, and
        // any other result shows the server message.
        if (result.result == 1) {
            String jumpUrl = result.jumpUrl;
            if (jumpUrl!=null){
                // The points shop is not opened directly: its address triggers a shop login with
                // the template below. The template's two %s slots are filled later in
                // onLoginIntegralShop.
                if (jumpUrl.equals("http://pm.mainsite.example/integral/HMIntegralShop.do")){
                    String url= "https://h5.shopsite.example/shop-h5/view/index/index.html?shopAppId=%s&shopJson=%s";
                    userPresenter.loginIntegralShop(url);
                }else{
                    WebUtils.dispatchUrl(this, 3, result.jumpUrl);
                }
            }
        } else {
            ActivityUtil.toast(this, result.message);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is never called, so Back never closes this screen without confirmation; confirming
     * finishes the activity and then kills the whole process.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog dialog = AppHelper.buildDialog(this, "您确定要退出吗？", "确认", "取消", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Process.killProcess(Process.myPid());
                    }
                }, null);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        hideAllFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment fragment;
        switch (checkedId) {
            case R.id.radio1:
                Fragment mainFragment = fragmentMap.get("f1");
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.frame_main, mainFragment);
                    fragmentMap.put("f1", (BaseFragment) mainFragment);
                }
                transaction.show(mainFragment);
                AppHelper.recordEvent("Homepage_Click");
                break;
            case R.id.radio2:
                // radio2 has no fragment; its touches are handled by the listener set in
                // initEvent.
                return;
            case R.id.radio3:
                fragment = fragmentMap.get("f3");
                if (fragment == null) {
                    fragment = new NoticeFregment();
                    transaction.add(R.id.frame_main, fragment);
                    fragmentMap.put("f3", fragment);
                }
                transaction.show(fragment);
                AppHelper.recordEvent("NoticeList");
                break;
            case R.id.radio4:
                fragment = fragmentMap.get("f4");
                if (fragment == null) {
                    fragment = new PersonalCenterFragment();
                    transaction.add(R.id.frame_main, fragment);
                    fragmentMap.put("f4", fragment);
                }
                transaction.show(fragment);
                AppHelper.recordEvent("mine_Click");
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_header:
                WebUtils.dispatchUrl(this, 1, ApiPath.login);
                break;
            case R.id.regist_header:
                WebUtils.dispatchUrl(this, 1, ApiPath.register);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int flags = intent.getFlags();
        // On KitKat and later, this handles an intent carrying FLAG_ACTIVITY_REORDER_TO_FRONT that
        // reaches an activity which is not the task root. It also brings the whole task to the
        // front, without counting as a user action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ((Intent.FLAG_ACTIVITY_REORDER_TO_FRONT&flags)!=0) && !isTaskRoot()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
        // -1 keeps the current tab unless the intent carries an "index" extra.
        selectTabFromIntent(intent, -1);
        PushNotificationRouter.route(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super writes into a fresh bundle that is then dropped, so outState receives none of the
        // activity's saved views or fragments.
        super.onSaveInstanceState(new Bundle());
    }

    /*
     * 打开抽屉效果
     */
    public void openPersonal(View view) {
        // Toggles the drawer on the end side, even though it is locked against swipes.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }
}
