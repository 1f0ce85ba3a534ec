/*
 * RecyclerView adapter for contact search results: each row shows a contact's avatar and show
 * name, and tapping it opens that user's profile through DDUriController. Rows come only from
 * showSearchResult.
 */
package com.alsavo.imwidget.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.db.bean.ContactsItem;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.viewholder.AvatarNameVH;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsAdapter extends RecyclerView.Adapter<AvatarNameVH> {

    private List<ContactsItem> mItems = new ArrayList<>();

    public SearchContactsAdapter() {
    }

    @Override
    public AvatarNameVH onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching still gives parent-generated params,
        // which are then replaced by full width and 55dp height.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_name, parent, false);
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
                // The profile URI carries the contact id as user_id.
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
     * Copies the given list, so the caller may clear or reuse its own list; no notify is sent, so
     * callers must call notifyDataSetChanged after it.
     */
    public void showSearchResult(List<ContactsItem> contacts) {
        mItems.clear();
        mItems.addAll(contacts);
    }
}
