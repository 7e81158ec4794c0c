/*
 * Checks whether the device can use fingerprint authentication and, while the screen is in the
 * foreground, listens for a fingerprint through the support-library FingerprintManagerCompat.
 * onCreate stores the manager in a field, and onResume starts listening with a fresh
 * CancellationSignal. onPause cancels that signal, so each resume-pause pair opens and closes one
 * authentication session. The prerequisite check runs separately from initEvent and reports each
 * missing requirement with a toast.
 */
package art.com.jdjdpm;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.widget.Toast;

import art.com.jdjdpm.base.BaseActivity;

import javax.crypto.Cipher;

public class FingerprintTest extends BaseActivity {

    private FingerprintManagerCompat fingerprintManager;
    private Cipher cipher;
    private CancellationSignal cancellationSignal;

    /**
     * Runs the checks in a fixed order and stops at the first failure with its own toast: system
     * version, sensor hardware, secure lock screen, then at least one enrolled fingerprint.
     */
    private boolean checkFingerprint() {
        //判断系统版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "系统不支持指纹功能", Toast.LENGTH_SHORT).show();
            return false;
        }
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
        //判断是否支持指纹识别
        if (!fingerprintManager.isHardwareDetected()) {
            Toast.makeText(this, "系统不支持指纹功能", Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断是否锁屏
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "屏幕未设置锁屏 请先设置锁屏并添加一个指纹", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Toast.makeText(this, "至少在系统中添加一个指纹", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

    /**
     * Suppresses the lint warning about the fingerprint permission check around authenticate.
     */
    @SuppressLint("MissingPermission")
    private void startListening() {
        try {
            // A cancelled CancellationSignal stays cancelled, so a new one is made on every start;
            // the field keeps it so onPause can cancel this session.
            cancellationSignal = new CancellationSignal();
            // Each callback only forwards to the superclass, so results, failures and help
            // messages are received but not acted on here.
            fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0,
                    cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                        }
                    }, null);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Set here so the field is ready before onResume calls startListening.
        fingerprintManager = FingerprintManagerCompat.from(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null until startListening has run once; cancelling stops the sensor session while the
        // screen is not visible.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so listening restarts after each pause.
        startListening();
    }


    @Override
    public int getLayoutId() {
        return R.layout.finger_printtest;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        checkFingerprint();
    }

    @Override
    public void initView() {

    }
}
