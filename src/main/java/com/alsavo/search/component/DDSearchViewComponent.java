/*
 * Renders a search bar from a DDSearchViewStyle. getView picks one of three Config builders from
 * the style's view value and builds a new DDTBLikeSearchBar from that Config. It also makes a tap
 * on the bar's search area open the search URI with that area's location. setData does nothing, so
 * the bar depends only on the style given at construction.
 */
package com.alsavo.search.component;

import android.view.View;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.search.ui.tb_like.DDTBLikeSearchBar;
import com.alsavo.search.ui.tb_like.DDTBLikeSearchBar.Config;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDSearchViewComponent extends DDViewCmp {

	/**
	 * Holds the bar from the latest getView call; the click listener reads this field only when
	 * tapped.
	 */
	private DDTBLikeSearchBar mTbLikeSearchView;
	private DDSearchViewStyle mSearchViewStyleConfig;

	public DDSearchViewComponent(DDViewContext context, DDViewGroup parent, DDSearchViewStyle viewConfig) {
		super(context, parent, viewConfig);
		this.mSearchViewStyleConfig = viewConfig;
	}

	@Override
	public View getView() {
		DDTBLikeSearchBar.Config config = getSpecificConfig();
		// Each getView call builds a fresh bar and overwrites the field.
		mTbLikeSearchView = new DDTBLikeSearchBar(mContext);
		mTbLikeSearchView.beginInit(config);
		mTbLikeSearchView.setClickEventOnSearchLayout(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is read at click time, so the location passed is that of the bar most
				// recently built by getView.
				DDUriController.openUri(getContext(), "alsavo://search/tb_style", mTbLikeSearchView.getSearchLayoutLocationInfo());
			}
		});
		return mTbLikeSearchView;
	}

	/**
	 * Only "list_search" and "nav_search" select their own builders. Any other view value,
	 * including null, falls through to the widget config; for example, view "nav_search" gives
	 * navSearchConfig.
	 */
	private Config getSpecificConfig() {
		Config config;
		if ("list_search".equals(mSearchViewStyleConfig.view)) {// 组件搜索
			config = listSearchConfig();
		} else if ("nav_search".equals(mSearchViewStyleConfig.view)) {// 导航搜索
			config = navSearchConfig();
		} else {// 独立组件搜索
			config = searchWidgetConfig();
		}
		return config;
	}

	/**
	 * Sizes the bar from getSearchBarWidth and getSearchBarHeight. It dereferences hintColor,
	 * borderColor and searchBgColor, so each must be non-null or a NullPointerException follows.
	 */
	private Config navSearchConfig() {
		Config config = new DDTBLikeSearchBar.Config(mSearchViewStyleConfig.searchStyle)
				// 搜索的标示
				.hintVisible(mSearchViewStyleConfig.hintVisible)
				// 输入框是否可见
				.hintSize(mSearchViewStyleConfig.hintSize)
				// 输入框文本的字号
				.hintColor(mSearchViewStyleConfig.hintColor.getColor())
				// 输入框文本的颜色
				.hintIsBold(mSearchViewStyleConfig.hintIsBold)
				// 输入框字体是否加粗
				.iconVisible(mSearchViewStyleConfig.iconVisible)
				// icon图标是否可见
				.iconWidth(mSearchViewStyleConfig.getIconWidth())
				// icon的尺寸
				.gap(mSearchViewStyleConfig.getGap())
				// icon和输入框之间的距离
				.itemMargin(mSearchViewStyleConfig.getItemMargin())
				// 输入框四边的距离
				.borderColor(mSearchViewStyleConfig.borderColor.getHexColor())
				// 输入框边框的颜色
				.borderRadius(mSearchViewStyleConfig.getBorderRadius())
				// 输入框的圆角
				.borderWidth(mSearchViewStyleConfig.getBorderWidth())
				// 搜索条的宽度
				.searchBarWidth(mSearchViewStyleConfig.getSearchBarWidth())
				// 搜索条的高度
				.searchBarHeight(mSearchViewStyleConfig.getSearchBarHeight())
				// 搜索条的背景颜色
				.searchBarBgColor(mSearchViewStyleConfig.searchBgColor.getColor()).searchText(mSearchViewStyleConfig.searchText)// 输入框文本
				.searchIcon(mSearchViewStyleConfig.searchIcon);// icon
		return config;
	}

	/**
	 * Matches the nav config except that the bar's width and height come from getWidth and
	 * getHeight of the base style, not from searchBarWidth and searchBarHeight.
	 */
	private Config searchWidgetConfig() {
		Config config = new DDTBLikeSearchBar.Config(mSearchViewStyleConfig.searchStyle)
				// 搜索的标示
				.hintVisible(mSearchViewStyleConfig.hintVisible)
				// 输入框是否可见
				.hintSize(mSearchViewStyleConfig.hintSize)
				// 输入框文本的字号
				.hintColor(mSearchViewStyleConfig.hintColor.getColor())
				// 输入框文本的颜色
				.hintIsBold(mSearchViewStyleConfig.hintIsBold)
				// 输入框字体是否加粗
				.iconVisible(mSearchViewStyleConfig.iconVisible)
				// icon图标是否可见
				.iconWidth(mSearchViewStyleConfig.getIconWidth())
				// icon的尺寸
				.gap(mSearchViewStyleConfig.getGap())
				// icon和输入框之间的距离
				.itemMargin(mSearchViewStyleConfig.getItemMargin())
				// 输入框四边的距离
				.borderColor(mSearchViewStyleConfig.borderColor.getHexColor())
				// 输入框边框的颜色
				.borderRadius(mSearchViewStyleConfig.getBorderRadius())
				// 输入框的圆角
				.borderWidth(mSearchViewStyleConfig.getBorderWidth())
				// 搜索条的宽度
				.searchBarWidth(mSearchViewStyleConfig.getWidth())
				// 搜索条的高度
				.searchBarHeight(mSearchViewStyleConfig.getHeight())
				// 输入框文本
				.searchText(mSearchViewStyleConfig.searchText)
				// 搜索条的背景颜色
				.searchBarBgColor(mSearchViewStyleConfig.searchBgColor.getColor())
				// icon
				.searchIcon(mSearchViewStyleConfig.searchIcon);
		return config;
	}

	/**
	 * Unlike the other two builders, this one also sets a background from bg and an outer margin
	 * from getSearchBarMargin, and it sets no bar width. bg must therefore be non-null here as
	 * well.
	 */
	private Config listSearchConfig() {
		Config config = new DDTBLikeSearchBar.Config(mSearchViewStyleConfig.searchStyle)
				// 搜索的标示
				.bg(mSearchViewStyleConfig.bg.getColor())
				// 背景颜色
				.hintVisible(mSearchViewStyleConfig.hintVisible)
				// 输入框是否可见
				.hintSize(mSearchViewStyleConfig.hintSize)
				// 输入框文本的字号
				.hintColor(mSearchViewStyleConfig.hintColor.getColor())
				// 输入框文本的颜色
				.hintIsBold(mSearchViewStyleConfig.hintIsBold)
				// 输入框字体是否加粗
				.iconVisible(mSearchViewStyleConfig.iconVisible)
				// icon图标是否可见
				.iconWidth(mSearchViewStyleConfig.getIconWidth())
				// icon的尺寸
				.gap(mSearchViewStyleConfig.getGap())
				// icon和输入框之间的距离
				.itemMargin(mSearchViewStyleConfig.getItemMargin())
				// 输入框四边的距离
				.searchBarMargin(mSearchViewStyleConfig.getSearchBarMargin())
				// 搜索条的外边距
				.borderColor(mSearchViewStyleConfig.borderColor.getHexColor())
				// 输入框边框的颜色
				.borderRadius(mSearchViewStyleConfig.getBorderRadius())
				// 输入框的圆角
				.borderWidth(mSearchViewStyleConfig.getBorderWidth())
				// 搜索条的高度
				.searchBarHeight(mSearchViewStyleConfig.getSearchBarHeight())
				// 搜索条的背景颜色
				.searchBarBgColor(mSearchViewStyleConfig.searchBgColor.getColor())
				// icon
				.searchIcon(mSearchViewStyleConfig.searchIcon)
				// 输入框文本
				.searchText(mSearchViewStyleConfig.searchText);
		return config;
	}

	@Override
	public void setData(int position, Object data) {
	}

	/**
	 * Builds nothing from the given builder and returns null.
	 */
	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
		return null;
	}

}
