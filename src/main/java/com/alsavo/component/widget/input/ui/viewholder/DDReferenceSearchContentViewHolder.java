/*
 * Shows a search box whose text drives a model search and lists the matches in a RecyclerView.
 * Each text change either hides and empties the results or sends a request for the current
 * keywords, and replies for keywords that no longer match the box are dropped. Results take their
 * selection flags from the list given to setReferenceBeanList. Picking a result forwards it to the
 * registered listener and then empties the box, which hides the results again; cancel, the mask
 * view and the clear icon empty the box the same way.
 */
package com.alsavo.component.widget.input.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.callback.OnReferenceSearchListener;
import com.alsavo.component.widget.input.ui.ItemDecoration.RecycleViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DDReferenceSearchContentViewHolder extends DDBaseInputViewHolder implements View.OnClickListener, View.OnTouchListener {
    /**
     * Each search asks for a single page of up to 100 matches, and no later pages are requested.
     */
    private static final int SIZE_PAGE = 100;
    private static final int INDEX_PAGE = 1;
    @InjectByName
    private LinearLayout ll_reference_search;
    @InjectByName
    private RecyclerView rv_reference_search_content;
    @InjectByName
    private EditText et_input_reference_search;
    @InjectByName
    private Button btn_input_reference_cancel;
    @InjectByName
    private View view_mask_back ;
    private OnReferenceSearchListener mOnReferenceSearchListener;
    private String mModelId;
    private DDReferenceSearchAdapter mDDReferenceSearchAdapter;
    private List<DDInputReferenceBean> mDDSearchReferenceBeanList;
    private List<DDInputReferenceBean> mReferenceBeanList;

    /**
     * init() must have injected et_input_reference_search before gone() runs, because gone()
     * changes its focusability, so the holder starts hidden and unfocusable.
     */
    public DDReferenceSearchContentViewHolder(Context context) {
        super(context);
        init();
        gone();
    }

    @Override
    protected View initRootView() {
        return getInflater().inflate(R.layout.dd_inner_reference_content_search, new LinearLayout(mContext), false);
    }

    @Override
    protected void initView() {
        initInjection();
        rv_reference_search_content.setLayoutManager(new LinearLayoutManager(mContext));
        rv_reference_search_content.addItemDecoration(new RecycleViewDividerItemDecoration(mContext, 0));
    }

    @Override
    protected void initListener() {
        et_input_reference_search.addTextChangedListener(onTextWatcher);
        et_input_reference_search.setOnTouchListener(this);
        btn_input_reference_cancel.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        view_mask_back.setOnClickListener(this);
    }

    /**
     * The result list and adapter used here are created in initData, so the text must not change
     * before that has run.
     */
    private TextWatcher onTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text, as after onClickClearSearch, hides and empties the results without
            // sending a request.
            if (TextUtils.isEmpty(s)) {
                rv_reference_search_content.setVisibility(View.GONE);
                mDDSearchReferenceBeanList.clear();
                mDDReferenceSearchAdapter.notifyDataSetChanged();
            } else {
                rv_reference_search_content.setVisibility(View.VISIBLE);
                loadSearchData(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void loadSearchData(final String keywords) {
        // Without a model id no request is sent, and the list keeps whatever it showed before.
        if (!TextUtils.isEmpty(mModelId)) {
            DDContentsRest.getModelSearchDatas(mModelId, keywords, INDEX_PAGE, SIZE_PAGE, new ObjectRCB<JSONArray>() {
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    // Replies can arrive out of order: if "ab" and then "abc" are typed, a late
                    // reply for "ab" no longer equals the box text, so it is ignored and cannot
                    // overwrite the newer results.
                    if (!keywords.equals(et_input_reference_search.getText().toString())) {
                        return;
                    }
                    mDDSearchReferenceBeanList.clear();
                    if (jsonArray == null || jsonArray.length() == 0) {
                        mDDReferenceSearchAdapter.notifyDataSetChanged();
                    } else {
                        List<DDInputReferenceBean> referenceBeanList = DDJsonUtils.parseList(jsonArray.toString(), DDInputReferenceBean.class);
                        if (referenceBeanList != null) {
                            mDDSearchReferenceBeanList.addAll(referenceBeanList);
                            syncSearchBeanStatue();
                            mDDReferenceSearchAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    DDLog.d("netCode:" + netCode);
                    // An error empties the results only while they still belong to the current
                    // text.
                    if (keywords.equals(et_input_reference_search.getText().toString())) {
                        mDDSearchReferenceBeanList.clear();
                        mDDReferenceSearchAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Items are matched by equals() through indexOf, so only the first result equal to each loaded
     * reference gets that reference's isSelect. Items the user already chose therefore show as
     * selected among the results.
     */
    private void syncSearchBeanStatue() {
        if (mReferenceBeanList != null) {
            for (DDInputReferenceBean inputReferenceBean : mReferenceBeanList) {
                int index = mDDSearchReferenceBeanList.indexOf(inputReferenceBean);
                if (index >= 0) {
                    mDDSearchReferenceBeanList.get(index).setIsSelect(inputReferenceBean.isSelect());
                }
            }
        }
    }

    @Override
    protected void initData() {
        mDDSearchReferenceBeanList = new ArrayList<>();
        mDDReferenceSearchAdapter = new DDReferenceSearchAdapter(mDDSearchReferenceBeanList);
        rv_reference_search_content.setAdapter(mDDReferenceSearchAdapter);
    }

    public void setModelId(String modelId) {
        mModelId = modelId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the root view also arrive here, but they do nothing unless their id equals one
        // of these two.
        if (id == btn_input_reference_cancel.getId()
                || id == view_mask_back.getId() ) {
            onClickCancel();
        }
    }

    /**
     * The box is emptied first, which hides the results before the listener is told to cancel.
     */
    private void onClickCancel() {
        onClickClearSearch();
        if(mOnReferenceSearchListener != null){
            mOnReferenceSearchListener.onCancel();
        }
    }

    @Override
    public void gone() {
        super.gone();
        // A hidden box cannot take focus, so it cannot receive input.
        et_input_reference_search.setFocusable(false);
    }

    @Override
    public void visible() {
        super.visible();
        // Touch focusability is restored as well, so the box can take focus again and get the
        // caret when shown.
        et_input_reference_search.setFocusable(true);
        et_input_reference_search.setFocusableInTouchMode(true);
        et_input_reference_search.requestFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == et_input_reference_search.getId()) {
            return onTouchSearch(event);
        }
        return false;
    }

    /**
     * On finger lift, a touch at or beyond the right edge minus the width of compound drawable
     * index 2 (the right-hand one) counts as a tap on the clear icon. With getRight 600 and a
     * 48-pixel icon, raw x 560 clears the text and consumes the event. Raw x 500 returns false,
     * and the EditText handles that touch as usual.
     */
    private boolean onTouchSearch(MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (et_input_reference_search.getRight() - et_input_reference_search.getCompoundDrawables()[2].getBounds().width())) {
                onClickClearSearch();
                result = true;
            }
        }
        return result;
    }

    public void onClickClearSearch() {
        et_input_reference_search.setText("");
    }

    /**
     * Wraps the listener for the adapter: a picked result is forwarded, then the box is emptied,
     * and the text watcher then hides and clears the results. The adapter is created in initData,
     * so this must be called after construction. The wrapper's onCancel does nothing.
     */
    public void setOnReferenceSearchListener(OnReferenceSearchListener onReferenceSearchListener) {
        mOnReferenceSearchListener = onReferenceSearchListener;
        mDDReferenceSearchAdapter.setOnReferenceSearchListener(new OnReferenceSearchListener() {
            @Override
            public void onSearch(DDInputReferenceBean referenceBean) {
                if (mOnReferenceSearchListener != null){
                    mOnReferenceSearchListener.onSearch(referenceBean);
                }
                onClickClearSearch();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The list is kept by reference, and its selection flags are read again after every successful
     * search.
     */
    public void setReferenceBeanList(List<DDInputReferenceBean> referenceBeanList) {
        mReferenceBeanList = referenceBeanList;
    }

    public EditText getSearchEditText(){
        return et_input_reference_search;
    }
}
