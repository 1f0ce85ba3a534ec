/*
 * Builds a custom action bar: one RelativeLayout holds a full-width center strip for the title,
 * left and right button strips and a one-pixel bottom divider. The constructor reads the theme's
 * actionbarStyle for title color, size and gravity, divider settings and side padding, then sizes
 * the bar. The left strip holds the action view and extra views, and the right strip holds menus
 * and a loading spinner; all are looked up by view id or tag. Clicks are passed to
 * OnMenuClickListener with the id of the view. After most changes, update() recomputes the center
 * strip's padding so the title keeps clear of the side strips.
 */
package com.alsavo.baseui.cmp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.baseui.R;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.config.DDNavButtonCmp;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.dduri.util.DDUriParser;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DDActionBar extends LinearLayout{
    /**
     * Receives clicks from the left action view (id ACTIONBAR_ICON) and from menus, each with the
     * id it was registered under.
     */
    public interface OnMenuClickListener {
		public void onMenuClick(int menuid, View view);
	}

	public final static int STATE_NORMAL = 0;
	public final static int STATE_SLIDE = 1;

	/**
	 * 加载标题
	 */
	public static final int ACTIONBAR_TITLE = 300;

	/**
	 * 加载图标
	 */
	public static final int ACTIONBAR_ICON = 200;
	/**
	 * Bar height in pixels, without the status bar; setActionBarHeight and getBarHeight add the
	 * status bar on KitKat and later.
	 */
	protected int barHeight = BAR_HEIGHT_DEFAULT;
	protected static final int ACTION_WIDTH_DEFAULT = 45;
	protected static final int BAR_HEIGHT_DEFAULT = 45;
	protected static final int ACTIONBAR_PROGRESS = 100;
	protected int background = Color.WHITE;
	protected int titleColor = Color.BLACK;
	protected int titleGravity = Gravity.CENTER;
	protected int dividerColor = Color.DKGRAY;
	protected float titleTextSize = 19f;//单位sp
	protected LinearLayout layout_left, layout_right, layout_center;
	protected RelativeLayout contentLayout;
	protected OnMenuClickListener menuClickListener;
	protected View divider;
	/**
	 * density is still 0 when this initializer runs, so this yields 0; the constructor later sets
	 * 80 dp.
	 */
	protected int actionWidth = toDip(50);
	protected Context mContext;
	protected float density ;
	private DDImageColor actionBarBg;
	/**
	 * Buttons from initCustomItem, keyed 0, 1, 2… in insertion order so setRatio can loop over
	 * indexes up to size().
	 */
	private SparseArray<View> sparseFatherViews;
	
	/**
	 * 渐变半透明
	 */
	private int desAlpha = 255;
	/**
	 * When true, setActionBarBg starts the background fully transparent.
	 */
	private boolean isGradual ;// 处理ActionBar透明渐变
	private double defGradualPixel = DDScreenUtils.dpToPx(200);
	/**
	 * Either STATE_NORMAL or STATE_SLIDE; setRatio only restyles buttons when it crosses between
	 * them.
	 */
	private int state = STATE_NORMAL;
	
	protected int toDip(int dipValue) {
		return (int) (dipValue * density);
	}

	public DDActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		sparseFatherViews = new SparseArray<View>();
		density = mContext.getResources().getDisplayMetrics().density;
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		int style = R.style.DDActionBar;
		// Picks the style named by the theme's actionbarStyle attribute, or DDActionBar if the
		// theme has none.
		TypedArray taTemp = mContext.getTheme().obtainStyledAttributes(new int[] { R.attr.actionbarStyle });
		style = taTemp.getResourceId(0, R.style.DDActionBar);
		taTemp.recycle();

		TypedArray taaction = mContext.getTheme().obtainStyledAttributes(style, R.styleable.DDActionBar);

		barHeight = 0;
		if (attrs != null) {
			// Reads the raw layout_height from XML; values of zero or less fall back below to 45
			// dp, for example 135 px at density 3.
			barHeight = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "layout_height", barHeight);
		}
		
		if (barHeight <= 0) {
			barHeight = (int) (BAR_HEIGHT_DEFAULT * density);
		}
		titleColor = taaction.getColor(R.styleable.DDActionBar_titleColor, Color.BLACK);
		dividerColor =  taaction.getColor(R.styleable.DDActionBar_dividerColor, Color.CYAN);
		titleGravity = taaction.getInteger(R.styleable.DDActionBar_titleGravity, 0);
		
		// Style value 1 or 2 maps to a fixed gravity constant and anything else to CENTER;
		// update() only adjusts padding for exactly LEFT, RIGHT or CENTER.
		switch (titleGravity) {

		case 1:
			titleGravity = 131;
			break;
		case 2:
			titleGravity = 133;
			break;
		default:
			titleGravity = Gravity.CENTER;
			break;
		}
		titleTextSize = taaction.getFloat(R.styleable.DDActionBar_titleTextSize, 19f);//单位sp
		boolean dividerShow = taaction.getBoolean(R.styleable.DDActionBar_dividerVisible, false);//actionbar 最下端分割线是否显示
		int leftPadding = taaction.getDimensionPixelSize(R.styleable.DDActionBar_leftPadding, 0);//左右内边距
		int rightPadding = taaction.getDimensionPixelSize(R.styleable.DDActionBar_rightPadding, 0);
		taaction.recycle();

		layout_left = new LinearLayout(mContext);
		layout_right = new LinearLayout(mContext);
		layout_center = new LinearLayout(mContext);
		contentLayout = new RelativeLayout(mContext);
		//左边按钮容器
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout_left.setLayoutParams(lpLeft);
		layout_left.setPadding(leftPadding, 0, 0, 0);
		layout_left.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		//右边按钮容器
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout_right.setLayoutParams(lpRight);
		layout_right.setPadding(0, 0, rightPadding, 0);
		layout_right.setOrientation(LinearLayout.HORIZONTAL);
		layout_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		//中间内容
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout_center.setGravity(titleGravity | Gravity.CENTER_VERTICAL);
		layout_center.setLayoutParams(lpCenter);

		// The center strip is added first and matches the parent, so the left and right strips
		// added after it are drawn over it and get touches first.
		removeAllViews();
		contentLayout.addView(layout_center);
		contentLayout.addView(layout_left);
		contentLayout.addView(layout_right);
		
		//底部，分割线
		RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1 * density));
		lpDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider = new View(mContext);
		divider.setBackgroundColor(dividerColor);
		divider.setLayoutParams(lpDivider);
		contentLayout.addView(divider);
		
		setDividerVisible(dividerShow);
		setBackgroundColor(background);
		// Also replaces any XML layout params with FrameLayout params and adds top padding for the
		// status bar.
		setActionBarHeight(barHeight);		
		actionWidth = toDip(80);
		addView(contentLayout);

	}
	
	/*
	 * ActionBar渐变
	 */
	public interface onActionGradule {
		void onGradule(int alpha);
	}
	
	public int getDesAlpha() {
        return desAlpha;
    }

	public boolean isGradual() {
		return isGradual;
	}

	public void setGradual(boolean isGradual) {
		this.isGradual = isGradual;
	}
	
	public double getDefGradualPixel() {
		return defGradualPixel;
	}
	
	/**
	 * Returns the stored height plus, on KitKat and later, the status bar height, matching the
	 * height set by setActionBarHeight.
	 */
	public int getBarHeight(){
		int statusBarHeight = 0;
		int actionBarHeight = barHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = DDScreenUtils.getStatusBarHeight(mContext);
            actionBarHeight += statusBarHeight;
        }
        return actionBarHeight;
	}

	/**
	 * Unlike the constructor, this does not add CENTER_VERTICAL and does not call update().
	 */
	public void setTitleGravity(int titleGravity){
		this.titleGravity = titleGravity;
		this.layout_center.setGravity(titleGravity);
	}
	/**
	 * 设置导航栏按钮点击事件
	 * @param menuClickListener
	 */
	public void setMenuClickListener(OnMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

    /**
     * Below 0.5 buttons use their default text, picture and background; at 0.5 or more they use
     * the slide ones. Only buttons from initCustomItem are changed. Because state is checked,
     * repeated calls on the same side of 0.5 do nothing.
     */
    public void setRatio(double ratio){
            if (ratio < 0.5) {
                if (state == STATE_SLIDE) {
                    for (int i = 0; i < sparseFatherViews.size(); i++) {
                        DDActionBarButton child = ((DDActionBarButton) sparseFatherViews.get(i));
                        if (child != null) {
                            child.setDefaultTextColor();
                            child.setDefaultPic();
                            child.setDefaultBg();
                        }
                    }
                    state = STATE_NORMAL;
                }
            } else {
                if (state == STATE_NORMAL) {
                    for (int i = 0; i < sparseFatherViews.size(); i++) {
                        DDActionBarButton child = ((DDActionBarButton) sparseFatherViews.get(i));
                        if (child != null) {
                            child.setSlideTextColor();
                            child.setSlidePic();
                            child.setSlideBg();
                        }
                    }
                    state = STATE_SLIDE;
                }
            }
	}
	/**
	 * Example: height 135 and status bar 72 give a 207 px tall view with 72 px top padding, so the
	 * content keeps its 135 px below the status bar.
	 */
	public void setActionBarHeight(int height){
		barHeight = height;
        int actionBarHeight = height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DDScreenUtils.getStatusBarHeight(mContext);
            actionBarHeight += statusBarHeight;
            setPadding(0, statusBarHeight, 0, 0);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight);
        setLayoutParams(layoutParams);
	}
	
	/**
	 * 设置ActionBar标题
	 * @param title
	 * @return 标题View
	 */
	public TextView setTitle(String title){
		TextView textView = new TextView(mContext);
		textView.setText(title);
		textView.setTag(ACTIONBAR_TITLE);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
		textView.setSingleLine();
		textView.setIncludeFontPadding(false);
		textView.setGravity(titleGravity|Gravity.CENTER_VERTICAL);
		textView.setEllipsize(TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		textView.setTextColor(titleColor);
		layout_center.removeAllViews();
		layout_center.addView(textView);
		update();
		return textView;
	}

	/**
	 * 设置ActionBar背景色
	 * @param c
	 */
	public void setActionBarBg(DDImageColor c){
		actionBarBg = c;
		if(c != null){
			Drawable d = DDBackgroundUtil.getBackgroundDrawable(c,0);
			setBackground(d);
			if(c.color.getAlpha() != 0){
				desAlpha = c.color.getAlpha() * 255;
			}
			if(c != null && isGradual){
					getBackground().setAlpha(0);
			}
        }
	}

	private onActionGradule listener;

	public void setOnActionGradule(onActionGradule listener){
		this.listener = listener;
	}

	/**删除所有按钮
	 * 
	 */
	public void removeAllButton(){
		if(layout_left != null){
			layout_left.removeAllViews();
		}
		if(layout_right != null){
			layout_right.removeAllViews();
		}
		if(layout_center != null){
			layout_center.removeAllViews();
		}
	}
	
	/**
	 * 设置左侧或者右侧非导航栏按钮 
	 * @param cmp 配置文件
	 * @param fatherView 父View，分左侧和右侧布局View
	 */
	public void initCustomItem(DDNavButtonCmp cmp, LinearLayout fatherView) {
		DDActionBarButton button = new DDActionBarButton(mContext);
		button.initWidget();
		sparseFatherViews.put(sparseFatherViews.size(), button);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER_VERTICAL;
		button.addInto(fatherView, p);
	}
	
	/**
	 * 判断指定的uri是否需要被赋值
	 * @param uri
	 * @return 若uri中的参数有 {xxx} 标记，则进行替换
	 */
	private boolean isNeedUpdateURI(String uri) {
		boolean updateFlag = false;
		if (!TextUtils.isEmpty(uri)) {
			Uri originUri = Uri.parse(uri);
			Map<String, Object> requestParams = DDUriParser.getParamsMap(originUri);
			if (requestParams == null || requestParams.isEmpty()) {
				return updateFlag;
			}
			Iterator<Entry<String, Object>> iter = requestParams.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, Object> entry = iter.next();
				String val = (String)entry.getValue();
				Pattern p = Pattern.compile("\\{(.+?)\\}");
				Matcher m = p.matcher(val);
				if (m.find()) {
					updateFlag = true;
					break;//若匹配成功，则跳出循环，不再往下进行
				}
			}
		}
		return updateFlag;
	}
	
	/**
	 * 返回指定默认uri经过替换运算后的真实uri
	 * @param defaultUri 默认uri
	 * @param contentBean ContentBean
	 * @return 替换后的uri
	 */
	private String getTrulyURI(String defaultUri, DDContentBean contentBean) {
		String trulyUri = defaultUri;
		if (!TextUtils.isEmpty(defaultUri)) {
			Uri originUri = Uri.parse(defaultUri);
			Map<String, Object> requestParams = DDUriParser.getParamsMap(originUri);
			if (requestParams == null || requestParams.isEmpty()) {
				// Unlike isNeedUpdateURI, a URI with no parameters yields an empty string here,
				// not the input.
				return "";
			}
			Iterator<Entry<String, Object>> iter = requestParams.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				String val = (String)entry.getValue();
				Pattern p = Pattern.compile("\\{(.+?)\\}");
				Matcher m = p.matcher(val);
				while (m.find()) {
					val = contentBean.getValue(m.group(1).trim());
					requestParams.put(key, val);
				}
			}
			//完成替换工作
			String host = originUri.getScheme() + "://" + originUri.getHost();
			String path = originUri.getPath();
			String parameters = "";
			Iterator<Entry<String, Object>> iter2 = requestParams.entrySet().iterator();
			boolean needConnector = false;
			while (iter2.hasNext()) {
				Entry<String, Object> entry = iter2.next();
				String key = entry.getKey();
				String val = (String)entry.getValue();
				parameters += (needConnector ? "&" : "") + key + "=" + val;
				needConnector = true;
			}
			trulyUri = host + path + "?" + parameters;
		}
		return trulyUri;
	}
	
	/**
	 * 设置导航栏按钮
	 * @param cmp 配置文件
	 * @param fatherView 父View，分左侧和右侧布局View
	 */
	public void initChangeableItem(DDNavButtonCmp cmp, LinearLayout fatherView) {
		DDActionBarButton button = new DDActionBarButton(mContext);
		button.initWidget();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		button.addInto(fatherView, p);
		
		if (cmp != null && cmp.buttonConfig != null) {
            button.setTag(cmp.buttonConfig.key);
        }
	}
	
	
	
	private View getActionView(int iconResource) {
		ImageView v = new ImageView(mContext);
		v.setImageResource(iconResource);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(ACTION_WIDTH_DEFAULT), DDScreenUtils.toDip(BAR_HEIGHT_DEFAULT));
		int padding = DDScreenUtils.toDip(10);
		v.setPadding(padding, padding, padding, padding);
		v.setLayoutParams(lp);
		return v;
	}
	/**
	 * 设置标题
	 * @param title
	 * @param view
	 * @return
	 */
	public View setTitle(TextView title, View view){
		title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
		int padding = (int) (5 * DDScreenUtils.DENSITY);
		title.setPadding(0, 0, padding, 0);
		title.setSingleLine();
		title.setGravity(titleGravity|Gravity.CENTER_VERTICAL);
		title.setEllipsize(TruncateAt.END);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		title.setTextColor(titleColor);
		layout_center.removeAllViews();
		layout_center.addView(view);
		update();
		return title;
	}
	
	/**
	 * The padding update is posted so it runs after layout, when layout_left has a real width.
	 * Example: a 150 px left strip at density 3 gives actionWidth 150 + 15 = 165.
	 */
	public View setTitleContent(View view,int gravity){
		layout_center.removeAllViews();
		layout_center.addView(view);
		post(new Runnable() {
			
			@Override
			public void run() {
				int padding = 5;
				titleGravity = gravity;
				actionWidth = layout_left.getWidth() + toDip(padding);
				update();
			}
		});
		
		return view;
	}
	
	/**
	 * Also makes the divider visible, even if it was hidden.
	 */
	public void setDividerColor(int color){
		divider.setVisibility(VISIBLE);
		divider.setBackgroundColor(color);
	}
	
	/**
	 * Affects the title from setTitle(String) through its tag, and titles created later; other
	 * center content keeps its color.
	 */
	public void setTitleColor(int color){
		titleColor = color;
		View v = layout_center.findViewWithTag(ACTIONBAR_TITLE);
		if(v != null){
			if(v instanceof TextView){
				((TextView)v).setTextColor(color);
			}
		}
	}
	
	public int getTitlColor(){
		return titleColor;
	}
	
	/**
	 * 设置字号
	 * @param titlTextSize
	 */
	public void setTitleTextSize(int titlTextSize){
		titleTextSize = titlTextSize;
		View v = layout_center.findViewWithTag(ACTIONBAR_TITLE);
		if(v != null){
			if(v instanceof TextView){
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_SP, titlTextSize);
			}
		}
	}
	
	/**
	 * 设置图片为标题
	 * @param drawable 图片
	 * @param width 宽
	 * @param height 高
	 */
	public void setTitleImg(Drawable drawable, int width, int height) {
		if (width == 0) {
			width = DDScreenUtils.toDip(160);
		}
		if (height == 0) {
			height = DDScreenUtils.toDip(40);
		}
		ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setImageDrawable(drawable);
		layout_center.removeAllViews();
		layout_center.addView(imageView);
		update();		
	}
	
	
	
	/**
	 * For CENTER, both sides get the larger of actionWidth and the right strip's width, so the
	 * title stays centered. Example: actionWidth 240 and a right strip of 135 give 240 on each
	 * side. For LEFT or RIGHT, the left padding is actionWidth and the right padding is the right
	 * strip's width. Before the first layout getWidth() is 0.
	 */
	public void update(){
		switch (titleGravity) {
		case Gravity.LEFT:
		case Gravity.RIGHT:
		case Gravity.CENTER:
			int leftPadding = actionWidth;
			int rightPadding = layout_right.getWidth();
			if(titleGravity != Gravity.CENTER){
				if(leftPadding == 0){
					leftPadding = actionWidth;
				}
				layout_center.setPadding(leftPadding, 0, rightPadding, 0);
			}else {
				if(leftPadding > rightPadding){
					rightPadding = leftPadding;
				}
				if(rightPadding == 0){
					rightPadding = actionWidth;
				}
				layout_center.setPadding(rightPadding, 0, rightPadding, 0);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 设置左侧Action
	 * @param iconResource
	 * @return
	 */
	public View setActionView(int iconResource) {
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundResource(iconResource);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(toDip(50), toDip(50)));
		return setActionView(imageView);
	}
	
	/**
	 * 设置左侧Action
	 * @param v
	 * @return
	 */
	public View setActionView(View v) {
		if (v == null) {
			return null;
		}
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(ACTIONBAR_ICON, v);
				}
			}
		});

		View oldActionView = layout_left.findViewById(ACTIONBAR_ICON);
		layout_left.removeView(oldActionView);
		v.setId(ACTIONBAR_ICON);
		layout_left.addView(v);
		update();
		return v;
	}
	
	/**
	 * 在左侧添加View
	 * @param id
	 * @param v
	 * @return
	 */
	public View addLeftView(int id, View v) {
		if (v != null) {
			View oldActionView = layout_left.findViewById(id);
			if (oldActionView != null) {
				layout_left.removeView(oldActionView);
			}
			v.setId(id);
			View icon = layout_left.findViewById(ACTIONBAR_ICON);
			if (icon != null) {
				layout_left.addView(v);
			} else {
				LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				param.leftMargin = DDScreenUtils.dpToPx(5);
				layout_left.addView(v, param);
			}
		}
		return v;
	}

	public void removeLeftView(int id) {
		View oldActionView = layout_left.findViewById(id);
		if (oldActionView != null) {
			layout_left.removeView(oldActionView);
		}
	}
	
	/**
	 * If a menu with this id exists it is returned unchanged and the icon is ignored.
	 */
	public View addMenu(final int menuid, int iconResource) {
		View v = layout_right.findViewById(menuid);
		if (v == null) {
			ImageView menuView = new ImageView(mContext);
			menuView.setBackgroundResource(iconResource);
			v = this.addMenu(menuid, menuView);
		}
		return v;
	}

	/**添加菜单按钮
	 * @param menuid 
	 * @param menuView
	 * @return
	 */
	public View addMenu(final int menuid, View menuView) {
		View v = layout_right.findViewById(menuid);
		if (v == null) {
			menuView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (menuClickListener != null) {
						menuClickListener.onMenuClick(menuid, v);
					}
				}
			});
			menuView.setId(menuid);
			menuView.setLayoutParams(new LinearLayout.LayoutParams(toDip(ACTION_WIDTH_DEFAULT), toDip(BAR_HEIGHT_DEFAULT)));
			// Detaches menuView from its previous parent, leaving the other children in place.
			ViewGroup parent = (ViewGroup) menuView.getParent();
			if (parent != null) {
				parent.removeView(menuView);
			}

			layout_right.addView(menuView);
			update();
			v = menuView;
		}
		return v;
	}

	/**
	 * Like addMenu, but keeps menuView's own layout params and does not detach it from an earlier
	 * parent.
	 */
	public View addCustomerMenu(final int menuid, View menuView) {
		View v = layout_right.findViewById(menuid);
		if (v == null) {
			menuView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (menuClickListener != null) {
						menuClickListener.onMenuClick(menuid, v);
					}
				}
			});
			menuView.setId(menuid);
			layout_right.addView(menuView);
			update();
			v = menuView;
		}

		return v;
	}

	public void removeMenu(int menuid) {
		View v = layout_right.findViewById(menuid);
		if (v != null) {
			layout_right.removeView(v);
			update();
		}
	}

	public void enableMenu(int menuid, boolean isEnabled) {
		View v = layout_right.findViewById(menuid);
		if (v != null) {
			v.setEnabled(isEnabled);
		}
	}

	/**
	 * 显示载入进度条
	 */
	public void showLoading() {
		View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
		if (v == null) {
			ProgressBar bar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
			bar.setLayoutParams(new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density)));
			bar.setTag(ACTIONBAR_PROGRESS);
			layout_right.addView(bar, 0);
			update();
		}
	}

	/**是否显示载入进度条
	 * 
	 * @return
	 */
	public boolean isLoadingShowing() {
		View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
		return v != null;
	}

	/**隐藏载入进度条
	 * 
	 */
	public void hideLoading() {
		View v = layout_right.findViewWithTag(ACTIONBAR_PROGRESS);
		if (v != null) {
			layout_right.removeView(v);
			update();
		}
	}

	/**
	 * 隐藏底部分割线
	 */
	public void hideDivider() {
		divider.setVisibility(View.GONE);
	}

	/**
	 * 设置底部分割线可见性
	 * @param isShow 
	 */
	public void setDividerVisible(boolean isShow) {
		divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Gives direct access to the strips; views added here bypass the click wiring and update().
	 */
	public LinearLayout getLayout_left() {
		return layout_left;
	}
	
	public LinearLayout getLayout_right() {
		return layout_right;
	}
	
	public LinearLayout getLayout_center() {
		return layout_center;
	}

}
