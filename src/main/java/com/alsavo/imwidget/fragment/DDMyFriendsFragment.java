/*
 * Lists the user's friends as an alphabetically indexed list, with letter headers and a SideBar
 * for jumping between letters. loadContactsData reads the contacts through IMDB.rxFindContacts and
 * passes them through ContactsUtil.addIndexAndSort. It then fills MyAdapter with the result and
 * redraws the list. Unlike the fans screen there is no search row, so each adapter position maps
 * straight onto the loaded list. Touching a SideBar letter scrolls to the first header for that
 * letter.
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
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imbase.util.SectionIndex;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.pinyin.SideBar;
import com.alsavo.imwidget.utils.ContactsUtil;
import com.alsavo.imwidget.viewholder.AvatarNameVH;
import com.alsavo.imwidget.viewholder.BaseVH;
import com.alsavo.imwidget.viewholder.CharacterVH;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DDMyFriendsFragment extends IMActionBarFragment {
    /**
     * Assigned in getContentView; the SideBar listener and the load callback both rely on them.
     */
    private RecyclerViewLayout mRecyclerViewLayout;
    private MyAdapter mAdapter;
    private SideBar mSideBar;

    public static DDMyFriendsFragment newInstance() {
        final DDMyFriendsFragment fragment = new DDMyFriendsFragment();
        return fragment;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("我的朋友");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        final View root = inflater.inflate(R.layout.fragment_my_friends, null);
        mRecyclerViewLayout = (RecyclerViewLayout) root.findViewById(R.id.recycler_view_layout);

        mRecyclerViewLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyAdapter();
        mRecyclerViewLayout.setAdapter(mAdapter);
        // Set as the empty image; an empty contact list leaves the adapter at zero items.
        mRecyclerViewLayout.setEmptyImage(R.drawable.dd_tip_empty_friend_2x);
        mRecyclerViewLayout.setAllowRefresh(false);

        mSideBar = (SideBar) root.findViewById(R.id.sidebar);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched label's first character is matched by its char value. A result of -1
                // means no header has that letter, and no scroll happens.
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
        // The contacts are read again each time the view is created.
        loadContactsData();
    }

    /**
     * This is protected, so subclasses can call or override it. The chain ties the query to this
     * fragment's lifecycle and sends any error to ErrorRspConsumer.
     */
    protected void loadContactsData() {
        IMDB.rxFindContacts()
                .compose(RxUtil.<List<ContactsItem>>bindUntilDestroy(this))
                .compose(ContactsUtil.addIndexAndSort())
                .compose(RxUtil.<List<ContactsItem>>scheduler())
                .subscribe(new Consumer<List<ContactsItem>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<ContactsItem> contactsItems) throws Exception {
                        // The SideBar is hidden when no contacts come back.
                        mSideBar.setVisibility(contactsItems.isEmpty() ? View.GONE : View.VISIBLE);
                        // The adapter copies the list and is then redrawn in full. The layout is
                        // told the load finished only after the new items are in place.
                        mAdapter.updateContactsData(contactsItems);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerViewLayout.refreshComplete();
                        mRecyclerViewLayout.updateCover();
                    }
                }, new ErrorRspConsumer());
    }

    /**
     * Row i shows mItems.get(i). Items with a non-zero section index are headers, and all others
     * are contact rows with the default view type 0.
     */
    static class MyAdapter extends RecyclerView.Adapter<BaseVH> {
        private static final int VIEW_TYPE_CH_INDEX = 1;
        private final List<ContactsItem> mItems = new ArrayList<>();

        /**
         * Replaces the contents without notifying; the caller must trigger notifyDataSetChanged.
         * Empty input gives zero rows.
         */
        public void updateContactsData(List<ContactsItem> contactsItems) {
            mItems.clear();
            mItems.addAll(contactsItems);
        }

        @Override
        public int getItemViewType(int position) {
            // A non-zero section index gives a header; otherwise super returns the default 0,
            // which is used for avatar rows.
            return mItems.get(position).getSectionIndex() != 0
                    ? VIEW_TYPE_CH_INDEX : super.getItemViewType(position);
        }

        @Override
        public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseVH vh;
            if (viewType == VIEW_TYPE_CH_INDEX) {
                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_type_character, parent, false);
                vh = new CharacterVH(v);
            } else {
                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_avatar_name, parent, false);
                // A width of -1 is MATCH_PARENT; the height is fixed at 55 dp converted to pixels.
                RecyclerView.LayoutParams lp
                        = new RecyclerView.LayoutParams(-1, DDScreenUtils.dpToPx(55.0F));
                v.setLayoutParams(lp);
                vh = new AvatarNameVH(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(BaseVH holder, int position) {
            final ContactsItem item = mItems.get(position);
            if (holder instanceof AvatarNameVH) {
                AvatarNameVH _holder = AvatarNameVH.class.cast(holder);
                _holder.name.setText(item.getShowName());
                IMAvatarLoader.loadInContacts(_holder.itemView.getContext(), item.avatar, _holder.avatar);
                // The listener is set again on each bind because holders are recycled. The
                // captured item's id builds the profile URI.
                _holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDUriController.openUri(v.getContext(),
                                "alsavo://user/user_info/?user_id=" + item.getId());
                    }
                });
            } else if (holder instanceof CharacterVH) {
                ((CharacterVH) holder).charIndex.setText(item.getShowName());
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
            // Returns the first row whose positive section index equals section. Touching 'M'
            // passes 77, so the index of the earliest header with section index 77 comes back. If
            // no header matches, the result is -1.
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
