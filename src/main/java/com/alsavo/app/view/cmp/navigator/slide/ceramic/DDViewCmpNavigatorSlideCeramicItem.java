/*
 * Builds one tile of a paged navigator grid. It inflates one of four layouts picked by the style's
 * itemStyle, then styles an image, a title and a summary from the shared style config. It fixes
 * the root height as image height plus image margins plus the measured heights of the visible text
 * views. initIndexPic must run before initRootView, because the root height reads the image layout
 * params it sets. setData later fills the views from a DDComponentBean and keeps a navigator bean
 * whose url the root click opens.
 */
package com.alsavo.app.view.cmp.navigator.slide.ceramic;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.view.cmp.navigator.slide.ceramic.style.DDConfigCmpNavigatorSlideCeramic;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfig;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.convert.DDGravityConvert;
import com.alsavo.ui.component.DDComponentItem;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

public class DDViewCmpNavigatorSlideCeramicItem extends DDComponentItem{

	/**
	 * Shared style config. It is read by every init method, so it must be set before setViewStyle
	 * does any content work.
	 */
	private DDConfigCmpNavigatorSlideCeramic mStyle;
	@InjectByName
	private DDImageView iv_indexpic;
	@InjectByName
	private DDTextView tv_title;
	@InjectByName
	private DDTextView tv_summary;
	/**
	 * Set by setData and read by the root click listener. It stays null until data arrives, so
	 * clicks before then do nothing.
	 */
	private DDNavigatorBean mNavigatorBean;

	/**xml资源数组，4种Item样式，根据 itemStyle 来设置对应的布局内容*/
	private int[] layoutIds = new int[] {
			R.layout.dd_view_cmp_navigator_slide_ceramic_item_1,
			R.layout.dd_view_cmp_navigator_slide_ceramic_item_2,
			R.layout.dd_view_cmp_navigator_slide_ceramic_item_3,
			R.layout.dd_view_cmp_navigator_slide_ceramic_item_4
	};

	public DDViewCmpNavigatorSlideCeramicItem(DDViewContext context, DDViewGroup parent, DDConfigCmpNavigatorSlideCeramic styleConfig) {
		super(context, parent, styleConfig);
		// The field is assigned only after super returns. setViewStyle is invoked here once it is
		// set, so its mStyle guard passes and the title, summary, image and root get initialized.
		mStyle =  styleConfig;
		setViewStyle(styleConfig);
	}

