/*
 * Shows a paged, filterable list of the user's application records for the id passed in the
 * fragment arguments, and lets the user revoke a record or view and save its QR code. The radio
 * group sets the status and demandType filters. Each filter change, pull-to-refresh or re-showing
 * of the fragment sets page back to 0 and clears the list, and requestPage then asks the presenter
 * for page 1; load-more asks for the next page. Results come back through onApplyRecordLoaded,
 * which switches the empty view, appends the rows and ends the refresh or load-more state.
 * requestParams is shared by every request, so a filter stays set until a tab change replaces or
 * removes it.
 */
package art.com.jdjdpm.part.integralShop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.QrCodeUtil;
import art.com.jdjdpm.part.integralShop.adapter.ApplyRecordAdapter;
import art.com.jdjdpm.part.integralShop.adapter.ApplyRecordAdapter.ApplyRecordListener;
import art.com.jdjdpm.part.integralShop.callback.ApplyRecordCallback;
import art.com.jdjdpm.part.integralShop.callback.RevokeApplyCallback;
import art.com.jdjdpm.part.integralShop.model.ApplyRecord;
import art.com.jdjdpm.part.integralShop.model.ApplyRecordModel;
import art.com.jdjdpm.part.integralShop.model.RevokeApplyModel;
import art.com.jdjdpm.part.main.MainPresenter;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请记录
 */

public class ApplyRecordFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ApplyRecordCallback, ApplyRecordListener, View.OnClickListener, View.OnLongClickListener, RevokeApplyCallback {

    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    private TextView noDataView; //暂无数据
    private RefreshLayout refreshLayout;

    /**
     * Number of the last requested page; 0 means nothing has been requested yet, and requestPage
     * pre-increments it so the first request sends 1.
     */
    int page = 0;

    private ApplyRecordAdapter adapter;
    private List<ApplyRecord> records;
    private ImageView qrImage;
    private RelativeLayout qrLayout;
    private TextView closeQrView;

    /**
     * Null means the key is left out of the request, which is how the first tab asks for every
     * status.
     */
    private Integer status;
    private Integer demandType;
    /**
     * One map reused for every list request: id is put once in initData, while status, demandType
     * and page are overwritten or removed by requestPage.
     */
    public Map<String, Object> requestParams;
    private IntegralShopPresenter presenter;
    /**
     * Taken from the arguments and sent with every list request and with each revoke call.
     */
    private String id;

    /**
     * Only the first page can show the empty view, because page has already been incremented when
     * the response arrives. For example, a first page with no rows makes noDataView visible and
     * hides the list, while an empty third page keeps the rows already shown.
     */
    private void updateEmptyView(ApplyRecordModel model) {
        if (page==1) {
            if (model.list == null || model.list.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Keys are removed when the filter is null because the map is shared. Switching from rb4
     * (status 1, demandType 1) to rb1 would otherwise keep sending both old values.
     */
    private void requestPage() {
        if (status != null) {
            requestParams.put("status", status);
        } else {
            requestParams.remove("status");
        }
        if (demandType != null) {
            requestParams.put("demandType", demandType);
        } else {
            requestParams.remove("demandType");
        }
        // The page number advances when the request is sent, before any response, so the next
        // load-more asks for the following page.
        requestParams.put("page", ++page);
        presenter.applyRecord(requestParams);
    }

    /**
     * Clearing the rows first stops the new first page from being appended after stale rows.
     * resetNoMoreData re-enables load-more after an earlier last page called
     * finishLoadMoreWithNoMoreData.
     */
    private void reload() {
        page = 0;
        if (records != null) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.resetNoMoreData();
        requestPage();
    }

    /**
     * The first non-null list creates the adapter and becomes records; later pages are appended
     * into records and the whole adapter is refreshed. A null list changes nothing.
     */
    private void showRecords(List<ApplyRecord> list) {
        if (list == null) return;
        if (adapter == null) {
            records = list;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ApplyRecordAdapter(getContext(), list);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            records.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // Created here because the first request, fired by checking the first tab in initEvent,
        // needs requestParams and presenter to exist.
        requestParams = new HashMap<>();
        id = getArguments().getString("id");
        TextView tvTitle = (TextView) this.findViewById(R.id.title_f);
        tvTitle.setText("申请记录");
        requestParams.put("id", id);
        presenter = new IntegralShopPresenter(getContext());
        presenter.setApplyRecordListener(this);
        presenter.setRevokeListener(this);
        new MainPresenter(getActivity());
    }

    @Override
    protected void initEvent() {
        radioGroup.setOnCheckedChangeListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉获取最新数据
                reload();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                requestPage();
            }
        });
        // Checking the first button calls onCheckedChanged, which clears the filters and issues
        // the initial load. The listener has to be registered before this line for that to happen.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
        radioButton.setChecked(true);
        closeQrView.setOnClickListener(this);
        // Returning true consumes every touch on the QR overlay, so taps do not reach the list
        // beneath it while it is shown.
        qrLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        qrImage.setOnLongClickListener(this);
    }

    @Override
    protected void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        noDataView = (TextView) findViewById(R.id.nodata);
        qrImage = (ImageView) findViewById(R.id.iv_qr);
        qrLayout = (RelativeLayout) findViewById(R.id.rl_qr);
        closeQrView = (TextView) findViewById(R.id.tv_close_qr);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_record;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Maps each tab to a status and demandType pair; for example, rb3 sets status 1 with
     * demandType 2 and records an event. An id outside the switch keeps the previous filters. The
     * reset that follows matches reload.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1: //全部
                status = null;
                demandType = null;
                break;
            case R.id.rb2:
                status = 2;
                demandType = null;
                break;
            case R.id.rb3:
                status = 1;
                demandType = 2;
                AppHelper.recordEvent("LookingFor_Click");
                break;
            case R.id.rb4: //转让
                status = 1;
                demandType = 1;
                AppHelper.recordEvent("Transferring_Click");
                break;
            case R.id.rb5: //已撤销
                status = 3;
                demandType = null;
                AppHelper.recordEvent("undo_Click");
                break;
        }

