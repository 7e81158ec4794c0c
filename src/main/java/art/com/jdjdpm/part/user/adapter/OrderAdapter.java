/*
 * Displays pick-up orders in item_order_list rows: a picture loaded with Picasso from
 * AppConfig.uploadUrl, the pick-up number, name, total amount and a delivery state. The delivery
 * type chooses the state label, which action controls are shown and which timestamp fills the time
 * line. Taps on the row, the confirm text and the logistics text go through one handler to an
 * OrderActionListener set with setListener, carrying the position captured at bind time.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.model.OrderModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    public Activity activity;
    public List<OrderModel> orders;
    public OrderActionListener listener;
    private Picasso picasso;

    public OrderAdapter(Activity activity, List<OrderModel> orders) {
        this.activity = activity;
        this.orders = orders;
        picasso = Picasso.with(activity);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        OrderModel orderModel = orders.get(position);
        picasso.load(AppConfig.uploadUrl + orderModel.getImage()).into(holder.image);
        holder.orderIdText.setText("提货单号：" + orderModel.getPickUpNum());
        holder.nameText.setText(orderModel.getName());
        // Trailing zeros are stripped without scientific notation: 250.00 shows as "250" and 99.90
        // as "99.9".
        holder.priceText.setText(orderModel.getTotalAmount().stripTrailingZeros().toPlainString());
        String stateText = "";
        // Type 1 hides the divider and both actions and shows the order time. Type 2 shows both
        // actions and the shipping time. Type 3 shows only logistics and the receipt time. Any
        // other value leaves the state label empty.
        switch (orderModel.getDeliverType()) {
            case 1:
                stateText = "待发货";
                holder.divider.setVisibility(View.GONE);
                holder.logisticsButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.libNumText.setText("下单时间：" + orderModel.getCreateDate());
                break;
            case 2:
                stateText = "待收货";
                holder.divider.setVisibility(View.VISIBLE);
                holder.logisticsButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.libNumText.setText("发货时间：" + orderModel.getDeliveredTime());
                break;
            case 3:
                stateText = "已收货";
                holder.divider.setVisibility(View.VISIBLE);
                holder.logisticsButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.libNumText.setText("收货时间：" + orderModel.getSuccTime());
                break;
        }

        holder.stateText.setText(stateText);

        // The null check runs inside onClick, so a listener set after binding still receives taps.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderAdapter.this.listener != null)
                    switch (v.getId()) {
                        case R.id.item:
                            OrderAdapter.this.listener.onItemClick(position);
                            break;
                        case R.id.tv_make_sure:
                            OrderAdapter.this.listener.onConfirmClick(position);
                            break;
                        case R.id.tv_check_logistics:
                            OrderAdapter.this.listener.onLogisticsClick(position);
                            break;
                    }
            }
        };
        // The confirm and logistics controls keep the handler even while hidden; a GONE view
        // receives no taps.
        holder.itemView.setOnClickListener(listener);
        holder.confirmButton.setOnClickListener(listener);
        holder.logisticsButton.setOnClickListener(listener);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_order_list, parent, false);
        OrderViewHolder viewHolder = new OrderViewHolder(view);
        return viewHolder;
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * confirmButton and logisticsButton are TextViews used as buttons; their ids are the
         * values the click handler switches on.
         */
        private TextView orderIdText, nameText, stateText, libNumText, confirmButton, logisticsButton;
        private final TextView priceText;
        private View divider;
        private ImageView image;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderIdText = (TextView) itemView.findViewById(R.id.tv_order_id);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_art);
            stateText = (TextView) itemView.findViewById(R.id.tv_order_state);
            libNumText = (TextView) itemView.findViewById(R.id.tv_lib_num);
            divider = itemView.findViewById(R.id.v2);
            image = (ImageView) itemView.findViewById(R.id.iv_img_art);
            confirmButton = (TextView) itemView.findViewById(R.id.tv_make_sure);
            logisticsButton = (TextView) itemView.findViewById(R.id.tv_check_logistics);
            priceText = (TextView) itemView.findViewById(R.id.tv_sell_price);
        }
    }

    /**
     * Order action callbacks, each given the position the row had when it was bound.
     */
    public interface OrderActionListener {

        void onItemClick(int position);

        void onLogisticsClick(int position);

        void onConfirmClick(int position);

    }

}
