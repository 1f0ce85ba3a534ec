/*
 * Builds the search entry page as a vertical stack: the search input box, a divider taken from the
 * navigation bar settings, the search history labels and the hot-tag labels. Each section is added
 * only when its config or setting is present. Submitting a keyword opens the search result
 * container with that text, records it in the shared search history and clears the box. On each
 * resume the history labels are refreshed from the stored history, limited by the record config's
 * keywordsMaxNum.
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
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.dduri.DDUriController;
import com.alsavo.search.DDSearchSharePreference;
import com.alsavo.search.config.DDConfigPageSearch;
import com.alsavo.search.config.DDSearchBarConfig;
import com.alsavo.search.config.DDSearchHotTagBarConfig;
import com.alsavo.search.config.DDSearchPlaceHolderConfig;
import com.alsavo.search.config.DDSearchRecordBarConfig;
import com.alsavo.search.widget.edit.DDSearchInputBoxView;
import com.alsavo.search.widget.label.DDHotTagLabelLayout;
import com.alsavo.search.widget.label.DDTagLabelLayout;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDDividerLayout;

import java.util.List;

public class DDPageSearch extends DDPage {

    private FrameLayout rootView;
    private DDSearchInputBoxView searchView = null;
    private DDHotTagLabelLayout hotTagLayout = null;
    private DDTagLabelLayout tagLayout = null;
    private LinearLayout searchLayout = null;

    private DDViewContext mViewContext;
    private DDConfigPageSearch mPageSearchConfig;

    private DDSearchBarConfig searchBarConfig;
    private DDSearchRecordBarConfig searchRecordBarConfig;
    private DDSearchPlaceHolderConfig searchPlaceHolderConfig;
    private DDSearchHotTagBarConfig searchHotBarConfig;

    public DDPageSearch(DDViewContext context, DDViewGroup parent, DDConfigPageSearch pageConfig) {
        super(context, parent, pageConfig);
        mViewContext = context;
        mPageSearchConfig = pageConfig;
        // With a null page config every section config stays null, so initView adds at most the
        // divider to the page.
        if (null != mPageSearchConfig) {
            searchBarConfig = (DDSearchBarConfig) mPageSearchConfig.search_bar;
            searchRecordBarConfig = (DDSearchRecordBarConfig) mPageSearchConfig.search_record;
            searchPlaceHolderConfig = (DDSearchPlaceHolderConfig) mPageSearchConfig.search_place_holder;
            searchHotBarConfig = (DDSearchHotTagBarConfig) mPageSearchConfig.search_hot;
        }
        // This call comes after the section configs are assigned, so getStatusBarThemeColor can
        // see searchBarConfig.
        initStatusBarThemeColor(getStatusBarThemeColor());
        initView();
    }

    @Override
    protected boolean enableActionBar() {
        return false;
    }

    @Override
    protected Object getStatusBarThemeColor() {
        // The status bar takes the drawable of the search bar background, or null when there is no
        // search bar config or no background.
        return searchBarConfig != null && searchBarConfig.getBg() != null ? searchBarConfig.getBg().getDrawable(mContext) : null;
    }

    @Override
    protected View getPageView(Context context) {
        rootView = new FrameLayout(context);
        return rootView;
    }

    private void initView() {
        searchLayout = new LinearLayout(getContext());
        searchLayout.setOrientation(LinearLayout.VERTICAL);
        searchLayout.removeAllViews();

        // 搜索框
        if (searchBarConfig != null) {
            searchView = new DDSearchInputBoxView(mViewContext, this, searchBarConfig);
            searchLayout.addView(searchView.getView());
            searchView.getSearchInputView().setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME_ACTION_SEARCH is the keyboard's search action and IME_NULL is sent for
                    // the Enter key. Any other action returns false and is left to the default
                    // handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                        // When verifyKeyWord rejects the text nothing is opened or stored, but the
                        // event is still consumed because the method returns true.
                        if (searchView.verifyKeyWord()) {
                            // The URI call and the history call both read the text before
                            // clearEdit empties the box, so they must stay above it.
                            DDUriController.openUri(getContext(), "alsavo://search_result_container", searchView.getEditText());
                            DDSearchSharePreference.getSp().addHistory(searchView.getEditText());
                            searchView.clearEdit();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // The divider follows the global navigation bar settings and appears only when
        // dividerEnabled is set there. The cast requires navbar to be a DDConfigViewActionBar.
        DDPageStyleConfig globalStyle = DDConfigController.getGlobalStyleConfig();
        if (globalStyle != null && globalStyle.navbar != null) {
            DDConfigViewActionBar configActionBar = (DDConfigViewActionBar) globalStyle.navbar;
            if (configActionBar.dividerEnabled) {
                DDDividerLayout dividerLayout = new DDDividerLayout(mContext);
                dividerLayout.setSize(LinearLayout.LayoutParams.MATCH_PARENT, configActionBar.getDividerHeight());
                dividerLayout.setDividerBackgroundColor(configActionBar.dividerColor);
                searchLayout.addView(dividerLayout);
            }
        }
        if (searchRecordBarConfig != null) {
            tagLayout = new DDTagLabelLayout(mViewContext, this, searchRecordBarConfig);
            searchLayout.addView(tagLayout.getView());
            // The placeholder config goes to the history labels only when the hot-tag section is
            // absent or hidden.
            if (searchHotBarConfig == null || !searchHotBarConfig.isVisible()) {
                if (searchPlaceHolderConfig != null)
                    tagLayout.setPlaceHolderConfig(searchPlaceHolderConfig);
            }
        }
        if (searchHotBarConfig != null && searchHotBarConfig.isVisible()) {
            hotTagLayout = new DDHotTagLabelLayout(mViewContext, this, searchHotBarConfig);
            searchLayout.addView(hotTagLayout.getView());
        }
        // rootView must already exist at this point; it is created in getPageView.
        rootView.addView(searchLayout);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (tagLayout != null) {
            // The stored history is read with the record config's keywordsMaxNum as its limit.
            List<String> historyList = DDSearchSharePreference.getSp().getSearchHistory(searchRecordBarConfig != null ? searchRecordBarConfig.getKeywordsMaxNum() : 0);
            if (historyList != null && historyList.size() > 0) {
                // Only the first entry of the list reaches refresh; an empty string is passed when
                // the history is null or empty.
                tagLayout.refresh(historyList.get(0));
            } else {
                tagLayout.refresh("");
            }
        }
    }

}
