/*
 * A view component that lists a content item's promotions. getView builds a vertical RecyclerView
 * whose CardAdapter is styled from DDPromoteCardStyle, adds a 1px divider under every row
 * including the last, and applies the style's margins. setData takes the content id from the bound
 * DDComponentBean and requests that item's promotions; both callbacks replace the adapter's data
 * and redraw it. getView must run before setData, because the callbacks use the adapter that
 * getView creates.
 */
package com.alsavo.cmp.promotecard;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.app.ebusiness.bean.DDPromotion;
import com.alsavo.app.ebusiness.rest.DDCommodityRest;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.android.Color;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDMarginsAdapter;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;

public class DDPromoteCardComponent extends DDViewCmp {
    /**
     * Created in getView and null until then; the request callbacks depend on it.
     */
    private CardAdapter mCardAdapter;

    public DDPromoteCardComponent(DDViewContext context, DDViewGroup parent, DDPromoteCardStyle viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    public View getView() {
        DDPromoteCardStyle promoteCardStyle = DDPromoteCardStyle.class.cast(mViewConfig);
        RecyclerView recyclerView = new RecyclerView(mContext);
        // LinearLayoutManager lays rows out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mCardAdapter = new CardAdapter(mContext);
        mCardAdapter.setTitleTextSize(promoteCardStyle.titleTextSize);
        mCardAdapter.setTitleTextColor(promoteCardStyle.titleTextColor.getColor());
        mCardAdapter.setTabCornerRadius(promoteCardStyle.tabCornerRadius);
        mCardAdapter.setTabBorderWidth(promoteCardStyle.tabBorderWidth);
        mCardAdapter.setTabBorderColor(promoteCardStyle.tabBorderColor.getColor());
        mCardAdapter.setCouponFillColor(promoteCardStyle.couponFillColor.getColor());
        mCardAdapter.setReachDiscountFillColor(promoteCardStyle.reachDiscountFillColor.getColor());
        recyclerView.setAdapter(mCardAdapter);
        // showLastDivider also draws a line below the final row, so the card ends with a border.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration
                .Builder(mContext)
                .color(Color.parseColor("#dbdbdb"))
                .showLastDivider()
                .size(1)
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        DDMarginsAdapter.toLayoutParams(lp, promoteCardStyle.getItemMargin());
        recyclerView.setLayoutParams(lp);
        return recyclerView;
    }

    /**
     * Supplies no RecyclerDivider; row lines come only from the item decoration added in getView.
     */
    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    public void setData(int position, Object data) {
        // Null data, or data that is not a DDComponentBean, leaves the current rows unchanged.
        if (data == null)
            return;
        if (data instanceof DDComponentBean) {
            DDComponentBean componentBean = (DDComponentBean) data;
            DDContentBean contentBean = componentBean.getItem();

            // Each bind starts a new request for the bound item's id.
            loadData(contentBean.id);
        }
    }

    private void loadData(String contentId) {
        DDCommodityRest.getPromotions(contentId, new ArrayRCB<DDPromotion>() {
            @Override
            public void onSuccess(ArrayList<DDPromotion> t) {
                mCardAdapter.replaceData(t);
                mCardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NetCode netCode) {
                // On error the list is emptied, so no stale rows from an earlier item remain
                // visible.
                mCardAdapter.replaceData(new ArrayList<DDPromotion>());
                mCardAdapter.notifyDataSetChanged();
            }
        });
    }

}
