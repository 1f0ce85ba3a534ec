/*
 * Shows a bottom panel for picking a commodity's SKU and quantity, then buying it at once or
 * adding it to the cart. The constructor reads the commodity id and the buy flag from the view
 * context, applies the style config, builds the header and SKU component, wires three controllers
 * that share one detail data controller, and then loads the commodity data. When the data arrives,
 * a commodity without SKUs skips the panel and runs the bottom action directly; otherwise the
 * panel slides in. The SKU component reports selection and quantity back through callbacks, which
 * update the header and mNumber used by the buy and cart requests. Most failures finish the
 * hosting Activity.
 */
package com.alsavo.app.ebusiness.sku.popup.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.alsavo.app.ebusiness.callback.OnLoadDataCallback;
import com.alsavo.app.ebusiness.callback.OnLoadWebViewCallback;
import com.alsavo.app.ebusiness.detail.controller.DDCommodityDetailDataController;
import com.alsavo.app.ebusiness.detail.controller.DDDetailActionController;
import com.alsavo.app.ebusiness.detail.controller.DDPreferentialController;
import com.alsavo.app.ebusiness.sku.component.callback.OnNumberUpdateCallback;
import com.alsavo.app.ebusiness.sku.component.callback.OnSkuDataUpdateCallback;
import com.alsavo.app.ebusiness.sku.component.view.DDComponentSku;
import com.alsavo.app.ebusiness.sku.popup.style.DDPopupStyleConfigSku;
import com.alsavo.app.ebusiness.sku.popup.viewholder.DDSkuHeaderViewHolder;
import com.alsavo.app.ebusiness.sku.popup.widget.DDSkuRootLayout;
import com.alsavo.app.ebusiness.utils.DDSkuUriUtils;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommodityBean;
import com.alsavo.commons.v2.bean.DDParams;
import com.alsavo.commons.v2.bean.DDSkuBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.controller.DDViewController;
import com.alsavo.ebusiness.R;
import com.alsavo.utils.v3.DDViewUtils;
import com.alsavo.view.DDPopup;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDButton;

import java.util.HashMap;
import java.util.Map;

public class DDPopupSku extends DDPopup implements View.OnClickListener, OnSkuDataUpdateCallback, DDPreferentialController.OnPreferentialCallback, OnNumberUpdateCallback, OnLoadWebViewCallback {
    /**
     * Key under which getParams puts the commodity id in the detail request.
     */
    private static final String KET_COMMODITY_ID = "id";
    /**
     * Injected fields are filled by Injection.init in onCreateContentView and must be set before
     * init() runs, because style, component and listener setup dereference them.
     */
    @InjectByName
    private ImageButton ibtn_sku_cancel;
    @InjectByName
    private RelativeLayout rl_sku_header;
    @InjectByName
    private DDButton btn_sku_bottom;
    @InjectByName
    private Space space_sku_placeholder_bottom;
    @InjectByName
    private DDSkuRootLayout srl_sku_root;
    @InjectByName
    private LinearLayout ll_sku_content;

    /**
     * Created only in initController, so it exists only when verifyData succeeded.
     */
    private DDCommodityDetailDataController mDetailDataController;
    // 优惠配置类
    private DDPreferentialController mDDPreferentialController;
    private DDDetailActionController mDDDetailActionController;
    /**
     * Created lazily on the first showLoading and reused afterwards.
     */
    private Dialog mLoadingDialog;

    private String mCommodityId;
    /**
     * Quantity sent with buy or add-to-cart; starts at 1 and is replaced by onUpdateNumber.
     */
    private int mNumber = 1;
    // 是否点击立即购买进来的
    private boolean mIsBuy = false;
    // 表示商品是否有sku
    private boolean mIsExistSkus;
    /**
     * Stays null when no widget config is given or the created view is not a DDComponentSku;
     * setCommodityData then treats loading as failed.
     */
    private DDComponentSku mDDComponentSku;
    private DDSkuHeaderViewHolder mHeaderViewHolder;
    /**
     * Starts as the constructor's config, but initStyle may swap it for one fetched from the
     * config factory.
     */
    private DDPopupStyleConfigSku mStyleConfigSku;

    public DDPopupSku(DDViewContext viewContext, DDViewGroup parent, DDPopupStyleConfigSku config) {
        super(viewContext, parent, config);
        mStyleConfigSku = config;
        init();
        // mCommodityId is empty only when verifyData failed, so data is loaded only after the
        // controllers exist.
        if (!TextUtils.isEmpty(mCommodityId)) {
            loadCommodityData();
        }
    }

