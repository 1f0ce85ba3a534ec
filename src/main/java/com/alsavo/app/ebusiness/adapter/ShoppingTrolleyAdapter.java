/*
 * ListView adapter over two lists held by reference. Positions first cover validList, then
 * invalidList, then one clear row that exists only when invalidList is non-empty. Valid and
 * invalid rows share one layout and CommodityViewHolder and are told apart by a flag; the clear
 * row has its own layout. Checked state is read from mProductsInfo at bind time, and every user
 * action goes out through StrollerAdapterListener, so the adapter itself changes no list.
 */
package com.alsavo.app.ebusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDProductsInfo;
import com.alsavo.app.ebusiness.callback.StrollerAdapterListener;
import com.alsavo.app.ebusiness.ui.widget.DDSkuEditLayout;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.ebusiness.R;

import java.util.List;

/**
 * 购物车列表：先是有效商品(可勾选、改数量、删除)，再是失效商品和一行“清除失效商品”。
 * 勾选的商品就是 productsInfo.products。
 */
public class ShoppingTrolleyAdapter extends DDBaseAdapter {
    private static final int TYPE_VALID = 0;
    private static final int TYPE_INVALID = 1;
    private static final int TYPE_CLEAR = 2;

    private final Activity                mActivity;
    private final List<DDCommodityInfo>   mValidList;
    private final List<DDCommodityInfo>   mInvalidList;
    private final DDProductsInfo          mProductsInfo;
    private StrollerAdapterListener       mListener;

    public ShoppingTrolleyAdapter(Activity activity, List<DDCommodityInfo> validList,
                                  List<DDCommodityInfo> invalidList, DDProductsInfo productsInfo) {
        mActivity = activity;
        mValidList = validList;
        mInvalidList = invalidList;
        mProductsInfo = productsInfo;
    }

    public void setOnStrollerAdapterListener(StrollerAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // With 3 valid and 2 invalid items: 3 + 2 + 1 = 6 rows. With no invalid items there are
        // just 3 rows and no clear row.
        return mValidList.size() + (mInvalidList.isEmpty() ? 0 : mInvalidList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        if (position < mValidList.size()) {
            return mValidList.get(position);
        }
        // Index into invalidList; the clear row, one past its end, yields null.
        int i = position - mValidList.size();
        return i < mInvalidList.size() ? mInvalidList.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three types let ListView recycle each convertView only into rows of the same type, so
        // the casts and the tag lookup in getView hold.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mValidList.size()) {
            return TYPE_VALID;
        }
        // Same split as getItem: for 3 valid and 2 invalid items, positions 0–2 are TYPE_VALID,
        // 3–4 are TYPE_INVALID and 5 is TYPE_CLEAR.
        return position - mValidList.size() < mInvalidList.size() ? TYPE_INVALID : TYPE_CLEAR;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CLEAR) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eb_item_trolley_clear_invalid, parent, false);
            }
            Button clear = (Button) convertView.findViewById(R.id.eb_btn_trolley_clear_invalid);
            // A new listener is set on every bind, since the same button may come back through
            // convertView.
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClearInvalidCommodity();
                    }
                }
            });
            return convertView;
        }
        CommodityViewHolder holder;
        if (convertView == null) {
            holder = new CommodityViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.eb_item_trolley_commodity, parent, false));
            convertView = holder.itemView;
            // The holder rides on the row's tag, so a recycled convertView gets it back without
            // another Injection.init.
            convertView.setTag(holder);
        } else {
            holder = (CommodityViewHolder) convertView.getTag();
        }
        holder.setData((DDCommodityInfo) getItem(position), getItemViewType(position) == TYPE_VALID);
        // Set again on each bind because the captured position changes when the row is recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClickListener(position);
                }
            }
        });
        return convertView;
    }

    private class CommodityViewHolder extends DDBaseViewHolder implements DDSkuEditLayout.OnNumberChangeListener {
        @InjectByName
        private CheckBox        eb_cb_trolley_check;
        @InjectByName
        private DDImageView     eb_iv_commodity_image;
        @InjectByName
        private TextView        eb_tv_commodity_title;
        @InjectByName
        private TextView        eb_tv_commodity_attribute;
        @InjectByName
        private TextView        eb_tv_common_commodity_price;
        @InjectByName
        private DDSkuEditLayout eb_sel_trolley_number;
        @InjectByName
        private TextView        eb_tv_trolley_invalid;
        @InjectByName
        private Button          eb_btn_trolley_item_delete;

        private DDCommodityInfo mCommodityInfo;

        CommodityViewHolder(View itemView) {
            super(itemView);
            // The fields must be injected before the listeners below are attached to them.
            Injection.init(this, itemView);
            eb_sel_trolley_number.setOnNumberChangeListener(this);
            eb_cb_trolley_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    // The CheckBox has toggled itself before this runs, so isChecked is the new
                    // state, and that state picks onCheck or onUnCheck.
                    if (eb_cb_trolley_check.isChecked()) {
                        mListener.onCheck(mCommodityInfo);
                    } else {
                        mListener.onUnCheck(mCommodityInfo);
                    }
                }
            });
            eb_btn_trolley_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteCommodity(mCommodityInfo);
                    }
                }
            });
        }

        void setData(DDCommodityInfo info, boolean valid) {
            mCommodityInfo = info;
            eb_tv_commodity_title.setText(info.subject);
            eb_tv_commodity_attribute.setText(info.getSkuProName());
            // A discount_price of 0 or less means no discount: 80 with a unit price of 100 shows
            // 80, and 0 with a unit price of 100 shows 100.
            float price = info.discount_price > 0 ? info.discount_price : info.unit_price;
            eb_tv_common_commodity_price.setText(mActivity.getString(R.string.eb_common_price,
                    DDUtil.getTwoDecimalFormat(price)));
            if (info.image_url != null) {
                DDImageLoader.loadBitmap(mActivity, info.image_url.getImageUrl(0), eb_iv_commodity_image);
            }
            // INVISIBLE keeps the checkbox's space in invalid rows; the number editor and the
            // invalid label use GONE instead.
            eb_cb_trolley_check.setVisibility(valid ? View.VISIBLE : View.INVISIBLE);
            // Checked only for valid items found in mProductsInfo.products through that list's
            // contains; a null list leaves every box unchecked.
            eb_cb_trolley_check.setChecked(valid && mProductsInfo.products != null && mProductsInfo.products.contains(info));
            eb_sel_trolley_number.setVisibility(valid ? View.VISIBLE : View.GONE);
            eb_tv_trolley_invalid.setVisibility(valid ? View.GONE : View.VISIBLE);
            // 限购与库存中较小的一个为上限，都没有时不限
            int max = info.buy_quota > 0 ? info.buy_quota : -1;
            // Quota 5 and stock 3 give 3; quota 0 and stock 10 give 10; quota 5 and stock 0 give
            // 5; both 0 leave -1.
            if (info.stock > 0 && (max == -1 || info.stock < max)) {
                max = info.stock;
            }
            eb_sel_trolley_number.setMax(max);
            eb_sel_trolley_number.setText(info.number);
        }

        @Override
        public void onNumberChanger(int number) {
            // The model is updated before the listener is told, so onNumberChanged sees the new
            // number.
            mCommodityInfo.setNumber(number);
            if (mListener != null) {
                mListener.onNumberChanged(mCommodityInfo);
            }
        }

        @Override
        public void onExceedQuota(int number) {
        }

        @Override
        public void onExceedMin() {
        }
    }
}
