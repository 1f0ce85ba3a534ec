/*
 * Expands a list of sku types into every combination of one value per type, the Cartesian product,
 * by recursing over the type index.
 */
package com.alsavo.app.ebusiness.sku.util;

import com.alsavo.commons.v2.bean.DDSkuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * sku的工具类
 */

public class DDSkuCrossCombinationsUtils {

    /**
     * 计算sku之间的组合数据
     *
     * @param skuTypesBeanList 服务器返回的sku的数据列表
     * @return 交叉后的组合列表
     */
    public static List<List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean>> crossCombinations(List<DDSkuBean.DDSkuTypesBean> skuTypesBeanList) {
        List<List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean>> rSkuValueBeanListList = new ArrayList<>();
        // Guards get(0) in the recursive helper, so an empty type list yields an empty result.
        if (skuTypesBeanList.size() > 0) {
            rSkuValueBeanListList.addAll(crossCombinations(0, skuTypesBeanList));
        }
        return rSkuValueBeanListList;
    }

    /**
     * 计算sku之间的组合数据
     *
     * @param initial          初始的数据
     * @param skuTypesBeanList 服务器返回的sku的数据列表
     * @return 交叉后的组合列表
     */
    private static List<List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean>> crossCombinations(int initial, List<DDSkuBean.DDSkuTypesBean> skuTypesBeanList) {
        List<List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean>> rSkuValuesBeanListList = new ArrayList<>();
        // Each level takes the values of the type at initial and appends each of them to every
        // combination of the later types.
        int nextInitial = initial + 1;
        DDSkuBean.DDSkuTypesBean skuTypesBean = skuTypesBeanList.get(initial);
        if (skuTypesBean != null) {
            List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> values = skuTypesBean.values;
            if (values != null) {
                for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean value : values) {
                    if (nextInitial < skuTypesBeanList.size()) {
                        // Called again for every value, so each value gets fresh lists to append
                        // to. Example: types A{a1,a2} and B{b1,b2} give [b1,a1], [b2,a1], [b1,a2],
                        // [b2,a2]; a value is appended after the later types' values, so each list
                        // runs from the last type to the first.
                        List<List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean>> getSkuValueBeanListList = crossCombinations(nextInitial, skuTypesBeanList);
                        if (getSkuValueBeanListList != null && !getSkuValueBeanListList.isEmpty()) {
                            for (List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> skuValuesBeanList : getSkuValueBeanListList) {
                                skuValuesBeanList.add(value);
                                rSkuValuesBeanListList.add(skuValuesBeanList);
                            }
                            continue;
                        }
                    }

                    // Reached at the last type, or when the later types produce nothing (a null
                    // type or null or empty values), so the value stands alone in its own list.
                    List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> tempSkuValuesBeanList = new ArrayList<>();
                    tempSkuValuesBeanList.add(value);
                    rSkuValuesBeanListList.add(tempSkuValuesBeanList);
                }
            }
        }

        return rSkuValuesBeanListList;
    }
}
