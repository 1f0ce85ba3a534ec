/*
 * Shows a list of nodes in a popup and reports when the submit menu is pressed. setData builds a
 * new tree adapter from DDNodeBean lists, adding each node before its children, and then attaches
 * it. Each row indents its label by the node's depth and has a switch that flips the bean's
 * isSelect flag in place. The submit callback carries no data, so selection state lives only on
 * the beans passed to setData.
 */
package com.alsavo.component.widget.input.ui.window;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDNodeBean;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.adapter.TreeRecyclerViewAdapter;
import com.alsavo.component.widget.input.bean.DDTreeNode;
import com.alsavo.component.widget.input.constant.DDNewPageConstants;
import com.alsavo.component.widget.input.ui.ItemDecoration.RecycleViewDividerItemDecoration;

import java.util.List;

/**
 * 这里的node的数据结构如下，
 * [root_node1=[
 *              child_header_node1=[child_item_node1, child_item_node2, ...], child_header_node2=[child_item_node1, ...]
 *                  , ...
 *              ]
 * , root_node2=[...]
 * ,    ...
 * ]
 * 否则视情况处理吧
 */
public class DDInputNodeWindow extends DDInputPopWindow {

    private OnNodeSelectedSubmitListener mOnSubmitListener;

    /**
     * Replaced on every setData call.
     */
    public DDNodeRVAdapter mNodeRVAdapter;

    @InjectByName
    private RecyclerView rv_node_content;

    public DDInputNodeWindow(Context context, DDComponentStyleConfigWidgetItem styleConfigWidgetItem) {
        super(context, styleConfigWidgetItem);
        initView();
        initData();
    }

    private void initView() {
        View view = DDUIApplication.getView(mContext, R.layout.dd_view_input_node_window);
        Injection.init(this, view);
        setContentView(view);

        rv_node_content.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws 1dp divider lines between rows in the default divider colour.
        rv_node_content.addItemDecoration(new RecycleViewDividerItemDecoration(mContext, 0,
                DDScreenUtils.dpToPx(1f), DDNewPageConstants.DIVIDER_COLOR_DEFAULT.getColor()));
    }

    private void initData() {
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == Menu.FIRST) {
            if (mOnSubmitListener != null) {
                mOnSubmitListener.OnSubmit();
            }
        }
    }

    public void setOnNodeSelectedSubmitListener(OnNodeSelectedSubmitListener listener) {
        mOnSubmitListener = listener;
    }

    /**
     * The adapter must be filled before it is attached, so nodes are added first and the adapter
     * is set last.
     */
    public void setData(List<DDNodeBean> nodeBeanList) {
        mNodeRVAdapter = new DDNodeRVAdapter();
        setNodes(nodeBeanList);
        rv_node_content.setAdapter(mNodeRVAdapter);
    }

    private void setNodes(List<DDNodeBean> nodeBeanList) {
        setNodes(nodeBeanList, null);
    }

    /**
     * Adds nodes depth first: each node goes to addNode with its parent, which is null for
     * top-level nodes, and then its children follow before the next sibling. Null or empty lists
     * add nothing.
     */
    private void setNodes(List<DDNodeBean> nodeBeanList, DDTreeNode parent) {
        if (nodeBeanList != null && !nodeBeanList.isEmpty()) {
            for (DDNodeBean nodeBean : nodeBeanList) {
                DDTreeNode node = new DDTreeNode(nodeBean);
                mNodeRVAdapter.addNode(parent, node);
                if (nodeBean.children != null && !nodeBean.children.isEmpty()) {
                    setNodes(nodeBean.children, node);
                }
            }
        }
    }

    @Override
    public void show(View view) {
        super.show(view);
    }

    public interface OnNodeSelectedSubmitListener {
        void OnSubmit();
    }

    /**
     * Binds each tree node to a row holder; position and level handling stay in
     * TreeRecyclerViewAdapter.
     */
    private class DDNodeRVAdapter extends TreeRecyclerViewAdapter<DDNodeRVViewHolder> {

        @Override
        protected void onBuildViewHolder(DDNodeRVViewHolder holder, int position, DDTreeNode node) {
            holder.setData(node);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DDNodeRVViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dd_view_input_node_window_item, parent, false));
        }

    }

    private class DDNodeRVViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectByName
        private LinearLayout ll_node_item_content;
        @InjectByName
        private ImageView iv_node_item_switch;
        @InjectByName
        private TextView tv_node_item_label;
        @InjectByName
        private TextView tv_node_item_flag;

        private DDTreeNode node;
        private DDNodeBean mDDNodeBean;

        public DDNodeRVViewHolder(View itemView) {
            super(itemView);
            Injection.init(this, itemView);

            iv_node_item_switch.setOnClickListener(this);
            // Gives the row a click listener that does nothing, so tapping outside the switch has
            // no effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        public void setData(DDTreeNode node) {
            this.node = node;
            // The node's object is expected to be the DDNodeBean it was built from in setNodes.
            mDDNodeBean = (DDNodeBean) this.node.getObject();

            if (mDDNodeBean != null) {
                updateSwitchViewState();
                tv_node_item_label.setText(mDDNodeBean.name);

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_node_item_label.getLayoutParams();
                if (lp != null) {
                    // The indent grows 20dp per level, e.g. level 2 gives a 40dp left margin.
                    lp.leftMargin = node.getLevel() * DDScreenUtils.dpToPx(20f);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == iv_node_item_switch.getId()) {
                onClickSwitch();
            }
        }

        private void onClickSwitch() {
            if (mDDNodeBean != null) {
                // The flag is toggled on the shared bean, so the change outlives this holder and
                // is seen when the row is bound again.
                mDDNodeBean.isSelect = !mDDNodeBean.isSelect;
                updateSwitchViewState();
            }
        }

        private void updateSwitchViewState() {
            // The switch's selected state mirrors isSelect; the drawable decides how that looks.
            iv_node_item_switch.setSelected(mDDNodeBean.isSelect);
        }
    }
}
