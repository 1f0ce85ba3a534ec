/*
 * Shows an order's total and lets the user pick a payment channel, then sends a charge request and
 * opens the returned redirect in the browser. initData reads the order from the host activity's
 * "order_info" intent extra and asks the server which channels are offered; cached and live
 * replies both go through setChannels, which shows only the matching payment rows. Each row is
 * owned by a small inner helper built in initView, so the helpers must exist before any channel
 * reply arrives. A click on the Alipay or WeChat row calls doCharge with the current order number
 * and that row's channel code.
 */
package com.alsavo.app.ebusiness.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.helper.DDBaseHelper;
import com.alsavo.app.ebusiness.rest.DDPayRest;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.control.DDController;
import com.alsavo.ebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class PayOrderFragment extends DDEBBaseFragment {

	private TextView eb_tv_pay_order_price;
	/**
	 * Read once in initData; supplies the total shown and the order_no sent by the row click
	 * handlers.
	 */
	private DDOrdersInfo mDDOrdersInfo;
	/**
	 * Holds the channel codes from the latest reply; each setChannels call clears it and refills
	 * it.
	 */
	private List<String> payPlatformList;

	@Override
	protected void initOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void initActivityCreated(Bundle savedInstanceState) {
	}

	@Override
	protected int setContentView() {
		return R.layout.eb_fragment_pay_order;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.eb_pay_order_title));
	}

	@Override
	protected void initView() {
		// Each helper builds its own row and starts it hidden, so no payment option shows until a
		// channel list arrives.
		eb_tv_pay_order_price = (TextView) findViewById(R.id.eb_tv_pay_order_price);
		mAliPayHelper = new AliPayHelper();
		mAliPayHelper.init();
		mWechatPayHelper = new WechatPayHelper();
		mWechatPayHelper.init();
		mSavingPayHelper = new SavingPayHelper();
		mSavingPayHelper.init();
		mCreditPayHelper = new CreditPayHelper();
		mCreditPayHelper.init();
	}

	@Override
	protected void initData() {
		mDDOrdersInfo = (DDOrdersInfo) getActivity().getIntent()
				.getSerializableExtra("order_info");
		// Without order info there is no total to show and no order number to charge, so the host
		// activity is closed instead.
		if (mDDOrdersInfo == null) {
			getActivity().finish();
		} else {
			payPlatformList = new ArrayList<String>();
			setTotal(mDDOrdersInfo.total);
			getChannels();
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initOther() {
	}

	/**
	 * The float goes through String.valueOf, so 12.5f shows as "12.5" and 10f as "10.0" inside the
	 * eb_common_price format.
	 */
	private void setTotal(float total) {
		eb_tv_pay_order_price.setText(getString(R.string.eb_common_price,
				String.valueOf(total)));
	}

	/**
	 * onError does nothing, so if no cached list was delivered every row stays hidden; a live
	 * reply after a cached one replaces the cached result.
	 */
	private void getChannels() {
		DDPayRest.getChannels(new ArrayRCB<String>() {
			@Override
			public void onSuccess(ArrayList<String> channels) {
				setChannels(channels);
			}

			@Override
			public void onError(NetCode netCode) {
			}

			@Override
			public void onCache(ArrayList<String> channels) {
				setChannels(channels);
			}
		});
	}

	/**
	 * A null list empties payPlatformList but leaves row visibility as it was. Otherwise every row
	 * is hidden first and only "wx" and "alipay" are shown again, so savings and credit stay
	 * hidden; for ["alipay", "upacp"] only the Alipay row shows, and duplicate codes are harmless.
	 */
	private void setChannels(List<String> channels) {
		payPlatformList.clear();
		if (channels != null) {
			payPlatformList.addAll(channels);
			mAliPayHelper.setVisibility(View.GONE);
			mWechatPayHelper.setVisibility(View.GONE);
			mSavingPayHelper.setVisibility(View.GONE);
			mCreditPayHelper.setVisibility(View.GONE);
			for (String platform : payPlatformList) {
				if (TextUtils.equals("wx", platform)) { // 微信支付
					mWechatPayHelper.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals("alipay", platform)) { // alipay
					mAliPayHelper.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Sends order_no and channel to the server, which replies with a redirect URL for completing
	 * the payment.
	 */
	private void doCharge(final String order_no, String channel) {
		// The progress dialog is dismissed once a reply arrives, whatever it holds.
		final Dialog dialog = DDAlert.showAlertProgress(mActivity, "正在支付。。。");
		DDPayRest.doCharge(order_no, channel, new ObjectRCB<String>() {
			@Override
			public void onSuccess(String redirect) {
				// If the activity is gone, the reply is dropped before any dialog or toast work.
				if (activityIsNULL())
					return;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// A null or empty redirect counts as a failed charge; the screen stays open so the
				// user can choose again.
				if(TextUtils.isEmpty(redirect)){
					DDToast.showToast(mActivity,
							R.string.eb_pay_order_charge_error);
					return;
				}
				// The payment continues in the browser, and the pay screen is closed so it is not
				// returned to.
				DDController.goToBrowser(mContext, redirect);
				getActivity().finish();
			}

			@Override
			public void onError(NetCode code) {
				// Same cleanup as a failed redirect: drop the reply if the activity is gone,
				// otherwise dismiss the dialog and show the charge error toast.
				if (activityIsNULL())
					return;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				DDToast.showToast(mActivity,
						R.string.eb_pay_order_charge_error);
			}
		});
	}

	private void goToPingPay(String channel, String order_no, Dialog dialog) {
		
	}
	
	private AliPayHelper mAliPayHelper;
	private WechatPayHelper mWechatPayHelper;
	private SavingPayHelper mSavingPayHelper;
	private CreditPayHelper mCreditPayHelper;

	/**
	 * Wraps the Alipay row: payment icon on the left, arrow on the right, hidden until setChannels
	 * sees "alipay". A click charges with "alipay", the same code setChannels matches.
	 */
	private class AliPayHelper extends DDBaseHelper implements
			View.OnClickListener {
		private TextView eb_view_pay_order_payment_alipay;

		@Override
		protected void initFirst() {
		}

		@Override
		protected void initView() {
			eb_view_pay_order_payment_alipay = (TextView) findViewById(R.id.eb_view_pay_order_payment_alipay);
			eb_view_pay_order_payment_alipay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eb_dd_icon_pay_alipay, 0, R.drawable.eb_dd_icon_arrow_right, 0);
			eb_view_pay_order_payment_alipay.setText(getActivity().getString(R.string.eb_pay_order_payment_alipay));
			eb_view_pay_order_payment_alipay.setOnClickListener(this);
			setVisibility(View.GONE);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initListener() {
		}

		@Override
		protected void initOther() {
		}

		public void setVisibility(int visibility) {
			eb_view_pay_order_payment_alipay.setVisibility(visibility);
		}

		@Override
		public void onClick(View v) {
			if (mDDOrdersInfo != null) {
				doCharge(mDDOrdersInfo.order_no, "alipay");
			}
		}

	}

	/**
	 * Wraps the WeChat row the same way; it is shown for the "wx" channel code, and a click
	 * charges with "wx".
	 */
	private class WechatPayHelper extends DDBaseHelper implements
			View.OnClickListener {
		private TextView eb_view_pay_order_payment_wechat;

		@Override
		protected void initFirst() {
		}

		@Override
		protected void initView() {
			eb_view_pay_order_payment_wechat = (TextView) findViewById(R.id.eb_view_pay_order_payment_wechat);
			eb_view_pay_order_payment_wechat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eb_dd_icon_pay_wechat, 0, R.drawable.eb_dd_icon_arrow_right, 0);
			eb_view_pay_order_payment_wechat.setText(getActivity().getString(R.string.eb_pay_order_payment_wechat));
			eb_view_pay_order_payment_wechat.setOnClickListener(this);
			setVisibility(View.GONE);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initListener() {
		}

		@Override
		protected void initOther() {
		}

		public void setVisibility(int visibility) {
			eb_view_pay_order_payment_wechat.setVisibility(visibility);
		}

		@Override
		public void onClick(View v) {
			if (mDDOrdersInfo != null) {
				doCharge(mDDOrdersInfo.order_no, "wx");
			}
		}
	}

	/**
	 * Sets up the savings row hidden; setChannels matches no channel code that shows it.
	 */
	private class SavingPayHelper extends DDBaseHelper implements
			View.OnClickListener {
		private TextView eb_view_pay_order_payment_savings;

		@Override
		protected void initFirst() {
		}

		@Override
		protected void initView() {
			eb_view_pay_order_payment_savings = (TextView) findViewById(R.id.eb_view_pay_order_payment_savings);
			eb_view_pay_order_payment_savings.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eb_dd_icon_pay_savings, 0, R.drawable.eb_dd_icon_arrow_right, 0);
			eb_view_pay_order_payment_savings.setText(getActivity().getString(R.string.eb_pay_order_payment_savings));
			eb_view_pay_order_payment_savings.setOnClickListener(this);
			setVisibility(View.GONE);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initListener() {
		}

		@Override
		protected void initOther() {
		}

		public void setVisibility(int visibility) {
			eb_view_pay_order_payment_savings.setVisibility(visibility);
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Sets up the credit row hidden; as with savings, no channel code in setChannels makes it
	 * visible.
	 */
	private class CreditPayHelper extends DDBaseHelper implements
			View.OnClickListener {
		private TextView eb_view_pay_order_payment_credit;

		@Override
		protected void initFirst() {
		}

		@Override
		protected void initView() {
			eb_view_pay_order_payment_credit = (TextView) findViewById(R.id.eb_view_pay_order_payment_credit);
			eb_view_pay_order_payment_credit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eb_dd_icon_pay_credit, 0, R.drawable.eb_dd_icon_arrow_right, 0);
			eb_view_pay_order_payment_credit.setText(getActivity().getString(R.string.eb_pay_order_payment_credit));
			eb_view_pay_order_payment_credit.setOnClickListener(this);
			setVisibility(View.GONE);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void initListener() {
		}

		@Override
		protected void initOther() {
		}

		public void setVisibility(int visibility) {
			eb_view_pay_order_payment_credit.setVisibility(visibility);
		}

		@Override
		public void onClick(View v) {
		}
	}
}
