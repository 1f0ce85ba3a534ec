/*
 * Navigation-bar button view that copies the style, icon, title and uri settings from its config
 * onto a DDActionBarButton and places that button inside a FrameLayout root. The root comes from
 * onCreateView, and the constructor fills it after the superclass constructor returns. Selection
 * changes are passed to the inner button. refreshData resolves the four icon URLs again against
 * the current view context and then asks the button to refresh.
 */
package com.alsavo.baseui.cmp.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.baseui.cmp.view.DDActionBarButton;
import com.alsavo.baseui.cmp.widget.style.DDConfigViewMenuBtn;
import com.alsavo.callback.RefreshableView;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.event.OnEventSelecteChanged;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

/**
 * 导航条按钮
 */
public class DDViewMenuButton extends DDView implements OnEventSelecteChanged, RefreshableView {
    /**
     * Kept for refreshData, which reads it with no null check, so a refresh assumes the config was
     * non-null.
     */
    private final DDConfigViewMenuBtn mViewConfig;
    /**
     * Protected so that subclasses, such as the back button, can replace its click listener after
     * construction.
     */
    protected DDActionBarButton mDDActionBarButton;
    /**
     * Set in onCreateView. It has no initializer because a field initializer runs after the
     * superclass constructor and would overwrite a value assigned during that constructor.
     */
    private FrameLayout rootView;

    public DDViewMenuButton(final DDViewContext context, DDViewGroup parent, final DDConfigViewMenuBtn viewConfig) {
        super(context, parent, viewConfig);
        this.mViewConfig = viewConfig;
        if (mDDActionBarButton == null) {
            mDDActionBarButton = new DDActionBarButton(mContext);
        }
        // With a null config the button is created, but the constructor does not style it, give it
        // a click handler or add it to rootView.
        if (viewConfig != null) {
            mDDActionBarButton.setStyle(viewConfig.style);
            mDDActionBarButton.setIconHeight(viewConfig.getIconHeight());
            mDDActionBarButton.setIconWidth(viewConfig.getIconWidth());
            // Each icon URL is resolved against the view context only when its icon config exists.
            // The raw icon objects are still passed on below even when they are null.
            if (viewConfig.iconNor != null) {
                mDDActionBarButton.setIconNorUrl(viewConfig.iconNor.getActiveImageUrl(mViewContext));
            }
            if (viewConfig.iconPre != null) {
                mDDActionBarButton.setIconPreUrl(viewConfig.iconPre.getActiveImageUrl(mViewContext));
            }
            if (viewConfig.iconSlideNor != null) {
                mDDActionBarButton.setIconSlideNorUrl(viewConfig.iconSlideNor.getActiveImageUrl(mViewContext));
            }
            if (viewConfig.iconSlidePre != null) {
                mDDActionBarButton.setIconSlidePreUrl(viewConfig.iconSlidePre.getActiveImageUrl(mViewContext));
            }
            mDDActionBarButton.setIconNor(viewConfig.iconNor);
            mDDActionBarButton.setIconPre(viewConfig.iconPre);
            mDDActionBarButton.setIconRadius(viewConfig.getIconRadius());
            mDDActionBarButton.setIconSlideNor(viewConfig.iconSlideNor);
            mDDActionBarButton.setIconSlidePre(viewConfig.iconSlidePre);
            mDDActionBarButton.setMargin(viewConfig.getMargin());
            mDDActionBarButton.setPadding(viewConfig.getPadding());
            mDDActionBarButton.setSpace(viewConfig.getSpace());
            mDDActionBarButton.setUri(viewConfig.uri);
            // The title goes through getValueByHolder, so the text is resolved from the view
            // context rather than used exactly as configured.
            mDDActionBarButton.setTitleText(mViewContext.getValueByHolder(viewConfig.titleText));
            mDDActionBarButton.setTitleBg(viewConfig.titleBg);
            mDDActionBarButton.setTitleIsBold(viewConfig.titleIsBold);
            mDDActionBarButton.setTitleNorColor(viewConfig.titleNorColor);
            mDDActionBarButton.setTitlePreColor(viewConfig.titlePreColor);
            mDDActionBarButton.setTitleSlideNorColor(viewConfig.titleSlideNorColor);
            mDDActionBarButton.setTitleSlidePreColor(viewConfig.titleSlidePreColor);
            mDDActionBarButton.setTitleSize(viewConfig.titleSize);
            // initWidget is called after all the setters, so it sees the complete configuration.
            mDDActionBarButton.initWidget();
            mDDActionBarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap parses viewConfig.uri again and reads the content bean at that
                    // moment.
                    openWithUri(Uri.parse(viewConfig.uri), context.getContentBean());
                }
            });
            // rootView must already be set by onCreateView at this point. The root wraps its
            // content in both directions.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(params);
            mDDActionBarButton.addInto(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected View onCreateView(Context context) {
        rootView = new FrameLayout(context);
        return rootView;
    }

    @Override
    public void onSelected(boolean select) {
        if (mDDActionBarButton != null) {
            mDDActionBarButton.setSelected(select);
        }
    }


    @Override
    public void refreshData() {
        // Only the icon URLs are resolved again, not the titles or styles, because
        // getActiveImageUrl depends on the view context, which may have changed since
        // construction.
        if (mViewConfig.iconNor != null) {
            mDDActionBarButton.setIconNorUrl(mViewConfig.iconNor.getActiveImageUrl(mViewContext));
        }
        if (mViewConfig.iconPre != null) {
            mDDActionBarButton.setIconPreUrl(mViewConfig.iconPre.getActiveImageUrl(mViewContext));
        }
        if (mViewConfig.iconSlideNor != null) {
            mDDActionBarButton.setIconSlideNorUrl(mViewConfig.iconSlideNor.getActiveImageUrl(mViewContext));
        }
        if (mViewConfig.iconSlidePre != null) {
            mDDActionBarButton.setIconSlidePreUrl(mViewConfig.iconSlidePre.getActiveImageUrl(mViewContext));
        }
        // refresh is called last, so the button applies all four updated URLs together.
        mDDActionBarButton.refresh();
    }
}
