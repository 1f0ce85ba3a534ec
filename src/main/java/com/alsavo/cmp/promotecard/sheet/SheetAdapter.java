/*
 * RecyclerView adapter that draws DDPromotion items as coupon rows or reach-discount rows. One
 * mode flag picks the layout for the whole list, not each item. Callers must call markCoupon or
 * markReachDiscount before rows are created, because an unset flag makes onCreateViewHolder throw.
 * replaceData copies the given items into the adapter's own list but does not notify the
 * RecyclerView. In coupon mode each bound row gets the adapter's click listener, and that listener
 * can only fire for coupons that can still be claimed and have stock left.
 */
package com.alsavo.cmp.promotecard.sheet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.ebusiness.bean.DDPromotion;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.cmp.promotecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动，优惠券弹起的对话框, recyler item adapter
 */
class SheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Mode values for mFlag; the default 0 matches neither, so it is rejected when rows are
	 * created.
	 */
	private static final int FLAG_COUPON = 1;
	private static final int FLAG_REACHDISCOUNT = 2;

	private List<DDPromotion> mDDPromotions = new ArrayList<>();

	private int mFlag;
	private OnGetCouponClickedListener mOnGetCouponClickedListener;

	void setOnGetCouponClickedListener(OnGetCouponClickedListener onGetCouponClickedListener) {
		mOnGetCouponClickedListener = onGetCouponClickedListener;
	}

	void markCoupon() {
		mFlag = FLAG_COUPON;
	}

	void markReachDiscount() {
		mFlag = FLAG_REACHDISCOUNT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType is not overridden, so viewType is always 0 and only the mode flag picks
		// the holder class.
		if (mFlag == FLAG_COUPON) return CouponVH.create(parent.getContext());
		else if (FLAG_REACHDISCOUNT == mFlag) return ReachDiscountVH.create(parent.getContext());
		else throw new IllegalArgumentException("unhandled flag type = " + mFlag);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DDPromotion ddPromotion = mDDPromotions.get(position);

		((SetPromotionData) holder).setData(position, ddPromotion);

		// The listener is set again on every bind, so a recycled coupon row picks up whatever
		// listener the adapter holds at bind time.
		if (holder instanceof CouponVH) ((CouponVH) holder).setOnGetCouponClickedListener(mOnGetCouponClickedListener);
	}

	@Override
	public int getItemCount() {
		return mDDPromotions.size();
	}

	/**
	 * Copies the elements into the owned list, so later changes to the caller's list do not alter
	 * the rows; the caller must notify the adapter for the rows to refresh.
	 */
	void replaceData(List<DDPromotion> data) {
		mDDPromotions.clear();
		mDDPromotions.addAll(data);
	}

	/**
	 * Lets onBindViewHolder fill either holder kind through one call, without knowing which mode
	 * is active.
	 */
	private interface SetPromotionData {

		void setData(int position, DDPromotion ddPromotion);
	}

	/**
	 * 满立减
	 */
	static class ReachDiscountVH extends RecyclerView.ViewHolder implements SetPromotionData {

		TextView tvInfo;
		TextView tvLimitedTime;
		TextView tvDesc;

		public ReachDiscountVH(View itemView) {
			super(itemView);

			tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
			tvLimitedTime = (TextView) itemView.findViewById(R.id.tv_limited_time);
			tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
		}

		static ReachDiscountVH create(Context context) {
			View view = View.inflate(context, R.layout.item_sheet_reach_discount, null);
			// Rows fill the parent's width and have a fixed height of 85dp, the same as coupon
			// rows.
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(85)));
			return new ReachDiscountVH(view);
		}

		@Override
		public void setData(int position, DDPromotion ddPromotion) {
			tvInfo.setText(ddPromotion.info);
			tvLimitedTime.setText(ddPromotion.from_time);
			tvDesc.setText(ddPromotion.description);
		}
	}

	/**
	 * coupon holder
	 */
	static class CouponVH extends RecyclerView.ViewHolder implements SetPromotionData {

		TextView tvWorth;
		TextView tvInfo;
		TextView tvLimitedTime;
		TextView tvGetCoupon;

		OnGetCouponClickedListener onGetCouponClickedListener;

		public void setOnGetCouponClickedListener(OnGetCouponClickedListener onGetCouponClickedListener) {
			this.onGetCouponClickedListener = onGetCouponClickedListener;
		}

		public CouponVH(View itemView) {
			super(itemView);
			tvWorth = (TextView) itemView.findViewById(R.id.tv_worth);
			tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
			tvLimitedTime = (TextView) itemView.findViewById(R.id.tv_limited_time);
			tvGetCoupon = (TextView) itemView.findViewById(R.id.tv_get_coupon);
		}

		static CouponVH create(Context context) {
			View view = View.inflate(context, R.layout.item_sheet_coupon, null);
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(85)));
			return new CouponVH(view);
		}

		@Override
		public void setData(final int position, final DDPromotion promotion) {
			// worth is shown as plain String.valueOf output, with no currency sign or decimal
			// formatting.
			tvWorth.setText(String.valueOf(promotion.worth));
			tvInfo.setText(promotion.info);
			// Both ISO 8601 times are turned into yyyy.MM.dd and put into the eb_coupon_valid_date
			// string as its two arguments.
			String from = DDUtil.converIso8601Time("yyyy.MM.dd", promotion.from_time);
			String to = DDUtil.converIso8601Time("yyyy.MM.dd", promotion.to_time);
			tvLimitedTime.setText(itemView.getContext().getString(R.string.eb_coupon_valid_date, from, to));

			boolean available = promotion.isCouponAvailable();
			// Clears any listener left from an earlier binding, so a recycled row that cannot be
			// claimed keeps no old click handler.
			tvGetCoupon.setOnClickListener(null);

			// There are three outcomes. An available coupon with stock left gets the claim label
			// and a click handler. An available coupon with coupon_remain of 0 or less gets the
			// all-claimed label. A coupon that is not available gets the already-claimed label.
			if (available) {
				// can get
				if (promotion.coupon_remain > 0) {
					tvGetCoupon.setText("领取");
					tvGetCoupon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The field is read at click time, so a listener set after binding is
							// still used, and a null listener makes the click do nothing.
							if (onGetCouponClickedListener != null) {
								onGetCouponClickedListener.onGetCoupon(v, position, promotion);
							}
						}
					});

				} else {
					tvGetCoupon.setText("已领完");
				}
			}
			// collected
			else {
				tvGetCoupon.setText("已领取");
			}
		}
	}


	/**
	 * Receives the clicked view, the adapter position captured when the row was bound, and that
	 * row's promotion.
	 */
	public interface OnGetCouponClickedListener {

		void onGetCoupon(View v, int position, DDPromotion promotion);
	}
}
