/*
 * Shows the details of a paid order identified by the "serialNum" extra, with the screen title
 * chosen from the "status" extra. initData asks the presenter for the detail, and onPayedDetail
 * turns the reply into rows for OrderMessageView. The rows form an order section, a buyer section
 * and, unless the topic type is 1, a seller and payment section. Tapping the back button closes
 * the screen.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.model.PayedDetail;
import art.com.jdjdpm.part.user.model.PayedDetailModel;
import art.com.jdjdpm.part.user.view.PayedDetailCallback;
import art.com.jdjdpm.view.OrderMessageView;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HMOrderCommissionSuccessActivity extends BaseActivity implements PayedDetailCallback, View.OnClickListener {

    private OrderMessageView messageView;

    private UserDataPresenter presenter;

    private String serialNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_commission_success;
    }

    @Override
    public void onPayedDetail(PayedDetailModel model) {
        // On success, builds the rows in display order, with each addTitleMessage starting a new
        // section.
        if (model.result == 1) {
            PayedDetail data = model.data;
            ArrayList list = new ArrayList<>();

            OrderMessageView.addTitleMessage(list, "订单信息");
            OrderMessageView.addMessage(list, "商品订单编号", serialNum);
            OrderMessageView.addMessage(list, "商品全称", data.getName());
            OrderMessageView.addMessage(list, "库号", data.getLibraryNumber());
            // Amounts use stripTrailingZeros().toPlainString(). For example, 1200.00 shows as
            // "1200", whereas stripTrailingZeros alone would print "1.2E+3".
            OrderMessageView.addMessage(list, "订单金额（￥）", data.getTotalAmount().stripTrailingZeros().toPlainString());
            OrderMessageView.addMessage(list, "单价（￥）", data.getPrice().stripTrailingZeros().toPlainString());
            // The empty-string prefix turns the numeric quantity into text.
            OrderMessageView.addMessage(list, "数量", "" + data.getNum());
            OrderMessageView.addMessage(list, "下单时间", data.getCreateOrderTime());

            OrderMessageView.addMessage(list, "确认支付时间", data.getPayTime());
            OrderMessageView.addMessage(list, "确认收款时间", data.getSuccTime());

            OrderMessageView.addTitleMessage(list, "买家信息");
            OrderMessageView.addMessage(list, "买家昵称", data.getBuyerNickName());
            OrderMessageView.addMessage(list, "买家实名姓名", data.getBuyerRealName());
            OrderMessageView.addMessage(list, "买家预留手机", data.getBuyerMobile());

            // Orders with topic type 1 get no seller or payment section.
            if (data.getTopicType() != 1) {
                OrderMessageView.addTitleMessage(list, "卖家信息");
                OrderMessageView.addMessage(list, "收款人昵称", data.getSellerNickName());
                OrderMessageView.addMessage(list, "收款人实名姓名", data.getSellerRealName());
                OrderMessageView.addMessage(list, "收款人联系方式", data.getSellerMobile());
                OrderMessageView.addMessage(list, "确认支付金额", data.getReceivePayAmount().stripTrailingZeros().toPlainString());
                OrderMessageView.addMessage(list, "收款方式", data.getReceivePayType());
                HashMap<String, String> info = data.getReceivePayInfo();
                // The account row is added only when the info map has entries. For "银联" the "code"
                // value is shown as plain text, and for other types through addImageMessage.
                if (info != null && info.size() > 0) {
                    String value = info.get("code");
                    if (TextUtils.equals(data.getReceivePayType(), "银联")) {
                        OrderMessageView.addMessage(list, "收款账号", value);
                    } else {
                        OrderMessageView.addImageMessage(list, "收款账号", value);
                    }
                }
            }

            // Replaces everything the view shows with the rows built above.
            messageView.setData(list);
        } else {
            // On failure only the server message is shown, and the detail view keeps its previous
            // content.
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        Intent intent = getIntent();
        serialNum = intent.getStringExtra("serialNum");
        // Status 0, 1 and 2 pick specific titles; any other value, including -1 for a missing
        // extra, uses the generic detail title.
        int status = intent.getIntExtra("status", -1);
        String title;
        if (status == 0) {
            title = "订单待付款";
        } else if (status == 1) {
            title =  "订单待放货";
        } else if (status == 2) {
            title =  "交易成功";
        } else {
            title =  "订单详情";
        }
        setTitle(title);

        // The reply for this serial number is delivered to onPayedDetail.
        presenter = new UserDataPresenter(this);
        presenter.getPayedDetail(serialNum);
        presenter.setPayedDetailListener(this);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void initView() {
        messageView = (OrderMessageView) findViewById(R.id.omv);
    }

    /**
     * The back button is the only view given this listener, so every click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
