/*
 * Shows a plus and minus counter for the item in mContentBean and keeps it matched to the cart
 * entry cached in a local database. updateView, which onResume also calls, reloads the cached
 * entry and sets the counter's count. The counter calls back onAddSuccess and onDelSuccess, which
 * open an ebusiness URI to add or edit the cart entry. On success they record the new count in
 * mProduct and post a SyncShopCartEvent tagged "add" or "del". Because db is assigned only in
 * updateView, it must have run before any counter callback.
 */
package com.alsavo.component.layout.component.viewgroup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.base.exception.DDException;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.extend.shopbutton.bean.DDCartCommodity;
import com.alsavo.baseui.extend.shopbutton.callback.IOnAddDelListener;
import com.alsavo.baseui.extend.shopbutton.customeview.DDShopButtonViewLayout;
import com.alsavo.baseui.extend.shopbutton.event.SyncShopCartEvent;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.DDCartCacheUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.style.viewgroup.DDShoppingCartStyle;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.view.DDViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * A plus and minus button bound to one content item's cart quantity. Each change is sent through a
 * alsavo URI, and on success it is broadcast as a SyncShopCartEvent.
 */
public class DDShoppingCartButton extends DDBaseViewComponent implements IOnAddDelListener {


    private DDItemRootView mFatherLayout;
    private DDShopButtonViewLayout mShopButtonView;
    private TextView mShopBtnTv;
    private DDShoppingCartStyle mConfig;
    /**
     * Current cart entry for the item, or a fresh DDCartCommodity when none is cached; its number
     * drives the counter.
     */
    private DDCartCommodity mProduct;
    /**
     * Created anew on each updateView call and read by the add and delete callbacks.
     */
    private DDSqlite db;
    private String content_id;

    public DDShoppingCartButton(DDViewContext viewContext, DDViewGroup viewParent, DDShoppingCartStyle config) {
        super(viewContext, viewParent, config);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The argument is ignored by updateView, which reads mContentBean instead, so null is
        // enough here.
        updateView(null);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        //1.获取样式
        mConfig = (DDShoppingCartStyle) viewConfig;
        mFatherLayout = new DDItemRootView(mContext);
        //设置加号、减号图片
        Drawable addDrawable = null;
        Drawable delDrawable = null;
        // The configured image name is cut at its first dot, so "plus.png" becomes "plus" and
        // "a.b.png" becomes "a". It is then looked up with the app GUID, and a solid green colour
        // drawable is used if the lookup returns null. With no image configured the drawable stays
        // null.
        if (mConfig != null && mConfig.addBtnNorImg != null && mConfig.addBtnNorImg.image != null) {
            String addImageName=mConfig.addBtnNorImg.image;
            if(addImageName.contains(".")){
                addImageName=addImageName.substring(0,addImageName.indexOf("."));
            }
            addDrawable = DDApplication.getDrawable(addImageName, DDConfig.getGUID());
            if (addDrawable == null) {
                addDrawable = new ColorDrawable(Color.parseColor("#00ff00"));
            }
        }
        // Same as the add image, except that the fallback is a solid red drawable.
        if (mConfig != null && mConfig.cutBtnNorImg != null && mConfig.cutBtnNorImg.image != null) {
            String delImageName=mConfig.cutBtnNorImg.image;
            if(delImageName.contains(".")){
                delImageName=delImageName.substring(0,delImageName.indexOf("."));
            }
            delDrawable = DDApplication.getDrawable(delImageName, DDConfig.getGUID());
            if (delDrawable == null) {
                delDrawable = new ColorDrawable(Color.parseColor("#ff0000"));
            }
        }
        // With no config no button is built and a null view is returned, so updateView leaves the
        // count unset.
        if (mConfig != null) {
            //设置view
            mShopButtonView = new DDShopButtonViewLayout(mContext);

            DDMargins numberTextMargin = mConfig.getNumberTextMargin();
            // The gap between the two buttons is the sum of the number text's left and right
            // margins, for example 8 + 8 gives 16. The maximum count is set to 100 and this
            // component receives the add and delete callbacks.
            mShopButtonView.setAddEnableBgColor(Color.parseColor("#3190E8"))
                    .setImageWidth(mConfig.getBtnWidth())
                    .setImageHeight(mConfig.getBtnHeight())
                    .setAddDrawable(addDrawable)
                    .setDelDrawable(delDrawable)
                    .setGapBetweenCircle(numberTextMargin.getLeft() + numberTextMargin.getRight())
                    .setTextSize(mConfig.numberTextSize)
                    .setTextColor(mConfig.getNumberTextColor())
                    .setAddEnableFgColor(Color.parseColor("#ffffff"))
                    .setHintFgColor(Color.parseColor("#ffffff"))
                    .setHintBgColor(Color.parseColor("#3190E8"))
                    .setHintBgRoundValue(DDScreenUtils.dpToPx(7))
                    .setIgnoreHintArea(true)
                    .setMaxCount(100)
                    .setOnAddDelListener(this);

            mFatherLayout.removeAllViews();
            mFatherLayout.addView(mShopButtonView);

            return mFatherLayout;
        } else
            return null;
    }