    private void init() {
        // On a failed check, nothing is styled or wired and the Activity has already been asked to
        // finish.
        if (verifyData()) {
            initStyle();
            initComponents();
            initController();
            initListener();
        }
    }

    private boolean verifyData() {
        boolean isVerify = false;
        // An empty id is logged, shown as a toast and finishes the Activity; returning false makes
        // init skip all remaining setup.
        mIsBuy = DDSkuUriUtils.isActionBuy(mViewContext);
        mCommodityId = DDSkuUriUtils.getIdByViewContext(mViewContext);
        if (!TextUtils.isEmpty(mCommodityId)) {
            isVerify = true;
        } else {
            DDLog.e("商品id不能为空");
            DDToast.showToast("商品id不能为空");
            finish();
        }
        return isVerify;
    }

    private void initStyle() {
        String styleId = mStyleConfigSku.id;
        // A non-empty id replaces the passed config with the one registered under that id, and all
        // later style steps read from the replacement.
        if (!TextUtils.isEmpty(styleId)) {
            mStyleConfigSku = (DDPopupStyleConfigSku) DDConfigController.getConfigFactory()
                    .getViewConfig(mContext, styleId);
        }
        initPanelStyle();
        initCancelButtonStyle();
        initBottomButtonStyle();
    }

    private void initComponents() {
        initHeaderComponent();
        initContextComponents();
    }

    private void initController() {
        // The preferential and action controllers get the same detail data controller, so data
        // loaded in loadCommodityData is what isCheckSku, getSkuPrice and the buy actions see.
        mDetailDataController = new DDCommodityDetailDataController();
        mDDPreferentialController = new DDPreferentialController(mContext);
        mDDPreferentialController.setDDCommodityDetailDataController(mDetailDataController);
        mDDDetailActionController = new DDDetailActionController();
        mDDDetailActionController.setContext(mContext);
        mDDDetailActionController.setDDPreferentialController(mDDPreferentialController);
        mDDDetailActionController.setDetailDataController(mDetailDataController);
        initControllerListener();
    }

    private void initControllerListener() {
        // This popup answers the preferential callbacks (getSkuPrice, setPrice, resetPrice) and
        // opens any URL the controller asks to load.
        mDDPreferentialController.setPreferentialCallback(this);
        mDDPreferentialController.setLoadWebViewCallback(this);
    }

    private void initPanelStyle() {
        srl_sku_root.setMaxHeight(mStyleConfigSku.getPanelMaxHeight());
        srl_sku_root.setHeight(mStyleConfigSku.getPanelHeight());
        // fl_popup_root is the full-screen mask behind the panel; its colour comes from the style
        // config.
        fl_popup_root.setBackgroundColor(mStyleConfigSku.getMaskBackgroundColor());
    }

    private void initCancelButtonStyle() {
        DDImage cancelImg = mStyleConfigSku.cancelBtnImage;
        if (cancelImg != null) {
            cancelImg.loadToView(ibtn_sku_cancel);
        }
        DDMargins margin = mStyleConfigSku.getCancelBtnMargin();
        // Margins are applied only when a cancel image is configured.
        if (cancelImg != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ibtn_sku_cancel.getLayoutParams();
            layoutParams.setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
        }
    }

    private void initBottomButtonStyle() {
        int btnHeight = mStyleConfigSku.getBottomBtnHeight();
        // 底部按钮高度初始化
        DDViewUtils.setViewSize(btn_sku_bottom, -1, btnHeight);
        // 设置占位条的高度与按钮一样
        DDViewUtils.setViewSize(space_sku_placeholder_bottom, 0, btnHeight);
        btn_sku_bottom.setTextColor(mStyleConfigSku.bottomBtnTextColor);
        btn_sku_bottom.setTextSize(mStyleConfigSku.bottomBtnTextSize);
        btn_sku_bottom.setMargin(mStyleConfigSku.getBottomBtnMargin());
        btn_sku_bottom.setBackground(mStyleConfigSku.getBottomBtnBackground());
    }

    private void initListener() {
        ibtn_sku_cancel.setOnClickListener(this);
        btn_sku_bottom.setOnClickListener(this);
        // The panel gets a click listener that does nothing, so taps inside it are consumed and
        // only taps on the mask close the popup.
        srl_sku_root.setOnClickListener(this);
        fl_popup_root.setOnClickListener(this);
    }

    private void initHeaderComponent() {
        mHeaderViewHolder = new DDSkuHeaderViewHolder(mViewContext, this, mStyleConfigSku.headerLayout);
        // Inserted at index 0 so the header comes before any children already in rl_sku_header.
        rl_sku_header.addView(mHeaderViewHolder.getView(), 0);
    }