	/**
	 * 配置组件样式	
	 * @param styleConfig
	 */
	@Override
	protected void setViewStyle(DDComponentStyleConfig styleConfig) {
		super.setViewStyle(styleConfig);
		// When mStyle is null only the click listener is attached. Otherwise the image params are
		// set before initRootView computes the height from them.
		if (mStyle != null) {
			// 所有内容的初始化
			initTitle();
			initSummary();
			initIndexPic();
			// 统一处理 rootView，根据各部分内容计算高度
			initRootView();
		}
		// crv_item_root comes from the superclass. The url is read at click time, so a later
		// setData changes where the click goes.
		crv_item_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null bean or an empty url is ignored rather than parsed.
				if (mNavigatorBean != null && !TextUtils.isEmpty(mNavigatorBean.url)) {
					openWithUri(Uri.parse(mNavigatorBean.url));
				}
			}
		});
	}
	
	@Override
	protected View getViewHolder(DDComponentStyleConfig styleConfig) {
		int style = 0;
		if (mStyle!= null) {
			style = mStyle.itemStyle;
		}
		// layoutIds has four entries, so itemStyle must be 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException. When mStyle is unset, the first layout is used.
		View view = LayoutInflater.from(mContext).inflate(layoutIds[style], null,false);
		// 初始化注解控件
		Injection.init(this,view);
		return view;
	}

	private void initRootView(){
		if (crv_item_root != null) {

			// Uses the same stroke color and width on all four sides.
			DDBorder border = new DDBorder(true, mStyle.itemStrokeColor.getStrColor(), mStyle.getItemStrokeWidth(), mStyle.itemStrokeColor.getStrColor(), mStyle.getItemStrokeWidth(),
					mStyle.itemStrokeColor.getStrColor(), mStyle.getItemStrokeWidth(), mStyle.itemStrokeColor.getStrColor(), mStyle.getItemStrokeWidth());
			DDCorner corner = new DDCorner(true, mStyle.getItemCornerRadius(), mStyle.getItemCornerRadius(), mStyle.getItemCornerRadius(), mStyle.getItemCornerRadius());

			// The background holds the normal and pressed fills with rounded corners but no
			// border. The border and corners are applied separately through the outline helper
			// below.
			crv_item_root.setBackground(DDBackgroundUtil.getWithoutBorderBackgroundDrawableGroup(
					mStyle.itemBackgroundNor, mStyle.itemBackgroundPre, null, null,
					corner));

			crv_item_root.initOutLineHelper(border, corner, null, crv_item_root);

			// Padding and margin are cleared so the height computed below equals the content
			// alone.
			crv_item_root.setPadding(0,0,0,0);
			crv_item_root.setMargin(new DDMargins());
			ViewGroup.LayoutParams rootLp = crv_item_root.getLayoutParams();

			// 获取 indexPicHeight
			int ivHeight = 0;
			int ivTopMargin = 0;
			int ivBottomMargin = 0;
			// The image height and margins here are the values initIndexPic just wrote.
			ViewGroup.LayoutParams ivLp = iv_indexpic.getLayoutParams();
			if (ivLp != null) {
				ivHeight = ivLp.height;
				if (ivLp instanceof ViewGroup.MarginLayoutParams) {
					// 增加处理 Margin 导致高度不对的问题
					ivTopMargin = ((ViewGroup.MarginLayoutParams)ivLp).topMargin;
					ivBottomMargin = ((ViewGroup.MarginLayoutParams)ivLp).bottomMargin;
				}
			}
			// 更新 Root 控件高度
			int titleHeight = 0;
			// For itemStyle 2 the title's height is left out of the root height.
			if (mStyle.itemStyle != 2) {
				titleHeight = getTextViewHeight(mStyle.titleLineNum, mStyle.titleTextSize, mStyle.getTitlePadding(),mStyle.titleIsVisible);
			}
			// Example: image 190, image margins 8 and 8, title 40, summary hidden (0), giving a
			// root height of 246. This height is not recomputed in setData, so hiding an empty
			// title later keeps the tile size.
			rootLp.height = ivHeight + ivTopMargin + ivBottomMargin + titleHeight
							+ getTextViewHeight(mStyle.descLineNum, mStyle.descTextSize, mStyle.getDescPadding(), mStyle.descIsVisible);
			crv_item_root.setLayoutParams(rootLp);
		}
	}

	private int  getBorderThick(int strokeWidth, int cornerRadius) {
		int borderWidth = 0;
		if (strokeWidth <= 0 && cornerRadius <= 0) {
			borderWidth = 0;
		} else if (strokeWidth > 0 && cornerRadius > 0) {
			double r = cornerRadius;
			try {
				double borderWidthDouble = r - Math.sqrt(cornerRadius * cornerRadius / 2);
				borderWidth = (int) Math.ceil(borderWidthDouble) + strokeWidth;
			} catch (Exception e) {
			}
		} else {
			borderWidth = strokeWidth;
		}
		return borderWidth;
	}

	private void initTitle(){
		// When the style hides the title it is set GONE and none of its styling is applied.
		if (mStyle.titleIsVisible) {
			tv_title.setVisibility(View.VISIBLE);
			// 设置title属性
			tv_title.setIncludeFontPadding(false);
			tv_title.setTextAlign(mStyle.titleTextAlignment);
			tv_title.setTextSize(mStyle.titleTextSize);
			tv_title.setTextColor(getTitleTextColor(mStyle.titleTextColorNor, mStyle.titleTextColorPre));
			tv_title.setBackground(mStyle.titleTextBgColor);
			tv_title.setTextLine(mStyle.titleLineNum);
			tv_title.setBold(mStyle.isTitleBold);
			if (mStyle.titleShadowEffect) {
				tv_title.setShadow(mStyle.titleShadowColor,mStyle.getTitleShadowRadius(),mStyle.gethOffset(),mStyle.getvOffset(),mStyle.titleShadowDirection);
			}
			// 初始化title的内边距
			DDMargins titlePadding = mStyle.getTitlePadding();
			if (titlePadding !=null) {
				int leftPadding = titlePadding.getLeft();
				int topPadding = titlePadding.getTop();
				int rightPadding = titlePadding.getRight();
				int bottomPadding = titlePadding.getBottom();
				tv_title.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
			}
		}else{
			tv_title.setVisibility(View.GONE);
		}
	}

	private void initSummary(){
		if (mStyle.descIsVisible) {
			tv_summary.setVisibility(View.VISIBLE);
			tv_summary.setIncludeFontPadding(false);
			// 设置summary属性
			tv_summary.setTextSize(mStyle.descTextSize);
			tv_summary.setTextColor(mStyle.descTextColor);
			tv_summary.setTextLine(mStyle.descLineNum);
			tv_summary.setBackground(mStyle.descTextBg);
			// Summary text longer than its line count is cut with an ellipsis at the end.
			tv_summary.setEllipsize(TextUtils.TruncateAt.END);
			tv_summary.setGravity(DDGravityConvert.getGravity(mStyle.descTextAlignment));
			tv_summary.setBold(mStyle.isDescBold);
			// 初始化Summary的内边距
			DDMargins descPadding = mStyle.getDescPadding();
			if (descPadding != null) {
				int leftPadding = descPadding.getLeft();
				int topPadding = descPadding.getTop();
				int rightPadding = descPadding.getRight();
				int bottomPadding = descPadding.getBottom();
				tv_summary.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
			}
		}else{
			tv_summary.setVisibility(View.GONE);
		}
	}

	/**
	 * Measures a throwaway TextView with the given size and line count under unspecified width and
	 * height. It then adds top and bottom padding and returns 0 when not visible. A lineNum of 1
	 * or less keeps the default single-line height.
	 */
	public int getTextViewHeight(int lineNum, int textSize, DDMargins padding, boolean visible) {
		int fontH = 0;
		if (visible) {
			TextView tv = new TextView(getContext());
			if (lineNum > 1) {
				tv.setLines(lineNum);
			}
			tv.setTextSize(textSize);
			tv.setIncludeFontPadding(false);
			tv.measure(0, 0);
			fontH += tv.getMeasuredHeight();
			if (padding != null) {
				fontH += padding.getTop() ;
				fontH += padding.getBottom();
			}
		}
		return fontH;
	}

	private void initIndexPic(){
		// 计算封面图宽高
		DDMargins edgeOffset = mStyle.getEdgeOffset();
		int edgeOfferLeft = 0;
		int edgeOfferRight = 0;
		if (edgeOffset != null) {
			edgeOfferLeft = edgeOffset.getLeft();
			edgeOfferRight = edgeOffset.getRight();
		}
		int edgeOffer = edgeOfferLeft + edgeOfferRight;

		int margin = 0;
		DDMargins itemMargin = mStyle.getItemMargin();
		if (itemMargin != null) {
			int itemMarginLeft = itemMargin.getLeft();
			int itemMarginRight = itemMargin.getRight();
            margin = itemMarginLeft + itemMarginRight;
		}

		// The divider height serves as the horizontal gap between columns, and the cast truncates
		// the result.
		int dividerWidth = (int) ((mStyle.getChildDividerHeight() * (mStyle.itemColumnsCount - 1)));
		// Example: getWidth 1080, edge offsets 16 and 16, 4 columns with divider 10 (30 in total),
		// no item margin, giving (1080-32-30)/4 = 254. With scales 1.0 and 0.75 the image is 254
		// by 190. An itemColumnsCount of 0 throws ArithmeticException.
		int width = (getWidth() - edgeOffer - dividerWidth - margin) / mStyle.itemColumnsCount;
		int indexWidth = (int) (width * mStyle.indexPicItemWHScale);
		int indexHeight =(int) (indexWidth * mStyle.indexPicWHScale);

		ViewGroup.LayoutParams indexParams = iv_indexpic.getLayoutParams();
		indexParams.width = indexWidth;
		indexParams.height = indexHeight;

		// 设置indexPic的Margin
		DDMargins indexPicMargin = mStyle.getIndexPicMargin();
		if (indexPicMargin != null) {
			// Only the top and bottom image margins are taken from the style, and only when the
			// params support margins.
			if (indexParams instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams marginLps = (ViewGroup.MarginLayoutParams) indexParams;
				marginLps.topMargin = indexPicMargin.getTop();
				marginLps.bottomMargin = indexPicMargin.getBottom();
			}
		}

		iv_indexpic.setLayoutParams(indexParams);
		if (mStyle.isIndexPicMask) {
			iv_indexpic.setMaskBackGround(mStyle.indexPicMaskColor);
		}
	}

	@Override
	public void setData(int position, Object data) {
		super.setData(position, data);
		if (data != null) {
			// data must be a DDComponentBean, otherwise the cast throws ClassCastException.
			DDComponentBean temp = (DDComponentBean) data;
			// 获取到了cmpBean的Content
			// 此处的Content 与invoker的Content 有些差异 
			DDContentBean bean = temp.item;

			mNavigatorBean = DDNavigatorBean.parse(bean);

			if (mNavigatorBean != null) {
				// Shape mode and radius are set before loading, so the loaded image is drawn with
				// the rounded shape.
				iv_indexpic.setShapeMode(1);
				iv_indexpic.setRadius(mStyle.getIndexPicRadius());
				DDImageLoader.loadImage(mContext, mNavigatorBean.icon, mNavigatorBean.selectedIcon, iv_indexpic, null);
				// An empty name or summary hides its view, but only for views the style shows.
				// Hidden-by-style views stay GONE.
				if (mStyle.titleIsVisible) {
					String name = mNavigatorBean.name;
					if (!TextUtils.isEmpty(name)) {
						tv_title.setText(name);
						tv_title.setVisibility(View.VISIBLE);
					}else {
						tv_title.setVisibility(View.GONE);
					}
				}
				if (mStyle.descIsVisible) {
					String summary = mNavigatorBean.summary;
					if (!TextUtils.isEmpty(summary)) {
						tv_summary.setText(summary);
						tv_summary.setVisibility(View.VISIBLE);
					}else {
						tv_summary.setVisibility(View.GONE);
					}
				}
			}
		}
	}


	/**
	 * 获取组件内标题文字的颜色
	 * @param textNorColor
	 * @param textPreColor
	 * @return
	 */
	private ColorStateList getTitleTextColor(DDColor textNorColor , DDColor textPreColor ) {
		/** 依次为未按下状态和按下状态的颜色 **/
		int[] colors = new int[] { textNorColor.getColor(),
				 textPreColor.getColor() };
		// A negative attribute means "not pressed", so the first color applies when released and
		// the second while pressed.
		int[] unPressedState = new int[] { -android.R.attr.state_pressed };
		int[] pressedState = new int[] { android.R.attr.state_pressed };
		// 设置selector 的状态码
		int[][] state = new int[][] { unPressedState, pressedState};
		return new ColorStateList(state, colors);
	}
}
