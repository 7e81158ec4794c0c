/*
 * Two requests start in initData and may return in either order: the address list, which fills the
 * address fields through showAddress, and the order preview, which showOrder renders. addressId
 * tracks the address on screen, and the picker result in onActivityResult can replace or clear it.
 * submitOrder refuses to send while addressId is null. A successful transfer shows a dialog whose
 * button sets result code 1 with the serial number and finishes; a failed one only shows the
 * server message.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.PreResellBean;
import art.com.jdjdpm.part.user.model.PreResellModel;
import art.com.jdjdpm.part.user.view.AddrListCallback;
import art.com.jdjdpm.part.user.view.OrderTransferCallback;
import art.com.jdjdpm.part.user.view.PreResellCallback;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * Pickup confirmation for an order. Shows the order from getPreResell and the first saved
 * address, then submits both through transferOrderWithId.
 */
public class HMPickupOrderConfirmActivity extends BaseActivity implements AddrListCallback, View.OnClickListener, PreResellCallback, OrderTransferCallback {
    private UserDataPresenter presenter;
    private String serialNum;

    private TextView nameView;
    private TextView mobileView;
    private TextView addressView;
    private ImageView artImageView;
    private TextView artNameView;
    private TextView artPriceView;
    private TextView totalView;
    private View noticeView;
    private TextView orderIdView;

    /**
     * Null means no usable address. showAddress is the only writer, which keeps it in step with
     * the visible fields and the notice view.
     */
    private Long addressId;

    private void submitOrder() {
        if (addressId == null) {
            ActivityUtil.toast(this, "请选择收货地址");
            return;
        }
        presenter.transferOrderWithId(serialNum, addressId);
    }

    private void showOrder(PreResellBean data) {
        // The image path from the response is appended to the upload base URL.
        Picasso.with(this).load(AppConfig.uploadUrl + data.getImage()).into(artImageView);
        artNameView.setText(data.getName());
        String price = data.getBuyPrice().stripTrailingZeros().toPlainString();
        artPriceView.setText("买入价：￥" + price);
        // %s takes the count whatever its numeric type; the total slot reuses the formatted buy
        // price string.
        totalView.setText(String.format("共计%s件作品 合计￥%s", data.getNum(), price));

        // Uses the field read in initData rather than any value from the response.
        orderIdView.setText("订单号：" + serialNum);
    }

    private void showAddress(Address data) {
        if (data != null) {
            addressId = data.getId();
            nameView.setText(data.getName());
            mobileView.setText(data.getTel());
            // The district carries its own leading space, so the text reads province, space, city,
            // space, district, space, address; a null part prints as "null".
            String detail = String.format("%s %s%s %s", data.getProvinceName(), data.getCityName(),
                    " " + data.getDistrictName(), data.getAddr());
            addressView.setText(detail);
            // The notice asking for an address shows only while no address is set.
            noticeView.setVisibility(View.GONE);
        } else {
            addressId = null;
            nameView.setText("");
            mobileView.setText("");
            addressView.setText("");
            noticeView.setVisibility(View.VISIBLE);
        }
    }

    // 地址列表
    @Override
    public void onAddrList(AddrListModel model) {
        // A failed or empty reply leaves any address already shown, while a non-empty one always
        // replaces it with entry 0.
        if (model.result != 1) return;
        List<Address> list = model.list;
        if (list != null && list.size() > 0) {
            showAddress(model.list.get(0));
        }
    }

    // 提货申请结果
    @Override
    public void onOrderTransfer(OrderTransferModel model, int type) {
        if (model.result != 1) {
            ActivityUtil.toast(this, model.message);
            return;
        }
        // No negative button text and only the confirm listener, so the activity finishes only
        // from that button.
        AppHelper.buildDialog(HMPickupOrderConfirmActivity.this, "您的提货申请已提交，商家会在1-3个工作日内给您发货，请注意接收", "确定", null, false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("serialNum", serialNum);
                setResult(1, intent);
                finish();
            }
        }, null).show();
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("确认订单");

        presenter = new UserDataPresenter(this);
        presenter.setAddrListListener(this);
        // Asks for page 1, the same page HMSetAddrActivity loads first.
        presenter.getAddrList(1, false);

        // Must be read before getPreResell, and before submitOrder and showOrder use it.
        serialNum = getIntent().getStringExtra("serialNum");
        presenter.setPreResellListener(this);
        presenter.setOrderTransferListener(this);
        presenter.getPreResell(serialNum);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.v1).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    public void initView() {
        nameView = findViewById(R.id.tv_name_add);
        mobileView = findViewById(R.id.tv_mobile_add);
        addressView = findViewById(R.id.tv_add_add);
        artImageView = findViewById(R.id.iv_img_art);
        artNameView = findViewById(R.id.tv_name_art);
        artPriceView = findViewById(R.id.tv_price_art);
        totalView = findViewById(R.id.tv_total);
        noticeView = findViewById(R.id.tv_notice_addr);
        orderIdView = findViewById(R.id.tv_order_id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_order_confirm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the address picker. It returns result 1 both for a chosen row and, from its
        // finish override, with no intent when it has no addresses, which clears the address here.
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) {
                showAddress(null);
                return;
            }
            Serializable serializable = data.getSerializableExtra("address");
            // A result without the extra keeps the current address.
            if (serializable != null) {
                showAddress((Address) serializable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v1: {
                // A non-empty title puts HMSetAddrActivity in pick mode, where tapping a row
                // returns it.
                Intent intent = new Intent(this, HMSetAddrActivity.class);
                intent.putExtra("title", "选择地址");
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_buy: {
                submitOrder();
                break;
            }
        }
    }

    @Override
    public void onPreResell(PreResellModel model, String serialNum) {
        // serialNum from the callback is not used; showOrder labels the order with the field.
        if (model.result != 1) return;
        showOrder(model.data);
    }
}
