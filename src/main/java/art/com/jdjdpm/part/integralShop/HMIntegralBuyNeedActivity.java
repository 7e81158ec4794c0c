/*
 * Form for publishing a points buy request: the user enters a quantity and unit price, sees the
 * total and whether the cash balance covers it, and submits. initData reads issuerId from the
 * Intent and requests the balance through UserDataPresenter; onIntegralBalance keeps the balance
 * in price and the fee ratio in proportion and fills the balance and notice texts. Every edit of
 * either input validates that field, recomputes the total in updateTotal and records an analytics
 * event. submit validates both fields and sends demand type 2 and trade type 1 through
 * IntegralShopPresenter, and onReleaseDemandLoaded shows a dialog that closes the screen on
 * success.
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
import android.widget.LinearLayout;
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
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class HMIntegralBuyNeedActivity extends BaseActivity implements IntegralBalanceCallback, View.OnClickListener, ReleaseDemandCallback {
private IntegralShopPresenter presenter;
private UserDataPresenter     userPresenter;
/**
 * Fixed at 2 for a buy request; the sell screen passes 1 in the same argument position.
 */
private int                   demandType = 2;
private int                   tradeType  = 1;
private LinearLayout          rechargeNotice;
private TextView              balanceText;
private EditText              numInput, priceInput;
private TextView              sellPriceText, noticeText, rechargeText;
private Button                submitButton;
private String                issuerId;
/**
 * Ratio from the balance response, shown in the notice multiplied by 100 with "%" appended, using
 * the Double's default string form.
 */
private Double                proportion;
/**
 * Balance as the server's string, null until onIntegralBalance succeeds; updateTotal compares it
 * as a BigDecimal.
 */
private String                price;

@Override
public void initData() {
    setTitleBarIsVISIBLE(true);
    setTitle("积分求购发布");
    Intent intent = getIntent();
    issuerId = intent.getStringExtra("issuerId");
    presenter = new IntegralShopPresenter(this);
    presenter.setReleaseDemandListener(this);
    userPresenter = new UserDataPresenter(this);
    userPresenter.setIntegralBalanceListener(this);
    userPresenter.getIntegralBalance(issuerId);

}

@Override
public void initEvent() {
    numInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The validation result is ignored here; updateTotal repeats the check for both fields
            // before computing anything.
            InputValidator.validatePositiveInteger(HMIntegralBuyNeedActivity.this, s.toString(), true);
            updateTotal();
            Map<String, String> params = new HashMap<>();
            params.put("lookingForCount", s.toString());
            AppHelper.recordEventWithParams("lookingForCount_Click", params);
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
            // The price is trimmed for this check but updateTotal and submit read it untrimmed.
            InputValidator.validateUnitPrice(HMIntegralBuyNeedActivity.this, s.toString().trim(), true);
            updateTotal();
            Map<String, String> params = new HashMap<>();
            params.put("BuyPrice", s.toString());
            AppHelper.recordEventWithParams("BuyPrice_Click", params);
        }
    });

    rechargeText.setOnClickListener(this);
    submitButton.setOnClickListener(this);
}

@Override
public void initView() {
    balanceText = (TextView) findViewById(R.id.tv_balance);
    rechargeNotice = (LinearLayout) findViewById(R.id.tv_notice_recharge);
    numInput = (EditText) findViewById(R.id.et_num);
    priceInput = (EditText) findViewById(R.id.et_price);
    sellPriceText = (TextView) findViewById(R.id.tv_sell_price);
    noticeText = (TextView) findViewById(R.id.tv_notice);
    rechargeText = (TextView) findViewById(R.id.tv_recharge);
    submitButton = (Button) findViewById(R.id.btn_submit);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result for request code 6 reloads the balance so the recharge notice reflects the new
    // amount.
    if (requestCode == 6) {
        //刷新数据
        userPresenter.getIntegralBalance(issuerId);
    }
}

