/*
 * Serves as an outer FrameLayout container that applies DDMargins values as padding and vertical
 * margins and paints an outline through a DDViewOutlineHelper. initOutLineHelper must run before
 * the outline appears; until then dispatchDraw only draws the children. The helper draws on the
 * canvas before the children are dispatched, so the children paint over it.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;

/**
 * 无论在开发设计模板编辑还是在客户端最外层的容器都是用这个
 * 
 * 触摸效果走点击在外部父级去处理效果 , 滚动也需要走上层去滚动 。
 * */
public class DDComponentRootView extends FrameLayout implements IOutlineView {

	public DDComponentRootView(Context context) {
		super(context);
	}

	public DDComponentRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPadding(DDMargins padding) {
		setPadding(padding.getLeft(), padding.getTop(), padding.getRight(),
				padding.getBottom());
	}

	/**
	 * Only top and bottom come from margins; left and right are always set to 0. Missing params
	 * are replaced with match-parent margin params.
	 */
	public void setMargin(DDMargins margins) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.MarginLayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
		((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
		((ViewGroup.MarginLayoutParams) layoutParams).topMargin = margins
				.getTop();
		((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
		((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = margins.getBottom();
		setLayoutParams(layoutParams);
	}
	
	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
	}
	
	private DDViewOutlineHelper outlineHelper;
	/**
	 * 添加描边 , 阴影 ,所需依赖的类
	 * */
	@Override
	public void initOutLineHelper(DDBorder border, DDCorner corner,DDShadow shadow, View target) {
		// Created once and reused; each call re-initializes it with the new border, corner, shadow
		// and target.
		if(outlineHelper == null){
			outlineHelper = new DDViewOutlineHelper();
		}
		outlineHelper.initialize(border, corner,shadow,target);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
	    if (this.outlineHelper != null) {
	    	this.outlineHelper.outline(canvas);
	    }
	    super.dispatchDraw(canvas);
	}
}
