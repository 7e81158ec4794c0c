/*
 * Shows one exchangeable art item's detail page as a fixed two-row RecyclerView. Row 0 is a header
 * with a banner carousel and text fields. Row 1 is a nested vertical RecyclerView of detail
 * images. getItemViewType returns the position itself, so onCreateViewHolder picks each row's view
 * by that number and onBindViewHolder dispatches by the same position. The detail object given to
 * the constructor supplies all data for both rows.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.adapter.ImageAdapter;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetail;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.view.Banner;

import java.util.Arrays;
import java.util.List;

public class IntegralArtDetailAdapter extends RecyclerView.Adapter<IntegralArtDetailAdapter.IntegralArtDetailViewHolder> {

    private Activity activity;
    private IntegralArtDetail detail;

    public IntegralArtDetailAdapter(Activity activity, IntegralArtDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public IntegralArtDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the header layout. Type 1 builds the nested list in code, with full
        // width, wrap-content height and 20 px padding on each side. No other type occurs, because
        // there are two rows and type equals position.
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.item_integral_art_detail, parent, false);
                break;
            case 1:
                view = new RecyclerView(activity);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                view.setPadding(20, 20, 20, 20);
                view.setLayoutParams(params);
                break;
        }

        return new IntegralArtDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IntegralArtDetailViewHolder holder, int position) {
        if (position == 0) {
            bindHeader(holder);
        } else if (position == 1) {
            bindImageList(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Always two rows, whatever the detail holds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own view type, so the header and the image list are never recycled into
        // each other's holders.
        return position;
    }

    private void bindImageList(IntegralArtDetailViewHolder holder) {
        RecyclerView root = (RecyclerView) holder.itemView;
        // A fresh layout manager and ImageAdapter are attached on every bind of row 1.
        root.setLayoutManager(new LinearLayoutManager(activity));
        // The detail image field is a comma-separated list. "a.jpg,b.jpg" gives two entries;
        // String.split drops trailing empties, so "a.jpg," gives one.
        List<String> detailImgs = Arrays.asList(detail.getImgDetails().split(","));
        ImageAdapter adapter = new ImageAdapter(activity, detailImgs);
        root.setAdapter(adapter);
    }

    private void bindHeader(IntegralArtDetailViewHolder holder) {
        View root = holder.itemView;
        Banner banner = root.findViewById(R.id.banner);

        // The carousel field is split on commas the same way, so each piece becomes one banner
        // image.
        List<String> bannerImgs = Arrays.asList(detail.getCarouselImage().split(","));
        // The 700:380 ratio string is set before the banner receives its data.
        banner.setDimensionRatio("H,700:380");
        banner.setData(bannerImgs);

        AppHelper.setTextById(root, R.id.tv_name, detail.getName());
        // The points value loses any fraction before the suffix is appended.
        AppHelper.setTextById(root, R.id.tv_integral, detail.getIntegral().intValue() + "积分");
        AppHelper.setTextById(root, R.id.tv_order_id, "产品方 " + detail.getIssuerName());
        AppHelper.setTextById(root, R.id.tv_trade, "已兑换数量 " + detail.getTradeVolume());
    }

    public class IntegralArtDetailViewHolder extends RecyclerView.ViewHolder {
        public IntegralArtDetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
