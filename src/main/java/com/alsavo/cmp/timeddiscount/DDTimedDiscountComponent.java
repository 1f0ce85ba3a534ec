/*
 * Shows a commodity's current price, its struck-through original price and a countdown to the
 * start or end of its timed discount. getView must run first: it inflates the layout, stores the
 * views in fields and configures the countdown. setData then fills in the prices from the
 * content's unit_price and starts an asynchronous promotions request for the content id. The
 * response picks the first time-discount promotion and passes it to updateUI. No match, a network
 * error or the end of the countdown hides the root view.
 */
package com.alsavo.cmp.timeddiscount;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.alsavo.app.ebusiness.bean.DDPromotion;
import com.alsavo.app.ebusiness.rest.DDCommodityRest;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDPrice;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDMarginsAdapter;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.Date;

public class DDTimedDiscountComponent extends DDViewCmp {

    /**
     * Kept so that changeVisibility can find the inner root view; it stays null until getView
     * runs, and visibility changes are skipped until then.
     */
    private View mRootView;

    // 现价
    private TextView mTvCurPrice;
    // 原价
    private TextView mTvOriginPrice;
    // 限定时间的状态 (距结束、距开始)
    private TextView mTvLimitedType;
    // 距离开始或结束剩余时间
    private CountdownView mCountDownView;

    public DDTimedDiscountComponent(DDViewContext viewContext, DDViewGroup userView, DDTimedDiscountStyle config) {
        super(viewContext, userView, config);
    }

    private void loadData(final String commodityId) {
        DDCommodityRest.getPromotions(commodityId, new ArrayRCB<DDPromotion>() {
            @Override
            public void onSuccess(ArrayList<DDPromotion> data) {
                DDPromotion timeDiscount = null;
                // Scans in list order and keeps only the first promotion whose isTimeDiscounts is
                // true; an empty list leaves timeDiscount null and hides the component.
                for (int i = 0; i < data.size(); i++) {
                    DDPromotion promotion = data.get(i);
                    if (promotion.isTimeDiscounts()) {
                        timeDiscount = promotion;
                        break;
                    }
                }
                if (timeDiscount != null) {
                    updateUI(timeDiscount);
                } else {
                    changeVisibility(false);
                }
            }

            @Override
            public void onError(NetCode code) {
                changeVisibility(false);
            }
        });
    }

    private void updateUI(DDPromotion promotion) {
        Date startDate = DDUtil.converIso8601Date(promotion.from_time);
        Date curDate = new Date(System.currentTimeMillis());
        // A start time still in the future counts down to the start; for example, a start 90000 ms
        // ahead starts the countdown at 90000. Otherwise the countdown runs to the end, using the
        // promotion's own remaining time.
        if (startDate.after(curDate)) {
            mTvLimitedType.setText("距开始");
            long nowMill = System.currentTimeMillis();
            long startMill = startDate.getTime();
            long remainMill = startMill - nowMill;

            mCountDownView.start(remainMill);
        } else {
            mTvLimitedType.setText("距结束");
            // getRemainTime is multiplied by 1000, so it is treated as seconds; 3600 becomes
            // 3600000 ms, one hour. The 1000L makes the product a long.
            long remainMillis = promotion.getRemainTime() * 1000L;
            mCountDownView.start(remainMillis);
        }
        // The component becomes visible only after a countdown has been started.
        changeVisibility(true);
    }

    @Override
    public View getView() {
        // The cast throws if mViewConfig is not a DDTimedDiscountStyle.
        DDTimedDiscountStyle purchaseStyle = DDTimedDiscountStyle.class.cast(mViewConfig);

        mRootView = View.inflate(mContext, R.layout.dd_timed_discount, null);
        mRootView.setBackgroundColor(purchaseStyle.bgColor.getColor());
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // Copies the style's item margins onto the layout params before they are set on the root
        // view.
        DDMarginsAdapter.toLayoutParams(lp, purchaseStyle.getItemMargin());
        mRootView.setLayoutParams(lp);
        mTvCurPrice = (TextView) mRootView.findViewById(R.id.tv_cur_price);
        mTvOriginPrice = (TextView) mRootView.findViewById(R.id.tv_origin_price);
        mTvLimitedType = (TextView) mRootView.findViewById(R.id.tv_limited_type);
        mCountDownView = (CountdownView) mRootView.findViewById(R.id.count_down_view);

        // configure countdown view
        DynamicConfig.BackgroundInfo bgInfo = new DynamicConfig.BackgroundInfo()
                .setBorderRadius(6f)
                .setColor(Color.TRANSPARENT)
                .setShowTimeBgDivisionLine(false)
                .setShowTimeBgBorder(false);
        // With days folded into hours and the day field hidden, 2 days and 3 hours shows as 51
        // hours.
        DynamicConfig dynamicConfig = new DynamicConfig.Builder()
                .setBackgroundInfo(bgInfo)
                .setTimeTextColor(Color.WHITE)
                .setTimeTextSize(14)
                .setSuffixHour("   ：")
                .setSuffixMinute(" ：")
                .setSuffixTextColor(Color.WHITE)
                .setConvertDaysToHours(true)
                .setShowDay(false)
                .build();
        mCountDownView.dynamicShow(dynamicConfig);
        // Reaching zero hides the component for either countdown, and nothing reloads the
        // promotion afterwards.
        mCountDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                changeVisibility(false);
            }
        });

        return mRootView;
    }

    private void changeVisibility(boolean isShow) {
        // Guards against calls that arrive before getView has inflated the layout, such as an
        // early network callback.
        if (mRootView != null) {
            mRootView.findViewById(R.id.root).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setData(int position, Object item) {
        // A null item, or an item that is not a DDComponentBean, leaves the views unchanged and
        // sends no request.
        if (item == null) return;

        if (item instanceof DDComponentBean) {
            DDComponentBean componentBean = (DDComponentBean) item;

            DDContentBean c = componentBean.getItem();
            // 获取单价，设置现价、原价
            DDPrice price = DDPrice.createFromJson(c.getValue("unit_price"));
            // A null DDPrice leaves both price texts as they were, but the promotions are still
            // loaded.
            if (null != price) {

                // 现价
                String curPrice = DDUtil.getTwoDecimalFormat(price.now);
                // An empty formatted value keeps the previous text; otherwise the price is shown
                // after a ¥ sign.
                if (!TextUtils.isEmpty(curPrice))
                    mTvCurPrice.setText("¥" + curPrice);


                // 原价
                String originPrice = DDUtil.getTwoDecimalFormat(price.origin);
                if (!TextUtils.isEmpty(originPrice)) {
                    SpannableString sp = new SpannableString("¥" + originPrice);
                    // The strikethrough spans the whole string, including the ¥ sign.
                    sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvOriginPrice.setText(sp);
                }
            }

            // The request runs on every setData call, and its result may later hide the view.
            loadData(c.id);
        }
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // Returns null instead of building a divider from dirtyBuilder.
        return null;
    }
}
