/*
 * Lists commodities that can be redeemed for points. Each row loads its image with Picasso from
 * AppConfig.uploadUrl plus the item's image path, then shows the name, the point cost and the
 * number already exchanged. Taps report the row position to an optional listener. The fields are
 * public, so callers may replace the list or listener directly as well as through setListener.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.integralShop.model.IntegralCommodity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class IntegralCommodityAdapter extends RecyclerView.Adapter<IntegralCommodityAdapter.IntegralCommodityViewHolder> {

    /**
     * Public fields: context is used to inflate rows and for Picasso, listener may be null, and a
     * null commodity list yields zero rows.
     */
    public Context context;
    public IntegralCommodityListener listener;
    public List<IntegralCommodity> commodities;

    public IntegralCommodityAdapter(Context context, List<IntegralCommodity> commodities) {
        this.context = context;
        this.commodities = commodities;
    }

    @Override
    public IntegralCommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(this.context).inflate(R.layout.item_exchange_art_list, parent, false);
        return new IntegralCommodityAdapter.IntegralCommodityViewHolder(root);
    }

    @Override
    public void onBindViewHolder(IntegralCommodityViewHolder holder, final int position) {
        final IntegralCommodity commodity = commodities.get(position);
        // The full image URL is the upload base joined with the commodity's relative path; Picasso
        // loads it asynchronously into the row's ImageView.
        Picasso.with(this.context).load(AppConfig.uploadUrl + commodity.getImage()).into(holder.image);
        holder.nameText.setText(commodity.getName());
        holder.integralText.setText(commodity.getIntegral().intValue() + "积分");
        // Only strike-through is applied to the price view. Its text is not set in this method, so
        // it shows whatever the layout provides.
        holder.priceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tradeVolumeText.setText("已兑换" + commodity.getTradeVolume());

        // The listener is checked at tap time and receives the position captured when the row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return commodities != null?commodities.size():0;
    }

    public void setListener(IntegralCommodityListener listener) {
        this.listener = listener;
    }

    public interface IntegralCommodityListener {
        void onItemClick(int index);
    }

    public class IntegralCommodityViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView nameText;
        private TextView integralText;
        private TextView priceText;
        private TextView tradeVolumeText;

        /**
         * Binds five child views once per holder, the exchanged count going to the view with id
         * changed_integral.
         */
        public IntegralCommodityViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name);
            integralText = itemView.findViewById(R.id.integral);
            priceText = itemView.findViewById(R.id.tv_price);
            tradeVolumeText = itemView.findViewById(R.id.changed_integral);
        }
    }
}
