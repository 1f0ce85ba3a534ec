/*
 * Holds one shopping-cart line: price, quantity, stock and sku fields with accessors. setNumber
 * keeps the previous quantity so resetNumber can roll it back one step. Two lines count as equal
 * when product and id match, and the bean can be turned into a DDContentBean or a DDComponentBean
 * wrapping one.
 */
package com.alsavo.baseui.extend.shopbutton.bean;

import android.text.TextUtils;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.commons.bean.DDBaseBean;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.config.DDNComponentStyleConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DDCartCommodity extends DDBaseBean {
    public String id;
    public String subject;
    public String product;
    public float unit_price;
    public float total;
    public int number;
    /**
     * Quantity before the latest setNumber; stays 0 until setNumber is first called.
     */
    public int old_number;
    public float discount_price;
    public int buy_quota;
    public int stock;
    public Map<String, String> messages;
    public DDCartSku sku;
    public DDImage image_url;
    public boolean valid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public DDCartSku getSku() {
        return sku;
    }

    public void setSku(DDCartSku sku) {
        this.sku = sku;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        // Only one step is kept: from number 2, setNumber(3) then setNumber(5) leaves old_number
        // at 3.
        old_number = this.number;
        this.number = number;
    }

    public void resetNumber() {
        // A zero old_number leaves number untouched, so reset does nothing before any setNumber or
        // when the prior quantity was 0.
        if (old_number > 0) {
            number = old_number;
        }
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public DDImage getImage_url() {
        return image_url;
    }

    public void setImage_url(DDImage image_url) {
        this.image_url = image_url;
    }

    public String getSkuProName() {
        // Falls back to an empty string when no sku is set.
        return sku != null ? sku.properties_name : "";
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof DDCartCommodity ? TextUtils.equals(((DDCartCommodity) o).product, product)
                && TextUtils.equals(((DDCartCommodity) o).id, id) : super.equals(o);
    }

    /**
     * Maps product to the id key, the image serialized as a JSON string to indexpic, and subject
     * to title; returns null if building the JSON throws.
     */
    public DDContentBean toDDContentBean() {
        DDContentBean mDDContentBean = null;
        JSONObject data = new JSONObject();
        try {
            data.put("id", product);
            data.put("indexpic", DDJsonUtils.toJson(image_url));
            data.put("title", subject);
            mDDContentBean = new DDContentBean(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDDContentBean;
    }

    public DDComponentBean toDDComponentBean() {
        // The null cast selects the DDNComponentStyleConfig constructor; item is null whenever
        // toDDContentBean fails.
        DDComponentBean mDDComponentBean = new DDComponentBean((DDNComponentStyleConfig) null);
        mDDComponentBean.item = toDDContentBean();
        return mDDComponentBean;
    }
}
