/*
 * Fragment that hosts a single DDView page built from its argument Bundle. On the first call,
 * onCreateView fills a DDViewContext from reserved keys and all remaining extras, resolves module
 * and view configuration through DDConfigController, and obtains the view from DDViewController.
 * Later calls reuse the stored view after detaching it from its old parent. In holder mode the
 * view is wrapped in a FrameLayout with a generated id, so replace can later swap a child fragment
 * into it. Lifecycle callbacks forward visibility, hidden state, activity results and page
 * open/close statistics to the built view, while onKeyDown must be called by the host.
 */
package com.alsavo.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.lifecycle.DDLifecycleProvider;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.commons.v3.utils.DDStatisticsUtils;
import com.alsavo.controller.DDViewController;
import com.alsavo.event.OnEventSizeChange;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:page容器，用来装载一个page，封装fragment。
 */
public class DDPageContainer extends Fragment {

    // 自定义生成的ViewId，在当前进程内唯一
    protected final static AtomicInteger sNextGeneratedId = new AtomicInteger(1000);
    /**
     * Page view created on the first onCreateView; it stays null until then or when no view could
     * be built, and every forwarding method checks for that.
     */
    private DDView mView;
    /**
     * Wrapper created only when __is_holder__ is true; replace works only while it is set.
     */
    private FrameLayout rootView;
    /**
     * Taken from module_id; when it is empty, no open/close statistics are recorded.
     */
    private String pageId;//用于页面打点

    /**
     * Parent group handed to DDViewController when the page view is built, so setViewGroup must be
     * called before onCreateView to take effect; replace passes it on to nested containers.
     */
    private DDViewGroup parent;

