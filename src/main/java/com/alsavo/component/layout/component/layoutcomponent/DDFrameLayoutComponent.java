/*
 * Builds a frame container whose own width and height come from the style's width and height
 * types, while each child gets frame params from DDLayoutParamsUtils. createViewGroup resolves the
 * size through getSelfSize and applies it together with the style's item margin. No divider is
 * supplied.
 */
package com.alsavo.component.layout.component.layoutcomponent;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.widget.DDFrameLayout;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseLayoutComponent;
import com.alsavo.component.layout.style.viewgroup.DDFrameLayoutStyle;
import com.alsavo.component.layout.style.viewgroup.DDViewGroupStyle;
import com.alsavo.component.layout.util.DDLayoutParamsUtils;
import com.alsavo.view.DDViewGroup;

public class DDFrameLayoutComponent extends DDBaseLayoutComponent {

	public DDFrameLayoutComponent(DDViewContext context, DDViewGroup parent, DDFrameLayoutStyle viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public ViewGroup createViewGroup(DDViewGroupStyle viewConfig) {
		DDFrameLayout frameLayout = new DDFrameLayout(mContext);
		// The cast assumes the style is a DDFrameLayoutStyle.
		int[] size = getSelfSize((DDFrameLayoutStyle) viewConfig);
		frameLayout.setMarginAndSize(viewConfig.getItemMargin(),size[0],size[1]);
		return frameLayout;
	}

	@Override
	public ViewGroup.MarginLayoutParams getChildLayoutParams(DDComponentStyleBase viewStyle) {
		return DDLayoutParamsUtils.getCompleteFrameParams(viewStyle);
	}

	private int[] getSelfSize(DDFrameLayoutStyle viewConfig) {
		// Defaults are full width and content height; they stay in place when the config is null
		// or a type is neither "exactly" nor "match_parent".
		int[] size = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT};
		if (viewConfig != null) {
			// TextUtils.equals tolerates a null type. For example, width_type "exactly" with
			// getWidth() 200 and a null height_type gives {200, WRAP_CONTENT}.
			if (TextUtils.equals(viewConfig.width_type, "exactly")) {
				size[0] = viewConfig.getWidth();
			} else if (TextUtils.equals(viewConfig.width_type, "match_parent")) {
				size[0] = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			if (TextUtils.equals(viewConfig.height_type, "exactly")) {
				// Each axis is resolved on its own, so an exact height can pair with a default
				// width.
				size[1] = viewConfig.getHeight();
			} else if (TextUtils.equals(viewConfig.height_type, "match_parent")) {
				size[1] = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		}
		return size;
	}

	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		// No divider is provided for this container.
		return null;
	}
}
