/*
 * Builds a scrollable vertical category menu: a frame holding a list whose rows are either text
 * only or icon plus text, styled from a category menu config. The constructor reads the config and
 * builds the empty list. updateMenuList must then supply the navigators: the first call creates
 * the adapter and later calls refresh it. Row views are cached by position, and a click asks the
 * item change listener whether to switch. Only when the listener returns true are the old and new
 * rows restyled, the shared selection index moved and the list scrolled toward the clicked row.
 */
package com.alsavo.app.submodules3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDCategoryMenu;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDMargins;

import java.util.List;

public class DDPageSubModulesCategoryMenu {
	private Context mContext;
	private int menuLayoutWidth;
	private OnItemChangeListener listener;
	/**
	 * Same list the adapter reads; getTextAndIconView reads it directly when it inflates a new
	 * row.
	 */
	private List<DDNavigatorBean> navigators;

	// categoryMenu
	private DDCategoryMenu categoryMenu;
	/**
	 * Copied from the config and used as raw pixel values for the icon's layout width and height.
	 */
	private int iconWidth;
	private int iconHeight;

	private MenuAdapter adapter;
	private FrameLayout rootView;
	private ListView listView;

	private static final int DEFAULT_ICON_WIDTH = 30;
	public static final int STYLE_ONLY_TEXT = 0;
	public static final int STYLE_ICON_AND_TEXT = 1;

	// 当前menu状态，默认为style=1
	private int style = STYLE_ICON_AND_TEXT;
	/**
	 * Index of the selected row, starting at the first. The adapter reads and writes it, and it
	 * only changes inside performItemClick.
	 */
	private int currSelect = 0;

	/**
	 * The context is used for inflating rows, while the width is only stored. The view exists once
	 * the constructor returns but stays empty until updateMenuList is called.
	 */
	public DDPageSubModulesCategoryMenu(Context context, DDCategoryMenu categoryMenu, int width) {
		this.mContext = context;
		this.categoryMenu = categoryMenu;
		this.menuLayoutWidth = width;
		initMenuView();
	}

	/** 初始化菜单布局 **/
	private void initMenuView() {
		rootView = new FrameLayout(mContext);
		// Any style other than 0 or 1 falls back to text only, so exactly one of the two layouts
		// in getView applies. A null config keeps style 1 and is read as an empty one, with the
		// empty cursor margin the rows read.
		if (categoryMenu != null) {
			style = categoryMenu.style;
			if (style > 1 || style < 0) {
				style = 0;
			}
		} else {
			categoryMenu = new DDCategoryMenu();
			categoryMenu.cursorMargin = new DDMargins();
		}

		iconWidth = categoryMenu.iconWidth;
		iconHeight = categoryMenu.iconHeight;

		listView = new ListView(mContext);
		// The unselected item colour doubles as the list background, so rows that are transparent
		// in their normal state show it.
		if (categoryMenu.itemNorBg != null)
			listView.setBackgroundColor(categoryMenu.itemNorBg.getColor());

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		rootView.addView(listView, lp);
	}

