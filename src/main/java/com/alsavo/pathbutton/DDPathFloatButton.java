/*
 * Shows a floating button that expands into a path menu built from component data fetched at view
 * creation. onCreateView makes the FrameLayout container and calls requestNaviData. Each cached or
 * fresh response is parsed into DDComponentBean items, kept in mSubDataList, and handed with an
 * arc or line helper to a DDFloatButtonView. That view reports taps back to click, which opens the
 * item's url. Between its constructor and onDestroy the instance is also an EventBus subscriber,
 * so a posted map whose data_id matches an item opens that item the same way.
 */
package com.alsavo.pathbutton;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.pathbutton.config.DDPathButtonConfig;
import com.alsavo.pathbutton.helper.DDArcPathHelper;
import com.alsavo.pathbutton.helper.DDIPathHelper;
import com.alsavo.pathbutton.helper.DDLinePathHelper;
import com.alsavo.pathbutton.view.DDFloatButtonView;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDPathFloatButton extends DDViewGroup implements DDFloatButtonView.ItemClickListener {
    private static final String TAG = "DDPathFloatButton";
    private FrameLayout mFloatBtnParent;
    private DDPathButtonConfig viewConfig;
    private DDFloatButtonView mFloatButton;
    private DDComponentConfig componentConfig;
    private List<DDComponentBean> mSubDataList;

    public DDPathFloatButton(DDViewContext viewContext, DDViewGroup parent, DDPathButtonConfig viewStyle) {
        super(viewContext, parent, viewStyle);
        // The padding that clears the action bar is applied only if mFloatBtnParent already exists
        // here, that is, if onCreateView ran during the super constructor. Otherwise this block
        // changes nothing.
        if (viewStyle != null && viewStyle.isTop()) {
            DDViewGroup viewParent = getParent();
            if (viewParent != null && viewParent instanceof DDPage) {
                DDPage ddPage = (DDPage) viewParent;
                if (ddPage != null) {
                    int navHeight = ddPage.getActionBarHeight();
                    if (mFloatBtnParent != null && navHeight > 0) {
                        mFloatBtnParent.setPadding(0, navHeight, 0, 0);
                    }
                }
            }
        }
        // This registration must be matched by the unregister in onDestroy, or the default
        // EventBus keeps holding this view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * alsavo://path_menu?data_id=... (DDPathMenuContext) opens the menu item with that id, as a tap on it
     * does, and tells the uri's callback which one. Ids not in the menu are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HashMap<String, Object> event) {
        // Before data has arrived, mSubDataList is null and the loop does nothing. Only the first
        // item with a matching id is handled, because of the return.
        for (int i = 0; mSubDataList != null && i < mSubDataList.size(); i++) {
            if (TextUtils.equals(mSubDataList.get(i).item.id, (String) event.get("data_id"))) {
                // Passes a null view, which click does not read. The uri is opened before the
                // callback is told.
                click(null, i);
                DDUriCallback callBack = (DDUriCallback) event.get("callBack");
                if (callBack != null) {
                    callBack.success(mSubDataList.get(i).item);
                }
                return;
            }
        }
    }


    @Override
    protected View onCreateView(Context context) {
        // The container must exist before requestNaviData, since any load callback builds the menu
        // into it.
        mFloatBtnParent = new FrameLayout(context);
        viewConfig = (DDPathButtonConfig) mViewConfig;
        requestNaviData();
        return mFloatBtnParent;
    }

    private void requestNaviData() {
        componentConfig = mViewContext.getComponentConfig(viewConfig);
        // Without a component config, no request is made and the menu is never built.
        if (componentConfig != null) {
            DDComponentLoader.loadComponentData(componentConfig.id, new ObjectRCB<JSONObject>() {
                @Override
                public void onCache(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        DDComponentBean componentBean = parseData(jsonObject);
                        // An empty item list leaves the previous list and menu untouched. Each
                        // non-empty result, cached or fresh alike, replaces mSubDataList and
                        // builds a new DDFloatButtonView.
                        if (componentBean != null && componentBean.cmpItems.size() > 0) {
                            mSubDataList = componentBean.cmpItems;
                            parsePathMenu(mSubDataList);
                        }
                    }
                }

                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        DDComponentBean componentBean = parseData(jsonObject);
                        if (componentBean != null && componentBean.cmpItems.size() > 0) {
                            mSubDataList = componentBean.cmpItems;
                            parsePathMenu(mSubDataList);
                        }
                    }
                }

                // Load errors are ignored, so any menu already built from cached data stays in
                // place.
                @Override
                public void onError(NetCode code) {
                }
            });
        }

    }

    /**
     * 解析数据成为组件
     */
    private DDComponentBean parseData(JSONObject jsonObject) {
        if (componentConfig == null || jsonObject == null || !jsonObject.has(String.valueOf(componentConfig.id))) {
            return null;
        }
        try {
            // A value under the id that is not a JSON array raises JSONException, which is caught
            // below and gives a null result.
            JSONArray array = jsonObject.getJSONArray(componentConfig.id);
            if (array != null) {
                return new DDComponentBean(array, componentConfig.id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 解析展开菜单
     */
    private void parsePathMenu(List<DDComponentBean> navigatorList) {
        DDIPathHelper helper = null;
        // The fold style picks the helper. Null or empty gives arc, "arc" gives arc, "line" gives
        // line, and any other text leaves helper null for the builder.
        if (!TextUtils.isEmpty(viewConfig.sFoldStyle)) {
            if (viewConfig.sFoldStyle.equals("arc")) {
                helper = getHelperArc();
            } else if (viewConfig.sFoldStyle.equals("line")) {
                helper = getHelperLine();
            }
        } else {
            helper = getHelperArc();
        }
        // setListenter(this) routes taps on menu items into click, with their index in
        // navigatorList.
        mFloatButton = new DDFloatButtonView.Builder(mContext).
                configWith(viewConfig).
                dataWith(navigatorList).
                helperWith(helper).
                build().
                setContainer(mFloatBtnParent).
                createButtomView().
                setListenter(this);
    }

    /**
     * 展开的辅助类，设置展开的角度和半径
     */
    private DDIPathHelper getHelperArc() {
        // Both style strings go through Integer.valueOf, so they must hold decimal integer text.
        // Null or other text throws NumberFormatException here.
        return new DDArcPathHelper.Builder()
                .setStartAngle(viewConfig.sStartAngle)
                .setLine(viewConfig.getsRadius())
                .setArcAngle(viewConfig.sFoldMenusAngle)
                .setAnimatorStyle(Integer.valueOf(viewConfig.sFoldAnimationsStyle))
                .setMainAnimatorStyle(Integer.valueOf(viewConfig.mAnimationsStyle))
                .build();
    }

    /**
     * 直线展开
     */
    private DDIPathHelper getHelperLine() {
        // Unlike the arc helper, this uses the button gap instead of a fold angle and sets no fold
        // animation style.
        return new DDLinePathHelper.Builder()
                .setStartAngle(viewConfig.sStartAngle)
                .setLine(viewConfig.getsRadius())
                .setmGap(viewConfig.getButtonGap())
                .setMainAnimatorStyle(Integer.valueOf(viewConfig.mAnimationsStyle))
                .build();
    }


    @Override
    public DDMargins getMargins() {
        // Returns a new default DDMargins on each call rather than margins from the config.
        return new DDMargins();
    }

    @Override
    public void click(View v, int pos) {
        // pos indexes mSubDataList, the same list the menu was built from. The view argument is
        // not read.
        DDLog.e(TAG, "click: uri: " + mSubDataList.get(pos).item.getUrl());
        DDUriController.openUri(mContext, mSubDataList.get(pos).item.getUrl());
    }

}
