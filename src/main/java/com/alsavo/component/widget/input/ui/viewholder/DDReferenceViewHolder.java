/*
 * Shows a pull-to-refresh list of a model's references, loaded 20 at a time, with a second list
 * view over the same bean list. The user selects items in single-choice or multiple-choice mode.
 * Both adapters share mReferenceBeanList, so a change to any bean's isSelect shows in both once
 * both are notified. Selections survive reloads: a refresh snapshots the current beans and copies
 * their flags onto the fresh page, and flags from setPrePageReferenceList are applied as each
 * matching bean loads. A tap on the lead view asks the listener to open search, and
 * onClickSearchItem applies a choice made there.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.listview.IXListViewListener;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.callback.OnReferenceListener;
import com.alsavo.component.widget.input.constant.DDNewPageConstants;
import com.alsavo.component.widget.input.ui.view.InputReferenceListView;
import com.alsavo.component.widget.input.ui.view.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class DDReferenceViewHolder extends DDBaseInputViewHolder implements
        AdapterView.OnItemClickListener, IXListViewListener, View.OnClickListener {
    private static final int SIZE_LIST = 20;
    @InjectByName
    private PullToRefreshLayout layout_pull_to_refresh;
    @InjectByName
    private InputReferenceListView lv_input_reference_list;
    @InjectByName
    private InputReferenceListView lv_input_reference_list_select;
    @InjectByName
    private LinearLayout ll_reference_search;
    @InjectByName
    private LinearLayout ll_input_reference_choose;
    @InjectByName
    private FrameLayout fl_reference_lead;

    private String mModelId;
    private InputReferenceAdapter mReferenceAdapter;
    private InputReferenceSelectAdapter mReferenceSelectAdapter;
    private OnReferenceListener mOnReferenceListener;
    /**
     * Page requested by load-more; it changes only after a non-empty reply.
     */
    private int listPage = 1;
    private boolean isMultipleChoice;
    private List<DDInputReferenceBean> mReferenceBeanList;
    /**
     * Snapshot taken by onRefresh and emptied by the next non-empty load; an empty or failed reply
     * leaves it in place for a later load.
     */
    private List<DDInputReferenceBean> mLastReferenceBeanList;
    /**
     * The caller's own list is held here, and beans are removed from it once their state has been
     * applied.
     */
    private List<DDInputReferenceBean> mPrePageReferenceBeanList;

    /**
     * The list is stored before init() because initData hands this same instance to both adapters.
     * Loads later clear and refill it rather than replace it.
     */
    public DDReferenceViewHolder(Context context, List<DDInputReferenceBean> referenceBeanList) {
        super(context);
        mReferenceBeanList = referenceBeanList;
        init();
    }

    @Override
    protected View initRootView() {
        return getInflater().inflate(R.layout.dd_inner_reference_content, new LinearLayout(mContext), false);
    }

    @Override
    protected void initView() {
        initInjection();
        fl_reference_lead.setVisibility(View.VISIBLE);
        lv_input_reference_list.setDivider(new ColorDrawable(DDNewPageConstants.DIVIDER_COLOR_DEFAULT.getColor()));
        lv_input_reference_list.setDividerHeight(DDScreenUtils.dpToPx(1.0F));

        lv_input_reference_list_select.setDivider(new ColorDrawable(DDNewPageConstants.DIVIDER_COLOR_DEFAULT.getColor()));
        lv_input_reference_list_select.setDividerHeight(DDScreenUtils.dpToPx(1.0F));
    }

    @Override
    protected void initListener() {
        lv_input_reference_list.setOnItemClickListener(this);

        lv_input_reference_list_select.setOnItemClickListener(this);

        layout_pull_to_refresh.setOnRefreshListener(this);
        fl_reference_lead.setOnClickListener(this);
    }

    /**
     * Swaps the lead view for the search bar; setBack reverses this.
     */
    public void setChange() {
        fl_reference_lead.setVisibility(View.GONE);
        ll_reference_search.setVisibility(View.VISIBLE);
    }

    public void setBack() {
        fl_reference_lead.setVisibility(View.VISIBLE);
        ll_reference_search.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof DDInputReferenceBean) {
            DDInputReferenceBean referenceBean = (DDInputReferenceBean) item;
            boolean isSelectOld = referenceBean.isSelect();
            // Multiple choice toggles just the tapped bean. Single choice clears every bean and
            // then flips the tapped one from its earlier state, so tapping the selected item
            // leaves nothing selected and tapping another item selects only that one.
            if (isMultipleChoice) {
                referenceBean.setIsSelect(!referenceBean.isSelect());
            } else {
                for (DDInputReferenceBean inputReferenceBean : mReferenceBeanList) {
                    inputReferenceBean.setIsSelect(false);
                }
                referenceBean.setIsSelect(!isSelectOld);
            }
            mReferenceAdapter.notifyDataSetChanged();
            mReferenceSelectAdapter.notifyDataSetChanged();
        }
        mReferenceAdapter.notifyDataSetChanged();
        mReferenceSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The snapshot has to be taken before loadData(1), whose reply clears mReferenceBeanList.
        saveCurrentData();
        loadData(1);
    }

    private void saveCurrentData() {
        mLastReferenceBeanList.clear();
        if (mReferenceBeanList != null) {
            mLastReferenceBeanList.addAll(mReferenceBeanList);
        }
    }

    @Override
    public void onLoadMore() {
        loadData(listPage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == fl_reference_lead.getId()) {
            onClickSearchLead();
        }
    }

    private void onClickSearchLead() {
        if (mOnReferenceListener != null) {
            mOnReferenceListener.onGotoSearch();
        }
    }

    @Override
    protected void initData() {
        mLastReferenceBeanList = new ArrayList<>();
        mReferenceAdapter = new InputReferenceAdapter(mReferenceBeanList);
        lv_input_reference_list.setAdapter(mReferenceAdapter);

        mReferenceSelectAdapter = new InputReferenceSelectAdapter(mReferenceBeanList);
        lv_input_reference_list_select.setAdapter(mReferenceSelectAdapter);
    }

    public void setModelId(String modelId) {
        mModelId = modelId;
    }

    public void loadData(final int page) {
        if (!TextUtils.isEmpty(mModelId)) {
            DDContentsRest.getModelDatas(mModelId, page, SIZE_LIST, new ObjectRCB<JSONArray>() {
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    // An empty page stops the refresh and load-more indicators but leaves the list
                    // and listPage unchanged, so the next load-more asks for the same page again.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        layout_pull_to_refresh.refreshFinish();
                        layout_pull_to_refresh.loadMoreFinish();
                    } else {
                        layout_pull_to_refresh.refreshFinish();
                        layout_pull_to_refresh.loadMoreFinish();
                        List<DDInputReferenceBean> referenceBeanList = DDJsonUtils.parseList(jsonArray.toString(), DDInputReferenceBean.class);
                        // Page 1 replaces the list and sets the next page to 2; page 3 appends and
                        // sets it to 4.
                        if (page == 1) {
                            listPage = 2;
                            mReferenceBeanList.clear();
                        } else {
                            listPage = page + 1;
                        }
                        if (referenceBeanList != null) {
                            mReferenceBeanList.addAll(referenceBeanList);
                        }

                        // Pre-page flags are applied first and snapshot flags second, so for a
                        // bean found in both, the snapshot's flag wins.
                        syncPrePageStatus();
                        syncLastPageStatus();
                        mReferenceAdapter.notifyDataSetChanged();
                        mReferenceSelectAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    DDLog.d("netCode:" + DDJsonUtils.toJson(netCode));
                    layout_pull_to_refresh.refreshFinish();
                    layout_pull_to_refresh.loadMoreFinish();
                }
            });
        }
    }

    /**
     * Beans are matched by equals() through indexOf, and each snapshot bean's flag goes to the
     * first equal fresh bean. The snapshot is then emptied so it applies only once.
     */
    private void syncLastPageStatus() {
        if (mLastReferenceBeanList != null) {
            for (DDInputReferenceBean lastPageReferenceBean : mLastReferenceBeanList) {
                int index = mReferenceBeanList.indexOf(lastPageReferenceBean);
                if (index >= 0) {
                    mReferenceBeanList.get(index).setIsSelect(lastPageReferenceBean.isSelect());
                }
            }
            mLastReferenceBeanList.clear();
        }
    }

    /**
     * The iterator's remove lets beans be dropped during the walk: a bean found in the loaded list
     * gets its flag copied and leaves the list. With three stored beans and only one of them on
     * page 1, two are left to be matched on later pages.
     */
    private void syncPrePageStatus() {
        if (mPrePageReferenceBeanList != null) {
            Iterator<DDInputReferenceBean> prePageDataIterator = mPrePageReferenceBeanList.iterator();
            int index;
            DDInputReferenceBean prePageReferenceBean;
            while (prePageDataIterator.hasNext()) {
                prePageReferenceBean = prePageDataIterator.next();
                index = mReferenceBeanList.indexOf(prePageReferenceBean);
                if (index >= 0) {
                    mReferenceBeanList.get(index).setIsSelect(prePageReferenceBean.isSelect());
                    prePageDataIterator.remove();

                }
            }
        }
    }

    public void setOnClickSearchListener(OnReferenceListener onReferenceListener) {
        mOnReferenceListener = onReferenceListener;
    }

    /**
     * Applies a choice made in search. In single choice, every bean is cleared and the equal one
     * is set to the opposite of the search bean's flag, with the whole list scanned. In multiple
     * choice, only the first equal bean is toggled and the loop stops. If no loaded bean is equal,
     * single choice ends with nothing selected, and a null bean changes nothing.
     */
    public void onClickSearchItem(DDInputReferenceBean referenceBean) {
        if (referenceBean != null) {
            boolean isSelectOld = referenceBean.isSelect();
            for (DDInputReferenceBean inputReferenceBean : mReferenceBeanList) {
                if (!isMultipleChoice) {
                    inputReferenceBean.setIsSelect(false);
                }
                if (referenceBean.equals(inputReferenceBean)) {
                    inputReferenceBean.setIsSelect(!isSelectOld);
                    if (isMultipleChoice) {
                        break;
                    }
                }
            }
            mReferenceAdapter.notifyDataSetChanged();
            mReferenceSelectAdapter.notifyDataSetChanged();
        } else {
            return;
        }
    }

    public void setPrePageReferenceList(List<DDInputReferenceBean> prePageReferenceList) {
        mPrePageReferenceBeanList = prePageReferenceList;
    }

    public void setIsMultipleChoice(boolean isMultipleChoice) {
        this.isMultipleChoice = isMultipleChoice;
    }
}
