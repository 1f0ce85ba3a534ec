/*
 * Shows the logged-in user's order list and keeps it current. Orders come from one of two
 * backends, chosen by EBContext, whenever the page is created or resumed, the list asks for data,
 * the pay dialog closes or a pay broadcast arrives. Cancel, delete and receive broadcasts change
 * the matching row in place instead of reloading. The nested adapter draws each order with a
 * reusable set of child rows, one per commodity, and sends pay, cancel and detail clicks back to
 * the page's methods. The receiver is registered in the constructor and must be unregistered in
 * onDestroy.
 */
package com.alsavo.app.ebusiness.ui.page;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.ebusiness.adapter.DDBaseAdapter;
import com.alsavo.app.ebusiness.adapter.DDBaseViewHolder;
import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.bean.wrapper.DDOrdersInfoWrapper;
import com.alsavo.app.ebusiness.context.EBContext;
import com.alsavo.app.ebusiness.pay.DDPayUtil;
import com.alsavo.app.ebusiness.rest.DDOrderRest;
import com.alsavo.app.ebusiness.ui.dialog.DDPayWayDialog;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.MLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.page.DDPageCover;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.attribute.DDArray;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.ebusiness.R;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The list layout calls onLoadData through DataLoadListener, which initCallback wires up, so a
 * load request from the list fetches the orders again.
 */
