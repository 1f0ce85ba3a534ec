/*
 * Shows a bottom dialog for paying an order with either the member's coin balance or an app
 * payment channel, depending on which channels the order allows. setPayInfo must run after
 * construction: it stores the order, shows title and total, shows only the supported options and
 * preselects one, which sets the action button's text and click listener. Paying by coin calls the
 * order service and then dismisses the dialog; paying by app opens the pay page. Unless the
 * payment started from a detail page, dismissing the dialog with an order set opens the order info
 * and finishes the context.
 */
package com.alsavo.app.ebusiness.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.pay.DDPayUtil;
import com.alsavo.app.ebusiness.rest.DDOrderRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.android.Color;
import com.alsavo.commons.v3.attribute.DDArray;
import com.alsavo.dduri.DDUriController;
import com.alsavo.ebusiness.R;

public class DDPayWayDialog extends Dialog implements View.OnClickListener {
    /**
     * Views bound by Injection.init in init(); initViewStyle uses them in the same constructor
     * call.
     */
    @InjectByName
    private View view_close;
    @InjectByName
    private View view_pay_coin;
    @InjectByName
    private View view_pay_app;
    @InjectByName
    private View view_choose_pay_app;
    @InjectByName
    private View view_choose_pay_coin;
    @InjectByName
    private TextView tv_title;
    @InjectByName
    private TextView tv_price;
    @InjectByName
    private Button btn_opt;
    @InjectByName
    private TextView tv_coin_info;

    /**
     * Values of payWay; onClickPay reads it to choose the payment route.
     */
    private final int PAY_COIN = 0;
    private final int PAY_APP = 1;
    private DDArray channels;
    private Context mContext;
    private DDOrdersInfo mOrdersInfo;
    /**
     * When true, dismissing leaves the current screen open, and app payment only dismisses before
     * opening the pay page.
     */
    private boolean isPayFromDetail;
    private int payWay = PAY_COIN;
    /**
     * Formatted total used in the button texts; it stays null until setPayInfo gets a non-null
     * order.
     */
    private String mPayTotal;

