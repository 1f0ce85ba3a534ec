/*
 * Builds a linear container from a DDLinearLayoutStyle, taking orientation, gravity, margin and
 * its own size from the style. getSelfSize resolves the width and height; createViewGroup applies
 * them to a DDItemRootView. Each child's params come from both the container style (the inherited
 * viewGroupStyle field) and the child's own style.
 */
package com.alsavo.component.layout.component.layoutcomponent;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseLayoutComponent;
import com.alsavo.component.layout.style.viewgroup.DDLinearLayoutStyle;
import com.alsavo.component.layout.style.viewgroup.DDViewGroupStyle;
import com.alsavo.component.layout.util.DDLayoutParamsUtils;
import com.alsavo.convert.DDGravityConvert;
import com.alsavo.view.DDViewGroup;

public class DDLinearLayoutComponent extends DDBaseLayoutComponent {

	public DDLinearLayoutComponent(DDViewContext context, DDViewGroup parent, DDLinearLayoutStyle viewConfig) {
		super(context, parent, viewConfig);
	}

	@Override
	public ViewGroup createViewGroup(DDViewGroupStyle viewConfig) {
		DDItemRootView linearLayout = new DDItemRootView(mContext);
		// Baseline alignment is turned off, so children holding text are not shifted to line up
		// their baselines.
		linearLayout.setBaselineAligned(false);
		// Only the exact string "vertical" gives VERTICAL. A null, empty or "horizontal" value, or
		// any other string, gives HORIZONTAL.
		if (!TextUtils.isEmpty(((DDLinearLayoutStyle) viewConfig).orientation) && TextUtils.equals(((DDLinearLayoutStyle) viewConfig).orientation, "vertical")) {
			linearLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		// The style's gravity string is converted to Android gravity flags by DDGravityConvert.
		linearLayout.setGravity(DDGravityConvert.getGravity(((DDLinearLayoutStyle) viewConfig).gravity));
		// The style is cast again here, so a non-linear style would fail in the orientation check
		// above before reaching this line.
		int[] size = getSelfSize((DDLinearLayoutStyle) viewConfig);
		linearLayout.setMarginAndSize(viewConfig.getItemMargin(), size[0], size[1]);
		return linearLayout;
	}

	@Override
	public ViewGroup.MarginLayoutParams getChildLayoutParams(DDComponentStyleBase viewStyle) {
		// The container style is passed along with the child style, so child params can depend on
		// this layout's settings; the cast assumes viewGroupStyle holds a DDLinearLayoutStyle.
		return DDLayoutParamsUtils.getCompleteLinearParams(((DDLinearLayoutStyle) viewGroupStyle), viewStyle);
	}

	private int[] getSelfSize(DDLinearLayoutStyle viewConfig) {
		// The defaults are full width and content height. For example, height_type "match_parent"
		// with any width_type other than "exactly" gives {MATCH_PARENT, MATCH_PARENT}.
		int[] size = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT};
		if (viewConfig != null) {
			if (TextUtils.equals(viewConfig.width_type, "exactly")) {
				size[0] = viewConfig.getWidth();
			} else if (TextUtils.equals(viewConfig.width_type, "match_parent")) {
				size[0] = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			// An "exactly" height takes getHeight() as given, with no check that it is positive.
			if (TextUtils.equals(viewConfig.height_type, "exactly")) {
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
