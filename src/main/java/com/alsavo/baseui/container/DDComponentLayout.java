/*
 * Holds the bound component bean and its content bean, and wires the shared views of a list item
 * to them. The constructor maps a style config to mListConfig. After setContentView, initView
 * finds the optional shared views and applies the divider, default image, root config, click
 * handling and margins. setData replaces both beans, while setContentCmpViewAndData replaces only
 * the content bean. getContentValue walks a dotted path through the content's raw JSON and the map
 * getters read the navigation maps, and both return an empty string when the beans are missing.
 */
package com.alsavo.baseui.container;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.R;
import com.alsavo.baseui.context.DDNavigatorSharePreference;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.baseui.widget.DDListDividerView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDStyleConfig;
import com.alsavo.dduri.DDUriController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 列表组件的基类 (v3, 基于 DDViewCmp; 与 usercenter.common.DDComponentLayout 这个 ViewHolder 版本成对):
 * 把一个 DDComponentBean 和它的 DDContentBean 绑到公共的 View 上: 根布局, 分割线, 封面, 标题和 "new" 标记.
 * mListConfig 是样式 (DDStyleConfig) 映射出的老版配置.
 */
public abstract class DDComponentLayout extends DDViewCmp {

	protected FrameLayout indexpic_layout;
	protected DDImageView iv_indexpic;
	protected DDTextView tv_title;
	protected DDListDividerView item_divider;
	protected DDItemRootView item_root;
	// 如果标记 为新则显示new; 没标记为新则不显示new
	protected View iv_new;

	/**
	 * Null when the view config is not a style config, so code below checks it before use.
	 */
	protected DDComponentCfg mListConfig;
	/**
	 * Set to the same object as mListConfig.
	 */
	protected DDComponentCfg cmpCfg;
	protected DDComponentBean mComponentBean;
	protected DDContentBean mContentBean;
	/**
	 * The last bean seen by needsUpdateDependsOnComponentBean, kept only for its change check.
	 */
	private DDComponentBean mOldComponentBean;

	public DDComponentLayout(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
		super(context, parent, viewConfig);
		if (viewConfig instanceof DDStyleConfig) {
			mListConfig = ((DDStyleConfig) viewConfig).getMappingComponentCfg(mContext);
		}
		cmpCfg = mListConfig;
	}

