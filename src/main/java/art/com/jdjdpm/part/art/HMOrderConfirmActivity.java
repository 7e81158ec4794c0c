/*
 * Confirms an order for the item and quantity passed as "id" and "num". It loads pre-buy data and
 * shows either a balance-and-coupon section (type 1) or seller contacts (other types). Picking a
 * coupon only updates the displayed amount, floored at zero. Submitting checks type 1 orders for a
 * coupon no larger than mustPay, then sends id, num and couponId. On success both payment paths
 * set result 2 and finish, which ArtDetailActivity passes upward.
 */
package art.com.jdjdpm.part.art;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.ConfirmDialog;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.art.callback.ArtBuyCallback;
import art.com.jdjdpm.part.art.callback.PreBuyCallback;
import art.com.jdjdpm.part.art.model.ArtBuyModel;
import art.com.jdjdpm.part.art.model.PreBuyData;
import art.com.jdjdpm.part.art.model.PreBuyModel;
import art.com.jdjdpm.part.art.model.VouchersCoupons;
import art.com.jdjdpm.part.user.HMMyPMOrderListActivity;
import art.com.jdjdpm.part.user.HMOrderPayCommissionActivity;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HMOrderConfirmActivity extends BaseActivity implements PreBuyCallback, View.OnClickListener, ArtBuyCallback
{
	private ImageView coverImage;
	private TextView nameView;
	private TextView authorView;
	private TextView sizeView;
	private TextView balanceView;
	private TextView totalView;
	private TextView payView;

	private ConstraintLayout balanceLayout;
	private ConstraintLayout sellerLayout;
	private TextView sellerWechat;
	private TextView sellerName;
	private TextView sellerPhone;

	private TextView couponView;
	private TextView buyButton;


	private ArtPresenter presenter;
	private Long artId;
	private int num;

	/**
	 * Null until a coupon is picked, and sent as null in that case.
	 */
	private Long couponId;
	/**
	 * Set from the pre-buy data; 1 means the balance/coupon flow.
	 */
	private int payType;
	private Double mustPay;
	/**
	 * Null means no coupon has been chosen yet; it drives the checks in submitOrder.
	 */
	private BigDecimal couponPrice;

	private com.bigkoo.pickerview.view.OptionsPickerView pickerView;
	private List<VouchersCoupons> coupons;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_order_confirm;
	}

	private void submitOrder()
	{
		if (payType == 1)
		{
			if (couponPrice == null)
			{
				ActivityUtil.toast(this,"请选择优惠券");
				return;
			}
			// new BigDecimal(double) keeps the double's exact binary value, e.g. 0.1 becomes
			// 0.1000000000000000055…. A coupon of exactly 0.1 therefore compares as smaller and
			// passes. With mustPay 100, a coupon of 120 is rejected and a coupon of 100 passes,
			// since equality is allowed.
			BigDecimal amount = new BigDecimal(mustPay);
			if (couponPrice.compareTo(amount) > 0){
				ActivityUtil.toast(this, "已超出限价，请选择低价商品");
				return;
			}
		}


		Map map = new HashMap();
		map.put("id", artId);
		map.put("num", num);
		map.put("couponId",couponId);
		presenter.loadBuy(map);
	}

	private void showTotal(String amount)
	{
		// The amount is placed into the HTML unescaped and shown bold.
		payView.setText(Html.fromHtml(String.format("支付金额：<b>%s</b>", amount)));
	}

	private void bindPreBuy(PreBuyData data)
	{
		// The image field is a path appended to AppConfig.uploadUrl.
		Picasso.with(this).load(AppConfig.uploadUrl + data.getImage()).into(coverImage);

		nameView.setText(data.getName());
		authorView.setText("作者 " + data.getAuthor());
		sizeView.setText("尺寸 " + data.getSize());

		//mustPay
		mustPay = data.getMustPay();
		String mustPayAsString = AppHelper.trimZeros(mustPay);
		totalView.setText("￥" + mustPayAsString);
		showTotal(mustPayAsString);

		payType = data.getType();
		if (payType == 1)
		{
			//余额支付
			balanceView.setText(data.getBalance() + "");

			//检查优惠券
			if (data.getCouponList() != null && data.getCouponList().size() > 0)
			{
				couponView.setText("请选择优惠卷");
				couponView.setOnClickListener(this);

				coupons = data.getCouponList();
			} else
			{
				couponView.setText("无可用优惠券");
			}

			balanceLayout.setVisibility(View.VISIBLE);
			sellerLayout.setVisibility(View.GONE);

		} else
		{
			//显示卖家信息
			sellerWechat.setText(data.getSeller().getNameWechat());
			sellerName.setText(data.getSeller().getUserName());
			sellerPhone.setText(data.getSeller().getMobile());

			balanceLayout.setVisibility(View.GONE);
			sellerLayout.setVisibility(View.VISIBLE);

			buyButton.setText("提交订单");
		}

		// Overwrites the raw balance set in the type 1 branch with a formatted one, for both
		// types. getBalance() must be non-null.
		String balance = AppHelper.trimZeros(data.getBalance().doubleValue());
		balanceView.setText("￥" + balance);
	}

	private void showCouponPicker()
	{
		com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener()
		{
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v)
			{
				// options1 indexes the same list passed to setPicker, so positions line up.
				VouchersCoupons item = coupons.get(options1);

				BigDecimal price = item.getPrice();
				couponView.setText("优惠金额：" + price);
				couponId = item.getId();
				couponPrice = price;

				// Going through String.valueOf keeps the decimal text. For mustPay 99.9, a 30
				// coupon gives 69.9; a 120 coupon gives -20.1, clamped to 0 and shown as "0". A
				// result of 70.0 is shown as "70".
				BigDecimal amount = new BigDecimal(String.valueOf(mustPay));
				amount = amount.subtract(price);

				if (amount.compareTo(BigDecimal.ZERO) < 0)
				{
					amount = BigDecimal.ZERO;
				}

				// Only the displayed total changes; the order request carries couponId, not this
				// amount.
				showTotal(amount.stripTrailingZeros().toPlainString());
			}
		});
		builder.setContentTextSize(18);
		builder.setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener()
		{
			@Override
			public com.bigkoo.pickerview.view.OptionsPickerView getOptionsPickerView()
			{
				// Reads the field at call time; it is assigned only after builder.build() returns
				// below.
				return pickerView;
			}
		});

		// build() runs before setPicker and show(), so the field is set before the picker can ask
		// the layout listener for it.
		pickerView = builder.build();
		pickerView.setPicker(coupons);
		pickerView.show();
	}

	@Override
	public void onPreBuyLoaded(PreBuyModel model)
	{
		if (model.result == 1)
		{
			bindPreBuy(model.data);
		} else
		{
			ActivityUtil.toast(this, model.message);
		}
	}

	@Override
	public void onArtBought(ArtBuyModel model)
	{
		if (model.result == 1)
		{
			// Uses the payType from the earlier pre-buy reply.
			if (payType == 1)
			{
				//余额直接支付成功
				ConfirmDialog dialog = AppHelper.buildDialog(this, "支付成功", "查看订单", "返回首页", false, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

						Intent intent = new Intent(HMOrderConfirmActivity.this, HMMyPMOrderListActivity.class);
						startActivity(intent);

						// Result 2 tells ArtDetailActivity that the purchase finished.
						setResult(2);
						finish();
					}
				}, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

						setResult(2);
						finish();
					}
				});
				dialog.setMessageGravity(Gravity.CENTER);
				dialog.show();
			} else
			{
				//跳转到支付佣金页面
				Intent intent = new Intent(this, HMOrderPayCommissionActivity.class);
				// The reply's data map must hold serialNum as a String, or the cast throws.
				intent.putExtra("serialNum", (String) model.data.get("serialNum"));
				startActivity(intent);

				setResult(2);
				finish();
			}
		} else
		{
			ActivityUtil.toast(this, model.message);
		}
	}

	@Override
	public void initData()
	{
		setTitleBarIsVISIBLE(true);
		setTitle("确认订单");

		new UserDataPresenter(this);
		presenter = new ArtPresenter(this);

		Intent intent = getIntent();
		artId = intent.getLongExtra("id", -1L);
		num = intent.getIntExtra("num", -1);
		// Both extras are required; otherwise nothing loads and the item fields stay empty.
		if (artId != -1 && num != -1)
		{
			presenter.setPreBuyView(this);
			presenter.loadPreBuy(artId, num);
		}
	}

	@Override
	public void initEvent()
	{
		buyButton.setOnClickListener(this);
		// The buy view is registered here; orders can only be submitted through the button this
		// same method wires.
		presenter.setBuyView(this);
	}

	@Override
	public void initView()
	{
		coverImage = (ImageView) findViewById(R.id.iv_img_art);
		nameView = (TextView) findViewById(R.id.tv_name_art);
		authorView = (TextView) findViewById(R.id.tv_author_art);
		sizeView = (TextView) findViewById(R.id.tv_size_art);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		totalView = (TextView) findViewById(R.id.tv_total_amount);
		payView = (TextView) findViewById(R.id.tv_sell_price);

		balanceLayout = (ConstraintLayout) findViewById(R.id.cl_buy1);
		sellerLayout = (ConstraintLayout) findViewById(R.id.cl_buy2);
		sellerWechat = (TextView) findViewById(R.id.tv_sell_wename);
		sellerName = (TextView) findViewById(R.id.tv_sell_name);
		sellerPhone = (TextView) findViewById(R.id.tv_sell_phone);

		couponView = (TextView) findViewById(R.id.tv_coupon);
		buyButton = (TextView) findViewById(R.id.tv_buy);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_coupon:
				showCouponPicker();
				break;
			case R.id.tv_buy:// 提交订单
				submitOrder();
				break;
		}
	}
}
