/*
 * Shows balance history in a RecyclerView, one item_balance_detail row per BalanceDetail, with a
 * label, a creation date and a signed, colored amount. Binding reads the entry's type for the
 * label and its status for the sign and color, and applies the same color to both the label and
 * the amount.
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
import art.com.jdjdpm.part.user.model.BalanceDetail;

import java.util.List;

public class BalanceDetailAdapter extends RecyclerView.Adapter<BalanceDetailAdapter.BalanceViewHolder> {

    private final List<BalanceDetail> details;
    private final Context context;

    public BalanceDetailAdapter(List<BalanceDetail> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int position) {
        BalanceDetail detail = details.get(position);
        // Type 1 and type 2 get fixed labels ("充值" and "提现"); any other type falls back to the
        // entry's remark.
        String label = (detail.getType() == 1) ? "充值" : (detail.getType() == 2 ? "提现" : detail.getRemark());
        holder.labelText.setText(label);
        holder.timeText.setText(detail.getCreateDate());

        String sign, color;
        // Status picks the sign: 1 prefixes "+", 9 shows no sign, anything else prefixes "-", each
        // with its own color. For example, status 1 with amount 50 shows "+50".
        if (detail.getStatus() == 1) {
            sign = "+";
            color = "#e60012";
        } else if (detail.getStatus() == 9) {
            sign = "";
            color = "#0847da";
        } else {
            sign = "-";
            color = "#0a922c";
        }

        // Both text colors are written on every bind so a recycled row takes the current entry's
        // color.
        int textColor = Color.parseColor(color);
        holder.amountText.setText(sign + detail.getAmount());
        holder.amountText.setTextColor(textColor);
        holder.labelText.setTextColor(textColor);
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_balance_detail, parent, false);
        BalanceViewHolder viewHolder = new BalanceViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return details !=null? details.size():0;
    }

    public class BalanceViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelText;
        private final TextView amountText;
        private final TextView timeText;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            amountText = (TextView) itemView.findViewById(R.id.amount);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
