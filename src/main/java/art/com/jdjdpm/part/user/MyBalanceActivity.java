/*
 * Shows the user's wallet: the total balance, the amount frozen for trading, any amount locked by
 * an administrator, and the state of the latest withdrawal. initData creates the presenter and
 * registers this activity for both replies before loadData sends the two requests. Each reply is
 * drawn only when its result code is 1. The Balance kept from the last reply decides whether the
 * withdrawal button may open its page. An activity result with request code 6 reloads both parts.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.model.Balance;
import art.com.jdjdpm.part.user.model.BalanceInfoModel;
import art.com.jdjdpm.part.user.model.LastWithdrawalInfo;
import art.com.jdjdpm.part.user.model.LastWithdrawalModel;
import art.com.jdjdpm.part.user.view.BalanceInfoCallback;
import art.com.jdjdpm.part.user.view.LastWithdrawalCallback;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

/**
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity implements BalanceInfoCallback, View.OnClickListener, LastWithdrawalCallback {

    private TextView balanceText; //余额
    private TextView withdrawalMessage;
    private TextView purchaseMessage;
    private TextView detailLabel;
    private ImageView detailIcon;
    private TextView withdrawalProgress;
    private TextView rechargeButton;
    private TextView withdrawalButton;
    private TextView purchaseBalanceText;
    private TextView withdrawalLabel;
    private ImageView warningIcon;
    private ImageView purchaseWarningIcon;

    /**
     * Created in initData, which also registers both callbacks before any request is sent.
     */
    private UserDataPresenter presenter;
    /**
     * Null until the first successful balance reply; the withdrawal click treats null as having
     * nothing to withdraw.
     */
    private Balance balance;

    /**
     * Each reply updates only its own views, so the screen does not depend on the order in which
     * the two arrive.
     */
    private void loadData() {
        presenter.getBalanceInfo();
        presenter.getLastWithdrawal();
    }

    /**
     * Stores the balance for the withdrawal check, then fills the total and shows the frozen and
     * locked lines only for non-empty, non-zero amounts.
     */
    private void showBalance(Balance balance) {
        this.balance = balance;
        balanceText.setText("￥" + balance.getTotalBalance());
        // Empty strings are skipped before parsing, and a non-numeric value throws
        // NumberFormatException. For example, "12.50" shows 交易冻结总金额￥12.50, while "0.00" parses to
        // 0 and leaves the view as it was.
        if (!TextUtils.isEmpty(balance.getPurchaseBalance()) && Double.parseDouble(balance.getPurchaseBalance()) != 0) {
            purchaseBalanceText.setText("交易冻结总金额￥" + balance.getPurchaseBalance());
        }
        // This method only turns the lock warning views visible; nothing here hides them again
        // after a later reply.
        if (!TextUtils.isEmpty(balance.getLockBalance()) && Double.parseDouble(balance.getLockBalance()) != 0) {
            purchaseWarningIcon.setVisibility(View.VISIBLE);
            purchaseMessage.setVisibility(View.VISIBLE);
            purchaseMessage.setText("您的账户有异常，￥" + balance.getLockBalance() + "资产已被管理员冻结！");
        }

        // Logged once for each successful balance reply, reloads included.
        AppHelper.recordEvent("MyWallet");
    }

    /**
     * A null info or amount hides all four withdrawal views. Otherwise the status picks a message
     * and a progress line in which the green part marks the steps done and the red part the steps
     * left.
     */
    private void showLastWithdrawal(LastWithdrawalInfo info) {
        if (info == null || info.getAmount() == null) {
            withdrawalMessage.setVisibility(View.INVISIBLE);
            warningIcon.setVisibility(View.INVISIBLE);
            withdrawalProgress.setVisibility(View.INVISIBLE);
            withdrawalLabel.setVisibility(View.INVISIBLE);
            return;
        }
        int status;
        String messageText = "";
        String progressHtml = "";
        // The statuses advance the green/red split along 申请→初审→复核→入账→成功: 0, 1, 2, then 5, with 3
        // all green. For example, status 1 shows 申请--初审- in green and -复核--入账--成功 in red.
        if ((status = info.getStatus()) == 0) {
            messageText = "您提现金额￥" + info.getAmount() + "正在积极处理中";
            progressHtml = "<font color='#008000'>申请-</font><font color='#e60012'>" +
                    "-初审--复核--入账--成功</font>";
        } else if (status == 1) {
            messageText = "您的提现金额￥" + info.getAmount() + "正在积极处理中";
            progressHtml = "<font color='#008000'>申请--初审-</font><font color='#e60012'>" +
                    "-复核--入账--成功</font>";

        } else if (status == 2) {
            messageText = "您的提现金额￥" + info.getAmount() + "正在积极处理中";
            progressHtml = "<font color='#008000'>申请--初审--复核-</font><font color='#e60012'>" +
                    "-入账--成功</font>";

        } else if (status == 5) {
            messageText = "您的提现金额￥" + info.getAmount() + "正在积极处理中";
            progressHtml = "<font color='#008000'>申请--初审--复核--入账-</font><font color='#e60012'>" +
                    "-成功</font>";

        } else if (status == 3) {
            messageText = "您的提现金额￥" + info.getAmount() + "已成功受理";
            progressHtml = "<font color='#008000'>申请--初审--复核--入账--成功</font>";
        } else if (status == 4) {
            // For status 4, the remark from the server follows a newline and the progress views
            // are hidden.
            messageText = "您的提现申请已被撤销\n撤销原因:" + info.getRemark();
            withdrawalProgress.setVisibility(View.INVISIBLE);
            withdrawalLabel.setVisibility(View.INVISIBLE);
        }
        // A status outside 0–5 leaves both strings empty, so a visible but empty progress line and
        // an empty message are shown.
        if (status != 4) {
            withdrawalProgress.setVisibility(View.VISIBLE);
            withdrawalLabel.setVisibility(View.VISIBLE);
            withdrawalProgress.setText(Html.fromHtml(progressHtml));
        } else {
            withdrawalProgress.setVisibility(View.INVISIBLE);
            withdrawalLabel.setVisibility(View.INVISIBLE);
        }
        // The message and warning icon are shown for every non-null amount, whatever the status.
        withdrawalMessage.setVisibility(View.VISIBLE);
        warningIcon.setVisibility(View.VISIBLE);
        withdrawalMessage.setText(messageText);
    }

    @Override
    public void initData() {
        presenter = new UserDataPresenter(this);
        presenter.setBalanceInfoListener(this);
        presenter.setLastWithdrawalListener(this);

        loadData();
    }

    @Override
    public void initEvent() {
        detailIcon.setOnClickListener(this);
        detailLabel.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        withdrawalButton.setOnClickListener(this);
        findViewById(R.id.back_balance).setOnClickListener(this);
    }

    @Override
    public void initView() {
        balanceText = (TextView) findViewById(R.id.balance);
        withdrawalMessage = (TextView) findViewById(R.id.withdrawal_message);
        detailLabel = (TextView) findViewById(R.id.detail_label);
        detailIcon = (ImageView) findViewById(R.id.detail_icon);
        withdrawalProgress = (TextView) findViewById(R.id.withdrawal_progress);
        rechargeButton = (TextView) findViewById(R.id.recharge);
        withdrawalButton = (TextView) findViewById(R.id.withdrawal);
        purchaseBalanceText = (TextView) findViewById(R.id.purchase_alance);
        withdrawalLabel = (TextView) findViewById(R.id.label2);
        warningIcon = (ImageView) findViewById(R.id.icon_warning);
        purchaseMessage = (TextView) findViewById(R.id.tv_purchase_message);
        purchaseWarningIcon = (ImageView) findViewById(R.id.icon_warning_purchase);
    }

    @Override
    public void onBalanceInfo(BalanceInfoModel model) {
        // Only result 1 is drawn; any other result leaves the screen unchanged and shows no
        // message.
        switch (model.result) {
            case 1:
                showBalance(model.data);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 triggers a reload; the web pages opened from this screen use code 3.
        switch (requestCode) {
            case 6:
                loadData();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mybalance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_label:
            case R.id.detail_icon:
                AppHelper.recordEvent("CapitalSubsidiary");
                startActivity(new Intent(this, BalanceDetailActivity.class));
                break;
            case R.id.recharge:
                // 充值
                WebUtils.dispatchUrl(this,
                        3,
                        "https://shop.example/member/HMRecharge.do");
                break;
            case R.id.withdrawal:
                // 提现
                if (balance == null || TextUtils.isEmpty(balance.getBalance()) || Double.parseDouble(balance.getBalance()) <= 0) {
                    ActivityUtil.toast(this, "当前没有可提现的金额");
                    return;
                }
                WebUtils.dispatchUrl(this,
                        3,
                        "https://shop.example/member/HMWithdrawDeposit.do");
                break;
            case R.id.back_balance:
                finish();
                break;

        }
    }

    @Override
    public void onLastWithdrawal(LastWithdrawalModel model) {
        switch (model.result) {
            case 1:
                showLastWithdrawal(model.data);
                break;
        }
    }
}
