/*
 * Drives the rolling lines with a DDOverTurnViewFlipper taken from its layout, styles it from the
 * config and feeds it through a DDOverTurnItemAdapter. The adapter and this view share one list.
 * setData refreshes the flipper by refilling that list in place and then notifying the adapter.
 */
package com.alsavo.component.overturn;

import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.overturn.adapter.DDOverTurnItemAdapter;
import com.alsavo.component.overturn.config.DDComponentOverTurnStyleConfig;
import com.alsavo.component.overturn.enums.DDOverTurnDirectionEnum;
import com.alsavo.component.overturn.widget.DDOverTurnViewFlipper;
import com.alsavo.listui.base.DDBaseItemView;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行翻滚
 */
public class DDComponentOverTurn extends DDBaseItemView {

    @InjectByName
    private DDOverTurnViewFlipper vf_inner_over_turn_root;
    private List<DDComponentBean> mComponentBeanList;
    private DDOverTurnItemAdapter mOverTurnItemAdapter;
    private final DDComponentOverTurnStyleConfig mOverTurnStyleConfig;

    public DDComponentOverTurn(DDViewContext context, DDViewGroup parent, DDComponentOverTurnStyleConfig viewConfig) {
        super(context, parent, viewConfig);
        mOverTurnStyleConfig = viewConfig;
        // Called here, after the config field is assigned, because the styling reads it.
        initViewStyle();
        initData();
    }

    @Override
    protected void initViewStyle() {
        super.initViewStyle();
        vf_inner_over_turn_root.setInAnimation(mContext, DDOverTurnDirectionEnum.getAnimByDirection(mOverTurnStyleConfig.rollDirection));
        // rollTime is multiplied by 1000 to give the flipper an interval in milliseconds; for
        // example, a rollTime of 3 gives 3000.
        vf_inner_over_turn_root.setFlipInterval(mOverTurnStyleConfig.rollTime * 1000);
        vf_inner_over_turn_root.setOverTurnCount(mOverTurnStyleConfig.overTurnCount);
    }

    private void initData() {
        mComponentBeanList = new ArrayList<>();
        // setData changes this list's contents rather than assigning a new list, so the instance
        // handed to the adapter stays the one that is updated.
        mOverTurnItemAdapter = new DDOverTurnItemAdapter(mViewContext, this, mOverTurnStyleConfig, mComponentBeanList);
        vf_inner_over_turn_root.setAdapter(mOverTurnItemAdapter);
    }

    @Override
    public void setData(int position, Object data) {
        super.setData(position, data);
        // The list is cleared for any data, but the adapter is notified only when the data is a
        // DDComponentBean, whose cmpItems become the rolling lines.
        mComponentBeanList.clear();
        if (data instanceof DDComponentBean) {
            List<DDComponentBean> cmpItems = ((DDComponentBean) data).cmpItems;
            mComponentBeanList.addAll(cmpItems);
            mOverTurnItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int[] addLayoutsArray() {
        return new int[]{
                R.layout.dd_component_over_turn
        };
    }

    @Override
    protected int getCurrentLayoutIndex() {
        return 0;
    }
}