	/**
	 * 更新菜单数据
	 * 
	 * @param navigators
	 */
	public void updateMenuList(List<DDNavigatorBean> navigators) {
		// A null list is ignored entirely: the data stays the same and the listener is not called.
		if (navigators != null) {
			this.navigators = navigators;
			if (adapter == null) {
				adapter = new MenuAdapter(navigators);
				listView.setAdapter(adapter);
				listView.setDividerHeight(0);
				listView.setVerticalScrollBarEnabled(false);
			} else {
				// Later updates only refresh the adapter that already exists. The adapter is given
				// the new list as its own data.
				adapter.items = navigators;
				adapter.notifyDataSetChanged();
			}

			// Reports the current selection after each update so a listener can act on that index;
			// the boolean it returns is ignored here.
			if (listener != null) {
				listener.onItemChange(currSelect);
			}
		}
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * item改变的切换回调
	 * 
	 */
	public interface OnItemChangeListener {
		/**
		 * Receives the position being switched to and returns whether the switch should happen;
		 * only a true result lets a click change the highlighted row.
		 */
		boolean onItemChange(int discoveryIndex);
	}

	/**
	 * menu layout创建StateListDrawable
	 * 
	 * @param bgColorSelected
	 * @return
	 */
	private Drawable getBGSelector(int bgColorSelected) {
		StateListDrawable selector = new StateListDrawable();
		GradientDrawable nomalGD = new GradientDrawable();
		nomalGD.setColor(Color.TRANSPARENT);
		GradientDrawable selectedBG = new GradientDrawable();
		selectedBG.setColor(bgColorSelected);
		// The unselected state is listed first; a selected view does not match it and falls
		// through to the second entry, so it gets the colour while other rows stay transparent.
		selector.addState(new int[] { -android.R.attr.state_selected }, nomalGD);
		selector.addState(new int[] { android.R.attr.state_selected }, selectedBG);
		return selector;
	}

	/**
	 * menu 文字颜色selector
	 * 
	 * @param normal
	 * @param selected
	 * @return
	 */
	private ColorStateList getMenuTextSelector(int normal, int selected) {
		// Same state order as getBGSelector: the first colour is for unselected rows and the
		// second for selected ones.
		int[][] state = { { -android.R.attr.state_selected }, { android.R.attr.state_selected } };
		int[] color = { normal, selected };
		return new ColorStateList(state, color);

	}

	/**
	 * Requires updateMenuList to have run with a non-null list first, since the adapter is created
	 * there. The refresh makes the list bind its rows again, so getView can act on the pending
	 * default index.
	 */
	void setDefaultTabIndex(int index) {
		adapter.setDefaultTabIndex(index);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds each navigator to a row view, remembers the bound views and turns row clicks into
	 * selection changes that the listener must accept.
	 */
	class MenuAdapter extends BaseAdapter {

		private List<DDNavigatorBean> items;
		/**
		 * Maps a position to the view last bound for it, so updateView can restyle the previous
		 * and new selection without rebinding the list.
		 */
		private SparseArray<View> views;// 存放已经创建的View

		public MenuAdapter(List<DDNavigatorBean> items) {
			super();
			this.items = items;
			views = new SparseArray<View>();
		}

		private static final int SCROLL_DURATION = 500;

		/**
		 * Pending default row to select, or -1 when there is none; it is consumed the first time
		 * getView binds that position.
		 */
		private int mDefaultTabIndex = -1;
		/**
		 *  初始化MenuList与已有的SubModule进行匹配,mDefaultTabIndex从0开始计算
		 * @param defaultTabIndex
		 */
		void setDefaultTabIndex(int defaultTabIndex) {
			// Only positive indexes are kept, since index 0 is already selected by default; 0 or a
			// negative value leaves any earlier pending index in place.
			if(defaultTabIndex>0){
				this.mDefaultTabIndex = defaultTabIndex;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the navigator bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DDNavigatorBean menu = items.get(position);
			if (menu != null) {
				if (style == STYLE_ONLY_TEXT) {//仅仅文字
					convertView = getTextOnlyView(position, convertView, menu);
				}
				if (style == STYLE_ICON_AND_TEXT) {//包含文字和图标
					convertView = getTextAndIconView(position, convertView, menu);
				}

				// Stored before the default selection runs, because updateView looks the row up
				// here.
				views.put(position, convertView);

				// Example: with index 3 set, the first bind of row 3 performs a click as if the
				// row had been tapped. The index is then cleared, so later binds of row 3 do not
				// click again. The click still takes effect only if the listener returns true.
				if(mDefaultTabIndex > 0 && mDefaultTabIndex == position){
					performItemClick(convertView, position);
					//执行完默认选择则将mDefaultTabIndex reset为init
					mDefaultTabIndex = -1;
				}

				// A new listener is set on every bind, so a recycled view reports the position it
				// now shows.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						performItemClick(v, position);
					}
				});
			}
			return convertView;
		}

		/**
		 * Tapping the already selected row does nothing; with no listener the change is never
		 * accepted.
		 */
		private void performItemClick(View v, int position) {
			if (currSelect != position) {
				boolean isItemChange = false;
				if (DDPageSubModulesCategoryMenu.this.listener != null) {
					isItemChange = DDPageSubModulesCategoryMenu.this.listener.onItemChange(position);
				}
				if (isItemChange) {
					//滚动到中间
					int rootViewHeight = rootView.getHeight();
					updateView(currSelect, position);
					currSelect = position;
					// Example: list height 1000, row top 700 and row height 100 give 700 - (500 -
					// 100) = 300. The list scrolls 300 pixels, so the row's top moves to 400 and
					// its bottom lands at the middle of the menu.
					int offset = v.getTop() - (rootViewHeight / 2 - v.getHeight());
					if (offset != 0) {
						listView.smoothScrollBy(offset, SCROLL_DURATION);
					}
				}
			}
		}

		/**
		 * 获取style=0的文字菜单布局
		 * 
		 * @param position
		 * @param convertView
		 * @param menu
		 * @return
		 */
		@SuppressLint("NewApi")
		private View getTextOnlyView(final int position, View convertView, DDNavigatorBean menu) {
			MenuViewHolder holder;
			if (convertView == null) {
				holder = new MenuViewHolder();
				// Config styling is applied only when a row is inflated; a reused view keeps it,
				// and only the selection state and the title are set on each bind.
				convertView = DDUIApplication.getView(mContext, R.layout.item_category_menu1);

				holder.menu_title = (TextView) convertView.findViewById(R.id.menu_title);
				if (categoryMenu.itemPreBg != null)
					holder.menu_title.setBackground(getBGSelector(categoryMenu.itemPreBg.getColor()));
				if (categoryMenu.title != null) {
					holder.menu_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, categoryMenu.title.textSize);
					// When a title config is present, both its normal and its selected colour must
					// be set.
					holder.menu_title.setTextColor(getMenuTextSelector(categoryMenu.title.textColor.getColor(),
							categoryMenu.title.textSelectedColor.getColor()));
				}

				holder.menu_right_line = convertView.findViewById(R.id.menu_right_line);
				holder.menu_divider = convertView.findViewById(R.id.menu_divider);
				setDivider(holder.menu_divider);

				convertView.setTag(holder);
			} else {
				holder = (MenuViewHolder) convertView.getTag();
			}

			if (currSelect == position) {
				setTextOnlyState(holder, true);
			} else {
				setTextOnlyState(holder, false);
			}

			holder.menu_title.setText(menu.name);
			return convertView;
		}

