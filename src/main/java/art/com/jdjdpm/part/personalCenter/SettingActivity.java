/*
 * Settings page that shows the masked stored username, the saved inviter and the app version name,
 * and links to the address editor, password reset and logout. Logout clears the stored login user
 * and closes the page. A child activity returning result code 4 sends the user to login and closes
 * this page.
 */
package art.com.jdjdpm.part.personalCenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.web.WebUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView addressView;
    private TextView registerIdView;
    private TextView inviterView;
    private TextView versionView;

    @Override
    public void initData() {
        registerIdView.setText(AppHelper.maskPhone(AppHelper.getUsername()));
        inviterView.setText(AppHelper.getInviter());
        try {
            // If the package lookup throws NameNotFoundException, the stack trace is printed and
            // the version label keeps its layout text.
            versionView.setText("版本" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setTitleBarIsVISIBLE(true);

        setTitle("设置");
    }

    @Override
    public void initEvent() {
        registerIdView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        TextView nameView = (TextView) findViewById(R.id.tv_label_name);
        registerIdView = (TextView) findViewById(R.id.tv_label_register_id);
        addressView = (TextView) findViewById(R.id.tv_add);
        inviterView = (TextView) findViewById(R.id.tv_label_inviter);
        versionView = (TextView) findViewById(R.id.tv_label_version);
    }

    /**
     * Takes a View so it fits the signature of an android:onClick handler.
     */
    public void loginOut(View view) {
        AppHelper.recordEvent("QuiteLogin_Click");
        AppHelper.clearLoginUser(SettingActivity.this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any child activity returning 4 opens
        // login and finishes this page.
        if (resultCode == 4) {
            WebUtils.openLogin(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            startActivity(new Intent(this, HMSetAddrActivity.class));
        }
    }

    public void resetPass(View view) {
        // Request code 6 is passed, though onActivityResult does not look at it.
        startActivityForResult(new Intent(this, ForgetPasswdActivity.class), 6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
