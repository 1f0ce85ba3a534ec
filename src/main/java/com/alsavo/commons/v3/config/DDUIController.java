/*
 * Decides a view's visibility from a list of conditions joined by a connector, and passes that
 * verdict to its style object. controlViewStyle gets the verdict from getConditionsResult, which
 * asks each DDUIControllerCondition in order, and then hands it to hideOrShowView.
 */
package com.alsavo.commons.v3.config;

import android.text.TextUtils;
import android.view.View;

import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v3.context.DDViewContext;

import java.io.Serializable;
import java.util.List;

/**
 * 用于控制UI显隐
 */
public class DDUIController implements Serializable {
    private static final String AND = "and";
    private static final String OR = "or";
    // 控制条件，用于判断Meta属性是否满足条件
    public List<DDUIControllerCondition> conditions;
    // and和or两种取值
    public String connector;
    // 满足条件之后对View进行指定控制
    public DDUIControllerStyle style;

    /**
     * 获取所有的Condition执行结果，在connector为and的情况下，需要同时满足所有条件才返回true
     * 在connector为or的情况下，满足其中一项条件则返回true
     *
     * @param dataBean
     * @return
     */
    private boolean getConditionsResult(DDViewContext viewContext, DDContentBean dataBean) {
        // An empty or null list of conditions passes, and so does any connector other than exactly
        // "and" or "or", including null. With "and", the first failing condition ends the loop
        // with false; with "or", the first passing one ends it with true, and the later conditions
        // are not evaluated.
        boolean result = false;
        if (conditions == null || conditions.isEmpty()) {
            result = true;
        } else {
            if (TextUtils.equals(AND, connector)) {
                for (DDUIControllerCondition condition : conditions) {
                    if (!condition.isConditionPass(viewContext, dataBean)) {
                        result = false;
                        break;
                    }
                    result = true;
                }
            } else if (TextUtils.equals(OR, connector)) {
                for (DDUIControllerCondition condition : conditions) {
                    if (condition.isConditionPass(viewContext, dataBean)) {
                        result = true;
                        break;
                    }
                    result = false;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 根据条件判断的结果对View进行指定显隐控制
     *
     * @param dataBean
     * @param targetView
     */
    public void controlViewStyle(DDViewContext viewContext, DDContentBean dataBean, View targetView) {
        // Without a style the conditions are not evaluated at all.
        if (style != null) {
            boolean condition_result = getConditionsResult(viewContext, dataBean);
            style.hideOrShowView(condition_result, targetView);
        }
    }
}
