/*
 * Lists the steps of an express shipment in item_process_logistics rows, one per
 * OrderExpressRes.OrderProcess, showing its context text and time read straight from the object's
 * fields. There is no click handling, and the list and activity are fixed at construction.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.OrderExpressRes;

import java.util.List;

public class OrderProcessAdapter extends RecyclerView.Adapter<OrderProcessAdapter.ProcessViewHolder> {

    private final Activity activity;
    private final List<OrderExpressRes.OrderProcess> processes;

    public OrderProcessAdapter(Activity activity, List<OrderExpressRes.OrderProcess> processes) {
        this.activity = activity;
        this.processes = processes;
    }

    @Override
    public void onBindViewHolder(ProcessViewHolder holder, int position) {
        OrderExpressRes.OrderProcess process = processes.get(position);
        holder.contextText.setText(process.context);
        holder.timeText.setText(process.time);
    }

    @Override
    public ProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_process_logistics, parent, false);
        ProcessViewHolder viewHolder = new ProcessViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return processes!= null ? processes.size() : 0;
    }

    public class ProcessViewHolder extends RecyclerView.ViewHolder {
        private TextView contextText;
        private TextView timeText;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            contextText = (TextView) itemView.findViewById(R.id.tv_context);
            timeText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}
