/*
 * Backs the contact-style searches by loading one list of ContactsItem chosen by search type,
 * keeping it in memory and filtering it on each keyword into a nested adapter. prepareRepoData
 * fills mContactsItems asynchronously from the local database (contacts) or from the fans or
 * follows API, with each stream bound to the context's lifetime. getResultAdapter must be called
 * before showSearchResult, which reads the adapter it created. Keywords typed before loading
 * finishes search whatever has arrived, and results are not refreshed when loading completes.
 */
package com.alsavo.imwidget.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.pinyin.CharacterParser;
import com.alsavo.imwidget.utils.ContactsUtil;
import com.alsavo.imwidget.viewholder.AvatarNameVH;
import com.alsavo.network.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class ContactsSearchRepo implements SearchRepo {

    /**
     * Full loaded list; every prepareRepoData subscription appends to it, so a second call adds
     * every item again.
     */
    private List<ContactsItem> mContactsItems = new ArrayList<>();
    /**
     * Reused result buffer, cleared at the start of each search.
     */
    private List<ContactsItem> tempResult = new ArrayList<>();

    private Context mContext;
    private final int searchType;
    private SearchContactsAdapter mSearchContactsAdapter;

    /**
     * searchType should be one of the DDSearchContactsActivity constants; it is fixed for the
     * repo's life.
     */
    public ContactsSearchRepo(Context context, int searchType) {
        this.mContext = context;
        this.searchType = searchType;
    }

    @Override
    public void prepareRepoData() {
        // A type not listed here, including SEARCH_TYPE_GROUP, loads nothing and leaves every
        // search empty.
        switch (searchType) {
            case DDSearchContactsActivity.SEARCH_TYPE_CONTACTS:
                IMDB.rxFindContacts()
                        .compose(RxUtil.<List<ContactsItem>>bindUntilDestroy(mContext))
                        .compose(RxUtil.<List<ContactsItem>>scheduler())
                        .subscribe(new Consumer<List<ContactsItem>>() {
                            @Override
                            public void accept(@NonNull List<ContactsItem> contactsItems) throws Exception {
                                mContactsItems.addAll(contactsItems);
                            }
                        }, new ErrorRspConsumer());
                break;
            case DDSearchContactsActivity.SEARCH_TYPE_FANS:
                // Remote lists are converted to ContactsItem and passed through
                // ContactsUtil.addIndexAndSort before delivery; the local contacts list is used as
                // the database returns it.
                IMApiHolder.get().fans()
                        .compose(DDRxUtils.res2ModelList(ContactsItem.class))
                        .compose(RxUtil.<List<ContactsItem>>bindUntilDestroy(mContext))
                        .compose(ContactsUtil.addIndexAndSort())
                        .compose(RxUtil.<List<ContactsItem>>scheduler())
                        .subscribe(new Consumer<List<ContactsItem>>() {
                            @Override
                            public void accept(@NonNull List<ContactsItem> contactsItems) throws Exception {
                                mContactsItems.addAll(contactsItems);
                            }
                        }, new ErrorRspConsumer());
                break;
            case DDSearchContactsActivity.SEARCH_TYPE_CARES:
                IMApiHolder.get().follows()
                        .compose(DDRxUtils.res2ModelList(ContactsItem.class))
                        .compose(RxUtil.<List<ContactsItem>>bindUntilDestroy(mContext))
                        .compose(ContactsUtil.addIndexAndSort())
                        .compose(RxUtil.<List<ContactsItem>>scheduler())
                        .subscribe(new Consumer<List<ContactsItem>>() {
                            @Override
                            public void accept(@NonNull List<ContactsItem> contactsItems) throws Exception {
                                mContactsItems.addAll(contactsItems);
                            }
                        }, new ErrorRspConsumer());
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.Adapter getResultAdapter() {
        mSearchContactsAdapter = new SearchContactsAdapter();
        return mSearchContactsAdapter;
    }

    @Override
    public void showSearchResult(String keyword) {
        tempResult.clear();
        // An empty keyword yields an empty result instead of the whole list.
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < mContactsItems.size(); i++) {
                ContactsItem item = mContactsItems.get(i);

                // Matching is a case-sensitive substring test, first on the spelling from
                // CharacterParser and then on the show name itself; the else-if adds an item that
                // matches both only once.
                if (CharacterParser.getInstance().getSpelling(item.getShowName()).contains(keyword)) {
                    tempResult.add(item);
                } else if (item.getShowName().contains(keyword)) {
                    tempResult.add(item);
                }
            }
        }
        // The adapter copies tempResult, so clearing the buffer on the next search does not alter
        // the rows already shown.
        mSearchContactsAdapter.showSearchResult(tempResult);
        mSearchContactsAdapter.notifyDataSetChanged();
    }


    /**
     * Inside this class this nested type hides the package's top-level SearchContactsAdapter of
     * the same name; both build identical rows.
     */
    private static class SearchContactsAdapter extends RecyclerView.Adapter<AvatarNameVH> {
        private List<ContactsItem> mItems = new ArrayList<>();

        SearchContactsAdapter() {
        }

        @Override
        public AvatarNameVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_name, parent, false);
            // Each row is fixed to full width and 55dp height, replacing the params from
            // inflation.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT
                    , DDScreenUtils.dpToPx(55));
            v.setLayoutParams(lp);
            return new AvatarNameVH(v);
        }

        @Override
        public void onBindViewHolder(final AvatarNameVH holder, int position) {
            final ContactsItem contactsItem = mItems.get(position);

            AvatarNameVH avatarHolder = AvatarNameVH.class.cast(holder);
            IMAvatarLoader.load(holder.itemView.getContext(), contactsItem.avatar, avatarHolder.avatar);
            avatarHolder.name.setText(contactsItem.getShowName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens the user's profile through a alsavo URI built from the
                    // contact id.
                    DDUriController.openUri(holder.itemView.getContext()
                            , "alsavo://user/user_info/?user_id=" + contactsItem.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Replaces the rows without notifying; the caller triggers the redraw.
         */
        void showSearchResult(List<ContactsItem> contacts) {
            mItems.clear();
            mItems.addAll(contacts);
        }
    }
}
