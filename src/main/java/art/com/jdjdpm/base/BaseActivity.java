/*
 * Base for activities built on a shared title-bar shell. onCreate calls beforeSetContentView, sets
 * activity_base, inflates the subclass layout into its content frame and wires the title bar, then
 * runs initView, initData and initEvent in that order. The title bar starts hidden, and the
 * setters show and configure it. Payment results arriving in returned intents are forwarded to
 * PaymentManager, and a pending phone number is dialled once the request-100 permission is
 * granted.
 */
package art.com.jdjdpm.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.utils.pay.PaymentManager;

/**
 * 所有activity继承的基类
 */
public abstract class BaseActivity extends Activity {
    private View vTitleBar;
    private ImageView ivBack;
    private ImageView btRight;
    protected Button textBtnRight;
    private TextView tvTitle;
    protected FrameLayout frameLayout;
    protected boolean isWebHtml = false;

    /**
     * Hook run before the base layout is set; the default does nothing.
     */
    protected void beforeSetContentView() {

    }

    /**
     * Return -1 when the activity has no content layout to place inside the shell.
     */
    public abstract
    @LayoutRes
    int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(R.layout.activity_base);
        // Subclasses that read the shell views must do so only after calling super.onCreate,
        // because those views are looked up here.
        initBaseView();//子view调用initBaseView中的view时要在super后
        initView();
        initData();
        initEvent();
    }

    private void initBaseView() {
        vTitleBar = findViewById(R.id.layout_title);
        vTitleBar.setVisibility(View.GONE);
        // The content layout is inflated with a null parent, so the attributes on its root are not
        // applied; the FrameLayout gives it default layout params instead.
        if (getLayoutId() != -1) {//子view有layout
            View resView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            frameLayout = (FrameLayout) findViewById(R.id.fl_content_base_activity);
            frameLayout.addView(resView);
        }

        ivBack = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.title);
        btRight = (ImageView) findViewById(R.id.right);
        textBtnRight = (Button) findViewById(R.id.btn_right_text);

        // By default the back icon behaves like the system back key; setOnBackButtonClickListener
        // replaces this.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
    }

    public ImageView getBtRight() {
        return btRight;
    }

    /**
     * Every call resets the configuration to defaults before returning, so the font scale is
     * forced back to 1 and text sizes ignore the system setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose extras carry a non-empty pay_result reach PaymentManager, together
        // with the resultCode.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String pay_result = bundle.getString("pay_result");
                if (!TextUtils.isEmpty(pay_result)) {
                    PaymentManager.getInstance().handleCloudPayResult(resultCode, data, pay_result);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setBtRight() {
        btRight.setVisibility(View.VISIBLE);
    }

    public void setBtRightClickListener(View.OnClickListener listener) {
        btRight.setOnClickListener(listener);
    }

    public void setOnBackButtonClickListener(View.OnClickListener listener) {
        if (ivBack == null)
            return;
        ivBack.setOnClickListener(listener);
    }

    /**
     * The listener is set only while the right button is visible, so call setBtRight or
     * setRightButtonIsVisible(true) first; otherwise the listener is dropped.
     */
    public void setOnRightButtonClickListener(View.OnClickListener clickListener) {
        if (btRight != null && btRight.getVisibility() == View.VISIBLE) {
            btRight.setOnClickListener(clickListener);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the button keeps its space in the title bar.
     */
    public void setRightButtonIsVisible(boolean isVisible) {
        if (btRight == null)
            return;
        btRight.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightButtonRes(int res) {
        if (btRight == null)
            return;
        btRight.setImageResource(res);
    }

    public void setTitle(String title) {
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
    }

    /**
     * There is no null check here, so this needs onCreate to have run.
     */
    public void setTitleBarIsVISIBLE(boolean isVISIBLE) {
        vTitleBar.setVisibility(isVISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for request 100 dials the pending number and leaves it set; every other result
        // clears it.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ArtApplication.pendingPhoneNumber != null) {
                AppHelper.dialPhone(this, ArtApplication.pendingPhoneNumber);
                return;
            }
        }
        ArtApplication.pendingPhoneNumber = null;
    }

    /**
     * Always returns true, whatever the permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return true;
    }
}
