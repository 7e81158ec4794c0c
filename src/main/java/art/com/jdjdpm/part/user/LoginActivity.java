/*
 * Signs in with a phone number and password, or through WeChat authorization, and links to fast
 * login, password reset and registration. The WeChat path runs through handler:
 * AppHelper.authorize reports to it, and on success it takes the unionid from the result map and
 * calls loginByWeChat. onLogin handles replies to both kinds of login. Result 1 stores the user
 * and finishes, 1014 shows a dialog that opens BindingPhoneNumActivity with the unionId, and
 * anything else shows the message. Fast login and registration are started for a result, and
 * result code 1 from either one closes this screen too.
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
import art.com.jdjdpm.part.user.view.LoginCallback;
import art.com.jdjdpm.part.user.model.LoginModel;

import cn.sharesdk.wechat.friends.Wechat;

import com.ken.androidkit.bitmap.ImageFetcher;
import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {
    private EditText userNameEdit;
    private EditText passEdit;
    private Button loginButton;
    private Button forgetButton;
    private TextView registerText;

    private ImageView wechatImage;
    /**
     * Set only when WeChat authorization succeeds in handler; null until then.
     */
    private String unionId;

    private UserDataPresenter presenter;

    ImageFetcher imageFetcher = null;

    private void bindWechat() {
        this.presenter.loginByWeChat(this.unionId);
    }

    private void showBindDialog(String message) {
        AppHelper.buildDialog(this, message, "立即绑定", null, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LoginActivity.this, BindingPhoneNumActivity.class);
                        // If no WeChat authorization has set unionId, the click returns before
                        // starting anything and the dialog stays open.
                        if(LoginActivity.this.unionId == null) return;

                        intent.putExtra("unionId", LoginActivity.this.unionId);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }, null).show();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity. The what codes are 1 for success, 2 for error and 3 for cancel.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 微信登录成功
                    // Unchecked casts: msg.obj must be a HashMap and its "unionid" value a String,
                    // or this throws ClassCastException.
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    unionId = (String) map.get("unionid");
                    ActivityUtil.toast(LoginActivity.this, "授权成功");
                    bindWechat();
                    break;
                case 2:// 微信登录出错
                    Throwable throwable = (Throwable) msg.obj;
                    ActivityUtil.toast(LoginActivity.this, "请检查微信是否已登录");
                    Log.i("LoginActivity", throwable.getMessage());
                    break;
                case 3:// 微信取消登录
                    ActivityUtil.toast(LoginActivity.this, "授权取消");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onLogin(LoginModel model) {
        if(model.result == 1) {
            AppHelper.saveLoginUser(this, model.data);
            ActivityUtil.toast(this, "登录成功！");
            finish();
        }
        else if(model.result == 1014) {
            // Result 1014 shows the server message in a dialog whose button leads to phone
            // binding.
            showBindDialog(model.message);
        }
        else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void initView() {
        imageFetcher=new ImageFetcher(this, 0);
        imageFetcher.setLoadingImage(R.mipmap.df_img);

        userNameEdit=(EditText)findViewById(R.id.userName);
        passEdit=(EditText)findViewById(R.id.pass);

        loginButton=(Button)findViewById(R.id.loginbt);
        forgetButton=(Button)findViewById(R.id.forgetbt);
        registerText=(TextView)findViewById(R.id.register);

        loginButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
		registerText=(TextView)findViewById(R.id.register);
		registerText.setOnClickListener(this);
        wechatImage = findViewById(R.id.iv_login3);
        wechatImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        this.presenter = new UserDataPresenter(this);
        this.presenter.setLoginListener(this);
        setTitleBarIsVISIBLE(true);
        setTitle("登录");
    }

    @Override
    public void initEvent() {
        findViewById(R.id.fast_login).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.userlogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens are started with request code 0, so only the result code is checked;
        // 1 closes this screen as well.
        if(resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fast_login:
                startActivityForResult(new Intent(this, FastLoginActivity.class), 0);
                break;
            case R.id.loginbt:
                // Checks run in this order: user name empty, phone-number format, password empty.
                // Only the first failure is shown, and the presenter is called only when all
                // checks pass.
                String userName= userNameEdit.getText().toString();
                String password= passEdit.getText().toString();
                if((CheckUtil.isNull(userName))) {
                    ViewUtil.showErrorToast("用户名", userNameEdit);
                }
                else if(!CheckUtil.isPhoneNum(userName)) {
                    ViewUtil
                            .showCusToast("请输入正确手机号码", userNameEdit);
                }
                else if((CheckUtil.isNull(password))) {
                    ViewUtil.showErrorToast("密码", passEdit);
                }
                else {
                    this.presenter.loginByPassword(userName, password);
                }
                break;
            case R.id.forgetbt:
                startActivity(new Intent(this, ForgetPasswdActivity.class));
                break;
            case R.id.register:
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivityForResult(intentRegister, 0);
                break;
            case R.id.iv_login3:
                // Each tap builds a new Wechat platform object and starts authorization. The
                // outcome arrives later as a message to handler.
                Wechat wechat = new Wechat();
                AppHelper.authorize(wechat, this.handler);
                break;
        }
    }
}
