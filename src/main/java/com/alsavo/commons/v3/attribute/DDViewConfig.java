/*
 * Holds one deserialized view configuration node and answers binding, event, model and collection
 * questions by forwarding them to its __meta__ object, with a default value when that object is
 * null. It walks its own declared fields by reflection to copy attributes from another config, to
 * gather the parent keys its bindings need across nested DDViewConfig and DDViewConfigList fields,
 * and to find a descendant by id. Its protected helpers turn design sizes and style objects
 * (margins, borders, lines, corners, shadows) into device sizes through DDScreenUtils. Each of
 * those helpers hands DDConfigConvertManager a callback that builds the converted value.
 */
package com.alsavo.commons.v3.attribute;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.base.qiniu.android.utils.StringUtils;
import com.alsavo.baseui.recyclerview.LayoutManagerStrategy;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.cache.OnNewValueCallback;
import com.alsavo.commons.v3.config.DDCollectionConfig;
import com.alsavo.commons.v3.config.DDCollectionReferConfig;
import com.alsavo.commons.v3.config.DDMetaConfig;
import com.alsavo.commons.v3.config.DDSlugConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.manager.DDConfigConvertManager;
import com.alsavo.commons.v3.validator.DDValidator;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DDViewConfig extends DDAttribute implements LayoutManagerStrategy {
	/**
	 * Gson fills this from either JSON name. Because its type is DDViewConfig, the reflective
	 * walks below also visit it, so the placeholder's keys and ids are included.
	 */
	@SerializedName(value = "placeHolder", alternate = { "place_holder" })
	public DDViewConfig placeHolder;
	
	public String id;
	public String view;
	/**
	 * May be null when the JSON has no meta block. Every forwarding getter below checks it first.
	 */
	public DDMetaConfig __meta__;

	public DDViewConfig() {
		DDValidator.applyDefaults(this);
	}

	/**
	 * The id is assigned after applyDefaults, so it replaces any default id the validator may have
	 * set.
	 */
	public DDViewConfig(String id) {
		super();
		DDValidator.applyDefaults(this);
		this.id = id;
	}

	/**
	 * Every base config reports style 0 to the layout manager strategy.
	 */
	public int layoutManagerStyle() {
		return 0;
	}
	/**
	 * Gives "" only when there is no meta; otherwise the meta field is returned as it is.
	 */
	public String getDataSource() {
		return __meta__ != null ? __meta__.__data_source__ : "";
	}

	public Uri getEventUri() {
		return __meta__ != null ? __meta__.getEventUri() : null;
	}

	public String getBindingKey() {
		return __meta__ != null ? __meta__.getBindingKey() : "";
	}

	public String getBindingTpl() {
		return __meta__ != null ? __meta__.getBindingTpl() : "";
	}

	public String getBindingName() {
		return __meta__ != null ? __meta__.getBindingName() : "";
	}

	public String getBindingDataType() {
		return __meta__ != null ? __meta__.getBindingDataType() : "";
	}

	/**
	 * List-valued getters return null rather than an empty list when there is no meta, so callers
	 * must null-check.
	 */
	public List<String> getMappingKeys() {
		return __meta__ != null ? __meta__.getMappingKeys() : null;
	}

	public List<String> getEventKeys() {
		return __meta__ != null ? __meta__.getEventKeys() : null;
	}

	public Uri getEventWithTitleUri() {
		return __meta__ != null ? __meta__.getEventWithTitleUri() : null;
	}

	public Uri getEventWithIndexPicUri() {
		return __meta__ != null ? __meta__.getEventWithIndexPicUri() : null;
	}

	/**
	 * 获取相关事件的地址
	 *
	 * @return List<Uri> : urilist
	 */
	public List getEventListenerUriList() {
		return __meta__ != null ? __meta__.getEventListenerUriList() : null;
	}

	public String getModelName() {
		return __meta__ != null ? __meta__.getModelName() : null;
	}

	public boolean isDetail() {
		return __meta__ != null && __meta__.isDetailComponent;
	}

	public List<DDCollectionConfig> getCollection() {
		return __meta__ != null ? __meta__.getCollection() : null;
	}

	public DDCollectionReferConfig getCollectionReferConfig() {
		return __meta__ != null ? __meta__.getCollectionReferConfig() : null;
	}

	/**
	 * Copies the value of every non-final field declared anywhere in the source's class chain onto
	 * this object. This object must be an instance of each of those classes; otherwise Field.set
	 * throws IllegalArgumentException, which is not caught here. A null source leaves this object
	 * unchanged.
	 */
	public void cloneAttr(DDViewConfig viewConfig) {
		if (viewConfig != null) {
			Class<?> parent = viewConfig.getClass();
			while (parent != Object.class) {
				Field[] fields = parent.getDeclaredFields();
				for (Field field : fields) {
					try {
						field.setAccessible(true);
						// skip final fields
						if (!Modifier.isFinal(field.getModifiers())) {
							// Only references are copied, so nested configs, lists and the meta
							// object end up shared with the source.
							field.set(this, field.get(viewConfig));
						}
						field.setAccessible(false);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				parent = parent.getSuperclass();
			}
		}
	}

	/**
	 * @return String :  返回如下keys：m_999,m_999;
	 */
	public String getExpandingKeys() {
		// Example: parent keys ["m_999", "m_888"] are joined as "m_999,m_888". No keys give "".
		List<String> list = getExpandingKeyList(false);
		return list != null && !list.isEmpty() ? StringUtils.join(list.toArray(new String[0]), ",") : "";
	}

	public String getExpandingDataKeys() {
		// Same as above, but only for keys under the "data." prefix. "data.user.name" contributes
		// "user".
		List<String> list = getExpandingKeyList(true);
		return list != null && !list.isEmpty() ? StringUtils.join(list.toArray(new String[0]), ",") : "";
	}

	public void uiControlView(DDViewContext context, DDContentBean contentBean, View target) {
		if (__meta__ != null) {
			__meta__.uiControlView(context, contentBean, target);
		}
	}

	/**
	 * Returns null for an empty template. Otherwise it returns the trimmed text of each {{...}}
	 * placeholder in order, possibly as an empty list.
	 */
	public List<String> getTplKey(String tpl) {
		if (!TextUtils.isEmpty(tpl)) {
			// Non-greedy, so "{{ m_1.title }}-{{m_2.pic}}" yields "m_1.title" and "m_2.pic". A
			// placeholder holding only spaces trims to empty and is skipped.
			Pattern p = Pattern.compile("\\{\\{(.+?)\\}\\}");
			Matcher m = p.matcher(tpl);
			List<String> list = new ArrayList<>();
			while (m.find()) {
				String key = m.group(1).trim();
				if (!TextUtils.isEmpty(key)) {
					list.add(key);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Collects parent keys from four sources in this order: the binding key, the template
	 * placeholders, the mapping keys and the event keys. Each is reduced by parseKey and
	 * deduplicated within this node. It then recurses into child configs.
	 */
	private List<String> getExpandingKeyList(boolean isDataKeys) {
		List<String> list = new ArrayList<>();
		{
			String key = getBindingKey();
			if (!TextUtils.isEmpty(key)) {
				int index = key.indexOf(".");
				// A binding key without a dot has no parent key, so it is skipped here.
				if (index > -1) {
					String result = parseKey(key, isDataKeys);// 取上级key
					if (!TextUtils.isEmpty(result) && !list.contains(result)) {
						list.add(result);
					}
				}
			}
			String tpl = getBindingTpl();
			if (!TextUtils.isEmpty(tpl)) {
				List<String> keys = getTplKey(tpl);
				if (keys != null && !keys.isEmpty()) {
					for (String k : keys) {
						String result = parseKey(k, isDataKeys);
						if (!TextUtils.isEmpty(result) && !list.contains(result)) {
							list.add(result);
						}
					}
				}
			}
		}

		{
			List<String> keys = getMappingKeys();
			if (keys != null && !keys.isEmpty()) {
				int size = keys.size();
				for (int i = 0; i < size; i++) {
					String k = keys.get(i);
					String result = parseKey(k, isDataKeys);// 取上级key
					if (!TextUtils.isEmpty(result) && !list.contains(result)) {
						list.add(result);
					}
				}
			}
		}

		{
			List<String> keys = getEventKeys();
			if (keys != null && !keys.isEmpty()) {
				int size = keys.size();
				for (int i = 0; i < size; i++) {
					String k = keys.get(i);
					String result = parseKey(k, isDataKeys);// 取上级key
					if (!TextUtils.isEmpty(result) && !list.contains(result)) {
						list.add(result);
					}
				}
			}
		}

		// Goes from the runtime class up to Object and recurses into every field declared as a
		// DDViewConfig or a DDViewConfigList. A field whose value cannot be read raises
		// IllegalAccessException, which is printed, and that field is skipped.
		Class<?> parent = getClass();
		while (parent != Object.class) {
			Field[] fields = parent.getDeclaredFields();
			for (Field field : fields) {
				Class<DDViewConfig> viewConfigClass = DDViewConfig.class;
				Class<?> classType = field.getType();
				if (viewConfigClass.isAssignableFrom(classType)) {
					try {
						DDViewConfig viewChild = (DDViewConfig) field.get(this);
						if (viewChild != null) {
							List<String> result = viewChild.getExpandingKeyList(isDataKeys);
							if (result != null && !result.isEmpty()) {
								// Child results are appended without the contains check, so the
								// same key can appear more than once when several children use it.
								list.addAll(result);
							}
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				} else if (DDViewConfigList.class.isAssignableFrom(classType)) {
					try {
						DDViewConfigList viewConfigList = (DDViewConfigList) field.get(this);
						if (viewConfigList != null && !viewConfigList.isEmpty()) {
							int size = viewConfigList.size();
							for (int i = 0; i < size; i++) {
								DDViewConfig viewChild = viewConfigList.get(i);
								if (viewChild != null) {
									List<String> result = viewChild.getExpandingKeyList(isDataKeys);
									if (result != null && !result.isEmpty()) {
										list.addAll(result);
									}
								}
							}
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			parent = parent.getSuperclass();
		}
		return list;
	}

	/**
	 * In data mode only keys starting with "data." count: "data.user.name" becomes "user.name" and
	 * then "user", while any other key gives "". Otherwise built-in prefixes give "", and
	 * "m_999.name" gives "m_999".
	 */
	private String parseKey(String key, boolean isDataKeys) {
		if (!TextUtils.isEmpty(key)) {
			if (isDataKeys) {
				if (checkDataKey(key)) {
					return parseKey(key.substring("data.".length()));
				}
			} else {
				if (checkInternalKey(key)) {
					return "";
				} else {
					return parseKey(key);
				}
			}
		}
		return "";
	}

	private String parseKey(String key) {
		if (!TextUtils.isEmpty(key)) {
			// Drops the last dotted segment. "a.b.c" becomes "a.b", "x" has no dot and gives "",
			// and ".x" has its dot at index 0 and also gives "".
			int index = key.lastIndexOf(".");
			if (index > 0) {
				String newKey = key.substring(0, index);
				if (!TextUtils.isEmpty(newKey)) {
					return newKey;
				}
			}
		}
		return "";
	}

	//判断是否内置key
	private boolean checkInternalKey(String key) {
		// Keys under these scopes are never reported by getExpandingKeys. "data." keys are only
		// reported through the data-key variant.
		return !TextUtils.isEmpty(key)
				&& (key.startsWith("page.")
				|| key.startsWith("user.")
				|| key.startsWith("system.")
				|| key.startsWith("app.")
				|| key.startsWith("data.")
				|| key.startsWith("create_user.")
				|| key.startsWith("reply."))
				;
	}

	private boolean checkDataKey(String key) {
		return !TextUtils.isEmpty(key) && key.startsWith("data.");
	}

	//以下方法代理
	public String getModel() {
		return __meta__ == null ? "" : __meta__.__model__;
	}

	public String getModelId() {
		return __meta__ == null ? "" : __meta__.module_id;
	}

	/**
	 * Unlike the other list getters, this one returns a fresh empty list when there is no meta, so
	 * the result can be iterated directly.
	 */
	public List<DDSlugConfig> getModelList() {
		return __meta__ == null ? new ArrayList<DDSlugConfig>() : __meta__.getModelList();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setView(String view) {
		this.view = view;
	}

	/**
	 * Zero stays 0. Any nonzero size that the screen conversion rounds to 0 becomes 1, so a
	 * nonzero design size never ends up as 0 px.
	 */
	protected int getRealSize(int size) {
		int result;
		if (size == 0) {
			result = 0;
		} else {
			result = DDScreenUtils.getRealSize(size, isUseSystemSize());
			if (result == 0) {
				result = 1;
			}
		}
		return result;
	}

	protected int getRealSize(float size) {
		int result;
		if (size == 0) {
			result = 0;
		} else {
			result = DDScreenUtils.getRealSize(size, isUseSystemSize());
			if (result == 0) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Same rule as getRealSize, but it always passes true for the system-size flag, whatever
	 * isUseSystemSize says.
	 */
	protected int getSystemSize(float size) {
		int result;
		if (size == 0) {
			result = 0;
		} else {
			result = DDScreenUtils.getRealSize(size, true);
			if (result == 0) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * An empty string gives 0 without calling the manager. Otherwise the callback converts the
	 * string with the current system-size flag.
	 */
	protected int getRealSize(final String size) {
		if (TextUtils.isEmpty(size)) {
			return 0;
		} else {
			// The manager's Object result is cast to int, so the value it yields must be an
			// Integer.
			return (int) DDConfigConvertManager.get().getConvertConfig(size, new OnNewValueCallback<Object>() {
				@Override
				public Object onNewValue() {
					return DDScreenUtils.getRealSize(size, isUseSystemSize());
				}
			});
		}

	}

	/**
	 * Null input returns the shared DDMargins.EMPTY instance. Otherwise the built margins hold
	 * each side converted with the float overload of getRealSize.
	 */
	@NonNull
	protected DDMargins getRealMargins(final DDMargins margins) {
		if (margins == null) {
			return DDMargins.EMPTY;
		}
		return (DDMargins) DDConfigConvertManager.get().getConvertConfig(margins, new OnNewValueCallback<Object>() {
			@Override
			public Object onNewValue() {
				DDMargins newMargins = new DDMargins();
				newMargins.setLeft(getRealSize(margins.getLeftFloat()));
				newMargins.setTop(getRealSize(margins.getTopFloat()));
				newMargins.setRight(getRealSize(margins.getRightFloat()));
				newMargins.setBottom(getRealSize(margins.getBottomFloat()));
				return newMargins;
			}
		});
	}

	/**
	 * Builds a clone whose four sides each pass through getRealLine, so every line's width is
	 * converted as well. If cloning fails, the callback yields null.
	 */
	protected DDBorder getRealBorder(final DDBorder border) {
		if (border == null) {
			return new DDBorder();
		}
		return (DDBorder) DDConfigConvertManager.get().getConvertConfig(border, new OnNewValueCallback<Object>() {
			@Override
			public Object onNewValue() {
				DDBorder newBorder = null;
				try {
					newBorder = border.clone();
					newBorder.left = getRealLine(border.left);
					newBorder.top = getRealLine(border.top);
					newBorder.right = getRealLine(border.right);
					newBorder.bottom = getRealLine(border.bottom);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				return newBorder;
			}
		});
	}

	/**
	 * Only the width is converted. All other line properties come from the clone.
	 */
	protected DDLine getRealLine(final DDLine line) {
		if (line == null) {
			return new DDLine();
		}
		return (DDLine) DDConfigConvertManager.get().getConvertConfig(line, new OnNewValueCallback<Object>() {
			@Override
			public Object onNewValue() {
				DDLine newLine = null;
				try {
					newLine = line.clone();
					newLine.width = getRealSize(line.width);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				return newLine;
			}
		});
	}

	/**
	 * Converts the four corner radii and keeps the rest of the cloned corner unchanged.
	 */
	protected DDCorner getRealCorner(final DDCorner corner) {
		if (corner == null) {
			return new DDCorner();
		}
		return (DDCorner) DDConfigConvertManager.get().getConvertConfig(corner, new OnNewValueCallback<Object>() {
			@Override
			public Object onNewValue() {
				DDCorner newCorner = null;
				try {
					newCorner = corner.clone();
					newCorner.left_bottom = getRealSize(corner.left_bottom);
					newCorner.right_bottom = getRealSize(corner.right_bottom);
					newCorner.right_top = getRealSize(corner.right_top);
					newCorner.left_top = getRealSize(corner.left_top);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				return newCorner;
			}
		});
	}

	/**
	 * Only offset_x and offset_y are converted. They use getSystemSize, so shadow offsets always
	 * use system sizing.
	 */
	protected DDShadow getRealShadow(final DDShadow shadow) {
		if (shadow == null) {
			return new DDShadow();
		}
		return (DDShadow) DDConfigConvertManager.get().getConvertConfig(shadow, new OnNewValueCallback<Object>() {
			@Override
			public Object onNewValue() {
				DDShadow newShadow = null;
				try {
					newShadow = shadow.clone();
					newShadow.offset_x = getSystemSize(shadow.offset_x);
					newShadow.offset_y = getSystemSize(shadow.offset_y);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				return newShadow;
			}
		});
	}

	protected boolean isUseSystemSize() {
		return __meta__ != null && __meta__.isUseSystemSize();
	}

	public void setPlaceHolder(DDViewConfig placeHolder) {
		this.placeHolder = placeHolder;
	}

	/**
	 * Depth-first search through the same reflective fields as getExpandingKeyList, in field
	 * declaration order starting from the most-derived class. Each child's id is compared before
	 * its subtree is searched, and the first match wins. The starting config's own id is not
	 * checked, and an empty id returns null at once.
	 */
	private DDViewConfig getViewConfigById(DDViewConfig viewConfig, String view_id) {
		if (!TextUtils.isEmpty(view_id)) {
			Class<?> parent = viewConfig.getClass();
			while (parent != Object.class) {
				Field[] fields = parent.getDeclaredFields();
				for (Field field : fields) {
					Class<DDViewConfig> viewConfigClass = DDViewConfig.class;
					Class<?> classType = field.getType();
					DDViewConfig viewConfigChild;
					if (viewConfigClass.isAssignableFrom(classType)) {
						try {
							DDViewConfig viewConfigField = (DDViewConfig) field.get(viewConfig);
							if (viewConfigField != null) {
								// Matches on the id field, unlike
								// DDViewConfigList.getDDViewConfigById, which matches
								// __meta__.cid.
								if (TextUtils.equals(view_id, viewConfigField.id)) {
									return viewConfigField;
								} else if ((viewConfigChild = getViewConfigById(viewConfigField, view_id)) != null) {
									return viewConfigChild;
								}
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					} else if (DDViewConfigList.class.isAssignableFrom(classType)) {
						try {
							DDViewConfigList viewConfigList = (DDViewConfigList) field.get(viewConfig);
							if (viewConfigList != null && !viewConfigList.isEmpty()) {
								int size = viewConfigList.size();
								for (int i = 0; i < size; i++) {
									if ((viewConfigChild = viewConfigList.get(i)) != null) {
										if (TextUtils.equals(view_id, viewConfigChild.id)) {
											return viewConfigChild;
										} else if ((viewConfigChild = getViewConfigById(viewConfigChild, view_id)) != null) {
											return viewConfigChild;
										}

									}
								}
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
				parent = parent.getSuperclass();
			}
		}
		return null;
	}

	/**
	 * Example: a child list holding a config with id "v2" returns that config for "v2", while
	 * asking for this config's own id returns null unless a descendant shares it.
	 */
	public DDViewConfig getViewConfigById(String view_id) {
		return getViewConfigById(this, view_id);
	}
}
