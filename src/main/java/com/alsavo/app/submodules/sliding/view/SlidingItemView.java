/*
 * Holds one grid item of the sliding menu. The constructor picks an item layout by
 * iconTextPosition, injects its views and styles them: width comes from the menu width and column
 * count, height from the aspect scale, and it also sets alignment, state-based text colors, an
 * indicator bar and icon-text spacing. setData binds the name and icon and shows or hides the
 * right and bottom dividers based on position and itemCount, which setCountPosition has to supply.
 * setSelected toggles the selected state and the indicator. With a null style config no layout is
 * inflated and no views are injected.
 */
package com.alsavo.app.submodules.sliding.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.submodule.R;
import com.alsavo.app.submodules.sliding.style.DDStyleConfigSlidingSubModule;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.commons.v2.bean.DDNavigatorBean;
import com.alsavo.commons.v3.attribute.DDMargins;

public class SlidingItemView extends ViewHolder {
    @InjectByName
    private LinearLayout root_view;
    @InjectByName
    private View right_divider;
    @InjectByName
    private View bottom_divider;
    @InjectByName
    private DDImageView iv_icon;
    @InjectByName
    private TextView tv_name;
    @InjectByName
    private FrameLayout indicator_layout;
    @InjectByName
    private View divider;
    private FrameLayout indicatorView;
    private DDStyleConfigSlidingSubModule mStyleConfig;
    private final int SINGLE_ITEM = 1;
    private static final int ITEM_LEFT = 0;
    private static final int ITEM_CENTER = 1;
    private static final int ITEM_RIGHT = 2;
    //item宽高
    private int itemWidth, itemHeight;
    //移动类型，左或右
    private static final int SLIDING_TYPE_RIGHT = 1;

    private static final String INDICATOR_LEFT = "left";
    private static final String INDICATOR_RIGHT = "right";
    private static final String INDICATOR_BOTTOM = "bottom";
    /**
     * Index of the last item before the final row; any position above it lies in the last row.
     */
    private int moduleRowsPoint = 0;
    private int itemCount;

    public SlidingItemView(Context context, DDStyleConfigSlidingSubModule styleConfig) {
        mContext = context;
        if (styleConfig != null) {
            mStyleConfig = styleConfig;
            int menuLayoutId = R.layout.ssm_menu_item_1;
            // Values 0 to 3 pick one of four layouts; any other value keeps ssm_menu_item_1.
            switch (styleConfig.iconTextPosition) {
                case 0://左图右文
                    menuLayoutId = R.layout.ssm_menu_item_1;
                    break;
                case 1://上图下文
                    menuLayoutId = R.layout.ssm_menu_item_2;
                    break;
                case 2://左文右图
                    menuLayoutId = R.layout.ssm_menu_item_3;
                    break;
                case 3://上文下图
                    menuLayoutId = R.layout.ssm_menu_item_4;
                    break;
            }

            holder = DDUIApplication.getView(mContext, menuLayoutId);
            Injection.init(this, holder);
            initViewStyle();
        }
    }

