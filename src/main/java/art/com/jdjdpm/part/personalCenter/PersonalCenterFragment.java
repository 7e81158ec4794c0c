/*
 * Personal center tab that switches between a logged-in header (name, avatar, invitation code,
 * coupon count, poster and contribution buttons) and a logged-out one, and routes menu clicks to
 * web pages, activities or MainActivity fragments. refreshLoginState, run from initData, onResume
 * and on being shown again, loads user info, whose success then loads poster status. The poster
 * buttons start a callback chain that carries the requested target class through makeNewPoster,
 * WeChat authorization and info update until a poster exists and the page opens. Clicks without
 * their own case send their view id through a server login check and return via onCheckLogin.
 */
package art.com.jdjdpm.part.personalCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.part.main.callback.NewPosterCallback;
import art.com.jdjdpm.part.main.callback.PosterStatusCallback;
import art.com.jdjdpm.part.main.model.UserInfoModel;
import art.com.jdjdpm.part.user.HMMyAccountCenterActivity;
import art.com.jdjdpm.part.user.HMMyCouponListActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.model.IsNewUserModel;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.part.user.model.MakeNewPosterModel;
import art.com.jdjdpm.part.user.model.PosterStatusModel;
import art.com.jdjdpm.part.user.model.UpdateWeChatInfoModel;
import art.com.jdjdpm.part.user.view.CheckLoginCallback;
import art.com.jdjdpm.part.user.view.IsNewUserCallback;
import art.com.jdjdpm.part.user.view.UpdateWeChatInfoCallback;
import art.com.jdjdpm.part.user.view.UserInfoCallback;
import art.com.jdjdpm.web.WebUtils;

