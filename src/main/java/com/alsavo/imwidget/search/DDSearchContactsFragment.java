/*
 * Search screen whose action bar is swapped for a search field and whose content is a single
 * RecyclerView. Every text change passes the keyword to a SearchRepo, chosen by search type, which
 * filters its loaded data into the list's adapter. The clear icon empties the field and cancel
 * closes the activity. The repo is chosen in setSearchType and rebuilt in onViewCreated, where its
 * adapter is attached and loading begins.
 */
package com.alsavo.imwidget.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.helper.TextWatcherAdapter;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDSearchContactsFragment extends IMActionBarFragment implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    /**
     * Types served by ContactsSearchRepo; only membership matters, not order.
     */
    static final int[] CONTACTS_TYPE_ARRAY = {
            DDSearchContactsActivity.SEARCH_TYPE_CARES
            , DDSearchContactsActivity.SEARCH_TYPE_CONTACTS
            , DDSearchContactsActivity.SEARCH_TYPE_FANS
    };

    private int mSearchType;
    private EditText mEditTextSearch;
    private SearchRepo mSearchRepo;

    public DDSearchContactsFragment() {
    }

    public static DDSearchContactsFragment newInstance() {
        return new DDSearchContactsFragment();
    }


    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setBackgroundColor(0xffffffff);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return mRecyclerView;
    }

    @Override
    protected int getActionBarHeight() {

        // Sum of 50dp for the search bar and the status bar height, in pixels.
        return DDScreenUtils.dpToPx(50) + DDScreenUtils.getStatusBarHeight(getContext());
    }

    @Override
    protected void initActionBar() {
        // The child at index 1 is replaced by the search bar, inserted back at the same index with
        // match-parent width and wrap-content height.
        mBarRoot.removeViewAt(1);
        View actionBar = View.inflate(getContext(), R.layout.ddfriend_search_actionbar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        actionBar.setLayoutParams(params);
        mBarRoot.addView(actionBar, 1);

        final ImageView imgClear = (ImageView) actionBar.findViewById(R.id.img_clear);
        imgClear.setOnClickListener(this);

        mEditTextSearch = (EditText) actionBar.findViewById(R.id.et_search);
        mEditTextSearch.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // The clear icon is shown only while there is text; INVISIBLE keeps its space in
                // the layout.
                imgClear.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
                // An empty keyword also goes to the repo, which then shows an empty list.
                mSearchRepo.showSearchResult(keyword);
            }
        });

        TextView txtCancel = (TextView) actionBar.findViewById(R.id.tv_cancel);
        txtCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            getActivity().finish();
        } else if (v.getId() == R.id.img_clear) {
            // Emptying the field runs the text watcher, which hides the icon and clears the
            // results.
            mEditTextSearch.setText("");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter is attached before loading starts so results can be shown as soon as the
        // user types. With no repo the list stays empty. The repo is made again now that the
        // fragment has a context (the activity set the type before it was attached).
        setSearchType(mSearchType);
        if (mSearchRepo != null) {
            mRecyclerView.setAdapter(mSearchRepo.getResultAdapter());
            mSearchRepo.prepareRepoData();
        }
    }

    private boolean useContactsRepo() {

        boolean use = false;
        for (int i : CONTACTS_TYPE_ARRAY) {
            if (i == this.mSearchType) {
                use = true;
                break;
            }
        }
        return use;
    }

    void setSearchType(int searchType) {
        this.mSearchType = searchType;
        // Types in CONTACTS_TYPE_ARRAY get ContactsSearchRepo and SEARCH_TYPE_GROUP gets
        // GroupSearchRepo; any other type keeps the previous repo, which is null for a new
        // fragment.
        if (useContactsRepo()) {
            this.mSearchRepo = new ContactsSearchRepo(getContext(), this.mSearchType);
        } else if (this.mSearchType == DDSearchContactsActivity.SEARCH_TYPE_GROUP) {
            this.mSearchRepo = new GroupSearchRepo(getContext());
        }
    }
}
