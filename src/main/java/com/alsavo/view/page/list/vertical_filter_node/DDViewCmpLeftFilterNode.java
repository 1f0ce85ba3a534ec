/*
 * Lays out a horizontal row with a scrolling option menu on the left and a content frame filling
 * the remaining width. The content frame holds a loading cover. The constructor requests component
 * data, and notifyDataSetChanged builds the menu once both the options and the adapter are
 * present, whichever arrives last. select highlights one item and shows its page in the content
 * frame. Each page is created by the adapter on first selection and cached in views, so returning
 * to an option reuses its page.
 */
package com.alsavo.view.page.list.vertical_filter_node;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.container.DDComponentLoader;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;
import com.alsavo.view.page.list.filter.DDFilterNodeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧竖排筛选：左边是筛选选项（取自组件数据的 options），右边显示当前选项的列表。
 * 每个选项的列表由 DDFilterNodeAdapter 提供，只在第一次选中时创建。
 */
public class DDViewCmpLeftFilterNode extends DDViewGroup {

    /**
     * root and content have no initializers. Java runs field initializers after super(...)
     * returns, so an initializer here would overwrite a value set by onCreateView if it ran during
     * the superclass constructor.
     */
    private LinearLayout root;
    private LinearLayout menu;
    private FrameLayout content;
    private DDCoverLayer coverLayout;
    private DDConfigCmpLeftFilterNode mConfig;
    private DDComponentConfig componentConfig;
    private DDFilterNodeAdapter mAdapter;
    private List<DDOptionsBean> options;
    /**
     * Parallel to options: one slot per option, null until that page is built. With no options it
     * holds a single slot and items stays empty.
     */
    private List<DDView> views = new ArrayList<DDView>();
    private List<TextView> items = new ArrayList<TextView>();
    private int defaultIndex;
    /**
     * -1 means nothing is selected, so the first select(0) is not skipped as a repeat.
     */
    private int current = -1;
    /**
     * Set when the data arrived before any adapter. setAdapter then performs the build.
     */
    private boolean notify = false;

