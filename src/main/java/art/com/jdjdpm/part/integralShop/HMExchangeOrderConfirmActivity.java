/*
 * Order confirmation screen for exchanging a commodity for points. initData asks for the user's
 * address list, prefilling the first entry, and asks the presenter for the confirmation data for
 * the issuer id, count and commodity id passed in the Intent. showOrderInfo fills in the item,
 * totals and balance. Tapping v1 opens the address picker with request code 1, and its result
 * fills or clears the address. Tapping tv_buy calls presenter.exchange only once an address is
 * set. On success it shows a dialog, then the handler sets result 2 and closes the screen after
 * 3000 ms.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.integralShop.callback.ExchangeConfirmCallback;
import art.com.jdjdpm.part.integralShop.callback.ExchangeCallback;
import art.com.jdjdpm.part.integralShop.model.ExchangeConfirmModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeModel;
import art.com.jdjdpm.part.integralShop.model.IntegralExchangeOrderConfirm;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.view.AddrListCallback;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单
 */

public class HMExchangeOrderConfirmActivity extends BaseActivity implements ExchangeConfirmCallback, AddrListCallback, View.OnClickListener, ExchangeCallback {
    private ImageView artImage; //作品图片
    private TextView artNameView; //作品名
    private TextView artAuthorView; //作者
    private TextView artSizeView; //尺寸
    private TextView artPriceView; //积分

    private TextView totalView;
    private TextView totalAmountView;
    private TextView balanceView;
    private TextView sellPriceView;
    private TextView addressNameView;
    private TextView addressMobileView;
    private TextView addressDetailView;
    private View noticeAddressView;
    private IntegralShopPresenter presenter;
    /**
     * Read from the Intent in initData; -1 when the extra is missing.
     */
    private Long commodityId;
    private int num;
    /**
     * Null means no address is chosen; submitOrder refuses to submit until it is set.
     */
    private Long addressId;
    private Integer issuerId;

    /**
     * Guards the exchange call: without an address it shows a toast and sends nothing.
     */
    private void submitOrder() {
        if (addressId == null) {
            ActivityUtil.toast(HMExchangeOrderConfirmActivity.this, "请选择收货地址");
            return;
        }
        presenter.exchange(commodityId, issuerId, num, addressId);
    }

