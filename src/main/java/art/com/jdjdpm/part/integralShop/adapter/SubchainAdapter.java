/*
 * Renders Subchain entries as rows with a round avatar loaded by Picasso, a name and an optional
 * title. Tapping a row passes that entry's id, as a string, to an optional SubchainListener.
 * Unlike the position-based adapters, the callback carries the entry's own id.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.view.MyRoundImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SubchainAdapter extends RecyclerView.Adapter<SubchainAdapter.SubchainViewHolder> {

    private Context context;
    /**
     * Read only by position; null gives zero rows.
     */
    private List<Subchain> subchains;
    private SubchainListener listener;
    public SubchainAdapter(Context context, List<Subchain> subchains) {
        this.context = context;
        this.subchains = subchains;
    }

    @Override
    public SubchainAdapter.SubchainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(this.context).inflate(R.layout.item_subchain_list, parent, false);
        return new SubchainAdapter.SubchainViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SubchainAdapter.SubchainViewHolder holder, int position) {
        final Subchain subchain = subchains.get(position);
        // The avatar URL is the upload base plus the entry's relative head-portrait path.
        Picasso.with(this.context).load(AppConfig.uploadUrl + subchain.getHeadportrait()).into(holder.avatar);
        holder.nameText.setText(subchain.getName());

        // TextUtils.isEmpty treats null and "" alike. INVISIBLE, rather than GONE, keeps the
        // title's space so rows keep one height. Both branches set visibility, so a recycled
        // holder is reset.
        if (TextUtils.isEmpty(subchain.getTitle())) {
            holder.descText.setVisibility(View.INVISIBLE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(subchain.getTitle());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The captured entry's id becomes text by concatenation, so id 42 is sent as
                    // "42".
                    listener.onSubchainClick("" + subchain.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subchains != null?subchains.size():0;
    }

    public void setListener(SubchainListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped entry's id as a string.
     */
    public interface SubchainListener {
        void onSubchainClick(String id);
    }

    public class SubchainViewHolder extends RecyclerView.ViewHolder {
        private MyRoundImageView avatar;
        private TextView nameText;
        private TextView descText;

        public SubchainViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.img);
            this.nameText = itemView.findViewById(R.id.name);
            this.descText = itemView.findViewById(R.id.des);
        }
    }
}
