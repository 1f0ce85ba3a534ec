/*
 * Shows a list of tag strings inside a wrapping flex box, in one of three layouts chosen by
 * tagStyle.view. getInitializeView builds and configures the flex box once. handleBindValueByType
 * turns the bound string into a list, and isFinalDataNotEmpty accepts only a non-empty List.
 * updateView clears the box and refills it: "tag_1_widget" adds one text per tag, "tag_2_widget"
 * adds an icon and text row per tag, and "tag_3_widget" adds a single text of all tags joined
 * together. Any other view value leaves the box empty.
 */
package com.alsavo.component.layout.component.viewgroup;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.widget.DDFlexBoxLayout;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.component.view.DDImageViewComponent;
import com.alsavo.component.layout.component.view.DDTextViewComponent;
import com.alsavo.component.layout.helper.DDComponentDataHelper;
import com.alsavo.component.layout.style.viewgroup.DDTagComponentStyle;
import com.alsavo.view.DDViewGroup;

import java.util.List;

public class DDTagComponent extends DDBaseViewComponent {
    private DDTagComponentStyle tagStyle;//style 对象
    private DDFlexBoxLayout flexboxLayout;

    public DDTagComponent(DDViewContext context, DDViewGroup viewParent, DDTagComponentStyle viewConfig) {
        super(context, viewParent, viewConfig);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        //1.获取样式
        tagStyle = (DDTagComponentStyle) viewConfig;
        //2.根据类型-组装布局
        flexboxLayout = new DDFlexBoxLayout(mContext);
        //3.设置字段的排列方向
        flexboxLayout.setFlexDirection(0);
        //4.设置交叉轴对齐方式
        flexboxLayout.setAlignItems(0);
        //5.设置整体对齐方式
        flexboxLayout.setAlignContent(0);
		// A line limit is set only when it is positive, so 0 or a negative value leaves the flex
		// box's own limit in place.
		if (tagStyle.lines > 0) {
			flexboxLayout.setMaxLines(tagStyle.lines);
		}
        //6. 设置是否换行
        flexboxLayout.setFlexWrap(1);
        //7.显示分割线
        flexboxLayout.setShowDivider(2);

        // The divider drawable has no fill, only an intrinsic size of colSpace by rowSpace, so it
        // adds empty space wherever the flex box draws dividers; colSpace 10 and rowSpace 6 give a
        // 10 by 6 pixel gap.
        GradientDrawable col_space = new GradientDrawable();
        col_space.setSize(tagStyle.getColSpace(), tagStyle.getRowSpace());
        flexboxLayout.setDividerDrawable(col_space);
        return flexboxLayout;
    }

    @Override
    protected Object handleBindValueByType(String bindValue) {
        return DDComponentDataHelper.getTagListData(mViewConfig.getBindingDataType(), bindValue);
    }

    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        return finalData!=null && finalData instanceof List && !((List) finalData).isEmpty();
    }

    @Override
    protected void updateView(Object finalData) {
        // Clearing first means each update replaces the earlier tags instead of adding to them.
        flexboxLayout.removeAllViews();
        // isFinalDataNotEmpty checks only that this is a List, so its elements are taken to be
        // strings.
        List<String> strs = (List<String>) finalData;
        if (tagStyle.view.equals("tag_1_widget")) {
            for (String s : strs) {
                //创建textView填充数据(一行单标签)
                DDTextViewComponent textview1 = new DDTextViewComponent(mViewContext, this, tagStyle.getSuperDDTextViewStyle(s));
                flexboxLayout.addView(textview1.getView());
            }
        } else if (tagStyle.view.equals("tag_2_widget")) {
            for (String s : strs) {
                //创建图文混排外框
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                //创建textView填充数据
                DDTextViewComponent textview2 = new DDTextViewComponent(mViewContext, this, tagStyle.getSimpleDDTextViewStyle(s));
                //创建图片组件
                DDImageViewComponent imageview = new DDImageViewComponent(mViewContext, this, tagStyle.getDDImageViewStyle());
                LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_text.gravity = Gravity.CENTER;
                lp_text.leftMargin = tagStyle.getTagIconLabelSpace();
                // Every icon gets the same fixed width and height from the style.
                LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(tagStyle.getIconWidth(), tagStyle.getIconHeight());
                lp_img.gravity = Gravity.CENTER;
                linearLayout.addView(imageview.getView(), lp_img);
                linearLayout.addView(textview2.getView(), lp_text);
                flexboxLayout.addView(linearLayout);
            }
        } else if (tagStyle.view.equals("tag_3_widget")) {
            //创建拼接relTag
            StringBuilder sb = new StringBuilder();
            // A separator goes only between items, never after the last one. With an empty
            // connector ["a","b","c"] becomes "a,b,c", and with " | " it becomes "a | b | c".
            for (int i = 0; i < strs.size(); i++) {
                String s = strs.get(i);
                if (i != strs.size() - 1)
                    sb.append(s).append(TextUtils.isEmpty(tagStyle.connector)?",":tagStyle.connector);
                else
                    sb.append(s);
            }
            //创建textView展示数据（多标签平铺）
            DDTextViewComponent textview3 = new DDTextViewComponent(mViewContext, this, tagStyle.getSimpleDDTextViewStyle(sb.toString()));
            flexboxLayout.addView(textview3.getView());
        }
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }



}
