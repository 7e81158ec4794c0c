/*
 * Resets a password using a phone number, an SMS code and a new password typed twice. The get-code
 * button asks the presenter for a reset code. A successful reply starts a 60-second countdown on
 * the button that blocks further requests. The ok button validates all four fields and calls
 * resetPasswd. The presenter replies through onPhoneCode and onResetPasswd, registered in
 * initData; after a successful reset the stored login user is cleared and the activity finishes
 * with result code 4.
 */
package art.com.jdjdpm.part.user;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.DelayedMessageTask;
import art.com.jdjdpm.common.MessageHandler;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.ResetPasswdModel;
import art.com.jdjdpm.part.user.view.PhoneCodeCallback;
import art.com.jdjdpm.part.user.view.ResetPasswdCallback;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.Timer;

public class ForgetPasswdActivity extends BaseActivity implements View.OnClickListener, PhoneCodeCallback, ResetPasswdCallback {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private Button getCodeButton;
    private Button okButton;
    private UserDataPresenter presenter;


    @Override
    public void onResetPasswd(ResetPasswdModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(this, "修改成功");
            AppHelper.clearLoginUser(this);
            // Result code 4 goes back to whichever screen started this one for a result.
            setResult(4);
            finish();
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    /**
     * Timer driving the button countdown, null while no countdown runs; countdown holds the
     * seconds left, and 0 means a new code may be requested.
     */
    Timer timer = null;
    int countdown = 0;

    @Override
    public void onPhoneCode(PhoneCodeModel model) {
        if (model.getResult() == 1) {
            ActivityUtil.toasts(this, "发送成功");
            // Example: the tick at 1 s sets 59 and the tick at 59 s sets 1; the tick at 60 s
            // restores the label and resets countdown to 0, one minute after the send.
            countdown = 60;
            // A running countdown is replaced, so a second reply does not add a second ticker.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new DelayedMessageTask(new MessageHandler(new MessageHandler.MessageListener() {
                @Override
                public void onMessage(Message msg) {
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
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void initData() {
        // Listeners are registered right after the presenter is built, so replies to any request
        // from this screen come back to this activity.
        presenter = new UserDataPresenter(this);
        presenter.setPhoneCodeListener(this);
        presenter.setResetPasswdListener(this);
    }

    @Override
    public void initView() {
        setTitleBarIsVISIBLE(true);
        setTitle("修改密码");
        phoneEdit = (EditText) findViewById(R.id.mobile);
        // This field reads the layout's code input, and its text is sent as the code argument of
        // resetPasswd.
        passwordEdit = (EditText) findViewById(R.id.code);

        newPasswordEdit = (EditText) findViewById(R.id.newpass);
        confirmPasswordEdit = (EditText) findViewById(R.id.again);

        getCodeButton = (Button) findViewById(R.id.getcode);
        okButton = (Button) findViewById(R.id.ok);
        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode: {
                if (countdown > 0) {
                    return;
                }
                String phone = phoneEdit.getText().toString();
                // The phone must be non-empty and pass isPhoneNum; otherwise the error shows on
                // the phone field and no code is requested.
                if (CheckUtil.isNull(phone) || !CheckUtil.isPhoneNum(phone)) {
                    ViewUtil.showErrorToast("手机号", phoneEdit);
                    return;
                }
                presenter.getResetPasswdCode(phone);
            }
            break;
            case R.id.ok: {
                String phone = phoneEdit.getText().toString();
                String code = passwordEdit.getText().toString();
                String pass = newPasswordEdit.getText().toString();
                String againPass = confirmPasswordEdit.getText().toString();
                // Checks run in order and stop at the first failure: phone, code, new password,
                // confirmation, length, then equality, so each tap shows at most one error.
                if (CheckUtil.isNull(phone) || !CheckUtil.isPhoneNum(phone)) {
                    ViewUtil.showErrorToast("手机号", phoneEdit);
                    return;
                }
                if (CheckUtil.isNull(code)) {
                    ViewUtil.showErrorToast("密码", passwordEdit);
                    return;
                }
                if (CheckUtil.isNull(pass)) {
                    ViewUtil.showErrorToast("新密码", newPasswordEdit);
                    return;
                }
                if (CheckUtil.isNull(againPass)) {
                    ViewUtil.showErrorToast("再次密码", confirmPasswordEdit);
                    return;
                }
                // Length is counted after trimming, so "123456" passes, while "12345" and any
                // 13-character password fail.
                if (pass.trim().length() < 6 || pass.trim().length() > 12) {
                    ViewUtil.showCusToast("密码长度必须6~12位", newPasswordEdit);
                    return;
                }
                // The untrimmed strings are compared, so "abc123" and "abc123 " do not match.
                if( !pass.equals(againPass)){
                    ViewUtil.showCusToast("两次密码不一致", confirmPasswordEdit);
                    return;
                }
                presenter.resetPasswd(phone, code, pass);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer here means no more ticks are scheduled once the activity is being
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_forget_pw;
    }

    @Override
    public void initEvent() {

    }
}
