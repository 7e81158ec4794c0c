/*
 * Combines login by SMS code and quick registration on one screen, as two panes switched by a
 * radio group, two link texts or the "type" extra (2 opens registration, any other value or none
 * opens login). Each pane has its own phone field, code button, Counter and Timer. sendVerifyCode
 * asks the presenter for a code, and onPhoneCode then runs a 60-second countdown on that pane's
 * button. doLogin and doRegister validate input and the pane's agreement box before calling the
 * presenter, and successful replies store the user through AppHelper and finish. The registration
 * pane also picks ID-card front and back images, which onActivityResult uploads and onUploadImg
 * displays.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.Counter;
import art.com.jdjdpm.common.DelayedMessageTask;
import art.com.jdjdpm.common.MessageHandler;
import art.com.jdjdpm.common.WidthFitTransformation;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.view.LoginCallback;
import art.com.jdjdpm.part.user.view.PhoneCodeCallback;
import art.com.jdjdpm.part.user.view.UploadImgCallback;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.part.user.model.User;
import art.com.jdjdpm.view.AlxUrlTextView;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.Timer;

public class LLoginActivity extends BaseActivity implements View.OnClickListener, RegisterCallback, PhoneCodeCallback, UploadImgCallback, LoginCallback {
    private RadioGroup tabGroup;
    private LinearLayout registerLayout;
    private LinearLayout loginLayout;

    //login
    private EditText loginPhoneEdit;
    private EditText loginCodeEdit;
    private Button loginCodeButton;
    private Button loginButton;

    //register
    private EditText registerPhoneEdit;
    private EditText registerCodeEdit;
    private Button registerCodeButton;
    private Button registerButton;
    private EditText inviteEdit;
    private ImageView idCardFront;
    private ImageView idCardBack;
    private Picasso picasso;
    private WidthFitTransformation imageTransform;
    private CheckBox loginAgreement;
    private CheckBox registerAgreement;

    /**
     * Seconds left before the pane's code button may request again; 0 means idle, and
     * sendVerifyCode does nothing while the value is above 0.
     */
    private Counter loginCountdown = new Counter(0);
    private Counter registerCountdown = new Counter(0);
    /**
     * Made afresh in onPhoneCode, cancelling a running one so a pane has one countdown. Cancelled
     * and set to null when the countdown ends, because a cancelled Timer cannot schedule again.
     */
    Timer registerTimer;
    Timer loginTimer;

    private UserDataPresenter presenter;
    /**
     * Set by doRegister before validation, so these hold the last attempt's text even when a check
     * then fails.
     */
    private String registerPhone;
    private String registerCode;
    private String inviteCode;

    /**
     * type "login" selects the login pane; any other string, such as "regist", selects
     * registration. onPhoneCode later picks the pane by comparing model.type with Fast_Login.
     */
    private void sendVerifyCode(String type) {
        Counter countdown;
        EditText phoneEdit;
        int cateId;
        if(type.equals("login")) {
            phoneEdit = this.loginPhoneEdit;
            countdown = this.loginCountdown;
            cateId = PhoneCodeModel.Fast_Login;
        }
        else {
            phoneEdit = this.registerPhoneEdit;
            countdown = this.registerCountdown;
            cateId = PhoneCodeModel.REGIST;
        }

        // A running countdown blocks a second request for the same pane; the other pane is
        // unaffected.
        if(countdown.getValue() > 0) return;

        String phone = phoneEdit.getText().toString();
        // The phone must be non-empty and pass the phone-number check before any request is sent.
        if (CheckUtil.isNull(phone) || !CheckUtil.isPhoneNum(phone)) {
            ViewUtil.showErrorToast("手机号", phoneEdit);
            return;
        }

        this.presenter.getPhoneCode(phone, cateId);
    }

    private void showLoginPage() {
        this.registerLayout.setVisibility(View.GONE);
        this.loginLayout.setVisibility(View.VISIBLE);
        setTitle("登录");
    }

    private void showRegisterPage() {
        this.registerLayout.setVisibility(View.VISIBLE);
        this.loginLayout.setVisibility(View.GONE);
        setTitle("注册");
    }

    private void bindLoginClicks() {
        // Uses presenter, which initData creates, so this may only run after initData.
        this.presenter.setLoginListener(this);
        this.loginCodeButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
    }

    private void bindLoginViews() {
        this.loginPhoneEdit = findViewById(R.id.mobile_l);
        this.loginCodeEdit = findViewById(R.id.code_l);
        this.loginCodeButton = findViewById(R.id.getcode_l);
        this.loginButton = findViewById(R.id.bt_login);
    }

    private void bindRegisterClicks() {
        this.idCardFront.setOnClickListener(this);
        this.idCardBack.setOnClickListener(this);
        this.registerCodeButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
    }

    private void bindRegisterViews() {
        this.registerPhoneEdit = findViewById(R.id.mobile_r);
        this.registerCodeEdit = findViewById(R.id.code_r);
        this.registerCodeButton = findViewById(R.id.getcode_r);
        this.registerButton = findViewById(R.id.register);
        this.inviteEdit = findViewById(R.id.invitationCode);
        this.idCardFront = findViewById(R.id.iv_id_card_z);
        this.idCardBack = findViewById(R.id.iv_id_card_b);
    }

    /**
     * Checks run in this order: phone empty, code empty, agreement ticked. The first failure shows
     * its message and stops, so the presenter is called only when all three pass.
     */
    private void doLogin() {
        String phone = this.loginPhoneEdit.getText().toString();
        String pass = this.loginCodeEdit.getText().toString();
        if(CheckUtil.isNull(phone)) {
            ViewUtil.showErrorToast("手机号", loginPhoneEdit);
            return;
        }

        if(CheckUtil.isNull(pass)) {
            ViewUtil.showErrorToast("验证码",loginCodeEdit);
            return;
        }

        if(!this.loginAgreement.isChecked()){
            ActivityUtil.toast(this, "请阅读并勾选协议");
            return;
        }

        this.presenter.loginByCode(phone, pass);
    }

    /**
     * Checks run in this order: phone empty, phone format, code empty, agreement. The first
     * failure shows its message and stops. The phone text goes into registerPhone and the code text
     * into registerCode.
     */
    private void doRegister() {
        this.registerPhone = this.registerPhoneEdit.getText().toString();
        this.registerCode = this.registerCodeEdit.getText().toString();

        if(CheckUtil.isNull(this.registerPhone)) {
            ViewUtil.showErrorToast("手机号", this.registerPhoneEdit);
            return;
        }
        if(!CheckUtil.isPhoneNum(this.registerPhone)) {
            ViewUtil.showErrorToast("手机号", this.registerPhoneEdit);
            return;
        }

        if(CheckUtil.isNull(this.registerCode)) {
            ViewUtil.showErrorToast("验证码", this.registerCodeEdit);
            return;
        }

        if(!this.registerAgreement.isChecked()){
            ActivityUtil.toast(this, "请阅读并勾选协议");
            return;
        }

        // The invite code is read only after all checks pass and is sent as typed, possibly empty.
        this.inviteCode = this.inviteEdit.getText().toString();
        this.presenter.quickRegister(this.registerPhone, this.registerCode, this.inviteCode);
    }

    @Override
    public void onLogin(LoginModel model) {
        // On result 1 the returned data is stored as the logged-in user and the screen closes; any
        // other result shows the server message and keeps the screen open.
        if(model.result == 1) {
            User user = model.getData().user;
            AppHelper.saveLoginUser(this, model.data);

            ActivityUtil.toast(this, "登录成功！");
            finish();
        }
        else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void onUploadImg(UploadImgModel result, int type) {
        if(result.result == 1) {
            // Plain string concatenation, so either uploadUrl or the returned path must carry the
            // separating slash.
            String imgUrl = AppConfig.uploadUrl + result.path;
            ImageView view = null;
            // type 1 shows the image in the front ID-card view; any other value uses the back
            // view.
            if(type == 1) {
                view = this.idCardFront;
            }
            else {
                view =  this.idCardBack;
            }

            // One transformation object serves both views, so it is pointed at the current target
            // just before each load.
            this.imageTransform.setTarget(view);
            this.picasso.load(imgUrl).transform(this.imageTransform).into(view);
        }
        else {
            ActivityUtil.toast(this, result.message);
        }
    }

    @Override
    public void onRegisterResult(RegistResultModel model) {
        if(model.result == 1) {
            AppHelper.saveLoginUser(this, model.data);
            // Result code 1 is set before finish so a caller that used startActivityForResult can
            // see that registration succeeded.
            setResult(1);
            finish();
            ActivityUtil.toasts(this, "注册成功");
        }
        else {
            ActivityUtil.toasts(this, model.message);
        }
    }

    @Override
    public void onPhoneCode(PhoneCodeModel model) {
        if(model.result == 1) {
            int cateId = model.type;

            Counter countdown;
            Timer timer;
            // Any type other than Fast_Login is treated as the registration pane.
            if(cateId == PhoneCodeModel.Fast_Login) {
                // Cancelling the previous timer stops its ticks, so a Counter never has two timers
                // counting it down at once.
                if(this.loginTimer != null) {
                    this.loginTimer.cancel();
                }
                this.loginTimer = new Timer();
                timer = this.loginTimer;
                countdown = this.loginCountdown;
            }
            else {
                if(this.registerTimer != null) {
                    this.registerTimer.cancel();
                }
                this.registerTimer = new Timer();
                timer = this.registerTimer;
                countdown = this.registerCountdown;
            }

            ActivityUtil.toasts(this, "发送成功");

            // Trace: the value is 60 and the first tick comes after 1000 ms, then every 1000 ms.
            // The button shows 59, 58 and so on down to 1, and the tick that finds 1 restores the
            // prompt text and sets 0, about 60 seconds after sending.
            countdown.setValue(60);
            timer.schedule(new DelayedMessageTask(new MessageHandler(new MessageHandler.MessageListener() {
                @Override
                public void onMessage(Message message) {
                    // The pane is chosen from message.what compared with Fast_Login; any other
                    // value selects registration.
                    final int codeType = message.what;
                    Counter currentCountdown;
                    Button currentButton;
                    if(codeType == PhoneCodeModel.Fast_Login) {
                        currentButton = LLoginActivity.this.loginCodeButton;
                        currentCountdown = LLoginActivity.this.loginCountdown;
                    }
                    else {
                        if(LLoginActivity.this.registerTimer == null) {
                            LLoginActivity.this.registerTimer = new Timer();
                        }
                        currentButton = LLoginActivity.this.registerCodeButton;
                        currentCountdown = LLoginActivity.this.registerCountdown;
                    }


                    // At 1 or below the countdown stops. The timer is cancelled and nulled so the
                    // next successful send creates a fresh one; ticks already queued then find it
                    // null.
                    if(currentCountdown.getValue() <= 1) {
                        if(codeType == PhoneCodeModel.Fast_Login) {
                            if(LLoginActivity.this.loginTimer != null) {
                                LLoginActivity.this.loginTimer.cancel();
                            }
                            LLoginActivity.this.loginTimer = null;
                        }
                        else {
                            if(LLoginActivity.this.registerTimer != null) {
                                LLoginActivity.this.registerTimer.cancel();
                            }
                            LLoginActivity.this.registerTimer = null;
                        }
                        currentButton.setText("点击获取验证码");
                        currentCountdown.setValue(0);
                    }
                    else {
                        // Each tick lowers the value by one and shows the new value as the button
                        // text.
                        currentCountdown.setValue(currentCountdown.getValue() - 1);
                        currentButton.setText(currentCountdown.getValue() + "");
                    }
                }
            }), cateId), 1000, 1000);
        }
        else{
            ActivityUtil.toasts(this, model.message);
        }
    }

    @Override
    public void initView() {
         this.tabGroup = (RadioGroup)findViewById(R.id.rg_l);
         this.registerLayout = (LinearLayout) findViewById(R.id.ll_2);
         this.loginLayout = (LinearLayout) findViewById(R.id.ll_1);
         this.loginAgreement = findViewById(R.id.cb_l);
         this.registerAgreement = findViewById(R.id.cb_r);
         // frameLayout comes from BaseActivity; a white background is set here for this screen.
         this.frameLayout.setBackgroundColor(getResources().getColor(R.color.white));

        bindLoginViews();
        bindRegisterViews();
    }

    @Override
    public void initData() {
        this.setTitleBarIsVISIBLE(true);
        // Builds HTML with two anchor links; AlxUrlTextView renders them as links in the given
        // colour.
        String agreementColorText = String.format("<a href=\"%s\">《注册协议》</a>和<a href=\"%s\">《隐私协议》</a>",
                "http://rules.auction.example/member/HMRulesDetail.do?id=1",
                "http://rules.auction.example/member/HMRulesDetail.do?id=2");
        AlxUrlTextView agreementText = findViewById(R.id.tv_rule_r);
        agreementText.setUrlText(agreementColorText, Color.parseColor("#F5757A"));

        // One Picasso instance and one transformation are kept and reused for both ID-card images.
        this.picasso = Picasso.with(this);
        this.imageTransform = new WidthFitTransformation();

        // Three presenter callbacks are registered here; the login callback is registered later,
        // in bindLoginClicks.
        this.presenter = new UserDataPresenter(this);
        this.presenter.setRegistResultListener(this);
        this.presenter.setPhoneCodeListener(this);
        this.presenter.setUploadImgListener(this);
    }

    @Override
    public void initEvent() {
        this.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb1 :
                        showLoginPage();break;
                    case R.id.rb2 :
                        showRegisterPage();break;
                }
            }
        });

        int type = getIntent().getIntExtra("type", 1);
        if(type == 2) {
            showRegisterPage();
        }
        else {
            showLoginPage();
        }

        findViewById(R.id.tv_to_login).setOnClickListener(this);
        findViewById(R.id.tv_to_register).setOnClickListener(this);

        // These attach click listeners to views found in initView and use the presenter from
        // initData, so they depend on both having run.
        bindLoginClicks();
        bindRegisterClicks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_llogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 come from the front and back image pickers in onClick. data !=
        // null skips a pick that returned no Intent. The request code goes to uploadIndexedImg as
        // the index, and onUploadImg treats type 1 as the front image.
        if((requestCode == 1 || requestCode == 2) && data != null) {
            Uri imageUri = data.getData();
            this.presenter.uploadIndexedImg(imageUri, requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener is handled here; a click on any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_to_login:
                showLoginPage();
                break;
            case R.id.tv_to_register:
                showRegisterPage();
                break;
            case R.id.register:
                doRegister();
                break;
            case R.id.bt_login:
                doLogin();
                break;
            case R.id.iv_id_card_z:
                AppHelper.openImagePicker(this, 1);
                break;
            case R.id.iv_id_card_b:
                AppHelper.openImagePicker(this, 2);
                break;
            case R.id.getcode_l:
                sendVerifyCode("login");
                break;
            case R.id.getcode_r:
                sendVerifyCode("regist");
                break;
        }
    }
}
