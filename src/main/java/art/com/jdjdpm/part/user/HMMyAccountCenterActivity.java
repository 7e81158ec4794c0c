/*
 * Lets the user set up one of three payout accounts: two kinds backed by an uploaded QR code plus
 * an account name (payType 1 and 2), and a bank card (payType 3). initData registers this activity
 * for every presenter reply and requests the saved account info. onAccountInfo caches one JSON
 * object per type, and the radio listener from initEvent then copies the cached values into the
 * form through switchPayType. Tapping the QR image opens an image picker; the result is uploaded,
 * and onUploadImg writes the returned path into the object for the current type. Saving needs an
 * SMS code, which starts a 60-second countdown held in timer and countdown; submit validates the
 * form and sends the cached object, and onSaveAccount updates it on success.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.DelayedMessageTask;
import art.com.jdjdpm.common.MessageHandler;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.model.AccountInfoModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.SaveAccountModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.part.user.view.AccountInfoCallback;
import art.com.jdjdpm.part.user.view.PhoneCodeCallback;
import art.com.jdjdpm.part.user.view.SaveAccountCallback;
import art.com.jdjdpm.part.user.view.UploadImgCallback;
import art.com.jdjdpm.utils.bank.Bank;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HMMyAccountCenterActivity extends BaseActivity implements View.OnClickListener, UploadImgCallback, AccountInfoCallback, PhoneCodeCallback, SaveAccountCallback {

    private UserDataPresenter presenter;
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running.
     */
    public int countdown = 0;
    /**
     * Non-null only while a countdown is ticking; stopCountdown treats null as idle.
     */
    private Timer timer;
    // 1: WeChat, 2: Alipay, 3: bank card
    public int payType = 1;
    private ImageView qrImage;
    private EditText nameInput, bankInput, subbranchInput, bankCodeInput;
    /**
     * One cached account per pay type, null until the server returns it or an upload or submit
     * creates it. Keys used here: accountCode (QR image path, or card number for the bank type),
     * accountName, bankName, subbranchAddress, and code at submit time. The objects are edited in
     * place.
     */
    private JSONObject weChatInfo, aliPayInfo, unionPayInfo;
    private String mobile;
    private TextView accountLabel;
    private EditText accountInput, codeInput;
    private ConstraintLayout qrLayout, bankLayout;
    private Button saveButton;
    private RadioButton wechatRadio;
    private RadioGroup typeGroup;

    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;
    private TextView sendCodeButton;

    /**
     * Any running countdown is cancelled and the entered code cleared first, so a code is never
     * carried over between types. For the QR types the label, hint, account text and image come
     * from the cached object; with no object the account is empty and the image URL is the upload
     * base alone.
     */
    private void switchPayType(int selectId) {
        stopCountdown();
        if (selectId == R.id.rb3) {
            qrLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            payType = 3;
        }else {
            qrLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
            String label, hint;
            JSONObject info;
            if (selectId == R.id.rb1) {
                label = "微信账号：";
                hint = "请输入微信号或微信绑定手机号";
                info = weChatInfo;
                payType = 1;
            }else {
                label = "支付宝账号：";
                hint = "请输入账号";
                info = aliPayInfo;
                payType = 2;
            }
            accountLabel.setText(label);
            accountInput.setHint(hint);
            String imageUrl = "";
            String account = "";
            if (info != null) {
                imageUrl = info.optString("accountCode", "");
                account = info.optString("accountName", "");
            }
            accountInput.setText(account);
            Picasso.with(this).load(AppConfig.uploadUrl + imageUrl).into(qrImage);
        }
    }
    private void showToast(String msg) {
        ActivityUtil.toast(this, msg);
    }

    /**
     * Checks fields in a fixed order and stops at the first missing one with a toast. The QR types
     * need accountCode already set, which only server data or onUploadImg provides. The bank type
     * creates its object if needed. The verification code is checked last for every type. Values
     * are written into the cached object itself, so edited names stay in the cache even if saving
     * fails.
     */
    private void submit() {
        JSONObject data = null;
        String text;
        try {
            if (payType == 1) {
                // optString with a null fallback returns null only when the key is absent.
                if (weChatInfo == null || weChatInfo.optString("accountCode", null) == null) {
                    showToast("请上传微信收款二维码");
                    return;
                }
                text = readText(accountInput);
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入微信账号");
                    return;
                }
                weChatInfo.put("accountName", text);
                data = weChatInfo;
            }else if (payType == 2) {
                if (aliPayInfo == null || aliPayInfo.optString("accountCode", null) == null) {
                    showToast("请上传支付宝收款二维码");
                    return;
                }
                text = readText(accountInput);
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入支付宝账号");
                    return;
                }
                aliPayInfo.put("accountName", text);
                data = aliPayInfo;
            }else if (payType == 3) {
                if (unionPayInfo == null) {
                    unionPayInfo = new JSONObject();
                }
                data = unionPayInfo;
                text = readText(nameInput);
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入持卡人姓名");
                    return;
                }
                data.put("accountName", text);
                text = readText(bankInput);
                if (TextUtils.isEmpty(text)) {
                    showToast("请选择开卡银行");
                    return;
                }
                data.put("bankName", text);
                text = readText(subbranchInput);
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入开户行名称");
                    return;
                }
                data.put("subbranchAddress", text);
                text = readText(bankCodeInput);
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入银行卡卡号");
                    return;
                }
                data.put("accountCode", text);
            }
            text = readText(codeInput);
            if (TextUtils.isEmpty(text)) {
                showToast("请输入验证码");
                return;
            }
            data.put("code", text);
        }catch (Exception e) {
            e.printStackTrace();
        }
        presenter.saveAccount(payType, data);
    }

    /**
     * Ignores taps while a countdown is running, so only one code can be requested per 60-second
     * window.
     */
    private void requestVerifyCode() {
        if (countdown > 0) {
            return;
        }
        presenter.getPhoneCode(mobile, 6);
    }

    /**
     * Only the bank fields are filled here, once on load; the QR fields are refilled on every type
     * switch.
     */
    private void fillBankInfo() {
        if (unionPayInfo != null) {
            nameInput.setText(unionPayInfo.optString("accountName", ""));
            bankInput.setText(unionPayInfo.optString("bankName", ""));
            subbranchInput.setText(unionPayInfo.optString("subbranchAddress", ""));
            bankCodeInput.setText(unionPayInfo.optString("accountCode", ""));
        }
    }


    /**
     * Hides the keyboard from the code field so it does not cover the picker.
     */
    private void showBankPicker() {
        AppHelper.hideKeyboard(codeInput);
        pickerView.show();
    }

    @Override
    public void onAccountInfo(AccountInfoModel model) {
        try {
            if (model.result == 1) {
                // The reply's data is re-serialized and parsed with org.json so it can be cached
                // as JSONObject.
                JSONObject data = new JSONObject(model.data.toString());
                aliPayInfo = data.optJSONObject("aliPay");
                unionPayInfo = data.optJSONObject("unionPay");
                weChatInfo = data.optJSONObject("weChatPay");

                mobile = data.optString("mobile");
                fillBankInfo();

                // When this changes the checked button, the listener from initEvent calls
                // switchPayType(rb1), which fills the account field and QR image.
                wechatRadio.setChecked(true);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadImg(UploadImgModel model, int num) {
        if (model.result == 1) {
            String path = model.path;
            if (payType == 1) {
                try {
                    if (weChatInfo == null) {
                        weChatInfo = new JSONObject();
                    }
                    weChatInfo.put("accountCode", path);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (payType == 2) {
                try {
                    if (aliPayInfo == null) {
                        aliPayInfo = new JSONObject();
                    }
                    aliPayInfo.remove("accountCode");
                    aliPayInfo.put("accountCode", path);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Picasso.with(this).load(AppConfig.uploadUrl + path).into(qrImage);
        }
    }

    @Override
    public void onPhoneCode(PhoneCodeModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(this, "发送成功");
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
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;
                        sendCodeButton.setText("获取验证码");
                        countdown = 0;
                    } else {
                        countdown--;
                        sendCodeButton.setText(countdown + "秒后获取");
                    }
                }
            })), 1000, 1000);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void initData() {
        presenter = new UserDataPresenter(this);
        presenter.setUploadImgListener(this);
        setTitleBarIsVISIBLE(true);
        setTitle("支付设置");

        presenter.setAccountInfoListener(this);
        presenter.setSaveAccountListener(this);
        presenter.getAccountInfo();

        presenter.setPhoneCodeListener(this);
    }

    @Override
    public void initEvent() {
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchPayType(checkedId);
            }
        });

        sendCodeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        qrImage.setOnClickListener(this);

        bankInput.setInputType(InputType.TYPE_NULL);
        bankInput.setOnClickListener(this);
        bankInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showBankPicker();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        typeGroup = (RadioGroup) findViewById(R.id.rg);
        wechatRadio = (RadioButton) findViewById(R.id.rb1);
        accountLabel = (TextView) findViewById(R.id.tv_l5);
        accountInput = (EditText) findViewById(R.id.et_account);
        qrLayout = (ConstraintLayout) findViewById(R.id.cl_qr);
        bankLayout = (ConstraintLayout) findViewById(R.id.cl_bank);
        nameInput = (EditText) findViewById(R.id.et_name);
        bankInput = (EditText) findViewById(R.id.et_bank);
        subbranchInput = (EditText) findViewById(R.id.et_sub_addr);
        bankCodeInput = (EditText) findViewById(R.id.et_bank_code);
        qrImage = (ImageView) findViewById(R.id.iv_qr);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        saveButton = (Button) findViewById(R.id.btn_save);
        codeInput = (EditText) findViewById(R.id.et_code);

        final List<Bank> banks = AppHelper.loadBanks(this);

        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                bankInput.setText(banks.get(options1).getPickerViewText());
            }
        });

        builder.setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
            @Override
            public com.bigkoo.pickerview.view.OptionsPickerView getOptionsPickerView() {
                // Reads the field when called; it stays null until builder.build() returns and
                // assigns it.
                return pickerView;
            }
        });
        pickerView = builder.build();
        pickerView.setPicker(banks);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_center;
    }

    /**
     * Trims whitespace, so a field of spaces counts as empty in submit's checks.
     */
    public String readText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Only acts while a timer exists; it also clears the entered code, since a code from an
     * abandoned countdown should not be submitted.
     */
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            countdown = 0;
            sendCodeButton.setText("获取验证码");
            codeInput.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            Uri uri = data.getData();
            presenter.uploadSingleImg(uri);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr:
                AppHelper.openImagePicker(this, 1);
                break;
            case R.id.btn_save:
                submit();
                break;
            case R.id.tv_send_code:
                requestVerifyCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSaveAccount(int payType, SaveAccountModel model) {
        if (model.result == 1) {
            JSONObject data = null;
            try {
                if (payType == 1 && weChatInfo != null) {
                    data = weChatInfo;
                }else if (payType == 2 && aliPayInfo != null) {
                    data = aliPayInfo;
                }
                if (data != null) {
                    // once saved, the QR code image is no longer under the temporary path
                    String imgPath = data.optString("accountCode").replace("temps", "hmqqpm/receivables");
                    data.put("accountCode", imgPath);
                }
                showToast("保存成功");
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            ActivityUtil.toast(this, model.message);
        }
    }
}
