/*
 * Binds a phone number to the account identified by the "unionId" extra, using an SMS code.
 * requestCode checks the number and asks the presenter to send a code; a successful send starts a
 * 60-second countdown on a Timer that relabels the button each second and blocks new requests
 * until it ends. submitBinding sends the phone, code and unionId. onBindingPhone saves the login
 * user on result 1, offers registration on result 3, and otherwise shows the message.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.DelayedMessageTask;
import art.com.jdjdpm.common.MessageHandler;
import art.com.jdjdpm.part.user.model.BindingPhoneModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.view.BindingPhoneCallback;
import art.com.jdjdpm.part.user.view.PhoneCodeCallback;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.Timer;

/**
 * 手机绑定
 */

public class BindingPhoneNumActivity extends BaseActivity implements View.OnClickListener, PhoneCodeCallback, BindingPhoneCallback {

    private EditText mobileEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button bindButton;
    private UserDataPresenter presenter;
    private Timer timer;
    private String unionId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindingphonenum;
    }

    @Override
    public void initData() {
        // The buttons come from initView, so initView must run before initData.
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // Read as-is and passed to both the binding call and the registration screen; it may be
        // null if the extra is absent.
        unionId = getIntent().getStringExtra("unionId");
    }

    @Override
    public void initEvent() {
        presenter = new UserDataPresenter(this);
        presenter.setPhoneCodeListener(this);
        presenter.setBindPhoneListener(this);
    }

    @Override
    public void initView() {
        setTitleBarIsVISIBLE(true);
        setTitle("绑定手机");
        mobileEdit = (EditText) findViewById(R.id.mobile);
        codeEdit = (EditText) findViewById(R.id.code);
        getCodeButton = (Button) findViewById(R.id.getcode);
        bindButton = (Button) findViewById(R.id.binding);
    }

    /**
     * Seconds left before another code may be requested; 0 means a request is allowed, and a
     * successful send sets it to 60.
     */
    int countdown = 0;
    public void requestCode() {
        if (countdown > 0) {
            return;
        }

        String phone = mobileEdit.getText().toString();
        // Requesting a code checks the phone format, but submitBinding only checks that the fields
        // are not empty.
        if (CheckUtil.isNull(phone) || !CheckUtil.isPhoneNum(phone)) {
            ViewUtil.showErrorToast("手机号", mobileEdit);
            return;
        }

        presenter.getBindPhoneCode(phone);
    }

    /**
     * 提示可直接注册
     */
    public void showRegisterDialog(String msg) {
        AppHelper.buildDialog(this, msg, "立即注册", null, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(BindingPhoneNumActivity.this, RegisterActivity.class);
                // The registration screen gets the same unionId, and this screen closes behind it.
                intent.putExtra("unionId", unionId);
                startActivity(intent);
                finish();
            }
        }, null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                requestCode();
                break;
            case R.id.binding:
                submitBinding();
                break;
        }
    }

    private void submitBinding() {
        String phone = mobileEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (CheckUtil.isNull(phone)) {
            ViewUtil.showErrorToast("手机号", mobileEdit);
            return;
        }

        if (CheckUtil.isNull(code)) {
            ViewUtil.showErrorToast("验证码", codeEdit);
            return;
        }

        presenter.bindingPhone(phone, code, unionId);
    }

    @Override
    public void onPhoneCode(PhoneCodeModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(this, "发送成功");

            // The first tick comes 1000 ms after scheduling, and ticks then repeat every 1000 ms.
            countdown = 60;
            if (timer == null) {
                timer = new Timer();
            }

            timer.schedule(new DelayedMessageTask(new MessageHandler(new MessageHandler.MessageListener() {
                @Override
                public void onMessage(Message msg) {
                    // Tracing from 60: ticks 1 to 59 count the label down from 59 to 1, and tick
                    // 60 finds 1, stops the timer and restores the label, which makes 60 seconds
                    // in all.
                    if (countdown <= 1) {
                        // A tick queued before the timer was nulled may still arrive.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;

                        getCodeButton.setText("点击获取验证码");
                        countdown = 0;
                    } else {
                        --countdown;
                        getCodeButton.setText(countdown + "秒后获取");
                    }
                }
            })), 1000, 1000);
        } else {
            ActivityUtil.toasts(this, model.message);
        }
    }

    @Override
    public void onBindingPhone(BindingPhoneModel model) {

        if (model.result==1){
            // Result 1 saves model.data as the logged-in user before the screen closes.
            AppHelper.saveLoginUser(this,model.data);
            ActivityUtil.toast(this,model.message);
            finish();
        }else if (model.result==3){
            showRegisterDialog(model.message);
        }else{
            ActivityUtil.toast(this,model.message);
        }
    }
}
