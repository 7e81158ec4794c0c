/*
 * Shows one delivery order, loaded from the "id" extra, with its receiver, goods image and serial
 * number. bindOrder fills the views and, depending on the delivery status, shows a confirm-receipt
 * button, a logistics button or neither. Confirming asks the presenter to mark the order received.
 * On success the confirm button is hidden and the confirmed flag is set, so finish returns result
 * code 3 with the launching intent to the caller. The logistics button opens
 * CheckLogisticsActivity for the same id.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.model.OrderDetailModel;
import art.com.jdjdpm.part.user.model.OrderFormDetail;
import art.com.jdjdpm.part.user.model.OrderReceiveModel;
import art.com.jdjdpm.part.user.view.OrderDetailCallback;
import art.com.jdjdpm.part.user.view.OrderReceiveCallback;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

public class HMOrderDetailActivity extends BaseActivity implements OrderDetailCallback, View.OnClickListener, OrderReceiveCallback {

    private TextView contactsView;
    private TextView phoneView;
    private TextView addressView;
    private TextView nameView;
    private ImageView imageView;
    private TextView timeView;

    private TextView serialNumView;
    private UserDataPresenter presenter;

    /**
     * Holds -1 when the "id" extra is missing.
     */
    private Long orderId;
    /**
     * Becomes true only after a successful receipt confirmation and stays true until the screen
     * closes; finish reads it.
     */
    private boolean confirmed = false;

    /**
     * Fills the text views and loads the image from AppConfig.uploadUrl followed by the order's
     * image path.
     */
    private void bindOrder(OrderDetailModel model) {
        OrderFormDetail data = model.data;
        addressView.setText(data.getAddress());
        contactsView.setText(data.getContacts());
        phoneView.setText(data.getPhone());
        nameView.setText(data.getName());
        timeView.setText(data.getCreateDate());
        serialNumView.setText(data.getSerialNum());
        Picasso.with(this).load(AppConfig.uploadUrl + data.getImage()).into(imageView);

        int status = data.getIsDeliver();
        // Delivery status 2 shows the button row with both confirm and logistics. Status 3 shows
        // the row with logistics only. Any other value leaves the layout's defaults and adds no
        // click handlers.
        switch (status) {
            case 2:
                findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_make_sure).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_make_sure).setOnClickListener(this);
                findViewById(R.id.tv_check_logistics).setOnClickListener(this);
                break;
            case 3:
                findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_check_logistics).setOnClickListener(this);
                break;
        }
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("订单详情");

        presenter = new UserDataPresenter(this);
        orderId = getIntent().getLongExtra("id", -1);
        // Without an id, no detail is requested and the views keep their layout defaults.
        if (orderId != -1) {
            presenter.getOrderDetail(orderId);
            presenter.setOrderDetailListener(this);
        }
    }

    @Override
    public void initEvent() {
        // The receipt listener is registered before any button can be tapped, since the buttons
        // only get click handlers after the detail loads.
        presenter.setOrderReceiveListener(this);

        AppHelper.recordEvent("OrderDetail");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_order;
    }

    @Override
    public void initView() {
        contactsView = (TextView) findViewById(R.id.tv_name_add);
        phoneView = (TextView) findViewById(R.id.tv_mobile_add);
        addressView = (TextView) findViewById(R.id.tv_add_add);
        nameView = (TextView) findViewById(R.id.tv_name_art);
        imageView = (ImageView) findViewById(R.id.iv_img_art);
        timeView = (TextView) findViewById(R.id.tv_time);
        serialNumView = (TextView) findViewById(R.id.tv_id);
    }

    @Override
    public void onOrderDetail(OrderDetailModel model) {
        if (model.result == 1) {
            bindOrder(model);
        }
    }

    @Override
    public void onOrderReceived(OrderReceiveModel model, int index) {
        // Success hides the confirm button so it cannot be sent twice from this screen, and sets
        // the flag that finish reports. Failure shows the server message and keeps the button.
        if (model.result == 1) {
            ActivityUtil.toast(this, "确认收货成功");

            findViewById(R.id.tv_make_sure).setVisibility(View.GONE);
            confirmed = true;
        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    public void finish() {
        if (confirmed) {
            // Returns result code 3 with the launching intent, so the caller gets back the same
            // extras, such as "id". Without a confirmation no result is set here.
            setResult(3, getIntent());
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_make_sure:
                // Confirming sends the receipt request for this order and closes the dialog; the
                // outcome arrives in onOrderReceived. Cancel only closes the dialog.
                ConfirmDialog dialog = AppHelper.buildDialog(this, "请确认是否收到货物", "确认", "取消", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.receiveOrder(orderId, 0);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.show();

                break;
            case R.id.tv_check_logistics:
                Intent intent = new Intent(this, CheckLogisticsActivity.class);
                // The logistics screen receives the same order id under the "id" key.
                intent.putExtra("id", orderId);
                startActivity(intent);
                break;
        }
    }
}
