/*
 * A floating bottom cart bar shows a cart icon, an item-count badge, a total price and a pay
 * button, all styled from DDConfigCmpShopCart. The constructor inflates the layout, binds the
 * named view fields, applies the configured styles and then loads the valid cart items from
 * SQLite, and onResume loads them again. While registered on EventBus, each SyncShopCartEvent
 * changes the in-memory item list, and updateCartProduct then recomputes the count and total and
 * switches the badge, icon and pay button between enabled and disabled. getMargins reports the
 * bar's height so the container can keep its content clear of the bar.
 */
package com.alsavo.shopcart;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.extend.shopbutton.customeview.DDShopButtonViewLayout;
import com.alsavo.baseui.extend.shopbutton.event.SyncShopCartEvent;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.DDCartCacheUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.dduri.DDUriController;
import com.alsavo.shopcart.config.DDConfigCmpShopCart;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DDComponentShopCart extends DDViewCmp {

    @InjectByName
    private FrameLayout shopcart_layout;
    @InjectByName
    private LinearLayout shopcart_total_layout;
    @InjectByName
    private DDTextView shopcart_brief;
    @InjectByName
    private DDTextView shopcart_dot_num;
    @InjectByName
    private DDImageView shopcart_iv;
    @InjectByName
    private DDTextView shopcart_to_pay;
    @InjectByName
    private View shopcart_bar;
    @InjectByName
    private DDTextView shopcart_to_total;
    /**
     * Pixel defaults taken from dp. initShopCartBarStyle and initShopCartStyle overwrite them from
     * config before initPriceTextStyle reads the icon width and left margin.
     */
    private int mShopBarHeight = DDScreenUtils.dpToPx(50);
    private int mShopCartWidth = DDScreenUtils.dpToPx(50);
    private int mShopCartHeight = DDScreenUtils.dpToPx(50);
    private int mShopCartMargin_bottom = DDScreenUtils.dpToPx(10);
    private int mShopCartMargin_left = DDScreenUtils.dpToPx(10);
    private int mPayBtnWidth;
    /**
     * Fraction of the screen width given to the pay button. It is replaced by the configured
     * payBtnWidthWeight.
     */
    private float mPayBtnScale = 0.5f;
    private int mPriceWidth;
    private DDConfigCmpShopCart mShopCartBarConfig;
    private int mPriceMargin_left = DDScreenUtils.dpToPx(10);
    @InjectByName
    private View view_shopcart_top_line;
    /**
     * In-memory cart items. Each cache load replaces the whole list, and each sync event changes
     * it in place.
     */
    private List<DDCartCommodity> mProductList;
    private Drawable ableBtnBg;
    private Drawable unableBtnBg;
    /**
     * Both count and totalPrice are rebuilt from scratch on every updateCartProduct call.
     */
    private int count;
    private double totalPrice;

    public DDComponentShopCart(DDViewContext context, DDViewGroup parent, DDConfigCmpShopCart viewConfig) {
        super(context, parent, viewConfig);
        setContentView(R.layout.cmp_shopcart);
        // Injection must follow setContentView so the @InjectByName fields find their views,
        // because every style and update method below uses them.
        Injection.init2(this, getView());
        mShopCartBarConfig = viewConfig;
        // The enabled background is built once here. updatePayBtnState rebuilds the disabled one
        // each time it shows that state.
        ableBtnBg = DDBackgroundUtil.getBackgroundDrawable(mShopCartBarConfig.payBtnAbleBg, mShopCartBarConfig.payBtnPreBg);
        unableBtnBg = DDBackgroundUtil.getBackgroundDrawable(mShopCartBarConfig.payBtnUnableBg, mShopCartBarConfig.payBtnPreBg);
        // The page adds its float components after its first resume, so the cached items are
        // loaded here too, not only in onResume.
        mProductList = new ArrayList<>();
        // Styles are applied before data is loaded. At this point count is still 0, so
        // initCornerMarkStyle starts with the badge hidden.
        initStyleByConfig();
        getDataFromCache();
        initEvent();
    }

    @Override
    public void setData(int position, Object data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromCache();
    }

    /**
     * 从数据库中获取有效数据
     */
    private void getDataFromCache() {
        // A new DDSqlite is created on each load, and the list read from it replaces any changes
        // made in memory since the last load.
        DDSqlite dbSqlite = DDSqlite.create(mContext);
        mProductList = DDCartCacheUtils.getValidCommodities(dbSqlite);
        updateCartProduct();
    }

    private void initEvent() {
        // Both click handlers only open an alsavo URI, one for the full cart and one for the order
        // confirmation view.
        shopcart_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDUriController.openUri(mContext, "alsavo://ebusiness/shopping_cart");
            }
        });
        shopcart_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDUriController.openUri(mContext, "alsavo://ebusiness/confirm_view");
            }
        });
    }

    private void initStyleByConfig() {
        initShopCartBarStyle();
        initShopCartStyle();
        initCornerMarkStyle();
        initPriceTextStyle();
        initPayBtnStyle();
        // 设置控件在窗口中大小
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shopcart_layout.getLayoutParams();
        // super is called explicitly because this class overrides getMargins to return its own
        // bar-sized margins. Using the parent's margins places the bar inside the same window
        // space as its container.
        DDMargins parMargins = super.getMargins();
        // 窗口里设置就是父窗口的设置
        if (parMargins != null) {
            params.bottomMargin = parMargins.getBottom();
            params.leftMargin = parMargins.getLeft();
            params.rightMargin = parMargins.getRight();
        }
        // Bottom gravity pins the whole bar to the lower edge of its frame.
        params.gravity = Gravity.BOTTOM;
    }

    private void initPayBtnStyle() {
        mPayBtnScale = mShopCartBarConfig.payBtnWidthWeight;
        // The width is a share of the screen width, for example 1080 px × 0.5 = 540 px.
        mPayBtnWidth = (int) (DDScreenUtils.getWidthInPx() * mPayBtnScale);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shopcart_to_pay.getLayoutParams();
        params.width = mPayBtnWidth;
        shopcart_to_pay.setLayoutParams(params);
    }

    private void initPriceTextStyle() {
        DDMargins priceMargin = mShopCartBarConfig.getPriceMargin();
        if (priceMargin != null) {
            mPriceMargin_left = priceMargin.getLeft();
        } else {
            mPriceMargin_left = 0;
        }
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) shopcart_to_total.getLayoutParams();
        // The price text starts to the right of the cart icon. For example, a price margin of 20,
        // an icon width of 150 and an icon left margin of 30 give a left margin of 200 px.
        param.leftMargin = mPriceMargin_left + mShopCartWidth + mShopCartMargin_left;
        param.gravity = Gravity.CENTER_VERTICAL;
        shopcart_to_total.setLayoutParams(param);

        shopcart_to_total.setTextColor(mShopCartBarConfig.priceTextColor.getColor());
        shopcart_to_total.setTextSize(mShopCartBarConfig.priceTextSize);
    }

    private void initCornerMarkStyle() {
        if (count == 0) {
            shopcart_dot_num.setVisibility(View.INVISIBLE);
        }
        shopcart_dot_num.setTextSize(mShopCartBarConfig.cornerMarkTextsize);
        shopcart_dot_num.setTextColor(mShopCartBarConfig.cornerMarkTextcolor.getColor());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shopcart_dot_num.getLayoutParams();
        // 获取角标的边距
        DDMargins cornerMarkMargin = mShopCartBarConfig.getCornerMarkMargin();
        if (cornerMarkMargin != null) {
            // The 15 dp added to each margin matches the 15 dp top and right margins that
            // initShopCartStyle gives the cart icon, so the badge keeps its place relative to the
            // icon.
            params.topMargin = cornerMarkMargin.getTop() + DDScreenUtils.dpToPx(15);
            params.rightMargin = cornerMarkMargin.getRight() + DDScreenUtils.dpToPx(15);
        }
        // 获取角标背景图的宽高
        params.width = mShopCartBarConfig.getCornerMarkWidth();
        params.height = mShopCartBarConfig.getCornerMarkHeight();
        shopcart_dot_num.setLayoutParams(params);
        // 数字居中显示
        shopcart_dot_num.setGravity(Gravity.CENTER);
        String imageName = mShopCartBarConfig.cornerMarkBg.image;
        if (!TextUtils.isEmpty(imageName) && imageName.contains(".")) {
            // The extension is cut at the first dot, so "dot.png" becomes "dot" and "a.b.png"
            // becomes "a", before the drawable is looked up by name and GUID. A missing drawable
            // falls back to a solid color. A name that is empty or has no dot only shows a toast
            // and leaves the layout's background in place.
            imageName = imageName.substring(0, imageName.indexOf("."));
            Drawable drawable = DDApplication.getDrawable(imageName, DDConfig.getGUID());
            // 判断角标图标是否为空
            if (drawable != null) {
                shopcart_dot_num.setBackground(drawable);
            } else {
                shopcart_dot_num.setBackground(new ColorDrawable(Color.parseColor("#ff0000")));
            }
        } else {
            DDToast.showToast("角标图标为空");
        }
    }

    private void initShopCartStyle() {
        mShopCartWidth = mShopCartBarConfig.getShopcartImgWidth();
        mShopCartHeight = mShopCartBarConfig.getShopcartImgHeight();
        DDMargins shopcartImgMargin = mShopCartBarConfig.getShopcartImgMargin();
        if (shopcartImgMargin != null) {
            mShopCartMargin_bottom = shopcartImgMargin.getBottom();
            mShopCartMargin_left = shopcartImgMargin.getLeft();
        } else {
            mShopCartMargin_bottom = 0;
            mShopCartMargin_left = 0;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shopcart_iv.getLayoutParams();
        params.width = mShopCartWidth;
        params.height = mShopCartHeight;
        params.bottomMargin = mShopCartMargin_bottom;
        params.leftMargin = mShopCartMargin_left;
        params.topMargin = DDScreenUtils.dpToPx(15);
        params.rightMargin = DDScreenUtils.dpToPx(15);
        shopcart_iv.setLayoutParams(params);
    }

    private void initShopCartBarStyle() {
        mShopBarHeight = mShopCartBarConfig.getShopcartBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shopcart_bar.getLayoutParams();
        params.height = mShopBarHeight;
        shopcart_bar.setLayoutParams(params);
        shopcart_bar.setBackgroundColor(mShopCartBarConfig.shopcartLeftBg.getColor());
        int strokeHeight = mShopCartBarConfig.getStrokeHeight();
        // The top line is sized and colored only when the stroke height is positive and a color is
        // set. Otherwise it keeps its layout values.
        if (strokeHeight > 0 && mShopCartBarConfig.strokeColor != null) {
            view_shopcart_top_line.getLayoutParams().height = strokeHeight;
            view_shopcart_top_line.setBackgroundColor(mShopCartBarConfig.strokeColor.getColor());
        }
    }

    @Subscribe
    public void onEventMainThread(SyncShopCartEvent event) {
        DDShopButtonViewLayout shopButtonView = event.getShopButtonView();
        DDCartCommodity product = event.getProduct();
        if (event.getAddOrDel().equals("add")) {
            shopButtonView.onCountAddSuccess();
            updateProductList(product, "add");
            updateCartProduct();
        } else if (event.getAddOrDel().equals("del")) {
            shopButtonView.onCountDelSuccess();
            updateProductList(product, "del");
            updateCartProduct();
        }
    }

    private void updateProductList(DDCartCommodity product, String operation) {
        boolean found = false;
        // Items are matched on their product field. A match keeps the existing list entry and only
        // copies the new number into it.
        for (DDCartCommodity cartCommodity : mProductList) {
            if (cartCommodity.product.equals(product.product)) {
                cartCommodity.number = product.number;
                found = true;
                break;
            }
        }
        // An add appends the event's item only when no entry matched, so repeated adds of one
        // product keep a single entry.
        if (operation.equals("add")) {
            if (!found) {
                mProductList.add(product);
            }
        } else if (operation.equals("del")) {
            // When a delete brings a listed product to zero, its cart id is read from the database
            // record for that product. That id goes into the delete URI before the item is dropped
            // from the list.
            if (product.number == 0 && found) {
                DDCartCommodity cartCommodity = DDCartCacheUtils.getValidCommodityDataById(DDSqlite.create(mContext), product.product);
                DDUriController.openUri(mContext, "alsavo://ebusiness/delete_shopcart?shopcart_id=" + cartCommodity.getId());
                mProductList.remove(product);
            }
        }
    }

    private void updateCartProduct() {
        // Both totals are reset and then summed over the whole list. For example, 2 items at 3.5
        // and 1 item at 10 give a count of 3 and a total of 17.0.
        count = 0;
        totalPrice = 0;
        if (mProductList.size() > 0) {
            for (DDCartCommodity product : mProductList) {
                count += product.number;
                totalPrice += product.number * product.unit_price;
            }
        }
        // A count of zero switches the badge, pay button and icon to their disabled state. Any
        // positive count enables all three.
        if (count == 0) {
            shopcart_dot_num.setVisibility(View.INVISIBLE);
            updatePayBtnState(false);
            updateCartIconState(false);
        } else {
            shopcart_dot_num.setVisibility(View.VISIBLE);
            updatePayBtnState(true);
            updateCartIconState(true);
        }
        // 根据商品数量调整角标字体大小
        adjustTvTextSize(shopcart_dot_num, mShopCartBarConfig.getCornerMarkWidth(), "" + count);
        shopcart_dot_num.setText("" + count);// 设置数量
        // The total is shown with two decimals. Any total that formats as zero, including very
        // small amounts, shows priceUnableText instead of a price.
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(totalPrice);
        if (price.equals(df.format(0))) {
            shopcart_to_total.setText(mShopCartBarConfig.priceUnableText);
        } else {
            // Non-zero totals are prefixed with the yuan sign, for example "￥17.00".
            shopcart_to_total.setText("￥" + price);
        }
    }

    /**
     * 根据角标的大小，调整字体大小
     *
     * @param tv       角标控件
     * @param maxWidth 角标最大宽
     * @param content  显示的文字
     */
    private void adjustTvTextSize(TextView tv, int maxWidth, String content) {
        // The usable width is the badge width minus its paddings and another 10 px. For example,
        // 60 − 5 − 5 − 10 = 40. When the result is not positive, the text size is left unchanged.
        int avaiWidth = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight() - 10;
        // 限定数学范围，找到适合的字体大小
        if (avaiWidth > 0) {
            // The work is done on a copy of the view's paint, so the view's own text size changes
            // only once, in the final setTextSize call.
            TextPaint textPaintClone = new TextPaint(tv.getPaint());
            float trySize = textPaintClone.getTextSize();// trySize 所需的尺寸
            // 当测量宽度大于可用宽度，通过减少textSize查找适合的字体大小
            if (textPaintClone.measureText(content) >= avaiWidth) {
                while (textPaintClone.measureText(content) > avaiWidth) {
                    trySize -= 1;
                    textPaintClone.setTextSize(trySize);
                }
            } else {
                while (textPaintClone.measureText(content) < avaiWidth - 5) {
                    trySize += 1;
                    textPaintClone.setTextSize(trySize);
                }
            }
            // getTextSize works in pixels, so the result is applied in pixel units rather than sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    private void updateCartIconState(boolean isAble) {
        String imageName;
        // The enabled and disabled states use different configured images. Their names are
        // resolved the same way as the badge background.
        if (isAble) {
            imageName = mShopCartBarConfig.shopcartAbleImg.image;
        } else {
            imageName = mShopCartBarConfig.shopcartUnableImg.image;
        }
        if (!TextUtils.isEmpty(imageName) && imageName.contains(".")) {
            imageName = imageName.substring(0, imageName.indexOf("."));
            Drawable drawable = DDApplication.getDrawable(imageName, DDConfig.getGUID());
            if (drawable != null) {
                shopcart_iv.setImageDrawable(drawable);
                // FIT_XY is set only for a drawable that was found, which stretches the image to
                // the configured icon size.
                shopcart_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                shopcart_iv.setImageDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            }
        } else {
            DDToast.showToast("购物车图标为空");
        }
    }

    private void updatePayBtnState(boolean isAble) {
        // The enabled state uses the background cached in the constructor, and the disabled state
        // rebuilds its drawable on every call.
        if (isAble) {
            shopcart_to_pay.setTextColor(mShopCartBarConfig.payBtnAbleTextcolor.getColor());
            shopcart_to_pay.setBackground(ableBtnBg);
            shopcart_to_pay.setTextSize(mShopCartBarConfig.payBtnAbleTextsize);
            shopcart_to_pay.setTextColor(mShopCartBarConfig.payBtnAbleTextcolor.getColor());
            shopcart_to_pay.setText(mShopCartBarConfig.payBtnAbleText);
        } else {
            unableBtnBg = DDBackgroundUtil.getBackgroundDrawable(mShopCartBarConfig.payBtnUnableBg, mShopCartBarConfig.payBtnPreBg);
            shopcart_to_pay.setTextColor(mShopCartBarConfig.payBtnUnableTextcolor.getColor());
            shopcart_to_pay.setBackground(unableBtnBg);
            shopcart_to_pay.setTextSize(mShopCartBarConfig.payBtnUnableTextsize);
            shopcart_to_pay.setTextColor(mShopCartBarConfig.payBtnUnableTextcolor.getColor());
            shopcart_to_pay.setText(mShopCartBarConfig.payBtnUnableText);
        }
    }

    @Override
    public DDMargins getMargins() {
        DDMargins margins = new DDMargins();
        margins.setLeft(0);
        margins.setTop(0);
        margins.setRight(0);
        // Only the bottom margin is non-zero: the bar height plus the top stroke, for example 150
        // + 2 = 152 px. This lets the container reserve the space the bar covers.
        margins.setBottom(mShopBarHeight + mShopCartBarConfig.getStrokeHeight());
        return margins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration here is paired with unregistration in onDestroy, so sync events reach only
        // a live bar.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // The bar provides no list divider.
        return null;
    }

}
