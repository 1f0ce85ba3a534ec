/*
 * Shows search results for a keyword. The page has a search input box prefilled with that keyword,
 * a divider taken from the navigation bar settings, and a tab component whose tabs are
 * DDViewSubSearch views made by the adapter from getAdapter. Every sub view that is made is kept
 * in mViewSubSearchList, so a newly submitted keyword, a refresh toggle or a page update can reach
 * all of them. Submitting trims the text, stores it in the search history and in keyWord, then
 * sets it on each current tab view and reloads that view.
 */
package com.alsavo.search.page;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.config.DDSlugConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.event.OnEventRefreshEnable;
import com.alsavo.search.DDSearchSharePreference;
import com.alsavo.search.config.DDConfigPageSearch;
import com.alsavo.search.config.DDSearchBarConfig;
import com.alsavo.search.widget.edit.DDSearchInputBoxView;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDDividerLayout;

import java.util.ArrayList;
import java.util.List;

public class DDPageSearchResult extends DDPage implements OnEventRefreshEnable {

    private DDSearchInputBoxView searchView;
    private String keyWord;
    private FrameLayout rootView;

    private DDViewCmpTab mViewCmpFilterNode;
    private List<DDViewSubSearch> mViewSubSearchList;

    /**
     * This field hides, within this class, the inherited mContext that DDPageSearch uses. It holds
     * the DDViewContext given to the constructor and is used to build the input box.
     */
    private DDViewContext mContext;
    private DDConfigPageSearch mPageSearchConfig;

    /**
     * opt carries the keyword and must be a String when present, since it is cast. pageConfig must
     * be a non-null DDConfigPageSearch, because init reads its search_bar.
     */
    public DDPageSearchResult(DDViewContext context, DDViewGroup parent, DDViewConfig pageConfig, Object opt) {
        super(context, parent, (DDConfigPageSearch) pageConfig);
        if (opt != null) {
            this.keyWord = (String) opt;
        }
        mContext = context;
        mPageSearchConfig = (DDConfigPageSearch) pageConfig;
        init();
    }

    @Override
    protected boolean enableActionBar() {
        return false;
    }

    private void init() {
        LinearLayout searchLayout = new LinearLayout(getContext());
        searchLayout.setOrientation(LinearLayout.VERTICAL);
        // Top padding equal to the status bar height places the search box below the status bar
        // inside the root view.
        searchLayout.setPadding(0, DDScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        searchView = new DDSearchInputBoxView(mContext, this, (DDSearchBarConfig) mPageSearchConfig.search_bar);
        // keyWord is still null here when no opt was given.
        searchView.setEditText(keyWord);
        searchLayout.addView(searchView.getView());
        DDPageStyleConfig globalStyle = DDConfigController.getGlobalStyleConfig();
        if (globalStyle != null && globalStyle.navbar != null) {
            DDConfigViewActionBar configActionBar = (DDConfigViewActionBar) globalStyle.navbar;
            if (configActionBar != null && configActionBar.dividerEnabled) {
                DDDividerLayout dividerLayout = new DDDividerLayout(mActivity);
                dividerLayout.setSize(LinearLayout.LayoutParams.MATCH_PARENT, configActionBar.getDividerHeight());
                dividerLayout.setDividerBackgroundColor(configActionBar.dividerColor);
                searchLayout.addView(dividerLayout);
            }
        }
        // The list must exist before setAdapter, because the adapter's getSlugView appends each
        // new sub view to it.
        mViewSubSearchList = new ArrayList<DDViewSubSearch>();
        mViewCmpFilterNode = new DDViewCmpTab(mViewContext, this, mPageSearchConfig);
        mViewCmpFilterNode.setAdapter(getAdapter());
        searchLayout.addView(mViewCmpFilterNode.getView());
        rootView.addView(searchLayout);
        searchView.getSearchInputView().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (searchView.verifyKeyWord()) {
                        // keyWord is updated so that sub views created later by getSlugView start
                        // with the new keyword.
                        DDSearchSharePreference.getSp().addHistory(searchView.getEditText().trim());
                        keyWord = searchView.getEditText().trim();
                        // The loop visits every tab index in the model list. Tabs whose current
                        // view is null or is not a DDViewSubSearch are skipped, and views made
                        // afterwards take keyWord in getSlugView.
                        if (mViewCmpFilterNode.getModelList() != null && mViewCmpFilterNode.getModelList().size() > 0) {
                            for (int i = 0; i < mViewCmpFilterNode.getModelList().size(); i++) {
                                DDView currentView = mViewCmpFilterNode.getCurrentView(i);
                                if (currentView != null) {
                                    if (currentView instanceof DDViewSubSearch) {
                                        DDViewSubSearch current = (DDViewSubSearch) currentView;
                                        if (current != null) {
                                            current.setKeyWord(searchView.getEditText().trim());
                                            current.loadData(true);
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // Returns true whether or not verifyKeyWord accepted the text, so the action
                    // is consumed either way.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected View getPageView(Context context) {
        rootView = new FrameLayout(context);
        return rootView;
    }

    /**
     * Each call builds a new adapter. Its getSlugView makes one DDViewSubSearch per call, using
     * the slug as both slug and model id (an empty string when slugConfig is null), and gives it
     * the current keyWord.
     */
    public DDTabNodeAdapter getAdapter() {
        DDTabNodeAdapter adapter = new DDTabNodeAdapter() {

            @Override
            public DDView getSlugView(DDViewGroup parent, DDSlugConfig slugConfig, int position) {
                DDViewSubSearch viewSubSearch = new DDViewSubSearch(mViewContext, parent, mPageSearchConfig);
                viewSubSearch.setSlug(slugConfig != null ? slugConfig.getSlug() : "");
                viewSubSearch.setKeyWord(keyWord);
                viewSubSearch.setModelId(slugConfig != null ? slugConfig.getSlug() : "");
                // Views are only added to this list and never removed, so it holds every sub view
                // these adapters have made.
                mViewSubSearchList.add(viewSubSearch);
                return viewSubSearch;
            }
        };
        return adapter;

    }

    @Override
    public void onRefreshEnable(boolean enable) {
        // The flag is forwarded to each sub view that has been made; an empty list does nothing.
        if (mViewSubSearchList != null && !mViewSubSearchList.isEmpty()) {
            for (DDViewSubSearch view : mViewSubSearchList) {
                view.setRefreshEable(enable);
            }
        }
    }

    @Override
    public void onUpdatePage() {
        super.onUpdatePage();
        // Every non-null sub view reloads with loadData(true), the same call made after a new
        // keyword is submitted.
        if (mViewSubSearchList != null) {
            for (int i = 0; i < mViewSubSearchList.size(); i++) {
                if (mViewSubSearchList.get(i) != null) {
                    mViewSubSearchList.get(i).loadData(true);
                }
            }
        }
    }
}
