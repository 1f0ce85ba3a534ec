/*
 * Screen for creating or editing one delivery address. initData reads an optional serialized
 * address from the host activity's intent under "address". When one is present the form is filled
 * from it and the delete button is shown; otherwise the form starts empty for a new entry. The
 * save menu item validates the four text fields, then either skips the network when nothing
 * changed or sends an edit or add request. Each successful request broadcasts an address with a
 * create, update or delete action, limited to this app's package, and closes the activity.
 */
package com.alsavo.app.ebusiness.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.app.ebusiness.bean.DDDeliveryAddress;
import com.alsavo.app.ebusiness.rest.DDAddressRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.MLog;
import com.alsavo.baseui.utils.DDAddressUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.ebusiness.R;

import org.json.JSONObject;

/**
 * Handles plain view clicks (district field, delete button) and action-bar menu clicks, telling
 * them apart by view or menu id.
 */
public class EditAddressFragment extends DDEBBaseFragment implements View.OnClickListener {

    private EditText eb_et_edit_address_consignee;
    private EditText eb_et_edit_address_phone;
    private TextView tv_edit_address_district;
    private EditText eb_et_edit_address_detail;
    private Button eb_btn_edit_address_delete;
    private ToggleButton eb_tb_edit_address_is_default;

    /**
     * Address loaded from the intent; null means the screen is adding a new address. Its id is
     * copied into edited copies, and it is the object broadcast after a delete.
     */
    DDDeliveryAddress mDDDeliveryAddress;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    protected int setContentView() {
        return R.layout.eb_fragment_edit_address;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The save button is built in code and added as a custom action-bar menu with id
        // eb_btn_save, which onMenuClick matches to start saving. Its text color follows the
        // nav-bar theme only when a theme config exists.
        final Button btn_edit = new Button(getActivity());
        btn_edit.setBackgroundDrawable(null);
        btn_edit.setText(R.string.eb_edit_address_save);
        DDConfigViewActionBar config = DDThemeColorUtils.getNavBarConfig();
        if (config != null) {
            btn_edit.setTextColor(config.titleTextColor.getColor());
        }
        btn_edit.setGravity(Gravity.CENTER);
        btn_edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionBar.addCustomerMenu(R.id.eb_btn_save, btn_edit);
        actionBar.setMenuClickListener(this);
    }

    @Override
    protected void initView() {
        eb_et_edit_address_consignee = (EditText) findViewById(R.id.eb_et_edit_address_consignee);
        eb_et_edit_address_phone = (EditText) findViewById(R.id.eb_et_edit_address_phone);
        tv_edit_address_district = (TextView) findViewById(R.id.tv_edit_address_district);
        eb_et_edit_address_detail = (EditText) findViewById(R.id.eb_et_edit_address_detail);
        eb_btn_edit_address_delete = (Button) findViewById(R.id.eb_btn_edit_address_delete);
        eb_tb_edit_address_is_default = (ToggleButton) findViewById(R.id.eb_tb_edit_address_is_default);
    }

    @Override
    protected void initData() {
        // Reads from the activity's intent, not from the fragment's arguments, so whatever starts
        // the host activity must set this key.
        mDDDeliveryAddress = (DDDeliveryAddress) getActivity().getIntent().getSerializableExtra("address");
        if (mDDDeliveryAddress != null) {
            eb_btn_edit_address_delete.setVisibility(View.VISIBLE);
            setAddressInfo();
            actionBar.setTitle(getString(R.string.eb_edit_address_title));
        } else {
            eb_btn_edit_address_delete.setVisibility(View.GONE);
            actionBar.setTitle(getString(R.string.eb_add_address_title));
        }
    }

    @Override
    protected void initListener() {
        tv_edit_address_district.setOnClickListener(this);
        eb_btn_edit_address_delete.setOnClickListener(this);
    }

