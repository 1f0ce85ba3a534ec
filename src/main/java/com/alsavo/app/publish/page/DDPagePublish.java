/*
 * Shows the signed-in member's own submissions in a paged list, with a floating add button that
 * opens the publishing screen. The constructor runs initView, which relies on getPageView having
 * inflated the layout and filled the injected views. The list calls back into onLoadData for the
 * first load, for refreshes and for load-more pages, and this page fetches 20 rows at a time from
 * the contents service. Tapping a row opens either a detail component or the publish window,
 * depending on its status. A long press deletes the row after confirmation, and scroll direction
 * fades the add button in or out.
 */
package com.alsavo.app.publish.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsavo.app.publish.data.PublishActivity;
import com.alsavo.app.publish.data.v2.ItemView;
import com.alsavo.app.publish.style.DDConfigPagePublish;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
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
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.publish.R;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDPagePublish extends DDPage implements DataLoadListener<ListViewLayout> {
	private View pageLayout;
    private DataAdapter listAdapter;

    @InjectByName
    private ImageView submission_add;
    @InjectByName
    private ListViewLayout submission_list;

	public DDPagePublish(DDViewContext mContext, DDViewGroup parent, DDConfigPagePublish mItem) {
		super(mContext, parent, mItem);
		initView();
	}

    /**
     * Wires the adapter, click, long-click and scroll handlers onto submission_list, applies the
     * page margins and schedules the first load. pageLayout, submission_add and submission_list
     * must already be set by getPageView and Injection, or the first use of them here would throw.
     */
    private void initView() {
        listAdapter = new DataAdapter(new ViewHolderDelegate() {

            @Override
            public ViewHolder getItemView() {
                return new ItemView(mContext);
            }
        });
        submission_list.setListLoadCall(this);
        submission_list.setEmptyImage(R.drawable.dd_tip_empty_thread_2x);
        submission_list.setAllowRefresh(false);
        submission_list.setProgressBarColor(DDThemeColorUtils.getThemeColor());
        submission_list.setThemeColor(DDThemeColorUtils.getThemeColor());
        submission_list.getListView().setAdapter(listAdapter);
        submission_list.getListView().setPullLoadEnable(true);
        submission_list.getListView().setVerticalScrollBarEnabled(false);
        submission_list.getListView().setHorizontalScrollBarEnabled(false);
        submission_list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adpter, View view, int position, long id) {
                // List positions count header views, so they are shifted back to adapter indexes;
                // with one header, position 1 maps to adapter item 0.
                int index = position - submission_list.getListView().getHeaderViewsCount();
                DDContentBean contentBean = (DDContentBean) listAdapter.getItem(index);
                // The empty check guards the equals call against a missing status. Only status "2"
                // opens the detail component; any other value reopens the content in the publish
                // window by its id.
                if (!TextUtils.isEmpty(contentBean.getValue("status"))
                        && contentBean.getValue("status").equals("2")) {
                    DDComponentBean componentBean = buildComponent(contentBean);
                    // buildComponent returns null when no detail component is configured or the
                    // JSON cannot be built, and then the tap does nothing.
                    if (componentBean != null && componentBean.getItem() != null) {
                        DDController.switchWidow(mContext, componentBean, null);
                    }
                } else {
                    // switch publish
                    DDController.switchWindow(mContext, "publish",
                            null, contentBean.id, null);
                }
            }
        });

        submission_list.getListView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                                   long id) {
                        // The dialog confirms deletion; only the OK path removes anything, and
                        // cancel just closes the dialog.
                        DDAlert.showAlertDialog(mContext, "删除",
                                "删除后将无法恢复", "取消", "确定",
                                new DDAlert.OnAlertDialogCancelListener() {

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }, new DDAlert.OnAlertDialogOkListener() {

                                    @Override
                                    public void onOK(Dialog dialog) {
                                        dialog.dismiss();
                                        // Recomputes the adapter index from the captured position
                                        // at the time OK is pressed, using the same header offset
                                        // as the tap handler.
                                        int index = position - submission_list.getListView().getHeaderViewsCount();
                                        deleteContent((DDContentBean) listAdapter.getItem(index));
                                    }
                                });
                        return true;
                    }
                });

        // set margins
        DDMargins margins = getMargins();
        // The page margins become padding on the whole layout, so the list and the button sit
        // inside them.
        pageLayout.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());

        // The cast assumes the button's parent is a FrameLayout. Adding the right and bottom
        // margins keeps the button 25dp inside the padded area; with a 10px right margin, its
        // right margin is dpToPx(25) + 10.
        FrameLayout.LayoutParams olp = (FrameLayout.LayoutParams) submission_add.getLayoutParams();
        olp.setMargins(0, 0, DDScreenUtils.dpToPx(25) + margins.getRight(), DDScreenUtils.dpToPx(25)
                + margins.getBottom());
        submission_add.setLayoutParams(olp);

        // The first load is posted 300 ms later through a Handler on the thread that built the
        // page, not run inside the constructor.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                submission_list.firstLoad();
            }
        }, 300);
        submission_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3000 must match the check in onActivityResult so the list refreshes
                // after a successful publish. The cast requires mContext to be an Activity.
                if (DDMemberManager.isLogin()) {
                    Intent publish = new Intent(mContext, PublishActivity.class);
                    ((Activity) mContext).startActivityForResult(publish, 3000);
                } else {
                    // A visitor who is not signed in gets a toast and is sent to login instead of
                    // the publish screen.
                    DDToast.showToast(mContext, mContext.getResources().getString(R.string.publish_check_after_login));
                    DDController.goToLogin(mContext);
                }
            }
        });
        // Fade-in goes from 0.1 to full opacity and fade-out the reverse, each over one second,
        // and the scroll listener uses them on the add button.
        alphaShow = new AlphaAnimation(0.1f, 1.0f);
        alphaHide = new AlphaAnimation(1.0f, 0.1f);
        alphaShow.setDuration(1000);
        alphaHide.setDuration(1000);
        // set listener
        setScrrolDirectionListener();
    }

    @Override
    protected View getPageView(Context context) {
        // Inflates the layout only once and injects the annotated views from it, so repeated calls
        // return the same view.
        if (pageLayout == null) {
            pageLayout = DDUIApplication.getView(mContext, R.layout.fragment_submission, null);
            Injection.init(this, pageLayout);
        }
        return pageLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads page 1, so edits made elsewhere show when the page comes back.
        submission_list.onRefresh();
    }

    /**
     * Shared with the scroll listener, which starts these on submission_add.
     */
    AlphaAnimation alphaShow;
    AlphaAnimation alphaHide;

    /**
     * Set on each upward scroll, so the next downward scroll fades the button in once; later
     * downward steps only clear the animation.
     */
    boolean isFirst = true;

    /**
     * Last first-visible index seen by onScroll, used to tell scroll direction from the change in
     * that index.
     */
    private int mListViewFirstItem = 0;

    boolean mIsScrollToUp = false;

    boolean isScrollToUp = false;

    // set listen up of down
    private void setScrrolDirectionListener() {
        // Direction is inferred only when the first visible index changes. For example, 0 to 3
        // marks an upward scroll. Then 3 to 2 fades the button in, and 2 to 1 just clears its
        // animation.
        submission_list.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The button is hidden only when scrolling stops after an upward move with
                        // the last row visible, so it does not cover the end of the list.
                        if (isScrollToUp && view.getLastVisiblePosition() == view.getCount()-1) {
                            submission_add.setAnimation(alphaHide);
                            alphaHide.start();
                            submission_add.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            private void onScrollDirectionChanged(boolean isUp) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                if (submission_list.getListView().getChildCount() > -1) {

                    if (firstVisibleItem != mListViewFirstItem) { // 如果第一个可见的item的index发生了变化,那么我认为用户发起了上划或者下划的操作
                        if (firstVisibleItem > mListViewFirstItem) { // 如果上划了
                            isScrollToUp = true;
                            isFirst = true;
                        } else { // 如果下划了
                            isScrollToUp = false;
                            if (isFirst) {
                                isFirst = false;
                                submission_add.setVisibility(View.VISIBLE);
                                submission_add.setAnimation(alphaShow);
                                alphaShow.start();
                            } else {
                                submission_add.clearAnimation();
                            }
                        }
                        mListViewFirstItem = firstVisibleItem;
                    }

                    if (mIsScrollToUp != isScrollToUp) { // 如果上/下滑状态发生变化
                        onScrollDirectionChanged(mIsScrollToUp);
                    }
                }
            }
        });
    }

    private DDComponentBean buildComponent(DDContentBean bean) {
        // Returns null when no component list is configured at all.
        if (DDConfig.componentList == null || DDConfig.componentList.size() == 0) return null;

        DDComponentConfig detailConfig = null;
        // Takes the first component whose isDetail() is true; later detail components are ignored.
        for (int i = 0; i < DDConfig.componentList.size(); i++) {
            DDComponentConfig component = DDConfig.componentList.get(i);
            if (component.isDetail()) {
                detailConfig = component;
                break;
            }
        }
        if (detailConfig == null) return null;

        try {
            // Builds
            // {"item_trigger":{"action":"push","target":[{"id":detailId,"parameters":{"id":"id"}}]}}
            // and parses it into a component config, so the controller can push the detail
            // component with the tapped content attached as the bean's item.
            JSONObject obj = new JSONObject();
            JSONObject item_trigger = new JSONObject();
            item_trigger.put("action", "push");
            JSONArray targets = new JSONArray();
            JSONObject target = new JSONObject();
            target.put("id", detailConfig.id);
            JSONObject parameters = new JSONObject();
            parameters.put("id", "id");
            target.put("parameters", parameters);
            targets.put(target);
            item_trigger.put("target", targets);
            obj.put("item_trigger", item_trigger);
            DDComponentConfig config = DDJsonUtils.parseBean(obj.toString(), DDComponentConfig.class);
            DDComponentBean componentBean = new DDComponentBean(config);
            componentBean.item = bean;
            return componentBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void deleteContent(final DDContentBean contentBean) {
        // The row leaves the list only after the server confirms the delete; on error the server
        // message is shown and the list is left as it was.
        DDContentsRest.destroy(contentBean.id, new ObjectRCB<Object>() {

            @Override
            public void onSuccess(Object t) {
                DDToast.showToast(mContext, "删除成功");
                resetItemView(contentBean, true);
            }

            @Override
            public void onError(NetCode code) {
                DDToast.showToast(mContext, code.msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000
                && resultCode == Activity.RESULT_OK) {
            // Runs only for the publish request that finished with RESULT_OK, reloading page 1 so
            // the new submission appears.
            submission_list.onRefresh();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
        // Without a signed-in member no request is made and the list shows its empty state.
        if (!DDMemberManager.isLogin()) {
            listView.showEmpty();
            return;
        }
        final DataAdapter adapter = (DataAdapter) listView.getListView().getMyAdapter();

        if (isRefresh) {
            listView.getListView().showRefreshProgress();
        }
        if (DDUtil.isConnected()) {
            // Page 1 on refresh, else the page after the rows shown, 20 a page as checked below.
            int page = isRefresh ? 1 : adapter.getCount() / 20 + 1;
            // With 40 rows loaded, a load-more asks for page 40 / 20 + 1 = 3.
            DDContentsRest.getContents(DDMemberManager.getMemberId(), page, 20,
                    new ArrayRCB<JSONObject>() {

                        @Override
                        public void onSuccess(ArrayList<JSONObject> array) {
                            // A null result skips every adapter change, but showData still runs
                            // below, so the list leaves its loading state.
                            if (array != null) {
                                ArrayList<DDContentBean> contentList = new ArrayList<DDContentBean>();
                                for (int i = 0; i < array.size(); i++) {
                                    contentList.add(new DDContentBean(array.get(i)));
                                }

                                // An empty load-more page keeps the current rows and only shows a
                                // no-more-data toast. An empty refresh instead clears the list.
                                if (!isRefresh && contentList.size() == 0) {
                                    DDToast.showToast(
                                            mContext,
                                            mContext.getResources()
                                                    .getString(R.string.publish_no_more_data));
                                } else {
                                    if (isRefresh) {
                                        listView.updateRefreshTime(String.valueOf(System
                                                .currentTimeMillis()));
                                        // A refresh clears the old rows before appending, so page
                                        // 1 replaces the list rather than being added to it.
                                        adapter.clearData();
                                    }
                                    adapter.appendData(contentList);
                                }
                                // Only a full page of 20 keeps load-more enabled; a short page
                                // such as 7 rows turns it off as the end of the data.
                                listView.getListView().setPullLoadEnable(
                                        contentList.size() >= 20);
                            }
                            listView.showData(true);
                        }

                        @Override
                        public void onError(NetCode netCode) {
                            // A failed request shows the server message and switches the list to
                            // its empty state, even if rows were already shown.
                            DDToast.showToast(mContext, netCode.msg);
                            listView.showEmpty();
                        }
                    });
        } else {
            // With no connection the list shows its empty state without calling the service.
            listView.showEmpty();
        }
    }

    /**
     * Only the delete case changes anything: the item is removed from the adapter that the list
     * view currently holds.
     */
    private void resetItemView(DDContentBean item, boolean isDelete) {
        if (isDelete) {
            ((DataAdapter) submission_list.getListView().getMyAdapter()).removeItem(item);
        }
    }
}
