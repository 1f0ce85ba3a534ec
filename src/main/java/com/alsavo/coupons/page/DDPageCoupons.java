/*
 * Coupon page. It wraps a DDViewCouponTab in a padded FrameLayout and supplies it an adapter that
 * builds one DDViewSubCoupons per coupon state. Every sub view the adapter creates is recorded, so
 * size-change events reaching the page can be forwarded to each of them.
 */
package com.alsavo.coupons.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.coupons.bean.DDCouponStateBean;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class DDPageCoupons extends DDPage implements OnEventSizeChange {

    /**
     * Only assigned in getPageView, so that must have run before the constructor reaches initView,
     * which adds the tab view to it.
     */
    private FrameLayout            rootView;
    private DDViewCouponTab        mViewCouponTab;
    private List<DDViewSubCoupons> mViewSubCoupons;

    public DDPageCoupons(DDViewContext context, DDViewGroup parent) {
        super(context, parent, null);
        initView();
    }

    private void initView() {
        initActionBar();
        // The list has to exist before setAdapter. DDViewCouponTab defers its first build until an
        // adapter arrives, so setAdapter immediately calls getCouponView, which adds to this list.
        mViewSubCoupons = new ArrayList<>();
        mViewCouponTab = new DDViewCouponTab(mViewContext, this, null);
        mViewCouponTab.setAdapter(getAdapter());
        rootView.addView(mViewCouponTab.getView());
    }

    private void initActionBar() {
        setActionBarTitle("优惠券");
    }

    public DDCouponTabAdapter getAdapter() {
        DDCouponTabAdapter adapter = new DDCouponTabAdapter() {

            @Override
            public DDView getCouponView(DDViewGroup parent, DDCouponStateBean couponStateBean, int position) {
                DDViewSubCoupons viewSubCoupons = null;
                viewSubCoupons = new DDViewSubCoupons(mViewContext, parent, null);
                viewSubCoupons.setStatus(couponStateBean.getSign());
                mViewSubCoupons.add(viewSubCoupons);
                return viewSubCoupons;
            }
        };
        return adapter;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the tab has built its pages the list is empty and the event is dropped.
        if (mViewSubCoupons == null || mViewSubCoupons.isEmpty())
            return;
        for (DDViewSubCoupons view : mViewSubCoupons) {
            view.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected View getPageView(Context context) {
        // The page's margins become padding on the root, so the tab view inside is inset by them.
        rootView = new FrameLayout(context);
        DDMargins margins = super.getMargins();
        if (margins != null) {
            rootView.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        return rootView;
    }

}
