/*
 * Builds a card that shows up to five sub-items of a DDComponentBean as horizontal rows stacked in
 * one vertical LinearLayout. setData reuses rows cached in itemViews and item views found through
 * their child tags. It creates a CmpItemCardView1 for the first entry and a CmpItemCardView2 for
 * the others, then binds each to one entry of cmpItems. With more than three entries, the last two
 * share one row, both with weight 1, and a vertical divider sits between them. The horizontal
 * divider is turned off only for the last row. The style object is shared with every item view.
 */
package com.alsavo.app.view.cmp.card.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.app.view.cmp.card.style.DDCmpItemCardStyle;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDComponentItemCard extends DDViewCmp {

    /**
     * Rows are cached by index and created lazily. At most four exist, since five entries map to
     * rows 0 to 3.
     */
    private List<LinearLayout> itemViews;

    /**
     * Entries past this cap are not shown.
     */
    private int itemMaxCount = 5;

    /**
     * There is a single vertical divider instance. It is recreated when missing or detached from
     * its row.
     */
    private ImageView v_divider;

    private DDCmpItemCardStyle mStyle;

    private LinearLayout itemLayout;

    /**
     * This is the item count of the previous bind, starting at 0. A change empties every cached
     * row, so its item views are rebuilt.
     */
    private int lastMaxSize;

    public DDComponentItemCard(DDViewContext context, DDViewGroup parent, DDCmpItemCardStyle viewConfig) {
        super(context, parent, viewConfig);
        mStyle = viewConfig;
        initViewStyle();
    }

    @Override
    protected void initViewStyle() {
        // The guard allows repeated calls: the column is built only once, and only after mStyle is
        // set.
        if (mStyle != null && itemLayout == null) {
            itemLayout = new LinearLayout(mContext);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemViews = new ArrayList<LinearLayout>();
            setContentView(itemLayout);
            initItemCardMargin();
        }
    }

    private void initItemCardMargin() {
        DDMargins itemMargin = mStyle.getItemMargin();
        if (itemMargin != null) {
            LinearLayout.LayoutParams params = null;
            // The column may have no params yet, in which case new match-width, wrap-height params
            // are created.
            params = (android.widget.LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            int cardLeftMargin = itemMargin.getLeft();
            int cardTopMargin = itemMargin.getTop();
            int cardRightMargin = itemMargin.getRight();
            int cardBottomMargin = itemMargin.getBottom();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.setMargins(cardLeftMargin, cardTopMargin, cardRightMargin, cardBottomMargin);
            itemLayout.setLayoutParams(params);
        }

    }

    @Override
    public void setData(int position, Object data) {
        // The data must be a DDComponentBean. A null cmpItems leaves the previous rows in place,
        // while an empty list clears the card.
        DDComponentBean itemBean = (DDComponentBean) data;
        List<DDComponentBean> subList = itemBean.cmpItems;
        if (subList != null) {
            // Only the rows are detached; itemViews keeps them with their children and tags for
            // reuse while the item count stays the same.
            itemLayout.removeAllViews();

            int size = subList.size();
            int maxsize = size;
            LinearLayout.LayoutParams lp = null;
            if (subList != null && maxsize > 0) {
                if (maxsize > itemMaxCount) {
                    maxsize = itemMaxCount;
                }
                // The last row is laid out differently for counts above and at or below three. For
                // example, after a bind with 5 entries followed by one with 3, rows are emptied
                // and new item views are created.
                if (maxsize != lastMaxSize) {
                    for (LinearLayout row : itemViews) {
                        row.removeAllViews();
                    }
                    lastMaxSize = maxsize;
                }
                // A single item without index pictures is shown with its picture, so the card is
                // not empty. The shared style is changed only for this bind.
                boolean indexPicVisiable = mStyle.isIndexPicVisiable;
                if (maxsize == 1) {
                    mStyle.isIndexPicVisiable = true;//只有一个且无图，强制显示图，防止显示为空
                }
                // A single params object with weight 1 is shared by the two items in the last row.
                if (maxsize > 3) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                }
                // With 5 entries, entries 0 to 3 go to rows 0 to 3 and entry 4 joins row 3. With 4
                // entries, entries 2 and 3 share row 2.
                for (int i = 0; i < maxsize; i++) {
                    LinearLayout linearItem = getViewItem(itemLayout, i, maxsize);
                    DDViewCmp viewholder = getSubItem(linearItem, i, maxsize);
                    if (viewholder != null) {
                        viewholder.setData(0, subList.get(i));
                        if (maxsize > 3 && i == maxsize - 2) {
                            viewholder.getView().setLayoutParams(lp);
                        } else if (maxsize > 3 && i == maxsize - 1) {
                            viewholder.getView().setLayoutParams(lp);
                            // The divider is added before the last item's view, so it sits between
                            // the two items. It is re-added only when detached, for example after
                            // the rows were emptied.
                            if (v_divider == null || v_divider.getParent() == null) {
                                v_divider = getVerticalDivider();
                                linearItem.addView(v_divider);
                            }
                        } else {
                            viewholder.getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                        // Reused views that are still in their row are not added a second time.
                        if (viewholder.getView().getParent() == null) {
                            linearItem.addView(viewholder.getView());
                        }
                    }
                }
                // The value saved before the loop is restored, so the forced picture affects only
                // this bind.
                mStyle.isIndexPicVisiable = indexPicVisiable;
            }
        }

    }

    /**
     * Maps an entry to its row, sending the last entry of a count above three to the row before
     * it. With 4 entries, position 3 maps to row 2. Rows are reattached here because setData
     * detaches them all first.
     */
    private LinearLayout getViewItem(LinearLayout parent, int position, int maxsize) {
        LinearLayout vi = null;
        if (maxsize > 3 && position == maxsize - 1) {
            position = position - 1;
        }
        if (itemViews.size() > position) {
            vi = itemViews.get(position);
        } else {
            vi = new LinearLayout(mContext);
            vi.setOrientation(LinearLayout.HORIZONTAL);
            itemViews.add(vi);
        }
        if (vi.getParent() == null) {
            parent.addView(vi);
        }
        return vi;
    }

    /**
     * divider.height is used as the line's width and the top and bottom margins as its inset. A
     * divider with no bg colour is added without a background.
     */
    private ImageView getVerticalDivider() {
        ImageView v_divider = new ImageView(mContext);
        DDComponentCfg item = mStyle.getMappingComponentCfg(mContext);
        if (item.divider.bg != null) {
            v_divider.setBackgroundColor(item.divider.bg.getColor());
        }
        v_divider.setLayoutParams(new LinearLayout.LayoutParams((int) (item.divider.height), LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v_divider.getLayoutParams();
        layoutParams.setMargins(0, item.divider.marginTop, 0, item.divider.marginBottom);
        v_divider.setLayoutParams(layoutParams);
        return v_divider;
    }

    /**
     * With 4 entries, it returns true for 0 and 1 and false for 2 and 3. With 3 entries, it
     * returns true for 0 and 1 and false for 2.
     */
    private boolean hasHorizonDivider(int maxsize, int i) {
        boolean result = true;
        if (maxsize > 3) {
            if (i >= maxsize - 2) {
                result = false;
            }
        } else if (i == maxsize - 1) {
            result = false;
        }
        return result;
    }

    /**
     * For the last entry of a shared row, an existing view is taken only when the row has more
     * than one child, since its first child belongs to the entry before. When no child exists, a
     * new item view is created. A first entry without index pictures is dropped unless it is the
     * only entry, so its row stays empty.
     */
    private DDViewCmp getSubItem(LinearLayout parent, int position, int maxsize) {
        View child = null;
        if (parent.getChildCount() > 0) {
            if (maxsize > 3 && position == maxsize - 1) {
                if (parent.getChildCount() > 1) {
                    child = parent.getChildAt(parent.getChildCount() - 1);
                }
            } else {
                child = parent.getChildAt(0);
            }
        }
        DDViewCmp viewholder = null;
        if (child != null) {
            Object tag = child.getTag();
            if (tag != null && tag instanceof DDViewCmp) {
                viewholder = (DDViewCmp) tag;
            }
        } else {
            if (position == 0) {
                // An empty branch: with index pictures on, the first entry is built as a
                // CmpItemCardView1.
                if (mStyle.isIndexPicVisiable) {

                } else if (maxsize > 1) {
                    return null;//第一个如果无图且不是唯一一个 不再显示
                }
                viewholder = new CmpItemCardView1(mViewContext, getParent(), mStyle);
            } else {
                viewholder = new CmpItemCardView2(mViewContext, getParent(), mStyle);
            }

            // Tagging lets later binds reuse this item instead of creating a new one.
            viewholder.holder.setTag(viewholder);
        }

        // Divider visibility is reapplied on every bind, because the same view can move between
        // the last row and other rows when the count changes.
        if (viewholder instanceof CmpItemCardView1) {
            CmpItemCardView1 itemCardView1 = (CmpItemCardView1) viewholder;
            itemCardView1.setDividerVisible(hasHorizonDivider(maxsize, position) ? View.VISIBLE
                    : View.GONE);
        } else if (viewholder instanceof CmpItemCardView2) {
            CmpItemCardView2 itemCardView2 = (CmpItemCardView2) viewholder;
            itemCardView2.setDividerVisible(hasHorizonDivider(maxsize, position) ? View.VISIBLE
                    : View.GONE);
        }
        // Each item takes the card's current width.
        viewholder.setWidth(getWidth());
        return viewholder;
    }

    /**
     * Returns no RecyclerDivider. The card's dividers come from the item views and the vertical
     * divider built above.
     */
    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

}
