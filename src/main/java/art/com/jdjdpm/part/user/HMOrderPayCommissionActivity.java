/*
 * Shows one pending order, found by the serialNum extra, for offline payment. The presenter's
 * wait-pay detail reply fills the detail list, may start a payment countdown, and builds the
 * pay-way dialog from the order's payment map. The user picks a pay way (1, 2 or 3), then either
 * confirms payment or cancels; both go to the presenter and return through onOrderTransfer with a
 * type. That callback stops the timer, sets a result carrying serialNum and a status, and then
 * either locks the actions or closes behind a dialog. payType, telephone, the pay-info maps and
 * the timer are filled from the detail reply and read by later clicks.
 */
package art.com.jdjdpm.part.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.art.model.OrderProgress;
import art.com.jdjdpm.part.art.model.WaitPayDetail;
import art.com.jdjdpm.part.user.model.OrderMessage;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.WaitPayDetailModel;
import art.com.jdjdpm.part.user.view.OrderTransferCallback;
import art.com.jdjdpm.part.user.view.WaitPayDetailCallback;
import art.com.jdjdpm.view.AppealDialog;
import art.com.jdjdpm.view.OrderMessageView;
import art.com.jdjdpm.view.OrderProgressView;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HMOrderPayCommissionActivity extends BaseActivity implements WaitPayDetailCallback, View.OnClickListener, OrderTransferCallback {
    private List<OrderProgress> progressSteps;
    private OrderProgressView progressView;
    private TextView commitView, cancelView, telView;
    private Button checkPayWayButton, appealButton;
    private UserDataPresenter presenter;
    private String serialNum;
    private OrderMessageView detailView;
    private CountDownTimer countDownTimer;
    private OrderMessageView bankView;
    private ImageView payWayIcon, qrCodeView;
    private TextView payAccountView;
    /**
     * Each map is one pay way's entry from the order. The QR ways read "account" and "code"; the
     * bank way also reads "bankName" and "subbranchAddress".
     */
    private Map<String, String> aliPayInfo, weChatPayInfo, unionPayInfo;
    private ConstraintLayout qrLayout;
    /**
     * Set to 1, 2 or 3 by selectPayWay, and sent with submitPayment. It stays 0 until the detail
     * reply arrives.
     */
    private int payType;
    /**
     * The seller's mobile, assigned in bindOrderDetail; while it is null, the phone click does
     * nothing.
     */
    private String telephone;
    /**
     * Null until the detail reply builds it, which is why showPayWayDialog checks it.
     */
    private Dialog payWayDialog;
    private AppealDialog appealDialog;

    private void showAppealDialog() {
        appealDialog.show();
    }

    private void confirmCancel() {
        // Only the confirm button gets a listener here; the negative button is passed null.
        ConfirmDialog dialog = AppHelper.buildDialog(this, "当天取消多次将冻结购买功能，是都确认取消订单", "确认", "取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //确认 取消订单
                cancelOrder();
            }
        }, null);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.resetColors();
        dialog.setTitle("取消订单");
        dialog.show();
    }

    /**
     * Ways 1 and 2 show the QR block with the account and code from the weChatPay or aliPay map.
     * Any other value, including 3 and the -1 fallback, shows the bank details. Each call also
     * dismisses payWayDialog, so that dialog must already exist when this runs.
     */
    private void selectPayWay(int payWay) {
        Drawable drawable;
        if (payWay == 1 || payWay == 2) {
            bankView.setVisibility(View.GONE);
            Map<String, String> info;
            if (payWay == 1) {
                drawable = getResources().getDrawable(R.mipmap.icon_pay_wechat);
                info = weChatPayInfo;
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_pay_ali);
                info = aliPayInfo;
            }
            qrLayout.setVisibility(View.VISIBLE);
            payAccountView.setText(info.get("account"));
            // The QR image URL is AppConfig.uploadUrl followed by the entry's "code" value.
            Picasso.with(this).load(AppConfig.uploadUrl + info.get("code")).into(qrCodeView);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_pay_bank);
            qrLayout.setVisibility(View.GONE);
            bankView.setVisibility(View.VISIBLE);
        }
        payWayIcon.setImageDrawable(drawable);
        payType = payWay;
        payWayDialog.dismiss();
    }

    private void confirmPay() {
        ConfirmDialog dialog = AppHelper.buildDialog(this, "请再次确认您是否付款成功，未成功就点击，将记录违规，请谨慎点击", "已付完没问题", "我再核对下", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //确认提交 支付信息
                submitPayment();
            }
        }, null);
        dialog.resetColors();
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.show();
    }

    private void cancelOrder() {
        presenter.cancelTransferOrder(serialNum);
    }

    private void submitPayment() {
        presenter.transferOrderWithPayType(serialNum, payType);
    }

    /**
     * Each of the three map keys shows or hides its row in the dialog; a missing aliPay or
     * weChatPay entry also hides its divider view. The initial pick prefers weChatPay, then
     * aliPay, then unionPay. For example, with only aliPay and unionPay present, payWay becomes 2;
     * with none present it stays -1 and the bank view is shown.
     */
    private void buildPayWayDialog(Map<String, Map<String, String>> payTypeObject) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.check_pay_way, null);
        // Created before selectPayWay runs at the end of this method, because that method
        // dismisses it.
        payWayDialog = new Dialog(this);
        //无标题
        payWayDialog.setTitle("");
        aliPayInfo = payTypeObject.get("aliPay");
        weChatPayInfo = payTypeObject.get("weChatPay");
        unionPayInfo = payTypeObject.get("unionPay");
        View aliTile = contentView.findViewById(R.id.tv_ali);
        if (aliPayInfo != null) {
            aliTile.setVisibility(View.VISIBLE);
            aliTile.setOnClickListener(this);
        } else {
            aliTile.setVisibility(View.GONE);
            contentView.findViewById(R.id.v_ali).setVisibility(View.GONE);
        }
        View wechatTitle = contentView.findViewById(R.id.tv_wechat);
        if (weChatPayInfo != null) {
            wechatTitle.setVisibility(View.VISIBLE);
            wechatTitle.setOnClickListener(this);
        } else {
            wechatTitle.setVisibility(View.GONE);
            contentView.findViewById(R.id.v_wechat).setVisibility(View.GONE);
        }
        View unionPayTitle = contentView.findViewById(R.id.tv_union);
        if (unionPayInfo != null) {
            unionPayTitle.setVisibility(View.VISIBLE);
            unionPayTitle.setOnClickListener(this);
            // These bank rows fill bankView, which selectPayWay shows for any way other than 1 or
            // 2.
            List<OrderMessage> datas = new ArrayList<>();
            Map<String, String> unionPay = payTypeObject.get("unionPay");
            if (unionPay != null) {
                OrderMessageView.addMessage(datas, "姓名", unionPay.get("account"));
                OrderMessageView.addMessage(datas, "银行名称", unionPay.get("bankName"));
                OrderMessageView.addMessage(datas, "开户地址", unionPay.get("subbranchAddress"));
                OrderMessageView.addMessage(datas, "银行账号", unionPay.get("code"));
                bankView.setData(datas);
            }
        } else {
            unionPayTitle.setVisibility(View.GONE);
        }
        int payWay = -1;
        if (weChatPayInfo != null) {
            payWay = 1;
        } else if (aliPayInfo != null) {
            payWay = 2;
        } else if (unionPayInfo != null) {
            payWay = 3;
        }
        selectPayWay(payWay);
        payWayDialog.setCancelable(true);
        payWayDialog.setContentView(contentView);
        payWayDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The dialog's only button finishes the activity. It is used both when the timer runs out and
     * for an order whose status is 3.
     */
    private void onPayTimeout() {
        AppHelper.buildDialog(this, "您未在规定时间付款，订单已被取消", "确定", null,
                false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null).show();
    }

    @Override
    public void onWaitPayDetail(WaitPayDetailModel model) {
        // Only result 1 fills the screen; any other reply leaves it unchanged.
        if (model.result == 1) {
            //初始数据
            bindOrderDetail(model.data);

        }
    }

    private void showPayWayDialog() {
        if (payWayDialog != null) {
            payWayDialog.show();
        }
    }

    private void bindOrderDetail(WaitPayDetail waitPayDetail) {
        List<OrderMessage> datas = new ArrayList<>();
        OrderMessageView.addTitleMessage(datas, "订单号：" + serialNum);
        OrderMessageView.addMessage(datas, "卖家", waitPayDetail.getSeller().getUserName());
        OrderMessageView.addMessage(datas, "实名信息", waitPayDetail.getRealName());
        // telephone is assigned inline here, so the phone text below and later phone clicks can
        // use it.
        OrderMessageView.addMessage(datas, "预留手机号", telephone = waitPayDetail.getSeller().getMobile());
        OrderMessageView.addMessage(datas, "商品全称", waitPayDetail.getName());
        OrderMessageView.addMessage(datas, "库号", waitPayDetail.getLibraryNumber());
        OrderMessageView.addMessage(datas, "订单金额", waitPayDetail.getMustPay());
        OrderMessageView.addMessage(datas, "数量", waitPayDetail.getCount() + "");
        OrderMessageView.addMessage(datas, "单价（￥）", waitPayDetail.getPrice());
        OrderMessageView.addMessage(datas, "下单时间", waitPayDetail.getCreateOrderTime());
        detailView.setData(datas);
        telView.setText("电话联系\n" + telephone);
        Map<String, Map<String, String>> payTypeObject = waitPayDetail.getPayTypeObject();
        // Status 0 may start the countdown, status 3 shows the timeout dialog, and any other
        // status locks the actions.
        switch (waitPayDetail.getStatus()) {
            case 0:
                //待支付
                if (waitPayDetail.getCountDownTime() != 0) {
                    countDownTimer = new CountDownTimer(waitPayDetail.getCountDownTime() * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            commitView.setText("已付款，提醒卖家收款\n" + AppHelper.formatDuration(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            onPayTimeout();
                        }
                    };
                    countDownTimer.start();
                }
                break;
            case 3:
                //已取消
                onPayTimeout();
            // Case 3 has no break and flows into this branch, so a cancelled order also locks its
            // actions behind the dialog.
            default:
                lockOrderActions();
                break;
        }
        // The pay-way dialog is built after the switch, whatever the status.
        buildPayWayDialog(payTypeObject);
    }

    @Override
    public void onOrderTransfer(OrderTransferModel data, int type) {
        if (data.result == 1) {
            Intent i = new Intent();
            i.putExtra("serialNum", serialNum);
            // Cancelled so that onFinish cannot show the timeout dialog once the order has been
            // paid or cancelled.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Type 1 toasts the server message, reports status 1 and locks the actions. Any other
            // type reports status 3 and closes after the success dialog.
            if (type == 1) {
                ActivityUtil.toast(this, data.message);
                i.putExtra("status", 1);
                lockOrderActions();
            } else {
                i.putExtra("status", 3);
                ConfirmDialog dialog = AppHelper.buildDialog(this, "取消订单成功", "确定", null,
                        false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, null);
                dialog.resetColors();
                dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                dialog.show();
            }
            // Result code 2 returns serialNum and the new status to the caller.
            setResult(2, i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_commission;
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("购买委拍商品");
        // serialNum is read before the detail request, which uses it, as does the order-number
        // title row.
        serialNum = getIntent().getStringExtra("serialNum");
        presenter = new UserDataPresenter(this);
        presenter.setWaitPayListener(this);
        presenter.setOrderTransferListener(this);
        presenter.getWaitPayDetail(serialNum);
    }

    @Override
    public void initEvent() {
        checkPayWayButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
        telView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        progressView = (OrderProgressView) findViewById(R.id.opv);
        // Four steps, the first two already done; lockOrderActions relies on this order when it
        // marks indices 2 and 3.
        progressSteps = new ArrayList<>();
        progressSteps.add(new OrderProgress("下订单", true));
        progressSteps.add(new OrderProgress("去线下付款", true));
        progressSteps.add(new OrderProgress("点击已付款", false));
        progressSteps.add(new OrderProgress("待放货", false));
        qrCodeView = (ImageView) findViewById(R.id.iv_code);
        detailView = (OrderMessageView) findViewById(R.id.omv);
        progressView.setData(progressSteps);
        commitView = (TextView) findViewById(R.id.tv_commit);
        bankView = (OrderMessageView) findViewById(R.id.ov_bank);
        checkPayWayButton = (Button) findViewById(R.id.bt_check_pay_way);
        appealButton = (Button) findViewById(R.id.btn_appeal);
        telView = (TextView) findViewById(R.id.tv_tel);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        payWayIcon = (ImageView) findViewById(R.id.iv_icon_pay_way);
        payAccountView = (TextView) findViewById(R.id.tv_pay_account);
        qrLayout = (ConstraintLayout) findViewById(R.id.cl_pay_qr);
        appealDialog = new AppealDialog(this);
    }

    /**
     * Marks steps 2 and 3 done and grays out cancel and commit. Removing their listeners stops
     * further cancel or payment confirmations; running it again repeats the same settings.
     */
    public void lockOrderActions() {
        //进度全部完成，禁用取消和提交按钮
        progressSteps.get(2).setDone(true);
        progressSteps.get(3).setDone(true);
        progressView.setData(progressSteps);
        cancelView.setTextColor(Color.WHITE);
        int grayColor = Color.parseColor("#dadada");
        cancelView.setBackgroundColor(grayColor);
        commitView.setBackgroundColor(grayColor);
        cancelView.setOnClickListener(null);
        commitView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_check_pay_way:
                //显示支付方式
                showPayWayDialog();
                break;
            case R.id.btn_appeal:
                //申诉
                showAppealDialog();
                break;
            case R.id.tv_cancle:
                //取消订单
                confirmCancel();
                break;
            case R.id.tv_commit:
                //提交支付
                confirmPay();
                break;
            case R.id.tv_union:
                //选中银行转账
                selectPayWay(3);
                break;
            case R.id.tv_wechat:
                //选中微信
                selectPayWay(1);
                break;
            case R.id.tv_ali:
                //选中支付宝
                selectPayWay(2);
                break;
            case R.id.tv_tel:
                //联系卖家
                if (telephone != null) {
                    AppHelper.requestCallPhone(this, telephone);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish cannot open a dialog after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
