/*
 * Builds a help-forum page with a themed radio strip above a list, an action-bar title that can
 * open a full-screen section picker, and a list header showing the topic count. The page is its
 * own list-load callback, so each refresh goes through onLoadData with the chosen section id. A
 * successful list load fills the header and, while no sections are held, requests the section
 * list. onSectionLoaded may then prepend an all-sections row and fill the picker. Picking a
 * section or a radio button changes the shared state (currentSection, isReplyList) and refreshes
 * the list.
 */
package com.alsavo.app.mc3;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsavo.app.mc3.widget.SeekhelpItem;
import com.alsavo.app.mc3.widget.SeekhelpSectionItem;
import com.alsavo.app.mcbase.BaseSeekhelpPage;
import com.alsavo.app.mcbase.DDConfigSeekhelp;
import com.alsavo.app.mcbase.common.OnDataLoaded;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.bean.SeekhelpHomeList;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;

public class DDPageSeekhelp3 extends BaseSeekhelpPage implements OnDataLoaded, DataLoadListener<ListViewLayout> {

	/**
	 * Action-bar content holding titleView and, when switching is enabled, an arrow icon; its
	 * click toggles the section picker.
	 */
	private LinearLayout menuTitle;
	/**
	 * Created in initMenuSection, after customActionBar has set up the title click that shows it.
	 */
	private PopupWindow sectionPopMenu;
	private ListView section_list;
	/**
	 * Set by Injection.init in getDetailView before first use.
	 */
	@InjectByName
	private RadioGroup sk_main_header_radio;
	@InjectByName
	private LinearLayout header_radio_layout;
	private TextView sk_header_member_count, sk_header_topic_count;
	/**
	 * Tag under which onDestroy cancels image loader requests.
	 */
	private final String IMG_TAG = "imageLoader";

	/**
	 * Backs the section picker; it stays null until initMenuSection runs, which is why
	 * onSectionLoaded checks it before filling it.
	 */
	private DataAdapter sectionAdapter;

