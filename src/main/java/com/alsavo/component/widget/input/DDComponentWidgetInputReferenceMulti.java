/*
 * Multiple-choice variant of the reference picker. It tells the picker activity to allow several
 * choices and returns every selected id as a JSON array, or null when nothing is selected.
 */
package com.alsavo.component.widget.input;

import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputReference;
import com.alsavo.view.DDViewGroup;

import org.json.JSONArray;

@DDComponentValidator(description = "数据选择器_多选", name = "widget_input_reference_multi")
public class DDComponentWidgetInputReferenceMulti extends DDComponentWidgetInputReference {
    public DDComponentWidgetInputReferenceMulti(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetInputReference styleConfig) {
        super(context, viewGroup, styleConfig);
    }

    @Override
    protected void handleReturnValue() {
        // Worked case: with A and C selected, value becomes [idA, idC], in list order.
        JSONArray selectArr = new JSONArray();
        for (DDInputReferenceBean referenceBean : mReferenceBeanList) {
            if (referenceBean .isSelect()) {
                selectArr.put(referenceBean.getId());
            }
        }
        // An empty array becomes null, so no selection reads the same as in single-choice mode.
        if(selectArr.length()<= 0){
            selectArr = null;
        }
        value = selectArr;
    }

    @Override
    protected boolean isMultipleChoice() {
        return true;
    }
}
