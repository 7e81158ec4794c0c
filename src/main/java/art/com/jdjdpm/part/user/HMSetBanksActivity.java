/*
 * Shows the user's bank card, or an add prompt when there is none. initData requests the card
 * list, and onBankList passes it to showBank, which displays only the first card and keeps it in
 * currentBank for unbinding. Binding happens in BindBankCardActivity, and a result 1 from it
 * fetches the list again. A successful unbind switches back to the add prompt locally, without a
 * new fetch.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.model.Bank;
import art.com.jdjdpm.part.user.model.BankListModel;
import art.com.jdjdpm.part.user.model.UnbindBankCardModel;
import art.com.jdjdpm.part.user.view.BankListCallback;
import art.com.jdjdpm.part.user.view.UnbindBankCardCallback;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.List;

public class HMSetBanksActivity extends BaseActivity implements BankListCallback, View.OnClickListener, UnbindBankCardCallback {
    private ConstraintLayout addLayout;
    private ConstraintLayout bankCardLayout;

    private TextView holderView;
    private TextView bankNameView;
    private TextView cardNumView;

    /**
     * The card the unbind button acts on; null whenever the add prompt is shown.
     */
    private Bank currentBank;

    private UserDataPresenter presenter;

    private void showBank(List<Bank> banks) {
        // Null and an empty list take the same path, and onUnbindBankCard passes null to reset the
        // screen.
        if (banks == null || banks.size() == 0) {
            bankCardLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
            currentBank = null;
        } else {
            bankCardLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            // Only the first card is shown, even when the list holds more.
            Bank bank = banks.get(0);
            holderView.setText(bank.getBankHolder());
            bankNameView.setText(bank.getBankName());
            cardNumView.setText(bank.getBankCard());
            currentBank = bank;
        }
    }

    @Override
    public void onUnbindBankCard(UnbindBankCardModel model) {
        if (model.result == 1) {
            ActivityUtil.toast(this, "删除成功");
            // The screen drops to the add prompt without asking the server for the list again.
            showBank(null);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("账户中心");

        presenter = new UserDataPresenter(this);
        presenter.setBankListListener(this);
        presenter.setUnbindBankListener(this);

        presenter.getBankList(1);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.ll_addBtn).setOnClickListener(this);
        findViewById(R.id.tv_unbind).setOnClickListener(this);
    }

    @Override
    public void initView() {
        addLayout = findViewById(R.id.cl_add);

        bankCardLayout = findViewById(R.id.cl_bank_card);
        holderView = findViewById(R.id.tv_name);
        bankNameView = findViewById(R.id.tv_name_bank);
        cardNumView = findViewById(R.id.tv_num_card);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_banks;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the bind screen, and only its result 1 triggers a fresh list.
        if (requestCode == 1 && resultCode == 1) {
            presenter.getBankList(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addBtn: {
                AppHelper.recordEvent("AddBankCard_Click");
                Intent newIntent = new Intent(this, BindBankCardActivity.class);
                startActivityForResult(newIntent, 1);
                break;
            }
            case R.id.tv_unbind: {
                // 解绑
                presenter.unbindBankCard(currentBank.getId() + "");
                break;
            }
        }
    }

    @Override
    public void onBankList(BankListModel model) {
        // A failed reply leaves the current display unchanged.
        if (model.result != 1) return;
        showBank(model.list);
    }
}
