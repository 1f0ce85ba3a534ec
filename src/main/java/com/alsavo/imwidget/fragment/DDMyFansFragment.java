/*
 * Shows the user's fans as an alphabetically indexed list. loadCaresData fetches the fans through
 * IMApiHolder, turns the response into ContactsItem objects and passes them through
 * ContactsUtil.addIndexAndSort before handing the result to MyAdapter. MyAdapter puts a search-bar
 * row at position 0 ahead of the contacts. It draws items with a non-zero section index as letter
 * headers and all other items as avatar rows. Touching a letter on the SideBar asks the adapter
 * for the first header with that letter and scrolls the list to it.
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

public class DDMyFansFragment extends IMActionBarFragment {
    /**
     * Assigned in getContentView; the SideBar listener and the load callback both read these
     * fields.
     */
    private RecyclerViewLayout mRecyclerViewLayout;
    private MyAdapter mAdapter;
    private SideBar mSideBar;

    public static DDMyFansFragment newInstance() {
        final DDMyFansFragment fragment = new DDMyFansFragment();
        return fragment;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("我的粉丝");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        final View root = inflater.inflate(R.layout.fragment_my_cares, null);
        mRecyclerViewLayout = (RecyclerViewLayout) root.findViewById(R.id.recycler_view_layout);

        mRecyclerViewLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyAdapter();

        // This is set as the empty image; an empty fan list gives the adapter zero items, because
        // updateContactsData then adds no search row.
        mRecyclerViewLayout.setEmptyImage(R.drawable.dd_tip_empty_fans_2x);
        mRecyclerViewLayout.setAllowRefresh(false);
        mRecyclerViewLayout.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        mRecyclerViewLayout.setThemeColor(DDThemeColorUtils.getThemeColor());
        mRecyclerViewLayout.setAdapter(mAdapter);

        mSideBar = (SideBar) root.findViewById(R.id.sidebar);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is used, matched by its char
                // value, so touching "C" looks up 67. A result of -1 means no header has that
                // letter, and the list does not move. Offset 0 puts the header at the top edge.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    ((LinearLayoutManager) mRecyclerViewLayout.getLayoutManager())
                            .scrollToPositionWithOffset(position, 0);
                }
            }
        });
        DDTextView textView = (DDTextView) root.findViewById(R.id.group_dialog);
        mSideBar.setTextView(textView);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fans are fetched again each time the view is created.
        loadCaresData();
    }

    private void loadCaresData() {
        // bindUntilDestroy ties the request to this fragment's lifecycle. Errors anywhere in the
        // chain go to ErrorRspConsumer, not to the success callback.
        IMApiHolder.get()
                .fans()
                .compose(DDRxUtils.<ContactsItem>res2ModelList(ContactsItem.class))
                .compose(RxUtil.<List<ContactsItem>>bindUntilDestroy(this))
                .compose(ContactsUtil.addIndexAndSort())
                .compose(RxUtil.<List<ContactsItem>>scheduler())
                .subscribe(
                        new Consumer<List<ContactsItem>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull List<ContactsItem> contactsItems) throws Exception {
                                // The SideBar is hidden when there are no fans, so there are no
                                // letters to touch over an empty list.
                                mSideBar.setVisibility(contactsItems.isEmpty() ?
                                        View.GONE : View.VISIBLE);
                                // The adapter's data is replaced before notifyDataSetChanged
                                // redraws every row. refreshComplete and updateCover run after the
                                // adapter already holds the new items.
                                mAdapter.updateContactsData(contactsItems);
                                mAdapter.notifyDataSetChanged();
                                mRecyclerViewLayout.refreshComplete();
                                mRecyclerViewLayout.updateCover();
                            }
                        },
                        new ErrorRspConsumer()
                );
    }

    /**
     * Rows are the search bar and then the sorted contacts. Each adapter position equals the index
     * in mItems because a placeholder item backs the search row.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Avatar rows use the default type 0 from super.getItemViewType, which keeps them distinct
         * from these two values.
         */
        private static final int VIEW_TYPE_CH_INDEX = 1;
        private static final int VIEW_TYPE_SEARCH_BAR = 2;

        /**
         * Fills index 0 so that mItems.get(position) lines up with adapter positions. The search
         * row's bind reads nothing from it.
         */
        private final ContactsItem FAKE_FOR_SEARCH = new ContactsItem();
        private final List<ContactsItem> mItems = new ArrayList<>();

        /**
         * Replaces the contents but does not redraw; the caller must call notifyDataSetChanged.
         * Empty input leaves no rows, not even the search row. Otherwise, for example, 10 contacts
         * give 11 rows.
         */
        public void updateContactsData(List<ContactsItem> contactsItems) {
            mItems.clear();
            if (!contactsItems.isEmpty()) {
                mItems.add(FAKE_FOR_SEARCH);
                mItems.addAll(contactsItems);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is checked first, so the placeholder's own section index never decides
            // its type. After that, any non-zero section index marks a header row.
            return position == 0
                    ? VIEW_TYPE_SEARCH_BAR :
                    mItems.get(position).getSectionIndex() != 0
                            ? VIEW_TYPE_CH_INDEX
                            : super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == VIEW_TYPE_CH_INDEX) {
                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_type_character, parent, false);
                holder = new CharacterVH(v);
            } else if (viewType == VIEW_TYPE_SEARCH_BAR) {
                holder = IMSearchBar.defaultSearchVH(parent.getContext());
            } else {
                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_avatar_name, parent, false);
                // A width of -1 is MATCH_PARENT; the height is fixed at 55 dp converted to pixels.
                RecyclerView.LayoutParams lp
                        = new RecyclerView.LayoutParams(-1, DDScreenUtils.dpToPx(55.0F));
                v.setLayoutParams(lp);
                holder = new AvatarNameVH(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ContactsItem item = mItems.get(position);
            // Holders are recycled, so the click listener is set again on every bind and captures
            // the item for this position.
            if (holder instanceof AvatarNameVH) {
                AvatarNameVH _holder = AvatarNameVH.class.cast(holder);
                _holder.name.setText(item.getShowName());
                IMAvatarLoader.loadInContacts(_holder.itemView.getContext(), item.avatar, _holder.avatar);
                _holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens that user's profile through the app URI, with the item's id as
                        // user_id.
                        DDUriController.openUri(v.getContext(),
                                "alsavo://user/user_info/?user_id=" + item.getId());
                    }
                });
            } else if (holder instanceof CharacterVH) {
                ((CharacterVH) holder).charIndex.setText(item.getShowName());
            } else if (holder instanceof IMSearchBar.SearchVH) {
                // Tapping the search row opens DDSearchContactsActivity with the value 1.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDSearchContactsActivity.move(v.getContext(), 1);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // A linear scan returns the earliest header whose positive section index equals
            // section. With rows [search, 'A' header, two contacts, 'B' header], section 66
            // returns 4. Indexes of 0 or below never match, and -1 comes back when nothing
            // matches.
            for (int i = 0; i < mItems.size(); i++) {
                final SectionIndex sectionIndex = mItems.get(i);
                if (sectionIndex.getSectionIndex() > 0 &&
                        sectionIndex.getSectionIndex() == section) {
                    return i;
                }
            }
            return -1;
        }
    }
}
