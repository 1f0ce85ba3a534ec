/*
 * Shows navigator entries as a grid menu inside a fragment. onCreateView inflates the layout only
 * once and reuses it on later calls, styles the grid from the style config, builds an adapter
 * whose items are SlidingItemView holders, and routes clicks to onItemClick. setData and
 * notifyItems feed entries in; before the adapter exists, only the wanted index is stored, and it
 * is applied when onCreateView replays the data. The selection moves only when the MenuFragmentImp
 * callback accepts the switch. setStyleConfig must be called before onCreateView for styling to
 * apply, and setMenuFragmentImp must be called before the first click.
 */
package com.alsavo.app.submodules.sliding.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.alsavo.app.submodule.R;
import com.alsavo.app.submodules.sliding.style.DDStyleConfigSlidingSubModule;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDMargins;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment2 extends Fragment {
    @InjectByName
    private GridView ssm_list_view;
    private DataAdapter adapter;
    private List<DDNavigatorBean> datas = new ArrayList<>();
    /**
     * -1 means no item is selected; getView highlights the item whose position equals this value.
     */
    private int currentIndex = -1;
    private MenuFragmentImp menuFragmentImp;
    private ViewGroup mParent;
    private DDStyleConfigSlidingSubModule mStyleConfig;
    private View root_view;
    private Context mContext;
    private static final int LIST_GRAVITY_CENTER = 1;
    private static final int LIST_GRAVITY_BOTTOM = 2;

    public void setStyleConfig(DDStyleConfigSlidingSubModule styleConfig) {
        mStyleConfig = styleConfig;
    }

    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        mContext = getActivity();
        if (null == root_view) {
            root_view = inflater.inflate(R.layout.ssm_menu_layout, null);
            Injection.init(this, root_view);
            initMenuLayout();
            adapter = new DataAdapter(new ViewHolderDelegate() {
                @Override
                public ViewHolder getItemView() {
                    SlidingItemView mSlidingItemView = new SlidingItemView(mContext, mStyleConfig);
                    return mSlidingItemView;
                }
            }
            ) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The parent here is the grid itself, kept so setLayoutAnim can reach its
                    // visible children.
                    mParent = parent;
                    View view = super.getView(position, convertView, parent);
                    SlidingItemView mSlidingItemView = (SlidingItemView) view.getTag();
                    // Passes the total count and the position, which the holder uses to decide
                    // which dividers to show.
                    mSlidingItemView.setCountPosition(getCount(), position);
                    mSlidingItemView.setSelected(currentIndex == position);
                    return view;
                }
            };
            ssm_list_view.setAdapter(adapter);
            ssm_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    MenuFragment2.this.onItemClick(position);
                }
            });

            // Replays entries set before the view existed; the adapter now exists, so notifyItems
            // posts the pending selection.
            if (datas != null)
                notifyItems(datas, currentIndex);
        }
        // The cached root_view may still sit in the parent from an earlier view creation; it is
        // detached there so it can be added again.
        if (null != root_view.getParent())
            ((ViewGroup) root_view.getParent()).removeAllViews();
        return root_view;
    }

    /**
     * Relies on setMenuFragmentImp having been called. Only when onSwitch returns true are
     * currentIndex and the highlight updated; a rejected switch leaves the old selection.
     */
    public void onItemClick(int position) {
        DDNavigatorBean navigatorBean = datas.get(position);
        if (menuFragmentImp.onSwitch(position, navigatorBean)) {
            currentIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    private void initMenuLayout() {
        if (mStyleConfig != null) {
            FrameLayout.LayoutParams marginParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            DDMargins margins = mStyleConfig.getMargin();
            int top = margins == null ? 0 : margins.getTop();
            int bottom = margins == null ? 0 : margins.getBottom();

            // Example: no top margin on API 19 or later with a 24px status bar gives top = 24, so
            // the menu starts below the status bar.
            if (top == 0 && Build.VERSION.SDK_INT >= 19) { // 透明状态栏
                top += DDScreenUtils.getStatusBarHeight(mContext);
            }

            marginParams.setMargins(0, top, 0, bottom);
            root_view.setLayoutParams(marginParams);

            DDMargins padding = mStyleConfig.getPadding();

            if (padding != null) {
                root_view.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ssm_list_view.getLayoutParams();
            // A listGravity of 1 centers the grid vertically, 2 puts it at the bottom, and any
            // other value puts it at the top.
            switch (mStyleConfig.listGravity) {
                case LIST_GRAVITY_CENTER:
                    params.gravity = Gravity.CENTER_VERTICAL;
                    break;
                case LIST_GRAVITY_BOTTOM:
                    params.gravity = Gravity.BOTTOM;
                    break;
                default:
                    params.gravity = Gravity.TOP;
                    break;
            }
            //处理右边分割线问题
            params.rightMargin = -mStyleConfig.getDividerSpace();
            // With a divider space of 2 the right margin becomes -2, so the grid extends 2px past
            // its container's right edge.
            ssm_list_view.setLayoutParams(params);
            ssm_list_view.setNumColumns(mStyleConfig.eachLineCount);
        }
    }

    public void setMenuFragmentImp(MenuFragmentImp menuFragmentImp) {
        this.menuFragmentImp = menuFragmentImp;
    }

    public interface MenuFragmentImp {
        boolean onSwitch(int position, DDNavigatorBean navigatorBean);
    }

    /**
     * Copies the items into the fragment's own list; null just clears it.
     */
    public void setData(final List<DDNavigatorBean> items, final int index) {
        datas.clear();
        if (items != null)
            datas.addAll(items);
        notifyItems(datas, index);
    }

    /**
     * The adapter is reloaded from datas, not from items; items is used only for the bounds check.
     * The selection is applied by a posted performItemClick, which reaches onItemClick through the
     * listener, so onSwitch still decides. The click is skipped when index is negative, past the
     * items, or past the grid's laid-out children. For example, index 5 with only 4 children laid
     * out does nothing.
     */
    public void notifyItems(final List<DDNavigatorBean> items, final int index) {
        if (adapter != null) {
            adapter.appendData(datas, true);
            adapter.notifyDataSetChanged();
            ssm_list_view.post(new Runnable() {
                @Override
                public void run() {
                    if (index >= 0 && index < items.size() && index < ssm_list_view.getChildCount())
                        ssm_list_view.performItemClick(ssm_list_view.getChildAt(index), index,
                                ssm_list_view.getItemIdAtPosition(index));
                }
            });
        } else {// adapter尚未初始化
            // Stored so the getView highlight and the replay in onCreateView use it once the view
            // is built.
            currentIndex = index;
        }
    }

    /**
     * Does nothing until getView has run. Child i gets top padding (30+10i)(1-p) and alpha
     * 0.8-0.05i+(0.2+0.05i)p. For child 2, p=0 gives padding 50 and alpha 0.7, and p=1 gives
     * padding 0 and alpha 1.0, so rows slide up and fade in as the menu opens.
     */
    public void setLayoutAnim(float percentOpen) {
        if (mParent != null) {
            for (int i = 0; i < mParent.getChildCount(); i++) {
                mParent.getChildAt(i).setPadding(
                        0, (int) ((30 + 10 * i) - (30 + 10 * i) * percentOpen), 0, 0
                );
                mParent.getChildAt(i).setAlpha(
                        (float) (0.8 - 0.05 * i + (0.2 + 0.05 * i) * percentOpen));
            }
        }
    }
}
