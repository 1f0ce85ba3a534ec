/*
 * Builds a centered placeholder block with an optional image and an optional single-line text,
 * driven by a placeholder config. onCreateView creates a RelativeLayout root that fills its parent
 * and centres a vertical LinearLayout inside it. initConfigs then copies the config values, and
 * initView adds the image first and the text below it. getPlaceHolderLayout returns the inner
 * layout, so callers that change its visibility hide the content while the root and its background
 * stay in place.
 */
package com.alsavo.search.widget.placeholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.search.R;
import com.alsavo.search.config.DDSearchPlaceHolderConfig;
import com.alsavo.view.DDViewGroup;

public class DDPlaceHoldView extends DDViewGroup {
	private RelativeLayout placeHolderLayout;
	private LinearLayout holderViewLayout;
	private ImageView holderImg;
	private TextView holderText;
	private DDSearchPlaceHolderConfig searchPlaceHolderConfig;
	private DDImageColor bg;
	private boolean iconEnable;
	private int iconWidth;
	private int iconTextPadding;
	private boolean textEnable;
	private int iconHeight;
	private DDImageColor icon;
	private String text;
	private int textSize;
	private int textColor;
	/**
	 * Set in onCreateView and used by initView to create child views, so onCreateView must have
	 * run before initView.
	 */
	private Context mContext;

	/**
	 * initConfigs must run before initView; with a null config both enable flags stay false, bg
	 * stays null, and nothing is added.
	 */
	public DDPlaceHoldView(DDViewContext context, DDViewGroup parent, DDSearchPlaceHolderConfig viewConfig) {
		super(context, parent, viewConfig);
		searchPlaceHolderConfig = viewConfig;
		initConfigs();
		initView();
	}

	private void initConfigs() {
		if (searchPlaceHolderConfig != null) {
			bg = searchPlaceHolderConfig.getBg();
			iconEnable = searchPlaceHolderConfig.isIconEnable();
			iconWidth = searchPlaceHolderConfig.getIconWidth();
			iconHeight = searchPlaceHolderConfig.getIconHeight();
			iconTextPadding = searchPlaceHolderConfig.getIconTextPadding();
			icon = searchPlaceHolderConfig.getIcon();
			text = searchPlaceHolderConfig.getText();
			textEnable = searchPlaceHolderConfig.isTextEnable();
			textSize = searchPlaceHolderConfig.getTextSize();
			textColor = searchPlaceHolderConfig.getTextColor().getColor();
		}
	}

	private void initView() {
		if (bg != null) {
			placeHolderLayout.setBackground(bg.getDrawable(getContext()));
		}
		// Child views exist only when their flag is set; the checks below test the views, not the
		// flags.
		if (iconEnable) {
			holderImg = new ImageView(mContext);
		}
		if (textEnable) {
			holderText = new TextView(mContext);
		}
		if (holderImg != null) {
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
			// The bottom margin separates the image from the text, and it is applied even when the
			// text is disabled.
			iconParams.bottomMargin = iconTextPadding;
			iconParams.gravity = Gravity.CENTER;
			holderImg.setLayoutParams(iconParams);
			holderImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The source is the icon's imgUrl when that is non-empty, otherwise icon.image, and an
			// empty string when there is no icon at all; the same bundled drawable is passed for
			// both DDImageConfig arguments.
			DDImageLoader.loadImage(mContext, icon != null ? !TextUtils.isEmpty(icon.imgUrl) ? icon.imgUrl : icon.image : "", holderImg,
					new DDImageConfig(R.drawable.dd_search_holder_icon, R.drawable.dd_search_holder_icon));
			holderViewLayout.addView(holderImg);
		}
		if (holderText != null) {
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			holderText.setLayoutParams(textParams);
			holderText.setGravity(Gravity.CENTER);
			holderText.setText(text);
			holderText.setTextSize(textSize);
			holderText.setTextColor(textColor);
			// Single-line mode keeps the placeholder text to one row.
			holderText.setSingleLine();
			holderViewLayout.addView(holderText);
		}
	}

	public LinearLayout getPlaceHolderLayout() {
		return holderViewLayout;
	}

	@Override
	protected View onCreateView(Context context) {
		mContext = context;
		placeHolderLayout = new RelativeLayout(context);
		// The CENTER_IN_PARENT rule on the root only has an effect if its parent is a
		// RelativeLayout.
		RelativeLayout.LayoutParams placeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		placeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		placeHolderLayout.setLayoutParams(placeParams);
		holderViewLayout = new LinearLayout(mContext);
		holderViewLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams holderViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		holderViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		holderViewLayout.setLayoutParams(holderViewParams);
		placeHolderLayout.addView(holderViewLayout);
		return placeHolderLayout;
	}
}
