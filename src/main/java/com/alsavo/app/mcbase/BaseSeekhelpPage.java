/*
 * Drives a list page of help-seeking posts. The page inflates a frame layout and overlays a cover
 * layer for the loading, empty and failure states, then adds a subclass detail view with the
 * configured top and bottom margins. It fetches the section list and paged post lists over HTTP.
 * Row callbacks for praise, comment, share, delete, user and item taps change posts in the shared
 * adapter list in place. Screens opened with request codes 2000, 2001 and 2002 report back through
 * onActivityResult, which works on currentItemBean, the post the last row callback recorded.
 * initPageView reads rootView, which only getPageView assigns, so getPageView must have run before
 * the constructor calls initPageView.
 */
package com.alsavo.app.mcbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.app.mcbase.common.OnDataLoaded;
import com.alsavo.app.mcbase.common.OnSeekhelpItemOperate;
import com.alsavo.app.mcbase.common.OnSeekhelpMenuOperate;
import com.alsavo.base.android.volley.RequestCallBack;
import com.alsavo.base.http.DDHttp;
import com.alsavo.base.http.DDUrlBuilder;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.http.RequestParams;
import com.alsavo.base.http.data.ArrayRCB;
import com.alsavo.base.http.data.ObjectRCB;
import com.alsavo.base.http.data.ResultBean;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.helper.SeekhelpHelper;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.share.DDShareGridMenuView;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.bean.SeekhelpHomeList;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles both row and menu callbacks for the page. Subclasses supply the detail view through
 * getDetailView and the loading logic through initModule, and must assign currentList before any
 * row action reaches resetItemView.
 */
public class BaseSeekhelpPage extends DDPage implements OnSeekhelpItemOperate, OnSeekhelpMenuOperate {
    /**
     * Menu ids compared in onMenuClick; only MENU_RIGHT_USER and MENU_RIGHT_EDIT are compared in
     * this class.
     */
    public static final int  MENU_LEFT_SWITCH  = 1000;
    public static final int  MENU_RIGHT_SECTION = 1001;
    public static final int  MENU_RIGHT_EDIT    = 1002;
    public static final int  MENU_RIGHT_USER    = 1003;
    
    protected ImageView      menuUser;
    protected ImageView      menuPublish;
    protected TextView       titleView;
    private FrameLayout      rootView;
    
    /**
     * Same object as the config handed to the superclass, kept with its own type; onItemClick also
     * forwards it to the detail activity.
     */
    protected DDConfigSeekhelp    skPageConfig;
    protected DDModuleConfig moduleConfig;
    
    protected DDCoverLayer      coverlayer_layout;
    protected ListViewLayout   currentList;
    
    /**
     * Stays null until loadSectionList gets a non-empty reply; onMenuClick treats null as no
     * section being available for publishing.
     */
    protected ArrayList<SeekhelpSectionBean> sectionList;
    protected SeekhelpSectionBean            currentSection;
    
    /**
     * Last successful list response; the user menu button does nothing while it is null.
     */
    protected SeekhelpHomeList   homeListBean;
    
    /**
     * Filled at most once, from the first list response whose URL matches its section, and used as
     * the middle fallback in getModuleTitle.
     */
    protected String             seekhelpTitle;
    /**
     * Selects the latest_comment endpoint when true and the seekhelp endpoint when false in
     * getLoadDataUrl.
     */
    protected boolean            isReplyList        = true;
    
    protected OnDataLoaded dataLoadListener;
    /**
     * The post the last row callback recorded; onActivityResult changes it in place, so it must
     * still be the row that opened the returning screen.
     */
    protected SeekhelpDetailBean currentItemBean;
    private boolean              isPraisePost       = false;
    
