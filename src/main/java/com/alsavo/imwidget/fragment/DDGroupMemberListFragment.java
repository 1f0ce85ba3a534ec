/*
 * Shows the members of one group, read from the local IMDB, in a mode picked by the integer action
 * argument. Mode 2 lets the user tick members and remove them through the API. Mode 3 lets the
 * user pick a new owner from a list with an alphabet side bar. Any other value shows the members,
 * in a five-column grid for 1, and opens a member's user info page on tap. onCreate reads the
 * arguments, getContentView builds the list, adapter and search box from mAction, and
 * onViewCreated loads the members into that adapter.
 */
package com.alsavo.imwidget.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alsavo.base.exception.DDException;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDDialogs;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.dialog.IDialog;
import com.alsavo.baseui.helper.TextWatcherAdapter;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.adapter.group_member_list.GroupMemberListAdapter;
import com.alsavo.imwidget.adapter.group_member_list.MinusMemberAction;
import com.alsavo.imwidget.adapter.group_member_list.SetOwnerAction;
import com.alsavo.imwidget.adapter.group_member_list.ShowListAction;
import com.alsavo.imwidget.pinyin.CharacterParser;
import com.alsavo.imwidget.pinyin.SideBar;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DDGroupMemberListFragment extends IMActionBarFragment {

    private static final String TAG = "DDGroupMemberListFragme";

    /**
     * Fetched in onViewCreated; both network calls below use it, so they rely on onViewCreated
     * having run before any click.
     */
    private IMApiService  mApi;
    private String        mTargetId;
    /**
     * Mode code from the arguments: 1 grid list, 2 remove members, 3 choose new owner; every other
     * value falls through to the plain list behaviour.
     */
    private int           mAction;
    /**
     * Group row read from IMDB in onViewCreated; requestSetOwner passes its groupId and name on
     * once the owner change succeeds.
     */
    private IMGroup       mTargetGroup;
    private RecyclerView  mRecyclerView;
    private GroupMemberListAdapter mAdapter;
    /**
     * User ids ticked for removal; created only in mode 2, and sent as the request body by
     * onRightRegionClicked.
     */
    private List<String> mDeleteIds;

    /**
     * The keys "target_id" and "action" must match the ones read back in onCreate.
     */
    public static DDGroupMemberListFragment newInstance(String targetId, int action) {
        Bundle args = new Bundle(2);
        args.putString("target_id", targetId);
        args.putInt("action", action);

        DDGroupMemberListFragment fragment = new DDGroupMemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAction = getArguments().getInt("action");
        mTargetId = getArguments().getString("target_id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Mode 3 only changes the title; mode 2 adds the right-hand text button whose clicks reach
        // onRightRegionClicked; other modes add nothing to the bar.
        if (actionSetOwner()) {
            setTitle("选择新群主");
        } else if (actionMinusMember()) {
            addRightText("确定");
        }
    }

    @Override
    @NonNull
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_group_member_list, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Both the layout manager and the adapter are chosen from mAction, so onCreate must
        // already have read the arguments when this runs.
        mRecyclerView.setLayoutManager(chooseLayoutManager());
        mAdapter = chooseAdapterAction();
        mRecyclerView.setAdapter(mAdapter);

        if (showSideBar()) {
            final SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar);
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Maps the first character of the touched letter to an adapter position; -1
                    // means no member falls in that section, and the list is left where it is.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }
            });

            DDTextView dialogTextView = (DDTextView) view.findViewById(R.id.group_dialog);
            sideBar.setTextView(dialogTextView);
        }

        final EditText searchFriend = (EditText) view.findViewById(R.id.search_friend);
        // Any touch on the list hides the keyboard and takes focus from the search box; returning
        // false leaves the event unconsumed, so the RecyclerView still scrolls and handles taps.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DDUIUtils.hideSoftKeyboard(searchFriend);
                searchFriend.clearFocus();
                return false;
            }
        });
        searchFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFriend.setFocusable(true);
            }
        });

        searchFriend.addTextChangedListener(new TextWatcherAdapter() {

            // Reused on every keystroke: cleared, refilled with the matches and handed to the
            // adapter.
            private List<IMGroupMember> tempResult = new ArrayList<>();
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                List<IMGroupMember> members = mAdapter.getGroupMembers();
                // An empty keyword puts the adapter's full member list back on screen.
                if (TextUtils.isEmpty(keyword)) {
                    mAdapter.showSearchResult(members);
                    mAdapter.notifyDataSetChanged();
                } else {
                    tempResult.clear();
                    for (int i = 0; i < members.size(); i++) {
                        IMGroupMember item = members.get(i);
                        // A member matches when the keyword is a substring of its show name or of
                        // the spelling CharacterParser gives for that name, so a keyword can hit
                        // either the displayed text or its converted form.
                        if (CharacterParser.getInstance().getSpelling(item.getShowName()).contains(keyword) || item.getShowName().contains(keyword)) {
                            tempResult.add(item);
                        }
                    }

                    mAdapter.showSearchResult(tempResult);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @NonNull
    private LinearLayoutManager chooseLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, which is why both the return type and the
        // side bar's cast accept either choice.
        return showMemberList() ? new GridLayoutManager(getContext(), 5) : new LinearLayoutManager(getContext());
    }

    private boolean showMemberList() {
        return mAction == 1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The group is read synchronously, while the member query runs on RxUtil's schedulers;
        // when it emits, the adapter's data is replaced and redrawn.
        mApi = IMApiHolder.get();

        // 取得群信息
        mTargetGroup = IMDB.findIMGroup(mTargetId);
        //取得成员列表
        IMDB.rxFindMembersInGroup(mTargetId).compose(RxUtil.scheduler())
                .subscribe(new Consumer<List<IMGroupMember>>() {
                    @Override
                    public void accept(@NonNull List<IMGroupMember> members) throws Exception {
                        mAdapter.replaceData(members);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new ErrorRspConsumer());
    }

    /**
     * Wraps the adapter around one action object per mode: set-owner taps open a confirmation
     * dialog, mode 2 check changes edit mDeleteIds, and list taps open the user info URI built
     * from the member's user id.
     */
    private GroupMemberListAdapter chooseAdapterAction() {
        GroupMemberListAdapter adapter;
        if (actionSetOwner()) {
            SetOwnerAction setOwnerAction = new SetOwnerAction();
            setOwnerAction.setOnSetOwnerCallback(new SetOwnerAction.OnSetOwnerCallback() {
                @Override
                public void onSetOwner(IMGroupMember group, int position) {
                    showSetOwnerDialog(group);
                }
            });
            adapter = new GroupMemberListAdapter(setOwnerAction);
        } else if (mAction == 2) {
            mDeleteIds = new ArrayList<>();
            MinusMemberAction action = new MinusMemberAction();
            action.setOnItemCheckedCallback(new MinusMemberAction.OnItemCheckedCallback() {
                @Override
                public void onItemChecked(IMGroupMember group, boolean checked) {
                    // Ticking adds the id and unticking removes one copy of it; the right-hand
                    // button is then set clickable only while at least one id is held.
                    if (checked) {
                        mDeleteIds.add(group.getUserId());
                    } else {
                        mDeleteIds.remove(group.getUserId());
                    }
                    setRightRegionClickable(!mDeleteIds.isEmpty());
                }
            });
            adapter = new GroupMemberListAdapter(action);
        } else {
            ShowListAction showListAction = new ShowListAction();
            showListAction.setOnItemClickCallback(new ShowListAction.OnItemClickCallback() {
                @Override
                public void onItemClick(IMGroupMember group, int position) {
                    DDUriController.openUri(getContext(), "alsavo://user/user_info/?user_id=" + group.getUserId());
                }
            });
            adapter = new GroupMemberListAdapter(showListAction);
        }
        return adapter;
    }

    /**
     * Asks for confirmation with the chosen member's show name; only the positive button goes on
     * to requestSetOwner, while the negative one just closes the dialog.
     */
    private void showSetOwnerDialog(final IMGroupMember group) {
        String content = String.format("确定选择%s为新群主，你将自动放弃群主身份。", group.getShowName());
        DDDialogs.newMaterialDialog(getContext())
                .content(content).contentTxtSize(17)
                .contentColor(Color.parseColor("#333333"))
                .negativeText("取消")
                .negativeColor(Color.parseColor("#007aff"))
                .positiveText("确定")
                .positiveColor(Color.parseColor("#007aff"))
                .onNegative(new IDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final Dialog dialog, final int which) {
                        dialog.dismiss();
                    }
                }).onPositive((new IDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull final Dialog dialog, final int which) {
                dialog.dismiss();
                requestSetOwner(group);
            }
        })).show();
    }

    private void requestSetOwner(IMGroupMember imGroupMember) {
        // The progress dialog stays up until one path closes it: the request's error consumer, or
        // the success or error callback of the conversation start.
        final Dialog dialog = DDAlert.showAlertProgress(getContext(), "正在处理...", false);
        IMApiService.BodySetOwner body = new IMApiService.BodySetOwner();
        body.user_id = imGroupMember.getUserId();
        // The response passes through DDRxUtils.responseFilter and then RxUtil's schedulers; on
        // success the group conversation is opened with the stored group's id and name.
        mApi.setGroupOwner(mTargetId, body).compose(DDRxUtils.<String>responseFilter())
                .compose(RxUtil.<String>scheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        DDIMContext.startGroupCVS(getContext(), mTargetGroup.groupId, mTargetGroup.name, new DDUriCallback() {
                            @Override
                            public void success(Object data) {
                                DDToast.showToast("修改成功");
                                dialog.dismiss();
                            }

                            @Override
                            public void error(DDException e) {
                                dialog.dismiss();
                                // The callback can hand over a null exception; in that case the
                                // dialog closes with no toast.
                                if (e != null) {
                                    DDToast.showToast(e.getMessage());
                                }
                            }
                        });
                    }
                }, new ErrorRspConsumer() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Closes the progress dialog first, then lets the shared ErrorRspConsumer
                        // handling run.
                        dialog.dismiss();
                        super.accept(throwable);
                    }
                });
    }

    /**
     * The side bar and the set-owner action share mode 3, so the alphabet index appears only on
     * the choose-new-owner list.
     */
    private boolean showSideBar() {
        return mAction == 3;
    }

    private boolean actionSetOwner() {
        return mAction == 3;
    }

    private boolean actionMinusMember() {
        return mAction == 2;
    }

    @Override
    protected void onRightRegionClicked() {
        // Sends every ticked user id in one delete request; on success the dialog closes and the
        // hosting activity finishes, on failure the dialog closes and ErrorRspConsumer handles the
        // error. Other modes ignore the click.
        if (actionMinusMember()) {
            final Dialog dialog = DDAlert.showAlertProgress(getContext(), "正在处理...", false);
            IMApiService.BodyDeleteMember body = new IMApiService.BodyDeleteMember();
            body.users = mDeleteIds;
            // Unlike the owner request, this chain also passes through RxUtil.bindUntilDestroy
            // with the context before the schedulers.
            mApi.deleteMember(mTargetId, body).compose(DDRxUtils.<String>responseFilter())
                    .compose(RxUtil.<String>bindUntilDestroy(getContext()))
                    .compose(RxUtil.<String>scheduler())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }, new ErrorRspConsumer() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            dialog.dismiss();
                            super.accept(throwable);
                        }
                    });
        }
    }
}
