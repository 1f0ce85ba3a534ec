/*
 * Builds a two-column page with a category menu of fixed width on the left and a fragment
 * container filling the rest. The constructor picks the style config, and init then lays out both
 * columns and starts loading navigators. notifyDataChanged, fail and progress receive the load
 * result and drive the cover layer and the menu list. Picking a menu item calls onItemChange,
 * which either opens a new page or shows one cached fragment per url in the container and hides
 * the others. init adds to rootView, so it needs getPageView to have created it first.
 */
package com.alsavo.app.submodules3;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.app.submodules3.style.DDConfigPageSubModules3;
import com.alsavo.app.submodules3.style.DDConfigSubModules3;
import com.alsavo.app.submodulesbase.DDPageSubModulesBase;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.config.DDCategoryMenu;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 左右二级菜单
 */
public class DDPageSubModules3 extends DDPageSubModulesBase implements DDPageSubModulesCategoryMenu.OnItemChangeListener {
    private FrameLayout viewContainer;
    private DDPageSubModulesCategoryMenu cmpCategoryMenu;
    private FragmentManager fm;
    private HashMap<Uri, Fragment> cacheFragments = new HashMap<>();
    private List<String> titleList = new ArrayList<>();
    private DDConfigSubModules3 mConfig;
    private FrameLayout rootView;

    /**
     * Without a DDConfigSubModules3 controller, the menu is styled from an empty DDConfigSubModules3.
     */
    public DDPageSubModules3(DDViewContext viewContext, DDViewGroup columnLayout, DDConfigPageSubModules3 config) {
        super(viewContext, columnLayout, config);
        // mConfig must be set before init runs, because init reads it to find the category menu
        // settings.
        if (config != null && config.controller instanceof DDConfigSubModules3) {
            this.mConfig = (DDConfigSubModules3) config.controller;
        } else {
            this.mConfig = new DDConfigSubModules3();
        }
        // The inherited list is created before init calls loadNavigatorsData, so notifyDataChanged
        // and onItemChange always have a list to work on.
        mNavigators = new ArrayList<>();
        titleList = new ArrayList<>();
        init();
    }



    @Override
    protected boolean isOverrideActionBar() {
        return true;
    }

    @Override
    protected View getPageView(Context context) {
        rootView = new FrameLayout(mContext);
        return rootView;
    }

