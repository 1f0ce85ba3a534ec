/*
 * Item view for a navigator list that styles a title, a summary and a right-hand image from
 * DDStyleConfigNavigator1, then fills them with each item's content. The constructor runs initView
 * once to apply the static styling: summary look, right-image size, margins and vertical
 * placement. setData then refreshes the per-item parts through setBriefText and initRightImage.
 * The setTitle and setImage overrides read the item's content by the keys "name", "icon" and
 * "selected_icon". A click reruns initRightImage, so the new-content marker and the right image
 * reflect the item's current state.
 */
package com.alsavo.component.navigator1;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.MLog;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

public class DDListUINavigator1 extends DDBaseItemView {
	private DDStyleConfigNavigator1 mStyleConfigNavigator1;
	@InjectByName private DDTextView tv_summary;
	@InjectByName private ViewStub iv_new;
	@InjectByName private DDTextView tv_title;
	@InjectByName private DDImageView right_image;
	private int picWidth;
	private int picHeight;
	private boolean indexPicVisiable;
	private boolean defaultIsVisiable;

	/**
	 * The config is stored before initView because initView reads it. initView uses tv_summary
	 * without a null check, so that view must already be bound when super(...) returns.
	 */
	public DDListUINavigator1(DDViewContext context, DDViewGroup parent, DDStyleConfigNavigator1 viewConfig) {
		super(context, parent, viewConfig);
		mStyleConfigNavigator1 = viewConfig;
		initView();
	}

	@Override
	protected int[] addLayoutsArray() {
		return new int[] {
			R.layout.navigator_1_1, R.layout.navigator_1_2, R.layout.navigator_1_3, R.layout.navigator_1_4
		};
	}

	@Override
	public void initTitle() {
		if (tv_title != null) {// title设置
			if (componentItemStyle != null && componentItemStyle.isTitleVisiable) {
				tv_title.setTextSizeSp(componentItemStyle.titleTextSize);
				tv_title.setTextColor(componentItemStyle.titleTextColor);
				tv_title.setTextLine(componentItemStyle.titleLineNum);
				tv_title.setEllipsizeEnd();
				tv_title.setIncludeFontPadding();
				tv_title.setLineSpacing(componentItemStyle.getTitleLineSpace());
				tv_title.setPadding(componentItemStyle.getTitlePadding());
				tv_title.setMargin(componentItemStyle.getTitleMargin());
				tv_title.setTextAlign(componentItemStyle.titleTextAlignment);
				tv_title.setBold(componentItemStyle.titleTextIsBold);
				if (componentItemStyle.titleShadowEffect) {
					tv_title.setShadow(componentItemStyle.titleShadowColor, componentItemStyle.getTitleShadowRadius(), componentItemStyle.getTitleHOffset(), componentItemStyle.getTitleVOffset(), componentItemStyle.titleShadowDirection);
				}
				// 添加背景色（普通与按下状态）
				StateListDrawable image = new StateListDrawable();
				GradientDrawable normalDrawable = new GradientDrawable();
				if (componentItemStyle.titleTextBg != null) {
					normalDrawable.setColor(componentItemStyle.titleTextBg.getColor());
				}
				// The pressed entry is added before the empty state set at 218. StateListDrawable
				// uses the first entry that matches, and an empty set matches every state, so
				// adding it first would hide the pressed colour.
				if (componentItemStyle.titleTextPreBg != null) {
					GradientDrawable pressedDrawable = new GradientDrawable();
					pressedDrawable.setColor(componentItemStyle.titleTextPreBg.getColor());
					image.addState(new int[] {
						android.R.attr.state_pressed
					}, pressedDrawable);
				}
				image.addState(new int[] {}, normalDrawable);
				tv_title.setBackgroundDrawable(image);
				setTitleEvent(tv_title);
			} else {
				tv_title.setVisibility(View.GONE);
			}
		}
	}

