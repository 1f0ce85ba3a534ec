/*
 * Lists the user's system notices page by page and lets the user select and delete them.
 * onLoadData fetches pages of 20 into msgList and the NoticeAdapter. The action-bar edit item
 * turns on selection mode and slides in a bottom menu whose choose-all and delete buttons act on
 * the adapter's set of chosen ids. Delete asks for confirmation and posts the ids. On success it
 * leaves selection mode and removes those items from both lists. A receiver, registered in
 * onCreateView and removed in onDestroy, marks a friend request as accepted when a broadcast names
 * its sender.
 */
package com.alsavo.app.message.notice;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.message.R;
import com.alsavo.app.message.bean.DDSysMessageBean;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDCovertToJson;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 系统消息
 */
public class DDSystemNoticeFragment extends DDBaseFragment implements DataLoadListener<ListViewLayout>, View.OnClickListener {
    @InjectByName
    private ListViewLayout notice_list;
    @InjectByName
    private LinearLayout notice_menu;
    @InjectByName
    private TextView menu_choose_all;
    @InjectByName
    private TextView menu_delete;
    @InjectByName
    private DDCoverLayer coverlayer_layout;

    /**
     * Holds the displayed items and the chosen-id set; it is created in getContentView before the
     * first load is scheduled.
     */
    private NoticeAdapter listAdapter;
    /**
     * Action-bar text that switches between the edit and cancel labels to match whether selection
     * mode is on.
     */
    private TextView editMsg;
    /**
     * Menu id given to addCustomerMenu and matched again in onMenuClick.
     */
    private static final int MENU_EDIT_MSG = 2000;
    /**
     * The page of the last non-empty response. A load-more request asks for page + 1; a refresh
     * asks for page 1.
     */
    private int page = 1;
    /**
     * Kept in step with the adapter's items: replaced on refresh, extended on a next page and
     * trimmed on delete. Its size is compared with the chosen-id count to pick the choose-all
     * label.
     */
    private List<DDSysMessageBean> msgList = new ArrayList<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View rootview = inflater.inflate(R.layout.message_system_notice, null);
        // Must run before any injected view below is touched.
        Injection.init(this, rootview);