    /**
     * On the user-info broadcast it calls onResume, which refreshes the avatar button; registered
     * in the constructor and unregistered in onDestroy.
     */
    private BroadcastReceiver     userInfoReceiver   = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, DDConstants.ACTION_USER_INFO)) {
                onResume();
            }
        }
    };
    
    public BaseSeekhelpPage(final DDViewContext viewContext, DDViewGroup parentView, DDConfigSeekhelp pageConfig) {
        super(viewContext, parentView, pageConfig);
        skPageConfig = pageConfig;
        // A null module config, or an empty sectionId in it, sends initPageView to the empty state
        // instead of initModule.
        moduleConfig = mViewContext.mModuleConfig;
        // Builds the views before the receiver is registered, so a broadcast can never reach
        // resetUserInfo before menuUser exists.
        initPageView();
        mContext.registerReceiver(userInfoReceiver, new IntentFilter(DDConstants.ACTION_USER_INFO));
    }

    @Override
    protected View getPageView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout params of the XML root are not applied here; the
        // returned view is placed by the page framework.
        rootView = (FrameLayout) inflater.inflate(R.layout.seekhelp_main, null);
        return rootView;
    }
    
    private void initPageView() {
        // rootView is set only in getPageView; this lookup depends on that having run first.
        coverlayer_layout = (DDCoverLayer) rootView.findViewById(R.id.coverlayer_layout);
        coverlayer_layout.setProgressColor(getThemeColor());
        // One listener serves both the empty and failure states, so tapping either re-runs
        // initModule from the start.
        View.OnClickListener reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModule();
            }
        };
        coverlayer_layout.setEmptyClickListener(reloadListener);
        coverlayer_layout.setFailureClickLisntener(reloadListener);
        // Loading shows first and stays until a list response calls hideAll, or until the guard
        // below switches to the empty state.
        coverlayer_layout.showLoading();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The list area is inset by the page margins from getMargins, so the detail view sits
        // between the top and bottom offsets.
        lp.topMargin = getListPaddingTop();
        lp.bottomMargin = getListPaddingBottom();
        // Menu views are built before the detail view is added, so a subclass detail view can
        // already find menuUser and menuPublish.
        initCustomMenu();
        rootView.addView(getDetailView(), lp);
        // Without a page config, a module config or a section id there is nothing to load; the
        // page shows empty and initModule is not called, though tapping the empty state still
        // calls it.
        if (moduleConfig == null || TextUtils.isEmpty(moduleConfig.sectionId) || skPageConfig == null) {
            coverlayer_layout.showEmpty();
            return;
        }
        initModule();
    }
    
    /**
     * Hook for subclasses; the base version returns null.
     */
    protected View getDetailView() {
        return null;
    }

    /**
     * Hook for subclasses; called once at the end of setup and again on every empty or failure
     * tap.
     */
    protected void initModule() {
    }
    
    
    protected void initCustomMenu() {
        // The user button is 30 by 30 with 10 on every side, centred, and with padding of 1 on the
        // top and left and 2 on the right and bottom.
        menuUser = new ImageView(mContext, null);
        int p = DDScreenUtils.toDip(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(30), DDScreenUtils.toDip(30));
        lp.setMargins(p, p, p, p);
        lp.gravity = Gravity.CENTER;
        menuUser.setPadding(DDScreenUtils.toDip(1), DDScreenUtils.toDip(1), DDScreenUtils.toDip(2), DDScreenUtils.toDip(2));
        menuUser.setLayoutParams(lp);
        menuUser.setImageResource(R.drawable.seekhelp_user_center_nor);
        // The publish button goes through getMenuView, so it gets the 45 by 45 size and 10 padding
        // instead of the user button's sizing.
        menuPublish = getMenuView(new ImageView(mContext));
        menuPublish.setImageResource(R.drawable.seekhelp_menu_edit_shadow);
        setActionBarTitle("");
    }
    
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == MENU_RIGHT_USER) {
            // The user button does nothing until a list response has set homeListBean; after that
            // it opens the member page when logged in, otherwise the login screen.
            if (homeListBean != null) {
                if (DDMemberManager.isLogin()) {
                    DDController.goToMyPage(mContext);
                } else {
                    DDController.goToLogin(mContext);
                }
            }
        } else if (mid == MENU_RIGHT_EDIT) {
            // Publishing needs a loaded section list; the current section and the whole list go to
            // the publish screen, and request 2001 makes onActivityResult refresh the list when it
            // returns OK.
            if (sectionList != null) {
                if (DDMemberManager.isLogin()) {
                    Intent intent = new Intent();
                    intent.putExtra("section_data", currentSection);
                    intent.putExtra("section_list", sectionList);
                    DDController.goToSeekhelpPublish(getFragment(), intent, 2001);
                } else {
                    DDToast.showToast(mContext, mContext.getString(R.string.check_after_login));
                    DDController.goToLogin(mContext);
                }
            } else {
                DDToast.showToast(mContext, "暂无版块，请联系管理员添加");
            }
        }
    }

    /**
     * Top offset of the list area in initPageView, taken from the page margins.
     */
    protected int getListPaddingTop() {
        DDMargins margins = getMargins();
        return margins.getTop();
    }
    
    /**
     * Bottom offset of the list area in initPageView, taken from the page margins.
     */
    protected int getListPaddingBottom() {
        DDMargins margins = getMargins();
        return margins.getBottom();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        resetUserInfo();
    }

    /**
     * Three cases: with no member the button shows the plain user-center icon on a transparent
     * background; with a member who has no avatar it shows the default portrait on a shadow
     * background; otherwise it loads the 80 by 80 avatar URL through a circle transform, using the
     * user-center icon for both images in the config.
     */
    protected void resetUserInfo() {
        if (menuUser != null) {
            DDMemberBean userBean = DDMemberManager.getMember();
            Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
            if (userBean == null) {
                menuUser.setImageResource(R.drawable.seekhelp_user_center_nor);
                menuUser.setBackgroundColor(0);
            } else {
                if (TextUtils.isEmpty(userBean.getAvatar())) {
                    menuUser.setImageResource(R.drawable.dd_default_portrait);
                    menuUser.setBackgroundResource(R.drawable.seekhelp_user_bg_shadow);
                } else {
                    String iconUrl = userBean.getAvatar(80, 80);
                    DDImageLoader.loadImage(mContext, iconUrl, menuUser, new DDImageConfig(R.drawable.seekhelp_user_center_nor, R.drawable.seekhelp_user_center_nor), transform);
                }
            }
        }
    }

    /**
     * Gives a menu icon a 45 by 45 box with 10 of padding on each side, which leaves 25 by 25 for
     * the image.
     */
    protected ImageView getMenuView(final ImageView v) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int p = DDScreenUtils.toDip(10);
        v.setPadding(p, p, p, p);
        v.setLayoutParams(lp);
        return v;
    }
    
    /**
     * Priority is the current section name when that section has an id, then seekhelpTitle, then
     * the module name; for example with no current section and seekhelpTitle "Help", the result is
     * "Help".
     */
    protected String getModuleTitle() {
        return currentSection != null && !TextUtils.isEmpty(currentSection.id) ? currentSection.name : (!TextUtils.isEmpty(seekhelpTitle) ? seekhelpTitle : moduleConfig.name);
    }
    
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped and the exception ignored.
        try {
            mContext.unregisterReceiver(userInfoReceiver);
        } catch (Exception e) {

        }
    }
    
    /**
     * 根据版块ID加载版块数据
     */
    protected void loadSectionList() {
        // The section list URL is the API host followed by the seekhelp/section/list/ path and the
        // app's sortId.
        DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
        builder.add("seekhelp/section/list/");
        builder.add(DDConfig.appConfig.appInfo.sortId);
        DDHttp.GET(builder.toString(), new ArrayRCB<SeekhelpSectionBean>() {
            @Override
            public void onSuccess(final ArrayList<SeekhelpSectionBean> ts) {
                // A null or empty reply leaves sectionList as it was and does not notify the
                // listener.
                if (ts != null && ts.size() > 0) {
                    // Keeps only the sections named in the module's comma-separated sectionId.
                    sectionList = filterSection(moduleConfig.sectionId, ts);
                    if (dataLoadListener != null) {
                        dataLoadListener.onSectionLoaded(true, "版块加载完成", sectionList);
                    }
                }
            }

            @Override
            public void onError(NetCode netCode) {
                // A plain network error is ignored for sections; any other code goes through
                // onFail, which shows a toast and reports a false load.
                if (netCode != NetCode.NET_ERROR) {
                    onFail(0, netCode.codeStr);
                }

            }

            @Override
            protected void onFail(int code, String msg) {
                DDToast.showToast(mContext, msg);
                if (dataLoadListener != null) {
                    dataLoadListener.onSectionLoaded(false, msg, null);
                }
            }
        });

    }
    
    /**
     * 加载帖子下的数据
     */
    protected void loadHomeData(final ListViewLayout listView, final String sectionId, final boolean isRefresh) {
        // The URL is built before the request, so the start offset reflects the adapter's row
        // count at call time, not when the reply arrives.
        final String url = getLoadDataUrl(listView, sectionId, isRefresh);
        DataAdapter adapter = (DataAdapter) listView.getListView().getMyAdapter();
        if (isRefresh) {
            listView.getListView().showRefreshProgress();
        }
        DDHttp.GET(url, new ObjectRCB<SeekhelpHomeList>() {
            @Override
            public void onSuccess(final SeekhelpHomeList ts) {
                // The cover layer is hidden on every outcome, including success, error and fail,
                // so the list itself then shows data, empty, reconnect or failure.
                coverlayer_layout.hideAll();
                if (ts == null) {
                    return;
                }
                homeListBean = ts;
                // The response name becomes the title only when no title is set yet and the URL
                // carried this section_id, so later responses never overwrite it.
                if (TextUtils.isEmpty(seekhelpTitle) && url.contains("section_id=" + sectionId)) {
                    seekhelpTitle = homeListBean.name;
                }
                if (titleView != null) {
                    titleView.setText(getModuleTitle());
                }
                ArrayList<SeekhelpDetailBean> tempList = ts.getList();
                // An empty page while loading more only shows a no-more-data toast; a refresh
                // always clears the rows and appends, so an empty refresh leaves the list empty.
                if (!isRefresh && tempList.size() == 0) {
                    DDToast.showToast(mContext, mContext.getResources().getString(R.string.seekhelp_no_more_data));
                } else {
                    if (isRefresh) {
                        listView.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
                        adapter.clearData();
                    }
                    adapter.appendData(tempList);
                }
                listView.showData(true);
                // Loading more stays enabled only when a full page of 20 came back, matching count
                // in getLoadDataUrl; for example 20 rows enable it and 13 rows disable it.
                listView.getListView().setPullLoadEnable(tempList.size() >= 20);
                if (dataLoadListener != null) {
                    dataLoadListener.onListDataLoaded(true, "数据已加载", homeListBean);
                }
            }

            @Override
            public void onError(NetCode netCode) {
                coverlayer_layout.hideAll();
                // A network error shows the list's reconnect state; every other code goes through
                // onFail.
                if (netCode == NetCode.NET_ERROR) {
                    listView.showReConnect();
                } else {
                    onFail(0, netCode.codeStr);
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                coverlayer_layout.hideAll();
                // NO_ACCESS_TOKEN means the stored login is no longer accepted: member data is
                // cleared, the list goes empty, the login screen opens and the listener gets a
                // false load with that message.
                if (TextUtils.equals(msg, "NO_ACCESS_TOKEN")) {
                    DDMemberManager.clearAll();
                    DDToast.showToast(mContext, mContext.getResources().getString(R.string.refresh_login));
                    listView.showEmpty();
                    DDController.goToLogin(mContext);
                    if (dataLoadListener != null) {
                        dataLoadListener.onListDataLoaded(false, "NO_ACCESS_TOKEN", null);
                    }
                } else {
                    DDToast.showToast(mContext, msg);
                    listView.showFailure();
                    if (dataLoadListener != null) {
                        dataLoadListener.onListDataLoaded(false, msg, null);
                    }
                }
            }
        });
    }
    
    /**
     * 删除帖子
     * @param detail 帖子
     */
    private void postDelete(SeekhelpDetailBean detail) {
        // The delete URL is the seekhelp/delete/ path, the post id, a slash and the current member
        // id, sent as a GET.
        DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
        builder.add("seekhelp/delete/");
        builder.add(detail.id);
        builder.add("/");
        builder.add(DDMemberManager.getMemberId());
        DDHttp.GET(builder.toString(), new RequestCallBack<ResultBean>() {
            @Override
            public void onResponse(String data) {
                // A reply whose code equals RESULT_OK goes to onSuccess, any other code to onFail,
                // and a reply that fails to parse becomes DATA_ERROR, which onError turns into
                // onFail.
                try {
                    ResultBean bean = new ResultBean(data);
                    if (bean.code == NetCode.RESULT_OK.code) {
                        resultData = bean.data;
                        onSuccess(bean.code, bean.msg, resultData);
                    } else {
                        onFail(bean.code, bean.msg);
                    }
                } catch (Exception e) {
                    onError(NetCode.DATA_ERROR);
                }
            }

            @Override
            public void onError(NetCode netCode) {
                onFail(0, netCode.codeStr);
            }

            @Override
            protected void onSuccess(int code, String msg, String data) {
                // The row is already gone from the list before the reply arrives, so success only
                // shows a toast.
                DDToast.showToast(mContext, "删除成功");
            }

            @Override
            protected void onFail(int code, String msg) {
                DDToast.showToast(mContext, msg);
            }
        });
    }
    
    /**
     * 点赞请求
     */
    private void postPraise(SeekhelpDetailBean detail) {
        DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
        builder.add("seekhelp/joint/create");
        // Praise is a POST of the post id, the member id and jointType main to
        // seekhelp/joint/create.
        RequestParams params = new RequestParams();
        params.put("contentId", detail.id);
        params.put("memberId", DDMemberManager.getMemberId());
        params.put("jointType", "main");
        // isPraisePost is set before the request and cleared in onSuccess or onFail. While it is true,
        // onPraiseClick ignores taps.
        isPraisePost = true;
        DDHttp.POST(builder.toString(), params, new RequestCallBack<ResultBean>() {
            @Override
            public void onResponse(String data) {
                try {
                    ResultBean bean = new ResultBean(data);
                    if (bean.code == NetCode.RESULT_OK.code) {
                        resultData = bean.data;
                        onSuccess(bean.code, bean.msg, resultData);
                    } else {
                        onFail(bean.code, bean.msg);
                    }
                } catch (Exception e) {
                    onError(NetCode.DATA_ERROR);
                }
            }

            @Override
            public void onError(NetCode netCode) {
                onFail(0, netCode.codeStr);
            }

            @Override
            protected void onSuccess(int code, String msg, String data) {
                isPraisePost = false;
            }

            @Override
            protected void onFail(int code, String msg) {
                isPraisePost = false;
                DDToast.showToast(mContext, msg);
            }
        });
    }
    
    /**
     * 赞消息撤销请求
     */
    private void cancelPraise(SeekhelpDetailBean detail) {
        // Removing a praise is a POST of the same three fields to seekhelp/joint/delete, and it
        // sets the same isPraisePost flag.
        DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
        builder.add("seekhelp/joint/delete");
        RequestParams params = new RequestParams();
        params.put("contentId", detail.id);
        params.put("memberId", DDMemberManager.getMemberId());
        params.put("jointType", "main");
        isPraisePost = true;
        DDHttp.POST(builder.toString(), params, new RequestCallBack<ResultBean>() {
            @Override
            public void onResponse(String data) {
                try {
                    ResultBean bean = new ResultBean(data);
                    if (bean.code == NetCode.RESULT_OK.code) {
                        resultData = bean.data;
                        onSuccess(bean.code, bean.msg, resultData);
                    } else {
                        onFail(bean.code, bean.msg);
                    }
                } catch (Exception e) {
                    onError(NetCode.DATA_ERROR);
                }
            }

            @Override
            public void onError(NetCode netCode) {
                onFail(0, netCode.codeStr);
            }

            @Override
            protected void onSuccess(int code, String msg, String data) {
                // Clearing the flag lets onPraiseClick accept the next tap.
                isPraisePost = false;
            }

            @Override
            protected void onFail(int code, String msg) {
                isPraisePost = false;
                DDToast.showToast(mContext, msg);
            }
        });
    }
    
    /**
     * 获取帖子请求链接
     */
    public String getLoadDataUrl(ListViewLayout listView, String sectionId, final boolean isRefresh) {
        // Builds the API host, seekhelp/, the app id and then the list endpoint. For example, with
        // app id 7, the reply list, section 5 and a load-more while 20 rows are shown, the parts
        // are seekhelp/7/latest_comment, section_id 5, start 20 and count 20, plus memberId when
        // logged in.
        DataAdapter adapter = (DataAdapter) listView.getListView().getMyAdapter();
        DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
        builder.add("seekhelp/");
        builder.add(String.valueOf(DDConfig.appConfig.appInfo.id));
        if (isReplyList) {
            builder.add("/latest_comment?");
        } else {
            builder.add("/seekhelp?");
        }
        // memberId is added only for a logged-in member.
        if (!TextUtils.isEmpty(DDMemberManager.getMemberId())) {
            builder.add("memberId", DDMemberManager.getMemberId());
        }
        builder.add("section_id", sectionId);
        // A refresh starts at 0; loading more starts at the current row count, so each page
        // follows on from the rows already shown.
        builder.add("start", isRefresh ? "0" : Integer.valueOf(adapter.getCount()));
        builder.add("count", Integer.valueOf(20));
        return builder.toString();

    }
    
    /**
     * 过滤并获取指定版块的数据
     */
    public static ArrayList<SeekhelpSectionBean> filterSection(String sectionId, ArrayList<SeekhelpSectionBean> list) {
        // Returns null when the list is null or sectionId is empty; otherwise it returns a new
        // list, possibly empty, in the server's order and not the order of the ids.
        ArrayList<SeekhelpSectionBean> temp = null;
        if (list != null && !TextUtils.isEmpty(sectionId)) {
            String[] ids = sectionId.split(",");
            temp = new ArrayList<SeekhelpSectionBean>(list.size());
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < ids.length; j++) {
                    // Ids are compared with compareIgnore, and the break adds each section at most
                    // once; for example ids "3,7" against sections 7, 5 and 3 give 7 then 3.
                    if (DDStringUtils.compareIgnore(list.get(i).id, ids[j])) {
                        temp.add(list.get(i));
                        break;
                    }
                }
            }
        }
        return temp;
    }

    @Override
    public void onPraiseClick(ViewHolder holder, Object data) {
        // Praise is applied locally before the request: the flag flips, the count moves by one and
        // never goes below zero, and resetItemView redraws the row at once.
        if (DDMemberManager.isLogin()) {
            if (isPraisePost) {//正在执行操作
                return;
            }
            currentItemBean = (SeekhelpDetailBean) data;
            if (currentItemBean.is_joint) {
                currentItemBean.is_joint = false;
                currentItemBean.jointNum--;
                if (currentItemBean.jointNum < 0) {
                    currentItemBean.jointNum = 0;
                }
                cancelPraise(currentItemBean);
            } else {
                currentItemBean.is_joint = true;
                currentItemBean.jointNum++;
                postPraise(currentItemBean);
            }
            resetItemView(currentItemBean, false);
        } else {
            DDToast.showToast(mContext, R.string.check_after_login);
            DDController.goToLogin(mContext);
        }
    }
    
    @Override
    public void onCommentClick(ViewHolder holder, Object data) {
        if (DDMemberManager.isLogin()) {
            currentItemBean = (SeekhelpDetailBean) data;
            // The comment screen gets the post id as cid, type main and the post's sortId; request
            // 2002 brings the new comment back to onActivityResult.
            SeekhelpCommentBean cache = new SeekhelpCommentBean();
            cache.cid = currentItemBean.id;
            cache.commentType = "main";
            cache.sortId = currentItemBean.sortId;
            DDController.goToSeekhelpComment(getFragment(), cache, 2002);
        } else {
            DDToast.showToast(mContext, R.string.check_after_login);
            DDController.goToLogin(mContext);
        }
    }

    @Override
    public void onShareClick(ViewHolder holder, Object data) {
        if (DDMemberManager.isLogin()) {
            currentItemBean = (SeekhelpDetailBean) data;
            if (currentItemBean != null && currentItemBean.content != null) {
                DDImage img = null;
                if (currentItemBean.getContentImg() != null && currentItemBean.getContentImg().size() > 0) {
                    img = currentItemBean.getContentImg().get(0);
                }
                // The share title is at most the first 20 characters of the cleaned content, for
                // example 20 of 35 or all of 12; the image is the first content image at size 200,
                // or an empty string when there is none.
                String str = SeekhelpHelper.contentReplace(currentItemBean.content);
                DDShareGridMenuView.showMenu(mContext, str.substring(0, str.length() <= 20 ? str.length() : 20), str, DDConfig.appConfig.appInfo.shareUrl, img != null ?  img.getImageUrl(200) : "", true);
            }
        } else {
            DDToast.showToast(mContext, R.string.check_after_login);
            DDController.goToLogin(mContext);
        }
    }
    
    @Override
    public void onDeleteClick(ViewHolder holder, Object data) {
        currentItemBean = (SeekhelpDetailBean) data;
        if (DDMemberManager.isLogin()) {
            currentItemBean = (SeekhelpDetailBean) data;
            // The post is deleted only after the user confirms the dialog; cancelling just
            // dismisses it.
            DDAlert.showAlertDialog(mContext, "删除帖子", "删除后将无法恢复,确认删除?", "取消", "确定", new DDAlert.OnAlertDialogCancelListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, new DDAlert.OnAlertDialogOkListener() {
                @Override
                public void onOK(Dialog alertDialog) {
                    alertDialog.dismiss();
                    // The delete request is sent and the row is removed from the list right away,
                    // without waiting for the reply.
                    postDelete(currentItemBean);
                    resetItemView(currentItemBean, true);
                }
            });
        } else {
            DDToast.showToast(mContext, R.string.check_after_login);
            DDController.goToLogin(mContext);
        }
    }
    
    @Override
    public void onUserClick(ViewHolder holder, Object data) {
        currentItemBean = (SeekhelpDetailBean) data;
        if (DDMemberManager.isLogin()) {
            SeekhelpDetailBean detail = (SeekhelpDetailBean) data;
            // Opening the author's home page casts mContext to Activity, so this page must be
            // hosted in an Activity context.
            DDController.goToHomePage((Activity) mContext, detail.memberId);
        } else {
            DDToast.showToast(mContext, R.string.check_after_login);
            DDController.goToLogin(mContext);
        }
    }

    @Override
    public void onItemClick(ViewHolder holder, Object data) {
        currentItemBean = (SeekhelpDetailBean) data;
        SeekhelpDetailBean detail = (SeekhelpDetailBean) data;
        Intent intent = new Intent(mContext, SeekhelpDetailActivity.class);
        intent.putExtra("seekhelp_data", detail);
        intent.putExtra("seekhelp_config", skPageConfig);
        startActivityForResult(intent, 2000);
    }
    
    @Override
    public void onSectionClick(ViewHolder holder, Object data) {
        // Only records the post; no action is taken here.
        currentItemBean = (SeekhelpDetailBean) data;
    }

    /**
     * 重置帖子item的状态
     * @param detail 帖子
     * @param isDelete 是否删除
     */
    private void resetItemView(SeekhelpDetailBean detail, boolean isDelete) {
        // Works on the list returned by the adapter's getList: the first row whose id matches,
        // compared with compareIgnore, is removed or replaced, the loop stops there, and the
        // adapter is then notified.
        DataAdapter adapter = (DataAdapter) currentList.getListView().getMyAdapter();
        List<Object> tempList = adapter.getList();
        for (int i = 0; i < tempList.size(); i++) {
            SeekhelpDetailBean bean = (SeekhelpDetailBean) tempList.get(i);
            if (DDStringUtils.compareIgnore(bean.id, detail.id)) {
                if (isDelete) {
                    tempList.remove(i);
                } else {
                    tempList.set(i, detail);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK return from the publish screen (2001) refreshes the current list.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            currentList.onRefresh();
        } else {
            switch (requestCode) {
                case 2000://帖子详情
                    // Result 2003 from the detail screen removes the recorded row from the list.
                    if (resultCode == 2003) {
                        resetItemView(currentItemBean, true);
                    } else if (resultCode == 2000) {
                        // Result 2000 copies the praise, comment and share counts and the praise
                        // flag from the returned post onto the recorded row.
                        SeekhelpDetailBean detail = (SeekhelpDetailBean) data.getSerializableExtra("seekhelp_data");
                        currentItemBean.jointNum = detail.jointNum;
                        currentItemBean.commentNum = detail.commentNum;
                        currentItemBean.is_joint = detail.is_joint;
                        currentItemBean.shareNum = detail.shareNum;
                        ArrayList<SeekhelpCommentBean> coms = detail.getCommentList();
                        // The returned comment list is reversed in place and at most three are
                        // kept; for example a, b, c, d, e becomes e, d, c.
                        Collections.reverse(coms);
                        if (coms.size() > 3) {
                            currentItemBean.comment = new ArrayList<SeekhelpCommentBean>(coms.subList(0, 3));
                        } else {
                            currentItemBean.comment = coms;
                        }
                        resetItemView(currentItemBean, false);
                    }
                    break;
                case 2002://评论
                    if (resultCode == 2002) {
                        // The returned comment is filled with the current member's avatar, id and
                        // name, the comment count goes up by one, and the comment is put first in
                        // the row's comment list.
                        SeekhelpCommentBean comment = (SeekhelpCommentBean) data.getSerializableExtra("seekhelp_comment");
                        DDMemberBean user = DDMemberManager.getMember();
                        comment.memberAvatar = user.getAvatar();
                        comment.memberId = user.getId();
                        comment.memberName = user.getShowName();
                        currentItemBean.commentNum++;
                        currentItemBean.getCommentList().add(0, comment);
                        resetItemView(currentItemBean, false);
                    }
                    break;
            }
        }
    }

}
