/*
 * Lets the user choose nodes from a tree fetched for the current module and shows the chosen names
 * as a comma-separated label. syncNodes fetches the nodes for the module id held by the view
 * context and refills mNodeBeanList. That list is given to DDInputNodeWindow each time it opens.
 * On submit the window calls OnSubmit, which rebuilds the label from the selected flags. getValue
 * walks the tree and returns the ids of the selected nodes as a JSONArray, or null when none is
 * selected.
 */
package com.alsavo.component.widget.input;

import android.view.View;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDNodeBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputNode;
import com.alsavo.component.widget.input.ui.window.DDInputNodeWindow;
import com.alsavo.config.DDConfigPage;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the window's submit listener, so choices made in DDInputNodeWindow come back through
 * OnSubmit.
 */
@DDComponentValidator(name = "widget_input_node", description = "节点输入器组件")
public class DDComponentWidgetInputNode extends DDComponentWidgetInput implements DDInputNodeWindow.OnNodeSelectedSubmitListener {
    private static final String TIPS_PLS_NODE = "请选择";
    /**
     * Placed between node names in the label, with no space.
     */
    private static final String DIVISION_TITLE = ",";
    /**
     * Refilled in place rather than replaced, and this instance is what the window receives each
     * time it opens.
     */
    private List<DDNodeBean> mNodeBeanList = new ArrayList<DDNodeBean>();

    @InjectByName
    private DDTextView tv_node_label;

    private DDInputNodeWindow mNodeWindow;

    private DDComponentStyleConfigWidgetInputNode mStyleConfigWidgetInputNode;

    public DDComponentWidgetInputNode(DDViewContext viewContext, DDViewGroup parent,
            DDComponentStyleConfigWidgetInputNode styleConfig) {
        super(viewContext, parent, styleConfig);
        setContentStyle(styleConfig.statusTextIsVisiable,
                styleConfig.enteredText, styleConfig.notEnteredText);
        // setViewStyle also starts a node fetch and applies the default value.
        setViewStyle(styleConfig);
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        return initView();
    }

    private View initView() {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_node);
        Injection.init(this, view);
        return view;
    }

    @Override
    public void setInputMode(String inputMode) {
        super.setInputMode(inputMode);
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        // Kept as a field for use when the window is created in gotoNewPage.
        mStyleConfigWidgetInputNode = (DDComponentStyleConfigWidgetInputNode) styleConfig;
        tv_node_label.setTextColor(mStyleConfigWidgetInputNode.textColor);
        tv_node_label.setTextSizeSp(mStyleConfigWidgetInputNode.textSize);
        tv_node_label.setBold(mStyleConfigWidgetInputNode.inputTextIsBold);

        syncNodes();

        // setData calls syncNodes again, so building the widget starts two fetches.
        setData(mStyleConfigWidgetInputNode.defaultValue);
    }

    @Override
    protected void setData(String data) {
        tv_node_label.setText(getContentText(data));

        syncNodes();
    }

    @Override
    public void openEditPage(String textTitle) {
        super.openEditPage(textTitle);
        gotoNewPage(textTitle);
    }

    private void gotoNewPage(String textTitle) {
        // The window is created once and reused; config, title and data are set again each time it
        // opens.
        if (mNodeWindow == null) {
            mNodeWindow = new DDInputNodeWindow(mContext, mStyleConfigWidgetInputNode);
            mNodeWindow.setOnNodeSelectedSubmitListener(this);
        }
        mNodeWindow.initConfig((DDConfigPage) mViewContext.mViewConfigContext);
        mNodeWindow.setTitleText(textTitle);
        mNodeWindow.setData(mNodeBeanList);
        mNodeWindow.show(tv_node_label);
    }

    private void syncNodes() {
        // Only a String module id starts a fetch; any other module object leaves the list
        // unchanged.
        Object obj = mViewContext.getModule();
        if (obj instanceof String) {
            String moduleID = (String) obj;
            DDContentsRest.getNodes(moduleID, new ObjectRCB<JSONArray>() {

                @Override
                public void onSuccess(JSONArray response) {
                    if (response != null) {
                        // parse
                        List<DDNodeBean> nodeBeanList = DDJsonUtils.parseList(response.toString(),
                                DDNodeBean.class);
                        // A successful fetch replaces the nodes, which drops any selection held by
                        // the old ones.
                        mNodeBeanList.clear();
                        mNodeBeanList.addAll(nodeBeanList);
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    // Errors are only logged, so the previous list stays in use.
                    DDLog.e(netCode != null ? netCode.msg : "");
                }

            });
        }
    }

    /**
     * 将输入的结果显示到input上
     */
    private void updateNodeWidgetTitle(String title) {
        tv_node_label.setText(getContentText(title));
    }

    @Override
    public void OnSubmit() {
        StringBuilder titleStrBuilder = new StringBuilder();
        // Builds the label from the selected flags in the current list.
        String hintTitleStr = getNodeInputWidgetTitle(titleStrBuilder, mNodeBeanList);
        updateNodeWidgetTitle(hintTitleStr);
    }

    @Override
    public Object getValue() {
        JSONArray nodesIDArray = new JSONArray();
        return getSelectedNodesIDArray(nodesIDArray, mNodeBeanList);
    }

    private JSONArray getSelectedNodesIDArray(JSONArray nodesIDArray,
            List<DDNodeBean> mNodeBeanList) {
        for (DDNodeBean nodeBean : mNodeBeanList) {
            // Children are visited only under a selected parent, so a selected child of an
            // unselected parent is left out of the value.
            if (nodeBean.isSelect) {
                nodesIDArray.put(nodeBean.id);
                if (nodeBean.children != null) {
                    getSelectedNodesIDArray(nodesIDArray, nodeBean.children);
                }
            }
        }
        // Recursive calls also return, but their result is ignored; only the outermost call's
        // result counts, and it is null when nothing is selected.
        return nodesIDArray.length() == 0 ? null : nodesIDArray;
    }

    private String getNodeInputWidgetTitle(StringBuilder titleStrBuilder, List<DDNodeBean> dataList) {
        for (DDNodeBean nodeBean : dataList) {
            if (nodeBean.isSelect) {
                // A separator goes in only when the builder already has text, so the label never
                // starts with a comma.
                if (titleStrBuilder.length() > 0) {
                    titleStrBuilder.append(DIVISION_TITLE);
                }
                titleStrBuilder.append(nodeBean.name);
            }

            // Children are walked whatever the parent's state, depth first, e.g. a selected A with
            // selected children B and C gives "A,B,C".
            if (nodeBean.children != null) {
                getNodeInputWidgetTitle(titleStrBuilder, nodeBean.children);
            }
        }

        return titleStrBuilder.toString();
    }

}
