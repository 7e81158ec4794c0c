/*
 * Fragment-capable base activity that sets the subclass layout directly, with no title-bar shell,
 * and then runs initView, initData and initEvent in order. It also forwards payment results and
 * handles the call-permission request the same way as BaseActivity, and reports pause and resume
 * to Umeng analytics.
 */
package art.com.jdjdpm.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.utils.pay.PaymentManager;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {

    public abstract
    @LayoutRes
    int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or null extras ends handling; only a non-empty pay_result is passed to
        // PaymentManager with the resultCode.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String pay_result = bundle.getString("pay_result");
            if (!TextUtils.isEmpty(pay_result)) {
                PaymentManager.getInstance().handleCloudPayResult(resultCode, data, pay_result);
            }
        }
    }

    @Override
    protected void onPause() {
        // Each pause is paired with the resume below so Umeng can time the session for this
        // activity.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for request 100 with a pending number dials it and keeps it; any other outcome
        // clears the pending number.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ArtApplication.pendingPhoneNumber != null) {
                AppHelper.dialPhone(this, ArtApplication.pendingPhoneNumber);
                return;
            }
        }
        ArtApplication.pendingPhoneNumber = null;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always true, for any permission.
        return true;
    }
}
