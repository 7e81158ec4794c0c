/*
 * Binds posted point-trade orders into RecyclerView rows. Each record's numeric type, status and
 * demand type become text labels and decide whether the QR controls and the revoke button show.
 * Taps on those controls go to an optional ApplyRecordListener as the row position. The click
 * handler reads the listener field at tap time, so a listener set through setListener after rows
 * are bound still receives clicks.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.model.ApplyRecord;
import art.com.jdjdpm.common.AppHelper;

import java.util.List;

public class ApplyRecordAdapter extends RecyclerView.Adapter<ApplyRecordAdapter.ApplyRecordViewHolder>{

    private Context context;
    /**
     * Read by position in onBindViewHolder and never changed here; a null list is allowed and
     * gives zero rows through getItemCount.
     */
    private List<ApplyRecord> records;
    /**
     * May stay null, in which case every tap on revoke or QR is ignored.
     */
    private ApplyRecordListener listener;

    public ApplyRecordAdapter(Context context, List<ApplyRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public ApplyRecordAdapter.ApplyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(this.context).inflate(R.layout.item_apply_record, parent, false);
        return new ApplyRecordAdapter.ApplyRecordViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ApplyRecordAdapter.ApplyRecordViewHolder holder, final int position) {
        ApplyRecord record = records.get(position);

        int type = record.getType();
        int status = record.getStatus();
        int demandType = record.getDemandType();
        // Type 1 shows as hall trade; any other value, not only 2, shows as face-to-face trade.
        holder.typeLabel.setText(type == 1?"大厅交易":"面对面交易");
        // Demand type 1 labels the row as transfer; any other value labels it as purchase.
        String demandTypeLabel = demandType == 1?"转让":"求购";


        // 状态 2交易完成 3已撤销
        // 交易完成和已撤销隐藏二维码
        String statusString;
        int viewVisibility;
        // Example: status 3 gives "已撤销" with QR hidden. Status 1 with type 2 and demandType 1
        // gives "转让中" with QR shown. Status 1 with type 1 gives the same text but keeps QR hidden.
        if (status == 3) {
            statusString = "已撤销";
            viewVisibility = View.GONE;
        } else if (status == 2) {
            statusString = "交易完成";
            viewVisibility = View.GONE;
        } else {
            // Only in-progress face-to-face records (type 2) expose the QR divider, label and
            // icon.
            viewVisibility = type == 2?View.VISIBLE:View.GONE;
            statusString = demandType == 1?"转让中":"求购中";
        }

        // 控件
        holder.divider.setVisibility(viewVisibility);
        holder.qrLabel.setVisibility(viewVisibility);
        holder.qrIcon.setVisibility(viewVisibility);

        holder.statusText.setText(statusString);

        // 数据赋值
        holder.createTimeText.setText("发布时间:" + record.getCreateTime());
        holder.demandTypeLabel.setText(demandTypeLabel);
        // intValue drops any fractional part, so 12.7 points shows as "12".
        holder.integralText.setText("" + record.getIntegral().intValue());
        // The yen sign is prefixed to the price after AppHelper.formatNumber formats its double
        // value.
        holder.priceText.setText("￥"+ AppHelper.formatNumber(record.getPrice().doubleValue()));
        holder.tradedCountText.setText("" + record.getAlreadyTraded().intValue());

        // 只有已审核才可以撤销
        holder.revokeButton.setVisibility(status == 1?View.VISIBLE:View.GONE);

        // One handler serves all three clickable views and dispatches by view id. It reports the
        // position captured at bind time, not the holder's current adapter position.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                switch (v.getId()) {
                    case R.id.tv_revoke:
                        listener.onRevoke(position);
                        break;
                    // The QR icon and the QR label both lead to onQrClick.
                    case R.id.iv_qr:case R.id.qrLabel:
                        listener.onQrClick(position);
                        break;
                }
            }
        };
        holder.revokeButton.setOnClickListener(onClickListener);
        holder.qrIcon.setOnClickListener(onClickListener);
        holder.qrLabel.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return records != null?records.size():0;
    }

    public void setListener(ApplyRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once at creation so binding only sets values.
     */
    public class ApplyRecordViewHolder extends RecyclerView.ViewHolder {
        TextView typeLabel;
        TextView createTimeText;
        TextView statusText;
        TextView tradedCountText;
        TextView priceText;
        TextView integralText;
        TextView revokeButton;
        View divider;
        TextView qrLabel;
        ImageView qrIcon;
        TextView demandTypeLabel;

        public ApplyRecordViewHolder(View itemView) {
            super(itemView);
            // Generic layout ids map to demand type (label1), trade type (label2) and status
            // (label3).
            demandTypeLabel = (TextView) itemView.findViewById(R.id.label1);
            typeLabel = (TextView) itemView.findViewById(R.id.label2);
            statusText = (TextView) itemView.findViewById(R.id.label3);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_date);
            integralText = (TextView) itemView.findViewById(R.id.tvN1);
            priceText = (TextView) itemView.findViewById(R.id.tvN2);
            tradedCountText = (TextView) itemView.findViewById(R.id.tvN3);
            revokeButton = (TextView) itemView.findViewById(R.id.tv_revoke);
            qrIcon = (ImageView) itemView.findViewById(R.id.iv_qr);
            divider = itemView.findViewById(R.id.line3);
            qrLabel = (TextView) itemView.findViewById(R.id.qrLabel);
        }
    }

    /**
     * Both callbacks receive the row's index in the adapter's list.
     */
    public interface ApplyRecordListener {
        void onRevoke(int index);
        void onQrClick(int index);
    }
}
