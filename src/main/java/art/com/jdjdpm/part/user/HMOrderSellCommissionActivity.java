/*
 * Drives the seller's side of a resale order that is waiting for payment to be confirmed. initData
 * reads the order serial number and requests the payment details. onPayedDetail fills the message
 * view from them and caches the buyer phone, amount and pay type in fields. Tapping the commit
 * view opens a dialog that quotes those cached values. Accepting it sends transferOrder, and a
 * successful onOrderTransfer marks the third progress step done, disables the commit view and sets
 * result code 2 with the serial number and status 2. The phone and appeal views work apart from
 * that flow.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.part.art.model.OrderProgress;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.PayedDetail;
import art.com.jdjdpm.part.user.model.PayedDetailModel;
import art.com.jdjdpm.part.user.view.OrderTransferCallback;
import art.com.jdjdpm.part.user.view.PayedDetailCallback;
import art.com.jdjdpm.view.AppealDialog;
import art.com.jdjdpm.view.OrderMessageView;
import art.com.jdjdpm.view.OrderProgressView;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;

public class HMOrderSellCommissionActivity extends BaseActivity implements PayedDetailCallback, View.OnClickListener, OrderTransferCallback {

    private OrderProgressView progressView;
    /**
     * Three steps are built in initView, and markCommitted flips index 2, so the list must keep at
     * least three entries in this order.
     */
    private ArrayList<OrderProgress> progressSteps;
    private OrderMessageView messageView;
    private UserDataPresenter presenter;
    private TextView commitView;
    private TextView telView;
    private Button appealButton;

    /**
     * Stays null until onPayedDetail succeeds; until then the phone click does nothing.
     */
    private String buyerMobile;
    /**
     * totalAmount and payType are assigned inside onPayedDetail's message lines and read by
     * showConfirmDialog, so the dialog quotes real values only after the details have arrived.
     */
    private String totalAmount;
    private String serialNum;
    private String payType;


    /**
     * Locks the page after a successful transfer. Re-sending the list redraws the progress, and
     * clearing the listener stops a second confirmation from the greyed view.
     */
    private void markCommitted() {
        progressSteps.get(2).setDone(true);
        progressView.setData(progressSteps);
        commitView.setBackgroundColor(Color.parseColor("#dadada"));
        commitView.setOnClickListener(null);
    }

    private void showConfirmDialog() {
        String text = "请再次确认您是否已收款成功，未收到款就点击，将损失该商品，损失自担，请谨慎点击！";
        text += "\n请再次确认通过如下方式收到对方汇款";
        text += "\n收款方式：" + payType;
        text += "\n收款金额：￥" + totalAmount;
        // Only the accept button gets a listener. The dialog is dismissed before the request goes
        // out, and the outcome comes back through onOrderTransfer.
        ConfirmDialog dialog = AppHelper.buildDialog(this, text, "已收款没问题", "我再核对下", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.transferOrder(serialNum);
            }
        }, null);
        dialog.resetColors();
        dialog.setScrollHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.show();
    }


    /**
     * 支付信息
     */
    @Override
    public void onPayedDetail(PayedDetailModel model) {
        // Any result other than 1 leaves the message view and every cached field as it was.
        if (model.result != 1) return;
        PayedDetail data = model.data;
        ArrayList messages = new ArrayList<>();
        OrderMessageView.addTitleMessage(messages, "订单号：" + data.getSerialNum());
        OrderMessageView.addMessage(messages, "卖家", data.getBuyerNickName());
        OrderMessageView.addMessage(messages, "实名信息", data.getBuyerRealName());
        OrderMessageView.addMessage(messages, "预留手机号", data.getBuyerMobile());
        OrderMessageView.addMessage(messages, "商品全称", data.getName());

        OrderMessageView.addMessage(messages, "库号", data.getLibraryNumber());
        // stripTrailingZeros followed by toPlainString turns 120.00 into "120" and 12.50 into
        // "12.5" with no exponent form; the same string is kept in totalAmount for the confirm
        // dialog.
        OrderMessageView.addMessage(messages, "订单金额（￥）", totalAmount = data.getTotalAmount().stripTrailingZeros().toPlainString());
        OrderMessageView.addMessage(messages, "数量", data.getNum() + "");
        OrderMessageView.addMessage(messages, "单价（￥）", data.getPrice().stripTrailingZeros().toPlainString());
        OrderMessageView.addMessage(messages, "下单时间", data.getCreateOrderTime());

        OrderMessageView.addTitleMessage(messages, "收款信息：");
        OrderMessageView.addMessage(messages, "收款方式", payType = data.getReceivePayType());
        OrderMessageView.addMessage(messages, "收款人姓名", data.getSellerRealName());
        OrderMessageView.addMessage(messages, "支付金额", data.getReceivePayAmount().stripTrailingZeros().toPlainString());
        OrderMessageView.addMessage(messages, "支付时间", data.getPayTime());

        // The cached number is also what the phone click dials.
        this.buyerMobile = data.getBuyerMobile();
        messageView.setData(messages);
        telView.setText("电话联系" + this.buyerMobile);
    }

    /**
     * 确认收款
     */
    @Override
    public void onOrderTransfer(OrderTransferModel model, int type) {
        // On failure nothing changes and nothing is shown, so the commit view stays active for
        // another try.
        if (model.result != 1) return;
        markCommitted();
        ActivityUtil.toast(this, model.message);
        Intent intent = new Intent();
        intent.putExtra("serialNum", serialNum);
        intent.putExtra("status", 2);
        // Only the result is set; the activity stays open, now showing the locked commit state.
        setResult(2, intent);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("转拍商品 确认收款");
        presenter = new UserDataPresenter(this);
        // Must be read before getPayedDetail and before any transferOrder call.
        serialNum = getIntent().getStringExtra("serialNum");
        presenter.setPayedDetailListener(this);
        presenter.setOrderTransferListener(this);
        presenter.getPayedDetail(serialNum);
    }

    @Override
    public void initEvent() {
        telView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        appealButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        progressView = findViewById(R.id.opv);
        progressSteps = new ArrayList<>();
        progressSteps.add(new OrderProgress("下订单", true));
        progressSteps.add(new OrderProgress("等对方付款", true));
        progressSteps.add(new OrderProgress("去放货", false));
        progressView.setLineW(70);
        progressView.setData(progressSteps);

        messageView = findViewById(R.id.omv);

        telView = findViewById(R.id.tv_tel);
        appealButton = findViewById(R.id.btn_appeal);
        commitView = findViewById(R.id.tv_commit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sell_commission;
    }

    /**
     * One listener serves the three views registered in initEvent, and they are told apart by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_appeal: {
                AppealDialog dialog = new AppealDialog(this);
                dialog.show();
                break;
            }
            case R.id.tv_commit: {
                showConfirmDialog();
                break;
            }
            case R.id.tv_tel: {
                // No call is attempted before the details have supplied a number.
                if (!TextUtils.isEmpty(buyerMobile)) {
                    AppHelper.requestCallPhone(this, buyerMobile);
                }
                break;
            }
        }
    }
}