    public DDViewCmpLeftFilterNode(DDViewContext viewContext, DDViewGroup parent, DDConfigCmpLeftFilterNode config) {
        super(viewContext, parent, config);
        mConfig = config;
        ScrollView menuScroll = new ScrollView(mContext);
        menu = new LinearLayout(mContext);
        menu.setOrientation(LinearLayout.VERTICAL);
        menuScroll.addView(menu);
        // 菜单与列表一样让出页面的上下边距（导航栏）
        menuScroll.setPadding(0, getMargins().getTop(), 0, getMargins().getBottom());
        if (config.bg != null) {
            menuScroll.setBackground(DDBackgroundUtil.getBackgroundDrawableSingle(config.bg, config.bg,
                    config.getItemBorder(), config.getItemCornerRadius()));
        }
        int menuWidth = config.getMenuWidth();
        // A menuWidth of 0 or less falls back to WRAP_CONTENT.
        root.addView(menuScroll, new LinearLayout.LayoutParams(menuWidth > 0 ? menuWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the content all the width the menu leaves.
        root.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        componentConfig = mViewContext.getComponentConfig(config);
        // Inflated without a parent, so it gets its layout params only when it is added below.
        coverLayout = (DDCoverLayer) LayoutInflater.from(mContext).inflate(com.alsavo.baseui.R.layout.dd_include_coverlayer, null);
        coverLayout.setProgressColor(getThemeColor());
        content.addView(coverLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadData();
    }

    @Override
    protected View onCreateView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        content = new FrameLayout(context);
        return root;
    }

    /**
     * 请求组件数据 [{"id": 组件id}]，结果中该 id 下第一项的 options 为筛选选项，default_index 为默认选中项
     */
    private void loadData() {
        // Without a component config nothing is requested, and the build runs at once with no
        // options, giving a single page.
        if (componentConfig == null) {
            notifyDataSetChanged();
            return;
        }
        coverLayout.showLoading();
        try {
            JSONArray params = new JSONArray();
            JSONObject param = new JSONObject();
            param.put("id", componentConfig.id);
            params.put(param);
            DDComponentLoader.loadComponentData(params, new ObjectRCB<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        // The result is keyed by component id, and only the first element of that
                        // array is used.
                        if (result != null && result.has(componentConfig.id)) {
                            JSONArray array = result.getJSONArray(componentConfig.id);
                            if (array.length() > 0) {
                                JSONObject object = array.getJSONObject(0);
                                // A missing default_index selects the first option.
                                defaultIndex = object.optInt("default_index", 0);
                                if (object.has("options")) {
                                    List<DDOptionsBean> list = DDJsonUtils.parseList(object.getJSONArray("options").toString(),
                                            DDOptionsBean.class);
                                    if (list != null) {
                                        List<String> targets = componentConfig.getTargets();
                                        for (DDOptionsBean bean : list) {
                                            // Every option receives the component's targets.
                                            bean.setTarget(targets);
                                        }
                                    }
                                    // options is replaced only when the "options" key exists, and
                                    // it may become null if parsing returns null.
                                    options = list;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The build runs even after a JSON error, using whatever options holds at that
                    // point.
                    notifyDataSetChanged();
                }

                @Override
                public void onError(NetCode code) {
                    // A failed request still builds the view with the current options, so on a
                    // first load it builds the single empty page.
                    notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据可能先于 adapter 到达，此时等 adapter 设置后再建
     */
    public void setAdapter(DDFilterNodeAdapter adapter) {
        mAdapter = adapter;
        // Runs the build that was deferred because the data arrived first.
        if (notify) {
            notify = false;
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged() {
        if (mAdapter == null) {
            notify = true;
            return;
        }
        if (coverLayout != null) {
            coverLayout.hideAll();
        }
        menu.removeAllViews();
        items.clear();
        views.clear();
        // Reset so that select runs even when the new default equals the old index.
        current = -1;
        if (options == null || options.isEmpty()) {
            // 没有选项：隐藏左侧菜单，以空选项建一页
            ((View) menu.getParent()).setVisibility(View.GONE);
            // One null slot so that views.get(0) exists. The adapter then receives a null option
            // at position 0.
            views.add(null);
            select(0);
            return;
        }
        ((View) menu.getParent()).setVisibility(View.VISIBLE);
        int itemHeight = mConfig.getHeight();
        for (int i = 0; i < options.size(); i++) {
            // A final copy for the click listener, because the loop variable changes.
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(options.get(i).name);
            item.setGravity(Gravity.CENTER);
            if (mConfig.textSize > 0) {
                item.setTextSize(mConfig.textSize);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
            items.add(item);
            views.add(null);
        }
        // An out-of-range default falls back to 0. Example: 3 options with default_index 5 select
        // option 0.
        select(defaultIndex >= 0 && defaultIndex < options.size() ? defaultIndex : 0);
    }

    private void select(int position) {
        // Selecting the current option again does nothing, so its page is not removed and added
        // back.
        if (position == current) {
            return;
        }
        current = position;
        for (int i = 0; i < items.size(); i++) {
            TextView item = items.get(i);
            boolean selected = i == position;
            item.setSelected(selected);
            if (selected) {
                // Falls back to black for the selected item and gray for the others when no
                // colours are configured.
                item.setTextColor(mConfig.textCurColor != null ? mConfig.textCurColor.getColor() : Color.BLACK);
            } else {
                item.setTextColor(mConfig.textNorColor != null ? mConfig.textNorColor.getColor() : Color.GRAY);
            }
        }
        DDView view = views.get(position);
        if (view == null) {
            // mAdapter is non-null here: notifyDataSetChanged returns before building when it is
            // null, and click listeners exist only after a build.
            DDOptionsBean option = options == null || options.isEmpty() ? null : options.get(position);
            view = mAdapter.getView(this, option, position);
            views.set(position, view);
        }
        // 只保留遮罩层与当前页
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) != coverLayout) {
                content.removeViewAt(i);
            }
        }
        View child = view.getView();
        // A view still attached to another parent must be detached, because addView throws for a
        // child that already has a parent.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // Index 0 places the page beneath the cover layer, so loading and empty states draw on top
        // of it.
        content.addView(child, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
