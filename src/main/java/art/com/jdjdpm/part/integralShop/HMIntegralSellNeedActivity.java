/*
 * Form for publishing a points sell request. initData reads issuerId from the Intent, asks
 * UserDataPresenter for the balance and registers with IntegralShopPresenter; onIntegralBalance
 * keeps the available points in integral and fills the points and fee-ratio texts. Edits to the
 * two inputs only record analytics events; nothing is computed while typing. A click on the submit
 * button runs submit, which checks the quantity against integral and the unit price, then sends
 * demand type 1, and onReleaseDemandLoaded shows a dialog that closes the form on success.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.common.InputValidator;
import art.com.jdjdpm.part.integralShop.callback.ReleaseDemandCallback;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.integralShop.model.ReleaseDemandModel;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.view.IntegralBalanceCallback;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class HMIntegralSellNeedActivity extends BaseActivity implements IntegralBalanceCallback, View.OnClickListener, ReleaseDemandCallback {
private IntegralShopPresenter presenter;
/**
 * Null until the balance loads with result 1; submit passes it to validateScore as the upper limit
 * for the quantity.
 */
private Integer               integral;
private EditText              numInput, priceInput;
private TextView              integralText, noticeText;
private Double                proportion;
private Button                submitButton;
/**
 * Same trade type value as the buy screen; only the demand type differs.
 */
private Integer               tradeType = 1;
private String                issuerId;

@Override
public void initData() {
    setTitleBarIsVISIBLE(true);
    setTitle("积分转让发布");
    UserDataPresenter userDataPresenter = new UserDataPresenter(this);
    Intent intent = getIntent();
    issuerId = intent.getStringExtra("issuerId");
    userDataPresenter.setIntegralBalanceListener(this);
    userDataPresenter.getIntegralBalance(issuerId);
    presenter = new IntegralShopPresenter(this);
    presenter.setReleaseDemandListener(this);
    // These two views are found here rather than in initView; onIntegralBalance writes to both.
    integralText = (TextView) findViewById(R.id.tv_integral);
    noticeText = (TextView) findViewById(R.id.tv_notice);
}

@Override
public void initEvent() {
    submitButton.setOnClickListener(this);
    numInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // No validation runs while typing; both fields are checked only in submit.
            Map<String, String> params = new HashMap<>();
            params.put("TransferCount", s.toString());
            AppHelper.recordEventWithParams("TransferCount_Click", params);
        }
    });
    priceInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Map<String, String> params = new HashMap<>();
            params.put("TransferPrice", s.toString());
            AppHelper.recordEventWithParams("TransferPrice_Click", params);
        }
    });
}

@Override
public void initView() {
    submitButton = (Button) findViewById(R.id.bt_sub);
    numInput = (EditText) findViewById(R.id.et_num);
    priceInput = (EditText) findViewById(R.id.et_price);
}

@Override
public int getLayoutId() {
    return R.layout.activity_integral_sell_need;
}

@Override
public void onIntegralBalance(IntegralBalanceModel obj, int result, int value) {
    if (obj.result == 1) {
        proportion = obj.data.getProportion();
        // The ratio is multiplied by 100 and shown with "%" in its default Double string form.
        noticeText.setText(String.format(getResources().getString(R.string.mes_notice_sell), (proportion * 100) + "%"));
        integral = obj.data.getIntegral();
        // The points are truncated with intValue before trimZeros formats them.
        integralText.setText(String.format("您当前可用积分是%s", AppHelper.trimZeros(integral.intValue())));
    }
}

@Override
public void onClick(View v) {
    // Only the submit button is registered with this listener, so every click here submits.
    submit();
}

private void submit() {
    // Both inputs are trimmed before validation and before being sent.
    String num = numInput.getText().toString().trim();
    String price = priceInput.getText().toString().trim();
    // The quantity is checked first, against the loaded points as the limit; the first failing
    // field stops the submit.
    boolean numValidata = InputValidator.validateScore(this, num, integral, true);
    if (!numValidata) {
        return;
    }
    boolean priceValidata = InputValidator.validateUnitPrice(this, price, true);
    if (!priceValidata) {
        return;
    }
    // 1 sits in the demand-type position where the buy screen sends 2.
    presenter.releaseDemand(issuerId, num, price, 1, tradeType);
    AppHelper.recordEvent("TransferPush_Click");
}

@Override
public void onReleaseDemandLoaded(ReleaseDemandModel obj) {
    // On success the dialog closes the form; otherwise the server message is toasted and the
    // inputs stay for another try.
    if (obj.result == 1) {
        ConfirmDialog dialog = AppHelper.buildCancelDialog(
                this, "发布需求成功", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }else{
        ActivityUtil.toast(this,obj.message);
    }
}
}