    private View ll_root;
    private LinearLayout.LayoutParams lpLeft;
    private LinearLayout.LayoutParams lpRight;
    private DDCategoryMenu categoryMenu;


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View viewRoot = inflater.inflate(R.layout.dd_view_category_menu_moduls, null);
        // If this is null, the default scale of 0.3 is kept, and the null is still passed to the
        // menu component.
        categoryMenu = mConfig.getMappingComponentCfg(mContext).categoryMenu;
        if (categoryMenu!= null) {
            scale = categoryMenu.scale;
        }
        // Caps the menu at half the screen width. With a WIDTH of 1080, a scale of 0.8 becomes 0.5
        // and gives a menuW of 540, while the default 0.3 gives 324.
        if (scale > SCALE_MAX) {
            scale = SCALE_MAX;
        }
        int menuW = (int) (DDScreenUtils.WIDTH * scale);
        coverlayer_layout = (DDCoverLayer) viewRoot.findViewById(R.id.coverlayer_layout);
        ll_root = viewRoot.findViewById(R.id.v_root);
        ((LinearLayout)ll_root).setOrientation(LinearLayout.HORIZONTAL);
        ll_root.setBackgroundColor(Color.WHITE);
        // Uses the inherited margins directly, not the getMargins override below. Only their top
        // and bottom are applied, to both columns.
        DDMargins margins = super.getMargins();
        int topMargin = margins.getTop();
        int bottonMargin = margins.getBottom();
        //left
        View leftView = getLeftCmp(menuW);
        leftView.setId(R.id.submodule3_menu);
        lpLeft = new LinearLayout.LayoutParams(menuW, ViewGroup.LayoutParams.MATCH_PARENT);
        lpLeft.topMargin = topMargin;
        lpLeft.bottomMargin = bottonMargin;
        ((LinearLayout) ll_root).addView(leftView , lpLeft);
        //right
        lpRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View rightView = getRightSubContain();
        lpRight.topMargin = topMargin;
        lpRight.bottomMargin = bottonMargin;
        ((LinearLayout) ll_root).addView(rightView , lpRight);
        rootView.addView(viewRoot);
        // Loading starts only after both columns exist, because the result callbacks write to
        // coverlayer_layout and cmpCategoryMenu.
        loadNavigatorsData();
    }

    private View getLeftCmp(int width) {
        // The menu is created once and registers this page as its listener, so selections arrive
        // in onItemChange.
        if (cmpCategoryMenu == null) {
            cmpCategoryMenu = new DDPageSubModulesCategoryMenu(mContext, categoryMenu ,width);
            cmpCategoryMenu.setOnItemChangeListener(this);
        }
        return cmpCategoryMenu.getView();
    }

    private View getRightSubContain() {
        viewContainer = new FrameLayout(mContext);
        // The generated id gives the ft.add calls in onItemChange a container to target.
        viewContainer.setId(generateViewId());
        cacheFragments = new HashMap<>();
        fm = mViewContext.getChildFragmentManager();
        return viewContainer;
    }

    @Override
    protected void onChangeDefaultTabIndex(@IntRange(from = 1) final int index) {
        // Depends on init having created cmpCategoryMenu.
        cmpCategoryMenu.setDefaultTabIndex(index);
    }

    private float scale = .3f;
    private static final float SCALE_MAX = 0.5f;

    protected DDCoverLayer coverlayer_layout;

    @Override
    public boolean onItemChange(int position) {
        // A position at or past the list size is ignored but still returns true.
        if(mNavigators != null && position < mNavigators.size()){
            DDNavigatorBean data = mNavigators.get(position);
            boolean isNavigatorPushNewPage = isNavigatorPushNewPage(data);
            // Returns false only when a new page is opened instead of a fragment being shown.
            if(isNavigatorPushNewPage){//如果是新页面
                openNewPage(position);
                return false;
            }else {
                FragmentTransaction ft = fm.beginTransaction();
                Uri url = Uri.parse(data.url);
                // A url's fragment is built by switchPage and added only the first time; later
                // selections reuse it. Navigators with equal urls share one fragment. For example,
                // with A and B cached, selecting B shows B and hides A.
                if (!cacheFragments.containsKey(url)) {
                    Fragment currentF = switchPage(position);
                    cacheFragments.put(url, currentF);
                    ft.add(viewContainer.getId(), currentF);
                }
                for (Uri u : cacheFragments.keySet()) {
                    Fragment f = cacheFragments.get(u);
                    if (url.equals(u)) {
                        ft.show(f);
                    } else {
                        ft.hide(f);
                    }
                }
                // Unlike commit, this does not throw if the state has already been saved, though
                // the change may then be lost on restore.
                ft.commitAllowingStateLoss();
            }
        }
        return true;
    }

    @Override
    protected void notifyDataChanged(List<DDNavigatorBean> navigators) {
        // A null or empty list keeps the previous titles and navigators, yet the empty cover is
        // still shown and the menu is refreshed with the old list.
        if (navigators != null && !navigators.isEmpty()) {
            titleList.clear();
            mNavigators.clear();
            for (DDNavigatorBean navigator : navigators) {
                titleList.add(navigator.name);
                mNavigators.add(navigator);
            }
        }
        if(navigators == null || navigators.size() == 0){
            coverlayer_layout.showEmpty();
        }else {
            coverlayer_layout.hideAll();
        }
        cmpCategoryMenu.updateMenuList(mNavigators);
    }

    @Override
    protected void fail(NetCode code) {
        coverlayer_layout.showFailure();
    }

    @Override
    protected void progress() {
        coverlayer_layout.showLoading();
    }

    @Override
    public DDMargins getMargins() {
        // Returns a new DDMargins with only left and right copied. Top and bottom stay at the new
        // object's defaults because init already applies them to the columns.
        DDMargins margins = super.getMargins();
        DDMargins result = new DDMargins();
        if(margins != null){
            result.setLeft(margins.getLeft());
            result.setRight(margins.getRight());
        }
        return result;
    }
}
