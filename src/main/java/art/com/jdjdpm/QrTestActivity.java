/*
 * Test screen that decodes the QR code shown in the iv_qr image and shows the decoded text as a
 * toast.
 */
package art.com.jdjdpm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.QrCodeUtil;

import com.ken.androidkit.util.ui.ActivityUtil;

public class QrTestActivity extends BaseActivity {

    private ImageView qrImageView;

    /**
     * Needs the ImageView to hold a BitmapDrawable; its bitmap is passed to
     * QrCodeUtil.decodeQrCode and the result shown as a toast.
     */
    public void click(View view) {
        BitmapDrawable drawable = (BitmapDrawable) qrImageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        ActivityUtil.toast(this,QrCodeUtil.decodeQrCode(bitmap));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        prepareData();
    }

    private void prepareData() {

    }

    @Override
    public void initView() {
        // Set in initView so click can read the image.
        qrImageView = findViewById(R.id.iv_qr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_test;
    }

    @Override
    public void initEvent() {

    }
}
