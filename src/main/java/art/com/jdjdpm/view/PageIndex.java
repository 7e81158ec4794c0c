/*
 * Renders a horizontal row of pagination labels in a RecyclerView: previous, a window of page
 * numbers with "..." gaps, then next. setPageInfo stores the size and current page and rebuilds
 * the label list. The adapter reads that shared list and currentPage on every bind. A tap updates
 * currentPage and reports it through OnPageChangeListener, but it does not rebuild the labels;
 * only the next setPageInfo call does.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndex extends RecyclerView {
	private Context context;

	private OnPageChangeListener pageChangeListener;
	private PageAdapter adapter;

	/**
	 * Shared with PageAdapter and null until setPageInfo, so setPageInfo must run before the
	 * labels are built or bound.
	 */
	private List<String> pageLabels;//页码标签
	private Integer pageSize;//总页数
	private Integer currentPage;//当前页

	/**
	 * Width of the numbered window around the current page; updatePages also uses it as the
	 * threshold for listing every page.
	 */
	private Integer maxConnectSize = 2;//分别往前往后连接前2页

	public PageIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs, -1);
	}

	public PageIndex(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
	}

	/**
	 * 页码显示列表
	 */
	private void updatePages() {
		// Example with maxConnectSize 2 and pageSize 10: currentPage 5 gives
		// 上一页,1,...,5,6,...,10,下一页; currentPage 1 gives 上一页,1,2,...,10,下一页; currentPage 9 gives
		// 上一页,1,...,9,10,下一页.
		this.pageLabels.clear();
		if (pageSize > 0) {
			this.setVisibility(VISIBLE);
			pageLabels.add("上一页");

			// With 2 or fewer pages every number is listed, with no gap.
			if (maxConnectSize >= pageSize) {
				for (int i = 1; i <= pageSize; i++) {
					pageLabels.add(String.valueOf(i));
				}
			} else if (currentPage < maxConnectSize) {
				for (int i = 1; i <= maxConnectSize; i++) {
					pageLabels.add(String.valueOf(i));
				}
				if (pageSize > maxConnectSize + 1) {
					pageLabels.add("...");
				}
				pageLabels.add(String.valueOf(pageSize));
			} else {
				pageLabels.add("1");
				if (currentPage > pageSize - maxConnectSize) {
					if (pageSize > maxConnectSize + 1) {
						pageLabels.add("...");
					}
					for (int i = maxConnectSize - 1; i >= 0; i--) {
						pageLabels.add(String.valueOf(pageSize - i));
					}
				} else {
					if (currentPage > 2) {
						pageLabels.add("...");
					}
					for (int i = 0; i < maxConnectSize; i++) {
						pageLabels.add(String.valueOf(currentPage + i));
					}
					if (currentPage + maxConnectSize < pageSize) {
						pageLabels.add("...");
					}
					pageLabels.add(String.valueOf(pageSize));
				}
			}


			pageLabels.add("下一页");
			// The layout manager and adapter are attached once, on the first positive size; later
			// rebuilds only notify the adapter.
			if (adapter == null) {
				adapter = new PageAdapter();

				LinearLayoutManager layoutManager = new LinearLayoutManager(context);
				layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				this.setLayoutManager(layoutManager);
				this.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// A size of 0 hides the view; a later positive size shows it again.
			this.setVisibility(GONE);
		}
	}

	public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

		@Override
		public void onBindViewHolder(PageViewHolder holder, final int position) {
			final String label = pageLabels.get(position);
			holder.label.setText(label);

			holder.label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Position 0 is the previous entry and the last position is the next entry. A
					// "..." label ignores clicks, and so does every label while no pageChangeListener
					// is set.
					if (pageChangeListener == null) {
						return;
					}
					if (position == 0) {
						currentPage--;
						pageChangeListener.onPageSelected(currentPage);
					} else if (position == pageLabels.size() - 1) {
						currentPage++;
						pageChangeListener.onPageSelected(currentPage);
					} else {
						if (!TextUtils.equals(label, "...")) {
							currentPage = Integer.valueOf(label);
							pageChangeListener.onPageSelected(currentPage);
						}
					}
				}
			});
			//显示当前页 背景绿色
			if (TextUtils.equals(label, String.valueOf(currentPage))) {
				// A label equal to currentPage is highlighted. The previous and next labels hold
				// text, not digits, so they always take one of the styles below.
				holder.label.setBackgroundColor(Color.parseColor("#009688"));
				holder.label.setTextColor(Color.WHITE);
			} else {
				//上一页禁用 首页
				if (position == 0 && (currentPage == 1)
						//下一页禁用 尾页
						|| (position == pageLabels.size() - 1 && pageSize.equals(currentPage))) {
					// setOnClickListener above makes the view clickable, so disabling has to come
					// after it. Previous is disabled on page 1 and next on the last page, and a
					// tap on a disabled label is not delivered.
					holder.label.setClickable(false);
					holder.label.setTextColor(Color.parseColor("#d2d2d2"));
					holder.label.setBackgroundDrawable(getResources().getDrawable(R.drawable.page_index_gray_shadow));
				} else {
					// Holders are recycled, so a label disabled in an earlier bind must be made
					// clickable again here.
					holder.label.setClickable(true);
					holder.label.setBackgroundDrawable(getResources().getDrawable(R.drawable.page_index_gray_shadow));
					holder.label.setTextColor(Color.parseColor("#333333"));
				}
			}
		}

		@Override
		public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_pageindex, parent, false);
			return new PageViewHolder(view);
		}

		@Override
		public int getItemCount() {
			if (pageLabels != null && pageLabels.size() > 0) {
				return pageLabels.size();
			} else return 0;
		}

		public class PageViewHolder extends RecyclerView.ViewHolder {
			public TextView label;

			public PageViewHolder(View view) {
				super(view);
				label = (TextView) view;
			}
		}


	}

	private void setMaxConnectSize(Integer maxConnectSize) {
		if (this.maxConnectSize > 2)
			this.maxConnectSize = maxConnectSize;
		else
			this.maxConnectSize = 2;
	}

	public void setPageInfo(Integer pageSize, Integer currentPage) {
		// A new list on each call; the adapter reads the field, so it sees the new list once
		// notified.
		this.pageLabels = new ArrayList<>();
		this.setCurrentPage(currentPage);
		this.setPageSize(pageSize);

		updatePages();
	}

	/**
	 * Stores the value only; the labels are not rebuilt until setPageInfo.
	 */
	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setPageSize(Integer pageSize) {
		// Zero or negative sizes are stored as 0, which makes updatePages hide the view.
		if (pageSize > 0) {

			this.pageSize = pageSize;
		} else this.pageSize = 0;
	}

	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}
}
