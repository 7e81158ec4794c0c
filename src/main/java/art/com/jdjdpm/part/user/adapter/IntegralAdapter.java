/*
 * Renders per-issuer integral holdings (IntegralModel) in item_itegrall_list rows: two names, plus
 * total, current, locked, convertible and transferable amounts as whole numbers. Each row has two
 * actions. The detail text opens IntegralDetailActivity with the issuer id as the string extra
 * "id". The pick-up text calls the optional IntegralListener set through setListener.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.IntegralDetailActivity;
import art.com.jdjdpm.part.user.model.IntegralModel;

import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.IntegralViewHolder> {

    private List<IntegralModel> items;
    private Context context;
    private IntegralListener listener;

    public IntegralAdapter(List<IntegralModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final IntegralViewHolder holder, int position) {

        final IntegralModel integralModel = items.get(position);
        holder.nameText.setText(integralModel.getFullName());
        // intValue drops any fractional part, so 12.9 is shown as "12"; appending "" turns the int
        // into text for setText.
        holder.integralText.setText(integralModel.getIntegral().intValue()+"");
        holder.lockPositionText.setText(integralModel.getLockPosition().intValue()+"");
        // A zero convertible amount hides both its value and its label. Both branches set
        // visibility because rows are recycled and a hidden pair would otherwise stay hidden.
        if(integralModel.getConvertableIntegral().intValue()==0){
           holder.convertableText.setVisibility(View.GONE);
           holder.convertableLabel.setVisibility(View.GONE);
        }else {
            holder.convertableText.setVisibility(View.VISIBLE);
            holder.convertableLabel.setVisibility(View.VISIBLE);
            holder.convertableText.setText(integralModel.getConvertableIntegral().intValue()+"");
        }
        holder.transferText.setText(integralModel.getTransferIntegral().intValue()+"");
        holder.totalText.setText(integralModel.getTotalIntegral().intValue()+"");

        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IntegralDetailActivity.class);
                // The issuer id is turned into a String before it is put in the extra, so 42
                // travels as "42".
                intent.putExtra("id", "" + integralModel.getIssuerId());
                context.startActivity(intent);
            }
        });
        holder.littleNameText.setText(integralModel.getName());
        // Pick-up reports holder.getAdapterPosition() at the moment of the tap, not the position
        // from this bind, and does nothing while no listener is set.
        holder.pickUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickUp(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_itegrall_list, parent, false);

        IntegralViewHolder viewHolder = new IntegralViewHolder(view);

        return viewHolder;
    }

    public void setListener(IntegralListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Receives pick-up taps with the row's adapter position.
     */
    public interface IntegralListener {
        void onPickUp(int position);
    }

    /**
     * Ids integral0 through integral4 map to the total, current, locked, convertible and
     * transferable values.
     */
    public class IntegralViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText,lockPositionText,
                transferText,detailButton,littleNameText,pickUpText;
        private TextView  integralText,totalText,convertableText;
        private TextView convertableLabel;

        public IntegralViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            integralText = (TextView) itemView.findViewById(R.id.integral1);
            lockPositionText = (TextView) itemView.findViewById(R.id.integral2);
            convertableText = (TextView) itemView.findViewById(R.id.integral3);
            transferText = (TextView) itemView.findViewById(R.id.integral4);
            detailButton = (TextView) itemView.findViewById(R.id.check_detail);
            pickUpText = (TextView) itemView.findViewById(R.id.tv_pickUp);
            littleNameText = (TextView) itemView.findViewById(R.id.little_name);
            totalText = (TextView) itemView.findViewById(R.id.integral0);
            convertableLabel = (TextView) itemView.findViewById(R.id.label3);
        }
    }
}
