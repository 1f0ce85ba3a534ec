/*
 * Shows the page's parsed components as a swipeable card stack, with a cover layer for the
 * loading, empty and failure states. Construction wires the adapter, a retry listener and a
 * card-event listener to the injected views, then starts a refresh load. The progress, success and
 * error callbacks switch the cover layer and refresh the adapter. The adapter holds no items
 * itself and reads the count and card views from the inherited parser.
 */
package com.alsavo.view.page.swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.R;
import com.alsavo.baseui.cardstack.cardstack.CardStack;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.page.DDPagePresenter;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDPageSwipeCard extends DDPagePresenter {


    /**
     * Bound by name from the layout inflated in getPageView. This field and the other two injected
     * views are used in initSwipeCard without null checks.
     */
    @InjectByName
    private CardStack cardstack;

    @InjectByName
    private FrameLayout root;

    @InjectByName
    private DDCoverLayer coverlayer_layout;

    private SwipeAdapter adapter;
    private DDComponentBean mComponentBean;
    private DDViewContext mViewContext;


    /**
     * initSwipeCard runs straight after the superclass constructor, so the injected views must
     * already be bound by then.
     */
    public DDPageSwipeCard(DDViewContext context, DDViewGroup parent, DDConfigPageSwipe pageConfig) {
        super(context, parent, pageConfig);
        this.mViewContext = context;
        initSwipeCard();
    }

    private void initSwipeCard() {
        // Margins from the page config become padding on the root frame. With no margins, the
        // layout's own padding stays.
        DDMargins margins = super.getMargins();
        if (margins != null) {
            root.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        // Resource id 0 is passed because getView builds every card itself rather than inflating a
        // resource.
        adapter = new SwipeAdapter(mContext, 0);
        cardstack.setAdapter(adapter);
        // One listener serves both the failure and the empty cover states, so tapping either one
        // reloads as a refresh.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        };
        coverlayer_layout.setProgressColor(getThemeColor());
        coverlayer_layout.setFailureClickLisntener(listener);
        coverlayer_layout.setEmptyClickListener(listener);
        cardstack.setListener(new CardStack.CardEventListener() {
            @Override
            public void discarded(int mIndex, int direction) {
            }

            @Override
            public void topCardTapped(int mIndex) {
                // Taps are ignored until a component list has been bound.
                if (mComponentBean == null || mComponentBean.cmpItems == null) {
                    return;
                }
                DDComponentBean item = mComponentBean.cmpItems.get(mIndex);
                if (item != null && item.getItem() != null) {
                }
            }

            @Override
            public boolean fingerDown() {
                return true;
            }

            @Override
            public boolean swipeStart(int section, float distance) {
                return false;
            }

            // Picks a result code from the isEnableDrag flag, the swipe distance (threshold 300)
            // and the current index. With isEnableDrag true, distance 450 and index 2 of 5 cards,
            // it returns 4. At distance 300 or less, or on the last card (index 4), it returns 6.
            // With isEnableDrag false, the first card (index 0) or a short distance gives 7, and
            // otherwise 5.
            @Override
            public int swipeEnd(int section, float distance, boolean isEnableDrag) {
                if (isEnableDrag) {
                    if (distance <= 300 || cardstack.getCurrIndex() == adapter.getCount() - 1) {
                        return 6;
                    } else {
                        return 4;
                    }
                } else {
                    if (cardstack.getCurrIndex() == 0 || distance <= 300) {
                        return 7;
                    } else {
                        return 5;
                    }
                }
            }

            @Override
            public boolean swipeContinue(int section, float distanceX, float distanceY) {
                return false;
            }
        });
        loadData(true);
    }

    @Override
    protected void progress() {
        coverlayer_layout.showLoading();
    }

    @Override
    protected void success(boolean isRefresh, DDPageCmpsParser pageCmpsParser) {
        // The cover is hidden first and is shown again as empty only when the parser has no items
        // after the adapter refresh.
        coverlayer_layout.hideAll();
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            coverlayer_layout.showEmpty();
        }
    }

    @Override
    protected void error(NetCode code) {
        // A failed load covers the page only when nothing is loaded yet, so cards from an earlier
        // success stay visible.
        if (mPageCmpsParser.getItemCount() == 0) {
            coverlayer_layout.showFailure();
        }
    }

    @Override
    protected View getPageView(Context context) {
        // Inflates the layout and binds the @InjectByName fields to views with matching names.
        View root = DDUIApplication.getView(mContext, R.layout.dd_container_swipecard);
        Injection.init(this, root);
        return root;
    }

    class SwipeAdapter extends ArrayAdapter<DDComponentBean> {

        public SwipeAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // Returns 0 while no parser exists, so the stack can be bound before the first load.
            return mPageCmpsParser == null ? 0 : mPageCmpsParser.getItemCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            mPageCmpsParser.getDDComponentBean(position);
            // Gets a view component for this position from the parser and binds that position's
            // data into it. When none is produced, an empty placeholder View is returned instead
            // of null.
            DDViewCmp viewCmp = (DDViewCmp) mPageCmpsParser.getViewHolder(mViewContext, DDPageSwipeCard.this, position);
            if (viewCmp != null) {
                mPageCmpsParser.setData(position, viewCmp);
            } else {
                return new View(getContext());
            }
            DDLog.e(viewCmp.getClass() + "," + viewCmp.getView());
            // The stack shows the component's holder view, not the result of getView().
            return viewCmp.holder;
        }
    }

}
