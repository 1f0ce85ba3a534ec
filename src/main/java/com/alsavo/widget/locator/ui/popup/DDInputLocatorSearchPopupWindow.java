/*
 * Shows a full-screen search popup where each text change starts a map suggestion search, and the
 * results replace the displayed list. When the text is empty, the list falls back to the nearby
 * places given through setNearbyPoiInfoList. mPoiInfoList is the list the adapter displays, and
 * mNearbyPoiInfoList keeps the fallback copy. mSuggestionRequestId lets only the newest request's
 * answer update the list. Picking an item passes it to the registered listener and dismisses the
 * popup; dismissing clears both lists.
 */
package com.alsavo.widget.locator.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.bean.DDPoiInfoBean;
import com.alsavo.widget.locator.R;
import com.alsavo.widget.locator.adapter.DDLocatorSearchPoiAdapter;
import com.alsavo.widget.locator.callback.OnSearchItemListener;
import com.alsavo.widget.locator.ui.ItemDecoration.RecycleViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DDInputLocatorSearchPopupWindow extends PopupWindow implements
        OnSearchItemListener, View.OnClickListener {

    /**
     * Fallback list, restored whenever the search text becomes empty; only setNearbyPoiInfoList
     * fills it.
     */
    private List<DDPoiInfoBean> mNearbyPoiInfoList = new ArrayList<>();
    /**
     * The adapter holds this same list instance from initData, so it is only mutated in place with
     * clear/addAll followed by notifyDataSetChanged, never reassigned.
     */
    private List<DDPoiInfoBean> mPoiInfoList = new ArrayList<>();

    private OnSearchItemListener mOnSearchItemListener;
    private DDLocatorSearchPoiAdapter mSearchPoiAdapter;

    @InjectByName
    private ProgressBar pb_locator_search_load_bar;
    @InjectByName
    private RecyclerView rv_search_address;
    @InjectByName
    private Button btn_search_cancel;
    @InjectByName
    private RelativeLayout rl_search_root;
    @InjectByName
    private EditText et_search_location;
    @InjectByName
    private LinearLayout ll_search_top_bar_root;

    private Context mContext;

    /**
     * Raised for each new query and when the text is cleared; callbacks compare it with the id
     * they captured. Example: typing "a" then "ab" gives ids 1 and 2, so a late answer for id 1 is
     * ignored.
     */
    private int mSuggestionRequestId;

    public DDInputLocatorSearchPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Order matters: initView injects rv_search_address before initData sets its adapter, and
     * initListener needs that adapter to exist.
     */
    private void init() {
        initWindow();
        initView();
        initData();
        initListener();
    }

    private void initWindow() {
        setAnimationStyle(R.style.style_search_pop);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Color 0 has zero alpha, so the window background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        // With clipping off the window can extend under the status bar, which is why initView pads
        // the root by the status bar height.
        setClippingEnabled(false);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void initView() {
        setContentView(DDUIApplication.getView(mContext, R.layout.dd_popup_locator_search));
        // Injection fills the @InjectByName fields from this view, so those fields are unusable
        // before this call.
        Injection.init(this, getContentView());
        rl_search_root.setPadding(0, DDScreenUtils.getStatusBarHeight(mContext), 0, 0);
        rl_search_root.requestLayout();
        // The top bar is sized to the platform action bar height.
        ll_search_top_bar_root.getLayoutParams().height = DDScreenUtils.getActionBarHeight(mContext);
        ll_search_top_bar_root.requestLayout();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_search_address.setLayoutManager(layoutManager);
        rv_search_address.addItemDecoration(new RecycleViewDividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL));


    }

    private void initData() {
        mSearchPoiAdapter = new DDLocatorSearchPoiAdapter(mPoiInfoList);
        rv_search_address.setAdapter(mSearchPoiAdapter);
    }

    private void initListener() {
        initSearchEditListener();
        mSearchPoiAdapter.setOnSearchItemClick(this);

        btn_search_cancel.setOnClickListener(this);
    }


    private void initSearchEditListener() {
        et_search_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    requestSuggestion(String.valueOf(s));
                } else {
                    // Bumping the id makes any in-flight answer for the previous text stale, so it
                    // cannot overwrite the restored nearby list.
                    mSuggestionRequestId++;
                    hideLoading();
                    mPoiInfoList.clear();
                    mPoiInfoList.addAll(mNearbyPoiInfoList);
                    mSearchPoiAdapter.notifyDataSetChanged();
                }
            }
        });
        et_search_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the clear icon when its x falls within the
                    // width of the right-hand compound drawable (index 2), measured back from the
                    // field's right edge; returning true consumes the touch.
                    if (event.getRawX() >= (et_search_location.getRight() - et_search_location.getCompoundDrawables()[2].getBounds().width())) {
                        // Emptying the text runs the empty branch of afterTextChanged, which
                        // restores the nearby list.
                        onClickClearSearch();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void requestSuggestion(String keyword) {
        showLoading();
        // The id is captured before the async call so each callback knows which query it answers.
        final int requestId = ++mSuggestionRequestId;
        DDMap.suggestionSearch(mContext, keyword, new DDUriCallback() {
            @Override
            public void success(Object data) {
                // Responses that arrive after dismiss are dropped, so the lists that dismiss
                // cleared are not refilled and no toast appears. Responses for outdated queries
                // are dropped as well.
                if (isShowing() && requestId == mSuggestionRequestId) {
                    hideLoading();
                    try {
                        // Only a List result is used; any other type changes nothing and shows no
                        // toast.
                        if (data instanceof List) {
                            List<DDPoiInfoBean> poiInfoBeanList = (List<DDPoiInfoBean>) data;
                            // An empty result keeps the current list on screen and only shows a
                            // toast.
                            if (poiInfoBeanList.isEmpty()) {
                                DDToast.showToast("没找到结果");
                            } else {
                                mPoiInfoList.clear();
                                mPoiInfoList.addAll(poiInfoBeanList);
                                mSearchPoiAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DDToast.showToast("没找到结果");
                    }
                }
            }

            @Override
            public void error(DDException e) {
                // Errors for the current query only hide the spinner and log; the displayed list
                // stays as it was.
                if (isShowing() && requestId == mSuggestionRequestId) {
                    hideLoading();
                    e.printStackTrace();
                    DDLog.i("查找失败");
                }
            }
        });
    }

    private void hideLoading() {
        pb_locator_search_load_bar.setVisibility(View.GONE);
    }

    private void showLoading() {
        pb_locator_search_load_bar.setVisibility(View.VISIBLE);
    }

    private void onClickClearSearch() {
        et_search_location.setText("");
    }

    /**
     * Copies the items into both lists, and a null argument leaves both empty. Because dismiss
     * clears both lists, this must be called again before the popup is reused.
     */
    public void setNearbyPoiInfoList(List<DDPoiInfoBean> nearbyPoiInfoList) {
        mNearbyPoiInfoList.clear();
        mPoiInfoList.clear();
        if(nearbyPoiInfoList!=null) {
            mNearbyPoiInfoList.addAll(nearbyPoiInfoList);
            mPoiInfoList.addAll(mNearbyPoiInfoList);
        }
        mSearchPoiAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // After super.dismiss, isShowing is false, so pending search callbacks drop their results
        // instead of refilling the lists cleared here.
        super.dismiss();
        mNearbyPoiInfoList.clear();
        mPoiInfoList.clear();
    }

    @Override
    public void onSearch(DDPoiInfoBean poiInfo) {
        if (mOnSearchItemListener != null) {
            mOnSearchItemListener.onSearch(poiInfo);
        }
        dismiss();
    }

    public void setOnSearchItemListener(OnSearchItemListener onSearchItemListener) {
        this.mOnSearchItemListener = onSearchItemListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel button registers this listener.
        if (id == btn_search_cancel.getId()) {
            dismiss();
        }
    }
}