	public DDPageSeekhelp3(DDViewContext dContext, DDViewGroup viewGroup, DDConfigSeekhelp skPageConfig) {
		super(dContext, viewGroup, skPageConfig);
		this.dataLoadListener = this;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getDetailView() {
		// Builds the action bar first because setSelectedSection later writes into titleView,
		// which is created there.
		customActionBar();
		View viewLayout = DDUIApplication.getView(mContext,
				R.layout.seekhelp3_main_radio);
		Injection.init(this, viewLayout);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) header_radio_layout
				.getLayoutParams();
		// The radio strip is fixed at 35 dp in pixels; the same value is passed to the list's
		// setPadding below.
		int radioHeight = DDScreenUtils.dpToPx(35);
		params.height = radioHeight;
		header_radio_layout.setLayoutParams(params);
		header_radio_layout.setBackgroundColor(getThemeColor());
		currentList = (ListViewLayout) viewLayout.findViewById(R.id.sk_main_list);
		// The list calls back into onLoadData on each refresh, which is how section and sort
		// choices reach loadHomeData.
		currentList.setListLoadCall(this);
		currentList.getListView().setAdapter(new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				SeekhelpItem item = new SeekhelpItem(mContext, skPageConfig);
				item.setItemOperateListener(DDPageSeekhelp3.this);
				item.setMenuOperateListener(DDPageSeekhelp3.this);
				return item;
			}
		}) {
			// Always reports non-empty, so code that checks isEmpty treats the list as having
			// content even before any row loads.
			@Override
			public boolean isEmpty() {
				return false;
			}
		});
		currentList.getListView().setPullLoadEnable(false);
		currentList.getListView().setPadding(radioHeight, 0);
		View header = DDUIApplication.getView(mContext,
				R.layout.seekhelp3_list_header);
		sk_header_member_count = (TextView) header.findViewById(R.id.sk_header_member_count);
		sk_header_topic_count = (TextView) header.findViewById(R.id.sk_header_topic_count);
		currentList.getListView().addHeaderView(header);
		// The title click listener from customActionBar needs sectionPopMenu, which is created
		// here.
		initMenuSection();
		sk_main_header_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// the first radio button lists by latest reply, the others by latest post
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i).getId() == checkedId) {
						if (i == 0) {
							filterList(true);
						} else {
							filterList(false);
						}
					}
				}
			}
		});
		return viewLayout;
	}

	@Override
	protected void initModule() {
		super.initModule();
		// Relies on getDetailView having assigned currentList; this first refresh starts the load
		// chain that later fetches the sections.
		currentList.onRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DDImageLoader.cancel(IMG_TAG);
	}

	@SuppressLint("InflateParams")
	private void customActionBar() {
		titleView = new TextView(mContext);
		titleView.setTextSize(20);
		titleView.setIncludeFontPadding(false);
		titleView.setSingleLine();
		titleView.setTextColor(Color.WHITE);
		menuTitle = new LinearLayout(mContext);
		// -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
		menuTitle.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
		menuTitle.setGravity(Gravity.CENTER);
		menuTitle.addView(titleView);
		final View actionBarView = getActionBarView();
		if (actionBarView != null) {
			// The title gets an arrow icon and opens the section picker only when the config
			// enables switching; otherwise it is plain text.
			if (skPageConfig != null && skPageConfig.isSwitch) {
				ImageView iv = new ImageView(mContext);
				iv.setBackgroundResource(R.drawable.seekhelp_menu_trigon_exp);
				menuTitle.addView(iv);
				menuTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks before the home list has loaded do nothing, so the picker does
						// not open from here before its data can exist.
						if (homeListBean != null) {
							if (sectionPopMenu.isShowing()) {
								sectionPopMenu.dismiss();
							} else {
								sectionPopMenu.showAsDropDown(actionBarView, 0, 0);
							}
						}
					}
				});
			}
		}
		addActionBarCustomerMenu(1003, menuUser);
		addActionBarCustomerMenu(1002, menuPublish);
		setActionBarContentView(menuTitle);
	}

	private void initMenuSection() {
		sectionAdapter = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				return new SeekhelpSectionItem(mContext);
			}
		});
		View rootView = DDUIApplication.getView(mContext, R.layout.seekhelp3_section_dialog);
		// Full screen size with a half-transparent black backdrop; tapping the root view or
		// outside the popup dismisses it.
		sectionPopMenu = new PopupWindow(rootView, DDScreenUtils.WIDTH, DDScreenUtils.HEIGHT);
		sectionPopMenu.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		sectionPopMenu.setOutsideTouchable(true);
		sectionPopMenu.setFocusable(true);
		section_list = (ListView) rootView.findViewById(R.id.section_list);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sectionPopMenu.dismiss();
			}
		});
		section_list.setAdapter(sectionAdapter);
		section_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sectionPopMenu.dismiss();
				// Row 0 is the all-sections row (id "") unless exactly one section was loaded. It is
				// rebuilt with the module's configured section id, not the id stored in the list.
				if (position == 0 && sectionList != null && (sectionList.size() > 1 || sectionList.size() == 1 && "".equals(sectionList.get(0).id))) {
					// Example: sections A and B become [all, A, B]; tapping row 0 gives a fresh
					// bean named 全部版块, and setSelectedSection matches it to the all row by name.
					currentSection = new SeekhelpSectionBean();
					currentSection.id = moduleConfig.sectionId;
					currentSection.name = "全部版块";
				} else {
					currentSection = (SeekhelpSectionBean) sectionAdapter.getItem(position);
				}
				// Marks the choice, redraws the picker so the isChoose flags show, then reloads
				// the list, which onLoadData fetches with currentSection.id.
				setSelectedSection(currentSection, sectionList);
				sectionAdapter.notifyDataSetChanged();
				currentList.onRefresh();
			}
		});
	}

	/**
	 * Updates the title from getModuleTitle and sets isChoose by comparing names, not ids, so rows
	 * sharing a name are all marked; with a null list nothing changes, not even the title.
	 */
	private void setSelectedSection(SeekhelpSectionBean section, ArrayList<SeekhelpSectionBean> list) {
		if (list != null) {
			titleView.setText(getModuleTitle());
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).name.equals(section.name)) {
					list.get(i).isChoose = true;
				} else {
					list.get(i).isChoose = false;
				}
			}
		}
	}

	@Override
	public void onListDataLoaded(boolean isSuccess, String msg, Object data) {
		if (isSuccess) {
			showHeader(homeListBean);
			// Sections are fetched only while none are held, so later refreshes reuse the picker's
			// list.
			if (sectionList == null || sectionList.size() == 0) {
				loadSectionList();
			}
		}
	}

	private void showHeader(SeekhelpHomeList sectionDetail) {
		// The member count is hidden on every load; only the topic total from the loaded home list
		// is shown.
		sk_header_member_count.setVisibility(View.GONE);
		sk_header_topic_count.setText("话题  " + sectionDetail.seekhelpTotal);
	}

	public void filterList(boolean isLatestReply) {
		this.isReplyList = isLatestReply;
		DataAdapter listAdapter = (DataAdapter) currentList.getListView().getMyAdapter();
		// Clears old rows before refreshing, so entries from the previous sort are not shown while
		// the new ones load.
		listAdapter.clearData();
		currentList.onRefresh();
	}

	@Override
	public void onSectionLoaded(boolean isSuccess, String msg, Object data) {
		if (isSuccess && sectionAdapter != null && sectionList != null) {
			// With exactly one section, that section becomes current and no all row is added.
			// Otherwise, including an empty list, an all row is inserted at index 0 of sectionList
			// itself: two sections become three rows, and none become one.
			if (sectionList.size() == 1) {
				currentSection = sectionList.get(0);
			} else {
				SeekhelpSectionBean allBean = new SeekhelpSectionBean();
				allBean.id = "";
				allBean.name = "全部版块";
				sectionList.add(0, allBean);
				currentSection = allBean;
			}
			setSelectedSection(currentSection, sectionList);
			// Passes the same list object that the picker's click handler later reads by position.
			sectionAdapter.appendData(sectionList, true);
		}
	}

	@Override
	public void onLoadData(ListViewLayout listView, boolean isRefresh) {
		// Falls back to the module's configured section until a section is current; after that,
		// the current bean's id is used, including the id set on the inserted all row.
		String sectionId = moduleConfig.sectionId;
		if (currentSection != null) {
			sectionId = currentSection.id;
		}
		loadHomeData(listView, sectionId, isRefresh);
	}
}