    // 添加内容组件（sku组件）
    private void initContextComponents() {
        DDViewConfig config = mStyleConfigSku.widgetInputSku;
        // Without a widgetInputSku config the SKU component stays null, which later ends the flow
        // with a toast and finish.
        if (config != null) {
            DDView ddView = DDViewController.getView(mViewContext, this, config);
            if (ddView instanceof DDComponentSku) {
                mDDComponentSku = (DDComponentSku) ddView;
                ll_sku_content.addView(mDDComponentSku.getView(), 0);
                mDDComponentSku.setOnSkuDataUpdateCallback(this);
                mDDComponentSku.setOnNumberUpdateCallback(this);
            } else {
                DDLog.e("sku加载不到sku:" + DDJsonUtils.toJson(config));
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dd_popup_sku, fl_popup_root, false);
        // Injection runs here, before init uses the injected views.
        Injection.init(this, contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_sku_cancel) {
            onClickCancel();
        } else if (id == R.id.btn_sku_bottom) {
            onClickBottom();
        } else if (id == R.id.fl_popup_root) {
            // A tap on the mask closes the popup just like the cancel button.
            onClickCancel();
        } else if (id == R.id.srl_sku_root) {
            // 空虚拟点击，防止点击该区域穿透到背景消失

        }
    }

    // 点击关闭
    private void onClickCancel() {
        // Slides the panel out first; the Activity finishes only when that animation ends.
        startFinishDialog();
    }

    private void onClickBottom() {
        // mIsBuy also decides the button label in setBottomButtonText, so label and action always
        // match.
        if (mIsBuy) {
            onClickBuy();
        } else {
            onClickAddCart();
        }
    }

    private void onClickBuy() {
        // Blocks the request while a commodity with SKUs has no complete selection.
        if (!isCheckSku()) {
            toastNoCheckSku();
        } else {
            showLoading();
            // Sends the header's selected SKU (null for a commodity without SKUs) and the current
            // mNumber; success closes the panel with animation.
            mDDDetailActionController.buy(mHeaderViewHolder.getSkuMapsBean(), mNumber, null, new DDDetailActionController.OnActionCallback() {

                @Override
                public void onSuccess(Object data) {
                    hideLoading();
                    onClickCancel();
                }

                @Override
                public void onFail(NetCode code) {
                    hideLoading();
                    // With SKUs the panel stays open so the user can retry; without SKUs nothing
                    // else is on screen, so the Activity finishes.
                    if (!mIsExistSkus) {
                        finish();
                    }
                }
            });
        }
    }

    private void onClickAddCart() {
        // Same flow as onClickBuy, but adds to the cart; failure handling depends on mIsExistSkus
        // in the same way.
        if (!isCheckSku()) {
            toastNoCheckSku();
        } else {
            showLoading();
            mDDDetailActionController.addProductToCart(mHeaderViewHolder.getSkuMapsBean(), mNumber, null, new DDDetailActionController.OnActionCallback() {

                @Override
                public void onSuccess(Object data) {
                    hideLoading();
                    onClickCancel();
                }

                @Override
                public void onFail(NetCode code) {
                    hideLoading();
                    if (!mIsExistSkus) {
                        finish();
                    }
                }
            });
        }
    }

    // 商品没有sku，或已选择sku时返回true
    private boolean isCheckSku() {
        boolean isCheckSku = false;
        DDCommodityBean commodityBean = mDetailDataController.getDDCommodityBean();
        // Example: skus holds entries and the header has no selected SKU, so the result is false
        // and a toast asks for a choice; a null bean (data not loaded yet) or empty skus gives
        // true.
        if (commodityBean == null || commodityBean.skus == null || commodityBean.skus.isEmpty()
                || mHeaderViewHolder.getSkuMapsBean() != null) {
            isCheckSku = true;
        }
        return isCheckSku;
    }

    private void toastNoCheckSku() {
        DDToast.showToast(R.string.eb_tips_commodity_sku_select);
    }

    private void loadCommodityData() {
        // The label is set before loading so it is right even if the panel later appears.
        setBottomButtonText();
        DDComponentConfig config = DDConfigController.getDetailContainerComponentConfig();
        // Without a detail container config carrying an id nothing can be requested, so the
        // Activity finishes.
        if (config != null && !TextUtils.isEmpty(config.id)) {
            showLoading();
            // Loading stays visible on success; setCommodityData decides when to hide it, and the
            // error path hides it, toasts the message and finishes.
            mDetailDataController.loadComponentData(config, getParams(), new OnLoadDataCallback() {

                @Override
                public void onDDCommodityBean(DDCommodityBean data) {
                    setCommodityData(data);
                }

                @Override
                public void onError(NetCode code) {
                    hideLoading();
                    DDToast.showToast(code.msg);
                    finish();
                }
            });
        } else {
            DDLog.e("获取不到详情组件配置");
            finish();
        }
    }

    @NonNull
    private DDParams getParams() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // For commodity id 123 the request params become {"id": "123"}.
        paramMap.put(KET_COMMODITY_ID, mCommodityId);
        DDParams params = new DDParams();
        params.setParams(paramMap);
        return params;
    }