	/**
	 * 在 setContentView 之后调用; 每个 View 都可能不在布局中, 用之前先判断 null.
	 */
	public void initView() {
		View root = getView();
		if (root == null) {
			return;
		}
		item_root = (DDItemRootView) root.findViewById(R.id.item_root);
		item_divider = (DDListDividerView) root.findViewById(R.id.item_divider);
		indexpic_layout = (FrameLayout) root.findViewById(R.id.indexpic_layout);
		iv_indexpic = (DDImageView) root.findViewById(R.id.iv_indexpic);
		tv_title = (DDTextView) root.findViewById(R.id.tv_title);
		iv_new = root.findViewById(R.id.iv_new);

		if (mListConfig != null) {
			// The item's own divider view is set up only when the subclass draws its own divider;
			// otherwise provideDivider supplies a list divider.
			if (item_divider != null && useSelfDivider()) {
				item_divider.init(mListConfig.divider);
			}
			// 设置默认图
			if (iv_indexpic != null && mListConfig.indexPic != null) {
				iv_indexpic.setMaskBg(mListConfig.indexPic);
			}
		}
		if (item_root != null) {
			if (mListConfig != null) {
				item_root.init(mListConfig);
			}
			// Subclasses that return false here get no click listener on the root.
			if (IsNeedOnclick()) {
				item_root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick();
					}
				});
			}
			// 短的数组从左边开始填, 其余为 0
			int[] margins = initMargins();
			// Always four entries so setMargins can read every index. For example, {5, 6} from
			// initMargins gives left 5, top 6, right 0 and bottom 0, and null gives all zeros.
			int[] m = new int[4];
			if (margins != null) {
				System.arraycopy(margins, 0, m, 0, Math.min(4, margins.length));
			}
			// Layout params that are not margin params, or not set yet, skip the margin step.
			if (item_root.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item_root.getLayoutParams();
				lp.setMargins(m[0], m[1], m[2], m[3]);
				item_root.setLayoutParams(lp);
			}
		}
	}

	/**
	 * 没有数据时不响应. 有 url 时打开它 (并去掉 new 标记), 否则按组件数据切换页面.
	 */
	protected void onItemClick() {
		if (mComponentBean == null || mComponentBean.getItem() == null) {
			return;
		}
		String url = getUrl();
		if (TextUtils.isEmpty(url)) {
			DDController.switchWidow(mContext, mComponentBean, null);
		} else {
			// False is stored under the url itself before the marker is hidden and the url is
			// opened.
			DDNavigatorSharePreference.getSp().save(url, false);
			if (iv_new != null && iv_new.getVisibility() == View.VISIBLE) {
				iv_new.setVisibility(View.GONE);
			}
			DDUriController.openUri(mContext, url);
		}
	}

	/**
	 * 只有左右边距来自配置, 上下为 0
	 */
	protected int[] initMargins() {
		int[] margins = new int[4];
		if (mListConfig != null) {
			margins[0] = mListConfig.marginLeft;
			margins[2] = mListConfig.marginRight;
		}
		return margins;
	}

	/**
	 * 封面容器按 indexPic 的 leftTopRadius 裁成圆角; 宽高为 0 时用 View 自己的大小.
	 */
	protected void initCornerViews(final int picWidth, final int picHeight, int itemWidth, int itemHeight) {
		// Nothing is clipped unless the pic layout exists and the configured top-left radius is
		// positive.
		if (indexpic_layout == null || mListConfig == null || mListConfig.indexPic == null
				|| mListConfig.indexPic.leftTopRadius <= 0) {
			return;
		}
		final float radius = mListConfig.indexPic.leftTopRadius;
		indexpic_layout.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// The size is read when the outline is computed, so a zero argument follows the
				// view's current size after layout. For example, picWidth 0 on a 300px-wide view
				// gives a 300px outline.
				int w = picWidth > 0 ? picWidth : view.getWidth();
				int h = picHeight > 0 ? picHeight : view.getHeight();
				outline.setRoundRect(0, 0, w, h, radius);
			}
		});
		indexpic_layout.setClipToOutline(true);
	}

	/**
	 * data 必须是 DDComponentBean
	 */
	@Override
	public void setData(int position, Object data) {
		this.position = position;
		// Any other non-null type throws ClassCastException here, and null clears both beans.
		mComponentBean = (DDComponentBean) data;
		// The content bean always follows the component bean, so content set earlier through
		// setContentCmpViewAndData is replaced.
		mContentBean = mComponentBean != null ? mComponentBean.getItem() : null;
	}

	@Override
	public void setContentCmpViewAndData(int position, Object data) {
		this.position = position;
		if (data instanceof DDContentBean) {
			// Other types leave the content bean unchanged. mComponentBean is untouched too, so
			// getContentValue still needs an earlier setData with a non-null bean.
			mContentBean = (DDContentBean) data;
		}
	}

	public boolean IsNeedOnclick() {
		return true;
	}

	public String getTitle() {
		return getTitle(mContentBean);
	}

	public String getBrief() {
		return getBrief(mContentBean);
	}

	public DDImage getCover() {
		return getCover(mContentBean);
	}

	public List<DDImage> getImages() {
		return getImages(mContentBean);
	}

	public String getOri_url() {
		return getOri_url(mContentBean);
	}

	public String getM3U8() {
		return getM3U8(mContentBean);
	}

	public String getTitle(DDContentBean contentBean) {
		return getContentValue(contentBean, "title");
	}

	public String getBrief(DDContentBean contentBean) {
		return getContentValue(contentBean, "brief");
	}

	public DDImage getCover(DDContentBean contentBean) {
		try {
			String indexpic = getContentValue(contentBean, "indexpic");
			if (!TextUtils.isEmpty(indexpic)) {
				// Gson turns the indexpic JSON string into a DDImage; any parse error is printed
				// and null is returned.
				return DDJsonUtils.getGson().fromJson(indexpic, DDImage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<DDImage> getImages(DDContentBean contentBean) {
		try {
			String pics = getContentValue(contentBean, "pics");
			if (!TextUtils.isEmpty(pics)) {
				// The TypeToken keeps the generic list type, so Gson builds DDImage elements and
				// not maps.
				return DDJsonUtils.getGson().fromJson(pics, new TypeToken<List<DDImage>>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getOri_url(DDContentBean contentBean) {
		return getContentValue(contentBean, "ori_url");
	}

	public String getM3U8(DDContentBean contentBean) {
		return getContentValue(contentBean, "m3u8");
	}

	/**
	 * keyName 是以 . 分隔的路径, 在 __data 中逐级取值; 没有组件数据时返回 ""
	 */
	public String getContentValue(DDContentBean contentBean, String keyName) {
		// The component bean is checked as well, so content set only through
		// setContentCmpViewAndData reads nothing.
		if (mComponentBean == null || contentBean == null || TextUtils.isEmpty(keyName)) {
			return "";
		}
		// For example a.b splits into two keys: the first parse takes a from __data and the second
		// takes b from that result. A key made only of dots splits to an empty array and gives an
		// empty string.
		String[] allKeys = keyName.split("\\.");
		String value = contentBean.__data;
		if (allKeys.length > 0) {
			for (int i = 0; i < allKeys.length; i++) {
				value = DDJsonUtils.parseJsonBykey(value, allKeys[i]);
			}
			return value;
		}
		return "";
	}

	/**
	 * 导航类数据直接读 maps, 没有时返回 ""
	 */
	private String getMapValue(String key) {
		// A missing key gives an empty string, but a key present with a null value returns that
		// null.
		if (mContentBean != null && mContentBean.maps != null && mContentBean.maps.containsKey(key)) {
			return mContentBean.maps.get(key);
		}
		return "";
	}

	public String getNavTitle() {
		return getMapValue("title");
	}

	public String getUrl() {
		return getMapValue("url");
	}

	public String getDescription() {
		return getMapValue("summary");
	}

	// 判断是否有红点提示
	public String getIs_new() {
		return getMapValue("is_new");
	}

	// icon
	public String getIcon() {
		return getMapValue("icon");
	}

	// 选中icon
	public String getSelected_icon() {
		return getMapValue("selected_icon");
	}

	/** 更新NavView中的数据 */
	public void setNavData() {
	}

	/**
	 * 自己画分割线 (useSelfDivider) 或没有配置分割线时没有列表分割线;
	 * 否则按 mListConfig.divider 在项下方画一条横线.
	 */
	@Override
	public RecyclerDivider provideDivider(RecyclerDivider.Builder builder) {
		if (useSelfDivider() || mListConfig == null || mListConfig.divider == null || mListConfig.divider.height <= 0) {
			return null;
		}
		DDDivider divider = mListConfig.divider;
		// A divider with no bg colour uses 0, which is fully transparent. The cast to int drops
		// any fractional height, and the margins are passed in the order left, right, top, bottom.
		return builder.horizontal(RecyclerDivider.HorizontalDivider.obtainBuilder()
				.color(divider.bg != null ? divider.bg.getColor() : 0)
				.height((int) divider.height)
				.margins(divider.marginLeft, divider.marginRight, divider.marginTop, divider.marginBottom)
				.build()).build();
	}

	@Override
	public String getUniqueId() {
		// The item's title serves as the id, so items with equal titles share an id, and no item
		// gives an empty id.
		return mComponentBean != null && mComponentBean.item != null ? mComponentBean.item.getTitle() : "";
	}

	/**
	 * 第一次, 任一为 null, 或与上次不同时为 true, 并记住这一次的数据
	 */
	protected boolean needsUpdateDependsOnComponentBean() {
		// A null current bean also returns true and is stored, so the next call returns true
		// again. For two non-null beans, equals decides whether they count as the same.
		if (mOldComponentBean == null || mComponentBean == null || !mComponentBean.equals(mOldComponentBean)) {
			mOldComponentBean = mComponentBean;
			return true;
		}
		return false;
	}

	@Override
	public Object getListConfig() {
		return mListConfig;
	}
}