		/**
		 * 获取style=1的文字和icon菜单布局
		 * 
		 * @param position
		 * @param convertView
		 * @param menu
		 * @return
		 */
		private View getTextAndIconView(final int position, View convertView, DDNavigatorBean menu) {
			MenuViewHolder holder;
			if (convertView == null) {
				holder = new MenuViewHolder();
				convertView = DDUIApplication.getView(mContext, R.layout.item_category_menu2);
				holder.menu_item_ll = convertView.findViewById(R.id.menu_item_ll);
				if (categoryMenu.itemPreBg != null)
					holder.menu_item_ll.setBackground(getBGSelector(categoryMenu.itemPreBg.getColor()));

				holder.menu_title = (TextView) convertView.findViewById(R.id.menu_title);
				if (categoryMenu.title != null) {
					holder.menu_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, categoryMenu.title.textSize);
					holder.menu_title.setTextColor(getMenuTextSelector(categoryMenu.title.textColor.getColor(),
							categoryMenu.title.textSelectedColor.getColor()));
				}

				// The indicator is one dp tall, spans the row and is placed by the cursor margins;
				// these casts need its parent in the layout to be a LinearLayout.
				holder.menu_indicator = convertView.findViewById(R.id.menu_indicator);
				LayoutParams lp = (LayoutParams) holder.menu_indicator.getLayoutParams();
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = DDScreenUtils.dpToPx(1.0F);
				lp.leftMargin = categoryMenu.cursorMargin.getLeft();
				lp.topMargin = categoryMenu.cursorMargin.getTop();
				lp.rightMargin = categoryMenu.cursorMargin.getRight();
				lp.bottomMargin = categoryMenu.cursorMargin.getBottom();
				holder.menu_indicator.setLayoutParams(lp);
				if (categoryMenu.cursorColor != null)
					holder.menu_indicator.setBackgroundColor(categoryMenu.cursorColor.getColor());

				// The holder's item is taken from the row each time its view is bound.
				holder.item = navigators.get(position);
				holder.injectIcon();
				holder.menu_icon = (DDImageView) convertView.findViewById(R.id.menu_icon);
				// The icon size from the config is set only when the row is inflated.
				LayoutParams params = (LayoutParams) holder.menu_icon.getLayoutParams();
				params.width = iconWidth;
				params.height = iconHeight;
				holder.menu_icon.setLayoutParams(params);

				holder.menu_divider = convertView.findViewById(R.id.menu_divider);
				setDivider(holder.menu_divider);

				convertView.setTag(holder);
			} else {
				holder = (MenuViewHolder) convertView.getTag();
			}
			// Every bind sets the item for this position, so the icon loaded by the state call
			// below matches the row.
			holder.item = menu;
			holder.injectIcon();

			if (currSelect == position) {
				setTextAndIconState(holder, true);
			} else {
				setTextAndIconState(holder, false);
			}