import cn.sharesdk.wechat.friends.Wechat;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener, UserInfoCallback, PosterStatusCallback, NewPosterCallback, UpdateWeChatInfoCallback, CheckLoginCallback, IsNewUserCallback {

    private LinearLayout unLoginLayout;
    private TextView copyInvitationView;
    private TextView invitationCodeView;
    private RelativeLayout contributionButton;
    private RelativeLayout posterButton;
    private UserDataPresenter userPresenter;
    /**
     * Null until onPosterStatusLoaded gets a successful result; while it is null, or its status is
     * anything but 2, the poster buttons request a new poster instead of opening a stored link.
     */
    private PosterStatusModel.PosterStatus posterStatus;
    private ImageView headImage;
    private TextView nickNameView;
    private LinearLayout bannerLayout;
    private TextView loginView;
    private TextView registerView;
    private MainActivity mainActivity;

    private TextView couponView;
    /**
     * Looked up in initEvent rather than initView, then shown or hidden by onIsNewUser.
     */
    private View activityIcon;

    @Override
    public void onIsNewUser(IsNewUserModel isNewUserModel) {
        // A failed check shows the server message; a successful one shows the activity icon only
        // for a new user.
        if (isNewUserModel.result == 1) {
            if (isNewUserModel.data) {
                activityIcon.setVisibility(View.VISIBLE);
            } else {
                activityIcon.setVisibility(View.GONE);
            }
        } else {
            ActivityUtil.toast(getContext(), isNewUserModel.message);
        }
    }

    /**
     * desc:调用分享的处理逻辑
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Expects what 1 with a map holding nickName, headImg and cla (the target class), 2
            // with a Throwable, and 3 for a cancel; the handler is passed to
            // AppHelper.authorizeWithTarget in onNewPosterCreated.
            switch (msg.what) {
                case 1: {    //成功
                    HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                    String nameWeChat = (String) data.get("nickName");
                    String photoWeChat = (String) data.get("headImg");
                    Class targetClass = (Class) data.get("cla");
                    // Saves the WeChat name and photo; onUpdateWeChatInfo then retries
                    // makeNewPoster with the same target class.
                    userPresenter.updateWeChatInfo(nameWeChat, photoWeChat, targetClass);
                }
                break;
                case 2: {    //失败
                    Throwable throwable = (Throwable) msg.obj;
                    ActivityUtil.toast(getContext(), "请检查微信是否已登录");
                }
                break;
                case 3: {    //取消
                    ActivityUtil.toast(getContext(), "授权取消");
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    private void copyInvitationCode() {
        String invitationCode = AppHelper.getInvitationCode();
        AppHelper.copyToClipboard(getContext(), "邀请码", invitationCode);
        AppHelper.recordEvent("Copy");
    }

    private void refreshLoginState() {
        // The new-user listener is set on every refresh, before isNewUser is sent, so onIsNewUser
        // receives the answer.
        if (AppHelper.isLogin(getContext())) {
            userPresenter.getUserInfo();
            userPresenter.setIsNewUserListener(this);
            userPresenter.isNewUser();
        } else {
            // When logged out no request is sent and the view switches straight to the logged-out
            // layout.
            showLoggedOutState();
        }
    }

    /**
     * tag is a view id parsed back from the login check, so each case matches a menu item that has
     * no case of its own in onClick. Web pages open through dispatchUrl, native pages start
     * activities, and three items switch MainActivity fragments by tag.
     */
    private void handleJumpTarget(int tag) {
        switch (tag) {
            case R.id.iv_activity:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/activity/Integral.do");
                break;
            case R.id.myAddr:
                AppHelper.recordEvent("AddressManagement");
                startActivity(new Intent(getContext(), HMSetAddrActivity.class));
                break;
            case R.id.myBank:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/member/HMMySellOrder.do?type=0");
                AppHelper.recordEvent("MyCount_Click");
                break;
            case R.id.myBoxList:
                mainActivity.showFragmentByTag("myBoxList");
                break;
            case R.id.myCoupon:
                startActivity(new Intent(getContext(), HMMyCouponListActivity.class));
                break;
            case R.id.myIntegral:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example//member/HMMyIntegral.do");
                break;
            case R.id.myOrder:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example//member/HMMyOrderEnter.do");
                break;
            case R.id.myPacket:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/member/HMPacket.do");
                break;
            case R.id.myPaySet:
                AppHelper.recordEvent("MyIntegral_Click");
                startActivity(new Intent(getContext(), HMMyAccountCenterActivity.class));
                break;
            case R.id.myRelease:
                mainActivity.showFragmentByTag("myRelease");
                break;
            case R.id.myRobot:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/member/HMMyBuyOrder.do?type=0");
                AppHelper.recordEvent("MyOrder_Click");
                break;
            case R.id.mySigning:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/member/HMSigning.do");
                break;
            case R.id.myTrade:
                mainActivity.showFragmentByTag("myTrade");
                break;
            case R.id.myWallet:
                AppHelper.recordEvent("wallet_Click");
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example//member/HMFundsDetailed.do");
                break;
        }
    }

    private void showLoggedInUser(LoginUserModel data) {
        AppHelper.saveInviter(data.superiorInvitationCode);
        // %d needs an integer count; with 3 coupons the label ends in （3）.
        couponView.setText(String.format("代金券（%d）", data.getCouponCount()));
        String invitationCode = data.getInvitationCode();
        nickNameView.setVisibility(View.VISIBLE);
        // Falls back to the masked mobile number when there is no WeChat name.
        if (TextUtils.isEmpty(data.getNameWechat())) {
            nickNameView.setText(AppHelper.maskPhone(data.getMobile()));
        } else {
            nickNameView.setText(data.getNameWechat());
        }
        if (TextUtils.isEmpty(data.getPhotoWechat())) {
            headImage.setImageResource(R.mipmap.icon_usr);
        } else {
            Picasso.with(getContext()).load(data.getPhotoWechat()).into(headImage);
        }
        unLoginLayout.setVisibility(View.GONE);
        copyInvitationView.setVisibility(View.VISIBLE);
        contributionButton.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        posterButton.setVisibility(View.VISIBLE);
        // A null invitation code leaves the label with nothing after it instead of the text null.
        invitationCodeView.setText("邀请码：" + (invitationCode == null ? "" : invitationCode));
        // Poster status is loaded only after user info succeeds, so posterStatus stays null for
        // logged-out users.
        userPresenter.getPosterStatus();
    }

    /**
     * The contribution target opens the member contribution web page and ignores link; any other
     * class starts as an activity with link as the poster_link extra, which MyPosterActivity
     * reads.
     */
    private void openPosterPage(String link, Class activityClass) {
        if (activityClass == MyContributionActivity.class) {
            WebUtils.dispatchUrl(getContext(), 3, ApiPath.memberContributeUrl);
        } else {
            Intent intent = new Intent(getContext(), activityClass);
            intent.putExtra("poster_link", link);
            startActivity(intent);
        }
    }

    /**
     * Attaches the listener to the container's direct children only; views nested inside a child
     * get nothing.
     */
    private void bindClickListeners(int layoutId, View.OnClickListener listener) {
        ViewGroup container = (ViewGroup) findViewById(layoutId);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            container.getChildAt(i).setOnClickListener(listener);
        }
    }

    @Override
    public void onPosterStatusLoaded(PosterStatusModel statusModel) {
        // A non-1 result leaves posterStatus as it was, so an earlier status stays in use.
        if (statusModel.result == 1) {
            setPosterStatus(statusModel.data);
        }
    }


    private void setPosterStatus(PosterStatusModel.PosterStatus status) {
        this.posterStatus = status;
        status.status.intValue();
    }

    /**
     * targetClass is the page the user asked for. It travels through every step, so the page can be
     * opened once a poster exists.
     */
    @Override
    public void onNewPosterCreated(MakeNewPosterModel makeNewPosterModel, final Class targetClass) {
        // On success data holds the poster link. User info is reloaded when the stored WeChat name
        // or invitation code is empty so those fields fill in, and the requested page opens at
        // once without waiting for that reload.
        if (makeNewPosterModel.getResult() == 1) {
            if (TextUtils.isEmpty(AppHelper.getNameWechat())
                    || TextUtils.isEmpty(AppHelper.getInvitationCode())) {
                userPresenter.getUserInfo();
            }
            openPosterPage(makeNewPosterModel.data, targetClass);
        } else if (makeNewPosterModel.getResult() == 10002) {
            // Result 10002 leads to a consent dialog; after the user agrees, WeChat authorization
            // runs with messageHandler and targetClass, and the handler's success path comes back
            // here through updateWeChatInfo and makeNewPoster.
            AppHelper.buildDialog(getActivity(),
                    "提示：系统将获得你的公开信息（头像、昵称）", "同意", null,
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppHelper.authorizeWithTarget(new Wechat(),
                                    messageHandler, targetClass);
                            dialog.dismiss();
                        }
                    }, null).show();
        } else {
            ActivityUtil.toast(getContext(), makeNewPosterModel.message);
        }
    }

    private void showLoggedOutState() {
        // Reverses showLoggedInUser's visibility changes; the nickname is made INVISIBLE rather
        // than GONE, so it keeps its space in the header.
        unLoginLayout.setVisibility(View.VISIBLE);
        copyInvitationView.setVisibility(View.GONE);
        invitationCodeView.setText("登录更精彩");
        posterButton.setVisibility(View.GONE);
        contributionButton.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.GONE);
        nickNameView.setVisibility(View.INVISIBLE);
        headImage.setImageResource(R.mipmap.icon_usr);
    }

    @Override
    public void onUpdateWeChatInfo(UpdateWeChatInfoModel updateWeChatInfoModel, final Class targetClass) {
        // With the WeChat info saved, poster creation is retried for the same page; a failure only
        // shows the server message and ends the chain.
        if (updateWeChatInfoModel.result == 1) {
            userPresenter.makeNewPoster(targetClass);
        } else {
            ActivityUtil.toast(getContext(), updateWeChatInfoModel.message);
        }
    }

    @Override
    protected void initData() {
        mainActivity = (MainActivity) getActivity();
        // The listeners are set here, before refreshLoginState, so the first user-info and
        // login-check responses have a receiver.
        userPresenter = new UserDataPresenter(getActivity());
        userPresenter.setUserInfoListener(this);
        userPresenter.setCheckLoginListener(this);
        refreshLoginState();
    }

    @Override
    protected void initEvent() {
        // Every direct child of these three containers routes to onClick; ids without their own
        // case fall to the default branch.
        bindClickListeners(R.id.ll_1, this);
        bindClickListeners(R.id.ll_2, this);
        bindClickListeners(R.id.ll_3, this);
        registerView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        activityIcon = findViewById(R.id.iv_activity);
        activityIcon.setOnClickListener(this);
        copyInvitationView.setOnClickListener(this);
        contributionButton.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        // The poster chain needs all three of these listeners: status, new poster and WeChat
        // update.
        userPresenter.setPosterStatusListener(this);
        userPresenter.setMakeNewPosterListener(this);
        userPresenter.setUpdateWeChatListener(this);
        userPresenter.setUserInfoListener(this);
        AppHelper.recordEvent("UserCenter");
    }

    @Override
    protected void initView() {
        ImageView loginIconView = (ImageView) findViewById(R.id.login_icon);
        registerView = (TextView) findViewById(R.id.tv_regist);
        loginView = (TextView) findViewById(R.id.tv_login);
        unLoginLayout = (LinearLayout) findViewById(R.id.line_unLogin);
        copyInvitationView = (TextView) findViewById(R.id.copy_invitation_code);
        nickNameView = (TextView) findViewById(R.id.nick_name);
        invitationCodeView = (TextView) findViewById(R.id.invitation_code);
        contributionButton = (RelativeLayout) findViewById(R.id.btn_contribution);
        posterButton = (RelativeLayout) findViewById(R.id.btn_poster);
        TextView posterView = (TextView) findViewById(R.id.tv_label_poster);
        headImage = (ImageView) findViewById(R.id.head_img);
        couponView = (TextView) findViewById(R.id.myCoupon);
        bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
    }

    @Override
    public void onUserInfo(UserInfoModel model) {
        if (model.result == 1) {
            // Saves the user extras before rendering; any failure result switches to the
            // logged-out layout even if the local login check passed.
            AppHelper.saveUserExtras(getContext(), model.data);
            showLoggedInUser(model.data);
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void onCheckLogin(CheckLoginModel checkLoginModel) {
        if (checkLoginModel.result == 1) {
            // jumpUrl is expected to hold the view id string sent by the default branch of onClick
            // and is parsed back to an int for handleJumpTarget; a failed check or an empty value
            // does nothing.
            if (!TextUtils.isEmpty(checkLoginModel.jumpUrl)) {
                handleJumpTarget(Integer.parseInt(checkLoginModel.jumpUrl));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_name:
                // Both the nickname and the settings icon open SettingActivity when logged in and
                // the login page otherwise.
                if (AppHelper.isLogin(getContext())) {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                } else {
                    WebUtils.openLogin(getContext());
                }
                break;
            case R.id.iv_setting:
                if (AppHelper.isLogin(getContext())) {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                } else {
                    WebUtils.openLogin(getContext());
                }
                break;
            case R.id.rule:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/primary/HMRuleYHZN.do");
                AppHelper.recordEvent("Guide_Click");
                break;
            case R.id.notice:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example//member/HMRulesDetail.do?id=4");
                AppHelper.recordEvent("Risk_Click");
                break;
            case R.id.rulelist:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/member/HMRulesList.do");
                AppHelper.recordEvent("rules_Click");
                break;
            case R.id.tv_login:
                WebUtils.openLogin(getContext());
                break;
            case R.id.tv_regist:
                // Registration goes through the login page opened for a result.
                WebUtils.openLoginWithResult(getContext());
                break;
            case R.id.copy_invitation_code:
                copyInvitationCode();
                break;
            case R.id.btn_contribution:
                AppHelper.recordEvent("MyFriend");  //统计

                // With a loaded status of 2 the stored link opens at once; otherwise makeNewPoster
                // starts the chain that ends with onNewPosterCreated opening this same target.
                if (posterStatus != null && posterStatus.status == 2) {
                    openPosterPage(posterStatus.poster_link, MyContributionActivity.class);
                } else {
                    userPresenter.makeNewPoster(MyContributionActivity.class);
                }

                break;
            case R.id.btn_poster:
                if (posterStatus != null && posterStatus.status == 2) {
                    openPosterPage(posterStatus.poster_link, MyPosterActivity.class);
                } else {
                    userPresenter.makeNewPoster(MyPosterActivity.class);
                }
                break;
            case R.id.qa:
                WebUtils.dispatchUrl(getContext(), 3, "https://app.example/gateway/trade/callCenter/skip");
                break;
            default:
                // Other ids, including the menu children bound in initEvent, go through a server
                // login check and come back to onCheckLogin as jumpUrl.
                userPresenter.checkLogin(String.valueOf(v.getId()));
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes when the fragment is shown again after a hide/show switch, since onResume does
        // not run on such switches.
        if (!hidden) {
            refreshLoginState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from login, settings or logout updates the
        // header.
        refreshLoginState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center_new;
    }


}
