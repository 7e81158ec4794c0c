/*
 * Screen titled "寻宝记录" that shows a paged list of game records and lets a row claim its integral.
 * Each load raises the page number before it sends the request, and adds the id passed in the
 * intent when there is one. Load-more replies are appended to the first list. The footer is set to
 * finished or to "no more data" by comparing the page with totalPage. Tapping a row's action sends
 * a claim request, and a successful reply marks that row with status 2.
 */
package art.com.jdjdpm.part.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.game.adapter.GameRecordAdapter;
import art.com.jdjdpm.part.game.callback.GameRecordListCallback;
import art.com.jdjdpm.part.game.callback.ReceiveIntegralCallback;
import art.com.jdjdpm.part.game.model.GameRecordListModel;
import art.com.jdjdpm.part.game.model.GameRecordModel;
import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRecordActivity extends BaseActivity implements GameRecordListCallback, GameRecordAdapter.RecordActionListener {

    private GamePresenter presenter;
    private RefreshLayout refreshLayout;

    private List<GameRecordModel> records;
    private GameRecordAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * -1 when the intent carries no "id" extra; then no id parameter is sent.
     */
    private int recordId;
    /**
     * The last page requested; starting at 0 means the first request asks for page 1.
     */
    private int page = 0;

    private void loadRecords() {
        Map<String, Object> params = new HashMap<>();
        // Pre-increment, so page goes 0 to 1 on the first call and up by one on each load-more.
        params.put("page", ++page);
        if (recordId != -1) {
            params.put("id", recordId);
        }
        presenter.loadRecords(params);
    }

    /**
     * The first reply's list becomes records and is handed to the adapter. Later replies are
     * appended to records, so model.list must not be null then, or addAll throws.
     */
    private void showRecords(List<GameRecordModel> models) {
        if (adapter == null) {
            records = models;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new GameRecordAdapter(models, this);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            records.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_record;
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("寻宝记录");
        presenter = new GamePresenter(this);
        presenter.setRecordView(this);
        recordId = getIntent().getIntExtra("id", -1);
        loadRecords();
    }

    @Override
    public void initEvent() {
        // Each load-more requests the next page.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadRecords();
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void onRecordList(GameRecordListModel model) {
        if (model.result == 1) {
            showRecords(model.list);
        }
        // Compared with the page just requested, and runs even when result is not 1. With
        // totalPage 3, pages 1 and 2 finish the load and page 3 marks no more data.
        if (page < model.totalPage) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onAction(int position) {
        // The position indexes records, so a list must already be shown before a row can be
        // tapped.
        GameRecordModel model = records.get(position);
        // The presenter keeps a single integral callback, and each request takes the one set
        // when it is sent, so each reply reaches the row that was tapped.
        presenter.setIntegralView(new ReceiveIntegralCallback() {
            @Override
            public void onIntegralReceived(ReceiveIntegralModel result) {
                // The model and position are captured at tap time and used when the response
                // returns. Only a reply with result 1 marks the row claimed.
                if (result.result == 1) {
                    model.setStatus(2);
                    adapter.notifyItemChanged(position);
                    Toast.makeText(getApplicationContext(), "领取成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("id", model.getId());
        // Sent as 0 on every tap.
        params.put("receiveType", 0);
        presenter.receiveIntegral(params);
    }
}
