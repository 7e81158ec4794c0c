/*
 * Shows a list of strings as checkboxes in a RecyclerView and reports every check change to one
 * listener, together with the single tag given at construction. The holder looks up its CheckBox
 * once, when the row is inflated. Each bind sets the row text and replaces the row's change
 * listener. The row count follows the size of the supplied list.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import art.com.jdjdpm.R;

import java.util.List;

class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.CheckBoxViewHolder> {

    /**
     * Held by reference, so later changes to this list only appear after a notify call on the
     * adapter.
     */
    public List<String> items;

    /**
     * The tag passed to the callback is the adapter-wide one, not a per-row value; the row is
     * identified only through buttonView.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(CompoundButton buttonView, boolean isChecked, String tag);
    }

    /**
     * Passed unchanged with every callback, which lets one listener shared by several adapters
     * tell which adapter fired.
     */
    public String tag;
    public OnItemCheckedListener listener;

    public CheckBoxAdapter(List<String> data, String tag, OnItemCheckedListener listener) {
        this.items = data;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CheckBoxViewHolder holder, int position) {
        String content = items.get(position);
        holder.checkBox.setText(content);
        // A fresh listener is set on each bind and replaces whatever the reused CheckBox held
        // before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a null listener, check changes are accepted by the view but reported
                // nowhere.
                if (listener != null) {
                    listener.onItemChecked(buttonView, isChecked, tag);
                }
            }
        });
    }

    @Override
    public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_checkbutton, null);
        return new CheckBoxViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CheckBoxViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
        }
    }
}
