/*
 * Hosts navigator pages inside a sliding side menu whose side, shadows and open animation come
 * from a DDStyleConfigSlidingSubModule. getPageView builds the above content and the
 * SlidingFragmentHelper, and the constructor then creates the menu and installs a MenuFragment2 as
 * the list of navigators. Navigator data arrives through notifyDataChanged and is passed to the
 * menu fragment. When an item is picked, onSwitch shows that item's page, cached per url, in one
 * container. The action bar button, the hardware menu key and a "left" EventBus event all open or
 * toggle the menu through onSlidingClick.
 */
package com.alsavo.app.submodules.sliding;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.actionbar.DDActionBarMenuItem;
import com.alsavo.app.submodule.R;
import com.alsavo.app.submodules.sliding.lib.SlidingMenu;
import com.alsavo.app.submodules.sliding.lib.app.SlidingFragmentHelper;
import com.alsavo.app.submodules.sliding.style.DDConfigPageSubModuleSliding;
import com.alsavo.app.submodules.sliding.style.DDStyleConfigSlidingSubModule;
import com.alsavo.app.submodules.sliding.view.MenuFragment2;
import com.alsavo.app.submodulesbase.DDPageSubModulesBase;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.config.DDConfigPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("deprecation")
public class DDPageSubModulesSliding extends DDPageSubModulesBase implements
		MenuFragment2.MenuFragmentImp {

	/**
	 * Applied twice per menu, once for the above content (isAbove true) and once for the behind
	 * menu, so each animType drives both layers as percentOpen goes from 0 (closed) to 1 (open).
	 */
	class AnimTransFormer implements SlidingMenu.CanvasTransformer {
		private Matrix matrix;
		private int animType;
		private boolean isAbove;
		private Camera mCamera;

		public AnimTransFormer(int animType, boolean isAbove) {
			super();
			this.animType = animType;
			this.isAbove = isAbove;
			// Only the turn animation uses a Camera, so other types leave mCamera null and never
			// reach it.
			if (animType == SLIDING_ANIM_TURN) {
				mCamera = new Camera();
			}
		}

		@Override
		public void transformCanvas(Canvas canvas, float percentOpen) {
			if (isAbove) {
				if (animType == SLIDING_ANIM_COVER) {
					// Shrinks the content linearly to 75% when fully open, e.g. percentOpen 0.4
					// gives scale 0.9.
					float scale = (float) (1 - percentOpen * 0.25);
					// The pivot sits on the right edge when the secondary (right) menu is showing
					// and on the left edge otherwise, so the content shrinks toward the side away
					// from the menu.
					if (mSlidingMenu.getCustomViewBehind().isCurSecondMenu()) {
						canvas.scale(scale, scale, canvas.getWidth(),
								canvas.getHeight() / 2);
					} else {
						canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
					}
					// Pads the shadow by the vertical gap the scaling leaves, e.g. height 800 and
					// scale 0.75 give (0.25 × 800) / 2 = 100 px top and bottom.
					mSlidingMenu.setShadowDrawablePadding((1 - scale)
							* canvas.getHeight() / 2, (1 - scale)
							* canvas.getHeight() / 2);
				} else if (animType == SLIDING_ANIM_TURN) {
					mCamera.save();
					// canvas.getMatrix hands back a copy, so changing matrix does not touch the
					// canvas until setMatrix at the end.
					matrix = canvas.getMatrix();

					mCamera.getMatrix(matrix);
					if (mSlidingMenu.getCustomViewBehind().isCurSecondMenu()) {
						// Maps the four canvas corners to a trapezoid. src.length >> 1 is 4, the
						// number of point pairs setPolyToPoly uses.
						float[] src = { 0, 0, canvas.getWidth(), 0, 0,
								canvas.getHeight(), canvas.getWidth(),
								canvas.getHeight() };
						// For the right menu, the right edge moves left by the menu width times
						// percentOpen, and its corners move in by height × p / 7, while the left
						// corners move in by height × p / 5.
						float[] dst = {
								0,
								canvas.getHeight() * percentOpen / 5,
								canvas.getWidth()
										- mSlidingMenu.getCustomViewAbove()
												.getBehindSecondaryWidth()
										* percentOpen,
								canvas.getHeight() * percentOpen / 7,

								0,
								canvas.getHeight() - canvas.getHeight()
										* percentOpen / 5,
								canvas.getWidth()
										- mSlidingMenu.getCustomViewAbove()
												.getBehindSecondaryWidth()
										* percentOpen,
								canvas.getHeight() - canvas.getHeight()
										* percentOpen / 7 };
						matrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
					} else {
						float[] src = { 0, 0, canvas.getWidth(), 0, 0,
								canvas.getHeight(), canvas.getWidth(),
								canvas.getHeight() };
						// For the left menu, the left edge moves right by the behind width times
						// percentOpen with corners inset by height × p / 7, and the right edge
						// stays at full width with a deeper inset of height × p / 5.
						float[] dst = {
								mSlidingMenu.getCustomViewAbove()
										.getBehindWidth() * percentOpen,
								canvas.getHeight() * percentOpen / 7,
								canvas.getWidth(),
								canvas.getHeight() * percentOpen / 5,

								mSlidingMenu.getCustomViewAbove()
										.getBehindWidth() * percentOpen,
								canvas.getHeight() - canvas.getHeight()
										* percentOpen / 7,
								canvas.getWidth(),
								canvas.getHeight() - canvas.getHeight()
										* percentOpen / 5, };
						matrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
					}
					// The shadow padding follows the deeper inset, e.g. height 800 at p 0.5 gives
					// 80 px.
					mSlidingMenu.setShadowDrawablePadding(canvas.getHeight()
							* percentOpen / 5, canvas.getHeight() * percentOpen
							/ 5);
					// Before KitKat the camera matrix is concatenated only on hardware-accelerated
					// canvases; from KitKat on, the camera is applied to the canvas directly.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						if (canvas.isHardwareAccelerated()) {
							if (null == matrix)
								matrix = new Matrix();
							mCamera.getMatrix(matrix);
							canvas.concat(matrix);
						}
					} else {
						mCamera.applyToCanvas(canvas);
					}
					mCamera.restore();
					canvas.setMatrix(matrix);
				}
			} else {
				if (animType == SLIDING_ANIM_COVER) {
					// Slides the menu up from three quarters of the height, e.g. height 800 gives
					// an offset of 600 at p 0, 300 at p 0.5 and 0 when open.
					canvas.translate(0, canvas.getHeight() / 4f * 3
							- (canvas.getHeight() / 4f * 3) * percentOpen);
					mSlidingMenu.getCustomViewBehind().setAlpha(1.0f);
					mPageMenu.setLayoutAnim(percentOpen);
				} else if (animType == SLIDING_ANIM_TURN) {
					// The menu grows from 70% to full size and fades from 0.2 to full opacity as
					// it opens.
					float scale = (float) (percentOpen * 0.3 + 0.7);
					canvas.scale(scale, scale, canvas.getHeight() / 2,
							canvas.getHeight() / 2);
					mSlidingMenu.getCustomViewBehind()
							.setAlpha(
									(float) (percentOpen * 0.8 + 0.2));
				} else {
					// In the translate case the menu starts one menu width off its edge and slides
					// in. A right menu moves from +width to 0, a left one from −width to 0.
					if (mSlidingMenu.getCustomViewBehind().isCurSecondMenu()) {
						canvas.translate(
								mSlidingMenu.getCustomViewAbove()
										.getBehindSecondaryWidth()
										- mSlidingMenu
												.getCustomViewAbove()
												.getBehindSecondaryWidth()
												* percentOpen, 0);
					} else {
						canvas.translate(
								-mSlidingMenu.getCustomViewAbove()
										.getBehindWidth()
										+ mSlidingMenu.getCustomViewAbove()
												.getBehindWidth()
										* percentOpen, 0);
					}
				}
			}
		}
	}

	/**
	 * Pages keyed by navigator url. Navigators sharing a url share one fragment, and entries are
	 * never removed.
	 */
	private HashMap<String, Fragment> cacheFragments = new HashMap<String, Fragment>();
	/**
	 * slidingType values read from the style config. RIGHT uses the secondary menu, and any other
	 * value uses the primary one.
	 */
	private static final int SLIDING_TYPE_LEFT = 0;
	private static final int SLIDING_TYPE_RIGHT = 1;
	private static final int SLIDING_TYPE_BOTH = 2;
	/**
	 * slidingAnimation values matched in AnimTransFormer. TRANSLATE (0) falls through to the plain
	 * slide branches.
	 */
	private static final int SLIDING_ANIM_TRANSLATE = 0;
	private static final int SLIDING_ANIM_COVER = 1;
	private static final int SLIDING_ANIM_TURN = 2;

	/**
	 * Gradient directions for getShadowDrawable.
	 */
	private static final int SHADOW_LEFT_RIGHT = 0;
	private static final int SHADOW_RIGHT_LEFT = 1;
	private static final int SHADOW_TOP_BOTTOM = 2;
	private static final int SHADOW_BOTTOM_TOP = 3;

	public SlidingMenu mSlidingMenu;
	private FragmentActivity mFragmentActivity;
	public SlidingFragmentHelper mSlidingHelper;
	private DDStyleConfigSlidingSubModule mSlidingConfig;
	private MenuFragment2 mPageMenu;
	/**
	 * Copied from the config in initSlidingMenu, and it stays 0 (LEFT) if that method returns
	 * early.
	 */
	private int slidingType;

	public DDPageSubModulesSliding(DDViewContext viewContext,
			DDViewGroup viewPager, DDConfigPageSubModuleSliding pageConfig) {
		super(viewContext, viewPager, pageConfig);
		// Replaces the inherited list before any data arrives, so notifyDataChanged and initData
		// can fill it.
		mNavigators = new ArrayList<DDNavigatorBean>();
		if (pageConfig != null && pageConfig.controller != null
				&& pageConfig.controller instanceof DDStyleConfigSlidingSubModule) {
			mSlidingConfig = (DDStyleConfigSlidingSubModule) pageConfig.controller;
		}
		// mSlidingHelper is assigned only in getPageView, so that method must have run before this
		// point. The helper's lifecycle calls run here with null state before the menu is read
		// from it.
		mSlidingHelper.onCreate(null);
		mSlidingHelper.onActivityCreated(null);
		mSlidingMenu = mSlidingHelper.getSlidingMenu();
		initSlidingMenu();

		// Loading comes last so the menu fragment exists when the data reaches initData.
		loadNavigatorsData();
	}

	private static final int ACTION_MENU = -100;

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		// ACTION_MENU is the id given to the action bar item built in getActionBarMenu.
		if (mid == ACTION_MENU) {
			onSlidingClick();
		}
	}

	@Override
	protected View getPageView(Context context) {
		View root_view = DDUIApplication.getView(mContext,
				R.layout.ssm_main_layout);
		Injection.init(this, root_view);

		// The context must be a FragmentActivity, or this cast throws.
		mFragmentActivity = (FragmentActivity) mContext;
		FrameLayout viewParent = (FrameLayout) root_view
				.findViewById(R.id.fl_main_layout);

		// The helper is built around fl_main_layout and takes the whole root view as the content
		// above the menu.
		mSlidingHelper = new SlidingFragmentHelper(viewParent, mFragmentActivity);
		mSlidingHelper.registerAboveContentView(root_view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		return root_view;
	}

	/** 初始化侧边导航管理器 */
	private void initSlidingMenu() {
		// Without a style config no menu fragment is created, so mPageMenu stays null, and the
		// later methods check for that.
		if (mSlidingConfig == null || null == mSlidingMenu) {
			return;
		}
		final FragmentManager fm = mViewContext.getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// 设置触摸方式
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		if (mSlidingConfig.shadowEffect) {
			mSlidingMenu.setShadowDrawable(getShadowDrawable(SHADOW_LEFT_RIGHT));
			mSlidingMenu
					.setSecondaryShadowDrawable(getShadowDrawable(SHADOW_RIGHT_LEFT));
			// The top and bottom shadows are only needed for the cover animation, which shrinks
			// the content away from those edges.
			if (mSlidingConfig.slidingAnimation == SLIDING_ANIM_COVER) {
				mSlidingMenu.setUpDownShadowDrawable(
						getShadowDrawable(SHADOW_TOP_BOTTOM),
						getShadowDrawable(SHADOW_BOTTOM_TOP));
			}
			mSlidingMenu.setShadowWidth(10);
		}
		mSlidingMenu.setBackground(mSlidingConfig.getBg());
		// 设置滑动效果
		setSlidingAnim(mSlidingConfig.slidingAnimation);

		// 设置pagemenu
		mPageMenu = new MenuFragment2();
		mPageMenu.setMenuFragmentImp(this);
		mPageMenu.setStyleConfig(mSlidingConfig);
		ft.add(R.id.menu_frame, mPageMenu);
		slidingType = mSlidingConfig.slidingType;
		if (slidingType == SLIDING_TYPE_RIGHT) {
			// The offset is the part of the screen the menu leaves uncovered, e.g. WIDTH 1080 and
			// slidingRightScale 0.8 give 216 px.
			mSlidingMenu.setBehindSecondaryOffset((int) (DDScreenUtils.WIDTH * (1 - mSlidingConfig.slidingRightScale)));
			mSlidingMenu.setMode(SlidingMenu.RIGHT);
			mSlidingMenu.setSecondaryMenu(R.layout.ssm_menu_frame);
			// In right mode the main shadow is swapped to the right-to-left gradient set earlier
			// for the secondary shadow.
			if (mSlidingConfig.shadowEffect) {
				mSlidingMenu
						.setShadowDrawable(getShadowDrawable(SHADOW_RIGHT_LEFT));
			}
		} else {
			View frame_view = DDUIApplication.getView(mContext,
					R.layout.ssm_menu_frame);
			// The left menu frame is padded with this page's margins; the right menu frame is not.
			DDMargins margins = super.getMargins();
			frame_view.setPadding(margins.getLeft(), margins.getTop(),
					margins.getRight(), margins.getBottom());
			mSlidingHelper.setBehindContentView(frame_view);
			mSlidingMenu.setBehindOffset((int) (DDScreenUtils.WIDTH * (1 - mSlidingConfig.slidingLeftScale)));
			// BOTH is set up the same as LEFT here, and any other value leaves the mode unset.
			if (slidingType == SLIDING_TYPE_LEFT
					|| slidingType == SLIDING_TYPE_BOTH) {
				mSlidingMenu.setMode(SlidingMenu.LEFT);
			}
		}
		// The commit comes after the menu frame layout is placed as behind or secondary content.
		// It allows state loss because it can run outside the host's normal lifecycle window.
		ft.commitAllowingStateLoss();
		mSlidingMenu.setFadeEnabled(false);
		mSlidingMenu.setBehindScrollScale(0.43f);
		mSlidingMenu.invalidate();
	}

	private void setSlidingAnim(int slidingAnimation) {
		mSlidingMenu.setAboveCanvasTransformer(new AnimTransFormer(
				slidingAnimation, true));
		mSlidingMenu.setBehindCanvasTransformer(new AnimTransFormer(
				slidingAnimation, false));
	}

	/**
	 * Returns null when there is no config, and builds a gradient with no orientation for an
	 * unknown type.
	 */
	private GradientDrawable getShadowDrawable(int type) {
		GradientDrawable drawable = null;
		if (mSlidingConfig != null) {
			GradientDrawable.Orientation orientation = null;
			float shadowAlpha = mSlidingConfig.shadowAlpha;
			switch (type) {
			case SHADOW_LEFT_RIGHT:
				orientation = GradientDrawable.Orientation.LEFT_RIGHT;
				break;
			case SHADOW_RIGHT_LEFT:
				orientation = GradientDrawable.Orientation.RIGHT_LEFT;
				break;
			case SHADOW_TOP_BOTTOM:
				orientation = GradientDrawable.Orientation.TOP_BOTTOM;
				break;
			case SHADOW_BOTTOM_TOP:
				orientation = GradientDrawable.Orientation.BOTTOM_TOP;
				break;
			}

			// The second parseColor argument scales from 0 up to shadowAlpha along the gradient,
			// e.g. shadowAlpha 0.5 gives 0, 0.33 and 0.5.
			int startColor = DDScreenUtils.parseColor("#999999", 0);
			int midColor = DDScreenUtils.parseColor("#777777",
					0.66f * shadowAlpha);
			int endColor = DDScreenUtils.parseColor("#000000", shadowAlpha);
			int[] shadow = new int[] { startColor, midColor, endColor };
			drawable = new GradientDrawable(orientation, shadow);
		}
		return drawable;
	}

	@Override
	protected void progress() {

	}

	@Override
	protected void notifyDataChanged(List<DDNavigatorBean> navigators) {
		// A null or empty update keeps the current list, but initData still runs and shows the
		// empty-data toast if nothing was loaded before.
		if (navigators != null && !navigators.isEmpty() && mNavigators != null) {
			if (!mNavigators.isEmpty()) {
				mNavigators.clear();
			}
			mNavigators.addAll(navigators);
		}
		initData();
	}

	@Override
	protected void fail(NetCode code) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the key-down of the menu key is consumed. Other keys return false so the caller can
		// handle them.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			mSlidingHelper.toggle();
			ret = true;
		}
		return ret;
	}

	public void onSlidingClick() {
		// The right type drives the secondary menu and every other type the primary one. An
		// already-open menu is toggled closed; a closed one is shown.
		if (slidingType == SLIDING_TYPE_RIGHT) {
			if (mSlidingMenu.isSecondaryMenuShowing()) {
				mSlidingHelper.toggle();
			} else {
				mSlidingHelper.showSecondaryMenu();
			}
		} else {
			if (mSlidingMenu.isMenuShowing()) {
				mSlidingHelper.toggle();
			} else {
				mSlidingHelper.showMenu();
			}
		}
	}

	private void initData() {
		// With data, the menu fragment gets the list and the first navigator with a url as its
		// starting index, which may be −1. Without data, a toast is shown instead.
		if (mNavigators != null && !mNavigators.isEmpty()) {
			if (mPageMenu != null) {
				mPageMenu.setData(mNavigators, getFirstNavigatorIndex());
			}
		} else {
			DDToast.showToast(mContext, "导航器数据为空");
		}
	}

	@Override
	protected int getFirstNavigatorIndex() {
		// Returns the index of the first navigator with a non-empty url. Returns
		// -1 if none has one.
		if (mNavigators != null && !mNavigators.isEmpty()) {
			for (int i = 0; i < mNavigators.size(); i++) {
				DDNavigatorBean navigatorBean = mNavigators.get(i);
				String url = navigatorBean.url;
				if (!TextUtils.isEmpty(url)) {
					Uri uri = Uri.parse(url);
					if (uri != null) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	@Override
	protected void onChangeDefaultTabIndex(@IntRange(from = 1) final int defaultTabIndex) {
		// Posted with a 400 ms delay on the sliding menu view, so the click runs on the UI thread.
		// The null check covers a menu that was never created.
		mSlidingMenu.postDelayed(new Runnable() {
			public void run() {
				if (mPageMenu != null) {
					mPageMenu.onItemClick(defaultTabIndex);
				}
			}
		}, 400);
	}

	@Override
	public boolean onSwitch(int position, DDNavigatorBean navigatorBean) {
		boolean result = true;
		Fragment newPage = null;
		// A null navigator or one with an empty url skips the switch and ends in the "not
		// configured" toast below.
		if (navigatorBean != null && !TextUtils.isEmpty(navigatorBean.url)) {
			FragmentManager fm = mViewContext.getChildFragmentManager();
			FragmentTransaction ft1 = fm.beginTransaction();
			// Navigators that push a new page open it elsewhere and return false, which leaves the
			// menu's current state as it is.
			if (isNavigatorPushNewPage(navigatorBean)) {
				openNewPage(position);
				return false;
			} else {
				String url = navigatorBean.url;
				if (cacheFragments.containsKey(url)) {
					newPage = cacheFragments.get(url);
				} else {
					// A new page is added to ssm_sild_menu once and cached, and later visits only
					// show it again.
					newPage = switchPage(position);
					ft1.add(R.id.ssm_sild_menu, newPage);
					cacheFragments.put(url, newPage);
				}
				// Shows the chosen page and hides every other cached one, so exactly one cached
				// fragment is visible after the commit.
				for (String key : cacheFragments.keySet()) {
					Fragment fragment = cacheFragments.get(key);
					if (TextUtils.equals(key, url)) {
						ft1.show(fragment);
					} else {
						ft1.hide(fragment);
					}
				}
			}
			ft1.commitAllowingStateLoss();
			// Closes the menu so the newly shown page is visible.
			mSlidingHelper.getSlidingMenu().showContent();
		}
		if (newPage == null) {
			DDToast.showToast(mContext, "该模块未配置");
		}
		// result stays true on every path that reaches here, including the toast case.
		return result;
	}

	@Override
	public List<DDActionBarMenuItem> getActionBarMenu(DDConfigPage pageConfig) {
		List<DDActionBarMenuItem> list = super.getActionBarMenu(pageConfig);
		// This reads the config directly instead of the field, defaulting to LEFT when there is no
		// config, so the button's side matches the menu side.
		int slidingType = SLIDING_TYPE_LEFT;
		if (mSlidingConfig != null) {
			slidingType = mSlidingConfig.slidingType;
		}
		int gravity = Gravity.LEFT;
		if (slidingType == SLIDING_TYPE_RIGHT) {
			gravity = Gravity.RIGHT;
		}

		DDActionBarMenuItem item = new DDActionBarMenuItem.Builder()
				.context(mContext).vid(ACTION_MENU)
				.resId(R.drawable.navbar_menu_selector).gravity(gravity)
				.listener(new View.OnClickListener() {
					public void onClick(View v) {
						onSlidingClick();
					}
				}).build();
		// The button carries id ACTION_MENU and its own click listener. Both this listener and
		// onMenuClick lead to onSlidingClick.
		list.add(item);
		return list;
	}
	
	@Subscribe
	public void onEventMainThread(String event){
		if(event.equals("left")){
			onSlidingClick();
		}
	}

}