	public void initView() {
		if (mStyleConfigNavigator1 != null && mStyleConfigNavigator1.briefIsVisiable) {
			tv_summary.setVisibility(View.VISIBLE);
			tv_summary.setTextSizeSp(mStyleConfigNavigator1.briefTextSize);
			tv_summary.setTextColor(mStyleConfigNavigator1.briefTextColor);
			tv_summary.setTextLine(mStyleConfigNavigator1.briefLineNum);
			tv_summary.setEllipsizeEnd();
			tv_summary.setIncludeFontPadding();
			tv_summary.setLineSpacing(mStyleConfigNavigator1.getBriefLineSpace());
			tv_summary.setPadding(mStyleConfigNavigator1.getBriefPadding());
			tv_summary.setMargin(mStyleConfigNavigator1.getBriefMargin());
			tv_summary.setTextAlign(mStyleConfigNavigator1.briefTextAlignment);
			tv_summary.setBold(mStyleConfigNavigator1.briefTextIsBold);
			if (mStyleConfigNavigator1.briefTextBg != null) {
				tv_summary.setBackgroundColor(mStyleConfigNavigator1.briefTextBg.getColor());
			}
		} else {
			tv_summary.setVisibility(View.GONE);
		}
		// An empty location is written back into the shared config as CENTER. Any other value the
		// switch does not list adds no vertical rule, so the image keeps only ALIGN_PARENT_RIGHT.
		if (TextUtils.isEmpty(mStyleConfigNavigator1.getRightImageLocation())) {
			mStyleConfigNavigator1.setRightImageLocation(DDStyleConfigNavigator1.RIGHT_IMAGE_LOCATION_CENTER);
		}
		if (right_image != null && mStyleConfigNavigator1.rightImage != null) {
			if (mStyleConfigNavigator1.rightImageVisible) {
				right_image.setVisibility(View.VISIBLE);
				// The item root gets a right margin equal to the image width, so the item content
				// stops where the right-aligned image begins.
				item_root.setMargin(new DDMargins(0, 0, mStyleConfigNavigator1.getRightImageWidth(), 0));
				// The params are created when missing, so the RelativeLayout cast below has an
				// object to work on. That cast assumes any existing params are RelativeLayout
				// params.
				if (right_image.getLayoutParams() == null) {
					right_image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_image.getLayoutParams();
				params.width = (int) mStyleConfigNavigator1.getRightImageWidth();
				params.height = (int) mStyleConfigNavigator1.getRightImageHeight();
				// The image's right, top and bottom margins reuse the item padding, not a separate
				// image margin.
				params.rightMargin = mStyleConfigNavigator1.getItemPadding().getRight();
				params.topMargin = mStyleConfigNavigator1.getItemPadding().getTop();
				params.bottomMargin = mStyleConfigNavigator1.getItemPadding().getBottom();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				switch (mStyleConfigNavigator1.getRightImageLocation()) {
				case DDStyleConfigNavigator1.RIGHT_IMAGE_LOCATION_TOP:
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					break;
				case DDStyleConfigNavigator1.RIGHT_IMAGE_LOCATION_CENTER:
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					break;
				case DDStyleConfigNavigator1.RIGHT_IMAGE_LOCATION_BOTTOM:
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					break;
				}
				right_image.setLayoutParams(params);
				mStyleConfigNavigator1.rightImage.loadToView(right_image);
			} else {
				right_image.setVisibility(View.GONE);
			}
		}
	}

	private String getContentValue(String key) {
		// Looks the key up in the bean of the current itemModel, so it only gives this item's
		// values once setData has run.
		return itemModel.getContentValueBySolidifyKey(itemModel.getDDContentBean(), key);
	}

	@Override
	public void openWithUri(Uri uri, DDContentBean contentBean) {
		// The content bean is replaced with null before delegating, so the base class opens the
		// URI without the item's content.
		super.openWithUri(uri, null);
	}
	
	private void setBriefText() {
		if (mStyleConfigNavigator1.briefIsVisiable) {
			String summary = getContentValue("summary");
			DDColor briefTextFillColor=mStyleConfigNavigator1.briefTextFillColor;
			/*背景色*/
			if (briefTextFillColor != null && briefTextFillColor.getAlpha() > 0) {
				SpannableString msp = new SpannableString(summary);
				try {
					BackgroundColorSpan span=new BackgroundColorSpan(briefTextFillColor.getColor());
					msp.setSpan(span, 0, summary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					MLog.logE("横滑导航器设置文件背景色失败");
				}
				tv_summary.setText(msp);
			} else {
				tv_summary.setText(summary);
			}
		}
	}
	
	@Override
	public void setTitle(){
		if (mStyleConfigNavigator1.isTitleVisiable) {
			String title=getContentValue("name");
			tv_title.setValue(title, mStyleConfigNavigator1.titleTextFillColor);
		}
	}

	@Override
	public void setImage() {
		// Rounds the picture corners with the configured radius. iv_indexpic is not declared here
		// and comes from DDBaseItemView.
		Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, mStyleConfigNavigator1.getIndexPicRadius());
		DDImageLoader.loadImage(mContext, getContentValue("icon"), getContentValue("selected_icon"), iv_indexpic, transform);
	}

	@Override
	public void setData(int position, Object data) {
		// The base class handles the data first. The summary and right image are refreshed only
		// for non-null data.
		super.setData(position, data);
		if (data != null) {
			setBriefText();
			initRightImage();
		}
	}

	/**
	 * 点击后刷新右侧图片
	 */
	@Override
	public void onItemClick() {
		initRightImage();
	}

	public void initRightImage() {
		// Making the ViewStub visible inflates it the first time; later visibility calls on the
		// stub apply to the inflated view. When the item is new, right_image is not touched and
		// keeps whatever visibility it had.
		if (getIsNew()) {// 是否为新内容
			if (iv_new != null) {
				iv_new.setVisibility(View.VISIBLE);
			}
		} else {
			if (iv_new != null) {
				iv_new.setVisibility(View.GONE);
			}
			if (right_image != null && mStyleConfigNavigator1 != null && mStyleConfigNavigator1.rightImageVisible) {// 是否显示
				right_image.setVisibility(View.VISIBLE);
			}
		}
	}
}
