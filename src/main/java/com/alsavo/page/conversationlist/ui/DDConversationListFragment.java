/*
 * Shows the conversation list only while a member is logged in, and a login checker view
 * otherwise. onCreate reads the back-arrow flag and registers kicked-offline and logout callbacks
 * with the IM context, and onDestroy removes them again. onResume attaches a child list fragment
 * when logged in and not yet attached, tracked by mAttached. Logout, being kicked offline, or
 * resuming while logged out all remove that child and show the checker view. The action bar's
 * right image opens a popup menu that is built once, and the image is clickable only while logged
 * in.
 */
package com.alsavo.page.conversationlist.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDAarUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.LayoutParamsFac;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imwidget.fragment.DDCVSListFragment;
import com.alsavo.imwidget.fragment.IMActionBarFragment;
import com.alsavo.imwidget.view.LoginCheckerView;
import com.alsavo.page.conversationlist.R;

import io.rong.imlib.model.Conversation;

public class DDConversationListFragment extends IMActionBarFragment {

	/**
	 * Arguments key written by newInstance and read back in onCreate.
	 */
	private static final String KEY_SHOW_BACK_ARROW = "show_back_arrow";

	private DDCVSListFragment mAttachedFragment;
	private LoginCheckerView mLoginCheckerView;
	/**
	 * True while mAttachedFragment has been committed into the container; it keeps repeated
	 * onResume calls from attaching twice and keeps teardown from removing a child that was never
	 * added.
	 */
	private boolean mAttached = false;

	private PopupWindow mPopMenu;

	private boolean mShowBackArrow = true;

	private DDIMContext.OnKickedOfflineCallback mOnKickedOfflineCallback;

	private DDIMContext.OnLogoutCallback mOnLogoutCallback;

	/**
	 * The flag travels in the arguments Bundle rather than a field, so it is still there when
	 * Android recreates the fragment.
	 */
	public static DDConversationListFragment newInstance(boolean showBackArrow) {
		Bundle args = new Bundle(1);
		args.putBoolean(KEY_SHOW_BACK_ARROW, showBackArrow);
		DDConversationListFragment fragmnet = new DDConversationListFragment();
		fragmnet.setArguments(args);
		return fragmnet;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// getBoolean returns false for a missing key; with no arguments at all the field keeps
			// its default of true.
			mShowBackArrow = getArguments().getBoolean(KEY_SHOW_BACK_ARROW);
		}

		mOnKickedOfflineCallback = new DDIMContext.OnKickedOfflineCallback() {
			@Override
			public void onKickedOffline() {
				doActionOnNotLogin();
			}
		};
		// Each callback registered here is removed in onDestroy.
		DDIMContext.getInstance().addKickedOfflineCallback(mOnKickedOfflineCallback);

