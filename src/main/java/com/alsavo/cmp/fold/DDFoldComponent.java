/*
 * Shows an item as a foldable block: the main component is the single group of an inner expandable
 * RecyclerView, and the sub component's items are that group's children. setData gives the main
 * data to SubCmpAdapter and feeds the sub component's data through InternalPageParser. It then
 * refreshes the adapter and expands or collapses group 0 to match the state stored in the item's
 * content bean. The expand manager's listeners write every later state change back to the bean, so
 * the state survives when the item is rebound. markExpandPosition stores a focused position that
 * the next setData applies by flipping the stored state, or, in mutex mode, by collapsing the
 * other items.
 */
package com.alsavo.cmp.fold;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.recyclerview.decoration.MarginableDividerDecoration;
import com.alsavo.baseui.utils.ExpandableCmp;
import com.alsavo.baseui.utils.RecyclerPoolProvider;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DDFoldComponent extends DDViewCmp
        implements RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener, ExpandableCmp {
    private static final String TAG = "DDFoldComponent";
    /**
     * Key in the content bean where "1" means expanded and "0" collapsed; an empty value falls
     * back to the style's default.
     */
    private static final String EXPAND_KEY_IN_CONTENTBEAN = "fold_cmp_expand";
    private DDFoldComponentStyle mDDFoldComponentStyle;
    private RecyclerViewExpandableItemManager mExpMgr;
    private SubCmpAdapter mSubCmpAdapter;
    private InternalPageParser mPageCmpsParser;
    /**
     * Position of the item asked to toggle, set by markExpandPosition; -1 means no request.
     */
    private int mFocusedPosition = -1;

    public DDFoldComponent(DDViewContext ddViewContext, DDViewGroup ddViewGroup,
                           DDViewConfig ddViewConfig) {
        super(ddViewContext, ddViewGroup, ddViewConfig);
        initView();
    }

    private void initView() {
        // The view config must be a DDFoldComponentStyle, otherwise the cast throws
        // ClassCastException.
        mDDFoldComponentStyle = DDFoldComponentStyle.class.cast(mViewConfig);
        LinearLayout itemRootView = new LinearLayout(mContext);
        DDViewConfigList viewConfigList = new DDViewConfigList();
        // The parser gets a one-element list holding only the sub component config, so the
        // children come from that component alone.
        viewConfigList.add(mDDFoldComponentStyle.subCmp);
        this.mPageCmpsParser = new InternalPageParser(mViewContext, viewConfigList);
        RecyclerView recyclerView = new RecyclerView(mContext);
        // When the parent offers a pool, inner lists with the same config id share recycled views.
        if (getParent() instanceof RecyclerPoolProvider) {
            RecyclerView.RecycledViewPool viewPool = ((RecyclerPoolProvider) getParent())
                    .provideGlobalPoolForExpandCmp(getViewConfig().id);
            recyclerView.setRecycledViewPool(viewPool);
        }
        recyclerView.setNestedScrollingEnabled(false);
        // With no saved state, groups start from the default set just below.
        mExpMgr = new RecyclerViewExpandableItemManager(null);
        mExpMgr.attachRecyclerView(recyclerView);
        mExpMgr.setOnGroupExpandListener(this);
        mExpMgr.setOnGroupCollapseListener(this);
        mExpMgr.setDefaultGroupsExpandedState(mDDFoldComponentStyle.isDefaultExpand());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSubCmpAdapter = new SubCmpAdapter(mPageCmpsParser, this, mViewContext,
                mDDFoldComponentStyle);
        // The RecyclerView must get the wrapped adapter, which maps flat positions to group and
        // child positions for SubCmpAdapter.
        recyclerView.setAdapter(mExpMgr.createWrappedAdapter(mSubCmpAdapter));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView
                .addItemDecoration(new MarginableDividerDecoration(mContext));
        itemRootView.addView(recyclerView);
        setContentView(itemRootView);
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    /**
     * Set only by setDataOnSubCmps when a sub component is configured; when it is null, no state
     * is recorded and the style default is used.
     */
    private DDContentBean mCurrentContentBean = null;// 当前cmp绑定的contentBean

    @Override
    public void setData(int position, Object data) {
        this.position = position;
        // Cleared first so that a null or non-component payload does not keep the previous item's
        // bean.
        mCurrentContentBean = null;
        if (data == null) {
            return;
        }
        if (data instanceof DDComponentBean) {
            // Order matters: main data is stored, then parsing also sets mCurrentContentBean, and
            // only then are views rebound.
            mSubCmpAdapter.setMainCmpData(position, data);
            setDataOnSubCmps(data);
            mSubCmpAdapter.notifyDataSetChanged();
            //fix subCmp expand position
            if (mFocusedPosition > -1) {
                if (mFocusedPosition == position) {// 说明之前需要被操作的数据是这一条
                    reverseExpandState();
                } else {//不在操作数据上的数据
                    if (mDDFoldComponentStyle.isConflict()) {//并且是互斥的,默认收起
                        recordExpandInContentBean(false);
                    }
                }
            }

            //1先获取当前的State状态
            //2根据配置和recorder信息判断相应期望的状态
            //3根据需要是否fix state
            boolean currentExpandState = getRecordedExpandState();

            DDLog.i(TAG, " position >>> ", position, "  subViewCount = ", mPageCmpsParser.getItemCount());
            DDLog.i(TAG, " position >>> ", position, " current state = ", mExpMgr.isGroupExpanded(0));
            DDLog.i(TAG, " position >>> ", position, " target state = ", currentExpandState);
            DDLog.i(TAG, " position >>> ", position, "  need fix state current expand is ", mExpMgr.isGroupExpanded(0), " target  expand  is ", currentExpandState);
            // Any listener call this triggers stores the same value again.
            if (currentExpandState) {

                mExpMgr.expandGroup(0);
            } else {
                mExpMgr.collapseGroup(0);
            }


        }
    }

    /**
     * Flips the stored value: empty becomes the opposite of the default, "1" becomes "0", and any
     * other value becomes "1".
     */
    private void reverseExpandState() {
        if (mCurrentContentBean != null) {
            String currentExpand = mCurrentContentBean.getValue(EXPAND_KEY_IN_CONTENTBEAN);
            String expandState;
            if (TextUtils.isEmpty(currentExpand)) {
                expandState = mDDFoldComponentStyle.isDefaultExpand() ? "0" : "1";
            } else {
                expandState = "1".equals(currentExpand) ? "0" : "1";
            }
            mCurrentContentBean.setValue(EXPAND_KEY_IN_CONTENTBEAN, expandState);
        }
    }

    /**
     * True only for a stored "1"; a null bean or an empty value gives the style default.
     */
    private boolean getRecordedExpandState() {
        boolean recordedExpandState;
        if (mCurrentContentBean == null) {
            recordedExpandState = mDDFoldComponentStyle.isDefaultExpand();
        } else {
            String currentDataState = mCurrentContentBean.getValue(EXPAND_KEY_IN_CONTENTBEAN);
            if (TextUtils.isEmpty(currentDataState)) {
                recordedExpandState = mDDFoldComponentStyle.isDefaultExpand();
            } else {
                recordedExpandState =  TextUtils.equals("1", currentDataState);
            }
        }
        return recordedExpandState;
    }

    private void setDataOnSubCmps(Object data) {


        if (mDDFoldComponentStyle.subCmp != null) {
            DDComponentBean componentBean = (DDComponentBean) data;
            DDContentBean contentBean = componentBean.getItem();
            mCurrentContentBean = contentBean;
            String dataKey = mDDFoldComponentStyle.getSubCmpDataSourceKey();


            // An empty key or "super" means the sub component reads the item's own data, so the
            // whole __data is placed under subCmp.id and the parser is switched to object mode.
            if (TextUtils.isEmpty(dataKey) || "super".equals(dataKey)) {
                //取自身Data
                mPageCmpsParser.markRetrieveJsonObj();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(mDDFoldComponentStyle.subCmp.id, contentBean.__data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPageCmpsParser.parse(jsonObject, true);
            } else {
                // dataKey will never be ""
                String value = contentBean.getValue(dataKey);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(mDDFoldComponentStyle.subCmp.id, value);
                    mPageCmpsParser.parse(jsonObject, true);
                } catch (Exception e) {
                    // A failure parses null, which still clears the parser so the children end up
                    // empty.
                    mPageCmpsParser.parse(null, true);
                }

            }
        }
    }

    @Override
    public void onGroupExpand(final int groupPosition, boolean fromUser, Object payload) {
        DDLog.i(TAG, "expand from user >> ", fromUser);
        recordExpandInContentBean(true);
        DDLog.i(TAG, "after expand >> ", mExpMgr.isGroupExpanded(0));
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
        DDLog.i(TAG, "Collapse from user >> ", fromUser);
        recordExpandInContentBean(false);
        DDLog.i(TAG, "after Collapse >> ", mExpMgr.isGroupExpanded(0));
    }

    private void recordExpandInContentBean(boolean expand){
        if (mCurrentContentBean != null) {
            mCurrentContentBean.setValue(EXPAND_KEY_IN_CONTENTBEAN, expand ? "1" : "0");
        }
    }

    @Override
    public void markExpandPosition(String associatedCmpId, int focusedPosition, int positionInList) {
        if (TextUtils.equals(associatedCmpId, mViewConfig.id)) {
            mFocusedPosition = focusedPosition;
        }
    }

    @Override
    public boolean containsSubCmps() {
        return mExpMgr.getChildCount(0) > 0;
    }
}
