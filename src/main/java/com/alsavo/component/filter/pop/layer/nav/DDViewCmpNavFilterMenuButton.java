/*
 * Navigation button that opens a filter pop-up layer anchored to itself. The layer is built lazily
 * on the first click: initMenuView copies colours, sizes, text and shadow settings from the
 * button's config into a new DDViewConfigFilterPopLayer, creates a DDViewCmpFilterPopLayer with it
 * and hands over the collection refer config. Later clicks reuse that layer and only call show.
 */
package com.alsavo.component.filter.pop.layer.nav;

import android.view.View;

import com.alsavo.baseui.cmp.widget.DDViewMenuButton;
import com.alsavo.commons.v3.config.DDCollectionReferConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.filter.pop.layer.menu.DDViewCmpFilterPopLayer;
import com.alsavo.component.filter.pop.layer.menu.DDViewConfigFilterPopLayer;
import com.alsavo.view.DDViewGroup;

/**
 * 复杂菜单表单导航按钮
 */
public class DDViewCmpNavFilterMenuButton extends DDViewMenuButton {

	/**
	 * Null until the first click or a direct initMenuView call builds it; stays null while the
	 * button config is null.
	 */
	private DDViewCmpFilterPopLayer mViewCmpFilterPopLayer;
	private DDViewConfigNavFilterMenuButton mViewConfigNavFilterMenuButton;

	public DDViewCmpNavFilterMenuButton(DDViewContext viewContext, DDViewGroup parentViewGroup,
			DDViewConfigNavFilterMenuButton viewConfigNavFilterMenuButton) {
		super(viewContext, parentViewGroup, viewConfigNavFilterMenuButton);
		// Kept in a field so the pop layer can be configured from it later, at click time rather
		// than at construction.
		this.mViewConfigNavFilterMenuButton = viewConfigNavFilterMenuButton;
		init();
	}

	private void init() {
		mDDActionBarButton.setUri("");
		mDDActionBarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built only once; with no config the layer stays null and the next click tries
				// again.
				if (null == mViewCmpFilterPopLayer) {
					initMenuView(mViewContext, getParent());
				}
				// Re-checked because initMenuView creates nothing when the config is null.
				if (null != mViewCmpFilterPopLayer) {
					mViewCmpFilterPopLayer.show(mDDActionBarButton);
				}
			}
		});
	}
	
	/**
	 * Each call replaces any existing layer with a new one built from the config's current values,
	 * and does nothing when the config is null.
	 */
	public void initMenuView(DDViewContext viewContext, DDViewGroup parentViewGroup) {
		if (null != mViewConfigNavFilterMenuButton) {
			DDViewConfigFilterPopLayer viewConfigFilterMenu = new DDViewConfigFilterPopLayer();
			// The pop layer takes the button's id, then each menu style value is copied across one
			// setter at a time.
			viewConfigFilterMenu.id = mViewConfigNavFilterMenuButton.id;
			viewConfigFilterMenu.setMenuBgColor(mViewConfigNavFilterMenuButton.getMenuBgColor());
			viewConfigFilterMenu.setMenuDividerColor(mViewConfigNavFilterMenuButton.getMenuDividerColor());
			viewConfigFilterMenu.setMenuDividerHeight(mViewConfigNavFilterMenuButton.getOriMenuDividerHeight());
			viewConfigFilterMenu.setMenuItemBgColorNor(mViewConfigNavFilterMenuButton.getMenuItemBgColorNor());
			viewConfigFilterMenu.setMenuItemBgColorSel(mViewConfigNavFilterMenuButton.getMenuItemBgColorSel());
			viewConfigFilterMenu.setMenuItemPadding(mViewConfigNavFilterMenuButton.getOriMenuItemPadding());
			viewConfigFilterMenu.setMenuItemTextColorNor(mViewConfigNavFilterMenuButton.getMenuItemTextColorNor());
			viewConfigFilterMenu.setMenuItemTextColorSel(mViewConfigNavFilterMenuButton.getMenuItemTextColorSel());
			viewConfigFilterMenu.setMenuItemTextIsBold(mViewConfigNavFilterMenuButton.isMenuItemTextIsBold());
			viewConfigFilterMenu.setMenuItemTextSizeSel(mViewConfigNavFilterMenuButton.getMenuItemTextSizeSel());
			viewConfigFilterMenu.setMenuShadowColor(mViewConfigNavFilterMenuButton.getMenuShadowColor());
			viewConfigFilterMenu.setMenuShadowIsOpen(mViewConfigNavFilterMenuButton.isMenuShadowIsOpen());
			viewConfigFilterMenu.setMenuStrokeColor(mViewConfigNavFilterMenuButton.getMenuStrokeColor());
			viewConfigFilterMenu.setMenuItemTextSizeNor(mViewConfigNavFilterMenuButton.getMenuItemTextSizeNor());
			viewConfigFilterMenu.setMenuStrokeSize(mViewConfigNavFilterMenuButton.getOriMenuStrokeSize());
			mViewCmpFilterPopLayer = new DDViewCmpFilterPopLayer(viewContext, parentViewGroup, viewConfigFilterMenu);
			DDCollectionReferConfig collectionReferConfig = mViewConfigNavFilterMenuButton.getCollectionReferConfig();
			// Set after construction, since the layer must exist before it can receive the
			// collection refer config.
			mViewCmpFilterPopLayer.setCollectionReferConfig(collectionReferConfig);
		}
	}
}
