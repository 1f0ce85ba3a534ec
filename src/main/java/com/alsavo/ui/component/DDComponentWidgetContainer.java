/*
 * View group that hosts child widgets. Like DDComponentWidget, it inflates the shared widget root,
 * places the subclass view in the DDWidgetRootView, copies its size, and applies padding, margin
 * and background. It also sizes the extension layout to match the root. Child widgets are
 * registered by id in mChildMap and exposed through getChildMap. setData takes the bean's item and
 * passes it to the subclass's typed setData.
 */
package com.alsavo.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.base.log.MLog;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.component.R;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDWidgetRootView;

import java.util.HashMap;

public abstract class DDComponentWidgetContainer extends DDViewGroup {
	protected DDComponentWidgetContainer parent;
	protected DDComponentStyleConfigWidget mStyleConfig;
	protected ViewGroup mRootView;
	protected DDWidgetRootView wrv_widget_root;
	protected ViewGroup rl_widget_extend;
	protected DDContentBean mDDContentBean;

	/**
	 * Keyed by widget id; registering an id again replaces the earlier widget.
	 */
	protected HashMap<String, DDView> mChildMap;

	public DDComponentWidgetContainer(DDViewContext context, DDViewGroup viewGroup, DDViewConfig styleConfig) {
		super(context, viewGroup, styleConfig);
		mStyleConfig = (DDComponentStyleConfigWidget) styleConfig;
		mChildMap = new HashMap<>();
		// As in DDComponentWidget, the subclass getViewHolder runs inside this constructor, after
		// the child map has been created.
		setViewStyle((DDComponentStyleConfigWidget) styleConfig);
	}

	@Override
	protected View onCreateView(Context context) {
		// The null parent drops the XML root's layout params, so setViewStyle sets WRAP_CONTENT
		// params itself.
		mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dd_component_widget_root, null, false);
		return mRootView;
	}

	protected abstract View getViewHolder(DDComponentStyleConfigWidget styleConfig);

	private void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
		View itemView = getViewHolder(styleConfig);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mRootView.setLayoutParams(lp);
		wrv_widget_root = (DDWidgetRootView) mRootView.findViewById(R.id.wrv_widget_root);
		rl_widget_extend = (ViewGroup) mRootView.findViewById(R.id.rl_widget_extend);
		wrv_widget_root.removeAllViews();
		wrv_widget_root.addView(itemView);
		requestLayoutRootView(itemView);
		initLayoutPadding();
		initLayoutMargin();
		initLayoutBackground();
		// Runs after requestLayoutRootView, so the extension layout copies the root's final size,
		// not the initial WRAP_CONTENT.
		initExtendLayout();

		String uri = styleConfig.uri;
		if (!TextUtils.isEmpty(uri)) {
			mRootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		} else {
			mRootView.setOnClickListener(null);
		}
	}

	/**
	 * 更新root view的宽高适应itemview
	 */
	private void requestLayoutRootView(View itemView) {
		ViewGroup.LayoutParams itemViewLp = itemView.getLayoutParams();
		if (itemViewLp != null) {
			ViewGroup.LayoutParams rootViewLp = mRootView.getLayoutParams();
			ViewGroup.LayoutParams wRVItemViewLp = wrv_widget_root.getLayoutParams();
			rootViewLp.width = itemViewLp.width;
			wRVItemViewLp.width = itemViewLp.width;
			rootViewLp.height = itemViewLp.height;
			wRVItemViewLp.height = itemViewLp.height;
			mRootView.requestLayout();
			wrv_widget_root.requestLayout();
		}
	}

	public void initExtendLayout() {
		// An item 200 wide and WRAP_CONTENT high gives the extension layout 200 by WRAP_CONTENT;
		// without item params both stay WRAP_CONTENT.
		ViewGroup.LayoutParams layoutParams = rl_widget_extend.getLayoutParams();
		ViewGroup.LayoutParams rootViewLp = mRootView.getLayoutParams();
		layoutParams.width = rootViewLp.width;
		layoutParams.height = rootViewLp.height;
		rl_widget_extend.setLayoutParams(layoutParams);
		rl_widget_extend.requestLayout();
	}

	private void initLayoutPadding() {
		DDMargins padding = mStyleConfig.getPadding();
		if (padding != null) {
			wrv_widget_root.setPadding(padding);
		} else {
			MLog.logW(getClass().getSimpleName() + ":styleConfig.padding is null!!!");
		}
	}

	private void initLayoutMargin() {
		DDMargins margin = mStyleConfig.getMargin();
		if (margin != null) {
			wrv_widget_root.setMargin(margin);
		} else {
			MLog.logW(getClass().getSimpleName() + ":styleConfig.margin is null!!!");
		}
	}

	private void initLayoutBackground() {
		wrv_widget_root.setBackground(mStyleConfig.getBackground());
	}

	public void setData(DDComponentBean data) {
		// data must not be null; a null item is passed to the subclass unchanged.
		mDDContentBean = data.item;
		setData(mDDContentBean);
	}

	public abstract void setData(DDContentBean data);

	/**
	 * 添加子的DDView到子集中
	 */
	protected void addChildWidget(DDView childWidget, String id) {
		// A null child is ignored silently, a non-null child with a null or empty id throws, and a
		// repeated id overwrites the earlier entry.
		if (childWidget != null) {
			if (TextUtils.isEmpty(id)) {
				throw new RuntimeException("widget id can't be null!");
			}
			mChildMap.put(id, childWidget);
		}
	}

	public void setClickListener(View.OnClickListener clickListener) {
		mRootView.setOnClickListener(clickListener);
	}

	/**
	 * Returns the live map itself, so callers see and can change the registered children.
	 */
	public HashMap<String, DDView> getChildMap() {
		return mChildMap;
	}
}
