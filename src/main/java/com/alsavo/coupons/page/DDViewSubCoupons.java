/*
 * Shows the coupons of one state as a list. It inflates list_coupons, binds coupon_list and
 * coverlayer_layout, and registers itself as the list's load listener. The first load is triggered
 * from the completion of an empty background task. onLoadData requests all coupon groups at once
 * and appends only the group whose key equals status. onSizeChanged shifts the list's top padding
 * by the reported height.
 */
package com.alsavo.coupons.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alsavo.base.executors.DDAsyncTask;
import com.alsavo.base.executors.TaskAdapter;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.coupons.R;
import com.alsavo.coupons.adapter.DDCouponAdapter;
import com.alsavo.coupons.bean.DDCouponBean;
import com.alsavo.coupons.bean.DDCouponItemBean;
import com.alsavo.coupons.item.DDCouponItem;
import com.alsavo.coupons.rest.DDCouponRest;
import com.alsavo.coupons.utils.DDCouponsConstants;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.view.DDViewGroup;

import java.util.List;

public class DDViewSubCoupons extends DDViewGroup implements DataLoadListener<ListViewLayout>, OnEventSizeChange {

    @InjectByName
    private ListViewLayout coupon_list;

    @InjectByName
    private DDCoverLayer coverlayer_layout;

    protected View         rootView;
    /**
     * Set through setStatus after construction and compared in onLoadData against COUPON_VALID,
     * COUPON_USED and COUPON_INVALID. It must be non-null before the first load reaches
     * onLoadData.
     */
    private String         status;
    /**
     * Height most recently applied to the top padding, so a repeated size event with the same
     * height changes nothing.
     */
    private int            oldh;
    /**
     * Rows are built as DDCouponItem using mActivity.
     */
    private DDCouponAdapter mAdapter = new DDCouponAdapter(new ViewHolderDelegate() {

        @Override
        public ViewHolder getItemView() {
            return new DDCouponItem(mActivity);
        }

    });

    public DDViewSubCoupons(DDViewContext viewContext, DDViewGroup parent, DDConfigPage viewConfig) {
        super(viewContext, parent, viewConfig);

        // 列表边距
        DDMargins margins = super.getMargins();
        if (margins != null) {
            coupon_list.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }

        coupon_list.setListLoadCall(this);
        coupon_list.setProgressBarColor(Color.TRANSPARENT);
        coupon_list.getListView().setPadding(0, DDScreenUtils.toDip(10));
        coupon_list.getListView().setAdapter(mAdapter);
        coupon_list.setEmptyImage(R.drawable.dd_tip_empty_coupon_2x);
        coupon_list.setAllowRefresh(false);
        coverlayer_layout.setProgressBarColor(Color.TRANSPARENT);
        coverlayer_layout.showLoading(); // 首次加载，显示进度条

        // The task does no work and returns an empty string. Its only effect is that firstLoad
        // runs from onPostExecute, after the background step, rather than inside this constructor.
        DDAsyncTask.with(mContext).submit(new TaskAdapter<String>() {

            @Override
            public String doInBackground(Object[] params) {
                return "";
            }

            @Override
            public void onPostExecute(String result) {
                coupon_list.firstLoad();
            }
        });
    };

    @Override
    protected View onCreateView(Context context) {
        rootView = DDUIApplication.getView(mContext, R.layout.list_coupons);
        Injection.init(this, rootView);
        return rootView;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void onLoadData(final ListViewLayout listView, boolean isRefresh) {
        // 未登录直接显示空布局
        if (DDMemberManager.isLogin() == false) {
            listView.showEmpty();
            return;
        }

        final DataAdapter listAdapter = (DataAdapter) listView.getListView().getMyAdapter();

        // 是否为下拉刷新
        if (isRefresh)
            listView.getListView().showRefreshProgress();

        // 检测网络是否可用
        if (DDUtil.isConnected()) {
            // One request returns the valid, used and invalid groups together. status selects the
            // only group that is appended; if that group is null, the empty view is shown.
            DDCouponRest.getMyCouponsList(new ObjectRCB<DDCouponBean>() {

                @Override
                public void onSuccess(DDCouponBean mCouponBean) {
                    if (mCouponBean != null) {
                        // 更新UI
                        final List<DDCouponItemBean> validList = mCouponBean.getValid();
                        final List<DDCouponItemBean> usedList = mCouponBean.getUsed();
                        final List<DDCouponItemBean> invalidList = mCouponBean.getInvalid();
                        // 逐个判断显示。。。不嵌套。。。
                        if (status.equals(DDCouponsConstants.COUPON_VALID)) {
                            if (validList != null) {
                                listAdapter.appendData(validList, true);
                                // The refresh time is recorded as the current epoch milliseconds
                                // in text form.
                                listView.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
                                // 显示数据
                                listView.showData(true);
                            } else {
                                // 显示空页面
                                listView.showEmpty();
                            }
                        }
                        if (status.equals(DDCouponsConstants.COUPON_USED)) {
                            if (usedList != null) {
                                listAdapter.appendData(usedList, true);
                                listView.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
                                // 显示数据
                                listView.showData(true);
                            } else {
                                // 显示空页面
                                listView.showEmpty();
                            }
                        }
                        if (status.equals(DDCouponsConstants.COUPON_INVALID)) {
                            if (invalidList != null) {
                                listAdapter.appendData(invalidList, true);
                                listView.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
                                // 显示数据
                                listView.showData(true);
                            } else {
                                // 显示空页面
                                listView.showEmpty();
                            }
                        }
                    } else {
                        // 显示空页面
                        listView.showEmpty();
                    }

                }


                @Override
                public void onError(NetCode code) {
                    // The error message is toasted and the failure view replaces the list.
                    DDToast.showToast(mContext, code.msg);
                    // 显示加载失败页面
                    listView.showFailure();

                }

            });

        } else {
            // 显示加载失败页面
            listView.showFailure();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h != this.oldh) {
            int left = coupon_list.getPaddingLeft();
            int right = coupon_list.getPaddingRight();
            int bottom = coupon_list.getPaddingBottom();
            int top = coupon_list.getPaddingTop();
            top += h;
            if (this.oldh == oldh) {
                top -= oldh;
            }
            this.oldh = h;
            coupon_list.setPadding(left, top, right, bottom);
        }
    }
}
