/*
 * Shows a product's promotions in a bottom sheet that holds a plain ListView. The constructor
 * creates one string adapter that is reused, and adapterData replaces its rows with one string per
 * promotion built by text.
 */
package com.alsavo.app.ebusiness.detail;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsavo.app.ebusiness.bean.DDPromotion;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的满减活动：底部弹出的列表，每项为活动说明和详情
 */
public class DDPreferentialPromotionsDialog extends BottomSheetDialog {
    private final ArrayAdapter<String> mAdapter;

    public DDPreferentialPromotionsDialog(Context context) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        setContentView(listView);
    }

    public void adapterData(List<DDPromotion> data) {
        // Clearing first means a null or empty list leaves the sheet empty instead of keeping old
        // rows.
        mAdapter.clear();
        if (data != null) {
            for (DDPromotion promotion : data) {
                mAdapter.add(text(promotion));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    protected String text(DDPromotion promotion) {
        // For info "A" and description "B" the row is "A\nB". With a null description it is just
        // "A".
        return promotion.info + (promotion.description == null ? "" : "\n" + promotion.description);
    }
}
