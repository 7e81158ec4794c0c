/*
 * Shows open trade offers as rows of price and points in one of two modes. The mode fixes the
 * price colour when rows are created and is passed back with each tap, so a single
 * TransactionListener can tell two adapters' lists apart. Binding skips any position that has no
 * valid entry.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.model.Transaction;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * 0 selects the red price colour; any other value selects blue. It is also reported with every
     * click.
     */
    private int mode;
    private List<Transaction> transactions;
    private Context context;
    private TransactionListener listener;

    public TransactionAdapter(int mode, List<Transaction> transactions, Context context) {
        this.mode = mode;
        this.transactions = transactions;
        this.context = context;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(this.context).inflate(R.layout.item_transaction_list, parent, false);
        TextView priceText = root.findViewById(R.id.tv_price);
        // The colour is set once per created view, since every holder of this adapter shares the
        // mode; binding never changes it.
        priceText.setTextColor(Color.parseColor(mode == 0?"#E60012":"#1FCCFD"));

        return new TransactionViewHolder(root);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, final int position) {
        // 数据异常返回
        if (transactions == null) return;
        // Example: with 3 entries, position 3 fails this check and returns. In that case, or for a
        // null list or null entry, the holder keeps its earlier texts and listener.
        if (position > transactions.size() - 1) return;
        Transaction transaction = transactions.get(position);
        if (transaction == null) return;

        // Points and price become text by concatenation with an empty string.
        holder.integralText.setText(transaction.getIntegral() + "");
        holder.priceText.setText(transaction.getPrice() + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position captured at bind time is sent together with this adapter's
                    // mode.
                    listener.onTransactionClick(position, mode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return transactions != null?transactions.size():0;
    }

    public void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    public interface TransactionListener {
        /**
         * 选择交易记录
         */
        void onTransactionClick(int index, int mode);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        private TextView priceText;
        private TextView integralText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price);
            integralText = itemView.findViewById(R.id.tv_integral);
        }
    }
}
