/*
 * Builds the Seekhelp4 page: a custom action-bar title with a triangle icon, a tab strip, and a
 * pager holding one ListViewLayout per section. initModule asks for the section list.
 * onSectionLoaded may prepend an entry with an empty id, then hands the list to initDataView,
 * which creates or reuses lists, styles the strip from curPageConfig and binds the pager and
 * strip. currentSection and currentList are shared state: page changes update both, and onLoadData
 * loads into currentList for currentSection. The title or menu 1000 toggles a popup whose two
 * options set the reply mode through filterList.
 */
package com.alsavo.app.mc4;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.app.mc4.widget.SeekhelpItem;
import com.alsavo.app.mcbase.BaseSeekhelpPage;
import com.alsavo.app.mcbase.common.OnDataLoaded;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.tab.DDPagerTabStrip;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDPageSeekhelp4 extends BaseSeekhelpPage implements OnDataLoaded, DataLoadListener<ListViewLayout> {

    /**
     * Same object as the config given to super, kept with its concrete type so the column fields
     * can be read without casting.
     */
    private DDConfigSeekhelp4 curPageConfig;
    private TextView menu_newreply, menu_reply_check, menu_newtopic, menu_topic_check;
    private ImageView menuCorner;
    private PopupWindow menuSwitchPop;

    public DDPageSeekhelp4(DDViewContext context, DDViewGroup parent, DDConfigSeekhelp4 pageConfig) {
        super(context, parent, pageConfig);
        curPageConfig = pageConfig;
        dataLoadListener = this;
    }

    /**
     * One list per section, in the same order as the columns passed to initDataView; the lists are
     * reused by index when sections are loaded again.
     */
    private ArrayList<ListViewLayout> listViews;
    /**
     * Index of the selected pager page; filterList skips this index when it clears lists.
     */
    private int currentIndex = 0;
    protected DDViewPager pagerView;
    protected DDPagerTabStrip columnTab;

    @Override
    protected View getDetailView() {
        // Creates titleView and the action-bar menus; initDataView and the page listener
        // null-check titleView before writing to it.
        customActionBar();
        View viewLayout = DDUIApplication.getView(mContext, R.layout.seekhelp4_main);
        pagerView = (DDViewPager) viewLayout.findViewById(R.id.pager_view);
        columnTab = (DDPagerTabStrip) viewLayout.findViewById(R.id.columns_view);

        return viewLayout;
    }

    @Override
    protected void initModule() {
        loadSectionList();
    }

    private void initDataView(final List<SeekhelpSectionBean> columns) {
        if (titleView != null) titleView.setText(getModuleTitle());
        // With sections present, the first one becomes current and the strip is shown and styled
        // from the config.
        if (columns != null && columns.size() > 0) {
            currentSection = columns.get(0);
            columnTab.setVisibility(View.VISIBLE);
            columnTab.setIndicatorStyle(curPageConfig.columnCursorType);
            if (curPageConfig.columnBg != null) {
                columnTab.setBackgroundColor(curPageConfig.columnBg.getColor());
            }

            // The strip's params are cast to FrameLayout params, so its parent in the layout must
            // be a FrameLayout; its height comes from getColumnHeight.
            FrameLayout.LayoutParams lpColumns = (FrameLayout.LayoutParams) columnTab.getLayoutParams();
            lpColumns.height = curPageConfig.getColumnHeight();
            columnTab.setLayoutParams(lpColumns);

            columnTab.setIndicatorColor(curPageConfig.columnCursorColor.getColor());// 指示器颜色
            columnTab.setShouldExpand(curPageConfig.columnIsSplit);// 是否吞并分类标题的宽度
            columnTab.setTabPadding(curPageConfig.getColumnSpace());// 间隔（应该是标签的间隔）
            columnTab.setTextSize((int) curPageConfig.columnTextSize);
            if (curPageConfig.columnTextNorColor != null) {
                columnTab.setTabTextColorNor(curPageConfig.columnTextNorColor.getColor());
            }
            if (curPageConfig.columnTextCurColor != null) {
                columnTab.setTabTextColorCur(curPageConfig.columnTextCurColor.getColor());
            }
        } else if (columns != null) {
            columnTab.setVisibility(View.GONE);
            if (currentSection == null) {
                SeekhelpSectionBean defaultBean = new SeekhelpSectionBean();
                defaultBean.name = moduleConfig.name;
                defaultBean.isChoose = true;
                columns.add(defaultBean);
            } else if (!columns.contains(currentSection)) {
                columns.add(currentSection);
            }
        }

        ArrayList<ListViewLayout> newItems = new ArrayList<ListViewLayout>();
        // Every new list gets the column height as its first padding value, the same height given
        // to the strip.
        int paddingTop = curPageConfig.getColumnHeight();
        int paddingBottom = 0;
        int size = columns.size();
        for (int i = 0; i < size; i++) {
            ListViewLayout listViewLayout = null;
            // Existing lists are reused by position, so list i keeps its adapter and loaded rows
            // even if the section at i changed; only its tag moves to the new id. Old lists beyond
            // the new size are dropped.
            if (listViews != null && i < listViews.size()) {
                listViewLayout = listViews.get(i);
            } else {
                listViewLayout = new ListViewLayout(mContext, null);
                listViewLayout.setListLoadCall(this);
                // Each row is a SeekhelpItem wired back to this page for item and menu actions.
                listViewLayout.getListView().setAdapter(new DataAdapter(new ViewHolderDelegate() {
                    @Override
                    public ViewHolder getItemView() {
                        SeekhelpItem item = new SeekhelpItem(mContext,skPageConfig);
                        item.setItemOperateListener(DDPageSeekhelp4.this);
                        item.setMenuOperateListener(DDPageSeekhelp4.this);
                        return item;
                    }
                }) {
                    // Returning false means AdapterView never treats this adapter as empty, for
                    // example when deciding whether to show an empty view.
                    @Override
                    public boolean isEmpty() {
                        return false;
                    }
                });
                listViewLayout.getListView().setPullLoadEnable(false);
                listViewLayout.getListView().setPadding(paddingTop, paddingBottom);
                listViewLayout.setProgressBarColor(getThemeColor());
                listViewLayout.setThemeColor(getThemeColor());
            }
            listViewLayout.setTag(columns.get(i).id);
            newItems.add(listViewLayout);
        }

        listViews = newItems;
        // The first page is selected initially, so the first list is the one onLoadData fills
        // first.
        currentList = listViews.get(0);

        pagerView.setAdapter(new PagerAdapter() {

            @Override
            public CharSequence getPageTitle(int position) {
                return columns.get(position).name;
            }

            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views come from listViews rather than being created here. A view is added only
                // when it has no parent, and firstLoad runs every time the pager instantiates the
                // page.
                ListViewLayout view = listViews.get(position);
                if (view.getParent() == null) {
                    ((ViewPager) container).addView(view, 0);
                }
                view.firstLoad();
                return view;
            }
        });
        columnTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Switching pages moves currentSection and currentList together, so onLoadData
                // targets the new section. A list is refreshed only when its adapter has no rows,
                // so returning to a loaded tab keeps its data.
                currentIndex = position;
                currentSection = columns.get(currentIndex);
                if (titleView != null) titleView.setText(getModuleTitle());
                currentList = listViews.get(currentIndex);
                DataAdapter listAdapter = (DataAdapter) currentList.getListView().getMyAdapter();
                if (listAdapter.getCount() == 0) {
                    currentList.onRefresh();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Binding comes after the adapter is set, so the strip can read titles and the page count
        // from it.
        columnTab.setViewPager(pagerView);
    }

    private void customActionBar() {
        LinearLayout menuRoot = new LinearLayout(mContext);
        menuRoot.setOrientation(LinearLayout.HORIZONTAL);
        titleView = new TextView(mContext);
        titleView.setTextSize(20);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        // The title width is capped at 40% of DDScreenUtils.WIDTH; for example, 1080 gives 432,
        // and longer text ends in an ellipsis.
        titleView.setMaxWidth((int) (DDScreenUtils.WIDTH * 0.4));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        // Tapping the title opens the same switch menu as menu id 1000.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuSwitch();
            }
        });
        menuRoot.addView(titleView);

        menuCorner = new ImageView(mContext);
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(8), DDScreenUtils.toDip(8));
        cp.gravity = Gravity.BOTTOM;
        menuCorner.setImageResource(R.drawable.seekhelp_menu_trigon_nor);
        menuRoot.addView(menuCorner, cp);

        // Id 1000 is the left menu that onMenuClick maps to showMenuSwitch.
        addActionBarLeftMenu(1000, menuRoot);
        addActionBarCustomerMenu(1003, menuUser);// 用户信息
        addActionBarCustomerMenu(1002, menuPublish);// 发帖
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == 1000) {
            showMenuSwitch();
        }

    }

    /**
     * 初始化最新回复和最新主题二个菜单
     **/
    private void initMenuSwitch() {
        View popRoot = DDUIApplication.getView(mContext, R.layout.seekhelp4_menu_switch);
        menu_newreply = (TextView) popRoot.findViewById(R.id.seekhelp4_menu_newreply);
        menu_reply_check = (TextView) popRoot.findViewById(R.id.seekhelp4_menu_reply_check);
        menu_newtopic = (TextView) popRoot.findViewById(R.id.seekhelp4_menu_newtopic);
        menu_topic_check = (TextView) popRoot.findViewById(R.id.seekhelp4_menu_topic_check);
        // A focusable popup 113 dp wide, with its height wrapping its content.
        menuSwitchPop = new PopupWindow(popRoot, DDScreenUtils.dpToPx(113), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Any touch on the popup root dismisses it; returning false leaves the event unconsumed.
        popRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (menuSwitchPop != null && menuSwitchPop.isShowing()) {
                    menuSwitchPop.dismiss();
                }
                return false;
            }
        });
        // Restores the collapsed triangle icon however the popup was closed.
        menuSwitchPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuCorner.setImageResource(R.drawable.seekhelp_menu_trigon_nor);
            }
        });
        // Each option shows its own check mark, hides the other, sets the list mode through
        // filterList and closes the popup.
        menu_newreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_reply_check.setVisibility(View.VISIBLE);
                menu_topic_check.setVisibility(View.INVISIBLE);
                filterList(true);
                menuSwitchPop.dismiss();
            }
        });
        menu_newtopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_topic_check.setVisibility(View.VISIBLE);
                menu_reply_check.setVisibility(View.INVISIBLE);
                filterList(false);
                menuSwitchPop.dismiss();
            }
        });
    }

    /**
     * Does nothing without an action-bar view. The popup is built on first use; after that each
     * call toggles it, closing it when open and reopening it with the expanded triangle when
     * closed.
     */
    private void showMenuSwitch() {
        View actionBarView = getActionBarView();
        if (actionBarView != null) {
            int[] location = new int[2];
            titleView.getLocationOnScreen(location);
            // The horizontal drop-down offset is the title's screen x plus toDip(10), measured
            // from the action bar.
            int paddingLeft = location[0] + DDScreenUtils.toDip(10);
            if (menuSwitchPop == null) {
                initMenuSwitch();
                menuCorner.setImageResource(R.drawable.seekhelp_menu_trigon_exp);
                menuSwitchPop.showAsDropDown(actionBarView, paddingLeft, 0);
            } else {
                if (menuSwitchPop.isShowing()) {
                    menuSwitchPop.dismiss();
                } else {
                    menuCorner.setImageResource(R.drawable.seekhelp_menu_trigon_exp);
                    menuSwitchPop.showAsDropDown(actionBarView, paddingLeft, 0);
                }
            }
        }
    }

    /**
     * Sets the inherited isReplyList mode and clears every list except the selected one, so each
     * reloads through onPageSelected when its page is next chosen. The selected list is refreshed
     * at once.
     */
    public void filterList(boolean isLatestReply) {
        isReplyList = isLatestReply;
        for (int i = 0; i < listViews.size(); i++) {
            if (currentIndex != i) {
                ListViewLayout temp = listViews.get(i);
                DataAdapter listAdapter = (DataAdapter) temp.getListView().getMyAdapter();
                listAdapter.clearData();
            }
        }
        currentList.onRefresh();
    }

    @Override
    public void onLoadData(ListViewLayout listView, boolean isRefresh) {
        // The listView argument is ignored, and data always goes into currentList. The section
        // falls back to moduleConfig.sectionId when none is selected; the entry added in
        // onSectionLoaded passes an empty id.
        String section = moduleConfig.sectionId;
        if (currentSection != null) {
            section = currentSection.id;
        }
        loadHomeData(currentList, section, isRefresh);
    }

    @Override
    public void onListDataLoaded(boolean isSuccess, String msg, Object data) {
    }

    @Override
    public void onSectionLoaded(boolean isSuccess, String msg, Object data) {
        // A single section is used as it is. Otherwise, including an empty list, an entry with an
        // empty id is inserted at index 0 and selected, so initDataView receives at least one
        // section. A failed load or a null list leaves the view unbuilt.
        if (isSuccess && sectionList != null) {
            if (sectionList.size() == 1) {
                currentSection = sectionList.get(0);
            } else {
                SeekhelpSectionBean allBean = new SeekhelpSectionBean();
                allBean.id = "";
                allBean.name = "全部版块";
                sectionList.add(0,allBean);
                currentSection = allBean;
            }
            initDataView(sectionList);
        }
    }
}