    public DDPayWayDialog(Activity context) {
        super(context, R.style.ButtomDialog);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dd_eb_view_pay_way, null);
        setContentView(view);
        Injection.init(this, view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies full-width, wrap-content sizing so the dialog spans the screen's width at the
        // bottom.
        onWindowAttributesChanged(wl);
        window.setGravity(Gravity.BOTTOM);
        initViewStyle();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the close button and the end of a coin
                // payment, so outside a detail page each of these leads to the order info.
                if (!isPayFromDetail) {
                    if (mOrdersInfo != null) {
                        if (isPayFromDetail) {
                            return;
                        }
                        DDPayUtil.gotoOrdersInfo(mContext, mOrdersInfo);
                        DDPayUtil.finish(mContext);
                    }
                }
            }
        });
    }

    public void setPayInfo(DDOrdersInfo ordersInfo, DDArray channels, boolean isPayFromDetail) {
        setPayInfo(ordersInfo, channels, isPayFromDetail, false);
    }

    public void setPayInfo(DDOrdersInfo ordersInfo, DDArray channels, boolean isPayFromDetail, boolean isPayCharge) {
        this.isPayFromDetail = isPayFromDetail;
        this.mOrdersInfo = ordersInfo;
        this.channels = channels;

        if (mOrdersInfo != null) {
            tv_title.setText(mOrdersInfo.getSubject());
            //计算钱的数字， 是否是充值页面  如果是的话钱/100, 不是的话就是正常数据
            float payTotalValue = isPayCharge ? mOrdersInfo.getTotal() / 100f : mOrdersInfo.getTotal();
            mPayTotal = DDUtil.getTwoDecimalFormat(payTotalValue);
            tv_price.setText(mPayTotal);
        }

        view_pay_coin.setVisibility(DDPayUtil.isSupportPayBalance(channels) ? View.VISIBLE : View.GONE);
        view_pay_app.setVisibility(DDPayUtil.isSupportPayYouzan(channels) ? View.VISIBLE : View.GONE);
        // Shows the cached balance at once and refreshes it in the background.
        initCoinInfo();
        // Preselects coin when allowed, else the app channel; with neither, the button keeps its
        // earlier text and listener.
        choosePayCoin();
    }

    private void initViewStyle() {
        GradientDrawable gd = new GradientDrawable();
        int color = DDThemeColorUtils.getThemeColor();
        gd.setColor(color);
        gd.setShape(GradientDrawable.OVAL);
        // One oval drawable backs both selection marks, so both show the theme colour.
        view_choose_pay_app.setBackground(gd);
        view_choose_pay_coin.setBackground(gd);

        // 创建两个GradientDrawable对象
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(color);
        gd1.setCornerRadius(DDScreenUtils.dpToPx(4.0F));
        GradientDrawable gd2 = new GradientDrawable();
        // The pressed state uses the theme colour at alpha 150 out of 255.
        gd2.setColor(Color.argb(150, Color.red(color), Color.green(color), Color.blue(color)));
        gd2.setCornerRadius(DDScreenUtils.dpToPx(4.0F));
        // 创建一个背景选择器
        StateListDrawable drawable = new StateListDrawable();
        // A state list uses the first matching entry, so the pressed entry must come before the
        // empty one, which matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, gd2);
        drawable.addState(new int[]{}, gd1);
        // 给按钮背景设置好背景选择器
        btn_opt.setBackground(drawable);

        view_close.setOnClickListener(this);
        view_pay_coin.setOnClickListener(this);
        view_pay_app.setOnClickListener(this);
    }

    private void initCoinInfo() {
        tv_coin_info.setText(mContext.getString(R.string.eb_pay_coin_info, DDUtil.getTwoDecimalFormat(DDMemberManager.getCoin())));
        DDMemberManager.refreshCurrentMember(new ObjectRCB<DDMemberBean>() {
            @Override
            public void onSuccess(DDMemberBean ddMemberBean) {
                tv_coin_info.setText(mContext.getString(R.string.eb_pay_coin_info, DDUtil.getTwoDecimalFormat(DDMemberManager.getCoin())));
            }

            @Override
            public void onError(NetCode code) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == view_close) {
            dismiss();
        } else if (v == view_pay_coin) {
            choosePayCoin();
        } else if (v == view_pay_app) {
            choosePayApp();
        }
    }

    private void choosePayCoin() {
        if (DDPayUtil.isSupportPayBalance(channels)) {
            view_choose_pay_coin.setVisibility(View.VISIBLE);
            view_choose_pay_app.setVisibility(View.INVISIBLE);
            payWay = PAY_COIN;
            float coin = DDMemberManager.getCoin();
            if (mOrdersInfo != null) {
                float total = mOrdersInfo.getTotal();
                // The balance is compared with getTotal() as returned; for example a balance of 5
                // against a total of 8 shows the not-enough text, and taps go to the recharge page
                // instead of paying.
                if (coin < total) {
                    btn_opt.setText(R.string.eb_pay_coin_not_enough);
                    btn_opt.setOnClickListener(onClickVirtualChange);
                } else {
                    btn_opt.setText(mContext.getString(R.string.eb_pay_coin_text, mPayTotal));
                    btn_opt.setOnClickListener(onClickPay);
                }
            }
        } else if (DDPayUtil.isSupportPayYouzan(channels)) {
            view_choose_pay_coin.setVisibility(View.INVISIBLE);
            view_choose_pay_app.setVisibility(View.VISIBLE);
            payWay = PAY_APP;
            if (mOrdersInfo != null) {
                btn_opt.setText(mContext.getString(R.string.eb_pay_app_text, mPayTotal));
                btn_opt.setOnClickListener(onClickPay);
            }
        }

    }

    /**
     * Opens the recharge page through the app's URI router.
     */
    View.OnClickListener onClickVirtualChange = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 虚拟币不足 点此充值
            DDUriController.openUri(mContext, "alsavo://ebusiness/virtual_charge");
        }
    };

    View.OnClickListener onClickPay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (payWay == PAY_COIN) {
                payByCoin(mOrdersInfo);
            } else if (payWay == PAY_APP) {
                // Outside a detail page the order info opens and the context finishes; on a detail
                // page the dialog is dismissed, and the dismiss listener then does nothing. The
                // pay page opens in both cases.
                if (!isPayFromDetail) {
                    DDPayUtil.gotoOrdersInfo(mContext, mOrdersInfo);
                    DDPayUtil.finish(mContext);
                } else {
                    dismiss();
                }
                DDPayUtil.gotoPayPage(mContext, mOrdersInfo, isPayFromDetail);
            }
        }
    };

    /**
     * Unlike choosePayCoin, this does not check the channels; it is only reached from
     * view_pay_app, which is hidden when the app channel is unsupported.
     */
    private void choosePayApp() {
        view_choose_pay_coin.setVisibility(View.INVISIBLE);
        view_choose_pay_app.setVisibility(View.VISIBLE);
        payWay = PAY_APP;
        if (mOrdersInfo != null) {
            float total = mOrdersInfo.getTotal();
            btn_opt.setText(mContext.getString(R.string.eb_pay_app_text, mPayTotal));
            btn_opt.setOnClickListener(onClickPay);
        }
    }


    private boolean isActivityFinish() {
        // A null context or a finishing activity counts as finished, so callbacks arriving after
        // the screen closes touch no views.
        return mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing());
    }

    private void payByCoin(DDOrdersInfo ordersInfo) {
        // The progress dialog stays up until the request returns.
        final Dialog dialog = DDAlert.showAlertProgress(mContext, "正在支付...");
        DDOrderRest.payVirtualCharge(ordersInfo.order_no, new ObjectRCB<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (!isActivityFinish()) {
                    dialog.dismiss();
                    DDToast.showToast(mContext, "支付成功");
                    // dismiss() fires the dismiss listener, which outside a detail page opens the
                    // order info and finishes the context.
                    dismiss();

                }
            }

            @Override
            public void onError(NetCode code) {
                if (!isActivityFinish()) {
                    dialog.dismiss();
                    DDToast.showToast(mContext, code.msg);
                    // Errors show the server message and also close the dialog, so the same
                    // dismiss handling applies.
                    dismiss();
                }
            }
        });
    }
}
