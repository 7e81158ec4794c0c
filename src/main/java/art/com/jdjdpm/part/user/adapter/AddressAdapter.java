/*
 * Binds a list of Address records to RecyclerView rows inflated from item_address, showing name,
 * phone, a composed address line and a default-address mark. onCreateViewHolder inflates a row and
 * AddressViewHolder looks up its child views once; onBindViewHolder fills them and wires one click
 * handler that turns taps into OnAddressActionListener callbacks carrying the row position. The
 * listener is supplied through setListener after construction and is read only when a tap happens.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.Address;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * Fields are public, and the list is the caller's own instance, not a copy, so changes the
     * caller makes to it show up once the adapter is notified.
     */
    public Context context;
    public List<Address> addresses;
    public OnAddressActionListener listener;

    public AddressAdapter(Context context, List<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        Address address = addresses.get(position);
        holder.nameText.setText(address.getName());
        holder.mobileText.setText(address.getTel());
        // A null district is dropped together with its trailing space: province A, city B,
        // district null and addr C give "收货地址：A B C", while district D gives "收货地址：A B D C".
        String district = address.getDistrictName();
        holder.addressText.setText(String.format("收货地址：%s %s %s%s",
                address.getProvinceName(),
                address.getCityName(),
                district == null ? "" : (district + " "),
                address.getAddr()));

        // One handler serves the row and its four controls and tells them apart by view id; the
        // check text and the check icon both lead to onCheckClick. The position it reports is the
        // one captured when this row was bound.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.item:
                        AddressAdapter.this.listener.onItemClick(position);
                        break;
                    case R.id.tv_delete:
                        AddressAdapter.this.listener.onDeleteClick(position);
                        break;
                    case R.id.tv_update:
                        AddressAdapter.this.listener.onUpdateClick(position);
                        break;
                    case R.id.tv_check:
                    case R.id.iv_check:
                        AddressAdapter.this.listener.onCheckClick(position);
                        break;
                }
            }
        };

        holder.itemView.setOnClickListener(listener);
        holder.checkText.setOnClickListener(listener);
        holder.deleteText.setOnClickListener(listener);
        holder.updateText.setOnClickListener(listener);
        holder.checkIcon.setOnClickListener(listener);
        // The icon is set on every bind, so a recycled row never keeps the mark of the address it
        // showed before.
        holder.checkIcon.setImageResource(address.getDefaults() ? R.mipmap.check : R.drawable.circle_grey);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        AddressViewHolder viewHolder = new AddressViewHolder(view);
        return viewHolder;
    }

    public void setListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * Caches the row's child views so that binding does not search the layout again.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, mobileText, addressText, deleteText, updateText, checkText;
        private ImageView checkIcon;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            mobileText = (TextView) itemView.findViewById(R.id.tv_mobile);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
            updateText = (TextView) itemView.findViewById(R.id.tv_update);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            checkText = (TextView) itemView.findViewById(R.id.tv_check);
        }
    }

    /**
     * Row tap callbacks, each given the position of the row it came from.
     */
    public interface OnAddressActionListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
        void onUpdateClick(int position);
        void onCheckClick(int position);
    }
}