@Override
public int getLayoutId() {
    return R.layout.activity_integral_buy_need;
}

@Override
public void onIntegralBalance(IntegralBalanceModel obj, int result, int value) {
    if (obj.result == 1) {
        balanceText.setText(String.format("当前余额￥%s", obj.data.getPrice() + ""));
        price = obj.data.getPrice();
        proportion = obj.data.getProportion();
        noticeText.setText(String.format(getResources().getString(R.string.mes_notice_buy), (proportion * 100) + "%"));
    }else if(obj.result==8402){
        ActivityUtil.toast(this,obj.message);
        finish();
    }
}

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.btn_submit: {
            submit();
            break;
        }
        case R.id.tv_recharge: {
            // Opens the recharge page through WebUtils.
            WebUtils.dispatchUrl(this, 3, "https://www.artshop.example/member/HMRecharge.do");
            break;
        }
    }

}

/**
 * Shows quantity times unit price, e.g. 3 at 12.5 gives "37.5", and toggles the recharge notice.
 * The notice is hidden only when the balance is strictly greater than the total, so a balance of
 * exactly 37.5 still shows it. An invalid or unparsable field shows "0" and leaves the notice as
 * it was.
 */
private void updateTotal() {
    try {
        String num = numInput.getText().toString();
        boolean numVali = InputValidator.validatePositiveInteger(this, num, false);
        String priceInputString = priceInput.getText().toString();
        boolean priceVali = InputValidator.validateUnitPrice(this, priceInputString, false);
        if (numVali && priceVali) {
            int numInt = Integer.parseInt(num);
            Double priceInputDouble = Double.parseDouble(priceInputString);
            // String.valueOf on the double keeps its short decimal form; new BigDecimal(double)
            // would carry the full binary expansion into the displayed total.
            BigDecimal notRateBigDecimal = new BigDecimal(String.valueOf(numInt)).multiply(new BigDecimal(String.valueOf(priceInputDouble)));
            sellPriceText.setText(notRateBigDecimal.toPlainString() + "");
            // The balance comes from onIntegralBalance. Until it has loaded, only the total is
            // shown.
            if (price == null) return;
            BigDecimal priceBigDecimal = new BigDecimal(price);
            if (priceBigDecimal.compareTo(notRateBigDecimal) > 0) {
                rechargeNotice.setVisibility(View.GONE);
                // The notice is removed from the layout while the recharge link only becomes
                // invisible and keeps its space.
                rechargeText.setVisibility(View.INVISIBLE);
            } else {
                rechargeNotice.setVisibility(View.VISIBLE);
                rechargeText.setVisibility(View.VISIBLE);
            }
            return;

        }
        // Reached when either field fails validation.
        sellPriceText.setText("0");
    } catch (NumberFormatException e) {
        e.printStackTrace();
        sellPriceText.setText("0");
    }
}

private void submit() {
    String num = numInput.getText().toString();
    // Validation stops at the first invalid field, and the raw strings, not the parsed numbers,
    // are sent.
    boolean numVali = InputValidator.validatePositiveInteger(this, num, true);
    if (!numVali) {
        return;
    }
    String priceInputString = priceInput.getText().toString();
    boolean priceVali = InputValidator.validateUnitPrice(this, priceInputString, true);
    if (!priceVali) {
        return;
    }
    presenter.releaseDemand(issuerId, num, priceInputString, demandType, tradeType);
    // Recorded as soon as the request is sent, before the result is known.
    AppHelper.recordEvent("BuyPush_Click");
}

@Override
public void onReleaseDemandLoaded(ReleaseDemandModel obj) {
    if (obj.result == 1) {
        // On success the dialog button closes the form; on failure the server message is toasted
        // and the form stays for correction.
        ConfirmDialog dialog = AppHelper.buildCancelDialog(this, "发布需求成功", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }else {
        ActivityUtil.toast(this,obj.message);
    }
}
}
