/*
 * A RecyclerView adapter for auction orders. Each bind fills the row's text, image and action area
 * from the order's status and the adapter's mode. It then wires one click listener that opens the
 * detail, pay, sell or pickup screens, or calls the resell listener. A pending mode-1 order gets a
 * per-row CountDownTimer. Every started timer is kept in countDownTimers, and each order's end
 * time in countDownEnds, so a rebind resumes the countdown instead of restarting it. Timers run
 * until they finish or until cancelCountDownTimers is called. A finished timer marks its order
 * cancelled and rebinds the row.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.HMOrderCommissionSuccessActivity;
import art.com.jdjdpm.part.user.HMOrderPayCommissionActivity;
import art.com.jdjdpm.part.user.HMOrderSellCommissionActivity;
import art.com.jdjdpm.part.user.HMPickupOrderConfirmActivity;
import art.com.jdjdpm.part.user.model.PMOrder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds PMOrder rows in one of two modes. Mode 1 shows auction fields and a pay action; mode 2
 * shows the resell price, the receivable amount and a release action.
 */
public class PMOrderAdapter extends RecyclerView.Adapter<PMOrderAdapter.OrderViewHolder> {

    /**
     * Used to inflate rows, load images and start every screen that the clicks open.
     */
    public Activity activity;
    /**
     * Read on every bind and count; the adapter never copies or replaces this list.
     */
    public List<PMOrder> orders;
    public Integer mode; //模式：1买入，2转拍

    private final Picasso picasso;

    public PMOrderAdapter(Activity activity, List<PMOrder> orders, Integer mode) {
        this.activity = activity;
        this.orders = orders;
        this.mode = mode;
        // A single Picasso instance is reused for every row's image load.
        picasso = Picasso.with(activity);
        // Created here because the field below has no initialiser.
        countDownTimers = new ArrayList<>();
    }

    /**
     * Holds every timer started in onBindViewHolder, so cancelCountDownTimers can stop all of them
     * at once when the host no longer shows the list.
     */
    List<CountDownTimer> countDownTimers;

    /** Each pending order's countdown end on the SystemClock.elapsedRealtime clock. */
    Map<PMOrder, Long> countDownEnds = new HashMap<>();

