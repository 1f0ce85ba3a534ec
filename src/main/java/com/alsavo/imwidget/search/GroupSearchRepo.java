/*
 * Loads every IMGroup from the local database, filters the list on each keyword by spelling or
 * name, and shows matches in an inner adapter. Tapping a row shows a progress dialog and asks
 * DDIMContext to open that group's conversation. On success the search screen is closed; on error
 * a toast shows the message. getResultAdapter must run before showSearchResult, which uses the
 * adapter it creates.
 */
package com.alsavo.imwidget.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.pinyin.CharacterParser;
import com.alsavo.imwidget.viewholder.AvatarNameVH;
import com.alsavo.network.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class GroupSearchRepo implements SearchRepo {

    private Context mContext;
    private Adapter mAdapter;
    /**
     * Filled once by prepareRepoData; a second call appends every group again.
     */
    private List<IMGroup> mGroups = new ArrayList<>();
    private List<IMGroup> tempResult = new ArrayList<>();

    public GroupSearchRepo(Context context) {
        this.mContext = context;
    }

    @Override
    public void prepareRepoData() {
        // The query is bound to mContext's lifetime; searches made before it delivers see an empty
        // or partial list and are not rerun when it arrives.
        IMDB.rxFindAllIMGroup()
                .compose(RxUtil.<List<IMGroup>>bindUntilDestroy(mContext))
                .compose(RxUtil.<List<IMGroup>>scheduler())
                .subscribe(new Consumer<List<IMGroup>>() {
                    @Override
                    public void accept(@NonNull List<IMGroup> imGroups) throws Exception {
                        mGroups.addAll(imGroups);
                    }
                }, new ErrorRspConsumer());

    }

    @Override
    public RecyclerView.Adapter getResultAdapter() {
        mAdapter = new Adapter();
        return mAdapter;
    }

    @Override
    public void showSearchResult(String keyword) {
        tempResult.clear();
        // An empty keyword gives no results; otherwise a group matches when the keyword is a
        // case-sensitive substring of its spelling from CharacterParser or of its name, and it is
        // added once.
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < mGroups.size(); i++) {
                IMGroup item = mGroups.get(i);
                if (CharacterParser.getInstance().getSpelling(item.getName()).contains(keyword)) {
                    tempResult.add(item);
                } else if (item.getName().contains(keyword)) {
                    tempResult.add(item);
                }
            }
        }
        mAdapter.replaceData(tempResult);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static because rows call toGroup and load avatars with the repo's context.
     */
    private class Adapter extends RecyclerView.Adapter<AvatarNameVH> {

        List<IMGroup> mIMGroups = new ArrayList<>();

        public Adapter() {
        }

        /**
         * Copies the list, so clearing tempResult on the next search leaves these rows unchanged;
         * callers notify afterwards.
         */
        void replaceData(List<IMGroup> IMGroups) {
            this.mIMGroups.clear();
            this.mIMGroups.addAll(IMGroups);
        }

        @Override
        public AvatarNameVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the 55dp full-width params must be set here.
            View v = View.inflate(parent.getContext(), R.layout.item_avatar_name, null);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT
                    , DDScreenUtils.dpToPx(55));
            v.setLayoutParams(lp);
            return new AvatarNameVH(v);
        }

        @Override
        public void onBindViewHolder(AvatarNameVH holder, int position) {
            final IMGroup imGroup = mIMGroups.get(position);
            IMAvatarLoader.load(mContext, imGroup.getIcon(), holder.avatar);
            holder.name.setText(imGroup.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGroup(imGroup);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mIMGroups.size();
        }
    }

    private void toGroup(IMGroup imGroup) {
        // The progress dialog stays up until one of the callbacks dismisses it.
        final Dialog dialog = DDAlert.showAlertProgress(mContext, "正在进入群聊...", false);

        DDIMContext.startGroupCVS(mContext, imGroup.groupId, imGroup.name, new DDUriCallback() {

            @Override
            public void success(Object o) {
                // Finishing requires mContext to be an Activity; it closes the search screen after
                // the group conversation starts.
                dialog.dismiss();
                ((Activity) mContext).finish();
            }

            @Override
            public void error(DDException e) {
                dialog.dismiss();
                // A null exception only dismisses the dialog, with no toast.
                if (e != null) {
                    DDToast.showToast(e.getMessage());
                }
            }
        });
    }

}
