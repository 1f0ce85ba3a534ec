/*
 * Builds the community page as a vertical layout: a content frame takes the free height above a
 * row of three equal-width tabs. The constructor stores the config and registers the login
 * receiver. It then adds the home, section and mine tabs, each paired with its fragment by index,
 * and shows the first. Tapping a tab calls select, which adds that fragment on first use and hides
 * the others rather than removing them, so each tab keeps its state.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;
import com.zenbefen.android.factory.config.DDConfigCommunity;
import com.zenbefen.android.factory.config.DDConfigTabbar;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.util.MyLoginUtils;
import com.zenbefen.android.factory.views.CommunityMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区容器页（community_container）：配置交给 CommunityInitUtils，底部标签（首页、版块、我的）取自
 * tabbar，上面显示对应的 Fragment
 */
@DDComponentValidator(name = "community_container")
public class DDPageCommunity extends DDPage {
    /**
     * These three views are set by getPageView while the base constructor runs, since they are
     * used right after super returns. They must get no field initializer, because initializers run
     * after super and would reset them to null.
     */
    private LinearLayout rootView;
    private FrameLayout content;
    private LinearLayout tabs;
    /**
     * items and fragments share indexes: the tab at position i shows fragments.get(i).
     */
    private final List<CommunityMenuItem> items = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first select(0) is not skipped.
     */
    private int current = -1;

    public DDPageCommunity(DDViewContext context, DDViewGroup parent, DDConfigCommunity config) {
        super(context, parent, config);
        DDMargins margins = getMargins();
        if (margins != null) {
            // Page margins (the navbar above, e.g. a tab bar below) are kept clear as padding; the navbar is
            // made after getPageView, so they are read here.
            rootView.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
        CommunityInitUtils.saveConfig(config);
        // a login (user-info broadcast) sets the community's user and tells the page that asked for it
        MyLoginUtils.getInstance().register(mContext.getApplicationContext());
        DDConfigTabbar tabbar = CommunityInitUtils.getTabBarCfg();
        addTab(tabbar, CommunityMenuItem.TabType.TAB_HOME, new CommunityLifeFragment());
        addTab(tabbar, CommunityMenuItem.TabType.TAB_SECTION, new CommunityBBSFragment());
        addTab(tabbar, CommunityMenuItem.TabType.TAB_UCENTER, new CommunityMineFragment());
        // Runs after all tabs are added, since select walks both lists.
        select(0);
    }

    @Override
    protected View getPageView(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        // A generated id lets fragment transactions target this frame.
        content.setId(View.generateViewId());
        // Height 0 with weight 1 makes the frame fill whatever the tab row leaves.
        rootView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        rootView.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    private void addTab(DDConfigTabbar tabbar, CommunityMenuItem.TabType type, Fragment fragment) {
        // Taken before adding, so it equals the item's position in both lists.
        final int index = items.size();
        CommunityMenuItem item = new CommunityMenuItem(mContext);
        item.initMenu(tabbar.getTab(type));
        item.setMsgCount(0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        // Width 0 and weight 1 share the row equally among the tabs.
        tabs.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        items.add(item);
        fragments.add(fragment);
    }

    private void select(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentManager fm = mViewContext.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fragments.get(index);
        if (!fragment.isAdded()) {
            ft.add(content.getId(), fragment);
        }
        for (int i = 0; i < fragments.size(); i++) {
            items.get(i).setSelected(i == index);
            if (i != index && fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        // commitAllowingStateLoss does not throw if the host's state has already been saved, at
        // the cost of possibly losing this change.
        ft.show(fragment).commitAllowingStateLoss();
        current = index;
    }
}
