/*
 * Builds a pop-up filter menu next to an anchor view. Its option rows come from another view's
 * collection configs on the same page, picked and ordered by the refer config's menu ids, and
 * choosing one asks the page to refresh that view by the option's condition. The constructor
 * styles the arrow-and-menu layout from the view config and ties the shadow sizes to the main
 * menu. setCollectionReferConfig must then fill the options, because show does nothing while there
 * are none. show places the layer above or below the anchor, centres it and its arrows, lays out
 * the optional shadow copy, equalises option widths and opens the hosting dialog.
 */
package com.alsavo.component.filter.pop.layer.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDCollectionConfig;
import com.alsavo.commons.v3.config.DDCollectionReferConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.filter.pop.layer.R;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.util.ArrayList;
import java.util.List;

public class DDViewCmpFilterPopLayer extends DDView {
    @InjectByName
    private View view_root;
    @InjectByName
    private DDViewPopArrowMenu view_pop_layer;
    @InjectByName
    private DDViewPopMenu view_pop_menu;
    @InjectByName
    private DDArrowTopView view_arrow_top;
    @InjectByName
    private DDArrowBottomView view_arrow_bottom;

    /**
     * Shadow copies of the four views above; they follow the main views' sizes and arrow margins
     * and are placed 3dp offset when the shadow is enabled.
     */
    @InjectByName
    private DDViewPopArrowMenu view_pop_layer_shadow;
    @InjectByName
    private DDViewPopMenu view_pop_menu_shadow;
    @InjectByName
    private DDArrowTopView view_arrow_top_shadow;
    @InjectByName
    private DDArrowBottomView view_arrow_bottom_shadow;

    private DDViewConfigFilterPopLayer mViewConfigFilterPopLayer;
    private DDCollectionReferConfig mCollectionReferConfig;
    /**
     * Hosts this view's content while shown; show and dismiss act only through its isShowing
     * state.
     */
    private DDFilterLayerDialog mFilterLayerDialog;

    /**
     * Option last chosen by the user; tapping the same option again closes the menu without
     * refreshing the page.
     */
    private DDCollectionConfig currentCollectionConfig;
    /**
     * Copy of the refer view's whole collection list, created empty in init and replaced on each
     * successful setCollectionReferConfig.
     */
    private List<DDCollectionConfig> collectionConfigs;
    /**
     * One holder per visible option, in menu_ids order; null until a refer config resolves, and
     * show needs it non-empty.
     */
    private List<OptionHolder> optionHolders;