    @Override
    protected void initViewStyle() {
        super.initViewStyle();

        // The cast requires root_view's layout params to be FrameLayout params in every item
        // layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root_view.getLayoutParams();
        lp.width = getItemWidth();
        itemWidth = lp.width;
        // Example: a width of 200 with layoutWHScale 0.5 gives a height of 100. The indicator uses
        // both stored sizes later.
        lp.height = (int) (lp.width * mStyleConfig.layoutWHScale);
        itemHeight = lp.height;
        root_view.setLayoutParams(lp);
        // itemGravity 0 aligns left and 2 aligns right; any non-center value also gets the
        // horizontal menu padding. Value 1 centers the item with no padding.
        if (mStyleConfig.itemGravity != ITEM_CENTER) {
            if (mStyleConfig.itemGravity == ITEM_LEFT) {
                root_view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (mStyleConfig.itemGravity == ITEM_RIGHT) {
                root_view.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            DDMargins menuPadding = mStyleConfig.getMenuPadding();
            if (menuPadding != null)
                root_view.setPadding(menuPadding.getLeft(), 0, menuPadding.getRight(), 0);
        } else {
            root_view.setGravity(Gravity.CENTER);
        }
        //icon和文本
        if (mStyleConfig.textIsVisiable) {
            tv_name.setTextSize(mStyleConfig.textSize);
            tv_name.setVisibility(View.VISIBLE);
            // ColorStateList uses the first entry that matches, so selected and pressed both take
            // the pre color. The empty set matches every other state and must stay last.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},//选中
                    new int[]{android.R.attr.state_pressed},//按下
                    new int[]{}//未选中
            };
            int[] colors = new int[]{
                    mStyleConfig.getTextPreBg(), mStyleConfig.getTextPreBg(), mStyleConfig.getTextNorBg()

            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            tv_name.setTextColor(colorStateList);
        } else {
            tv_name.setVisibility(View.GONE);
        }
        //背景
        root_view.setBackgroundDrawable(mStyleConfig.getMenuItemBg());
        //icon
        int iconHeight = mStyleConfig.getIconHeight();
        iv_icon.setLayoutParams(new LinearLayout.LayoutParams(iconHeight, iconHeight));
        //indicator
        indicatorView = new FrameLayout(mContext);
        indicatorView.setBackgroundColor(mStyleConfig.getIndicatorColor());
        FrameLayout.LayoutParams frameLayout;
        //方向参数，这个在属性中方向不一样
        if (mStyleConfig.indicatorStyle.equals(INDICATOR_RIGHT)) {
            // For "right" and for the default left case, the bar is indicatorLength wide and as
            // tall as the item. For "bottom" it is as wide as the item and indicatorLength tall.
            frameLayout = new FrameLayout.LayoutParams(
                    mStyleConfig.getIndicatorLength(),
                    itemHeight
            );
            frameLayout.gravity = Gravity.RIGHT;
        } else if (mStyleConfig.indicatorStyle.equals(INDICATOR_BOTTOM)) {
            frameLayout = new FrameLayout.LayoutParams(
                    itemWidth,
                    mStyleConfig.getIndicatorLength()
            );
            frameLayout.gravity = Gravity.BOTTOM;
        } else {//默认左边
            frameLayout = new FrameLayout.LayoutParams(
                    mStyleConfig.getIndicatorLength(),
                    itemHeight
            );
            frameLayout.gravity = Gravity.LEFT;
        }
        indicatorView.setLayoutParams(frameLayout);
        indicatorView.setVisibility(View.GONE);
        indicator_layout.addView(indicatorView);
        //icon和name间隔
        int margin = mStyleConfig.getIconTextSpace();
        divider.setLayoutParams(new LinearLayout.LayoutParams(margin, margin));
        //设置左文右图的item的文本最大宽度，系系列解决文本过长导致icon别挤出的问题
        if (mStyleConfig.iconTextPosition == 2) {
            //留出间隔和icon宽度
            int maxWidth = itemWidth - iconHeight - margin;
            // Example: item width 300, icon 40, spacing 10 and menu padding 20 on each side leave
            // a text width of 210.
            DDMargins menuPadding = mStyleConfig.getMenuPadding();
            if (menuPadding != null)
                maxWidth = maxWidth - menuPadding.getLeft() - menuPadding.getRight();//减去左右内边距
            tv_name.setMaxWidth(maxWidth);
        }
    }

    @Override
    public void setData(int pos, Object data) {
        DDNavigatorBean navigatorBean = (DDNavigatorBean) data;
        if (navigatorBean != null) {
            tv_name.setText(navigatorBean.name);
            if (TextUtils.isEmpty(navigatorBean.icon))
                DDImageLoader.loadImage(mContext, R.drawable.default_model, iv_icon);
            else
                DDImageLoader.loadImageDrawableList(mContext, navigatorBean.icon,
                        navigatorBean.selectedIcon, iv_icon);
        }

        if (mStyleConfig != null) {

            int eachLineCount = mStyleConfig.eachLineCount;
            // This is the row count, rounded up. Example: 7 items in 3 columns give 3 rows, so
            // moduleRowsPoint = (3-1)*3-1 = 5 and only position 6 loses its bottom divider.
            int moduleRows = itemCount / eachLineCount + (itemCount % eachLineCount == 0 ? 0 : 1);//总行数
            //错位的第一个点获得方式 ： 当行数大于1的时候，取得行数减去一，乘以列数再减一
            moduleRowsPoint = (moduleRows - 1) * eachLineCount - 1;
            LinearLayout.LayoutParams rightPara = (LinearLayout.LayoutParams) right_divider.getLayoutParams();

            // With 3 columns, positions 2, 5 and 8 are the last in their row and have no right
            // divider.
            if ((position + 1) % eachLineCount == 0) {//每行的列的最后一个，那么item右边的分切线不显示
                right_divider.setVisibility(View.GONE);
            } else {
                right_divider.setVisibility(View.VISIBLE);
                rightPara.width = mStyleConfig.getDividerSpace();
                right_divider.setBackgroundColor(mStyleConfig.getDividerBg());
                right_divider.setLayoutParams(rightPara);
            }

            LinearLayout.LayoutParams divParams = (LinearLayout.LayoutParams) bottom_divider.getLayoutParams();
            // INVISIBLE rather than GONE keeps the divider's space, so last-row items keep the
            // same height as the others.
            if (position > moduleRowsPoint) {//最后一行的点很有可能是错位的
                bottom_divider.setVisibility(View.INVISIBLE);
            } else {
                bottom_divider.setVisibility(View.VISIBLE);
                divParams.height = mStyleConfig.getDividerSpace();
                bottom_divider.setBackgroundColor(mStyleConfig.getDividerBg());
                bottom_divider.setLayoutParams(divParams);
            }

        }
    }

    /**
     * Requires views built by the constructor, so the style config must have been non-null.
     */
    public void setSelected(boolean isSelect) {
        root_view.setSelected(isSelect);
        indicatorView.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * slidingType 1 uses the right-side scale and any other value uses the left one. Example:
     * screen width 1080 at scale 0.8 gives 864; with 3 columns and a divider of 6, the width is
     * (864-12)/3 = 284.
     */
    public int getItemWidth() {
        //取每一个item的宽度和高度，以设置indicator的方向的长短
        //需要知道每一行有多少个item，item间距和移动类型（左右）
        int eachLineCount = mStyleConfig.eachLineCount;
        int dividerSpace = mStyleConfig.getDividerSpace();
        int menuWidth;
        if (mStyleConfig.slidingType == SLIDING_TYPE_RIGHT) {
            menuWidth = (int) (DDScreenUtils.WIDTH * mStyleConfig.slidingRightScale);
        } else {
            menuWidth = (int) (DDScreenUtils.WIDTH * mStyleConfig.slidingLeftScale);
        }
        int itemWidth = (menuWidth - dividerSpace * (eachLineCount - 1)) /
                eachLineCount;
        return itemWidth;
    }

    /**
     * Writes the inherited position field; call it before setData so the divider logic sees the
     * current count and position.
     */
    public void setCountPosition(int count, int position) {
        this.itemCount = count;
        this.position = position;
    }
}
