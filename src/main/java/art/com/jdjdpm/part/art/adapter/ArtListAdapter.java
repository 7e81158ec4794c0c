/*
 * Lists artworks with picture, name, price and an optional status badge, and opens an artwork's
 * detail only after a login check. A tap sends the item's id as a string to
 * UserDataPresenter.checkLogin. This adapter is that presenter's CheckLoginCallback, so the answer
 * comes back to onCheckLogin. onCheckLogin opens ArtDetailActivity with the id read from the
 * answer's jumpUrl when result is 1, and otherwise shows the answer's message as a toast. The
 * badge depends on both the list type given to the constructor and each item's status.
 */
package art.com.jdjdpm.part.art.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.art.ArtDetailActivity;
import art.com.jdjdpm.part.art.model.ArtForListBean;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.view.CheckLoginCallback;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtListAdapter extends
        RecyclerView.Adapter<ArtListAdapter.ArtListViewHolder> implements
        CheckLoginCallback {
    //列表类型，与作品状态一起决定状态角标
    private int viewType;
    /**
     * Built per adapter with this adapter as its check-login listener, so the answer to every tap
     * reaches onCheckLogin.
     */
    public UserDataPresenter loginPresenter;
    public List<ArtForListBean> artList;
    public Activity activity;

    public ArtListAdapter(List<ArtForListBean> artList, Activity activity,
                          int viewType) {
        this.artList = artList;
        this.activity = activity;
        this.viewType = viewType;
        loginPresenter = new UserDataPresenter(activity);
        loginPresenter.setCheckLoginListener(this);
    }

    private void openDetail(Long id) {
        AppHelper.recordEvent("GoodDetails_Click");
        Intent i = new Intent(activity, ArtDetailActivity.class);
        i.putExtra("id", id);
        // Started for a result with request code 1, so the hosting activity's onActivityResult
        // receives that code when the detail screen closes.
        activity.startActivityForResult(i, 1);
    }

    @Override
    public void onBindViewHolder(ArtListViewHolder holder, int position) {
        final ArtForListBean item = artList.get(position);
        // image holds a path that is relative to AppConfig.uploadUrl.
        Picasso.with(activity).load(AppConfig.uploadUrl + item.image)
                .into(holder.image);
        holder.titleView.setText(item.name);
        holder.priceView.setText("￥"
                + AppHelper.formatNumber(item.getSelling_Price().doubleValue()));

        // -1 means no badge. List type 1 with status 1, or type 2 with status 2, gets
        // art_status_ed. Type 2 with status 1 gets art_status_ing. Every other pair hides the
        // badge.
        int image_status = -1;

        int status = item.getStatus();
        if ((viewType == 1 && status == 1) || (viewType == 2 && status == 2)) {
            image_status = R.mipmap.art_status_ed;
        } else if (viewType == 2 && status == 1) {
            image_status = R.mipmap.art_status_ing;
        }

        // Visibility is set in both branches because a recycled holder may still show the previous
        // item's badge.
        if (image_status == -1) {
            holder.statusImage.setVisibility(View.GONE);
        } else {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageDrawable(activity.getResources()
                    .getDrawable(image_status));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens here. The id travels as text and comes back in jumpUrl when the
                // check answers.
                loginPresenter.checkLogin(item.id.toString());
            }
        });
    }

    @Override
    public ArtListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list_art, parent, false);
        return new ArtListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (artList == null)
            return 0;
        return artList.size();
    }

    @Override
    public void onCheckLogin(CheckLoginModel model) {
        if (model.result == 1) {
            // jumpUrl must hold a decimal id, because Long.valueOf throws NumberFormatException on
            // anything else.
            openDetail(Long.valueOf(model.jumpUrl));
        } else {
            ActivityUtil.toast(activity, model.message);
        }
    }

    public class ArtListViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView titleView;
        public TextView priceView;
        public ImageView statusImage;

        public ArtListViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            statusImage = (ImageView) itemView.findViewById(R.id.img_sta);
        }
    }
}