    @Override
    protected void initOther() {
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == R.id.eb_btn_save) {
            saveAddress();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit_address_district) {
            openDistrictSelector();
        } else if (v.getId() == R.id.eb_btn_edit_address_delete) {
            deleteAddress();
        }
    }

    private void saveAddress() {
        // Validation runs first. When isUpdate is false (an existing address with every field
        // unchanged), no request is sent and the screen just reports success and closes.
        if (isValid()) {
            if (isUpdate()) {
                // isUpdate also returns true when there is no loaded address, so this null check
                // is what separates add from edit.
                if (mDDDeliveryAddress != null) {
                    editAddress();
                } else {
                    addAddress();
                }
            } else {
                Toast.makeText(mContext, R.string.eb_save_success, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    private boolean isValid() {
        // Fields are checked in form order, and only the first empty one is reported. An empty
        // district opens the selector rather than taking focus, because that field is a TextView
        // filled by the picker.
        String name = eb_et_edit_address_consignee.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, R.string.eb_edit_address_consignee_empty, Toast.LENGTH_SHORT).show();
            eb_et_edit_address_consignee.requestFocus();
            return false;
        }
        String phone = eb_et_edit_address_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, R.string.eb_edit_address_phone_empty, Toast.LENGTH_SHORT).show();
            eb_et_edit_address_phone.requestFocus();
            return false;
        }
        String district = tv_edit_address_district.getText().toString();
        if (TextUtils.isEmpty(district)) {
            Toast.makeText(mContext, R.string.eb_edit_address_district_empty, Toast.LENGTH_SHORT).show();
            openDistrictSelector();
            return false;
        }
        String detail = eb_et_edit_address_detail.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            Toast.makeText(mContext, R.string.eb_edit_address_detail_empty, Toast.LENGTH_SHORT).show();
            eb_et_edit_address_detail.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns true when any field differs from the loaded address, or when there is no loaded
     * address at all. It is only called after isValid, so every text field is non-empty here; text
     * is compared with TextUtils.equals.
     */
    private boolean isUpdate() {
        if (mDDDeliveryAddress == null) {
            return true;
        }
        String name = eb_et_edit_address_consignee.getText().toString();
        if (!TextUtils.equals(mDDDeliveryAddress.name, name)) {
            return true;
        }
        String phone = eb_et_edit_address_phone.getText().toString();
        if (!TextUtils.equals(mDDDeliveryAddress.phone, phone)) {
            return true;
        }
        String district = tv_edit_address_district.getText().toString();
        if (!TextUtils.equals(mDDDeliveryAddress.district, district)) {
            return true;
        }
        String detail = eb_et_edit_address_detail.getText().toString();
        if (!TextUtils.equals(mDDDeliveryAddress.detail, detail)) {
            return true;
        }
        boolean isDefault = eb_tb_edit_address_is_default.isChecked();
        // The default flag is compared too, so toggling only the switch still counts as a change
        // and triggers a save.
        if (mDDDeliveryAddress.is_default != isDefault) {
            return true;
        }
        return false;
    }

    private DDDeliveryAddress getEditDDDeliveryAddress() {
        // Builds a fresh object from the form instead of changing mDDDeliveryAddress, so the
        // loaded copy stays as it was if the request fails. The id is carried over only when
        // editing; a new address leaves it at its default.
        DDDeliveryAddress editDDDeliveryAddress = new DDDeliveryAddress();

        if (mDDDeliveryAddress != null) {
            editDDDeliveryAddress.id = mDDDeliveryAddress.id;
        }
        editDDDeliveryAddress.name = eb_et_edit_address_consignee.getText().toString();
        editDDDeliveryAddress.phone = eb_et_edit_address_phone.getText().toString();
        editDDDeliveryAddress.district = tv_edit_address_district.getText().toString();
        editDDDeliveryAddress.detail = eb_et_edit_address_detail.getText().toString();
        editDDDeliveryAddress.is_default = eb_tb_edit_address_is_default.isChecked();
        return editDDDeliveryAddress;
    }

    private void editAddress() {
        final DDDeliveryAddress editDDDeliveryAddress = getEditDDDeliveryAddress();
        DDAddressRest.editDeliveryAddress(editDDDeliveryAddress, new ObjectRCB<DDDeliveryAddress>() {
            @Override
            public void onSuccess(DDDeliveryAddress t) {
                // The callback may arrive after the activity is gone, so the toast, the broadcast
                // and finish are skipped in that case.
                if (!activityIsNULL()) {
                    Toast.makeText(mContext, R.string.eb_save_success, Toast.LENGTH_SHORT).show();
                    // The broadcast carries the address returned by the server, not the local
                    // edited copy.
                    notifyEvent(t, DDConstants.ACTION_ADDRESS_UPDATE);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (!activityIsNULL()) {
                    MLog.logE("edit address error:" + code.msg);
                    Toast.makeText(mContext, R.string.eb_edit_address_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addAddress() {
        DDDeliveryAddress editDDDeliveryAddress = getEditDDDeliveryAddress();
        DDAddressRest.addDeliveryAddress(editDDDeliveryAddress, new ObjectRCB<DDDeliveryAddress>() {
            @Override
            public void onSuccess(DDDeliveryAddress t) {
                if (!activityIsNULL()) {
                    Toast.makeText(mContext, R.string.eb_save_success, Toast.LENGTH_SHORT).show();
                    // Same flow as editAddress, but with the create action.
                    notifyEvent(t, DDConstants.ACTION_ADDRESS_CREATE);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (!activityIsNULL()) {
                    MLog.logE("edit address error:" + code.msg);
                    Toast.makeText(mContext, R.string.eb_edit_address_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void notifyEvent(DDDeliveryAddress address, String action) {
        // setPackage keeps the broadcast inside this app, and receivers read the address from the
        // "address" extra. It calls getActivity, so it must only run while the activity exists,
        // which every caller checks first.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("address", address);
        getActivity().sendBroadcast(intent);
    }

    private void setAddressInfo() {
        if (mDDDeliveryAddress != null) {
            eb_et_edit_address_consignee.setText(mDDDeliveryAddress.name);
            eb_et_edit_address_phone.setText(mDDDeliveryAddress.phone);
            tv_edit_address_district.setText(mDDDeliveryAddress.district);
            eb_et_edit_address_detail.setText(mDDDeliveryAddress.detail);
            eb_tb_edit_address_is_default.setChecked(mDDDeliveryAddress.is_default);
        }
    }

    private void openDistrictSelector() {
        String district = tv_edit_address_district.getText().toString();
        // The current text is passed to the selector as its starting value.
        DDAddressUtils.selectLocation(mContext, district, new DDAddressUtils.SelectorListener() {
            @Override
            public void onSelect(String province, String city, String district) {
                // Joins the parts with spaces and drops the city when it equals the province:
                // onSelect("A", "B", "C") shows "A B C", while onSelect("A", "A", "C") shows "A
                // C".
                String ddAddress = province + " " + city + " " + district;
                if (province.equals(city)) {
                    ddAddress = province + " " + district;
                }
                tv_edit_address_district.setText(ddAddress);
            }
        });
    }

    private void deleteAddress() {
        // Only an existing address can be deleted. The delete button is hidden for new ones, and
        // this check guards the call as well.
        if (mDDDeliveryAddress != null) {
            DDAddressRest.deleteDeliveryAddress(mDDDeliveryAddress, new ObjectRCB<JSONObject>() {
                @Override
                public void onSuccess(JSONObject t) {
                    if (!activityIsNULL()) {
                        Toast.makeText(mActivity, R.string.eb_edit_address_delete_success, Toast.LENGTH_SHORT).show();
                        // Broadcasts the address as it was loaded, since the delete response body
                        // is not used.
                        notifyEvent(mDDDeliveryAddress, DDConstants.ACTION_ADDRESS_DELETE);
                        getActivity().finish();
                    }
                }

                @Override
                public void onError(NetCode code) {
                    if (!activityIsNULL()) {
                        Toast.makeText(mActivity, R.string.eb_edit_address_delete_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
