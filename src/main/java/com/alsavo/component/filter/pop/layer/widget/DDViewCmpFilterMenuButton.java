/*
 * Builds an action-bar style button from its config and wraps it in a single root item view, which
 * is reused on every call to getInitializeView. Clicking the button opens a filter pop-up menu
 * anchored to the button. The pop layer is not built up front: the first click creates it from the
 * menu style values stored in the button's config, and later clicks reuse it. The config saved by
 * the constructor is the only source for that menu, so if it is null no menu is ever built and
 * clicks do nothing.
 */
package com.alsavo.component.filter.pop.layer.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.baseui.cmp.view.DDActionBarButton;
import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.commons.v3.config.DDCollectionReferConfig;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.filter.pop.layer.menu.DDViewCmpFilterPopLayer;
import com.alsavo.component.filter.pop.layer.menu.DDViewConfigFilterPopLayer;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.view.DDViewGroup;

public class DDViewCmpFilterMenuButton extends DDBaseViewComponent {

    /**
     * Set once in the constructor and read only by initMenuView; the button's own styling in
     * getInitializeView comes from that method's parameter instead.
     */
    private DDViewConfigFilterMenuButton mViewConfigFilterMenuButton;

    /**
     * Stays null until the first click calls initMenuView, which assigns it only if the saved
     * config is non-null.
     */
    private DDViewCmpFilterPopLayer mViewCmpFilterPopLayer;

    /**
     * Created on the first getInitializeView call and returned from every later call, so callers
     * always get the same root view.
     */
    private DDItemRootView rootView;

    protected DDActionBarButton mActionBarButton;

    public DDViewCmpFilterMenuButton(DDViewContext viewContext, DDViewGroup parent,
                                     DDViewConfigFilterMenuButton viewConfigFilterButton) {
        super(viewContext, parent, viewConfigFilterButton);
        this.mViewConfigFilterMenuButton = viewConfigFilterButton;
        init();
    }

    private void init() {
    }

