/*
 * Wraps a SlidingMenu for a page hosted by a fragment. onCreate inflates the menu from a layout.
 * onActivityCreated attaches it to the page view and restores which panel was showing, and
 * onSaveInstanceState writes that state back under the same two Bundle keys. The other methods
 * forward to the menu, so onCreate has to run before them or the menu field is still null.
 * setSlidingActionBarEnabled is accepted only until onActivityCreated has run.
 */
package com.alsavo.app.submodules.sliding.lib.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.app.submodule.R;
import com.alsavo.app.submodules.sliding.lib.SlidingMenu;

public class SlidingFragmentHelper {

	/**
	 * Becomes true once setContentView is called, and from then on registerAboveContentView no
	 * longer records views.
	 */
	private boolean mBroadcasting = false;
	/**
	 * Set in onActivityCreated; after that, setSlidingActionBarEnabled throws.
	 */
	private boolean mOnPostCreateCalled = false;

	private boolean mEnableSlide = true;
	private View mViewAbove;
	private SlidingMenu mSlidingMenu;
	private Fragment mFragment;
	private FragmentActivity mFragmentActivity;
	private ViewGroup pageView;

	public SlidingFragmentHelper(ViewGroup pageView,
			FragmentActivity fragmentActivity) {
		this.pageView = pageView;
		this.mFragmentActivity = fragmentActivity;
	}

	public void onCreate(Bundle savedInstanceState) {
		mSlidingMenu = (SlidingMenu) LayoutInflater.from(mFragmentActivity)
				.inflate(R.layout.ssm_slidingmenumain, null);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		mOnPostCreateCalled = true;
		mSlidingMenu.attachToView(pageView);
		boolean open = false;
		boolean secondary = false;
		if (savedInstanceState != null) {
			open = savedInstanceState.getBoolean("SlidingFragmentHelper.open");
			secondary = savedInstanceState
					.getBoolean("SlidingFragmentHelper.secondary");
		}
		final boolean fOpen = open;
		final boolean fSecondary = secondary;
		// The restore is posted to a Handler on the calling thread's Looper, so it runs after this
		// callback returns, once the menu has been attached to pageView.
		new Handler().post(new Runnable() {
			public void run() {
				if (fOpen) {
					if (fSecondary) {
						mSlidingMenu.showSecondaryMenu(false);
					} else {
						mSlidingMenu.showMenu(false);
					}

				} else {
					mSlidingMenu.showContent(false);
				}
			}
		});
	}

	/**
	 * These keys must match the ones read in onActivityCreated, or the restored state falls back
	 * to false (content showing).
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("SlidingFragmentHelper.open",
				mSlidingMenu.isMenuShowing());
		outState.putBoolean("SlidingFragmentHelper.secondary",
				mSlidingMenu.isSecondaryMenuShowing());
	}

	public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
		if (!mBroadcasting)
			mViewAbove = v;
	}

	public void setContentView(View v) {
		// take nothing
		mBroadcasting = true;

	}

	public void setBehindContentView(View v) {
		mSlidingMenu.setMenu(v);

	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	/**
	 * Throws IllegalStateException once onActivityCreated has run, so call it during creation.
	 */
	public void setSlidingActionBarEnabled(boolean b) {
		if (mOnPostCreateCalled)
			throw new IllegalStateException(
					"enableSlidingActionBar must be called in onCreate.");
		mEnableSlide = b;
	}

	/**
	 * Searches only the menu's view tree and returns null when onCreate has not run yet or the id
	 * is not found there.
	 */
	public View findViewById(int id) {
		View v;
		if (mSlidingMenu != null) {
			v = mSlidingMenu.findViewById(id);
			if (v != null)
				return v;
		}
		return null;
	}

}
