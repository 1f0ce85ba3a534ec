/*
 * Shows the users the current user follows, as an alphabetically sectioned list with a letter side
 * bar and a search row on top. onViewCreated triggers a single load through the follows API. The
 * response is turned into ContactsItem objects, indexed and sorted by ContactsUtil, and passed to
 * MyAdapter, which places a placeholder item at position 0 for the search bar. Touching a letter
 * on the side bar asks the adapter for the matching header position and scrolls there. An empty
 * result hides the side bar and leaves the adapter with no items.
 */
package com.alsavo.imwidget.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imbase.util.SectionIndex;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.pinyin.SideBar;
import com.alsavo.imwidget.search.DDSearchContactsActivity;
import com.alsavo.imwidget.utils.ContactsUtil;
import com.alsavo.imwidget.view.IMSearchBar;
import com.alsavo.imwidget.viewholder.AvatarNameVH;
import com.alsavo.imwidget.viewholder.CharacterVH;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class DDMyCaresFragment extends IMActionBarFragment {
    private RecyclerViewLayout mRecyclerView;
    private MyAdapter mAdapter;
    private SideBar mSideBar;

    public static DDMyCaresFragment newInstance() {
        return new DDMyCaresFragment();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("我的关注");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_my_cares, null);
        mRecyclerView = (RecyclerViewLayout) root.findViewById(R.id.recycler_view_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyAdapter();
        mRecyclerView.setEmptyImage(R.drawable.dd_tip_empty_follow_2x);
        // Pull-to-refresh is disabled, so the list is only filled by the single load in
        // onViewCreated.
        mRecyclerView.setAllowRefresh(false);
        mRecyclerView.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        mRecyclerView.setThemeColor(DDThemeColorUtils.getThemeColor());
        mRecyclerView.setAdapter(mAdapter);

        mSideBar = (SideBar) root.findViewById(R.id.sidebar);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar
                .OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no header
                // exists for it, and the list does not move.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(position, 0);
                }
            }
        });

        DDTextView textView = (DDTextView) root.findViewById(R.id.group_dialog);
        // The side bar is given this text view from the layout to use for the touched letter.
        mSideBar.setTextView(textView);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Loading starts only once the view exists, because the callback touches mSideBar,
        // mAdapter and mRecyclerView.
        loadCaresData();
    }

    private void loadCaresData() {
        IMApiHolder.get().follows()
                .compose(DDRxUtils.res2ModelList(ContactsItem.class))
                .compose(RxUtil.bindUntilDestroy(this))
                .compose(ContactsUtil.<ContactsItem>addIndexAndSort())
                .compose(RxUtil.scheduler())
                .subscribe(new Consumer<List<ContactsItem>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<ContactsItem> contactsItems) throws Exception {
                        // The letter bar is hidden when there are no followed users, since there
                        // are no sections to jump to.
                        mSideBar.setVisibility(contactsItems.isEmpty() ? View.GONE : View.VISIBLE);
                        // The data must be replaced before notifyDataSetChanged, or the list would
                        // redraw the old items.
                        mAdapter.updateContactsData(contactsItems);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        mRecyclerView.updateCover();
                    }
                }, new ErrorRspConsumer());
    }

    /**
     * Three view types: 2 for the search bar at position 0, 1 for section header items, whose
     * section index is not 0, and 0 for ordinary user rows.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_CH_INDEX = 1;
        private static final int VIEW_TYPE_SEARCH_BAR = 2;
        /**
         * Placeholder occupying position 0, so that adapter positions and indices into mItems stay
         * the same.
         */
        private final ContactsItem FAKE_FOR_SEARCH = new ContactsItem();
        private final List<ContactsItem> mItems = new ArrayList<>();

        public void updateContactsData(List<ContactsItem> contactsItems) {
            mItems.clear();
            // The placeholder is only added for a non-empty list, so an empty response gives zero
            // items rather than a lone search bar.
            if (!contactsItems.isEmpty()) {
                mItems.add(FAKE_FOR_SEARCH);
                mItems.addAll(contactsItems);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with mItems [placeholder, header, user], positions 0, 1 and 2 give types 2,
            // 1 and 0.
            return position == 0? VIEW_TYPE_SEARCH_BAR :
                    mItems.get(position).getSectionIndex() != 0 ? VIEW_TYPE_CH_INDEX : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == VIEW_TYPE_CH_INDEX) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_character, parent, false);
                holder = new CharacterVH(v);
            } else if (viewType == VIEW_TYPE_SEARCH_BAR) {
                holder = IMSearchBar.defaultSearchVH(parent.getContext());
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_name, parent, false);
                // User rows get a fixed height of 55 dp, replacing the layout params from
                // inflation.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(55));
                v.setLayoutParams(lp);
                holder = new AvatarNameVH(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Read for every row, including the placeholder; the search-bar branch simply does not
            // use it.
            final ContactsItem item = mItems.get(position);
            if (holder instanceof AvatarNameVH) {
                AvatarNameVH _holder = AvatarNameVH.class.cast(holder);
                _holder.name.setText(item.getShowName());
                IMAvatarLoader.loadInContacts(_holder.itemView.getContext(), item.avatar, _holder.avatar);
                _holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 点击用户 进入 信息详情页
                        // The item's id is appended to the URI query, so each tap opens that
                        // user's detail page.
                        DDUriController.openUri(v.getContext(), "alsavo://user/user_info/?user_id=" + item.getId());
                    }
                });
            } else if (holder instanceof CharacterVH) {
                CharacterVH _holder = CharacterVH.class.cast(holder);
                // For header items, the show name is the text shown as the section label.
                _holder.charIndex.setText(item.getShowName());
            } else if (holder instanceof IMSearchBar.SearchVH) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap opens contact search instead of filtering this list in place.
                        DDSearchContactsActivity.move(v.getContext(), 2);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * A linear scan that returns the first matching position. The side bar passes s.charAt(0),
         * so 'B' arrives as 66 and matches only an item whose section index is 66.
         */
        public int getPositionForSection(int index) {
            for (int i = 0; i < mItems.size(); i++) {
                SectionIndex sectionIndex = mItems.get(i);
                // The > 0 check means an index of 0 never matches, so ordinary rows are never
                // returned.
                if (sectionIndex.getSectionIndex() > 0 && sectionIndex.getSectionIndex() == index) {
                    return i;
                }
            }
            // Returned when no header carries that index; the side bar listener then skips
            // scrolling.
            return -1;
        }
    }
}