    /**
     * Lock-free allocator that reads the counter, computes its successor, retries if another
     * thread changed it in between, and returns the value it read. For example, at 0x00FFFFFF the
     * successor 0x01000000 exceeds the limit, so the counter becomes 1 and 0x00FFFFFF is returned.
     */
    protected static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public void setViewGroup(DDViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the page only on the first call, so a recreated view hierarchy reuses the same
        // page and its state.
        if (mView == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                DDViewContext viewContext = new DDViewContext(getActivity(), this);
                // __params__ holds a JSON object string; if it does not parse, the stack trace is
                // printed and page params stay unset.
                String __params__ = bundle.getString("__params__");
                if (__params__ != null) {
                    try {
                        final JSONObject params = new JSONObject(__params__);
                        viewContext.setPageParams(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Serializable objOption = bundle.getSerializable("__option__");//一般而言这里的Object=Map
                //添加option参数
                if (objOption != null && objOption instanceof HashMap) {
                    final HashMap option = (HashMap) objOption;
                    if (option != null && option.containsKey("__contentbean__")) {
                        final Object content = option.get("__contentbean__");
                        if (content != null) {
                            DDContentBean contentBean = (DDContentBean) content;
                            if (contentBean != null) {
                                viewContext.setContentBean(contentBean, false);
                            }
                        }
                    }
                    if (option != null && option.containsKey("__cmpAllData__")) {
                        final Object cmpAllData = option.get("__cmpAllData__");
                        if (cmpAllData != null) {
                            viewContext.setmCurrentCmpAllData(cmpAllData);
                        }
                    }
                    // The flag is parsed from its string form, so only text equal to true, in any
                    // letter case, enables static content.
                    if (option.containsKey("__isDataStatic__")) {
                        final Object staticObj = option.get("__isDataStatic__");
                        if (staticObj != null) {
                            viewContext.setContentStatic(Boolean.parseBoolean(staticObj.toString()));
                        }
                    }
                } else {
                    // A bare DDContentBean is applied directly; any other value, null included,
                    // goes into the __content__ argument instead.
                    if (objOption != null && objOption instanceof DDContentBean) {
                        DDContentBean contentBean = (DDContentBean) objOption;
                        if (contentBean != null) {
                            viewContext.setContentBean(contentBean, false);
                        }
                    } else {
                        //最后的做法，兼容之前的做法
                        viewContext.addArgument("__content__", objOption);
                    }
                }
                // When both keys are non-empty, the content_id value wins because it is set
                // second.
                String contentId = bundle.getString("__content_id__");
                if (!TextUtils.isEmpty(contentId)) {
                    viewContext.setContentId(contentId);
                }

                contentId = bundle.getString("content_id");//兼容老数据 老数据用的是"content_id" 不是"__content_id__"
                if (!TextUtils.isEmpty(contentId)) {
                    viewContext.setContentId(contentId);
                }

                // Every other extra, including __page_class__, module_id and the holder flag, is
                // also passed through as an argument.
                for (String key : bundle.keySet()) {
                    if (TextUtils.isEmpty(key)
                            || TextUtils.equals(key, "__params__")
                            || TextUtils.equals(key, "__option__")
                            || TextUtils.equals(key, "__content_id__")
                            || TextUtils.equals(key, "content_id")) {
                        continue;
                    }
                    viewContext.addArgument(key, bundle.get(key));
                }

                String pageClazz = bundle.getString("__page_class__");
                pageId = bundle.getString("module_id");//用于页面打点
                DDView pageView = null;
                // Class plus module id builds the class with the module's configuration, a class
                // alone builds it without configuration, and no class builds from the module's
                // view configuration only.
                if (!TextUtils.isEmpty(pageClazz) && !TextUtils.isEmpty(pageId)) {
                    DDModuleConfig config = DDConfigController.getModuleConfigById(pageId);
                    // Stays null when the module id is unknown, and the class-based request is
                    // still made with a null config.
                    DDViewConfig viewConfig = null;
                    if (config != null) {
                        DDComponentConfig componentConfig = DDConfigController.getComponentConfig(config.id);
                        viewContext.setComponentConfig(componentConfig);
                        viewContext.setModuleConfig(config);
                        String __page_name__ = bundle.getString("__page_name__");
                        viewConfig = DDConfigController.getViewConfig(__page_name__);
                        // The looked-up view config is given the module's viewId and the page name
                        // before the view is built.
                        if (viewConfig != null) {
                            viewConfig.id = config.viewId;
                            viewConfig.view = __page_name__;
                        }
                    }
                    String option = bundle.getString("opt");
                    pageView = DDViewController.getView(viewContext, parent, viewConfig, pageClazz, option);
                } else if (!TextUtils.isEmpty(pageClazz)) {
                    pageView = DDViewController.getView(viewContext, parent, pageClazz);
                } else {
                    // With no class, nothing is built unless module_id names a known module;
                    // pageView then stays null.
                    DDModuleConfig config = DDConfigController.getModuleConfigById(pageId);
                    if (config != null) {
                        DDComponentConfig componentConfig = DDConfigController.getComponentConfig(config.id);
                        viewContext.setComponentConfig(componentConfig);
                        viewContext.setModuleConfig(config);
                        String __page_name__ = bundle.getString("__page_name__");
                        DDViewConfig viewConfig = DDConfigController.getViewConfig(__page_name__);
                        if (viewConfig != null) {
                            viewConfig.id = config.viewId;
                            viewConfig.view = __page_name__;
                        }

                        //没有pageClazz时，使用传入的marginLeft、marginTop
                        int pageMarginTop = bundle.getInt("__page_margin_top__", 0);
                        int pageMarginLeft = bundle.getInt("__page_margin_left__", 0);

                        pageView = DDViewController.getView(viewContext, parent, viewConfig);

                        // Views that listen for size changes receive the margins, which are 0 when
                        // they were not supplied.
                        if (pageView != null && pageView instanceof OnEventSizeChange) {
                            ((OnEventSizeChange) pageView).onSizeChanged(pageMarginLeft, pageMarginTop, pageMarginLeft, pageMarginTop);
                        }
                    }
                }

                // If no view was produced, the method falls through to the default Fragment view.
                if (pageView != null) {
                    mView = pageView;
                    if (pageView instanceof DDPage) {
                        ((DDPage) pageView).setFragment(this);
                    }
                    // Registers the page for this fragment's lifecycle events; onDestroy removes
                    // the same registration.
                    DDLifecycleProvider.registerLifeListener(pageView, this);
                    if (bundle.getBoolean("__is_holder__", false)) {
                        rootView = new FrameLayout(getContext());
                        rootView.addView(pageView.getView());
                        // The generated id gives the wrapper a container id that replace can
                        // target with the child fragment manager.
                        rootView.setId(generateViewId());
                        return rootView;
                    } else {
                        return pageView.getView();
                    }
                }
            }
        } else {
            // On reuse, the view is detached from its previous parent first, because an Android
            // view can have only one parent and adding it elsewhere while attached throws.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
                return rootView;
            } else {
                View view = mView.getView();
                if (view != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    return view;
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Swaps the holder's content for another fragment added into the wrapper through the child
     * fragment manager; does nothing outside holder mode or for a null fragment.
     */
    public void replace(Fragment fragment) {
        if (rootView != null && fragment != null) {
            rootView.removeAllViews();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(rootView.getId(), fragment);
            Bundle arguments = fragment.getArguments();
            if (fragment instanceof DDPageContainer){
                ((DDPageContainer) fragment).setViewGroup(parent);
            }
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A copy of this container's arguments, minus the holder flag and page class, is
                // merged into the new fragment's arguments and overwrites keys they share, so a
                // nested container gets the same page data without inheriting holder mode or this
                // page class.
                Bundle params = (Bundle) bundle.clone();
                params.remove("__is_holder__");
                params.remove("__page_class__");
                arguments.putAll(params);
            }
            ft.show(fragment);
            // State loss is allowed, so the commit still runs after the host has saved its state.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Open and close events are paired per resume and pause under the module id.
        if (!TextUtils.isEmpty(pageId)) {
            DDStatisticsUtils.begin(getContext(), "page.open", pageId);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageId)) {
            DDStatisticsUtils.end(getContext(), "page.close", pageId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            DDLifecycleProvider.unregisterLifeListener(mView, this);
        }
        DDApplication.setRefWatcherTarget(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mView != null && mView instanceof DDPage) {
            ((DDPage) mView).setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mView != null && mView instanceof DDPage) {
            ((DDPage) mView).onHiddenChanged(hidden);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mView != null) {
            mView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Not a Fragment callback, so the hosting activity must call it; returns false when no page
     * view exists, otherwise the page's own result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mView != null) {
            return mView.onKeyDown(keyCode, event);
        }
        return false;
    }

    public DDPage getPage() {
        // Null when no view was built or the view is not a DDPage.
        return mView != null && mView instanceof DDPage ? (DDPage) mView : null;
    }
}