		mOnLogoutCallback = new DDIMContext.OnLogoutCallback() {
			@Override
			public void onLogout() {
				doActionOnNotLogin();
			}
		};
		DDIMContext.getInstance().addOnLogoutCallback(mOnLogoutCallback);
	}

	@NonNull
	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The root is cast to ViewGroup below and given FrameLayout params, so the layout's root
		// must be a FrameLayout.
		View cv = inflater.inflate(R.layout.im_fragment_container, null);
		mLoginCheckerView = new LoginCheckerView(getContext());
		// Stays hidden until updateViewStatusIfLogined(false) shows it.
		mLoginCheckerView.setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = LayoutParamsFac.obtainWW().gravity(Gravity.CENTER).F();
		((ViewGroup) cv).addView(mLoginCheckerView, lp);
		return cv;
	}

	@Override
	protected void initActionBar() {
		if (mShowBackArrow) {
			addBackArrow();
		}

		changeActionBarRightPadding(0);
		setTitle("我的聊天");
		addRightImage(R.drawable.dd_chat_contacts_2x);
	}

	@Override
	protected void onRightRegionClicked() {
		showPopMenu();
	}

	/**
	 * Example: if the right image sits at screen x = 900 and popWidth is 300, xoff is 600. The
	 * offset is applied to a drop-down anchored on the bar root, 8dp below it.
	 */
	private void showPopMenu() {
		ensurePopMenu();
		int[] location = new int[2];
		View parent = getRightImage();
		parent.getLocationOnScreen(location);
		int popWidth = DDScreenUtils.toDip(110);
		int xoff = location[0] - popWidth;
		// Any menu already showing is dismissed first, so it is shown afresh at the newly computed
		// offset.
		if (mPopMenu.isShowing()) {
			mPopMenu.dismiss();
		}
		mPopMenu.showAsDropDown(getBarRoot(), xoff, DDScreenUtils.dpToPx(8.0F));
	}

	/**
	 * Builds the popup only on first use and then reuses it. The window is created focusable.
	 */
	private void ensurePopMenu() {
		if (mPopMenu == null) {
			View v = View.inflate(getContext(), R.layout.popmenu_cvs, null);
			LinearLayout addFriend = (LinearLayout) v.findViewById(R.id.add_friend);
			LinearLayout createGroup = (LinearLayout) v.findViewById(R.id.create_group);

			mPopMenu = new PopupWindow(v, DDScreenUtils.dpToPx(139.0F), DDScreenUtils.dpToPx(88.0F), true);
			// Returning false after dismissing lets the touch still reach the row click listeners
			// below.
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mPopMenu.dismiss();
					return false;
				}
			});

			createGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is closed before the permission check, so a refused create-group
					// still closes it and then shows the toast.
					mPopMenu.dismiss();
					if (permitCreateGroup()) {
						DDUriController.openUri(getContext(), "alsavo://im_group/create");
					}
				}

			});
			addFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopMenu.dismiss();
					DDUriController.openUri(v.getContext(), "alsavo://user/add_friends");
				}
			});
		}
	}

	/**
	 * Returns true only when the DDIMGroup module is present; otherwise it shows a toast and
	 * returns false.
	 */
	private boolean permitCreateGroup() {
		if (DDAarUtils.contains("DDIMGroup")) {
			return true;
		}
		DDToast.showToast("无法发起群聊，请确认是否开启群聊功能");
		return false;
	}

	private Uri configUri() {
		String authority = getContext().getApplicationInfo().packageName;
		Uri.Builder builder = Uri.parse("rong://" + authority).buildUpon();
		builder.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.CHATROOM.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false");
		return builder.build();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DDMemberManager.isLogin()) {
			// When already attached, nothing is redone, so returning to the screen keeps the
			// existing list.
			if (!mAttached) {
				attachCVSListFragment();
				mAttached = true;
				updateViewStatusIfLogined(true);
			}
		} else {
			doActionOnNotLogin();
		}
	}

	/**
	 * Shared by onResume and both IM callbacks. Repeated calls are harmless: removal happens only
	 * while attached, and the view update only sets visibility and clickability.
	 */
	private void doActionOnNotLogin() {
		if (mAttached) {
			removeAttachedFragment();
			mAttached = false;
		}
		updateViewStatusIfLogined(false);
	}

	private void updateViewStatusIfLogined(boolean logined) {
		setRightRegionClickable(logined);
		mLoginCheckerView.setVisibility(logined ? View.GONE : View.VISIBLE);
	}

	/**
	 * replace clears anything already in the container. setUri is called after the commit, on the
	 * new instance, while the queued transaction is still pending.
	 */
	private void attachCVSListFragment() {
		mAttachedFragment = DDCVSListFragment.newInstance();
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.im_fragment_container, mAttachedFragment)
				.commitAllowingStateLoss();
		mAttachedFragment.setUri(configUri());
	}

	/**
	 * Allowing state loss lets removal proceed from callbacks that may arrive after the state was
	 * saved.
	 */
	private void removeAttachedFragment() {
		getChildFragmentManager()
				.beginTransaction()
				.remove(mAttachedFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DDIMContext.getInstance().removeKickedOfflineCallback(mOnKickedOfflineCallback);
		DDIMContext.getInstance().removeOnLogoutCallback(mOnLogoutCallback);
	}
}