    @Override
    protected void updateView(Object finalData) {
        // A new database handle is taken on every refresh.
        db = DDSqlite.create(mContext);
        DDCartCommodity cartCommodity = null;
        // With no content bean there is no lookup, so mProduct is a fresh commodity and the
        // counter shows its default number.
        if (mContentBean!=null){
            cartCommodity = DDCartCacheUtils.getValidCommodityDataById(db, mContentBean.id);
        }
        if (null == cartCommodity) {
            mProduct = new DDCartCommodity();
        } else {
            mProduct = cartCommodity;
        }
        if (mShopButtonView != null) {
            mShopButtonView.setCount(mProduct.number);
        }
    }

    @Override
    public void onAddSuccess(final int currentNum) {
        // The cart entry is looked up again at callback time, so the choice between add and edit
        // follows the database, not mProduct.
        final DDCartCommodity cartCommodity = DDCartCacheUtils.getValidCommodityDataById(db, mContentBean.id);

        // No entry, or an entry with quantity 0, goes to add_shopcart with an empty sku_id and
        // number=1 whatever currentNum is. Otherwise the entry is edited to the new count; for
        // example entry id 42 with the counter at 3 gives edit_shopcart?id=42&number=3.
        if (null == cartCommodity || cartCommodity.number == 0) {
            DDUriController.openUri(mContext,

                    "alsavo://ebusiness/add_shopcart?product_id=" + mContentBean.id + "&sku_id=" + "" + "&number=1", new DDUriCallback() {
                        @Override
                        public void success(Object data) {
                            // mProduct changes only once the URI reports success, so a failed
                            // request leaves the previous values and shows a toast instead.
                            updateProduct(currentNum);
                            EventBus.getDefault().post(new SyncShopCartEvent(mShopButtonView, mProduct, "add"));
                        }

                        @Override
                        public void error(final DDException e) {
                            DDToast.showToast(mContext, "加入购物车失败: " + e.getMessage());
                        }
                    });
        } else {

            DDUriController.openUri(mContext, "alsavo://ebusiness/edit_shopcart?id=" +

                    cartCommodity.getId() + "&number=" + currentNum,

                    new DDUriCallback() {

                        @Override
                        public void success(Object data) {
                            updateProduct(currentNum);
                            EventBus.getDefault().post(new SyncShopCartEvent(mShopButtonView, mProduct, "add"));

                        }

                        @Override
                        public void error(final DDException e) {
                            DDToast.showToast(mContext, "加入购物车失败: " + e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onAddFailed(int currentNum, FailType failType) {

    }


    /**
     * Fills mProduct with the item id, the new count and the price taken from the "now" key of the
     * unit_price JSON. A missing or non-numeric price makes Float.valueOf throw inside the success
     * callback.
     */
    private void updateProduct(int currentNum) {
        mProduct.product = mContentBean.id;
        mProduct.number = currentNum;
        mProduct.unit_price = Float.valueOf(DDJsonUtils.parseJsonBykey(mContentBean.getValue("unit_price"), "now"));
    }

    @Override
    public void onDelSuccess(final int currentNum) {
        // Deleting always edits the existing entry with the new count, so it relies on the item
        // already having a cached cart entry whose id is read here.
        final DDCartCommodity cartCommodity = DDCartCacheUtils.getValidCommodityDataById(db, mContentBean.id);
        DDUriController.openUri(mContext, "alsavo://ebusiness/edit_shopcart?id=" +
                cartCommodity.getId() + "&number=" + currentNum, new DDUriCallback() {
            @Override
            public void success(Object data) {
                updateProduct(currentNum);
                EventBus.getDefault().post(new SyncShopCartEvent(mShopButtonView, mProduct, "del"));
            }

            @Override
            public void error(final DDException e) {
                DDToast.showToast(mContext, "从购物车删除失败: " + e.getMessage());
            }
        });
    }

    @Override
    public void onDelFaild(int currentNum, FailType failType) {

    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

}
