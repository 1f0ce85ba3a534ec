/*
 * Shows a search input screen whose bar grows out of the search bar that opened it. move() packs
 * that bar's screen rectangle and hint into an Intent, and onCreate() builds a style 1
 * DDTBLikeSearchBar in input mode, then waits for layout. On the first layout pass it records the
 * bar's final position and size and shrinks the bar to the origin rectangle. On the second pass it
 * animates the bar back to the recorded values while fading the container in. onBackPressed()
 * plays this in reverse before finishing.
 */
package com.alsavo.search.ui.tb_like;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.base.DDBaseLogActivity;
import com.alsavo.commons.bean.DDViewLocationInfo;
import com.alsavo.dduri.DDUriController;
import com.alsavo.search.R;

public class TBStyleSearchActivity extends DDBaseLogActivity {
	private static final String TAG = "TBStyleSearchActivity";
	private View mContainerView;
	private View mDestinationView;
	private Rect mOriginRect;
	private DDTBLikeSearchBar mSearchBar;
	private ResizeTranslateAnimation resizeTranslateAnimation;
	/**
	 * Used in milliseconds by both the resize animation and the container fade, so onBackPressed
	 * also waits this long before finishing.
	 */
	private final int DURATION = 380;
	/**
	 * The search bar's final position and size, captured on the first layout pass and used as the
	 * animation's end values.
	 */
	private int targetHeight, targetWidth, targetX,
			targetY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_tb_like);
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mContainerView = findViewById(R.id.linear_root);
		mSearchBar = (DDTBLikeSearchBar) findViewById(R.id.tb_like_search_bar);
		// Requires the rect extra that move() supplies; without it mOriginRect is null and the
		// first layout pass throws.
		mOriginRect = getIntent().getParcelableExtra("rect");
		// Both sizes are MATCH_PARENT: DDTBLikeSearchBar keeps -1 as the width but turns any
		// non-positive height into WRAP_CONTENT.
		DDTBLikeSearchBar.Config config = new DDTBLikeSearchBar.Config(1)
				.hintSize(14)
				.hintColor(Color.parseColor("#a7a7a7"))
				.borderRadius(30)
				.searchBarBgColor(Color.parseColor("#F2F2F2"))
				.searchBarWidth(ViewGroup.LayoutParams.MATCH_PARENT)
				.searchBarHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mSearchBar.beginInit(config);
		// Must come after beginInit() and before getEditText(), which returns null until this
		// call.
		mSearchBar.switchToInputStatus();
		EditText editText = mSearchBar.getEditText();
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only Done with non-empty text is consumed. A keyword of only spaces, such as "
				// ", still returns true but opens nothing.
				if (!TextUtils.isEmpty(v.getText()) && actionId == EditorInfo.IME_ACTION_DONE) {
					String keyword = mSearchBar.getSearchKeyword();
					if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
						DDUriController.openUri(TBStyleSearchActivity.this, "alsavo://search_result_container", keyword);
					}
					handled = true;
				}
				return handled;
			}
		});
		String hint = getIntent().getStringExtra("hint");
		editText.setHint(hint);
		mDestinationView = mSearchBar;
		mDestinationView.setVisibility(View.INVISIBLE);
		// The bar stays hidden and the container transparent until the animation starts, so the
		// bar is never seen at full size before it shrinks.
		Util.setAlpha(mContainerView, 0);
		mDestinationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean hasBeenMeasured = false;

			@Override
			public void onGlobalLayout() {
				if (mDestinationView.getViewTreeObserver().isAlive()) {
					// First pass: the bar has its final layout, so its values are saved before it
					// is resized to the origin rectangle. Y stays at targetY, so only X, width and
					// height change. requestLayout triggers the second pass.
					if (!hasBeenMeasured) {
						DDLog.d(TAG, "TargetW: " + mDestinationView.getWidth() + " targetH: " + mDestinationView.getHeight());
						targetX = (int) Util.getX(mSearchBar);
						targetY = (int) Util.getY(mSearchBar);
						targetWidth = mSearchBar.getWidth();
						targetHeight = mSearchBar.getHeight();
						mDestinationView.getLayoutParams().height = mOriginRect.height();
						mDestinationView.getLayoutParams().width = mOriginRect.width();
						Util.setX(mDestinationView, mOriginRect.left);
						Util.setY(mDestinationView, targetY);
						mDestinationView.requestLayout();
						hasBeenMeasured = true;
						DDLog.d(TAG, "Request layout with new values");
					} else {
						DDLog.d(TAG, "Has been measured");
						// Second pass: the bar now has the origin size and animates from there to
						// the saved target. Removing the listener keeps later layouts from
						// restarting the animation.
						resizeTranslateAnimation = new ResizeTranslateAnimation(mDestinationView, targetWidth, targetHeight, targetX, targetY);
						resizeTranslateAnimation.setDuration(DURATION);
						resizeTranslateAnimation.setAnimationListener(new SimpleAnimatorListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								mDestinationView.setVisibility(View.VISIBLE);
								mContainerView.animate().alpha(1.0f).setDuration(DURATION);
							}
						});
						mDestinationView.setAnimation(resizeTranslateAnimation);
						mDestinationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Replays the open animation backwards. Until the second layout pass has created
		// resizeTranslateAnimation, the activity simply finishes without a transition.
		if (resizeTranslateAnimation == null) {
			finish();
			// overridePendingTransition(0, 0) suppresses the system exit animation on both paths.
			overridePendingTransition(0, 0);
			return;
		}
		// The same animation object runs from the target back to the origin rectangle. Its new
		// listener replaces the opening one, so the container fades out instead of in.
		resizeTranslateAnimation.setInterpolator(new ReverseInterpolator());
		resizeTranslateAnimation.setAnimationListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mContainerView.startAnimation(Util.alphaAnim(DURATION, 1.0f, 0f));
			}
		});
		mDestinationView.startAnimation(resizeTranslateAnimation);
		// finish() is posted for the animation's duration, not called from onAnimationEnd.
		mDestinationView.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				overridePendingTransition(0, 0);
			}
		}, resizeTranslateAnimation.getDuration());
	}

	/**
	 * No-op adapter, so the listeners above override only onAnimationStart.
	 */
	static class SimpleAnimatorListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	public static void move(Context context, DDViewLocationInfo locationInfo, String model) {
		// locationInfo must be a TBLikeLocationInfo or the cast throws ClassCastException, and
		// context must be an Activity for the transition override below.
		DDTBLikeSearchBar.TBLikeLocationInfo tbLikeLocationInfo = DDTBLikeSearchBar.TBLikeLocationInfo.class.cast(locationInfo);
		Intent intent = new Intent(context, TBStyleSearchActivity.class);
		intent.putExtra("rect", tbLikeLocationInfo.r);
		intent.putExtra("hint", tbLikeLocationInfo.hint);
		intent.putExtra("model", model);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(0, 0);
	}
}
