/*
 * Standalone widget view, not a list item. onCreateView inflates the widget root layout. The
 * constructor then calls setViewStyle, which puts the subclass view inside the DDWidgetRootView,
 * copies its size, and applies padding, margin and background from DDComponentStyleConfigWidget.
 * setViewStyle reads rootView without a null check, so it depends on onCreateView having run
 * during the DDView constructor. The widget also receives component events, where "close" finishes
 * the hosting Activity.
 */
package com.alsavo.ui.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.base.log.MLog;
import com.alsavo.callback.WidgetEvent;
import com.alsavo.commons.interfaces.IComponentEventReceiver;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.component.R;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDWidgetRootView;

import java.util.Map;

public abstract class DDComponentWidget extends DDView implements IComponentEventReceiver {
	protected DDComponentStyleConfigWidget styleConfig;
	protected DDWidgetRootView wrv_widget_root;
	protected ViewGroup rootView;
	protected WidgetEvent event;
	protected String widgetId;

	public DDComponentWidget(DDViewContext context, DDViewGroup viewGroup, DDViewConfig styleConfig) {
		super(context, viewGroup, styleConfig);
		// The cast throws if the config is not a DDComponentStyleConfigWidget.
		this.styleConfig = (DDComponentStyleConfigWidget) styleConfig;
		// getViewHolder runs from this constructor, before any field initializers of the subclass
		// have run.
		setViewStyle((DDComponentStyleConfigWidget) styleConfig);
	}

	public void setData(DDComponentBean componentBean) {
	}

	public void reset() {
	}

	@Override
	protected View onCreateView(Context context) {
		// Inflating with a null parent drops the XML root's layout params, so setViewStyle assigns
		// WRAP_CONTENT params explicitly.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dd_component_widget_root, null, false);
		return rootView;
	}

	protected abstract View getViewHolder(DDComponentStyleConfigWidget styleConfig);

	private void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
		View itemView = getViewHolder(styleConfig);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(lp);
		wrv_widget_root = (DDWidgetRootView) rootView.findViewById(R.id.wrv_widget_root);
		// Any earlier children are cleared, so the container holds only the current item view.
		wrv_widget_root.removeAllViews();
		wrv_widget_root.addView(itemView);
		requestLayoutRootView(itemView);
		initLayoutPadding();
		initLayoutMargin();
		initLayoutBackground();

		String uri = styleConfig.uri;
		// A non-empty uri installs a click listener; a null or empty uri removes any listener.
		if (!TextUtils.isEmpty(uri)) {
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		} else {
			rootView.setOnClickListener(null);
		}
	}

	/**
	 * 更新root view的宽高适应itemview
	 */
	private void requestLayoutRootView(View itemView) {
		// The item size is copied onto the root and the container: an item 200 wide and
		// WRAP_CONTENT high makes both 200 by WRAP_CONTENT.
		ViewGroup.LayoutParams itemViewLp = itemView.getLayoutParams();
		if (itemViewLp != null) {
			ViewGroup.LayoutParams rootViewLp = rootView.getLayoutParams();
			ViewGroup.LayoutParams wRVItemViewLp = wrv_widget_root.getLayoutParams();
			rootViewLp.width = itemViewLp.width;
			wRVItemViewLp.width = itemViewLp.width;
			rootViewLp.height = itemViewLp.height;
			wRVItemViewLp.height = itemViewLp.height;
			rootView.requestLayout();
			wrv_widget_root.requestLayout();
		}
	}

	private void initLayoutPadding() {
		// A null padding or margin is only logged, and the layout keeps its XML values.
		DDMargins padding = styleConfig.getPadding();
		if (padding != null) {
			wrv_widget_root.setPadding(padding);
		} else {
			MLog.logW(getClass().getSimpleName() + ":styleConfig.padding is null!!!");
		}
	}

	private void initLayoutMargin() {
		DDMargins margin = styleConfig.getMargin();
		if (margin != null) {
			wrv_widget_root.setMargin(margin);
		} else {
			MLog.logW(getClass().getSimpleName() + ":styleConfig.margin is null!!!");
		}
	}

	private void initLayoutBackground() {
		// The background is passed on unchanged, including when it is null.
		wrv_widget_root.setBackground(styleConfig.getBackground());
	}

	/**
	 * Stored for subclasses; no shown code reads it.
	 */
	public void setEvent(WidgetEvent event) {
		this.event = event;
	}

	/**
	 * Returns null until setId has been called.
	 */
	public String getId() {
		return widgetId;
	}

	public void setId(String id) {
		this.widgetId = id;
	}

	@Override
	public void onActionReceiver(String action, Map<String, Object> paramsMap, Object opt) {
		// Only "close" is handled and all other actions are ignored; calling equals on the literal
		// also copes with a null action.
		if ("close".equals(action)) {
			onUriActionClose();
		}
	}

	private void onUriActionClose() {
		// Finishes the Activity only when the context is one and is not already finishing.
		if (mContext != null && mContext instanceof Activity) {
			if (!((Activity) mContext).isFinishing()) {
				((Activity) mContext).finish();
			}
		}
	}

	/**
	 * Like the lookup in DDComponent, but it falls back to mipmap: "icon.png" is looked up as
	 * "icon" in drawable, then in mipmap, giving 0 if neither has it; a null name throws.
	 */
	public int getDrawableResId(String name) {

		if (name.contains(".")) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		int drawableResId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
		if (drawableResId == 0) {
			drawableResId = mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
		}
		return drawableResId;
	}

	/**
	 * Replaces whatever listener setViewStyle installed.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		rootView.setOnClickListener(clickListener);
	}

	public void setClickable(boolean isClickable) {
		rootView.setClickable(isClickable);
	}

	/**
	 * Returns false when there is no Activity.
	 */
	protected boolean isActivityFinishing() {
		if (mActivity != null && mActivity.isFinishing()) {
			return true;
		} else {
			return false;
		}
	}
}