        refreshLayout.resetNoMoreData();
        page = 0;
        if (records != null) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        requestPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close_qr:
                qrLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Reloads each time the fragment becomes visible again, so the list reflects changes made
     * while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    /**
     * Saves the drawn QR view as an image named from the current time in milliseconds and reports
     * the outcome in a toast. Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        // 保存图片
        AppHelper.saveViewAsImage(getActivity(), qrImage, "ywl", System.currentTimeMillis() + "", new AppHelper.ResultCallback() {
            @Override
            public void onResult(boolean saved) {
                ActivityUtil.toast(getContext(), saved ? "二维码保存成功" : "二维码保存失败");
            }
        });
        return true;
    }

    /**
     * On result 1, only the row at position is set to status 3, the value the rb5 tab filters on,
     * and only that row is redrawn instead of reloading the list. Any other result shows the
     * server message.
     */
    @Override
    public void onRevokeApply(RevokeApplyModel model, int position) {
        if (model.getResult() == 1) {
            records.get(position).setStatus(3);
            adapter.notifyItemChanged(position);
            AppHelper.showAlert(getActivity(), "已成功撤销此申请", "确定");
        } else {
            ActivityUtil.toast(getContext(), model.getMessage());
        }
    }

    @Override
    public void onRevoke(int position) {
        // The position is handed to the presenter and comes back in onRevokeApply to find the row
        // to update.
        presenter.revokeApply(records.get(position).getId(), position,id);
    }

    /**
     * A result other than 1 leaves the list and load-more state untouched but still stops the
     * refresh animation. If currPage is 2 and totalPage is 5, load-more stays enabled; at 5 of 5
     * it is closed with no more data.
     */
    @Override
    public void onApplyRecordLoaded(ApplyRecordModel model) {
        if (model.result == 1) {
            updateEmptyView(model);
            showRecords(model.list);
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The overlay is made visible first; the code is drawn in a Runnable posted to qrImage, which
     * runs on the UI thread after the current work.
     */
    @Override
    public void onQrClick(final int position) {
        qrLayout.setVisibility(View.VISIBLE);
        qrImage.post(new Runnable() {
            @Override
            public void run() {
                String qrUrl;
                // demandType 1 selects the buy address and any other value selects the sell
                // address; the record id is appended as the query value.
                if (records.get(position).getDemandType() == 1) {
                    qrUrl = "http://shop.example/integralHall/HMQrBuy.do?id=" + records.get(position).getId();
                } else {
                    qrUrl = "http://shop.example/integralHall/HMQrSell.do?id=" + records.get(position).getId();
                }
                QrCodeUtil.showQrCode(qrUrl, qrImage);
            }
        });
    }
}