    private void setBottomButtonText() {
        if (mIsBuy) {
            btn_sku_bottom.setText(R.string.eb_buy_now);
        } else {
            btn_sku_bottom.setText(R.string.eb_add_cart);
        }
    }

    private void setCommodityData(DDCommodityBean commodityData) {
        // A stock count of zero or less ends the flow before the component gets any data.
        if (commodityData.num <= 0) {
            hideLoading();
            DDToast.showToast("商品库存不足");
            finish();
            return;
        }
        if (mDDComponentSku != null) {
            mDDComponentSku.setData(0, commodityData);
            DDSkuBean skuBean = commodityData.skus;
            if (skuBean == null || skuBean.isEmpty()) {
                // 没有sku的商品，不显示弹出框，直接走点击购买/加入购物车
                mIsExistSkus = false;
                // skus is null or empty here, so isCheckSku passes and the action runs with no
                // user input; the loading dialog stays up until the action's callback hides it.
                onClickBottom();
            } else {
                hideLoading();
                mIsExistSkus = true;
                // The panel is shown before the header gets the SKU data, which it fills with a
                // not-fully-selected state.
                startShowDialog();
                mHeaderViewHolder.setSkuDataInNotAllCheckSku(skuBean, commodityData);
            }
        } else {
            hideLoading();
            DDToast.showToast("获取sku组件失败");
            finish();
        }
    }

    private void startShowDialog() {
        // The animation runs only for a live Activity context; otherwise the panel's visibility is
        // left unchanged.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            startAnim();
        }
    }

    private void startAnim() {
        // Clearing first stops an unfinished in or out animation from interfering with this one.
        srl_sku_root.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_sku_bottom_in);
        srl_sku_root.setAnimation(anim);
        anim.start();
        srl_sku_root.setVisibility(View.VISIBLE);
    }

    private void startFinishDialog() {
        srl_sku_root.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_sku_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding and finishing wait for the slide-out to end, so the user sees the full
                // exit animation.
                srl_sku_root.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        srl_sku_root.setAnimation(anim);
        anim.start();
    }

    @Override
    public void onUpdateSku(DDSkuBean.DDSkuMapsBean sku) {
        // Each selection change from the SKU component is forwarded to the header, whose selection
        // isCheckSku and the actions read.
        mHeaderViewHolder.updateSku(sku);
    }

    @Override
    public void onOutOfStock() {
    }

    @Override
    public void notifyDataSetChanged() {
    }

    private void finish() {
        // Finishes only an Activity context not already finishing, so repeated calls from several
        // error paths do nothing more.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).finish();
        }
    }

    private void showLoading() {
        // The first call creates and shows the dialog; later calls re-show the same instance if it
        // was dismissed.
        if (mLoadingDialog == null) {
            mLoadingDialog = DDAlert.showAlertProgress(mContext);
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public String getSkuPrice(DDSkuBean.DDSkuMapsBean skuMapsBean) {
        String skuId;
        // With no SKU selected, the preferential lookup gets an empty id.
        if (skuMapsBean == null) {
            skuId = "";
        } else {
            skuId = String.valueOf(skuMapsBean.sku_id);
        }
        String price = mDDPreferentialController.getSkuPrice(skuId);
        // Fallback order: preferential price, then the SKU's own price, then the commodity's
        // current unit price, then an empty string. Example: SKU 42 with no preferential price
        // returns that SKU's price field.
        if (TextUtils.isEmpty(price)) {
            if (skuMapsBean != null) {
                price = skuMapsBean.price;
            } else if (mDetailDataController.getDDCommodityBean() != null) {
                price = mDetailDataController.getDDCommodityBean().unit_price.now;
            } else {
                price = "";
            }
        }
        return price;
    }

    @Override
    public void setPrice(String now_price, String old_price) {
    }

    @Override
    public void resetPrice() {
    }

    @Override
    public void onUpdateNumber(int number) {
        // Stored only; the new quantity is used by the next buy or add-to-cart request.
        mNumber = number;
    }

    @Override
    public void loadUrl(String url) {
        // Opens the URL requested by the preferential controller in the e-business browser.
        DDController.goToEbusinessBrowser(mContext, url);
    }
}
