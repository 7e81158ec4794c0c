/*
 * Lists subchains with their name, trade code and a label chosen by the query type, and opens
 * GameRecordActivity with the subchain id when a row is tapped. The owner must call setQueryType
 * before rows are bound. Both the label switch and the click handler unbox queryType, and a null
 * value throws NullPointerException. Types 1, 2 and 3 pick different labels; any other value
 * leaves the label empty, while the click opens the same activity for every type.
 */
package art.com.jdjdpm.part.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.game.GameRecordActivity;
import art.com.jdjdpm.part.main.model.Subchain;

import java.util.List;

public class SubchainAdapter extends RecyclerView.Adapter<SubchainAdapter.SubchainViewHolder>{

    public List<Subchain> subchains;
    public Context context;

    private Integer queryType;//1 寻宝记录, 2 挂/撤单, 3 成交记录

    public SubchainAdapter(Context context,  List<Subchain> subchains) {
        this.context = context;
        this.subchains = subchains;
    }

    @Override
    public void onBindViewHolder(@NonNull SubchainViewHolder subchainViewHolder, int i) {
        final Subchain subchain = subchains.get(i);
        subchainViewHolder.nameText.setText(subchain.getName());
        // The code is wrapped in full-width brackets after a fixed prefix, so code 600 shows as
        // 【交易代码：600】.
        subchainViewHolder.codeText.setText("【交易代码："+subchain.getCode()+"】");

        subchainViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // every query type opens the record list
                if (queryType != 1) {
                }

                // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity context for
                // startActivity to succeed.
                Intent intent = new Intent(context, GameRecordActivity.class);
                intent.putExtra("id", subchain.getId());
                context.startActivity(intent);
            }
        });


        String label = "";
        // Switching on an Integer unboxes it, so queryType must be set first; values outside 1 to
        // 3 match no case and leave label as the empty string.
        switch (queryType) {

            case 1:
                label = "查询寻宝记录";
                break;
            case 2:
                label = "查询挂/撤单详情";
                break;
            case 3:
                label = "查询成交记录详情";
                break;
        }

        subchainViewHolder.labelText.setText(label);
    }

    @NonNull
    @Override
    public SubchainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_issuer_list, parent, false);
        return new SubchainViewHolder(view);

    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their labels until the
     * adapter is notified.
     */
    public void setQueryType(Integer type) {
        this.queryType = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return subchains != null ? subchains.size() : 0;
    }

    public class SubchainViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView codeText;
        private TextView labelText;


        public SubchainViewHolder(@NonNull final View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            codeText = itemView.findViewById(R.id.code);
            labelText = itemView.findViewById(R.id.label);
        }
    }

}