        // Each new row gets a click handler that toggles its selection, then sets choose-all to
        // the cancel label when every item in msgList is chosen. It also shows the chosen count
        // after the delete label; for example, 3 of 5 chosen gives the delete label followed by
        // (3).
        listAdapter = new NoticeAdapter(new ViewHolderDelegate() {
            @Override

            public ViewHolder getItemView() {
                NoticeItem item = new NoticeItem(mActivity);
                item.setOnItemClick(new ViewHolder.OnItemClick() {
                    @Override
                    public void onClick(View v, Object data) {
                        listAdapter.onItemChose(data);
                        if (listAdapter.getChoseList().size() == msgList.size()) {
                            menu_choose_all.setText(getResources().getString(R.string.label_chose_cancel));
                        } else {
                            menu_choose_all.setText(getResources().getString(R.string.label_chose_all));
                        }
                        menu_delete.setText(getResources().getString(R.string.label_delete) + "(" + listAdapter.getChoseList().size() + ")");
                    }

                });
                return item;
            }

        });
        notice_list.setListLoadCall(this);
        notice_list.setEmptyImage(R.drawable.dd_tip_empty_system_msg_2x);
        notice_list.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        notice_list.getListView().setPadding(0, DDScreenUtils.toDip(10));
        notice_list.getListView().setAdapter(listAdapter);
        coverlayer_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        // The cover layer shows loading, and the first load starts 300 ms later on mHandler rather
        // than during view creation.
        coverlayer_layout.showLoading();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notice_list.firstLoad();
            }
        }, 300);
        menu_delete.setTextColor(DDThemeColorUtils.getThemeColor());
        menu_choose_all.setOnClickListener(this);
        menu_delete.setOnClickListener(this);
        return rootview;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("系统消息");
        // A plain TextView serves as the custom menu item, coloured like the title.
        editMsg = new TextView(mContext);
        editMsg.setTextSize(16);
        editMsg.setText("编辑");
        editMsg.setIncludeFontPadding(false);
        editMsg.setTextColor(actionBar.getTitlColor());
        editMsg.setPadding(DDScreenUtils.toDip(10), DDScreenUtils.toDip(10), DDScreenUtils.toDip(10),
                DDScreenUtils.toDip(10));
        actionBar.addCustomerMenu(MENU_EDIT_MSG, editMsg);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // With no loaded messages, the edit item does nothing.
        if (msgList != null && msgList.size() > 0) {
            if (mid == MENU_EDIT_MSG) {
                // The menu's visibility stands for selection mode. When it is shown, leaving
                // clears every choice and resets the delete label before hiding it; otherwise
                // selection mode starts and the menu slides in.
                if (notice_menu.isShown()) {
                    editMsg.setText(getResources().getString(R.string.label_edit));
                    listAdapter.setChoseMode(false);
                    listAdapter.clearChoseList();
                    menu_delete.setText(getResources().getString(R.string.label_delete));
                    hideMenu();
                } else {
                    editMsg.setText(getResources().getString(R.string.label_cancel));
                    listAdapter.setChoseMode(true);
                    showMenu();
                }
            }
        }
    }

    private void showMenu() {
        // Slides the menu up from 50dp below its place over 300 ms; hideMenu runs the reverse
        // movement.
        Animation anim = new TranslateAnimation(0, 0, DDScreenUtils.toDip(50), 0);
        anim.setDuration(300);
        notice_menu.setAnimation(anim);
        anim.start();
        notice_menu.setVisibility(View.VISIBLE);
        // The choose-all label reflects whether every item in msgList is already chosen.
        if (listAdapter.getChoseList().size() == msgList.size()) {
            menu_choose_all.setText(getResources().getString(R.string.label_chose_cancel));
        } else {
            menu_choose_all.setText(getResources().getString(R.string.label_chose_all));
        }
    }

    private void hideMenu() {
        Animation anim = new TranslateAnimation(0, 0, 0, DDScreenUtils.toDip(50));
        anim.setDuration(300);
        notice_menu.setAnimation(anim);
        anim.start();
        notice_menu.setVisibility(View.GONE);
    }

    /**
     * Sends the chosen ids to the server. The local lists change only after a successful reply,
     * and both callbacks stop if the activity is gone.
     */
    private void postClear(final JSONArray contentIdsArray) {
        DDContentsRest.deleteSysMessages(contentIdsArray, new ObjectRCB<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                if (activityIsNULL()) {
                    return;
                }
                updateClear(contentIdsArray);
                DDToast.showToast(mContext, "删除成功");
            }

            @Override
            public void onError(NetCode code) {
                if (!activityIsNULL()) {
                    DDToast.showToast(mContext, code.msg);
                }
            }

        });
    }

    /**
     * Leaves selection mode the same way the edit item does, then drops the deleted items locally.
     */
    private void updateClear(JSONArray content_ids) {
        editMsg.setText(getResources().getString(R.string.label_edit));
        listAdapter.setChoseMode(false);
        listAdapter.clearChoseList();
        menu_delete.setText(getResources().getString(R.string.label_delete));
        hideMenu();
        List<Object> noticeList = listAdapter.getList();
        if (noticeList != null) {
            // When as many ids were deleted as there are items, everything is cleared at once; for
            // example, 5 ids against 5 items empties both lists without matching any id.
            if (content_ids.length() == noticeList.size()) {
                listAdapter.clearData();
                msgList.clear();
            } else {
                // Otherwise each id is matched against the items by bean.id, and the first match
                // is removed from the adapter and from msgList; an id with no match is skipped.
                for (int i = 0; i < content_ids.length(); i++) {
                    try {
                        String id = content_ids.getString(i);
                        for (int j = 0; j < noticeList.size(); j++) {
                            DDSysMessageBean bean = (DDSysMessageBean) noticeList.get(j);
                            if (id.equals(bean.id)) {
                                listAdapter.removeItem(bean);
                                msgList.remove(bean);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy through getActivity(), so both calls must
        // reach the same activity.
        getActivity().registerReceiver(mFriendsAccept, new IntentFilter("action_friends_accept"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mFriendsAccept);
    }

    /**
     * Expects the accepted member as a Serializable extra under key_friends_accept_member on the
     * action_friends_accept broadcast.
     */
    private BroadcastReceiver mFriendsAccept = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onEventFriendsAccept((DDMemberBean) intent
                    .getSerializableExtra("key_friends_accept_member"));
        }
    };

    /**
     * Finds the first friend-apply notice whose sender id equals the accepted member's id, clears
     * its isFriendsApply, then redraws the list; a null member changes nothing.
     */
    public void onEventFriendsAccept(DDMemberBean memberBean) {
        if (memberBean != null) {
            for (DDSysMessageBean sysMessageBean : msgList) {
                if (!sysMessageBean.isTypeFriendsApply()) {
                    continue;
                }
                DDMemberBean sender = sysMessageBean.sender;
                // TextUtils.equals also treats two null ids as equal.
                if (sender != null && TextUtils.equals(sender.getId(), memberBean.getId())) {
                    sysMessageBean.isFriendsApply = false;
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
        // A logged-out user sees the empty view and no request is made.
        if (!DDMemberManager.isLogin()) {
            listView.showEmpty();
            return;
        }
        // Shadows the field: this is the adapter attached to the list view that asked for data.
        final DataAdapter listAdapter = (DataAdapter) listView.getListView().getMyAdapter();
        // page starts at 1, so a load-more before any refresh asks for page 2.
        int currentPage = page + 1;
        if (isRefresh) { // 刷新
            listView.getListView().showRefreshProgress();
            currentPage = 1;
        }
        // When offline, no request is sent and the failure view is shown.
        if (DDUtil.isConnected()) {
            // Each page holds 20 notices.
            DDContentsRest.getSysMessageList(currentPage, 20, new ObjectRCB<JSONArray>() {
                @Override
                public void onSuccess(JSONArray t) {
                    if (activityIsNULL()) {
                        return;
                    }
                    if (t != null) {
                        // A refresh replaces msgList with this response's items, a next page adds
                        // them. A null body changes nothing. An empty next page shows a toast, ends
                        // the load and leaves page and msgList as they were; an empty refresh
                        // clears them and shows the empty view.
                        List<DDSysMessageBean> list = DDJsonUtils.parseList(t.toString(), DDSysMessageBean.class);
                        if (!list.isEmpty()) {
                            if (isRefresh) {
                                msgList = list;
                            } else {
                                msgList.addAll(list);
                            }
                            listAdapter.appendData(list, isRefresh);
                            listView.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
                            listView.showData(true);
                            // page changes only here and on an empty refresh, so a failed
                            // load-more asks for the same page again next time.
                            page = isRefresh ? 1 : page + 1;
                        } else if (isRefresh) {
                            msgList = list;
                            listAdapter.appendData(list, true);
                            listView.showEmpty();
                            page = 1;
                        } else {
                            DDToast.showToast(mContext, "没有更多数据");
                            listView.showData(true);
                        }
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    if (activityIsNULL()) {
                        return;
                    }
                    DDToast.showToast(mContext, netCode.msg);
                    listView.showFailure();
                }
            });
        } else {
            listView.showFailure();
        }
    }

    @Override
    public void onClick(View v) {
        // Both menu buttons are ignored while no messages are loaded.
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        if (v.getId() == R.id.menu_choose_all) {
            // Choose-all toggles. When every loaded item is already chosen it clears the choice,
            // otherwise it chooses all items; either way the delete label then shows the new
            // count.
            if (listAdapter.getChoseList().size() == msgList.size()) {
                listAdapter.clearChoseList();
                menu_choose_all.setText(getResources().getString(R.string.label_chose_all));
            } else {
                listAdapter.choseAll();
                menu_choose_all.setText(getResources().getString(R.string.label_chose_cancel));
            }
            menu_delete.setText(getResources().getString(R.string.label_delete) + "(" + listAdapter.getChoseList().size() + ")");
        } else if (v.getId() == R.id.menu_delete) {
            // This is the adapter's own set. It is read only when the user confirms, so the ids
            // sent are the ones chosen at that moment.
            final HashSet<String> choseId = listAdapter.getChoseList();
            if (choseId != null && choseId.size() > 0) {
                DDAlert.showAlertDialog(mActivity, "删除", "确定删除已选择数据?", "取消", "确定", new DDAlert.OnAlertDialogCancelListener() {

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                }, new DDAlert.OnAlertDialogOkListener() {

                    @Override
                    public void onOK(Dialog dialog) {
                        dialog.dismiss();
                        // The chosen ids are turned into JSON text and parsed back into a
                        // JSONArray for the delete request.
                        String contentIdsJson = DDCovertToJson.set2json(choseId);
                        JSONArray contentIdsArray = null;
                        try {
                            contentIdsArray = new JSONArray(contentIdsJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        postClear(contentIdsArray);
                    }
                });

            }
        }
    }
}
