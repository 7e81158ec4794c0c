/*
 * Collects a phone number, SMS code, password, real name, ID number and two ID photos, and checks
 * them on the device. It then shows the registration rules in a dialog whose accept button sends
 * the registration. The photos are picked with request codes 1 and 2 and uploaded through the
 * presenter; the returned server paths are stored for submission and previewed with Picasso. A
 * successful code request starts a 60-second countdown on a Timer, which also blocks repeat
 * requests and is cancelled in onDestroy. A successful registration saves the user, sets result 1
 * and closes the screen.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.Base64Decoder;
import art.com.jdjdpm.common.DelayedMessageTask;
import art.com.jdjdpm.common.MessageHandler;
import art.com.jdjdpm.common.ProtocolDialog;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.callback.RuleCallback;
import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.part.user.view.PhoneCodeCallback;
import art.com.jdjdpm.part.user.view.UploadImgCallback;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.Timer;

/**
 * 用户注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterCallback, PhoneCodeCallback, UploadImgCallback {
    private EditText mobileInput, codeInput, passwordInput, rePasswordInput;
    private Button getCodeButton, registerButton;
    private UserDataPresenter presenter;
    /**
     * mobile, code and the passwords are captured at submit time and reused when the rule dialog
     * is accepted.
     */
    private String mobile, code, password, rePassword;
    /**
     * Read from the launching Intent at submit time; getStringExtra gives null when the extra is
     * absent.
     */
    private String unionId;
    private String invitationCode;
    private String realName; // 姓名
    private String idCard;
    private EditText realNameInput, idCardInput;
    private ImageView idFrontImage, idBackImage;
    /**
     * Server-relative paths from the upload replies; each stays null until its upload succeeds,
     * and submitRegister requires both.
     */
    private String idFrontPath;
    private String idBackPath;

    /**
     * 提交数据
     */
    private void submitRegister() {
        // Checks run in order and stop at the first failure, with a toast on the field concerned:
        // mobile empty, mobile format, code, password, password match, name, ID number, then both
        // photos. Passing every check opens the rule dialog instead of registering directly.
        mobile = mobileInput.getText().toString();
        code = codeInput.getText().toString();
        password = passwordInput.getText().toString();
        rePassword = rePasswordInput.getText().toString();
        realName = realNameInput.getText().toString();
        idCard = idCardInput.getText().toString();
        invitationCode = ((EditText) findViewById(R.id.invitationCode)).getText().toString();

        if (CheckUtil.isNull(mobile)) {
            ViewUtil.showErrorToast("手机号", mobileInput);
            return;
        }
        if (!CheckUtil.isPhoneNum(mobile)) {
            ViewUtil.showCusToast("手机号", mobileInput);
            return;
        }
        if (CheckUtil.isNull(code)) {
            ViewUtil.showErrorToast("验证码", codeInput);
            return;
        }
        if (CheckUtil.isNull(password)) {
            ViewUtil.showErrorToast("密码", passwordInput);
            return;
        }
        // The strings must match exactly; an empty password was already rejected above.
        if (!password.equals(rePassword)) {
            ViewUtil.showCusToast("两次密码不一致", rePasswordInput);
            return;
        }
        //姓名
        if (TextUtils.isEmpty(realName.trim())) {
            ViewUtil.showErrorToast("姓名", realNameInput);
            return;
        }
        //身份证号
        if (TextUtils.isEmpty(idCard.trim())) {
            ViewUtil.showErrorToast("身份证号", idCardInput);
            return;
        } else if (!CheckUtil.isNull(CheckUtil.IDCardValidate(idCard.trim()))) {
            ViewUtil.showErrorToast("身份证号", idCardInput);
            return;
        }
        //身份证正面照
        if (CheckUtil.isNull(idFrontPath)) {
            ActivityUtil.toast(this, "请上传身份证正面照片");
            return;
        }
        //身份证反面照
        if (CheckUtil.isNull(idBackPath)) {
            ActivityUtil.toast(this, "请上传身份证背面照片");
            return;
        }
        unionId = getIntent().getStringExtra("unionId");
        showRuleDialog();//先展示规则，弹窗
    }

    /**
     * 上传身份证照片回调
     */
    @Override
    public void onUploadImg(UploadImgModel model, int idCardCode) {
        // idCardCode is the picker request code passed on from onActivityResult: 1 fills the front
        // slot, and any other value fills the back slot.
        switch (model.result) {
            case 1:
                // The preview loads the full URL, while only the relative path is kept for
                // registration.
                String path = AppConfig.uploadUrl + model.path;
                if (idCardCode == 1) {
                    Picasso.with(this).
                            load(path).into(idFrontImage);
                    idFrontPath = model.path;
                } else {
                    Picasso.with(this).
                            load(path).into(idBackImage);
                    idBackPath = model.path;
                }
                break;
            default:
                ActivityUtil.toast(this, model.message);
                break;
        }
    }

    @Override
    public void onRegisterResult(RegistResultModel model) {
        switch (model.result) {
            case 1:
                // The user is saved before finishing, and setResult(1) reports success to the
                // caller.
                AppHelper.saveLoginUser(this, model.data);
                setResult(1);
                finish();
                ActivityUtil.toasts(this, "注册成功");
                break;
            default:
                ActivityUtil.toasts(this, model.message);
                break;
        }

    }

    @Override
    public void onPhoneCode(PhoneCodeModel model) {
        switch (model.result) {
            case 1:
                ActivityUtil.toasts(this, "发送成功");
                // Starting at 60, the ticks show 59 down to 1, and the next tick resets the
                // button, for about 60 seconds in total.
                countdown = 60;
                // A running countdown is replaced, so a second reply does not add a second ticker.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The first tick comes after 1000 ms and then one every 1000 ms; each tick runs
                // the listener below through DelayedMessageTask and MessageHandler.
                timer.schedule(new DelayedMessageTask(new MessageHandler(new MessageHandler.MessageListener() {
                    @Override
                    public void onMessage(Message msg) {
                        // 刷新UI
                        if (countdown <= 1) {
                            // A tick queued before the timer was nulled may still arrive.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            getCodeButton.setText("点击获取验证码");
                            countdown = 0;
                            return;
                        }
                        countdown--;
                        getCodeButton.setText(countdown + "秒后获取");
                    }
                })), 1000, 1000);
                break;
            default:
                ActivityUtil.toasts(this, model.message);
                break;
        }

    }

    @Override
    public void initData() {
        presenter = new UserDataPresenter(this);
        presenter.setRegistResultListener(this);
        presenter.setPhoneCodeListener(this);
        presenter.setUploadImgListener(this);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.rule1).setOnClickListener(this);
        findViewById(R.id.rule2).setOnClickListener(this);

        //上传身份证照片
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);

        //身份证号
        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit records the event alone; the identity number stays on the device.
                AppHelper.recordEvent("PersonId_Click");
            }
        });
        //姓名
        realNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppHelper.recordEvent("PersonName_Click");
            }
        });
    }

    @Override
    public void initView() {
        setTitleBarIsVISIBLE(true);
        setTitle("注册");
        mobileInput = (EditText) findViewById(R.id.mobile);
        codeInput = (EditText) findViewById(R.id.code);
        getCodeButton = (Button) findViewById(R.id.getcode);
        registerButton = (Button) findViewById(R.id.register);
        passwordInput = (EditText) findViewById(R.id.login_pass);
        rePasswordInput = (EditText) findViewById(R.id.relogin_pass);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        //身份信息层
        realNameInput = (EditText) findViewById(R.id.realName);
        idCardInput = (EditText) findViewById(R.id.idCard);
        idFrontImage = (ImageView) findViewById(R.id.iv_id_card_z);
        idBackImage = (ImageView) findViewById(R.id.iv_id_card_b);

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_register;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1 || requestCode == 2) && data != null) {
            Uri uri = data.getData();
            presenter.uploadIndexedImg(uri, requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                submitRegister();
                break;
            case R.id.getcode:
                // A non-zero countdown means a code was sent recently, so the click is ignored
                // until the countdown reaches 0.
                if (countdown > 0) {
                    return;
                }
                String mob = mobileInput.getText().toString();
                // Unlike submitRegister, an empty number and a badly formed number show the same
                // error toast.
                if (CheckUtil.isNull(mob) || !CheckUtil.isPhoneNum(mob)) {
                    ViewUtil.showErrorToast("手机号", mobileInput);
                    return;
                }
                presenter.getRegisterCode(mob);

                AppHelper.recordEvent("VerificationCode_Click");
                break;
            case R.id.iv_id_card_z: //身份证正面
                // Request codes 1 and 2 come back through onActivityResult and arrive in
                // onUploadImg as idCardCode.
                AppHelper.openImagePicker(this, 1);
                break;
            case R.id.iv_id_card_b: //身份证反面照
                AppHelper.openImagePicker(this, 2);
                break;
            case R.id.rule1:
                // Opened with code 3, which onActivityResult ignores because it handles only 1 and
                // 2.
                WebUtils.dispatchUrl(this,
                        3,
                        "https://shop.example/member/HMRulesDetail.do?id=2");
                break;

            case R.id.rule2:
                WebUtils.dispatchUrl(this,
                        3,
                        "https://shop.example/member/HMRulesDetail.do?id=1");
                break;
        }
    }

    /**
     * Seconds left before another code may be requested, with 0 meaning idle. It is shared by the
     * click handler and the tick listener.
     */
    int countdown = 0;
    /**
     * Non-null while a countdown runs; set back to null when the countdown ends or in onDestroy.
     */
    Timer timer = null;

    @Override
    public void onDestroy() {
        // Stops the ticks so none update the buttons after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 展示规则详情
     */
    public void showRuleDialog() {
        MainPresenter mainPresenter = new MainPresenter(this);
        mainPresenter.setRuleListener(new RuleCallback() {
            @Override
            public void onRuleLoaded(RuleModel model) {
                String content = "";
                try {
                    content = new String(Base64Decoder.decode(model.data.content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProtocolDialog dialog = ProtocolDialog.create(RegisterActivity.this, "", "我同意", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the values captured in submitRegister, not the current
                                // text of the fields.
                                presenter.register(mobile, password, rePassword, code, unionId,
                                        invitationCode, realName, idCard, idFrontPath, idBackPath);
                            }
                        }, null, true);
                dialog.setMessageHtml(content);
                dialog.show();
            }
        });
        mainPresenter.loadRules(1, 0);
    }

}
