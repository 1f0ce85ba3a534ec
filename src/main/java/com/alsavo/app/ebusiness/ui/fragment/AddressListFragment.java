/*
 * Shows the user's delivery addresses in a list, loads them from the server, and keeps the list in
 * step with the address create, update and delete broadcasts sent within the app. The adapter
 * reports row actions back through the AddressOptionCallback methods. Edit and the add button open
 * the edit screen, delete and set-default call the address REST endpoints, and select broadcasts
 * the chosen address and closes the host activity. A receiver registered in initActivityCreated
 * and removed in onDestroy applies incoming broadcasts to the shared items list and then refreshes
 * the adapter.
 */
package com.alsavo.app.ebusiness.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsavo.app.ebusiness.adapter.AddressListAdapter;
import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;
import com.alsavo.app.ebusiness.callback.AddressOptionCallback;
import com.alsavo.app.ebusiness.rest.DDAddressRest;
import com.alsavo.app.ebusiness.ui.widget.recyclerview.DDDividerItemDecoration;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.ebusiness.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 收货地址列表
 */
public class AddressListFragment extends DDEBBaseFragment implements View.OnClickListener, AddressOptionCallback {

    private RecyclerView eb_rv_address_list_content;
    
    
    private Button eb_btn_address_list_added;
    
    private AddressListAdapter mAddressListAdapter;
    
    private EventReceiver mEventReceiver;