    public DDViewCmpFilterPopLayer(DDViewContext context, DDViewGroup parent, DDViewConfigFilterPopLayer viewConfig) {
        super(context, parent, viewConfig);
        this.mViewConfigFilterPopLayer = viewConfig;
        // Created before init so the root click listener installed there can dismiss through it.
        mFilterLayerDialog = new DDFilterLayerDialog(mContext, this);
        init();
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ddview_filter_pop_layer, null);
        // Injection.init fills the @InjectByName fields from this inflated layout; init uses those
        // fields, so they must be set before it runs.
        Injection.init(this, view);
        return view;
    }

    /**
     * Resolves view_id to a view config on the current page and rebuilds the menu from that view's
     * collection. A blank view_id, no page, no page config, an unknown id or an empty collection
     * leaves the previous rows and options untouched, but the refer config is still stored and
     * later used by option taps.
     */
    public void setCollectionReferConfig(DDCollectionReferConfig collectionReferConfig) {
        mCollectionReferConfig = collectionReferConfig;
        if (collectionReferConfig != null && !TextUtils.isEmpty(collectionReferConfig.view_id)) {
            DDPage page = getPage();
            if (page != null) {
                DDViewConfig viewConfig = page.getViewConfig();
                if (viewConfig != null) {
                    final DDViewConfig referViewConfig = viewConfig.getViewConfigById(collectionReferConfig.view_id);
                    if (referViewConfig != null) {
                        List<DDCollectionConfig> collectionConfigs = referViewConfig.getCollection();
                        if (collectionConfigs != null && !collectionConfigs.isEmpty()) {
                            // Old rows and dividers are removed and the holder list replaced, so
                            // calling this again does not append duplicates.
                            view_pop_menu.removeAllViews();
                            optionHolders = new ArrayList<OptionHolder>();
                            this.collectionConfigs.clear();
                            this.collectionConfigs.addAll(collectionConfigs);
                            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            List<DDCollectionConfig> list = new ArrayList<DDCollectionConfig>();
                            // Rows follow the order of menu_ids, not the collection; an id with no
                            // match is skipped and the first config with that id wins. Example:
                            // menu_ids [b, a] over collection [a, b, c] gives rows b then a. Null
                            // or empty menu_ids yields no options.
                            if (collectionReferConfig.menu_ids != null && !collectionReferConfig.menu_ids.isEmpty()) {
                                for (int i = 0; i < collectionReferConfig.menu_ids.size(); i++) {
                                    String id = collectionReferConfig.menu_ids.get(i);
                                    for (int j = 0; j < collectionConfigs.size(); j++) {
                                        DDCollectionConfig collectionConfig = collectionConfigs.get(j);
                                        if (collectionConfig.id.equals(id)) {
                                            list.add(collectionConfig);
                                            break;
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < list.size(); i++) {
                                DDCollectionConfig collectionConfig = list.get(i);
                                OptionHolder optionHolder = new OptionHolder(collectionConfig);
                                optionHolders.add(optionHolder);
                                view_pop_menu.addView(optionHolder.getView(), lps);
                                // Dividers go only between rows: three options give two dividers,
                                // five children in all; a divider height of zero or less adds
                                // none.
                                if (mViewConfigFilterPopLayer.getMenuDividerHeight() > 0 && i < list.size() - 1) {
                                    View view = new View(mContext);
                                    view.setBackgroundColor(mViewConfigFilterPopLayer.getMenuDividerColor().getColor());
                                    LinearLayout.LayoutParams dividerLps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewConfigFilterPopLayer.getMenuDividerHeight());
                                    view_pop_menu.addView(view, dividerLps);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Applies menu colours and stroke from the view config to the arrows and menu, and makes each
     * shadow view follow its main counterpart's size.
     */
    private void init() {
        // Taps that reach the root view close the menu.
        view_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Created here so setCollectionReferConfig can clear and refill it.
        collectionConfigs = new ArrayList<>();
        if (mViewConfigFilterPopLayer != null) {
            DDColor menuBgColor = mViewConfigFilterPopLayer.getMenuBgColor();
            // Menu body and both arrows share one background colour so they read as a single
            // shape.
            if (menuBgColor != null) {
                view_pop_menu.setMenuBackground(menuBgColor.getColor());
                view_arrow_top.setArrowBackgroundColor(menuBgColor.getColor());
                view_arrow_bottom.setArrowBackgroundColor(menuBgColor.getColor());
            }
            int menuStrokeSize = mViewConfigFilterPopLayer.getMenuStrokeSize();
            if (menuStrokeSize > 0) {
                DDColor menuStrokeColor = mViewConfigFilterPopLayer.getMenuStrokeColor();
                // A stroke size above zero with no stroke colour falls back to colour value 0.
                int color = 0;
                if (menuStrokeColor != null) {
                    color = menuStrokeColor.getColor();
                }
                view_arrow_top.setStrokePaint(menuStrokeSize, color);
                view_pop_menu.setStrokePaint(menuStrokeSize, color);
                view_arrow_bottom.setStrokePaint(menuStrokeSize, color);
            }
        }

        // Keeps the shadow layer the same size as the main layer on every resize; only its layout
        // params are changed here.
        view_pop_layer.setOnMenuSizeChangedListener(new OnMenuSizeChangedListener() {
            @Override
            public void onMenuSizeChanged(int w, int h, int oldw, int oldh) {
                FrameLayout.LayoutParams popLayerMenuShadowLps = (FrameLayout.LayoutParams) view_pop_layer_shadow.getLayoutParams();
                popLayerMenuShadowLps.width = w;
                popLayerMenuShadowLps.height = h;
            }
        });
        // Same for the inner menu and its shadow copy, which sits in a LinearLayout and so has
        // LinearLayout params.
        view_pop_menu.setOnMenuSizeChangedListener(new OnMenuSizeChangedListener() {
            @Override
            public void onMenuSizeChanged(int w, int h, int oldw, int oldh) {
                LinearLayout.LayoutParams popLayerMenuShadowLps = (LinearLayout.LayoutParams) view_pop_menu_shadow.getLayoutParams();
                popLayerMenuShadowLps.width = w;
                popLayerMenuShadowLps.height = h;
            }
        });
    }

    /**
     * Opens the menu beside the given anchor; does nothing while there are no options or the
     * dialog is already open.
     */
    public void show(View view) {
        if (optionHolders != null && !optionHolders.isEmpty()) {
            if (!mFilterLayerDialog.isShowing()) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                View root = view.getRootView();
                Rect rootRect = new Rect();
                root.getGlobalVisibleRect(rootRect);
                // A measure spec of 0 is UNSPECIFIED, so the layer reports its natural width and
                // height for the placement below.
                view_pop_layer.measure(0, 0);
                int center = rect.centerY();
                int centerScreen = rootRect.centerY();

                int top = 0;
                // An anchor whose centre lies below the root view's centre gets the menu above it
                // with the bottom arrow; otherwise the menu goes below with the top arrow.
                // Example: root centre 1000 and anchor centre 1200 take the above case.
                if (center > centerScreen) {
                    int height = view_pop_layer.getMeasuredHeight();
                    // Global coordinates are shifted up by the status bar height: rect.top 1200,
                    // status bar 60 and menu height 300 give top 840.
                    top = rect.top - DDScreenUtils.getStatusBarHeight(mContext) - height;
                    // INVISIBLE rather than GONE keeps the unused arrow's space, so the height
                    // measured above still matches the laid-out layer.
                    view_arrow_top.setVisibility(View.INVISIBLE);
                    view_arrow_top_shadow.setVisibility(View.INVISIBLE);

                    view_arrow_bottom.setVisibility(View.VISIBLE);
                    view_arrow_bottom_shadow.setVisibility(View.VISIBLE);

                    view_pop_menu.setArrowBottomShow(true);
                    view_pop_menu.setArrowTopShow(false);
                } else {
                    top = rect.bottom - DDScreenUtils.getStatusBarHeight(mContext);
                    view_arrow_top.setVisibility(View.VISIBLE);
                    view_arrow_top_shadow.setVisibility(View.VISIBLE);

                    view_arrow_bottom.setVisibility(View.INVISIBLE);
                    view_arrow_bottom_shadow.setVisibility(View.INVISIBLE);

                    view_pop_menu.setArrowBottomShow(false);
                    view_pop_menu.setArrowTopShow(true);
                }
                int width = view_pop_layer.getMeasuredWidth();

                FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) view_pop_layer.getLayoutParams();

                // Centres the layer on the anchor: anchor 100 to 300 with width 120 gives -(120 -
                // 200) / 2 + 100 = 140; width 400 gives 0.
                int left = -(width - (rect.right - rect.left)) / 2 + rect.left;
                if (top < 0) {
                    top = 0;
                }
                // Clamped to the screen edges; the right-edge check runs last and so takes
                // precedence over the left clamp.
                if (left < 0) {
                    left = 0;
                }
                if (left + width > DDScreenUtils.WIDTH) {
                    left = DDScreenUtils.WIDTH - width;
                }

                lps.topMargin = top;
                lps.leftMargin = left;

                // Centres the top arrow on the anchor, measured from the layer's left edge: anchor
                // 100 to 300, layer left 140 and arrow width 20 give 90 + 100 - 140 = 50, so the
                // arrow spans 190 to 210 on screen around centre 200. Negative offsets clamp to
                // the layer edge.
                int arrow_width = view_arrow_top.getMeasuredWidth();
                LinearLayout.LayoutParams arrow_lps = (LinearLayout.LayoutParams) view_arrow_top.getLayoutParams();
                int arrow_left = -(arrow_width - (rect.right - rect.left)) / 2 + rect.left - left;
                if (arrow_left < 0) {
                    arrow_left = 0;
                }
                arrow_lps.leftMargin = arrow_left;
                // The layer applies the same margin and passes the offset to the inner menu
                // through setArrowLeft.
                view_pop_layer.setArrowTopPosition(arrow_left);

                // The bottom arrow uses the same centring with its own measured width, since the
                // two arrows may differ in size.
                int arrow_bottom_width = view_arrow_bottom.getMeasuredWidth();
                LinearLayout.LayoutParams arrow_bottom_lps = (LinearLayout.LayoutParams) view_arrow_bottom.getLayoutParams();
                int arrow_bottom_left = -(arrow_bottom_width - (rect.right - rect.left)) / 2 + rect.left - left;
                if (arrow_bottom_left < 0) {
                    arrow_bottom_left = 0;
                }
                arrow_bottom_lps.leftMargin = arrow_bottom_left;
                view_pop_layer.setArrowBottomPosition(arrow_bottom_left);

                //阴影处理
                if (mViewConfigFilterPopLayer.isMenuShadowIsOpen()) {
                    // A shadow appears only when it is enabled and has a colour; otherwise the
                    // shadow layer is GONE.
                    DDColor shadowColor = mViewConfigFilterPopLayer.getMenuShadowColor();
                    if (shadowColor != null) {
                        view_pop_layer_shadow.setVisibility(View.VISIBLE);
                        int shadowStartColor = shadowColor.getColor();
                        int shadowEndColor = shadowColor.getEndColor(3);
                        view_pop_layer_shadow.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams popLayerShadowLps = (FrameLayout.LayoutParams) view_pop_layer_shadow.getLayoutParams();
                        // The shadow copy is offset 3dp right and down from the main layer.
                        popLayerShadowLps.topMargin = top + DDScreenUtils.dpToPx(3);
                        popLayerShadowLps.leftMargin = left + DDScreenUtils.dpToPx(3);
                        view_pop_layer_shadow.setLayoutParams(popLayerShadowLps);
                        view_pop_menu_shadow.setMenuBackground(shadowStartColor, shadowEndColor);

                        // Shadow arrows reuse the main arrows' margins so they line up with them.
                        LinearLayout.LayoutParams arrowShadowLps = (LinearLayout.LayoutParams) view_arrow_top_shadow.getLayoutParams();
                        arrowShadowLps.leftMargin = arrow_left;
                        LinearLayout.LayoutParams arrowBottomShadowLps = (LinearLayout.LayoutParams) view_arrow_bottom_shadow.getLayoutParams();
                        arrowBottomShadowLps.leftMargin = arrow_bottom_left;

                        view_arrow_top_shadow.setArrowBackgroundShadow(shadowStartColor, shadowEndColor);
                        view_arrow_bottom_shadow.setArrowBackgroundShadow(shadowStartColor, shadowEndColor);
                    } else {
                        view_pop_layer_shadow.setVisibility(View.GONE);
                    }
                } else {
                    view_pop_layer_shadow.setVisibility(View.GONE);
                }

                // Each option is measured unspecified and all are then given the widest one's
                // width so the rows line up; if none measures wider than 0 the params stay as they
                // were.
                int maxWidth = 0;
                for (OptionHolder holder : optionHolders) {
                    View v = holder.getView();
                    v.measure(0, 0);
                    int w = v.getMeasuredWidth();
                    if (maxWidth < w) {
                        maxWidth = w;
                    }
                }
                if (maxWidth > 0) {
                    for (OptionHolder holder : optionHolders) {
                        View v = holder.getView();
                        LinearLayout.LayoutParams vlps = (LinearLayout.LayoutParams) v.getLayoutParams();
                        vlps.width = maxWidth;
                    }
                }
                mFilterLayerDialog.show();
            }
        }
    }

    /**
     * Closes only when open, so it can be called repeatedly, for example from the root tap.
     */
    public void dismiss() {
        if (mFilterLayerDialog.isShowing()) {
            mFilterLayerDialog.dismiss();
        }
    }

    /**
     * Pressed or selected text gets preColor, anything else norColor. States are matched in order
     * and the empty set matches every state, so it must stay last. If construction throws, null is
     * returned.
     */
    private ColorStateList getTextColorStateList(int norColor, int preColor) {
        ColorStateList list = null;
        try {
            int[][] states = {
                    {android.R.attr.state_pressed}, // pressed
                    {android.R.attr.state_selected}, // selected
                    {} // default
            };

            int[] color = {
                    preColor, preColor, norColor
            };

            list = new ColorStateList(states, color);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * One option row: a DDTextView styled from the view config, its collection config, and the tap
     * handling that selects it and refreshes the page.
     */
    public class OptionHolder {
        DDTextView textView;
        DDCollectionConfig mCollectionConfig;

        public OptionHolder(DDCollectionConfig collectionConfig) {
            mCollectionConfig = collectionConfig;
            textView = new DDTextView(mContext);
            textView.setText(collectionConfig.name);
            if (mViewConfigFilterPopLayer != null) {
                textView.setTextSize(mViewConfigFilterPopLayer.getMenuItemTextSizeNor());
                ColorStateList colorStateList = getTextColorStateList(mViewConfigFilterPopLayer.getMenuItemTextColorNor().getColor(), mViewConfigFilterPopLayer.getMenuItemTextColorSel().getColor());
                textView.setTextColor(colorStateList);
                DDMargins padding = mViewConfigFilterPopLayer.getMenuItemPadding();
                if (padding != null) {
                    textView.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
                }
                textView.setBold(mViewConfigFilterPopLayer.isMenuItemTextIsBold());
                Drawable drawableNor = null;
                Drawable drawableSel = null;
                // Selected rows use the Sel background colour and all others the Nor colour;
                // either colour may be missing from the config.
                if (mViewConfigFilterPopLayer.menuItemBgColorNor != null) {
                    drawableNor = new ColorDrawable(mViewConfigFilterPopLayer.menuItemBgColorNor.getColor());
                }
                if (mViewConfigFilterPopLayer.menuItemBgColorSel != null) {
                    drawableSel = new ColorDrawable(mViewConfigFilterPopLayer.menuItemBgColorSel.getColor());
                }
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableSel);
                stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, drawableNor);
                textView.setBackground(stateListDrawable);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes on every tap, even a repeat of the current choice.
                    if (mFilterLayerDialog.isShowing()) {
                        mFilterLayerDialog.dismiss();
                    }
                    // Tapping the current option again stops here, so the page is not refreshed
                    // twice for the same condition.
                    if (mCollectionConfig != null && currentCollectionConfig != null && mCollectionConfig.equals(currentCollectionConfig)) {
                        return;
                    }
                    currentCollectionConfig = mCollectionConfig;
                    // Exactly one holder ends up selected; the others return to the normal text
                    // size and background.
                    for (OptionHolder holder : optionHolders) {
                        holder.setSelect(holder.equals(OptionHolder.this));
                    }
                    DDPage page = getPage();
                    if (page != null) {
                        // Refreshes the refer view by this option's condition, naming this view as
                        // the source; mCollectionReferConfig is set here because holders exist
                        // only after it resolved.
                        page.refreshByCondition(mViewConfig.id, mCollectionReferConfig.view_id, currentCollectionConfig.condition);
                    }
                }
            });
        }

        /**
         * Switches both the state-list background and the text size between the Sel and Nor
         * values.
         */
        public void setSelect(boolean isSelected) {
            textView.setSelected(isSelected);
            if (isSelected) {
                textView.setTextSize(mViewConfigFilterPopLayer.getMenuItemTextSizeSel());
            } else {
                textView.setTextSize(mViewConfigFilterPopLayer.getMenuItemTextSizeNor());
            }
        }

        public View getView() {
            return textView;
        }
    }
}
