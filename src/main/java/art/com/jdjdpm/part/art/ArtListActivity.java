/*
 * Lists art items in a two-column grid, one page at a time. Items are filtered by the topicId and
 * type intent extras and by an optional typed keyword. Page selection, pull-to-refresh and the
 * Enter key all funnel into loadPage, which sends a parameter map to ArtPresenter. Each reply
 * replaces the grid's contents and updates the page indicator. A child screen returning result 2
 * on request code 1 closes this list.
 */
package art.com.jdjdpm.part.art;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.art.adapter.ArtListAdapter;
import art.com.jdjdpm.part.art.callback.ArtListCallback;
import art.com.jdjdpm.part.art.model.ArtForListBean;
import art.com.jdjdpm.part.art.model.ArtListModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.view.PageIndex;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtListActivity extends BaseActivity implements ArtListCallback
{
	private RecyclerView recyclerView;
	private RefreshLayout refreshLayout;
	private EditText keywordInput;
	private TextView emptyView;
	private PageIndex pageIndex;



	private ArtPresenter presenter;
	private long topicId;
	private int type;
	/**
	 * Starts at 1 for the first request, then tracks the currPage of each reply.
	 */
	private int currentPage=1;

	private List<ArtForListBean> items;
	private ArtListAdapter listAdapter;


	@Override
	public int getLayoutId()
	{
		return R.layout.activity_artlist;
	}

	/**
	 * Clearing first empties the grid while page 1 reloads.
	 */
	private void refresh()
	{
		if (items != null)
		{
			items.clear();
			listAdapter.notifyDataSetChanged();
		}
		refreshLayout.resetNoMoreData();

		loadPage(1);
	}

	private void loadPage(int page)
	{
		// The keyword is trimmed and left out of the map when blank, so an empty search box sends
		// no keyword key.
		Map map = new HashMap();
		map.put("page",page);
		map.put("topicId",topicId);
		map.put("type", type);
		String keyword = keywordInput.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)){
			map.put("keyword",keyword);
		}
		presenter.loadList(map);
	}

	private void bindList(ArtListModel model)
	{
		List<ArtForListBean> list = model.list;
		currentPage = model.currPage;
		pageIndex.setPageInfo(model.totalPage,model.currPage);

		if (listAdapter == null)
		{
			// The first reply's list becomes the backing list itself. Later replies copy into it,
			// so the adapter keeps the same list object.
			items = list;
			listAdapter = new ArtListAdapter(items, this,type);
			recyclerView.setAdapter(listAdapter);

		} else
		{
			// Replaces rather than appends, because pages are viewed one at a time, not scrolled
			// together.
			items.clear();
			items.addAll(list);
			listAdapter.notifyDataSetChanged();
		}

		if (items.size()==0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the empty view's layout space, unlike GONE.
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onArtListLoaded(ArtListModel model)
	{
		// On a failed result the grid and page indicator keep their old content and no message is
		// shown.
		if (model.result == 1)
		{
			bindList(model);
		}
		if (refreshLayout.isRefreshing())
		{
			refreshLayout.finishRefresh();
		}
	}

	@Override
	public void initData()
	{
		new MainPresenter(this);
		presenter = new ArtPresenter(this);
		presenter.setListView(this);

		recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

		Intent intent = getIntent();
		// Missing extras default to -1 and are sent as they are.
		topicId = intent.getLongExtra("topicId", -1);
		type = intent.getIntExtra("type", -1);

		setTitleBarIsVISIBLE(true);
		setTitle(intent.getStringExtra("name"));

		//第一次调用
		loadPage(currentPage);
	}

	@Override
	public void initEvent()
	{
		pageIndex.setOnPageChangeListener(new PageIndex.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int index)
			{
				loadPage(index);
			}
		});

		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(RefreshLayout refreshLayout)
			{
				refresh();
			}
		});

		AppHelper.recordEvent("Classification");


		//搜索键事件
		keywordInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//按下的如果是回车键=66
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					//收起键盘
					AppHelper.hideKeyboard(keywordInput);
					// A new search always restarts at page 1.
					loadPage(1);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void initView()
	{
		setTitleBarIsVISIBLE(true);
		setTitle("分类");
		keywordInput = (EditText) findViewById(R.id.et);
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.rv_artlist);
		emptyView = (TextView) findViewById(R.id.nodata);
		pageIndex = (PageIndex) findViewById(R.id.pi);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//支付成功
		if (requestCode == 1 && resultCode == 2)
		{
			// ArtDetailActivity sets result 2 after a purchase, so the list closes along with it.
			finish();

		}
	}
}
