/*
 * Welcome screen that runs before MainActivity. initEvent creates the presenter, makes sure
 * storage permissions are granted, then asks the server for the current app version. If no update
 * is needed or the check fails, finish starts MainActivity and passes on any URL the launch intent
 * carried. If an update is needed, a dialog is shown and its answer in onResult binds
 * DownloadService and shows download progress. Back finishes without opening MainActivity, and
 * finish guards against running twice.
 */
package art.com.jdjdpm;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.StringCallback;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.view.CheckAppVersionCallback;
import art.com.jdjdpm.part.user.view.LoginCallback;
import art.com.jdjdpm.part.user.model.CheckAppVersionModel;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.utils.service.DownloadService;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

public class WelcomeActivity extends BaseActivity implements LoginCallback, CheckAppVersionCallback, ViewPager.OnPageChangeListener, StringCallback {

    /**
     * Ensures the version check is requested only once, however often startLoadingData is called.
     */
    private boolean dataRequested;
    private Button skipButton;
    private boolean backPressed = false;
    private UserDataPresenter presenter;
    private ProgressBar progressBar;
    private ConstraintLayout progressLayout;
    private TextView progressText;
    /**
     * Seconds shown on the skip button; each handler message counts it down by one.
     */
    private int countdown = 4;
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * True while bound to DownloadService, so the connection is unbound only once.
     */
    private boolean mBound;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            binder.getService().setOnProgressListener(new DownloadService.ProgressListener() {
                @Override
                public void onProgress(float progress) {
                    Log.i("WelcomActivity", "下载进度：" + progress);
                    // Progress runs from 0 to 1; for example 0.456 becomes 45, shown as "45 %".
                    int percent = (int) (progress * 100);
                    progressBar.setProgress(percent);
                    progressText.setText(percent + " %");
                    // Only exactly 1.0 counts as done; the mBound check keeps a repeated final
                    // report from unbinding twice.
                    if (progress == 1.0f && mBound) {
                        unbindService(connection);
                        mBound = false;
                        ActivityUtil.toast(WelcomeActivity.this, "下载完成！");
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starting from 4, successive messages show 3, 2, 1 and 0, and the message after that
            // finishes. Neither what nor obj is read, so every message counts as one step.
            if (countdown == 0) {
                finish();
            } else {
                countdown--;
                skipButton.setText("跳过(" + countdown + "s)");
                // finish sets the field to null, which stops further rescheduling once the screen
                // is closing.
                if (countdownHandler != null) {
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }

        }
    };

    private void checkStoragePermission() {
        // Before API 23 (M) permissions are granted at install, so loading starts directly; 101 is
        // the request code matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean allow = AppHelper.checkPermissions(permissions);
            if (!allow) {
                requestPermissions(permissions, 101);
            } else {
                startLoadingData();
            }
        } else {
            startLoadingData();
        }
    }

    private void startWelcomeFlow() {
        // The presenter must exist before checkStoragePermission, which may call startLoadingData
        // right away.
        presenter = new UserDataPresenter(this);
        presenter.setAppVersionListener(this);
        checkStoragePermission();
    }

    /*
     * 获取URL
     */
    private String getSchemeUrl() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        System.out.println("scheme:" + scheme);
        // The scheme is only logged; the whole data URI is returned, or null when the launch
        // intent carried none.
        if (uri != null) {
            return uri.toString();
        }
        return null;
    }

    private void exitWelcome() {
        finish();
    }

    @Override
    public void onLogin(LoginModel loginModel) {
        // Saves the user on result 1, otherwise marks the stored user as logged out; the welcome
        // flow itself does not wait on this.
        if (loginModel.result == 1) {
            AppHelper.saveLoginUser(this,loginModel.data);
        } else {
            AppHelper.putUserValue(this, "isLogin", Boolean.FALSE);
        }
        Log.i("LoginModel", loginModel.getMessage());
    }

    @Override
    public void onCheckAppVersion(CheckAppVersionModel response) {
        // Any result other than 1 is treated like "no update" and the screen closes toward
        // MainActivity.
        if (response.result != 1) {
            exitWelcome();
            return;
        }
        CheckAppVersionModel.Result result = response.data;
        if (AppHelper.isUpdateRequired(this, result.versionCode)) {
            AppHelper.showUpdateDialog(this, result.downloadUrl, result.content, this);
        } else {
            exitWelcome();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void finish() {
        // Both the countdown and the version check can call finish, so a second call returns here.
        if (isFinishing()) return;
        super.finish();
        // Cleared so the countdown handler stops rescheduling itself.
        countdownHandler = null;
        // When Back was pressed, the screen closes without opening MainActivity or forwarding a
        // launch URL.
        if (!backPressed) {
            startActivity(new Intent(this, MainActivity.class));
            String url = getSchemeUrl();
            if (url != null) {
                WebUtils.handleCustomUrl(this, url);
            }
            super.finish();
        } else {
            super.finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        startWelcomeFlow();
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.pb);
        progressLayout = findViewById(R.id.ly_pb);
        progressText = findViewById(R.id.tv_pb);
    }


    public void startLoadingData() {
        if (!dataRequested) {
            presenter.checkAppVersion();
            dataRequested = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super because super.onBackPressed calls finish, which reads the flag.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 1) {
            // Each scroll callback queues one more countdown step 3000 ms later; handleMessage
            // reads neither what nor obj, so both branches have the same effect.
            Message msg = countdownHandler.obtainMessage();
            msg.obj = position;
            msg.what = 2;
            countdownHandler.sendMessageDelayed(msg, 3000);
        } else {
            Message msg = countdownHandler.obtainMessage();
            msg.obj = position;
            msg.what = 1;
            countdownHandler.sendMessageDelayed(msg, 3000);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Any denied permission shows a toast and stops, so loading is not started.
            // startLoadingData may run once per granted entry, which dataRequested makes harmless.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityUtil.toast(this, "为了您能正常使用该软件，请您授权存储权限");
                    return;
                }
                startLoadingData();
            }
        }
    }

    /*
    * 检查版本更新回调
    * @params url 安装包下载地址
    */
    @Override
    public void onResult(String url) {
        // This activity is passed to showUpdateDialog as its StringCallback, so this receives the
        // chosen download address. bindService returns whether binding started, which mBound
        // records for the unbind in onProgress.
        progressLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_url", url);
        mBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

}
