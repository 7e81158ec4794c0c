/*
 * Signs a user in with a phone number and SMS code, or through WeChat authorization, and closes
 * the screen on success. onClick routes taps to requestCode, login or the WeChat authorize call.
 * The presenter sends the requests and replies through onPhoneCode and onLogin, which initEvent
 * registers. A WeChat grant arrives on wechatHandler, which stores unionId and logs in with it, so
 * unionId stays null until a grant succeeds. The countdown field is shared by requestCode and the
 * timer callback, and blocks new code requests while it is above zero.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.DelayedMessageTask;
import art.com.jdjdpm.common.MessageHandler;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.User;
import art.com.jdjdpm.part.user.view.LoginCallback;
import art.com.jdjdpm.part.user.view.PhoneCodeCallback;

import cn.sharesdk.wechat.friends.Wechat;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.HashMap;
import java.util.Timer;

public class FastLoginActivity extends BaseActivity implements View.OnClickListener, PhoneCodeCallback, LoginCallback {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button loginButton;
    private UserDataPresenter presenter;

    private TextView registerText;

    private Timer timer;
    /**
     * Seconds left before another code may be requested, where zero allows requests; it is set to
     * 60 on a successful send and lowered once per timer tick.
     */
    private int countdown = 0;
    private ImageView wechatLoginView;
    private String unionId;
    /**
     * Receives the outcome of AppHelper.authorize: what 1 carries a HashMap of grant data, what 2
     * carries a Throwable and what 3 carries no payload.
     */
    private Handler wechatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    HashMap res = (HashMap) msg.obj;
                    unionId = (String) res.get("unionid");
                    ActivityUtil.toast(FastLoginActivity.this, "授权成功");
                    loginWithUnionId();
                }
                break;
                case 3: {
                    ActivityUtil.toast(FastLoginActivity.this, "授权取消");
                }
                break;
                case 2: {
                    Throwable t = (Throwable) msg.obj;
                    ActivityUtil.toast(FastLoginActivity.this, "请检查微信是否已登录");
                    Log.i("LoginActivity", t.getMessage());
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    private void requestCode() {
        // A positive countdown means a code was sent less than 60 seconds ago, so the tap is
        // ignored.
        if (countdown > 0) {
            return;
        }
        String phone = phoneEdit.getText().toString();
        // The number must be non-empty and pass CheckUtil.isPhoneNum, or the error is shown on the
        // phone field and nothing is sent.
        if(CheckUtil.isNull(phone) || !CheckUtil.isPhoneNum(phone)){
            ViewUtil.showErrorToast("手机号", phoneEdit);
            return;
        }
        presenter.getLoginCode(phone);

    }

    private void login(){
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // An empty phone or code stops the login with an error on the matching field; the
        // presenter's reply comes back through onLogin.
        if (CheckUtil.isNull(phone)) {
            ViewUtil.showErrorToast("手机号", phoneEdit);
            return;
        }
        if (CheckUtil.isNull(code)) {
            ViewUtil.showErrorToast("验证码", codeEdit);
            return;
        }
        presenter.loginByCode(phone, code);
    }

    private void loginWithUnionId(){
        presenter.loginByWeChat(unionId);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("快捷登录");
        // initEvent hands this presenter its listeners, so initData has to run before initEvent.
        presenter = new UserDataPresenter(this);
    }

    @Override
    public void initView() {

        phoneEdit = (EditText) findViewById(R.id.mobile);
        codeEdit = (EditText) findViewById(R.id.code);
        getCodeButton = (Button) findViewById(R.id.getcode);
        loginButton = (Button) findViewById(R.id.login);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.register);
        registerText.setOnClickListener(this);
        wechatLoginView = (ImageView) findViewById(R.id.iv_login3);
        wechatLoginView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the register screen, started for a result from onClick, returns result code 1, this
        // screen closes too.
        if( resultCode == 1){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode: {
                requestCode();
            }
            break;
            case R.id.register: {
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 0);
                AppHelper.recordEvent("Registration_Click");
            }
            break;
            case R.id.login: {
                login();
                AppHelper.recordEvent("Login_Click");
            }
            break;
            case R.id.iv_login3:{
                // Authorization runs outside this activity, and its outcome comes back as a
                // message on wechatHandler.
                AppHelper.authorize(new Wechat(), wechatHandler);
            }
            break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fast_login_activity;
    }

    @Override
    public void initEvent() {
        presenter.setPhoneCodeListener(this);
        presenter.setLoginListener(this);
    }

    @Override
    public void onPhoneCode(PhoneCodeModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(this , "发送成功");
            // Example: the first tick, one second after the send, sets 59; the tick at 59 s sets
            // 1; the tick at 60 s cancels the timer, restores the label and sets countdown to 0,
            // which allows requests again.
            countdown = 60;
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new DelayedMessageTask(new MessageHandler(new MessageHandler.MessageListener() {
                @Override
                public void onMessage(Message msg) {
                    if (countdown <= 1) {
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
    public void onLogin(LoginModel model) {
        // Result 1 is a successful login, and the returned data is saved through
        // AppHelper.saveLoginUser before the screen closes.
        if (model.result == 1) {
            User user = model.getData().user;
            AppHelper.saveLoginUser(this, model.data);
            ActivityUtil.toast(FastLoginActivity.this, "登录成功！");
            finish();
        } else if (model.result == 1014) { // 未绑定手机
            showBindDialog(model.message);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    private void showBindDialog(String msg){
        AppHelper.buildDialog(this, msg, "立即绑定", null, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(FastLoginActivity.this, BindingPhoneNumActivity.class);
                // The binding screen opens only when a WeChat unionId is held, and it is passed on
                // as the "unionId" extra.
                if(unionId == null) return;
                i.putExtra("unionId", unionId);
                FastLoginActivity.this.startActivity(i);
                dialog.dismiss();
            }
        }, null).show();
    }
}
