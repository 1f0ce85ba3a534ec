/*
 * List adapter for coupon rows. It creates each row holder through the ViewHolderDelegate, stores
 * the holder in the row view's tag for reuse, and binds the item at the row's position.
 */
package com.alsavo.coupons.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.coupons.item.DDCouponItem;

public class DDCouponAdapter extends DataAdapter {

    public DDCouponAdapter(ViewHolderDelegate viewHolderDelegate) {
        super(viewHolderDelegate);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DDCouponItem holder = null;
        // A new row gets its holder from the delegate and tags the holder's root view, so recycled
        // views can recover the holder below. If creation throws, convertView stays null, binding
        // is skipped, and null is returned.
        if (convertView == null) {
            try {
                holder = (DDCouponItem) itemViewDelegate.getItemView();
                convertView = holder.holder;
                convertView.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder = (DDCouponItem) convertView.getTag();
        }

        if (holder != null) {
            // Binding happens for both new and recycled rows, so every reused row is refilled from
            // items.get(position).
            holder.setData(position, items.get(position));
        }
        return convertView;
    }

}
