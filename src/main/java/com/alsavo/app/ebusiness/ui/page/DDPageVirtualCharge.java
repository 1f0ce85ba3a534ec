/*
 * Shows the coin recharge plans in a RecyclerView, with the member's coin balance in a header row
 * and a footer row around them, and opens a payment-method dialog when a plan row creates an
 * order. The constructor runs init, which builds the views, header and footer first and then
 * starts two requests: a member info refresh and the "coin" plan list. The plan list is shared
 * with the adapter and padded with a null at each end, so the first and last positions become the
 * header and footer rows. onResume repeats the balance refresh.
 */
package com.alsavo.app.ebusiness.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.ebusiness.adapter.VirtualChargeAdapter;
import com.alsavo.app.ebusiness.adapter.VirtualChargeViewHolder;
import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.bean.DDVirtualCurrencyBean;
import com.alsavo.app.ebusiness.pay.DDPayUtil;
import com.alsavo.app.ebusiness.rest.DDVirtualCurrencyRest;
import com.alsavo.app.ebusiness.ui.dialog.DDPayWayDialog;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.dduri.DDUriController;
import com.alsavo.ebusiness.R;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDPageVirtualCharge extends DDPage implements View.OnClickListener, VirtualChargeViewHolder.OnVirtualChargeOrderCreate {

    /**
     * Fields marked this way are filled by the Injection.init call in initView, so they must not
     * be used before it.
     */
    @InjectByName
    protected DDCoverLayer coverlayer_layout;
    @InjectByName
    private LinearLayout ll_virtual_charge_root;
    @InjectByName
    private RecyclerView rv_virtual_charge_list;
    private VirtualChargeAdapter mVirtualChargeAdapter;
    /**
     * Shared with the adapter: index 0 and the last index hold null placeholders for the header
     * and footer rows, and the real plans sit between them.
     */
    private List<DDVirtualCurrencyBean> mDDVirtualCurrencyBeanList;
    /**
     * Header and footer are built in initView, before initData, because the request callbacks and
     * onCreateViewHolder use them.
     */
    private ViewHeader mViewHeader;
    private ViewFooter mViewFooter;
    /**
     * Created on the first showPayWayDialog call and reused after that.
     */
    private DDPayWayDialog mPayWayDialog;

    private class ViewFooter {
        View view_root;

        public ViewFooter() {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // The list is passed as the parent only for layout params; attachToRoot false leaves
            // attaching to the RecyclerView when the adapter wraps this view.
            view_root = layoutInflater.inflate(R.layout.dd_eb_view_virtual_charge_footer, rv_virtual_charge_list, false);
        }

        public View getView() {
            return view_root;
        }
    }

    private class ViewHeader implements View.OnClickListener {
        View view_root;
        @InjectByName
        TextView tv_virtual_charge_balance;
        @InjectByName
        private TextView tv_virtual_charge_list_tips;
        @InjectByName
        Button btn_virtual_charge_record;

        public ViewHeader() {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view_root = layoutInflater.inflate(R.layout.dd_eb_view_virtual_charge_header, rv_virtual_charge_list, false);
            // Must run before the listener and balance lines below, because both use the injected
            // fields.
            Injection.init(this, view_root);

            btn_virtual_charge_record.setOnClickListener(this);
            updateBalance();
        }

        public void updateBalance() {
            // Reads the coin value kept by DDMemberManager, formatted to two decimals.
            tv_virtual_charge_balance.setText(DDUtil.getTwoDecimalFormat(DDMemberManager.getCoin()));
        }

        @Override
        public void onClick(View v) {
            onClickGoToChargeRecord();
        }

        public View getView() {
            return view_root;
        }
    }

    public DDPageVirtualCharge(DDViewContext context, DDViewGroup parent) {
        this(context, parent, null);
    }

    public DDPageVirtualCharge(DDViewContext context, DDViewGroup parent, DDConfigPage pageConfig) {
        super(context, parent, pageConfig);
        // Runs after the DDPage constructor, so getView already returns the page layout inflated
        // by getPageView.
        init();
    }

    private void init() {
        // Views must come first: initData sets the adapter on rv_virtual_charge_list and its
        // callbacks use coverlayer_layout and mViewHeader.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        initActionBar();
        Injection.init(this, getView());

        initViewMargins();
        rv_virtual_charge_list.setLayoutManager(new LinearLayoutManager(mContext));
        // One-pixel light grey dividers between rows, with a divider after the last row too.
        rv_virtual_charge_list.addItemDecoration(new HorizontalDividerItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContext)
                        .color(Color.parseColor("#ebebeb"))
                        .showLastDivider()
                        .size(1)));
        coverlayer_layout.setProgressColor(getThemeColor());
        coverlayer_layout.setProgressBarColor(getThemeColor());
        // Header and footer are inflated against rv_virtual_charge_list, so they need the
        // injection above to have run.
        mViewHeader = new ViewHeader();
        mViewFooter = new ViewFooter();
    }

    private void initViewMargins() {
        // Calls the superclass directly because this class overrides getMargins to return EMPTY;
        // the configured margins go onto the root layout instead. Layout params without margin
        // support are left alone.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            ViewGroup.LayoutParams layoutParams = ll_virtual_charge_root.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = margins.getLeft();
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = margins.getTop();
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = margins.getRight();
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = margins.getBottom();
            }
        }
    }

    private void initActionBar() {
        setActionBarTitle("账户充值");
    }

    private void initData() {
        updateVirtualChargeBalance();
        mDDVirtualCurrencyBeanList = new ArrayList<>();
        mVirtualChargeAdapter = new MyVirtualChargeAdapter(mDDVirtualCurrencyBeanList);
        rv_virtual_charge_list.setAdapter(mVirtualChargeAdapter);
        // The loading cover stays until a non-null list arrives or a failure is shown.
        coverlayer_layout.showLoading();
        DDVirtualCurrencyRest.getPlans("coin", new ArrayRCB<DDVirtualCurrencyBean>() {
            // Marks that the current onSuccess call came from onCache. A null cached list then
            // shows no failure, while a null network list does.
            private boolean isCache = false;

            @Override
            public void onSuccess(ArrayList<DDVirtualCurrencyBean> virtualCurrencyBeanList) {
                if (virtualCurrencyBeanList != null) {
                    coverlayer_layout.hideAll();
                    mDDVirtualCurrencyBeanList.clear();
                    // Example: three plans give a list of five, with the header at 0, plans at 1
                    // to 3 and the footer at 4.
                    mDDVirtualCurrencyBeanList.add(null);
                    mDDVirtualCurrencyBeanList.addAll(virtualCurrencyBeanList);
                    mDDVirtualCurrencyBeanList.add(null);
                    mVirtualChargeAdapter.notifyDataSetChanged();
                    // A size of 2 or less means only the two placeholders, so there are no plans
                    // and the tips line is hidden.
                    mViewHeader.tv_virtual_charge_list_tips.setVisibility(mDDVirtualCurrencyBeanList.size() <= 2 ? View.GONE : View.VISIBLE);
                } else {
                    if (!isCache) {
                        coverlayer_layout.showFailure();
                        this.onError(new NetCode(-4, "请求数据失败"));
                    }
                    // Reset so that the next null result, if it comes from the network, is treated
                    // as a failure.
                    isCache = false;
                }
            }

            @Override
            public void onError(NetCode netCode) {
                DDLog.e("请求用户充值列表失败:" + netCode.toString());
                DDToast.showToast(netCode.msg);
                coverlayer_layout.showFailure();
            }

            @Override
            public void onCache(ArrayList<DDVirtualCurrencyBean> virtualCurrencyBeanList) {
                isCache = true;
                // Cached data goes through the same path as fresh data, so the list is rebuilt
                // again when the network reply arrives.
                this.onSuccess(virtualCurrencyBeanList);
            }
        });
    }

    private void updateVirtualChargeBalance() {
        // With no logged-in member nothing is requested, and the header keeps its current text.
        DDMemberBean member = DDMemberManager.getMember();
        if (member != null) {
            setVirtualChargeBalance(member);
            DDMemberRest.getInfo(member.getId(), new ObjectRCB<DDMemberBean>() {
                @Override
                public void onSuccess(DDMemberBean ddMemberBean) {
                    if (ddMemberBean != null) {
                        // The header reads the balance from DDMemberManager, not from
                        // ddMemberBean. A non-null reply only triggers the re-read.
                        mViewHeader.updateBalance();
                    } else {
                        this.onError(new NetCode(-4, "获取余额失败"));
                    }
                }

                @Override
                public void onError(NetCode code) {
                    DDToast.showToast(code.msg);
                }
            });
        }
    }

    private void setVirtualChargeBalance(DDMemberBean member) {

    }

    private void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //请求界面刷新余额
        updateVirtualChargeBalance();
    }

    @Override
    protected View getPageView(Context context) {
        return DDUIApplication.getView(mContext, R.layout.eb_page_virtual_charge);
    }

    @Override
    public DDMargins getMargins() {
        // Callers of getMargins get no margins; the configured margins are applied by
        // initViewMargins through super.getMargins().
        return DDMargins.EMPTY;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onVirtualChargeOrderCreate(DDOrdersInfo ordersInfo) {
        showPayWayDialog(ordersInfo);
    }

    private void onClickGoToChargeRecord() {
        DDUriController.openUri(mContext, "alsavo://ebusiness/virtual_charge_record");
    }

    private void showPayWayDialog(DDOrdersInfo ordersInfo) {
        // The dialog needs a live activity, so the call does nothing when the page has none or it
        // is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mPayWayDialog == null) {
                mPayWayDialog = new DDPayWayDialog(mActivity);
            }
            DDPayUtil.showPayDialog(mActivity, mPayWayDialog, ordersInfo, 1, true, true);
        }
    }

    private class MyVirtualChargeAdapter extends VirtualChargeAdapter {
        public MyVirtualChargeAdapter(List<DDVirtualCurrencyBean> virtualCurrencyBeanList) {
            super(virtualCurrencyBeanList);
        }

        @Override
        public VirtualChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VirtualChargeViewHolder holder = null;
            // Header and footer each have one view instance, so each of these types gets a holder
            // around that same view.
            if (viewType == 1) {
                holder = new VirtualChargeViewHolder(mViewHeader.getView());
            } else if (viewType == 2) {
                holder = new VirtualChargeViewHolder(mViewFooter.getView());
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
                if (holder != null) {
                    // Only plan rows get the order callback; header and footer rows never create
                    // orders.
                    holder.setOnVirtualChargeOrderCreate(DDPageVirtualCharge.this);
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(VirtualChargeViewHolder holder, int position) {
            // The placeholder positions hold null and their views fill themselves, so only plan
            // rows are bound.
            if (position != 0 && position != mDDVirtualCurrencyBeanList.size() - 1) {
                holder.setVirtualChargeBean(mDDVirtualCurrencyBeanList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // 1: header, 2: footer, 0: charge plan item
            return position == 0 ? 1 : position == mDDVirtualCurrencyBeanList.size() - 1 ? 2 : 0;
        }
    }

}