    /**
     * Stops and forgets every running row timer. Any exception is only printed, so callers never
     * see a failure.
     */
    public void cancelCountDownTimers(){
        // The list is cleared after the loop, but each holder still keeps its timer reference,
        // which that holder's next bind cancels again.
        try {
            for (CountDownTimer countDownTimer : countDownTimers) {
                countDownTimer.cancel();
            }
            countDownTimers.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        // mode must not be null, because every mode comparison unboxes it. Buy price and total
        // must be non-null, and sell price too in mode 2.
        final PMOrder order = orders.get(position);

        holder.orderIdText.setText("订单号：" + order.getSerialNum());
        holder.nameText.setText("标题：" + order.getName());
        holder.libNumText.setText(AppHelper.formatRedHtml("库号：", order.getLibraryNumber()));
        // stripTrailingZeros plus toPlainString drops padding without scientific notation, e.g.
        // 100.00 shows as ￥100 and 12.50 as ￥12.5.
        holder.buyPriceText.setText(AppHelper.formatRedHtml(mode == 1 ? "拍卖价：" : "买入价：", "￥" + order.getBuyPrice().stripTrailingZeros().toPlainString()));
        // Both branches set visibility, because a recycled row may come from the other case.
        if (mode == 1) {
            holder.sellPriceText.setVisibility(View.GONE);
            holder.numSellText.setVisibility(View.GONE);
        } else {
            holder.sellPriceText.setVisibility(View.VISIBLE);
            holder.numSellText.setVisibility(View.VISIBLE);
            holder.sellPriceText.setText(AppHelper.formatRedHtml("转拍价：", "￥" + order.getSellPrice().stripTrailingZeros().toPlainString()));
        }
        // Mode 1 puts the count in front: num 3 gives 共3件商品 实付. The %d format needs num to be an
        // integral type.
        holder.labelText.setText(mode == 1 ? String.format("共%d件商品 实付", order.getNum()) : "应收：");
        holder.totalText.setText("￥" + order.getTotalAmount().stripTrailingZeros().toPlainString());
        // imgUrl is a path appended to AppConfig.uploadUrl. Picasso replaces any earlier request
        // for this recycled ImageView.
        picasso.load(AppConfig.uploadUrl + order.getImgUrl()).into(holder.artImageView);

        // Stays empty unless the switch below matches.
        String state = "";

        // Read once here; the layout choice, the state label and the click listener all use it.
        int status = order.getStatus();
        // Holders are recycled, so the timer text is cleared first; otherwise a previous row's
        // countdown stays visible on a row without one.
        holder.timerText.setText("");
        // A recycled holder may still own a timer from its previous row. It is cancelled and
        // removed from the list first, whatever this row shows, or the old timer would keep
        // writing to this row's timerText.
        if (holder.countDownTimer!=null) {
            if (countDownTimers.contains(holder.countDownTimer)){
                countDownTimers.remove(holder.countDownTimer);
            }
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        // Every branch sets both layouts, since a recycled row may carry either one from its last
        // order. The final else covers mode 1 with any status but 0 or 2, mode 2 with any status
        // but 1, and any other mode, and it hides both layouts.
        if (mode == 1 && status == 2){
            //拍卖 已完成
            holder.buyLayout.setVisibility(View.GONE);
            holder.sellLayout.setVisibility(View.VISIBLE);
        }else if (mode == 1 && status == 0){
            //拍卖 待付款
            holder.sellLayout.setVisibility(View.GONE);
            holder.buyLayout.setVisibility(View.VISIBLE);
            holder.makeSureText.setText("去付款");
            // Remaining time in seconds. Zero starts no timer; null would throw on unboxing.
            Long countDownTime = order.getCountDownTime();
            if (countDownTime != 0){
                // Seconds become milliseconds with one-second ticks, e.g. 90 gives a 90000 ms
                // countdown of about 90 ticks. The end is fixed at the order's first bind, so a
                // rebind goes on from the time left; an end already passed finishes on the next
                // loop turn, after this bind.
                if (!countDownEnds.containsKey(order)) {
                    countDownEnds.put(order, SystemClock.elapsedRealtime() + countDownTime * 1000);
                }
                // Worked example: an order first bound at elapsed 10000 with 90 seconds left gets
                // the end 100000. If it is bound again at 40000, the new timer runs 60000 ms.
                holder.countDownTimer = new CountDownTimer(Math.max(1, countDownEnds.get(order) - SystemClock.elapsedRealtime()), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // formatDuration gets the remaining milliseconds at each tick.
                        holder.timerText.setText("倒计时：" + AppHelper.formatDuration(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // On the rebind, status 3 takes the final else branch: both action layouts
                        // are hidden and the label reads 已取消.
                        order.setStatus(3);
                        notifyItemChanged(position);
                    }
                };
                // Registered so that cancelCountDownTimers can stop it.
                countDownTimers.add(holder.countDownTimer);
                holder.countDownTimer.start();
            }
        }else if (mode == 2 && status == 1){
            //转拍，待放货
            holder.sellLayout.setVisibility(View.GONE);
            holder.buyLayout.setVisibility(View.VISIBLE);
            // In mode 2, status 1 reuses the buy layout with the release label, and the click
            // listener sends it to the sell screen.
            holder.makeSureText.setText("去放货");
        }else {
            //其他
            holder.buyLayout.setVisibility(View.GONE);
            holder.sellLayout.setVisibility(View.GONE);
        }

        // Any status outside 0 to 4 leaves the state label empty.
        switch (status) {
            case 0:
                state = "待付款";
                break;
            case 1:
                state = "待放货";
                break;
            case 2:
                state = "已完成";
                break;
            case 3:
                state = "已取消";
                break;
            case 4:
                state = "待被买";
                break;
        }

        holder.stateText.setText(state);

        // One listener serves all four clickable views, dispatching on view id. It captures this
        // binding's order and status.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_pick_up://提货
                        Intent intent = new Intent(activity, HMPickupOrderConfirmActivity.class);
                        intent.putExtra("serialNum", order.getSerialNum());
                        // Pickup and the make-sure action both use request code 2, so the host's
                        // result handler cannot tell them apart by code.
                        activity.startActivityForResult(intent, 2);
                        break;
                    case R.id.tv_resell://转拍
                        if (resellListener!=null)
                            resellListener.onResell(order);
                        break;
                    case R.id.item:
                        // && binds tighter than ||. The detail screen opens only for mode 2 with
                        // status 0, mode 1 with status 1, or any completed order; other taps do
                        // nothing.
                        if (status == 0 && mode == 2 || status == 1 && mode == 1 || status == 2){
                            Intent detailIntent = new Intent(activity, HMOrderCommissionSuccessActivity.class);
                            detailIntent.putExtra("serialNum", order.getSerialNum());
                            detailIntent.putExtra("status", status);
                            activity.startActivity(detailIntent);
                        }
                        break;
                    case R.id.tv_make_sure:
                        // The button reads 去付款 in mode 1 and 去放货 in mode 2, so it opens the pay
                        // screen or the sell screen to match.
                        Class<?> aClass = mode == 1 ? HMOrderPayCommissionActivity.class : HMOrderSellCommissionActivity.class;
                        Intent commissionIntent = new Intent(activity, aClass);
                        commissionIntent.putExtra("serialNum", order.getSerialNum());
                        activity.startActivityForResult(commissionIntent, 2);
                        break;
                }
            }
        };
        // Set on every bind, so a recycled row's views get a listener holding this row's order and
        // status in place of the last one.
        holder.resellText.setOnClickListener(onClickListener);
        holder.pickUpText.setOnClickListener(onClickListener);
        holder.makeSureText.setOnClickListener(onClickListener);
        holder.itemView.setOnClickListener(onClickListener);

    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pm_order_list, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Null until setResellListener is called. It is read at tap time, so it can be set after the
     * rows are bound.
     */
    public OnResellListener resellListener;

    public void setResellListener(OnResellListener resellListener) {
        this.resellListener = resellListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Caches view lookups for one inflated row, plus the timer currently bound to it.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        private ImageView artImageView;
        private TextView nameText;
        /**
         * Package-private so that onBindViewHolder can swap it; null when the row has no running
         * timer.
         */
        CountDownTimer countDownTimer;
        private TextView resellText;
        private TextView stateText;
        private TextView pickUpText;
        private TextView orderIdText;
        private TextView timerText;
        private TextView makeSureText;

        private TextView buyPriceText;
        private TextView sellPriceText;

        private TextView totalText;
        private LinearLayout sellLayout;
        private LinearLayout buyLayout;

        private TextView libNumText;
        private TextView numSellText;
        private TextView labelText;


        public OrderViewHolder(View itemView) {
            super(itemView);

            // These lookups run once per inflated view, and every bind reuses them.
            orderIdText = (TextView) itemView.findViewById(R.id.tv_order_id);
            stateText = (TextView) itemView.findViewById(R.id.tv_order_state);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_art);
            libNumText = (TextView) itemView.findViewById(R.id.tv_lib_num);
            buyPriceText = (TextView) itemView.findViewById(R.id.tv_buy_price);
            sellPriceText = (TextView) itemView.findViewById(R.id.tv_sell_price);
            labelText = (TextView) itemView.findViewById(R.id.tv_label_t);

            totalText = (TextView) itemView.findViewById(R.id.tv_total);
            numSellText = (TextView) itemView.findViewById(R.id.tv_num_sell);
            sellLayout = (LinearLayout) itemView.findViewById(R.id.ll_1);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.ll_2);
            pickUpText = (TextView) itemView.findViewById(R.id.tv_pick_up);
            resellText = (TextView) itemView.findViewById(R.id.tv_resell);
            timerText = (TextView) itemView.findViewById(R.id.tv_timer);
            makeSureText = (TextView) itemView.findViewById(R.id.tv_make_sure);

            artImageView = (ImageView) itemView.findViewById(R.id.iv_img_art);

        }

    }

    /**
     * Receives resell taps; the tap is ignored when no listener is set.
     */
    public interface OnResellListener{
        void onResell(PMOrder order);
    }

}
