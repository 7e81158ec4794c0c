/*
 * Lists completed trades for display only, with no click handling. Each row shows unit price and
 * points, a buy or sell icon, and a total price with a sign and colour picked by trade type. The
 * deal time is split into separate date and time lines. A null list gives zero rows.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.model.TransactionRecord;

import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordAdapter extends RecyclerView.Adapter<TransactionRecordAdapter.TransactionRecordViewHolder> {

    private Context context;
    private List<TransactionRecord> records;

    public TransactionRecordAdapter(Context context, List<TransactionRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public TransactionRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(this.context).inflate(R.layout.item_transaction_record, parent, false);
        return new TransactionRecordViewHolder(root);
    }

    @Override
    public void onBindViewHolder(TransactionRecordViewHolder holder, int position) {
        TransactionRecord record = records.get(position);

        // The price value is passed to setText as it is, while points go through string
        // concatenation.
        holder.priceText.setText(record.getPrice());
        holder.integralText.setText(record.getIntegral() + "");

        int iconRes;
        String colorString;
        String operate;
        // Type 1 is treated as a buy: buy icon, blue, minus sign. Every other type is a sell: sell
        // icon, red, plus sign. Example: type 1 with total "300" shows "-300" in blue.
        if (record.getType() == 1) {
            iconRes = R.mipmap.icon_buy;
            colorString = "#07A5EF";
            operate = "-";
        } else {
            iconRes = R.mipmap.icon_sell;
            colorString = "#E60012";
            operate = "+";
        }

        holder.typeIcon.setImageResource(iconRes);
        holder.totalPriceText.setText(operate + record.getTotalPrice());
        holder.totalPriceText.setTextColor(Color.parseColor(colorString));

        // The deal time must hold the date and time separated by a space. For "A B", "A" goes to
        // the date view and "B" to the time view.
        String[] date = record.getDealTime().split(" ");
        holder.timeText.setText(date[1]);
        holder.dateText.setText(date[0]);
    }

    @Override
    public int getItemCount() {
        return records != null?records.size():0;
    }

    /**
     * Holds the six child views that each bind fills.
     */
    public class TransactionRecordViewHolder extends RecyclerView.ViewHolder {

        TextView priceText;
        TextView integralText;
        ImageView typeIcon;
        TextView totalPriceText;
        TextView timeText;
        TextView dateText;

        public TransactionRecordViewHolder(View itemView) {
            super(itemView);
            // Generic ids label1 to label6 map in order to price, points, type icon, total, time
            // and date.
            this.priceText = itemView.findViewById(R.id.label1);
            this.integralText = itemView.findViewById(R.id.label2);
            this.typeIcon = itemView.findViewById(R.id.label3);

            this.totalPriceText = itemView.findViewById(R.id.label4);
            this.timeText = itemView.findViewById(R.id.label5);
            this.dateText = itemView.findViewById(R.id.label6);
        }
    }
}
