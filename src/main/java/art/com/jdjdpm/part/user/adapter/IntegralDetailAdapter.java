/*
 * Lists integral history in item_integral_detail rows, showing each entry's remark, creation date
 * and signed amount. The entry's type decides both the sign and a color, which is shared by the
 * remark and the amount.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.IntegralDetail;

import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<IntegralDetailAdapter.IntegralDetailViewHolder> {

    private final List<IntegralDetail> details;
    private final Context context;

    public IntegralDetailAdapter(List<IntegralDetail> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(IntegralDetailViewHolder holder, int position) {
        IntegralDetail detail = details.get(position);
        holder.labelText.setText(detail.getRemark());
        holder.timeText.setText(detail.getCreateDate());
        String sign, color;
        // Type 1 prefixes "+", type 2 prefixes "-", and any other type shows the bare value, each
        // with its own color; for example, type 2 with integral 30 shows "-30".
        if (detail.getType() == 1) {
            sign = "+";
            color = "#e60012";
        } else if (detail.getType() == 2) {
            sign = "-";
            color = "#0a922c";
        } else {
            sign = "";
            color = "#0847da";
        }
        // Both text colors are set on each bind so a recycled row never keeps the previous entry's
        // color.
        int textColor = Color.parseColor(color);
        holder.integralText.setTextColor(textColor);
        holder.labelText.setTextColor(textColor);
        holder.integralText.setText(sign+detail.getIntegral());

    }

    @Override
    public IntegralDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral_detail, parent, false);
        IntegralDetailViewHolder viewHolder = new IntegralDetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return details !=null ? details.size() : 0;
    }

    public class IntegralDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView labelText;
        private final TextView integralText;
        private final TextView timeText;

        public IntegralDetailViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            integralText = (TextView) itemView.findViewById(R.id.integral);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
