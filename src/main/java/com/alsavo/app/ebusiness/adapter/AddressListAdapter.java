/*
 * RecyclerView adapter that binds each DDDeliveryAddress to an eb_item_address row and turns
 * clicks into AddressOptionCallback calls. The list is held by reference, so the caller changes it
 * and notifies the adapter itself. Every click does nothing until setAddressOptionCallback has
 * been given a callback.
 */
package com.alsavo.app.ebusiness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;
import com.alsavo.app.ebusiness.callback.AddressOptionCallback;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.ebusiness.R;

import java.util.List;

/**
 * 收货地址列表：点条目选中该地址，每条可设为默认、编辑、删除
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {
    private final Activity mActivity;
    private final List<DDDeliveryAddress> mItems;
    private AddressOptionCallback mCallback;

    public AddressListAdapter(Activity activity, List<DDDeliveryAddress> items) {
        mActivity = activity;
        mItems = items;
    }

    public void setAddressOptionCallback(AddressOptionCallback callback) {
        mCallback = callback;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.eb_item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.setData(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return mItems == null ? 0 : mItems.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectByName
        private TextView eb_tv_address_name;
        @InjectByName
        private TextView eb_tv_address_phone;
        @InjectByName
        private TextView eb_tv_address_detail;
        @InjectByName
        private CheckBox eb_cb_address_default;
        @InjectByName
        private Button   eb_btn_address_edit;
        @InjectByName
        private Button   eb_btn_address_delete;

        private DDDeliveryAddress mAddress;

        /**
         * One listener, the holder itself, serves the row and its three controls; onClick tells
         * them apart by the clicked view.
         */
        AddressViewHolder(View itemView) {
            super(itemView);
            // Fills the @InjectByName fields from itemView; this must run before the listener
            // lines that use those fields.
            Injection.init(this, itemView);
            itemView.setOnClickListener(this);
            eb_cb_address_default.setOnClickListener(this);
            eb_btn_address_edit.setOnClickListener(this);
            eb_btn_address_delete.setOnClickListener(this);
        }

        void setData(DDDeliveryAddress address) {
            mAddress = address;
            eb_tv_address_name.setText(address.name);
            eb_tv_address_phone.setText(address.phone);
            // Joins district and detail with one space and skips null parts: district "A" with
            // detail "B" gives "A B", and district "A" with detail null gives "A ".
            eb_tv_address_detail.setText((address.district == null ? "" : address.district + " ")
                    + (address.detail == null ? "" : address.detail));
            eb_cb_address_default.setChecked(address.is_default);
        }

        @Override
        public void onClick(View v) {
            if (mCallback == null) {
                return;
            }
            if (v == eb_cb_address_default) {
                // The CheckBox has already toggled itself before onClick runs, so a click on the
                // current default would uncheck it, and that is undone here. Otherwise setDefault
                // runs while the box shows checked.
                if (mAddress.is_default) {
                    // 默认地址不能取消，只能另选一个
                    eb_cb_address_default.setChecked(true);
                } else {
                    mCallback.setDefault(mAddress);
                }
            } else if (v == eb_btn_address_edit) {
                mCallback.onEdit(mAddress);
            } else if (v == eb_btn_address_delete) {
                mCallback.onDelete(mAddress);
            } else {
                // Any other view, in practice the row itself, selects the address.
                mCallback.onSelect(mAddress);
            }
        }
    }
}
