/*
 * Renders a two-column key/value table from a DDStyleDetailTable config: one TableRow for each
 * DDComponentStyleFilterNodeSub entry, with a fixed label on the left and a data-bound value on
 * the right. getComponentView builds the table and its rows once. It stores each value view in
 * valueViews, tagged with its node config. setData later walks that list and resolves each value
 * from the current item through getBindingValue, which uses either a template or a binding key.
 * The same divider color and height serve for the lines between rows and the lines between cells.
 */
package com.alsavo.baseui.component.v2;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.alsavo.baseui.component.v3.DDComponentStyleFilterNodeSub;
import com.alsavo.baseui.component.v3.DDStyleDetailTable;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DDComponentTable extends DDCmpBaseItem {
    private TableLayout tableLayout;
    /**
     * Value views in row order. Each one carries its DDViewConfig as its tag, and setData reads
     * that tag to bind the text.
     */
    private List<DDTextView> valueViews;

    public DDComponentTable(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
    }

    @Override
    protected View getComponentView() {
        // The list is created here, before createTabRow fills it, so setData depends on
        // getComponentView having run first.
        valueViews = new ArrayList<DDTextView>();
        tableLayout = new TableLayout(mContext);
        tableLayout.setOrientation(LinearLayout.VERTICAL);
        // Dividers at the start, between rows and at the end give each row a line above and below
        // it, plus outer borders.
        tableLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        GradientDrawable line_drawable = new GradientDrawable();
        if (cmpCfg.divider.bg != null) {
            line_drawable.setColor(cmpCfg.divider.bg.getColor());
        }
        // The same value sets both width and height, so one drawable works as a horizontal line
        // between rows and as a vertical line between cells. For example, a height of 1.8 is
        // truncated to 1 px.
        line_drawable.setSize((int) cmpCfg.divider.height, (int) cmpCfg.divider.height);
        tableLayout.setDividerDrawable(line_drawable);
        createTabRow();
        return tableLayout;
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        // The item from the component bean becomes the content bean that getBindingValue resolves
        // against.
        mContentBean = mComponentBean.getItem();
        if (!valueViews.isEmpty()) {
            for (int i = 0; i < valueViews.size(); i++) {
                DDTextView tv_value = valueViews.get(i);
                // A null tag makes getBindingValue return an empty string.
                tv_value.setValue(getBindingValue((DDViewConfig) tv_value.getTag()));
                // When setValue leaves the view GONE, it is shown again with empty text, so the
                // row keeps its value cell and the columns stay aligned.
                if (tv_value.getVisibility() == View.GONE) {
                    tv_value.setText("");
                    tv_value.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns an empty string for a null config. A non-empty binding template takes priority.
     * Otherwise the binding key is looked up in the content bean and the result is formatted by
     * the binding data type.
     */
    public String getBindingValue(DDViewConfig viewConfig) {
        String valueByTpl = "";
        if (viewConfig != null) {
            String tpl = viewConfig.getBindingTpl();
            String datatype = viewConfig.getBindingDataType();
            if (!TextUtils.isEmpty(tpl)) {
                valueByTpl = mViewContext.getValueByTpl(tpl, datatype, mContentBean);
            } else {
                String key = viewConfig.getBindingKey();
                valueByTpl = mViewContext.getValueByDataType(datatype, mViewContext.getValueByKey(key, mContentBean));
            }
        }
        return valueByTpl;
    }

    private void createTabRow() {
        // Any other config type, or null tableRows, produces a table with no rows and an empty
        // valueViews.
        if (mViewConfig != null && mViewConfig instanceof DDStyleDetailTable) {
            DDStyleDetailTable styleDetailTable = (DDStyleDetailTable) mViewConfig;
            if (styleDetailTable.tableRows != null) {
                for (DDViewConfig nodeSub : styleDetailTable.tableRows) {
                    // Entries that are null or not a DDComponentStyleFilterNodeSub are skipped and
                    // get no row.
                    if (nodeSub != null && nodeSub instanceof DDComponentStyleFilterNodeSub) {
                        TableRow tableRow = new TableRow(mContext);
                        tableRow.setOrientation(LinearLayout.HORIZONTAL);
                        tableRow.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
                        GradientDrawable line_drawable = new GradientDrawable();
                        if (cmpCfg.divider.bg != null) {
                            line_drawable.setColor(cmpCfg.divider.bg.getColor());
                        }
                        line_drawable.setSize((int) cmpCfg.divider.height, (int) cmpCfg.divider.height);
                        tableRow.setDividerDrawable(line_drawable);
                        tableLayout.addView(tableRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        DDTextView tv_key = new DDTextView(mContext);
                        tv_key.init(cmpCfg.title);
                        // The key label shows the node's binding name, which is fixed at build
                        // time. Only the value cells change in setData.
                        tv_key.setValue(nodeSub.getBindingName());
                        if (tv_key.getVisibility() == View.GONE) {
                            tv_key.setText("");
                            tv_key.setVisibility(View.VISIBLE);
                        }
                        TableRow.LayoutParams lp_key = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
                        // Zero width plus weights splits each row between key and value. For
                        // example, a whScale of 0.3 gives the key a weight of 0.3 and the value 1
                        // - 0.3 = 0.7, which is roughly 30% and 70% of the space left after
                        // margins.
                        lp_key.weight = cmpCfg.whScale;
                        lp_key.leftMargin = cmpCfg.title.marginLeft;
                        lp_key.topMargin = cmpCfg.title.marginTop;
                        lp_key.rightMargin = cmpCfg.title.marginRight;
                        lp_key.bottomMargin = cmpCfg.title.marginBottom;
                        tableRow.addView(tv_key, lp_key);

                        DDTextView tv_value = new DDTextView(mContext);
                        tv_value.init(cmpCfg.tableContent);
                        tv_value.setTag(nodeSub);
                        valueViews.add(tv_value);
                        TableRow.LayoutParams lp_value = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
                        lp_value.weight = 1 - cmpCfg.whScale;
                        lp_value.leftMargin = cmpCfg.tableContent.marginLeft;
                        lp_value.topMargin = cmpCfg.tableContent.marginTop;
                        lp_value.rightMargin = cmpCfg.tableContent.marginRight;
                        lp_value.bottomMargin = cmpCfg.tableContent.marginBottom;
                        tableRow.addView(tv_value, lp_value);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // Returns null rather than building a divider from dirtyBuilder. The table draws its own
        // lines with its divider drawables.
        return null;
    }

}
