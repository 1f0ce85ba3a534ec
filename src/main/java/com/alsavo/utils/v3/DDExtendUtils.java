/*
 * Keeps up to three optional extension widgets (tile, index-picture float and item float), each
 * created by name through DDComponentUtils and added to a parent given by the caller. Each init
 * call first detaches the widget previously created in the same slot, then adds the new one; an
 * empty name leaves the slot unchanged. setData stores the bean and passes it to every slot that
 * holds a widget. A widget created after setData does not get the bean until setData is called
 * again.
 */
package com.alsavo.utils.v3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.ui.component.DDComponentWidget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DDExtendUtils {

	private Context mContext;


	private DDComponentWidget indexPicComponentWidget;
	private DDComponentWidget itemComponentWidget;
	private DDComponentWidget tileComponentWidget;

	private DDComponentBean mComponentBean;
	
	public DDExtendUtils(Context context) {
		mContext = context;
	}

	public void initTileWidget(ViewGroup parent, String tileWidget) {
		if (!TextUtils.isEmpty(tileWidget)) {
			removeWidgetView(tileComponentWidget);
			tileComponentWidget = DDComponentUtils.getComponentWidget(getContext(), tileWidget);
			parent.addView(tileComponentWidget.getView());
			// The tile's content decides how the parent is sized, so this step runs only after the
			// tile is attached.
			handleTileExtend(parent);
		}
	}

	/**
	 * isBottomEmpty is looked up by reflection as a public method with no arguments, so any widget
	 * class can take part. A result of true makes the parent wrap its content, and false makes it
	 * match its parent. If the method is missing or throws, the stack trace is printed and the
	 * parent's layout is left as it was.
	 */
	private void handleTileExtend(ViewGroup parent) {
		Method method;
		try {
			method = tileComponentWidget.getClass().getMethod("isBottomEmpty");
			boolean BottomEmpty = (Boolean) method.invoke(tileComponentWidget);
			if (BottomEmpty) {
				DDViewUtils.requestLayoutViewWrapContent(parent);
			} else {
				DDViewUtils.requestLayoutViewMatchParent(parent);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void initIndexPicFloatWidget(ViewGroup parent, String indexPicWidget) {
		if (!TextUtils.isEmpty(indexPicWidget)) {
			removeWidgetView(indexPicComponentWidget);
			indexPicComponentWidget = DDComponentUtils.getComponentWidget(getContext(), indexPicWidget);
			parent.addView(indexPicComponentWidget.getView());
		}
	}

	public void initItemFloatWidget(ViewGroup parent, String itemWidget) {
		if (!TextUtils.isEmpty(itemWidget)) {
			removeWidgetView(itemComponentWidget);
			itemComponentWidget = DDComponentUtils.getComponentWidget(getContext(), itemWidget);
			parent.addView(itemComponentWidget.getView());
		}
	}

	public void setData(DDComponentBean componentBean) {
		mComponentBean = componentBean;
		setComponentData(tileComponentWidget);
		setComponentData(indexPicComponentWidget);
		setComponentData(itemComponentWidget);
	}

	private void removeWidgetView(DDComponentWidget componentWidget) {
		if (!isNull(componentWidget)) {
			View view = componentWidget.getView();
			removeViewIfViewParentExist(view);
		}
	}

	/**
	 * 在view的父view中移除该view
	 * 
	 * @param view
	 *            子view
	 */
	private void removeViewIfViewParentExist(final View view) {
		// Only a view that is attached to a parent is detached, and that parent is assumed to be a
		// ViewGroup.
		if (!isNull(view) && !isNull(view.getParent())) {
			ViewGroup father = (ViewGroup) view.getParent();
			father.removeView(view);
		}
	}

	private boolean isNull(Object obj) {
		return obj == null;
	}

	private void setComponentData(DDComponentWidget componentWidget) {
		// Slots that were never initialised are null and are skipped.
		if (componentWidget != null) {
			componentWidget.setData(mComponentBean);
		}
	}

	private Context getContext() {
		return mContext;
	}
}