    /**
     * Backing list handed to the adapter; it is cleared, refilled and edited in place rather than
     * replaced, because the adapter keeps this same reference.
     */
    private ArrayList<DDDeliveryAddress> items;
    
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initActivityCreated(Bundle savedInstanceState) {
        // The receiver is registered on the activity, so it must be unregistered in onDestroy to
        // undo exactly this registration.
        mEventReceiver = new EventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DDConstants.ACTION_ADDRESS_CREATE);
        filter.addAction(DDConstants.ACTION_ADDRESS_UPDATE);
        filter.addAction(DDConstants.ACTION_ADDRESS_DELETE);
        getActivity().registerReceiver(mEventReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset below make sure the receiver is unregistered at most once.
        if (mEventReceiver != null) {
            getActivity().unregisterReceiver(mEventReceiver);
            mEventReceiver = null;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.eb_fragment_address_list;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.eb_address_list_title));
    }

    @Override
    protected void initView() {

        eb_rv_address_list_content = (RecyclerView) findViewById(R.id.eb_rv_address_list_content);
        LinearLayoutManager addressListManger = new LinearLayoutManager(getActivity());
        eb_rv_address_list_content.setLayoutManager(addressListManger);
        // getAddressList and the receiver both use items and mAddressListAdapter, so these must
        // exist before data loading or any broadcast arrives.
        items = new ArrayList<DDDeliveryAddress>();
        mAddressListAdapter = new AddressListAdapter(mActivity, items);
        mAddressListAdapter.setAddressOptionCallback(this);
        eb_rv_address_list_content.setAdapter(mAddressListAdapter);
        DDDividerItemDecoration addressListDivider = new DDDividerItemDecoration(getActivity(), 1);
        addressListDivider.setDividerColor(getActivity().getResources().getColor(R.color.eb_bg_common_divider));
        // Gap between rows is 10dp, converted to pixels for the current screen.
        addressListDivider.setItemSize(DDScreenUtils.dpToPx(10));
        eb_rv_address_list_content.addItemDecoration(addressListDivider);
        eb_btn_address_list_added = (Button) findViewById(R.id.eb_btn_address_list_added);
    }

    @Override
    protected void initData() {
        getAddressList();
    }

    @Override
    protected void initListener() {
        eb_btn_address_list_added.setOnClickListener(this);
    }

    @Override
    protected void initOther() {
    }

    private void getAddressList() {
        DDAddressRest.getDeliveryAddress(new ArrayRCB<DDDeliveryAddress>() {

            @Override
            public void onSuccess(ArrayList<DDDeliveryAddress> t) {
                // A null result leaves the list untouched, while an empty list clears it; onError
                // below leaves the current list as it was.
                if (t != null) {
                    items.clear();
                    items.addAll(t);
                    mAddressListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(NetCode netCode) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == eb_btn_address_list_added.getId()) {
            // No "address" extra is set here, unlike onEdit, so the edit screen is opened without
            // an existing address.
            Intent intent = new Intent();
            DDController.goToEditAddress(mActivity, intent);
        }
    }

    @Override
    public void onEdit(DDDeliveryAddress address) {
        Intent intent = new Intent();
        // The "address" key is the same one notifyEvent writes and EventReceiver reads.
        intent.putExtra("address", address);
        DDController.goToEditAddress(mActivity, intent);
    }

    @Override
    public void onDelete(final DDDeliveryAddress address) {
        DDAddressRest.deleteDeliveryAddress(address, new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                Toast.makeText(mActivity, R.string.eb_edit_address_delete_success, Toast.LENGTH_SHORT).show();
                // This fragment's own receiver also gets the delete broadcast and removes the
                // entry; getAddressList then replaces the whole list with the server's copy.
                notifyEvent(address, DDConstants.ACTION_ADDRESS_DELETE);
                getAddressList();
            }

            @Override
            public void onError(NetCode code) {
                Toast.makeText(mActivity, R.string.eb_edit_address_delete_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setDefault(final DDDeliveryAddress address) {
        // The flag is set before the request so the address sent carries it; onError puts it back.
        address.is_default = true;
        DDAddressRest.editDeliveryAddress(address, new ObjectRCB<DDDeliveryAddress>() {
            @Override
            public void onSuccess(DDDeliveryAddress t) {
                for (int i = 0; i < items.size(); i++) {
                    DDDeliveryAddress item = items.get(i);
                    // Only items whose id equals the chosen id stay default; for example, ids A,
                    // B, C with B chosen become false, true, false.
                    item.is_default = TextUtils.equals(address.id, item.id);
                }
                mAddressListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NetCode code) {
                // Only the tapped address is reset, since no other item was changed before the
                // request.
                address.is_default = false;
                mAddressListAdapter.notifyDataSetChanged();
                Toast.makeText(mActivity, R.string.eb_edit_address_default_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSelect(DDDeliveryAddress address) {
        // ACTION_ADDRESS_SELECT is not in this fragment's filter, so only other receivers act on
        // it before the activity closes.
        notifyEvent(address, DDConstants.ACTION_ADDRESS_SELECT);
        getActivity().finish();
    }

    private void notifyEvent(DDDeliveryAddress address, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // setPackage limits delivery to receivers inside this app's package.
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("address", address);
        getActivity().sendBroadcast(intent);
    }

    private class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, DDConstants.ACTION_ADDRESS_CREATE)) {
                DDDeliveryAddress address = (DDDeliveryAddress) intent.getSerializableExtra("address");
                // When the created address is default, every existing entry is cleared first, so
                // the new one, appended at the end, is the only default.
                if (address.is_default) {
                    for (int i = 0; i < items.size(); i++) {
                        DDDeliveryAddress item = items.get(i);
                        item.is_default = false;
                    }
                }
                items.add(address);
                mAddressListAdapter.notifyDataSetChanged();
            } else if (TextUtils.equals(action, DDConstants.ACTION_ADDRESS_UPDATE)) {
                DDDeliveryAddress address = (DDDeliveryAddress) intent.getSerializableExtra("address");
                for (int i = 0; i < items.size(); i++) {
                    DDDeliveryAddress item = items.get(i);
                    // For a default update, every item is cleared, so the loop must run past the
                    // match; for a non-default update it stops at the first id match. Example: A
                    // default and B updated to default ends with A false and B replaced by the
                    // incoming copy, which keeps its true flag.
                    if (address.is_default) {
                        item.is_default = false;
                    }
                    if (TextUtils.equals(address.id, item.id)) {
                        items.set(i, address);
                        mAddressListAdapter.notifyDataSetChanged();
                        if (!address.is_default) {
                            break;
                        }
                    }
                }
            } else if (TextUtils.equals(action, DDConstants.ACTION_ADDRESS_DELETE)) {
                DDDeliveryAddress address = (DDDeliveryAddress) intent.getSerializableExtra("address");
                // List.remove drops the first element equal to the received address by
                // DDDeliveryAddress.equals; nothing changes if none matches.
                items.remove(address);
                mAddressListAdapter.notifyDataSetChanged();
            }
        }
    }

}
