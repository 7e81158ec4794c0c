/*
 * Shows order progress as a horizontal row of steps, each with an icon, a name and a connector
 * line to the next step. Done steps are green with a checked icon, others grey with an unchecked
 * one. setData creates the horizontal layout manager and adapter on the first call and afterwards
 * only swaps the list and refreshes. The connector width is kept in dp and converted to pixels
 * each time a row is bound.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.model.OrderProgress;

import com.ken.androidkit.util.ViewUtil;

import java.util.List;

public class OrderProgressView extends RecyclerView {

  private Context context;

  /**
   * Connector width in dp, converted with ViewUtil.dip2px at bind time; 20 unless setLineW changes
   * it.
   */
  private int lineWidth = 20;

  private ProgressAdapter adapter;

  private List<OrderProgress> progressList;

  public OrderProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, -1);
  }

  public OrderProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  private void init(Context context, AttributeSet attributeSet, int defStyle) {
    this.context = context;
  }

  public List<OrderProgress> getData() {
    return progressList;
  }

  public void setData(List<OrderProgress> data) {
    // The adapter reads this field directly, so it is set before the adapter is created.
    progressList = data;
    if (adapter == null) {
      adapter = new ProgressAdapter();
      int count = 0;
      if (progressList != null) {
        count = progressList.size();
      }
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      setLayoutManager(layoutManager);
      setAdapter(adapter);
    } else {
      progressList = data;
      adapter.notifyDataSetChanged();
    }
  }

  public void setLineW(int w){
    // Takes effect only for rows bound afterwards, since nothing here rebinds the rows already
    // shown.
    lineWidth = w;
  }

  public class ProgressAdapter extends Adapter<ProgressAdapter.ProgressHolder> {

    @Override public void onBindViewHolder(ProgressHolder holder, int position) {
      OrderProgress progress = progressList.get(position);

      // The last step hides its connector, as no step follows it; visibility is reset both ways
      // because holders are recycled.
      if (position == progressList.size() - 1) {
        holder.lineView.setVisibility(View.GONE);
      } else {
        holder.lineView.setVisibility(View.VISIBLE);
      }

      ViewGroup.LayoutParams lp = holder.lineView.getLayoutParams();
      // The width is reapplied on every bind so recycled holders pick up the current lineWidth.
      lp.width = ViewUtil.dip2px(context,lineWidth);
      holder.lineView.setLayoutParams(lp);
      holder.nameView.setText(progress.getpName());
      // Icon, line and name colours are all set in both branches, so a recycled holder never keeps
      // the other state's look.
      if (progress.isDone()) {
        holder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_checked));
        holder.lineView.setBackgroundColor(Color.parseColor("#22AA3B"));
        holder.nameView.setTextColor(Color.parseColor("#22AA3B"));
      } else {
        holder.iconView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_uncheck));
        holder.lineView.setBackgroundColor(Color.parseColor("#BFBFBF"));
        holder.nameView.setTextColor(Color.parseColor("#BFBFBF"));
      }
    }

    @Override public ProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(context).inflate(R.layout.item_order_progress, parent, false);
      return new ProgressHolder(v);
    }

    @Override public int getItemCount() {
      // A null list counts as empty, so setData(null) shows no steps.
      if(progressList!=null){
        return progressList.size();
      }
      return 0;
    }

    public class ProgressHolder extends ViewHolder {

      private TextView nameView;

      private ImageView iconView;

      private View lineView;

      public ProgressHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_p_name);
        iconView = (ImageView) itemView.findViewById(R.id.iv_p);
        lineView = itemView.findViewById(R.id.v_p);
      }
    }
  }
}
