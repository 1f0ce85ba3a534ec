/*
 * Wraps one component's data for its presenter: setData stores a component bean and its content
 * bean, and setDiffData stores an optional map of replacement values. Most content getters resolve
 * their key through the view context's mapping with this model's view config; a few read raw bean
 * keys or maps. Image fields hold JSON that Gson turns into DDImage, falling back to the raw
 * value. getCurrentCmpAllData climbs the view tree to the page's parser to fetch the whole
 * component's data. setDiffData must be called before the diff methods, which read the map
 * directly.
 */
package com.alsavo.baseui.cmp.event.model;

import android.text.TextUtils;

import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.baseui.cmp.event.contract.DDComponentContract;
import com.alsavo.baseui.parse.base.DDBaseParser;
import com.alsavo.baseui.parse.base.DDPageCmpsParser;
import com.alsavo.baseui.parse.base.IPageCmpsParser;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDComponentModelImpl implements DDComponentContract.Model {
	private DDViewContext mViewContext;
	private DDViewGroup mParent;
	private DDViewConfig mViewConfig;

	private DDComponentBean mComponentBean;
	private DDContentBean mContentBean;
	/**
	 * Keyed by mapped content keys (getTitleKey, getCoverKey), not by literal field names; stays
	 * null until setDiffData receives a Map.
	 */
	private Map<String, String> diff;

	public DDComponentModelImpl(DDViewContext viewContext, DDViewGroup parent, DDViewConfig viewConfig) {
		this.mViewContext = viewContext;
		mViewConfig = viewConfig;
		this.mParent = parent;
	}

	@Override
	public void setData(Object data) {
		// Input that is not a DDComponentBean is ignored, so the previous bean and content bean
		// stay in place.
		if (data != null && data instanceof DDComponentBean) {
			mComponentBean = (DDComponentBean) data;
			mContentBean = mComponentBean.getItem();
		}
	}
    @Override
    public void setDiffData(Object data) {
        if (data instanceof Map) {
            // The entries are read as strings: getDiffTitle returns them directly and getDiffCover
            // casts them to String.
            diff = (Map<String, String>) data;
        }
    }
    @Override
    public boolean isdiffcontainTitle() {
        // The lookup uses the mapped key, so a diff keyed by the literal "title" only matches when
        // the mapping returns "title" unchanged.
        return diff.containsKey(getTitleKey());
    }
    @Override
    public boolean isdiffcontainCover() {
        return diff.containsKey(getCoverKey());
    }
	@Override
	public DDComponentBean getDDComponentBean() {
		return mComponentBean;
	}

	@Override
	public DDContentBean getDDContentBean() {
		return mContentBean;
	}

	@Override
	public HashMap<String, Object> getOption(boolean isAttachCmpAllData) {
		HashMap<String, Object> values = new HashMap<>();
		// The content bean is always put in the map, even when it is null, so openers can rely on
		// the key being present.
		values.put("__contentbean__", getDDContentBean());
		if (isAttachCmpAllData) {
			Object cell = getCurrentCmpAllData();
			if (cell != null) {
				values.put("__cmpAllData__", cell);
			}
		}
		return values;
	}

	/**
	 * 向上查找页面解析器，获取当前组件的全部数据
	 *
	 * @return 当前组件的全部数据，找不到时为null
	 */
	@Override
	public Object getCurrentCmpAllData() {
		if (mParent != null) {
			DDView parent = mParent;
			DDViewConfig currentViewConfig = mViewConfig;
			boolean hasProject = true;
			// currentViewConfig trails one level below parent, so the parser is asked for the
			// config of the child directly under the page. Example: item, then group A, then page
			// P; the first pass sets the config to A's and parent to P, and the loop stops. If
			// mParent is already the parser, mViewConfig is used.
			while (!(parent instanceof IPageCmpsParser)) {
				if (parent.getParent() != null) {
					currentViewConfig = parent.getViewConfig();
					parent = parent.getParent();
				} else {
					// Reaching the root without finding a parser means there is no page data, and
					// the method returns null.
					hasProject = false;
					break;
				}
			}
			if (hasProject) {
				DDPageCmpsParser parserHost = ((IPageCmpsParser) parent).getPageCmpsParser();
				if (parserHost != null) {
					DDBaseParser parser = parserHost.getViewParse(currentViewConfig);
					if (parser != null) {
						return parser.getCmpRealAllData();
					}
				}
			}
		}
		return null;
	}

	@Override
	public DDViewContext getDDViewContext() {
		return mViewContext;
	}


	@Override
	public List<DDComponentBean> getDataList() {
		return mComponentBean != null ? mComponentBean.cmpItems : null;
	}

	@Override
	public String getTitleKey() {
		return getContentKey("title");
	}

	@Override
	public String getTitle() {
		return getContentValue(mContentBean, "title");
	}
	@Override
	public String getAuthor() {
		return getContentValue(mContentBean, "author");
	}

	@Override
    public String getDiffTitle() {
		return diff.get(getTitleKey());
	}

    @Override
	public String getCoverKey() {
		return getContentKey("indexpic");
	}

	@Override
	public Object getCover() {
		// Passes the value through the mapping. When it holds a JSON image object it becomes a
		// DDImage; otherwise, including empty values and parse failures, the raw string is
		// returned.
		String indexpic = getContentValue(mContentBean, "indexpic");
		try {
			if (!TextUtils.isEmpty(indexpic)) {
				DDImage ddImage = DDJsonUtils.getGson().fromJson(indexpic, DDImage.class);
				if (ddImage != null) {
					return ddImage;
				}
			}
		} catch (Exception e) {
		}
		return indexpic;
	}

    @Override
    public Object getDiffCover() {
        // Reads the same field from the diff. A non-string value makes the cast throw; the
        // exception is caught and the object is returned as is.
        Object o=diff.get(getCoverKey());
		try {
			if (!TextUtils.isEmpty((String)o)) {
				DDImage ddImage = DDJsonUtils.getGson().fromJson((String)o, DDImage.class);
				if (ddImage != null) {
					return ddImage;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}


	@Override
	public List<DDImage> getImages() {
		try {
			// Expected to be a JSON array of images; null is returned when it is empty or fails to
			// parse.
			String pics = getContentValue(mContentBean, "pics");
			if (!TextUtils.isEmpty(pics)) {
				return DDJsonUtils.getGson().fromJson(pics,
						new TypeToken<List<DDImage>>() {
						}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getOutlink() {
		return mContentBean != null ? mContentBean.getOutlink() : "";
	}

	@Override
	public String getOriginVideoUrl() {
		return "";
	}

	@Override
	public String getM3U8() {
		// Tries the mapped key first, then falls back to the literal "m3u8" key on the bean.
		String m3u8 = getContentValue(mContentBean, "m3u8");
		if (TextUtils.isEmpty(m3u8)) {
			m3u8 = mContentBean != null ? mContentBean.getValue("m3u8") : "";
		}
		return m3u8;
	}

	@Override
	public DDImage getIndexPic() {
		try {
			// Unlike getCover, this reads the literal "indexpic" key without mapping and returns
			// null instead of the raw string when parsing fails.
			String indexpic = mContentBean != null ? mContentBean.getValue("indexpic") : "";
			if (!TextUtils.isEmpty(indexpic)) {
				return DDJsonUtils.getGson().fromJson(indexpic, DDImage.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getEvent() {
		// Read straight from the bean's maps with no key mapping; an empty string means no event,
		// which sends the presenter on to its fallbacks.
		return mContentBean != null && mContentBean.maps != null && mContentBean.maps.containsKey("event") ? mContentBean.maps.get("event") : "";
	}

	@Override
	public String getUrl() {
		return mContentBean != null && mContentBean.maps != null && mContentBean.maps.containsKey("url") ? mContentBean.maps.get("url") : "";
	}

	@Override
	public String getContentValue(DDContentBean contentBean, String key) {
		if (contentBean != null) {
			// Key resolution is delegated to the view context with this model's view config; a
			// null bean yields an empty string.
			return mViewContext.getMappingValue(key, mViewConfig, contentBean);
		}
		return "";
	}

	@Override
	public String getContentValueBySolidifyKey(DDContentBean contentBean, String key) {
		// Skips the mapping and reads the exact key from the bean.
		return contentBean != null ? contentBean.getValue(key) : "";
	}

	@Override
	public String getContentKey(String key) {
		return mViewContext.getMappingKey(key, mViewConfig);
	}

	@Override
	public String getIsNewValue() {
		// The presenter only treats the item as new when this raw value equals "true".
		return mContentBean != null && mContentBean.maps != null && mContentBean.maps.containsKey("is_new") ? mContentBean.maps.get("is_new") : "";
	}
}
