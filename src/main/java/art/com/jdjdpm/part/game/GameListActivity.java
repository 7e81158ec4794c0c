/*
 * Screen that lists the user's games, titled "我的场景", with pull-to-refresh. initView must run
 * before initData, because initData sets the title and starts the first load through views that
 * initView binds. The presenter reports each reply to onGameList. A result of 1 shows the games or
 * the empty placeholder. A result of 100 opens the login screen, and when that screen returns,
 * onActivityResult loads the list again. onDestroy cancels any timers the adapter started.
 */
package art.com.jdjdpm.part.game;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.game.adapter.GameListAdapter;
import art.com.jdjdpm.part.game.callback.GameListCallback;
import art.com.jdjdpm.part.game.model.GameListModel;
import art.com.jdjdpm.part.game.model.GameModel;
import art.com.jdjdpm.part.user.FastLoginActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListActivity extends BaseActivity implements GameListCallback {

    private GameListAdapter adapter;
    private GamePresenter presenter;
    private SmartRefreshLayout refreshLayout;

    private List<GameModel> games;
    private TextView titleView;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Shows the placeholder when the list is null or empty; INVISIBLE hides it but keeps its
     * layout space.
     */
    private void updateEmptyView(GameListModel model) {
        List<GameModel> models = model.list;
        if (models == null || models.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empties the held list before fetching again; the spinner is stopped in onGameList when the
     * reply arrives.
     */
    private void reloadGames() {
        if (games != null) {
            games.clear();
        }
        loadGameList();
    }

    /**
     * The first reply creates the layout manager and adapter. Later replies give the adapter the
     * new list and redraw every row.
     */
    private void showGames(List<GameModel> models) {
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            games = models;
            adapter = new GameListAdapter(models, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setGames(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gamelist;
    }

    public void loadGameList() {
        // Sent empty; GameService.fetchGameList builds its input without these params anyway.
        Map<String, Object> params = new HashMap<>();
        presenter.loadGameList(params);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        titleView.setText("我的场景");
        presenter = new GamePresenter(this);
        presenter.setGameListView(this);
        loadGameList();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadGames();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more is off, so the empty onLoadMore below never runs.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        emptyView = findViewById(R.id.nodata);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void onGameList(GameListModel model) {
        // 1 shows the data, 100 opens login with request code 6, and any other code only stops the
        // spinner.
        if (model.result == 1) {
            updateEmptyView(model);
            showGames(model.getData());
        } else if (model.result == 100) {
            startActivityForResult(new Intent(this, FastLoginActivity.class), 6);
        }
        // Runs for every result, so a refresh spinner never stays on after a reply.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for every request code and result code, including a login screen closed without
        // signing in.
        loadGameList();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is still null if no successful reply ever arrived, so there are no timers to
        // cancel.
        if (adapter != null) {
            adapter.cancelTimers();
        }
    }
}
