/*
 * Row holder for one coupon. The constructor inflates item_coupons and binds the @InjectByName
 * fields through Injection.init. setData then maps a DDCouponItemBean onto them: the status picks
 * the image and the used sign, and the threshold, worth, name and date range are written as text.
 */
package com.alsavo.coupons.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.coupons.R;
import com.alsavo.coupons.bean.DDCouponItemBean;
import com.alsavo.coupons.utils.DDCouponsConstants;

public class DDCouponItem extends ViewHolder {
    @InjectByName
    ImageView  coupons_img;
    @InjectByName
    ImageView  coupons_used_sign;
    @InjectByName
    TextView coupons_worth;
    @InjectByName
    TextView coupons_reach;
    @InjectByName
    TextView coupons_name;
    @InjectByName
    TextView coupons_from_time;
    @InjectByName
    TextView coupons_to_time;

    public DDCouponItem(Context context) {
        super(context);
        // holder has to be assigned before Injection.init because it is the view the fields are
        // bound from.
        holder = DDUIApplication.getView(context, R.layout.item_coupons);
        Injection.init(this, holder);
    }

    private DDCouponItemBean mCouponBean;

    @Override
    public void setData(int position, Object data) {
        mCouponBean = (DDCouponItemBean) data;
        // Valid coupons hide the sign and use the valid image. Used coupons show the sign with the
        // used image. Invalid coupons reuse the used image but hide the sign. A status matching
        // none of the three leaves the image and sign as a recycled row last set them.
        if (mCouponBean.getStatus().equals(DDCouponsConstants.COUPON_VALID)) {
            coupons_used_sign.setVisibility(View.GONE);
            DDImageLoader.loadImage(mContext, R.drawable.dd_coupons_valid, coupons_img);
        } else if (mCouponBean.getStatus().equals(DDCouponsConstants.COUPON_USED)) {
            coupons_used_sign.setVisibility(View.VISIBLE);
            DDImageLoader.loadImage(mContext, R.drawable.dd_coupons_used, coupons_img);
        } else if (mCouponBean.getStatus().equals(DDCouponsConstants.COUPON_INVALID)) {
            coupons_used_sign.setVisibility(View.GONE);
            DDImageLoader.loadImage(mContext, R.drawable.dd_coupons_used, coupons_img);
        }

        this.coupons_worth.setText(mCouponBean.getWorth());
        // A nonzero threshold keeps only the digits before the decimal point. For example, 100.0f
        // becomes "100.0", then "100", then "满100元可用". A zero threshold shows "无门槛" instead.
        float couponsReach = mCouponBean.getReach();
        if(couponsReach != 0){
            String reach = String.valueOf(couponsReach);
            if(reach.contains(".")){
                reach = reach.substring(0,reach.indexOf("."));
            }
            coupons_reach.setText("满" + reach + "元可用");
        }else{
            coupons_reach.setText("无门槛");
        }
        this.coupons_name.setText(mCouponBean.getName());
        // Start and end times are both rendered with the "yyyy.MM.dd" pattern through
        // DDUtil.converIso8601Time.
        this.coupons_from_time.setText(DDUtil.converIso8601Time("yyyy.MM.dd",mCouponBean.getFrom_time()));
        this.coupons_to_time.setText(DDUtil.converIso8601Time("yyyy.MM.dd",mCouponBean.getTo_time()));
    }

}
