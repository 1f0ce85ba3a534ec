/*
 * Abstract base for a style-driven list item. The constructor picks one layout from a
 * subclass-supplied array by the style index and injects the named child views into fields. It
 * then styles the root frame, title and cover image from DDComponentItemStyle and attaches
 * optional tile, picture-float and item-float extension components. setData fills the title and
 * image from itemModel, then forwards the data to every extension component; partUpdateData does
 * the same using a diff payload. The style also yields a horizontal list divider, and protected
 * hooks let subclasses turn off the root margin and item event.
 */
package com.alsavo.listui.base;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.R;
import com.alsavo.baseui.cmp.event.DDBaseItemViewEvent;
import com.alsavo.baseui.cmp.event.contract.DDComponentContract;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDFrameLayout;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.controller.DDViewController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDItemRootView;
import com.alsavo.widget.v3.DDTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class DDBaseItemView extends DDBaseItemViewEvent implements DDComponentContract.View {

    /**
     * Filled by name in inflateView. Each init method checks its view for null before use, so a
     * layout may leave some out.
     */
    @InjectByName
    protected FrameLayout extend_layout;
    @InjectByName
    protected DDImageView iv_indexpic;
    @InjectByName
    public DDTextView tv_title;
    @InjectByName
    protected PercentFrameLayout indexpic_layout;
    @InjectByName
    protected DDFrameLayout frame_item_root;
    @InjectByName
    protected DDItemRootView item_root;
    /**
     * Style config from the constructor; every sizing, colour and visibility decision below reads
     * it.
     */
    protected DDComponentItemStyle componentItemStyle;
    /**
     * Shared by all instances and used only when the style asks for a placeholder.
     */
    private static final DDImageConfig defaultIndexPicConfig = new DDImageConfig(R.drawable.pictures_no, R.drawable.pictures_no);
    /**
     * Filled by the init*Extend methods; setData and partUpdateData forward to these components in
     * the order they were added.
     */
    protected List<DDViewCmp> extend_cmps = new ArrayList<>();
    /**
     * Set in inflateView and read by getCurrentLayoutIndex, so it must be assigned before the
     * index is computed.
     */
    private int[] layoutIds;

    public DDBaseItemView(DDViewContext context, DDViewGroup parent, DDComponentItemStyle viewConfig) {
        super(context, parent, viewConfig);
        componentItemStyle = viewConfig;
        // inflateView must come first: the init steps style views that exist only after the layout
        // is inflated and injected.
        inflateView();
        initView();
    }

    @Override
    public void inflateView() {
        // addLayoutsArray runs inside the base constructor, before the subclass's own field
        // initialisers, so it should return constant ids rather than read subclass fields.
        layoutIds = addLayoutsArray();
        setContentView(layoutIds[getCurrentLayoutIndex()]);
        // Binds the @InjectByName fields from the inflated view; everything later depends on this.
        Injection.init2(this, view);
    }

    /**
     * initImage runs before initExtendLayout because initPicFloatExtend reads iv_indexpic's layout
     * params, which initImageParams has already set.
     */
    private void initView() {
        initFrameItemRoot();
        initTitle();
        initImage();
        initExtendLayout();
    }

    @Override
    public void modifyHeightParams(DDViewCmp tileCmp) {
        // In this class it adds the view exactly as the non-fill branch does; it differs only if a
        // subclass overrides it.
        extend_layout.addView(tileCmp.getView());
    }

    @Override
    public void initExtendLayout() {
        initTileExtend();
        initPicFloatExtend();
        initItemFloatExtend();
    }

    @Override
    public void initTileExtend() {
        // Needs both an extend_layout in the chosen layout and a configured tileWidget; the
        // component is built with this item as its parent.
        if (extend_layout != null && componentItemStyle.tileWidget != null) {
            DDViewCmp tileCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, componentItemStyle.tileWidget);
            if (tileCmp != null) {
                if (tileCmp.getView() != null) {
                    // isTileWidgetSupportHeightFill is false here, so the plain addView branch
                    // runs unless a subclass changes it.
                    if (isTileWidgetFrameLayout() && isTileWidgetSupportHeightFill()) {
                        modifyHeightParams(tileCmp);
                    } else {
                        extend_layout.addView(tileCmp.getView());
                    }
                    // Only components that produced a view are registered, so the others never
                    // receive data.
                    extend_cmps.add(tileCmp);
                }
            }
        }

    }

    @Override
    public void initPicFloatExtend() {
        if (indexpic_layout != null && componentItemStyle.indexpicFloatwidget != null) {
            DDViewCmp indexpicFloatCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, componentItemStyle.indexpicFloatwidget);
            if (indexpicFloatCmp != null) {
                if (indexpicFloatCmp.getView() != null) {
                    ViewGroup.LayoutParams lps = iv_indexpic.getLayoutParams();
                    // With a scale, the overlay fills the full width and takes aspectRatio
                    // 1/scale. For example, a scale of 0.5 gives ratio 2, so a 300px-wide picture
                    // area gets a 150px-tall overlay.
                    if (componentItemStyle.indexPicWHScale != 0) {
                        // The overlay is attached only when the image sits in a
                        // PercentFrameLayout, which percent sizing needs.
                        if (lps != null && lps instanceof PercentFrameLayout.LayoutParams) {
                            PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(0, 0);
                            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                            info.widthPercent = 1f;
                            info.aspectRatio = 1 / componentItemStyle.indexPicWHScale;
                            indexpic_layout.addView(indexpicFloatCmp.getView(), params);
                        }
                    } else {
                        if (lps != null && lps instanceof PercentFrameLayout.LayoutParams) {
                            // With no scale, the overlay gets the style's fixed picture width and
                            // height.
                            PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(componentItemStyle.getIndexPicWidth(), componentItemStyle.getIndexPicHeight());
                            indexpic_layout.addView(indexpicFloatCmp.getView(), params);
                        }
                    }
                    extend_cmps.add(indexpicFloatCmp);
                }
            }
        }
    }

    @Override
    public void initItemFloatExtend() {
        if (frame_item_root != null && componentItemStyle.itemFloatWidget != null) {
            DDViewCmp itemFloatCmp = (DDViewCmp) DDViewController.getView(mViewContext, this, componentItemStyle.itemFloatWidget);
            if (itemFloatCmp != null) {
                if (itemFloatCmp.getView() != null) {
                    // Added last to the root frame, so it draws above the existing children.
                    frame_item_root.addView(itemFloatCmp.getView());
                    extend_cmps.add(itemFloatCmp);
                }
            }
        }
    }

    @Override
    public void initFrameItemRoot() {
        // Padding goes on the inner item_root; margin, corners, border, background and event go on
        // the outer frame.
        if (item_root != null) {
            if (componentItemStyle != null) {
                item_root.setPadding(componentItemStyle.getItemPadding());
            }
        }
        if (frame_item_root != null) {
            if (componentItemStyle != null) {
                if (isNeedItemRootMargin()) {
                    // The second argument comes from isNeedItemRootTopBottomMargin, which is false
                    // in this class.
                    frame_item_root.setMargin(componentItemStyle.getItemMargin(), isNeedItemRootTopBottomMargin());
                }
                // One radius is used for all four corners, and the leading flag is true only when
                // that radius is above 0.
                DDCorner corner = new DDCorner(componentItemStyle.getItemCornerRadius() > 0, componentItemStyle.getItemCornerRadius(), componentItemStyle.getItemCornerRadius(),
                        componentItemStyle.getItemCornerRadius(), componentItemStyle.getItemCornerRadius());
                if (frame_item_root instanceof IOutlineView) {
                    frame_item_root.initOutLineHelper(componentItemStyle.getItemBorder(), corner, null, frame_item_root);
                }
                // The clip background is applied whether or not the outline helper was set up.
                frame_item_root.setBackground(componentItemStyle.getClipDrawable(frame_item_root, componentItemStyle.getItemBorder(), corner, null));
                // isNeedItemEvent is true here; a subclass returning false skips setItemEvent on
                // the root frame.
                if (isNeedItemEvent()) {
                    setItemEvent(frame_item_root);
                }
            }
        }
    }

    @Override
    public void initTitle() {
        if (tv_title != null) {
            if (componentItemStyle != null && componentItemStyle.isTitleVisiable) {
                // These styles apply only when the title is visible; with no style or a hidden
                // title, the title is set to GONE and takes no space.
                tv_title.setTextSizeSp(componentItemStyle.titleTextSize);
                tv_title.setTextColor(componentItemStyle.titleTextColor);
                tv_title.setTextLine(componentItemStyle.titleLineNum);
                tv_title.setEllipsizeEnd();
                tv_title.setIncludeFontPadding();
                tv_title.setLineSpacing(componentItemStyle.getTitleLineSpace());
                tv_title.setPadding(componentItemStyle.getTitlePadding());
                tv_title.setMargin(componentItemStyle.getTitleMargin());
                tv_title.setTextAlign(componentItemStyle.titleTextAlignment);
                tv_title.setBold(componentItemStyle.titleTextIsBold);
                if (componentItemStyle.titleShadowEffect) {
                    tv_title.setShadow(componentItemStyle.titleShadowColor, componentItemStyle.getTitleShadowRadius(),
                            componentItemStyle.getTitleHOffset(), componentItemStyle.getTitleVOffset(), componentItemStyle.titleShadowDirection);
                }
                // The pressed state is added before the empty state set, because StateListDrawable
                // uses the first match and an empty set matches every state.
                StateListDrawable stateListDrawable = new StateListDrawable();
                GradientDrawable normalDrawable = new GradientDrawable();
                // Without titleTextBg the normal drawable has no colour set.
                if (componentItemStyle.titleTextBg != null) {
                    normalDrawable.setColor(componentItemStyle.titleTextBg.getColor());
                }
                if (componentItemStyle.titleTextPreBg != null) {
                    GradientDrawable pressedDrawable = new GradientDrawable();
                    pressedDrawable.setColor(componentItemStyle.titleTextPreBg.getColor());
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                stateListDrawable.addState(new int[]{}, normalDrawable);
                tv_title.setBackgroundDrawable(stateListDrawable);
                setTitleEvent(tv_title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initImage() {
        // When the picture is hidden, both its container and the image become GONE, so neither
        // takes space.
        if (iv_indexpic != null && componentItemStyle != null) {
            if (componentItemStyle.isIndexPicVisiable) {
                if (componentItemStyle.isIndexPicMask) {
                    iv_indexpic.setMaskBackGround(componentItemStyle.indexPicMaskColor);
                }

                iv_indexpic.setScaleMode(componentItemStyle.indexpicContentMode);
                // Sizes the image before the outline helper and event are attached.
                initImageParams();
                if (iv_indexpic instanceof IOutlineView) {
                    iv_indexpic.initOutLineHelper(componentItemStyle.getIndexpicBorder(), new DDCorner(componentItemStyle.getIndexPicRadius() > 0, componentItemStyle.getIndexPicRadius(), componentItemStyle.getIndexPicRadius(),
                            componentItemStyle.getIndexPicRadius(), componentItemStyle.getIndexPicRadius()), null, iv_indexpic);
                }
                setIndexPicEvent(iv_indexpic);
            } else {
                if (indexpic_layout != null) {
                    indexpic_layout.setVisibility(View.GONE);
                }
                iv_indexpic.setVisibility(View.GONE);
            }
        }
    }


    public void initImageParams() {
        // The cast requires PercentFrameLayout params. When the explicit size below applies,
        // params must also be non-null.
        PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) iv_indexpic.getLayoutParams();
        //宽高比例不为0的时候，按照比例设置宽高，会被下面指定的宽高覆盖
        if (params != null && componentItemStyle.indexPicWHScale != 0) {
            params.width = 0;
            params.height = 0;
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            info.widthPercent = 1f;
            info.aspectRatio = 1 / componentItemStyle.indexPicWHScale;
        }
        int indexPicWidth = componentItemStyle.getIndexPicWidth();
        int indexPicHeight = componentItemStyle.getIndexPicHeight();
        // Both sizes must be non-zero. For example, width 200 and height 100 replace the ratio
        // sizing, but width 200 with height 0 is ignored and the earlier values stay.
        if (indexPicWidth != 0 && indexPicHeight != 0) {
            params.width = indexPicWidth;
            params.height = indexPicHeight;
        }
        iv_indexpic.setLayoutParams(params);
    }

    public void initStrokeParams() {
        initStrokeParams(iv_indexpic);
    }

    /**
     * Applies the style's picture radius to the given image. When the border is enabled it also
     * sets per-side stroke widths, truncated to int, and per-side colours.
     */
    public void initStrokeParams(DDImageView iv_indexpic) {
        iv_indexpic.setShapeMode(1);
        iv_indexpic.setRadius(componentItemStyle.getIndexPicRadius());
        DDBorder indexpicBorder = componentItemStyle.getIndexpicBorder();
        if (indexpicBorder != null && indexpicBorder.enabled) {
            iv_indexpic.setStrokeWidth((int) indexpicBorder.getWidth(), (int) indexpicBorder.getTopWidth(),
                    (int) indexpicBorder.getRightWidth(), (int) indexpicBorder.getBottomWidth());
            iv_indexpic.setStrokeColor(indexpicBorder.getLeftIntColor(), indexpicBorder.getTopIntColor(),
                    indexpicBorder.getRightIntColor(), indexpicBorder.getBottomIntColor());
        }
    }

    @Override
    public void setData(int position, Object data) {
        // super.setData runs first. Null data returns right after it, so the extension components
        // keep their previous data.
        super.setData(position, data);
        if (data == null) {
            return;
        }
        // Title and image are filled only when itemModel exists and the style shows them; the
        // extension components get the data regardless.
        if (itemModel != null) {
            if (componentItemStyle.isTitleVisiable) {
                setTitle();
            }
            if (componentItemStyle.isIndexPicVisiable) {
                setImage();
            }
        }
        setExtendData(position, data);
    }

    @Override
    public void partUpdateData(int position, Object payload, Object data) {
        // The payload is loaded into itemModel first, and only the title or cover that the diff
        // contains is rewritten.
        itemModel.setDiffData(payload);
        if (itemModel.isdiffcontainTitle()) {
            setTitle(itemModel.getDiffTitle());
        }
        if (itemModel.isdiffcontainCover()) {
            setImage(itemModel.getDiffCover());
        }
        // Every registered extension component receives the same payload.
        partUpdateExtendData(position, payload, data);
    }

    @Override
    public void partUpdateExtendData(int position, Object payload, Object data) {
        for (int i = 0; i < extend_cmps.size(); i++) {
            DDViewCmp viewCmp = extend_cmps.get(i);
            viewCmp.partUpdateData(position, payload, data);
        }
    }

    @Override
    public void setExtendData(int position, Object data) {
        for (int i = 0; i < extend_cmps.size(); i++) {
            DDViewCmp viewCmp = extend_cmps.get(i);
            viewCmp.setData(position, data);
        }
    }

    public void setTitle() {
        if (itemModel != null) {
            setTitle(itemModel.getTitle());
        }
    }

    public void setImage() {
        if (itemModel != null) {
            setImage(itemModel.getCover());
        }

    }

    @Override
    public void setTitle(String title) {
        if (tv_title != null && componentItemStyle.isTitleVisiable) {
            // Skipped when the title is hidden; the style's fill colour is passed along with the
            // text.
            tv_title.setValue(title, componentItemStyle.titleTextFillColor);
        }
    }

    @Override
    public void setImage(Object image) {
        if (iv_indexpic != null) {
            // A DDImage gives its URL for arguments (0, 0), and a String is used as the URL. Null
            // or any other type leaves the URL empty.
            String imageUrl = "";
            if (image != null) {
                if (image instanceof DDImage) {
                    imageUrl = ((DDImage) image).getImageUrl(0, 0);
                } else if (image instanceof String) {
                    imageUrl = (String) image;
                }
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                // isShowPlaceholder selects the shared defaultIndexPicConfig; otherwise the
                // loader's default call is used.
                if (componentItemStyle.isShowPlaceholder) {
                    DDImageLoader.loadImage(mContext, imageUrl, iv_indexpic, defaultIndexPicConfig);
                } else {
                    DDImageLoader.loadImage(mContext, imageUrl, iv_indexpic);
                }
            } else {
                // An empty URL clears the image, so a reused view does not keep the previous
                // picture.
                iv_indexpic.setImageDrawable(null);
            }

        }
    }

    /**
     * generation divider with divider styledata
     */
    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // No divider (null) unless a colour is set and the height is non-zero. A missing margin
        // becomes a new DDMargins. The margins are passed as left, right, top, bottom.
        if (componentItemStyle != null && componentItemStyle.dividerColor != null && componentItemStyle.getDividerHeight() != 0) {
            int dividerHeight = componentItemStyle.getDividerHeight();
            DDMargins dividerMargin = componentItemStyle.getDividerMargin();
            if (dividerMargin == null) {
                dividerMargin = new DDMargins();
            }
            int color = componentItemStyle.getDividerColor();
            return dirtyBuilder.horizontal(RecyclerDivider.HorizontalDivider.obtainBuilder()
                    .color(color).height(dividerHeight).margins(dividerMargin.getLeft(), dividerMargin.getRight(), dividerMargin.getTop(), dividerMargin.getBottom()).build()).build();
        }
        return null;
    }

    /**
     * Hook: true applies the style's item margin to frame_item_root.
     */
    protected boolean isNeedItemRootMargin() {
        return true;
    }

    /**
     * Hook supplying setMargin's second argument; false in this class.
     */
    protected boolean isNeedItemRootTopBottomMargin() {
        return false;
    }

    /**
     * Hook: false skips setItemEvent on the root frame.
     */
    protected boolean isNeedItemEvent() {
        return true;
    }

    /**
     * Layout resource ids indexed by the style. It must hold at least one id, since index 0 is the
     * fallback, and it is called from the base constructor.
     */
    protected abstract int[] addLayoutsArray();

    @Override
    public boolean isTileWidgetSupportHeightFill() {
        // False here, so initTileExtend never takes the height-fill branch unless a subclass
        // overrides this.
        return false;
    }

    @Override
    public boolean isTileWidgetFrameLayout() {
        // True only when a tile widget is configured and its view string equals "frame_layout".
        return componentItemStyle.tileWidget != null && TextUtils.equals(componentItemStyle.tileWidget.view, "frame_layout");
    }

    protected int getCurrentLayoutIndex() {
        // A style index at or past the array length falls back to 0. For example, style 3 with two
        // layouts uses layout 0, while style 1 uses layout 1.
        return componentItemStyle.style >= layoutIds.length ? 0 : componentItemStyle.style;
    }
}
