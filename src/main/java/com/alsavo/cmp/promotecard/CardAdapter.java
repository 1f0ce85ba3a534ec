/*
 * Shows promotions in a RecyclerView as at most two summary rows, one for reach-discount
 * promotions and one for coupons. replaceData splits incoming promotions into per-type lists and
 * builds the summary rows from them. onBindViewHolder styles each row from the style fields and
 * sets a click that opens a lazily created PromoteCardSheet with the full list for that row's
 * type. Style setters must be called before rows are bound, since binding reads the fields as they
 * stand then, and callers must notify the adapter after replaceData.
 */
package com.alsavo.cmp.promotecard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.app.ebusiness.bean.DDPromotion;
import com.alsavo.base.utils.DDDrawableUtil;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.cmp.promotecard.sheet.PromoteCardSheet;

import java.util.ArrayList;
import java.util.List;

class CardAdapter extends RecyclerView.Adapter<CardAdapter.VH> {
    private Context mContext;
    /**
     * The rows actually shown: the reach-discount summary first if there is one, then the coupon
     * summary if there is one.
     */
    private List<DDPromotion> mCombinedPromotions;

    /**
     * Full per-type lists, kept so a click can show every promotion behind a summary row.
     */
    private List<DDPromotion> mReachDiscountPromotions;
    private List<DDPromotion> mCouponPromotions;
    private PromoteCardSheet mPromoteCardSheet;

    CardAdapter(Context context) {
        mCombinedPromotions = new ArrayList<>();
        mContext = context;
        mReachDiscountPromotions = new ArrayList<>();
        mCouponPromotions = new ArrayList<>();
    }

    /**
     * Builds the sheet on the first click only and reuses it afterwards, so a card that is never
     * tapped creates no sheet.
     */
    private void ensurePromoteCardSheet() {
        if (mPromoteCardSheet == null)
            mPromoteCardSheet = new PromoteCardSheet(mContext);
    }

    /* ------------styles---------------*/
    private int mTitleTextSize;
    private int mTitleTextColor;
    /**
     * Corner radius and border width are held in dp and converted to px on each bind.
     */
    private int mTabCornerRadius;
    private int mTabBorderWidth;
    private int mTabBorderColor;
    /**
     * Fill colours for the tag background, chosen by the row's promotion type.
     */
    private int mCouponFillColor;
    private int mReachDiscountFillColor;


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set here by hand: full
        // width and a fixed 40dp height.
        View itemView = View.inflate(parent.getContext(), R.layout.item_promote_card, null);
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                DDScreenUtils.dpToPx(40));
        itemView.setLayoutParams(lp);
        return new VH(itemView);
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvTag;
        TextView tvInfo;
        ImageView ivArrow;

        public VH(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Maps a raw type to its tag label; any type other than the two cases gives an empty label.
     */
    private String getPromotionTypeName(String type) {
        String typeName = "";
        switch (type) {
            case "reach_discount":
                typeName = "满减";
                break;
            case "coupon":
                typeName = "券";
                break;
        }
        return typeName;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final DDPromotion promotion = mCombinedPromotions.get(position);

        holder.tvTag.setText(getPromotionTypeName(promotion.type));
        holder.tvTag.setTextSize(mTitleTextSize);
        holder.tvInfo.setText(promotion.info);
        holder.tvInfo.setTextSize(mTitleTextSize);
        holder.tvInfo.setTextColor(mTitleTextColor);

        // Both branches build the same rounded, bordered tag drawable and differ only in fill
        // colour and in which list the click opens.
        if (promotion.isReachDiscount()) {
            Drawable reachDiscountTagBg = DDDrawableUtil.getGradientDrawable(DDScreenUtils.dpToPx(mTabCornerRadius),
                    mTabBorderColor,
                    mReachDiscountFillColor,
                    DDScreenUtils.dpToPx(mTabBorderWidth));
            holder.tvTag.setBackground(reachDiscountTagBg);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensurePromoteCardSheet();
                    // The list is read when the click happens, so the sheet shows the data from
                    // the latest replaceData, not from the time of binding.
                    mPromoteCardSheet.showReachDiscount(mReachDiscountPromotions);
                }
            });

        } else if (promotion.isCoupon()) {
            Drawable couponTagBg = DDDrawableUtil.getGradientDrawable(DDScreenUtils.dpToPx(mTabCornerRadius),
                    mTabBorderColor,
                    mCouponFillColor,
                    DDScreenUtils.dpToPx(mTabBorderWidth));
            holder.tvTag.setBackground(couponTagBg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensurePromoteCardSheet();
                    mPromoteCardSheet.showCoupons(mCouponPromotions);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mCombinedPromotions.size();
    }

    void setTitleTextSize(int titleTextSize) {
        this.mTitleTextSize = titleTextSize;
    }

    void setTitleTextColor(int titleTextColor) {
        this.mTitleTextColor = titleTextColor;
    }

    void setTabCornerRadius(int tabCornerRadius) {
        this.mTabCornerRadius = tabCornerRadius;
    }

    void setTabBorderColor(int tabBorderColor) {
        this.mTabBorderColor = tabBorderColor;
    }

    void setTabBorderWidth(int tabBorderWidth) {
        this.mTabBorderWidth = tabBorderWidth;
    }

    /**
     * Clears all three lists first, so each call replaces the data rather than appending.
     * Promotions of neither type are dropped. It does not notify the adapter itself.
     */
    void replaceData(List<DDPromotion> promotions) {
        mCombinedPromotions.clear();
        mCouponPromotions.clear();
        mReachDiscountPromotions.clear();
        for (DDPromotion promotion : promotions) {
            if (promotion.isReachDiscount()) {
                mReachDiscountPromotions.add(promotion);
            } else if (promotion.isCoupon()) {
                mCouponPromotions.add(promotion);
            }
        }
        // Joins every reach-discount info into one row, with "; " between entries and none after
        // the last; for example, infos A, B and C give "A; B; C".
        if (!mReachDiscountPromotions.isEmpty()) {
            DDPromotion item = new DDPromotion();
            item.type = DDPromotion.TYPE.REACH_DISCOUNT.getValue();
            StringBuilder infoB = new StringBuilder();
            for (int i = 0; i < mReachDiscountPromotions.size(); i++) {
                DDPromotion reachDiscountPromotion = mReachDiscountPromotions.get(i);
                infoB.append(reachDiscountPromotion.info);
                if (i < mReachDiscountPromotions.size() - 1)
                    infoB.append("; ");
            }
            item.info = infoB.toString();
            mCombinedPromotions.add(item);
        }
        // Coupons always collapse into one row with fixed text, however many there are.
        if (!mCouponPromotions.isEmpty()) {
            DDPromotion item = new DDPromotion();
            item.type = DDPromotion.TYPE.COUPON.getValue();
            item.info = "领取优惠券";
            mCombinedPromotions.add(item);
        }

    }

    /**
     * Like the other style setters, this only affects rows bound after the call.
     */
    void setCouponFillColor(int couponFillColor) {
        this.mCouponFillColor = couponFillColor;
    }

    void setReachDiscountFillColor(int reachDiscountFillColor) {
        this.mReachDiscountFillColor = reachDiscountFillColor;
    }
}
