/*
 * Shows one art item, looked up by the "id" intent extra, as a list built from its detail. The
 * item's type and status decide whether a buy button appears or the contact bar turns into an
 * orange notice. Buying opens HMOrderConfirmActivity with request code 1. Result 2 means the
 * purchase finished, so this screen returns 2 and closes; any other result reloads the detail.
 * Sharing reuses cached share data or fetches it once through MainPresenter.
 */
package art.com.jdjdpm.part.art;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.art.callback.ArtDetailCallback;
import art.com.jdjdpm.part.art.adapter.ArtDetailAdapter;
import art.com.jdjdpm.part.art.model.ArtDetail;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.callback.ShareCallback;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.user.UserDataPresenter;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class ArtDetailActivity extends BaseActivity implements ArtDetailCallback, View.OnClickListener, ShareCallback
{
	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private TextView contactView;
	private TextView buyButton;

	private ArtPresenter presenter;
	private ArtDetail artDetail;
	private Long artId;
	/**
	 * Null until the first successful share-message load; after that share() reuses it without a
	 * request.
	 */
	private ShareMessageModel.OBJ shareData;

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_art_detail;
	}

	/**
	 * Request code 1 is the value onActivityResult checks. This reads artDetail, which is safe
	 * because the buy button only gets its click listener inside showDetail.
	 */
	private void openOrderConfirm(int buyNumber)
	{
		Intent intent = new Intent(this, HMOrderConfirmActivity.class);
		intent.putExtra("id", artDetail.getId());
		intent.putExtra("num", buyNumber);
		startActivityForResult(intent, 1);
	}


	private void loadDetail()
	{
		// A missing extra yields -1, and then no request is sent.
		artId = getIntent().getLongExtra("id", -1);
		if (artId != -1)
		{
			presenter.loadDetail(artId);
		}
	}

	private void showDetail(ArtDetail detail)
	{
		artDetail = detail;

		// A fresh layout manager and adapter are set on every load, so a refresh rebuilds the
		// whole list.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new ArtDetailAdapter(this, artDetail));

		//细节处理
		Integer type = detail.getType();
		// Both type and status are unboxed by the comparisons below, so neither may be null.
		Integer status = detail.getStatus();
		boolean showBtBuy = true;
		String tvTipsText = null;

		// Restored to visible on each load because an earlier load may have hidden it.
		contactView.setVisibility(View.VISIBLE);
		// Traces through the branches: type 1/status 1 shows the sold-out notice; type 2/status 1
		// shows the pending notice; type 2/status 2 shows sold out. Status 3 with any other
		// pairing shows the not-started notice, e.g. type 1/status 3. Type 1 with status 0 keeps
		// the buy button and a phone link; type 3 with status 0 keeps the buy button and hides the
		// bar.
		if (type == 1 && status == 1)
		{
			showBtBuy = false;
			tvTipsText = "已售罄";
		} else if (type == 2 && status == 1)
		{// 转拍卖
			showBtBuy = false;
			tvTipsText = "转拍交易确认中";
		} else if (type == 2 && status == 2)
		{
			showBtBuy = false;
			tvTipsText = "已售罄";
		} else if (status==3){
			showBtBuy=false;
			tvTipsText = "还未到开拍时间哦，请耐心等待。";
		}else if (type == 1)
		{// 联系客服
			contactView.setText("联系客服 " + AppConfig.servicePhone);
			contactView.setOnClickListener(this);
			contactView.setTextColor(Color.parseColor("#007aff"));
			contactView.setBackgroundColor(Color.WHITE);
		} else
		{// 隐藏联系方式
			contactView.setVisibility(View.GONE);
		}

		// Every branch that clears showBtBuy also sets tvTipsText, so the notice text is never
		// null here.
		if (showBtBuy)
		{
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setOnClickListener(this);
		}else{
			buyButton.setVisibility(View.GONE);
			contactView.setText(tvTipsText);
			contactView.setBackgroundColor(Color.parseColor("#F0AD4E"));
			contactView.setTextColor(Color.WHITE);
		}

		AppHelper.recordEvent("Buy_Click");
	}

	private void share()
	{
		if (shareData != null)
		{
			AppHelper.shareMessage(this, shareData.data);

		} else
		{
			// Share type 6 with the id sent as a string. The reply comes back through
			// onShareMessageLoaded, which fills shareData.
			MainPresenter mainPresenter = new MainPresenter(this);
			Map map = new HashMap();
			map.put("type", 6);
			map.put("id", artId+"");
			mainPresenter.setShareListener(this);
			mainPresenter.loadShareMessage(map);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		artDetail = null;
		System.gc();
	}

	@Override
	public void initData()
	{
		presenter = new ArtPresenter(this);
		// The detail view must be registered before loadDetail so the reply reaches
		// onArtDetailLoaded.
		presenter.setDetailView(this);

		loadDetail();

		setTitleBarIsVISIBLE(true);
		setTitle("商品详情");

		new UserDataPresenter(this);
		setRightButtonIsVisible(true);
		getBtRight().setPadding(0,20,0,20);
		setBtRightClickListener(this);
	}

	@Override
	public void initEvent()
	{
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(RefreshLayout refreshLayout)
			{
				// Pull-to-refresh re-reads the intent id and repeats the same request.
				loadDetail();
			}
		});
	}

	@Override
	public void initView()
	{
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl);
		recyclerView = (RecyclerView) findViewById(R.id.rv_out);
		contactView = (TextView) findViewById(R.id.tv_tel);
		buyButton = (TextView) findViewById(R.id.pop_buy);
	}

	@Override
	public void onArtDetailLoaded(ArtDetailModel model)
	{
		if (model.result == 1)
		{
			showDetail(model.data);
		} else
		{
			ActivityUtil.toast(this, model.message);
		}

		// The spinner is stopped on both success and failure.
		if (refreshLayout.isRefreshing())
		{
			refreshLayout.finishRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//购买成功
		if (requestCode == 1 && resultCode == 2)
		{
			// Result 2 is what HMOrderConfirmActivity sets after a purchase. Passing it on lets
			// the caller (ArtListActivity) close as well.
			setResult(2);
			finish();

		} else
		{
			// 重新加载刷新
			loadDetail();
		}
	}

	@Override
	public void onClick(View v)
	{

		// tv_tel only has this listener in the type 1 branch of showDetail; R.id.right is wired
		// through setBtRightClickListener.
		switch (v.getId())
		{
			case R.id.pop_buy:// 购买
				openOrderConfirm(1);
				break;
			case R.id.tv_tel:// 电话
				AppHelper.requestCallPhone(this, AppConfig.servicePhone);
				break;
			case R.id.right:// 分享
				share();
				break;
		}
	}



	@Override
	public void onShareMessageLoaded(ShareMessageModel model)
	{
		// On a non-1 result nothing is shown and shareData stays null, so the next tap asks again.
		if (model.result == 1){
			shareData = model.obj;
			AppHelper.shareMessage(this,shareData.data);
		}
	}
}