			holder.menu_title.setText(menu.name);
			return convertView;
		}

		/**
		 * 更新view以及icon
		 * 
		 * @param lastPosition
		 * @param selPosition
		 */
		private void updateView(int lastPosition, int selPosition) {
			// Either position may have no cached view yet, and then that side is skipped; that row
			// takes its state from getView when it is bound.
			MenuViewHolder holder;
			if (views.get(lastPosition) != null) {
				View view = views.get(lastPosition);
				holder = (MenuViewHolder) view.getTag();
				if (style == STYLE_ONLY_TEXT) {
					setTextOnlyState(holder, false);
				} else if (style == STYLE_ICON_AND_TEXT) {
					setTextAndIconState(holder, false);
				}
			}

			if (views.get(selPosition) != null) {
				View view = views.get(selPosition);
				holder = (MenuViewHolder) view.getTag();
				if (style == STYLE_ONLY_TEXT) {
					setTextOnlyState(holder, true);
				} else if (style == STYLE_ICON_AND_TEXT) {
					setTextAndIconState(holder, true);
				}
			}
		}

		/**
		 * text形式的menu状态切换处理
		 * 
		 * @param holder
		 * @param isSelect
		 */
		private void setTextOnlyState(MenuViewHolder holder, boolean isSelect) {
			// The selected row hides its right edge line, while every other row shows it.
			holder.menu_title.setSelected(isSelect);
			if (isSelect) {
				holder.menu_right_line.setVisibility(View.INVISIBLE);
			} else {
				holder.menu_right_line.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * text and icon形式的menu状态切换处理,替换icon（download imageview or replace icon）
		 * 
		 * @param holder
		 * @param isSelect
		 */
		private void setTextAndIconState(MenuViewHolder holder, boolean isSelect) {
			// Selection is shown by the selected state of the title and container, which the
			// selectors turn into colours, plus the indicator's visibility.
			holder.menu_title.setSelected(isSelect);
			holder.menu_item_ll.setSelected(isSelect);
			
			if (isSelect) {
				holder.menu_indicator.setVisibility(View.VISIBLE);
				// The loader receives both the normal and the selected icon address in either
				// state.
				DDImageLoader.loadImageDrawableList(mContext, holder.item.icon, holder.item.selectedIcon, holder.menu_icon);
			} else {
				holder.menu_indicator.setVisibility(View.INVISIBLE);
				DDImageLoader.loadImageDrawableList(mContext, holder.item.icon, holder.item.selectedIcon, holder.menu_icon);
				
			}
		}

		/**
		 * 设置divider
		 * 
		 * @param borderView
		 */
		private void setDivider(View borderView) {
			// With no divider config the layout's own divider is left as it is; when a config is
			// present its background colour must be set.
			if (categoryMenu.divider != null) {
				LinearLayout.LayoutParams lp = (LayoutParams) borderView.getLayoutParams();
				// The configured height is truncated to whole pixels.
				lp.height = (int) categoryMenu.divider.height;
				lp.width = LayoutParams.MATCH_PARENT;
				lp.leftMargin = categoryMenu.divider.marginLeft;
				lp.rightMargin = categoryMenu.divider.marginRight;
				borderView.setLayoutParams(lp);
				borderView.setBackgroundColor(categoryMenu.divider.bg.getColor());
			}
		}

	}

	/**
	 * Holds a row's subviews so that rebinding and updateView avoid repeated lookups; a text only
	 * row leaves the container, icon, indicator and item unset.
	 */
	class MenuViewHolder {
		public View menu_item_ll;
		public TextView menu_title;
		public DDImageView menu_icon;
		public View menu_right_line;
		public View menu_indicator;
		public View menu_divider;
		public DDNavigatorBean item;
		public DDImage icon;
		public DDImage selectIcon;

		/**
		 * Builds fresh image descriptors from the current item's icon and selected icon addresses;
		 * with no item, both are left without a host.
		 */
		public void injectIcon() {
			DDImage icon = new DDImage();
			if (item != null) {
				icon.host = item.icon;
			}
			this.icon = icon;
			
			//selectIcon
			DDImage selectIcon = new DDImage();
			if (item != null) {
				selectIcon.host = item.selectedIcon;
			}
			this.selectIcon = selectIcon;
		}
	}

	/**
	 * 获取菜单View
	 * 
	 * @return
	 */
	public View getView() {
		// The root frame to place on a screen; the list inside fills it.
		return rootView;
	}
}
