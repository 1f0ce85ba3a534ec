/*
 * Lists the user's coin charge records in a pull-to-refresh list that loads more pages on demand.
 * The load listener sets mPage, then loadCharge requests that page; cached and live replies share
 * one success path. Page 1 replaces the list, later pages append, and a full page of 20 keeps load
 * more enabled. Failures show a failure cover when nothing is listed, otherwise a toast, and roll
 * the page counter back.
 */
package com.alsavo.app.ebusiness.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.app.ebusiness.adapter.ChargeRecordAdapter;
import com.alsavo.app.ebusiness.bean.DDChargeBean;
import com.alsavo.app.ebusiness.bean.DDChargeRecordBean;
import com.alsavo.app.ebusiness.rest.DDVirtualCurrencyRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.recyclerview.PLRecyclerViewLayout;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.ebusiness.R;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDPageChargeRecord extends DDPage {
    @InjectByName
    private FrameLayout fl_charge_record_root;

    /**
     * Created in initView and added to the injected root frame.
     */
    private PLRecyclerViewLayout rvl_charge_record_list;
    /**
     * Pages start at 1. A refresh resets to 1, load more adds 1, and a failed load more takes 1 back.
     */
    private int mPage = 1;
    private List<DDChargeRecordBean> mChargeRecordBeanList;
    private ChargeRecordAdapter mChargeRecordAdapter;

    /**
     * Setup runs inside the constructor, so getView() must already hold the charge record layout
     * for injection to find the root frame.
     */
    public DDPageChargeRecord( DDViewContext context, DDViewGroup parent, DDConfigPage pageConfig ) {
        super(context, parent, pageConfig);
        init();
    }

    public DDPageChargeRecord( DDViewContext context, DDViewGroup parent ) {
        this(context, parent, null);
    }

    /**
     * The page itself reports no margins; the margins from the superclass are applied to the inner
     * list in initViewMargins instead.
     */
    @Override
    public DDMargins getMargins() {
        return DDMargins.EMPTY;
    }

    /**
     * Order matters: initData needs the list built by initView, and initListener attaches the
     * loader to that same list.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        initActionBar();
        Injection.init(this, getView());
        fl_charge_record_root.addView(rvl_charge_record_list = new PLRecyclerViewLayout(mContext, new LinearLayoutManager(mContext)));
        initViewMargins();
        rvl_charge_record_list.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        rvl_charge_record_list.setThemeColor(DDThemeColorUtils.getThemeColor());
        rvl_charge_record_list.setDivider(Color.parseColor("#F2F2F2"), DDScreenUtils.dpToPx(1f));
        rvl_charge_record_list.setRefreshEnable(true);
        rvl_charge_record_list.setCanLoadMore(true);
    }

    private void initViewMargins() {
        DDMargins margins = super.getMargins();
        // FrameLayout.addView gives FrameLayout.LayoutParams, which extend MarginLayoutParams, so
        // the margins are set before the first layout.
        if (margins != null) {
            ViewGroup.LayoutParams layoutParams = rvl_charge_record_list.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = margins.getTop();
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = margins.getLeft();
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = margins.getRight();
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = margins.getBottom();
            }
        }
    }

    private void initActionBar() {
        setActionBarTitle("充值记录");
    }

    private void initData() {
        // loadCharge changes this list in place, never replacing it, so the adapter keeps working
        // with the same list object.
        mChargeRecordBeanList = new ArrayList<DDChargeRecordBean>();
        mChargeRecordAdapter = new ChargeRecordAdapter(mChargeRecordBeanList);
        rvl_charge_record_list.setAdapter(mChargeRecordAdapter);
        rvl_charge_record_list.autoLoad();
    }

    private void initListener() {
        rvl_charge_record_list.setDataLoadListener(new ChargeRecordDataLoadListener());
    }

    private void loadCharge() {
        // The requested page is captured, so each reply is matched to the page it asked for even
        // if mPage changes before the reply arrives.
        final int page = mPage;
        if (mChargeRecordBeanList.isEmpty()) {
            rvl_charge_record_list.showLoading();
        }
        DDVirtualCurrencyRest.getCharge("coin", mPage, new ObjectRCB<DDChargeBean>() {
            // Set by onCache just before it forwards, and cleared after every reply, so onSuccess
            // can tell a cached reply from a live one.
            private boolean isCache = false;
            // Index where this page's rows start in the list, set by the first reply for a later page.
            private int firstIndex = -1;

            @Override
            public void onCache( DDChargeBean ddChargeBean ) {
                isCache = true;
                onSuccess(ddChargeBean);
            }

            @Override
            public void onSuccess( DDChargeBean chargeBean ) {
                if (isFinishing()) {
                    return;
                }
                // A cached reply without data is ignored; a live one becomes an error with code
                // -4.
                if (chargeBean == null || chargeBean.data == null) {
                    if (!isCache) {
                        onError(new NetCode(-4, "获取充值记录失败"));
                    }
                    isCache = false;
                    return;
                }
                List<DDChargeRecordBean> chargeRecordBeList = chargeBean.data;
                // Example: with 20 rows listed, the first reply for page 2 sets firstIndex to 20
                // and appends. A later live reply clears rows 20 onward and appends its own rows.
                // Math.min guards a list that has since shrunk.
                if (1 == page) {
                    mChargeRecordBeanList.clear();
                } else if (firstIndex < 0) {
                    firstIndex = mChargeRecordBeanList.size();
                } else {
                    // A second reply for this page replaces the rows the first one appended.
                    mChargeRecordBeanList.subList(Math.min(firstIndex, mChargeRecordBeanList.size()), mChargeRecordBeanList.size()).clear();
                }
                mChargeRecordBeanList.addAll(chargeRecordBeList);
                if (!isCache) {
                    // Only live replies update the controls. Fewer than 20 rows (for example 13)
                    // means the last page was reached, so load more is turned off.
                    rvl_charge_record_list.setCanLoadMore(chargeRecordBeList.size()==20);
                    rvl_charge_record_list.setLoadMoreState(PLRecyclerViewLayout.STATE_SUCCESS);
                    rvl_charge_record_list.refreshComplete();
                    rvl_charge_record_list.loadMoreComplete();
                }
                isCache = false;
                rvl_charge_record_list.updateCover();
            }

            @Override
            public void onError( NetCode code ) {
                if (isFinishing()) {
                    return;
                }
                // Both indicators are stopped because the failed call may have come from either a
                // refresh or a load more.
                rvl_charge_record_list.refreshComplete();
                rvl_charge_record_list.loadMoreComplete();
                rvl_charge_record_list.setLoadMoreState(PLRecyclerViewLayout.STATE_ERROR);
                if (mChargeRecordBeanList.isEmpty()) {
                    rvl_charge_record_list.showFailure();
                } else {
                    DDToast.showToast(code.msg);
                }
                // Rolling back lets the next load more ask for the same page again; page 1 never
                // drops below 1.
                if (page > 1) {
                    mPage--;
                }
                DDLog.e("获取充值记录列表失败：" + code.toString());
            }

            // A null activity counts as not finishing, so the callbacks still update the list.
            private boolean isFinishing() {
                return mActivity != null && mActivity.isFinishing();
            }
        });
    }

    @Override
    protected View getPageView( Context context ) {
        return DDUIApplication.getView(mContext, R.layout.eb_page_charge_record);
    }

    private class ChargeRecordDataLoadListener implements DataLoadListener {

        /**
         * Refresh resets to page 1 and load more moves ahead one page; this happens before
         * loadCharge reads mPage.
         */
        @Override
        public void onLoadData( Object o, boolean isRefresh ) {
            if (isRefresh) {
                mPage = 1;
            } else {
                mPage++;
            }
            loadCharge();
        }
    }
}