    /**
     * Each menu style value is copied one by one from the button config into a new pop-layer
     * config that takes the button's id. Divider height, item padding and stroke size are read
     * through the getOri* getters. Calling this again replaces any existing layer, but the click
     * handler only calls it while the layer is still null.
     */
    public void initMenuView(DDViewContext viewContext, DDViewGroup parent) {
        if (mViewConfigFilterMenuButton != null) {
            DDViewConfigFilterPopLayer viewConfig = new DDViewConfigFilterPopLayer();
            viewConfig.id = mViewConfigFilterMenuButton.id;

            viewConfig.setMenuBgColor(mViewConfigFilterMenuButton.getMenuBgColor());
            viewConfig.setMenuDividerColor(mViewConfigFilterMenuButton.getMenuDividerColor());
            viewConfig.setMenuDividerHeight(mViewConfigFilterMenuButton.getOriMenuDividerHeight());
            viewConfig.setMenuItemBgColorNor(mViewConfigFilterMenuButton.getMenuItemBgColorNor());
            viewConfig.setMenuItemBgColorSel(mViewConfigFilterMenuButton.getMenuItemBgColorSel());
            viewConfig.setMenuItemPadding(mViewConfigFilterMenuButton.getOriMenuItemPadding());
            viewConfig.setMenuItemTextColorNor(mViewConfigFilterMenuButton.getMenuItemTextColorNor());
            viewConfig.setMenuItemTextColorSel(mViewConfigFilterMenuButton.getMenuItemTextColorSel());
            viewConfig.setMenuItemTextIsBold(mViewConfigFilterMenuButton.isMenuItemTextIsBold());
            viewConfig.setMenuItemTextSizeSel(mViewConfigFilterMenuButton.getMenuItemTextSizeSel());
            viewConfig.setMenuShadowColor(mViewConfigFilterMenuButton.getMenuShadowColor());
            viewConfig.setMenuShadowIsOpen(mViewConfigFilterMenuButton.isMenuShadowIsOpen());
            viewConfig.setMenuStrokeColor(mViewConfigFilterMenuButton.getMenuStrokeColor());
            viewConfig.setMenuItemTextSizeNor(mViewConfigFilterMenuButton.getMenuItemTextSizeNor());
            viewConfig.setMenuStrokeSize(mViewConfigFilterMenuButton.getOriMenuStrokeSize());

            mViewCmpFilterPopLayer = new DDViewCmpFilterPopLayer(viewContext, parent, viewConfig);

            // The collection refer config is attached after the layer is constructed, so it is not
            // part of the style config passed in above.
            DDCollectionReferConfig collectionReferConfig = mViewConfigFilterMenuButton.getCollectionReferConfig();
            mViewCmpFilterPopLayer.setCollectionReferConfig(collectionReferConfig);
        }
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        // Both views are created only if they are missing, so a repeated call restyles the same
        // button instead of building new ones.
        if (rootView == null) {
            rootView = new DDItemRootView(mContext);
        }
        if (mActionBarButton == null) {
            mActionBarButton = new DDActionBarButton(mContext);
        }
        if (viewConfig != null) {
            // The cast requires the config to be a DDViewConfigFilterMenuButton; passing any other
            // style type throws ClassCastException.
            DDViewConfigFilterMenuButton viewConfigFilterMenuButton = (DDViewConfigFilterMenuButton) viewConfig;
            mActionBarButton.setStyle(viewConfigFilterMenuButton.style);
            mActionBarButton.setIconHeight(viewConfigFilterMenuButton.getIconHeight());
            mActionBarButton.setIconWidth(viewConfigFilterMenuButton.getIconWidth());

            // Image URLs are resolved through the view context only for icons that exist;
            // setIconNor and the other icon setters below still receive the icon objects, even
            // when they are null.
            if (viewConfigFilterMenuButton.icon != null) {
                mActionBarButton.setIconNorUrl(viewConfigFilterMenuButton.icon.getActiveImageUrl(mViewContext));
            }
            if (viewConfigFilterMenuButton.iconPre != null) {
                mActionBarButton.setIconPreUrl(viewConfigFilterMenuButton.iconPre.getActiveImageUrl(mViewContext));
            }
            if (viewConfigFilterMenuButton.iconSlideNor != null) {
                mActionBarButton.setIconSlideNorUrl(viewConfigFilterMenuButton.iconSlideNor.getActiveImageUrl(mViewContext));
            }
            if (viewConfigFilterMenuButton.iconSlidePre != null) {
                mActionBarButton.setIconSlidePreUrl(viewConfigFilterMenuButton.iconSlidePre.getActiveImageUrl(mViewContext));
            }

            mActionBarButton.setIconNor(viewConfigFilterMenuButton.icon);
            mActionBarButton.setIconPre(viewConfigFilterMenuButton.iconPre);
            mActionBarButton.setIconRadius(viewConfigFilterMenuButton.getIconRadius());
            mActionBarButton.setIconSlideNor(viewConfigFilterMenuButton.iconSlideNor);
            mActionBarButton.setIconSlidePre(viewConfigFilterMenuButton.iconSlidePre);
            mActionBarButton.setMargin(viewConfigFilterMenuButton.getItemMargin());
            mActionBarButton.setPadding(viewConfigFilterMenuButton.getItemPadding());
            mActionBarButton.setSpace(viewConfigFilterMenuButton.getSpace());
            // The title is resolved through the view context's holder lookup rather than used as
            // stored.
            mActionBarButton.setTitleText(mViewContext.getValueByHolder(viewConfigFilterMenuButton.titleText));
            mActionBarButton.setTitleBg(viewConfigFilterMenuButton.titleBg);
            mActionBarButton.setTitleIsBold(viewConfigFilterMenuButton.titleIsBold);
            mActionBarButton.setTitleNorColor(viewConfigFilterMenuButton.titleNorColor);
            mActionBarButton.setTitlePreColor(viewConfigFilterMenuButton.titlePreColor);
            mActionBarButton.setTitleSlideNorColor(viewConfigFilterMenuButton.titleSlideNorColor);
            mActionBarButton.setTitleSlidePreColor(viewConfigFilterMenuButton.titleSlidePreColor);
            mActionBarButton.setTitleSize(viewConfigFilterMenuButton.titleSize);
            mActionBarButton.initWidget();
            mActionBarButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // the pop layer is created lazily on first click
                    if (mViewCmpFilterPopLayer == null) {
                        // The button's parent is used as the parent of the pop layer.
                        initMenuView(mViewContext, getParent());
                    }
                    // Checked again because initMenuView leaves the layer null when no config was
                    // saved; in that case the click is a no-op.
                    if (mViewCmpFilterPopLayer != null) {
                        mViewCmpFilterPopLayer.show(mActionBarButton);
                    }
                }
            });

            // If viewConfig is null, none of this block runs, so the root is returned without the
            // button inside it and without a click listener.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(params);
            mActionBarButton.addInto(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return rootView;
    }

    @Override
    protected boolean isViewNeedUpdate() {
        return false;
    }
}