public class DDPageMyOrder extends DDPageCover implements
		DataLoadListener<ListViewLayout> {

	/**
	 * Height of the gap between order rows in dp, which initView converts to pixels with
	 * DDScreenUtils.dpToPx.
	 */
	private static final int DIVIDER_LIST_HEIGHT = 10;

	public DDPageMyOrder(DDViewContext context, DDViewGroup parent) {
		this(context, parent, null);
	}

	/**
	 * The order of calls matters: initView must run before initMargins and initData because both
	 * use the injected list layout, and initData must create mOrdersInfoList and the adapter
	 * before getMyOrderList reads the list.
	 */
	public DDPageMyOrder(DDViewContext context, DDViewGroup parent, DDConfigPage pageConfig) {
		super(context, parent, pageConfig);
		registerReceiver();
		initActionBar();
		initView();
		initMargins();
		initData();
		initCallback();
	}

	/**
	 * Bound by field name from the page view when initView calls Injection.init, and null before
	 * that call.
	 */
	@InjectByName
	private ListViewLayout eb_lvl_my_order_contents;

	/**
	 * The adapter holds this same list instance, so the code only clears, refills or edits it in
	 * place and then calls notifyDataSetChanged; assigning a new list would leave the adapter
	 * showing the old one.
	 */
	private List<DDOrdersInfo> mOrdersInfoList;

	private MyOrderAdapter mMyOrderAdapter;

	private EventReceiver mEventReceiver;
	
	/**
	 * Created lazily on the first pay click that supports balance payment, then reused for every
	 * later order.
	 */
	private DDPayWayDialog mPayWayDialog;
	
	/**
	 * Listens for the four order actions. The receiver is registered on mContext and has to be
	 * paired with the unregister in onDestroy.
	 */
	private void registerReceiver() {
		mEventReceiver = new EventReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DDConstants.ACTION_ORDER_CANCEL);
		filter.addAction(DDConstants.ACTION_ORDER_DELETE);
		filter.addAction(DDConstants.ACTION_ORDER_PAY);
		filter.addAction(DDConstants.ACTION_ORDER_RECEIVER);
		mContext.registerReceiver(mEventReceiver, filter);
	}
	
	private void initActionBar() {
		setActionBarTitle(mContext.getString(R.string.eb_my_order_title));
	}

	private void initView() {
		// Binds every @InjectByName field from the inflated page view, so it has to come before
		// any use of eb_lvl_my_order_contents.
		Injection.init(this, getView());
		enableUnLoginCover();

		eb_lvl_my_order_contents
                .setProgressBarColor(DDThemeColorUtils.getThemeColor());
		// 设置列表项之间的分隔高度为10dp
		eb_lvl_my_order_contents
				.getListView()
				.setDivider(
						new ColorDrawable(mContext.getResources().getColor(
								R.color.eb_bg_my_order_dibider)));
		eb_lvl_my_order_contents.getListView().setDividerHeight(
				DDScreenUtils.dpToPx(DIVIDER_LIST_HEIGHT));

		eb_lvl_my_order_contents.setEmptyImage(R.drawable.dd_tip_empty_order_2x);
		// Pull-to-refresh is off. Reloads come only from onResume, onLoadData, broadcasts and
		// closing the pay dialog.
		eb_lvl_my_order_contents.setAllowRefresh(false);
	}
	
	/**
	 * Reads the configured margins through super because this class overrides getMargins to return
	 * DDMargins.EMPTY; the configured values are applied here as padding on the list.
	 */
	private void initMargins() {
		DDMargins margins = super.getMargins();
		if (margins != null) {
			eb_lvl_my_order_contents.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so changes made on other pages, such as the order detail page,
		// show up when the user comes back.
		getMyOrderList();
	}

	@Override
	public DDMargins getMargins() {
		// Callers of this page's getMargins always get EMPTY; initMargins is the only place that
		// uses the configured margins.
		return DDMargins.EMPTY;
	}

	@Override
	protected View getPageView(Context mContext) {
		return DDUIApplication.getView(mContext,
				R.layout.eb_fragment_my_order);
	}

	private void initData() {
		mOrdersInfoList = new ArrayList<DDOrdersInfo>();
		mMyOrderAdapter = new MyOrderAdapter(mOrdersInfoList);
		eb_lvl_my_order_contents.getListView().setAdapter(mMyOrderAdapter);

		eb_lvl_my_order_contents.showLoading();

		getMyOrderList();
	}

	private void initCallback() {
		eb_lvl_my_order_contents.setListLoadCall(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mEventReceiver != null) {
			// Clearing the field means a second onDestroy call skips the unregister.
			mContext.unregisterReceiver(mEventReceiver);
			mEventReceiver = null;
		}
	}

	/* ********************************************************************* */
	/* ************************** 接口回调以及方法 ************************* */
	/* ********************************************************************* */
	@Override
	public void onLoadData(ListViewLayout t, boolean IsRefresh) {
		// The refresh flag is ignored, so every load request fetches the whole list again; there
		// is no paging.
		getMyOrderList();
	}

	/* ********************************************************************* */
	/* ******************************** 网络请求 ***************************** */
	/* ********************************************************************* */
	/**
	 * 获取订单列表
	 */
	private void getMyOrderList() {
		// When the user is not logged in, no request is made and the list keeps whatever it
		// already holds.
		if (!DDMemberManager.isLogin()) {
			return;
		}
		
		// The loading indicator is shown only while the list is empty, so existing rows stay
		// visible during a background reload.
		if(mOrdersInfoList.isEmpty()){
			eb_lvl_my_order_contents.showLoading();
		}
		
		// If neither backend flag is set, no request is made.
		if (EBContext.isEC()) {
			loadOrderList();
		} else if (EBContext.isYouZan()) {
			loadYouzanOrderList();
		}
	}
	
	private void loadOrderList() {
		DDOrderRest.getOrderList(new ObjectRCB<DDOrdersInfoWrapper>() {
			@Override
			public void onSuccess(DDOrdersInfoWrapper t) {
				// A null wrapper or null data goes through the same onError path as a network
				// failure, using a NetCode built here with the fetch-failure message.
				if (t != null && t.data != null) {
					onLoadOrderListSuccess(t.data);
				} else {
					onError(new NetCode(-4, mContext.getString(R.string.eb_tips_order_commodity_get_order_fail)));
				}
			}

			@Override
			public void onError(NetCode netCode) {
				onLoadOrderListError(netCode);
			}
		});
	}

	private void loadYouzanOrderList() {
		DDOrderRest.getYouzanOrderList(new ArrayRCB<DDOrdersInfo>() {
			@Override
			public void onSuccess(ArrayList<DDOrdersInfo> t) {
				onLoadOrderListSuccess(t);
			}

			@Override
			public void onError(NetCode netCode) {
				onLoadOrderListError(netCode);
			}
		});
	}

	/**
	 * 用户付款时弹出的支付方式对话框
	 */
	private void showPayWayDialog(DDOrdersInfo ordersInfo) {
		// Picks a pay flow from the available channels. With no channels the user gets a toast. If
		// balance payment is supported, the in-app dialog opens. Otherwise, if the external
		// channel is supported, its pay page opens. If neither check matches, nothing happens.
		DDArray channels = DDPayUtil.getPayChannel(mContext, 0);
		if(channels == null || channels.isEmpty()) {
			DDToast.showToast(mContext, R.string.eb_pay_no_support);
			return;
		} else if(DDPayUtil.isSupportPayBalance(channels)) {
			if(mPayWayDialog == null) {
				mPayWayDialog = new DDPayWayDialog(mActivity);
				// The listener is attached only once, when the dialog is created, and reloads the
				// list on every dismiss so the order's new status appears.
				mPayWayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						getMyOrderList();
					}
				});
			}
			// The shared dialog is filled again with the clicked order before each show.
			mPayWayDialog.setPayInfo(ordersInfo, channels, true);
			mPayWayDialog.show();
		} else if(DDPayUtil.isSupportPayYouzan(channels)) {
			DDPayUtil.gotoPayPage(mActivity, ordersInfo, true);
		}
	}

	private void onLoadOrderListSuccess(List<DDOrdersInfo> ordersInfos) {
		// Results that arrive after the activity has started finishing are dropped, so no views
		// are touched and no toast appears on a closing screen.
		if (activityIsNULL()) {
			return;
		}

		// Keeps the list instance shared with the adapter: for example, 3 old orders followed by a
		// result of 5 leave the same list holding exactly those 5.
		mOrdersInfoList.clear();
		mOrdersInfoList.addAll(ordersInfos);
		mMyOrderAdapter.notifyDataSetChanged();
		eb_lvl_my_order_contents.showData(true);
	}

	private void onLoadOrderListError(NetCode netCode) {
		if (activityIsNULL()) {
			return;
		}
		// Whatever the cause, the error is logged, the same generic toast is shown and the list
		// switches to its failure state.
		MLog.log("getMyOrderList error :: " + netCode.msg);
		DDToast.showToast(mContext,
				R.string.eb_tips_order_commodity_get_order_fail);
		eb_lvl_my_order_contents.showFailure();
	}

	private void closeOrder(DDOrdersInfo mDDOrdersInfo) {
		// A null order only shows a toast, and no request is sent.
		if(mDDOrdersInfo == null) {
			DDToast.showToast(mContext, R.string.eb_tips_order_commodity_order_empty);
		} else {
			DDOrderRest.closeOrders(mDDOrdersInfo, new ObjectRCB<JSONObject>() {
				@Override
				public void onSuccess(JSONObject t) {
					if (activityIsNULL()) {
						return;
					}
					
					DDToast.showToast(mContext, R.string.eb_tips_order_close_success);
					// The order object here is the one stored in mOrdersInfoList, because setData
					// bound it from that list. Marking it closed and redrawing therefore updates
					// the row without a reload.
					mDDOrdersInfo.setClosed();
					mMyOrderAdapter.notifyDataSetChanged();
				}

				@Override
				public void onError(NetCode netCode) {
					if (activityIsNULL()) {
						return;
					}
					
					MLog.log("closeOrder fail:" + netCode.msg);
					DDToast.showToast(mContext, R.string.eb_tips_order_close_fail);
				}
			});
		}
	}
	
	private boolean activityIsNULL() {
		// Returns true once the hosting activity is finishing. Every network callback checks it
		// before touching views.
		if (mActivity.isFinishing()) {
			return true;
		}
		return false;
	}
	
	
	
	/* ********************************************************************* */
	/* ********************************* 内部类 ****************************** */
	/* ********************************************************************* */
	
	private class EventReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch matches rows by order_no, not by reference, against the order sent in
			// the "order_info" extra, which is the same key the detail click uses.
			String action = intent.getAction();
			if(TextUtils.equals(action, DDConstants.ACTION_ORDER_CANCEL)) {
				DDOrdersInfo order = (DDOrdersInfo) intent.getSerializableExtra("order_info");
				if(order != null) {
					// Only the first row with a matching order number is changed, and a missing
					// extra is ignored.
					for (int i = 0; i < mOrdersInfoList.size(); i++) {
						DDOrdersInfo item = mOrdersInfoList.get(i);
						if(TextUtils.equals(item.order_no, order.order_no)) {
							item.setClosed();
							mMyOrderAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} else if(TextUtils.equals(action, DDConstants.ACTION_ORDER_DELETE)) {
				DDOrdersInfo order = (DDOrdersInfo) intent.getSerializableExtra("order_info");
				if(order != null) {
					for (int i = 0; i < mOrdersInfoList.size(); i++) {
						DDOrdersInfo item = mOrdersInfoList.get(i);
						if(TextUtils.equals(item.order_no, order.order_no)) {
							// Removing inside the index loop is fine only because the loop stops
							// right after the removal.
							mOrdersInfoList.remove(item);
							mMyOrderAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} else if(TextUtils.equals(action, DDConstants.ACTION_ORDER_PAY)) {
				// After a payment the whole list is fetched again, since the new status comes from
				// the server.
				getMyOrderList();
			} else if(TextUtils.equals(action, DDConstants.ACTION_ORDER_RECEIVER)) {
				DDOrdersInfo order = (DDOrdersInfo) intent.getSerializableExtra("order_info");
				if(order != null) {
					for (int i = 0; i < mOrdersInfoList.size(); i++) {
						DDOrdersInfo item = mOrdersInfoList.get(i);
						if(TextUtils.equals(item.order_no, order.order_no)) {
							// A receive event marks the matching order as successful.
							item.setSuccess();
							mMyOrderAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Renders orders from the list it is given; getCount treats a null list as empty.
	 */
	private class MyOrderAdapter extends DDBaseAdapter {

		// 交易状态
		private static final String ORDER_STATUS_WAIT = "待支付";
		private static final String ORDER_STATUS_PAYED = "已支付";
		private static final String ORDER_STATUS_SUCCESS = "交易成功";
		private static final String ORDER_STATUS_REFUND = "退款中";
		private static final String ORDER_STATUS_COLSE = "交易关闭";

		private List<DDOrdersInfo> mOrdersInfoList;
		/**
		 * Maps a status string to a color resource. It is built on the first call to
		 * getPayStatusColor and not before.
		 */
		private Map<String, Integer> orderStatusMap;

		public MyOrderAdapter(List<DDOrdersInfo> ordersInfoList) {
			mOrdersInfoList = ordersInfoList;
		}

		/**
		 * The null check, together with synchronized, means the map is filled only once.
		 */
		private synchronized void initOrderStatusMap() {
			if (orderStatusMap == null) {
				orderStatusMap = new HashMap<String, Integer>();
				orderStatusMap.put(DDOrdersInfo.STATUS.UNPAID.getStatus(), R.color.eb_text_my_order_commodity_status_wait);
				orderStatusMap.put(DDOrdersInfo.STATUS.PAID.getStatus(), R.color.eb_text_my_order_commodity_status_payed);
				// PAYING shares the paid color, and DELIVERY shares the success color.
				orderStatusMap.put(DDOrdersInfo.STATUS.PAYING.getStatus(), R.color.eb_text_my_order_commodity_status_payed);
				orderStatusMap.put(DDOrdersInfo.STATUS.DELIVERY.getStatus(), R.color.eb_text_my_order_commodity_status_success);
				orderStatusMap.put(DDOrdersInfo.STATUS.SUCCESS.getStatus(), R.color.eb_text_my_order_commodity_status_success);
				orderStatusMap.put(DDOrdersInfo.STATUS.REFUNDING.getStatus(), R.color.eb_text_my_order_commodity_status_refund);
				orderStatusMap.put(DDOrdersInfo.STATUS.CLOSED.getStatus(), R.color.eb_text_my_order_commodity_status_close);
			}
		}

		@Override
		public int getCount() {
			return mOrdersInfoList == null ? 0 : mOrdersInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyOrderAdapter.MyOrderViewHolder mMyOrderViewHolder = null;

			// The holder is kept in the view's tag. A recycled view without a tag is replaced by a
			// newly inflated one.
			if (convertView == null || convertView.getTag() == null) {
				mMyOrderViewHolder = new MyOrderViewHolder(LayoutInflater.from(parent.getContext())
						.inflate(R.layout.eb_item_rv_my_order_commodity_info, parent, false));
				convertView = mMyOrderViewHolder.itemView;
				convertView.setTag(mMyOrderViewHolder);
			} else {
				mMyOrderViewHolder = (MyOrderAdapter.MyOrderViewHolder) convertView.getTag();
			}

			mMyOrderViewHolder.init();
			// Binds the order at this position again on every call, including recycled views.
			mMyOrderViewHolder.setData(mOrdersInfoList.get(position));

			return convertView;
		}

		private class MyOrderViewHolder extends DDBaseViewHolder implements
				View.OnClickListener {

			@InjectByName
			private LinearLayout eb_ll_my_order_commodity_info;

			@InjectByName
			private TextView eb_tv_my_order_commodity_order_no;

			@InjectByName
			private TextView eb_tv_my_order_pay_status;

			@InjectByName
			private TextView eb_tv_my_order_commodity_total;
			
			@InjectByName
			private View view_order_option;
			
			@InjectByName
			private Button eb_btn_my_order_pay;
			
			@InjectByName
			private Button eb_btn_my_order_cancel;

			private DDOrdersInfo mDDOrdersInfo;

			/**
			 * The whole row and the two buttons share one click handler, which tells them apart by
			 * view id.
			 */
			public MyOrderViewHolder(View itemView) {
				super(itemView);
				Injection.init(this, itemView);
				initListener();
				itemView.setOnClickListener(this);
			}

			private void initListener() {
				eb_btn_my_order_cancel.setOnClickListener(this);
				eb_btn_my_order_pay.setOnClickListener(this);
			}
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if(id == eb_btn_my_order_cancel.getId()) {
					onCloseOrder();
				} else if(id == eb_btn_my_order_pay.getId()) {
					showPayWayDialog(mDDOrdersInfo);
				} else {
					// Any click that is not on a button opens the order detail page with the bound
					// order in "order_info".
					Intent intent = new Intent();
					intent.putExtra("order_info", mDDOrdersInfo);
					DDController.goToOrderDetail(mActivity, intent);
				}
			}
			
			private void onCloseOrder() {
				// Asks for confirmation first. Cancel does nothing, and only OK dismisses the
				// dialog and sends the close request for the currently bound order.
				DDAlert.showAlertDialog(mContext, 
						mContext.getString(R.string.eb_tips_order_close_title), 
						mContext.getString(R.string.eb_tips_order_close_content), 
						mContext.getString(R.string.eb_tips_order_close_cancle), 
						mContext.getString(R.string.eb_tips_order_close_ok), 
						17, 
						new DDAlert.OnAlertDialogCancelListener() {
					@Override
					public void onCancel(Dialog dialog) {
					}
				}, new DDAlert.OnAlertDialogOkListener() {
					@Override
					public void onOK(Dialog dialog) {
						dialog.dismiss();
						closeOrder(mDDOrdersInfo);
					}
				});
			}

			public void init() {
				initPrice();
			}

			private void initPrice() {

			}

			/**
			 * The order is stored before the views are filled so clicks always act on the order
			 * this recycled row currently shows.
			 */
			public void setData(DDOrdersInfo ordersInfo) {
				mDDOrdersInfo = ordersInfo;
				setOrderData(ordersInfo);
				setCommodityData(ordersInfo);
			}

			/**
			 * 填充商品属性信息，根据返回的数据集合对view进行控制
			 */
			private void setCommodityData(DDOrdersInfo ordersInfo) {
				// Reuses the commodity child views: index i takes the existing child i, made
				// visible, and reads its holder from the tag, or inflates and appends a new child.
				// For example, a row that showed 3 items and is now bound to an order with 1 item
				// reuses child 0 and hides children 1 and 2.
				List<DDCommodityInfo> commodityInfoList = ordersInfo.getItems();
				if(commodityInfoList != null) {
					for (int i = 0; i < commodityInfoList.size(); i++) {
						DDCommodityInfo commodityInfo = commodityInfoList.get(i);
	
						MyOrderCommodityViewHolder mMyOrderCommodityViewHolder;
	
						if (i < eb_ll_my_order_commodity_info.getChildCount()) {
							View view = eb_ll_my_order_commodity_info.getChildAt(i);
							view.setVisibility(View.VISIBLE);
							mMyOrderCommodityViewHolder = (MyOrderCommodityViewHolder) view.getTag();
						} else {
							mMyOrderCommodityViewHolder = new MyOrderCommodityViewHolder(LayoutInflater.from(itemView.getContext()).
									inflate(R.layout.eb_inner_common_commodity_info, eb_ll_my_order_commodity_info, false));
							eb_ll_my_order_commodity_info.addView(mMyOrderCommodityViewHolder.itemView);
						}
	
						mMyOrderCommodityViewHolder.setCommodityData(commodityInfo);
					}
				}

				// 隐藏多余的子view
				int itemCount = commodityInfoList == null ? 0 : commodityInfoList.size();
				// Extra children are set to GONE rather than removed, so the container never
				// shrinks and can reuse them later. A null item list hides every child.
				if (eb_ll_my_order_commodity_info.getChildCount() > itemCount) {
					for (int i = itemCount; i < eb_ll_my_order_commodity_info.getChildCount(); i++) {
						eb_ll_my_order_commodity_info.getChildAt(i).setVisibility(View.GONE);
					}
				}

			}

			/**
			 * 设置订单的信息
			 * 
			 * @param ordersInfo
			 */
			private void setOrderData(DDOrdersInfo ordersInfo) {
				eb_tv_my_order_commodity_order_no.setText(mContext.getString(
								R.string.eb_my_order_commodity_order_no,
								ordersInfo.order_no));

				eb_tv_my_order_pay_status.setText(ordersInfo.getStatusString());

				eb_tv_my_order_pay_status.setTextColor(mContext
						.getResources().getColor(
								getPayStatusColor(ordersInfo.status)));
				// Shows the item count, 0 when items is null, together with the order total
				// formatted as a string.
				eb_tv_my_order_commodity_total.setText(itemView.getContext()
						.getString(R.string.eb_my_order_commodity_total,
								ordersInfo.items == null ? 0 : ordersInfo.items.size(), String.valueOf(ordersInfo.total)));
				// Unpaid orders show the pay and cancel buttons instead of the total, and all
				// other orders show the total.
				if(ordersInfo.isUnPaid()) {
					eb_tv_my_order_commodity_total.setVisibility(View.GONE);
					view_order_option.setVisibility(View.VISIBLE);
				} else {
					eb_tv_my_order_commodity_total.setVisibility(View.VISIBLE);
					view_order_option.setVisibility(View.GONE);
				}
			}

			/**
			 * Unknown statuses fall back to the waiting color; for example, a status missing from
			 * the map is shown in eb_text_my_order_commodity_status_wait.
			 */
			private int getPayStatusColor(String status) {
				int color = R.color.eb_text_my_order_commodity_status_wait;
				initOrderStatusMap();
				if (orderStatusMap.containsKey(status)) {
					color = orderStatusMap.get(status);
				}
				return color;
			}

		}

		/**
		 * 商品信息布局的viewholder
		 */
		private class MyOrderCommodityViewHolder extends DDBaseViewHolder {

			// 图标
			@InjectByName
			private DDImageView eb_iv_commodity_image;

			// 商品名称
			@InjectByName
			private TextView eb_tv_commodity_title;

			// 商品属性类别
			@InjectByName
			private TextView eb_tv_commodity_attribute;

			// 商品单价
			@InjectByName
			private TextView eb_tv_common_commodity_price;

			// 商品数量
			@InjectByName
			private TextView eb_tv_common_number;

			@InjectByName
			private TextView eb_tv_commodity_info_price;

			public MyOrderCommodityViewHolder(View itemView) {
				super(itemView);
				// The tag is set before injection so setCommodityData in the order holder can find
				// this holder again through getTag when it reuses the child view.
				itemView.setTag(this);
				Injection.init(this, itemView);
				eb_tv_commodity_info_price.setVisibility(View.GONE);
			}

			public void setCommodityData(DDCommodityInfo commodityInfo) {
				// The price view is hidden again on every bind. A null commodity leaves the
				// previous texts in place.
				eb_tv_commodity_info_price.setVisibility(View.GONE);
				if (commodityInfo != null) {
					eb_tv_commodity_title.setText(commodityInfo.subject);

					eb_tv_commodity_attribute
							.setText(commodityInfo.getSkuProName());

					eb_tv_common_commodity_price.setText(mContext.getString(
							R.string.eb_common_commodity_info_price,
							String.valueOf(commodityInfo.total)));

					eb_tv_common_number.setText(mContext.getString(
							R.string.eb_common_commodity_info_number,
							commodityInfo.number));

					// Loads the first image from image_url, using index 0 of getImageUrl.
					DDImageLoader.loadBitmap(mContext,
							commodityInfo.image_url.getImageUrl(0), eb_iv_commodity_image);
				}
			}

		}
	}

}
