/*
 * Lists coupons from an ArrayList of CouponBean in item_coupon_list rows, loading each coupon's
 * picture with Picasso from AppConfig.uploadUrl plus the coupon's path. Status 0 rows get a white
 * background and a visible use button; any other status gets a fixed #DADADA background, no button
 * and a status icon. A single click handler built in the constructor is shared by every row's use
 * button and passes the activity and tab index 0 to AppHelper.openMainTab.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.model.CouponBean;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Activity activity;
    private ArrayList<CouponBean> coupons;
    private Picasso picasso;
    private View.OnClickListener useClickListener;

    public CouponAdapter(Activity activity, ArrayList<CouponBean> coupons) {
        this.activity = activity;
        this.coupons = coupons;
        // One Picasso instance, taken from the activity, serves every bind.
        picasso = Picasso.with(activity);
        // Built once because the action does not depend on the row; the same instance is attached
        // to every bound button.
        useClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openMainTab(CouponAdapter.this.activity,0);
            }
        };
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        CouponBean couponBean = coupons.get(position);
        picasso.load(AppConfig.uploadUrl+couponBean.getPicUrl()).into(holder.imageView);
        holder.titleText.setText("标题："+couponBean.getTitle());
        holder.dateText.setText("有效期："+couponBean.getUsefulLife());
        holder.useButton.setOnClickListener(useClickListener);
        // stripTrailingZeros then toPlainString drops zero decimals without scientific notation:
        // 12.50 shows as "￥12.5" and 100.00 as "￥100".
        holder.valueText.setText("￥"+couponBean.getPrice().stripTrailingZeros().toPlainString());

        int color, statusIconVisibility, useButtonVisibility;
        // 设置背景，按钮和状态icon显示隐藏
        int status = couponBean.getStatus();
        if (status == 0) {
            color = Color.WHITE;
            useButtonVisibility = View.VISIBLE;
            statusIconVisibility = View.GONE;
        } else {
            color = Color.parseColor("#DADADA");
            useButtonVisibility = View.GONE;
            statusIconVisibility = View.VISIBLE;
            // Only statuses 1 and 4 choose an icon image here, while the icon is made visible for
            // every non-zero status.
            if (status == 1) {
                holder.statusIcon.setImageResource(R.mipmap.coupont_status1);
            } else if(status == 4){
                holder.statusIcon.setImageResource(R.mipmap.coupont_status4);
            }
        }
        // Background and both visibilities are written on every bind because rows are recycled and
        // would otherwise keep the previous coupon's look.
        holder.itemView.setBackgroundColor(color);
        holder.useButton.setVisibility(useButtonVisibility);
        holder.statusIcon.setVisibility(statusIconVisibility);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_coupon_list,parent,false);
        CouponViewHolder viewHolder = new CouponViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return coupons != null ? coupons.size() : 0;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView,statusIcon;
        private TextView titleText,dateText,valueText;
        private Button useButton;

        public CouponViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            useButton = (Button) itemView.findViewById(R.id.btn_use);
            valueText = (TextView) itemView.findViewById(R.id.tv_value);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }
}