    @Override
    public void onExchangeConfirmLoaded(ExchangeConfirmModel model) {
        if (model.result == 1) {
            showOrderInfo(model.data);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    /**
     * On success the dialog is shown and message 1 is scheduled 3000 ms later. The handler closes
     * the screen whether or not the dialog was dismissed.
     */
    @Override
    public void onExchangeLoaded(ExchangeModel model) {
        if (model.result == 1){
            AppHelper.buildDialog(HMExchangeOrderConfirmActivity.this, "您已成功兑换！" +
                    "3秒钟后将返回到兑换商城！", "确定", null, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null).show();
            resultHandler.sendEmptyMessageDelayed(1, 3000L);
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    /**
     * Any message sets result code 2 and finishes the activity; created with the looper of the
     * thread that builds the activity.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setResult(2);
            finish();
        }
    };

    /**
     * The image address is AppConfig.uploadUrl followed by the image path. A null author or size
     * shows only the label. The unit price is cut to an int, so 150.0 shows as 150. The balance is
     * userIntegral plus lockPosition, so 100 and 20.5 pass 120.5 to trimZeros. The total is shown
     * bold in sellPriceView.
     */
    private void showOrderInfo(IntegralExchangeOrderConfirm data) {
        Picasso.with(this).load(AppConfig.uploadUrl+data.getImage()).into(artImage);
        artNameView.setText(data.getName());
        artAuthorView.setText("作者 " + (data.getAuthor() == null ? "" : data.getAuthor()));
        artSizeView.setText("尺寸 " + (data.getSize()==null?"":data.getSize()));
        artPriceView.setText(data.getIntegral().intValue() + "积分");
        String totalIntegral = AppHelper.trimZeros(data.getTotalIntegral());
        totalView.setText(String.format("共计%s件作品 合计%s", data.getCount(), totalIntegral) + "积分");
        balanceView.setText(AppHelper.trimZeros(data.getUserIntegral().doubleValue() + data.getLockPosition().doubleValue()));
        totalAmountView.setText(totalIntegral);
        sellPriceView.setText(Html.fromHtml(String.format("支付积分<b>%s</b>", totalIntegral)));
    }

    /**
     * Only the first address is shown. An empty list or a failed result leaves the address area
     * and addressId as they were.
     */
    @Override
    public void onAddrList(AddrListModel model) {
        if (model.result == 1) {
            List<Address> addressList = model.list;
            if (addressList != null && addressList.size() > 0) {
                showAddress(model.list.get(0));
            }
        }
    }

    /**
     * A null address clears the fields and addressId and shows the notice, which blocks
     * submitOrder.
     */
    private void showAddress(Address address) {
        if (address != null) {
            addressId = address.getId();
            addressNameView.setText(address.getName());
            addressMobileView.setText(address.getTel());
            // The district gets its own leading space, so province A, city B, district C and
            // street D read "A B C D".
            addressDetailView.setText(String.format("%s %s%s %s", address.getProvinceName(), address.getCityName(), " " + address.getDistrictName(), address.getAddr()));
            noticeAddressView.setVisibility(View.GONE);
        } else {
            addressId = null;
            addressNameView.setText("");
            addressMobileView.setText("");
            addressDetailView.setText("");
            noticeAddressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("确认订单");
        UserDataPresenter userDataPresenter = new UserDataPresenter(this);
        userDataPresenter.setAddrListListener(this);
        userDataPresenter.getAddrList(1, false);
        presenter = new IntegralShopPresenter(this);
        Intent intent = getIntent();
        // Missing extras default to -1 and are passed on unchanged to exchangeConfirm.
        issuerId = intent.getIntExtra("issuerId",-1);
        num = intent.getIntExtra("num",-1);
        commodityId = intent.getLongExtra("id",-1);
        presenter.setExchangeConfirmListener(this);
        presenter.exchangeConfirm(issuerId,num,commodityId);

    }

    @Override
    public void initEvent() {
        presenter.setExchangeListener(this);
        findViewById(R.id.v1).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    public void initView() {
        balanceView = (TextView) findViewById(R.id.tv_balance);
        addressNameView = (TextView) findViewById(R.id.tv_name_add);
        addressMobileView = (TextView) findViewById(R.id.tv_mobile_add);
        addressDetailView = (TextView) findViewById(R.id.tv_add_add);
        artImage = (ImageView) findViewById(R.id.iv_img_art);
        artNameView = (TextView) findViewById(R.id.tv_name_art);
        artAuthorView = (TextView) findViewById(R.id.tv_author_art);
        artSizeView = (TextView) findViewById(R.id.tv_size_art);
        artPriceView = (TextView) findViewById(R.id.tv_price_art);
        totalView = (TextView) findViewById(R.id.tv_total);
        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        sellPriceView = (TextView) findViewById(R.id.tv_sell_price);
        noticeAddressView = findViewById(R.id.tv_notice_addr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_order_confirm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1 is handled. Null data clears the address, while
        // data without an address extra keeps the current one.
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) {
                showAddress(null);
            } else {
                Serializable extra = data.getSerializableExtra("address");
                if (extra != null) {
                    showAddress((Address) extra);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                //提交订单
                submitOrder();
                break;
            case R.id.v1:
                // The picker is opened with request code 1, which onActivityResult matches.
                Intent intent = new Intent(this, HMSetAddrActivity.class);
                intent.putExtra("title", "选择地址");
                startActivityForResult(intent, 1);
                break;
        }
    }
}
