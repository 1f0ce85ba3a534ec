/*
 * Shows the header of a sku popup, built from a view config, and keeps it in step with the chosen
 * sku. updateSku pushes a sku's JSON into the header component. When the choice is cleared, it
 * falls back to a placeholder sku, which setSkuDataInNotAllCheckSku(skus, commodityData) clones
 * from the first sku and fills with the prompt text and the commodity's image, count and price.
 * After the placeholder is shown, the header's view tree is walked and each text view mentioning
 * the prompt is cut down to the prompt alone. getSkuMapsBean hides the placeholder, so callers see
 * null until a real sku is chosen.
 */
package com.alsavo.app.ebusiness.sku.popup.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDPrice;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.commons.v3.viewholder.DDBaseViewHolder;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.List;

/**
 * 类描述：普通sku中的头部ViewHolder对象
 */

public class DDSkuHeaderViewHolder extends DDBaseViewHolder {

    private View mHeaderView;//头部的view对象
    private DDSkuBean.DDSkuMapsBean mSkuMapsBean;//当前选中的sku数据
    private DDViewCmp mDDHeaderView;//可以动态设置数据的header对象
    /**
     * Set only by setSkuDataInNotAllCheckSku(skus, commodityData); getSkuMapsBean tells it apart
     * from a real sku by reference.
     */
    private DDSkuBean.DDSkuMapsBean mSkuBeanInNotAllCheckSku;//当所有的规格没有一次性全部选中的时候的使用的sku数据
    private static final String TIPS_STANDARD_FIRST = "请选择规格";

    /**
     * With a null config no view is built and getView returns null; otherwise a failed or
     * non-component view is replaced by an empty Space, so getView is non-null.
     */
    public DDSkuHeaderViewHolder(DDViewContext dDViewContext, DDViewGroup container, DDViewConfig headerViewConfig) {
        if (headerViewConfig != null) {
            DDView headerView = DDViewController.getView(dDViewContext, container, headerViewConfig);
            if (headerView instanceof DDViewCmp) {
                mDDHeaderView = (DDViewCmp) headerView;
                mHeaderView = mDDHeaderView.getView();
            } else {
                DDLog.e("sku加载不到header:" + DDJsonUtils.toJson(headerViewConfig));
            }
            if (mHeaderView == null) {
                mHeaderView = new Space(dDViewContext.context);
            }
        }
    }

    /**
     * 头部的更新更新头部的内容
     *
     * @param skuMapsBean 当前选中的sku数据
     */
    public void updateSku(DDSkuBean.DDSkuMapsBean skuMapsBean) {
        // Stored before the null check, so a null argument first clears the selection; when a
        // placeholder exists, the private overload then shows it and stores it here by calling
        // back with a non-null value, so the recursion stops after one round.
        mSkuMapsBean = skuMapsBean;
        if (skuMapsBean != null) {
            if (mDDHeaderView != null) {
                DDComponentBean componentBean = new DDComponentBean();
                // The header receives the sku as JSON wrapped in a component bean at position 0.
                componentBean.item = new DDContentBean(skuMapsBean.toJson());
                mDDHeaderView.setData(0, componentBean);
            }
        } else if (mSkuBeanInNotAllCheckSku != null) {
            setSkuDataInNotAllCheckSku(mSkuBeanInNotAllCheckSku);
        }

    }

    /**
     * 初始化商品的头部数据
     *
     * @param skus          服务器返回的所有的sku 数据
     * @param commodityData 商品的基础数据
     */
    public void setSkuDataInNotAllCheckSku(DDSkuBean skus, DDCommodityBean commodityData) {
        List<DDSkuBean.DDSkuMapsBean> maps = skus.maps;
        // Only the first sku serves as the template; an empty list leaves both header and
        // placeholder unchanged.
        if (maps.size() > 0) {
            DDSkuBean.DDSkuMapsBean skuMapsBean = maps.get(0);
            try {
                // Cloned so the shared first sku keeps its own name, image, quantity and price.
                DDSkuBean.DDSkuMapsBean cloneSkuBean = skuMapsBean.clone();
                cloneSkuBean.sku_name = TIPS_STANDARD_FIRST;
                //数据的填充
                cloneSkuBean.image = commodityData.indexpic;
                cloneSkuBean.quantity = String.valueOf(commodityData.num);
                DDPrice unit_price = commodityData.unit_price;
                if (unit_price != null) {
                    String priceNow = unit_price.now;
                    // An empty current price keeps the template sku's price.
                    if (!TextUtils.isEmpty(priceNow)) {
                        cloneSkuBean.price = priceNow;
                    }
                }
                mSkuBeanInNotAllCheckSku = cloneSkuBean;

                setSkuDataInNotAllCheckSku(cloneSkuBean);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化商品的头部数据
     * 初始化头部默认的
     *
     * @param cloneSkuBean 传输的对象
     */
    private void setSkuDataInNotAllCheckSku(DDSkuBean.DDSkuMapsBean cloneSkuBean) {
        updateSku(cloneSkuBean);
        // Runs after the data is set, so prompt text produced by the new data is normalised.
        initSkuTextViewValue(mHeaderView);
    }

    /**
     * 初始化头部中的textview的value值
     *
     * @param headView 头部的view对象
     */
    private void initSkuTextViewValue(View headView) {
        // Depth-first over every descendant; views that are neither groups nor text views are
        // skipped.
        if (headView instanceof ViewGroup) {
            int i = ((ViewGroup) headView).getChildCount();
            for (int j = 0; j < i; j++) {
                View childAt = ((ViewGroup) headView).getChildAt(j);
                initSkuTextViewValue(childAt);
            }
        } else if (headView instanceof TextView) {
            initSkuTextViewValue((TextView) headView);
        }
    }

    /**
     * @param headView 头部的view对象
     */
    private void initSkuTextViewValue(TextView headView) {
        String contentTitle = headView.getText().toString().trim();
        // For example a text " Chosen: <prompt> " is replaced by the bare prompt; text without the
        // prompt is left as it is.
        if (contentTitle.contains(TIPS_STANDARD_FIRST)) {
            headView.setText(TIPS_STANDARD_FIRST);
        }
    }

    @Override
    public View getView() {
        return mHeaderView;
    }

    /**
     * 获取当前给头部；头部显示的是未选全规格时的占位数据时，没有选中的sku
     */
    public DDSkuBean.DDSkuMapsBean getSkuMapsBean() {
        // Reference comparison, so only the placeholder object itself is hidden.
        return mSkuMapsBean == mSkuBeanInNotAllCheckSku ? null : mSkuMapsBean;
    }
}
