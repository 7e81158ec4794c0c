/*
 * Shows classify entries as icon-and-name buttons in a RecyclerView, each opening ArtListActivity
 * for its entry. onCreateViewHolder inflates the item layout and the holder caches the icon and
 * text views; onBindViewHolder fills them and attaches the click handler. TopBottonsMainAdapter
 * builds one of these per page from a slice of at most four entries.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.art.ArtListActivity;
import art.com.jdjdpm.part.user.model.Classify;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder> {
    public Context context;
    public List<Classify> classifies;

    public ClassifyAdapter(Context context, List<Classify> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        // The entry is captured final so the click handler can use it; rebinding a reused holder
        // replaces the handler with one for the new entry.
        final Classify classify = classifies.get(position);
        holder.descView.setText(classify.name);
        // Picasso loads the icon asynchronously from the upload base plus the entry's relative
        // icon path.
        Picasso.with(context).load(AppConfig.uploadUrl + classify.icon).into(holder.iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArtListActivity.class);
                // The entry's id travels to the started activity in the "classifyId" extra.
                intent.putExtra("classifyId", classify.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_onetopbutton, parent, false);
        return new ClassifyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (classifies == null) return 0;
        return classifies.size();
    }

    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView descView;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = itemView.findViewById(R.id.iv_topbtn);
            descView = rootView.findViewById(R.id.tv_des);
        }
    }
}
