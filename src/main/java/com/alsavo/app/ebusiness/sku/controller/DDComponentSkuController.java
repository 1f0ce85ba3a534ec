/*
 * Tracks which spec values (DDSkuValuesBean) a user has picked across the spec types of one
 * DDSkuBean, and decides from the bean's maps and their quantity whether each value can still be
 * picked. One shared instance must first get init, which resets the picks and the disabled cache
 * and drops observers. comeOnSkuValueBean then records each pick or unpick, reports the matched
 * map through OnSkuDataUpdateCallback once every type has a pick, and notifies observers. The
 * overriding isEnabled answers for each value by testing the current picks plus every combination
 * of the still-open types against the maps.
 */
package com.alsavo.app.ebusiness.sku.controller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alsavo.app.ebusiness.sku.component.callback.OnSkuDataUpdateCallback;
import com.alsavo.app.ebusiness.sku.observable.DDSkuObservable;
import com.alsavo.app.ebusiness.sku.util.DDSkuCrossCombinationsUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.commons.v2.bean.DDSkuBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 实现规格组件业务互动控制器
 * 1、第一步 init 初始化数据
 * 2、第二步 initUpdate() 刷新视图
 * 3、第三步 comeOnSkuValueBean() 选中规格切入口控制（处理规格叉集合，置灰判断）
 */
public class DDComponentSkuController extends DDSkuObservable {
    /**
     * Created eagerly and returned by getInstance, so all callers share one pick list, one
     * disabled cache and one callback; init must run again for each new bean.
     */
    private static DDComponentSkuController sComponentSkuController = new DDComponentSkuController();
    // 最近一次选中的规格列表
    @NonNull
    private List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> mCurrentCheckedSkuValuesBeanList = new ArrayList<>();
    // 最终置灰的缓存集合
    @NonNull
    private Set<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> mFinalUnEnabledSkuValuesBeanList = new HashSet<>();

    /**
     * Receives the matched map (or null), the out-of-stock signal and the data-changed signal.
     * Every use is null-checked, so picks still work without a callback, but then a complete pick
     * with no stock leaves the other picks checked.
     */
    private OnSkuDataUpdateCallback mOnSkuDataUpdateCallback;

    /**
     * Set only by init; inspectSkuCondition and isEnabled read its types without a null check, so
     * it must be non-null before a value is picked or queried.
     */
    @Nullable
    private DDSkuBean mSkuBean;

    private DDComponentSkuController() {
    }

    public static DDComponentSkuController getInstance() {
        return sComponentSkuController;
    }

    /**
     * Clears the picks and the disabled cache because both belong to the previous bean; observers
     * are removed too, so views must register again after this call.
     */
    public void init(DDSkuBean skuBean) {
        this.mSkuBean = skuBean;
        mCurrentCheckedSkuValuesBeanList.clear();
        mFinalUnEnabledSkuValuesBeanList.clear();
        deleteObservers();
    }

    /**
     * Notifies observers without touching any pick, so views can draw the fresh state that init
     * left.
     */
    public void initUpdate() {
        setChanged();
        notifyObservers();
    }

    public void setOnSkuDataUpdateCallback(OnSkuDataUpdateCallback onSkuDataUpdateCallback) {
        mOnSkuDataUpdateCallback = onSkuDataUpdateCallback;
    }

    /**
     * 选中规格切入口，处理规格逻辑
     *
     * @param skuValuesBean
     */
    public void comeOnSkuValueBean(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean) {
        // A null value skips all pick handling, but observers are still notified below.
        if (skuValuesBean != null) {
            // isChecked is read as the value's new state: true means it was just picked, false
            // means it was just unpicked.
            if (skuValuesBean.isChecked) {
                // 去除最近选择列表中原选择规则规格
                removeOldDDSkuValuesBean(skuValuesBean);

                // Appended last, so the list keeps pick order with at most one value per kid;
                // isEnabled depends on that order when it checks whether a same-kid pick is the
                // final one.
                mCurrentCheckedSkuValuesBeanList.add(skuValuesBean);
                inspectSkuCondition(skuValuesBean);
            } else {
                if (mCurrentCheckedSkuValuesBeanList.contains(skuValuesBean)) {
                    mCurrentCheckedSkuValuesBeanList.remove(skuValuesBean);
                }
                if (mOnSkuDataUpdateCallback != null) {
                    // After an unpick not every type has a value, so listeners are told there is
                    // no matched map.
                    mOnSkuDataUpdateCallback.onUpdateSku(null);
                }
            }
        }
        // Runs on every call, null input included, so observers hear of each change.
        setChanged();
        notifyObservers();
    }

    /**
     * Iterates over a copy so that removing from the real list does not disturb the loop. Every
     * earlier pick with the same kid is dropped, so a new value in a type replaces the old one.
     */
    private void removeOldDDSkuValuesBean(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean) {
        if (mCurrentCheckedSkuValuesBeanList != null && mCurrentCheckedSkuValuesBeanList.size() > 0) {
            List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> skuValuesBeanList = new ArrayList<>();
            skuValuesBeanList.addAll(mCurrentCheckedSkuValuesBeanList);
            for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean mSkuValuesBean : skuValuesBeanList) {
                if (TextUtils.equals(mSkuValuesBean.kid, skuValuesBean.kid)) {
                    mCurrentCheckedSkuValuesBeanList.remove(mSkuValuesBean);
                }
            }
        }
    }

    /**
     * 判断是否已经选中所有规格
     *
     * @param skuValuesBean
     */
    private void inspectSkuCondition(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean) {
        // types列表不为null 而且 已选列表数量等于types数量
        if (mSkuBean.types != null && mCurrentCheckedSkuValuesBeanList.size() == mSkuBean.types.size()) {
            // 给出选中的规格数据：1_1,2_4,3_6
            List<String> skuCheckList = getSkuCheckList(mCurrentCheckedSkuValuesBeanList);
            // 是否匹配库存map
            DDSkuBean.DDSkuMapsBean matchSkuMapsBean = getMatchSkuMapsBean(mSkuBean, skuCheckList);
            // Reached only when every type has one pick; e.g. with 3 types and picks giving 1_1,
            // 2_4 and 3_6, the search is for a map whose key holds all three strings.
            if (mOnSkuDataUpdateCallback != null) {
                mOnSkuDataUpdateCallback.onUpdateSku(matchSkuMapsBean);
                // No matching map means the combination does not exist, so out of stock is
                // reported after the null update.
                if (matchSkuMapsBean == null) {
                    mOnSkuDataUpdateCallback.onOutOfStock();
                }
                // For a missing map or a quantity of zero, every other pick is unchecked and
                // removed and only the value just picked is kept. E.g. picks [S, white, X] with X
                // just picked leave [X].
                if (matchSkuMapsBean == null || DDUtil.parseInt(matchSkuMapsBean.quantity) == 0) {
                    Iterator<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> iterator = mCurrentCheckedSkuValuesBeanList.iterator();
                    while (iterator.hasNext()) {
                        DDSkuBean.DDSkuTypesBean.DDSkuValuesBean valuesBean = iterator.next();
                        // Compared by reference, so only the very object that was just added
                        // survives.
                        if (valuesBean != skuValuesBean) {
                            valuesBean.isChecked = false;
                            iterator.remove();
                        }
                    }
                    if (mOnSkuDataUpdateCallback != null) {
                        mOnSkuDataUpdateCallback.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Fewer picks than types leaves nothing to match, so listeners get null.
            if (mOnSkuDataUpdateCallback != null) {
                mOnSkuDataUpdateCallback.onUpdateSku(null);
            }
        }
    }

    /**
     * Whether key, such as "1_1,2_4", holds part ("kid_vid") as a whole entry, not inside a longer
     * id: "1_1" is not in "1_10".
     */
    public static boolean containsSkuPart(String key, String part) {
        // Digits, letters and underscore count as part of an id, so in key "1_1,2_4,3_6" the part
        // "2_4" matches between commas, while "1_1" does not match inside "11_1". Quoting keeps
        // any regex characters in part literal.
        return Pattern.compile("(?<!\\w)" + Pattern.quote(part) + "(?!\\w)").matcher(key).find();
    }

    /**
     * Returns null when the list, the bean or the maps are null, or when no key holds every
     * string. An empty list matches the first map, because no check can fail.
     */
    private DDSkuBean.DDSkuMapsBean getMatchSkuMapsBean(DDSkuBean skuBean, List<String> skuCheckStrList) {
        DDSkuBean.DDSkuMapsBean rSkuMapsBean = null;
        if (skuCheckStrList != null && skuBean != null) {
            List<DDSkuBean.DDSkuMapsBean> maps = skuBean.maps;
            if (maps != null) {
                for (DDSkuBean.DDSkuMapsBean skuMapsBean : maps) {
                    String sukMapKeyStr = skuMapsBean.key;
                    boolean isAllMatch = true;
                    // 给出选中的规格数据：1_1,2_4,3_6
                    for (String checkSkuStr : skuCheckStrList) {
                        // A map matches when each "kid_vid" string occurs as a whole entry in its
                        // key, in any order; the first matching map in maps wins.
                        if (!containsSkuPart(sukMapKeyStr, checkSkuStr)) {
                            isAllMatch = false;
                            break;
                        }
                    }
                    if (isAllMatch) {
                        rSkuMapsBean = skuMapsBean;
                        break;
                    }
                }
            }
        }
        return rSkuMapsBean;
    }

    /**
     * 给出选中的规格数据：1_1,2_4,3_6
     *
     * @param skuValuesBeanList
     * @return
     */
    private @NonNull
    List<String> getSkuCheckList(List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> skuValuesBeanList) {
        // Builds one "kid_vid" string per value in list order, e.g. kid 2 and vid 4 give "2_4";
        // order does not change matching because each string is tested on its own.
        List<String> skuInfoList = new ArrayList<>();
        for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean : skuValuesBeanList) {
            StringBuilder skuInfoSB = new StringBuilder();
            skuInfoSB.append(skuValuesBean.kid).append("_").append(skuValuesBean.vid);
            skuInfoList.add(skuInfoSB.toString());
        }
        return skuInfoList;
    }

    /**
     * Answers for one value. A current pick is enabled, a cached value is disabled, and a missing
     * types list disables everything. Otherwise, picks from other types plus this value form the
     * fixed selection, the types they leave open form the wait list, and the private overload
     * searches the maps.
     */
    @Override
    public boolean isEnabled(DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean, boolean isEnable) {
        // 当前的列表已经被选中（即已被固定，不被置灰）
        if (mCurrentCheckedSkuValuesBeanList.contains(skuValuesBean)) {
            return true;
        }
        // 已属于最终置灰集合
        if (mFinalUnEnabledSkuValuesBeanList.contains(skuValuesBean)) {
            return false;
        }
        List<DDSkuBean.DDSkuTypesBean> types = mSkuBean.types;
        if (types == null) {
            return false;
        }
        // 包含自身的规格列表里、如果中途的规格列表没有全选择，则直接放进等待选择规格列表里
        // 如果没有选择完所有的规格，则把中途没选的规格添加至待算法选择的规格列表中
        List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> selectSkuValueList = new ArrayList<>();
        // Walks the picks in order. A pick with this value's kid means a sibling in its type is
        // chosen, and this value then stays enabled unless all types are picked and that sibling
        // is the last pick. E.g. with 3 types and picks [S, white], red returns true at the second
        // pick.
        for (int i = 0, size = mCurrentCheckedSkuValuesBeanList.size(); i < size; i++) {
            DDSkuBean.DDSkuTypesBean.DDSkuValuesBean valuesBean = mCurrentCheckedSkuValuesBeanList.get(i);
            // 与自身规格名称不同的已选规格值添加进选中列表中
            if (!TextUtils.equals(valuesBean.kid, skuValuesBean.kid)) {
                selectSkuValueList.add(valuesBean);
            } else {
                int typeSize = types.size();
                if (!(typeSize == mCurrentCheckedSkuValuesBeanList.size() && typeSize == i + 1)) {
                    return true;
                } else {
                    // In the all-picked, last-pick case, this value takes the sibling's place, so
                    // the test asks whether swapping it in gives an in-stock map.
                    selectSkuValueList.add(skuValuesBean);
                    break;
                }
            }
        }
        // Puts this value into the tested selection; in the swap case it appears twice, which
        // matches the same maps as appearing once.
        selectSkuValueList.add(skuValuesBean);
        // 给出选中的规格名称列表 1：尺码，2：颜色，3：店长推荐
        List<String> selectKid = new ArrayList<>();
        for (DDSkuBean.DDSkuTypesBean.DDSkuValuesBean skuValuesBean1 : selectSkuValueList) {
            selectKid.add(skuValuesBean1.kid);
        }
        // 等待添加的类型列表
        List<DDSkuBean.DDSkuTypesBean> waitSelectSkuTypesBeanList = new ArrayList<>();
        // Types whose kid has no value in the selection are left for the cross-combination search.
        for (DDSkuBean.DDSkuTypesBean skuTypesBean : types) {
            if (!selectKid.contains(skuTypesBean.kid)) {
                waitSelectSkuTypesBeanList.add(skuTypesBean);
            }
        }
        return isEnabled(selectSkuValueList, waitSelectSkuTypesBeanList);
    }

    // 是否 有 可能存在的规格组合列表（通过规格名称交差集计算所有存在的可能）
    private boolean isEnabled(List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> selectSkuValueList, List<DDSkuBean.DDSkuTypesBean> waitSelectSkuTypesBeanList) {
        // Starts false, so a value for which no in-stock map is found stays disabled.
        boolean rIsEnable = false;

        // 规格交汇算法 获取 规格名称依次在设定好的规格类型下的 所有规格 集合
        List<List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean>> skuValueBeanListList = DDSkuCrossCombinationsUtils.crossCombinations(waitSelectSkuTypesBeanList);
        // 有可能存在的规格组合列表
        if (!skuValueBeanListList.isEmpty()) {
            // Each combination of one value per open type is added to the fixed selection and
            // checked, and the first in-stock map ends the search. E.g. fixed [S] with open colour
            // {white, red} tests [S, white] and then [S, red].
            for (List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> skuValuesBeanList : skuValueBeanListList) {
                // 临时列表，用于添加匹配缺省规格情况
                List<DDSkuBean.DDSkuTypesBean.DDSkuValuesBean> tempSkuValuesBeanList = new ArrayList<>();
                tempSkuValuesBeanList.addAll(selectSkuValueList);
                tempSkuValuesBeanList.addAll(skuValuesBeanList);

                // 给出选中的规格数据：1_1,2_4,3_6
                List<String> skuCheckList = getSkuCheckList(tempSkuValuesBeanList);
                // 是否匹配库存map
                DDSkuBean.DDSkuMapsBean matchSkuMapsBean = getMatchSkuMapsBean(mSkuBean, skuCheckList);
                // A map counts only when its quantity is above zero, so a matching map with zero
                // stock still disables the value.
                rIsEnable = matchSkuMapsBean != null && DDUtil.parseInt(matchSkuMapsBean.quantity) > 0;
                if (rIsEnable) {
                    break;
                }
            }
        } else {    // 不存在的规格组合列表（即已选择的规格对应map）
            // 给出选中的规格数据：1_1,2_4,3_6
            List<String> skuCheckList = getSkuCheckList(selectSkuValueList);
            // 是否匹配库存map
            DDSkuBean.DDSkuMapsBean matchSkuMapsBean = getMatchSkuMapsBean(mSkuBean, skuCheckList);
            // With no open combinations, the fixed selection alone must match an in-stock map.
            rIsEnable = matchSkuMapsBean != null && DDUtil.parseInt(matchSkuMapsBean.quantity) > 0;
        }
        // 自身不可达，且当前未有被选中的规格，则表示该规格的状态是：不可选
        // 如 初始状态：S、 M、 L 都是可选；
        //      在选择了S状态后，如果只有 白色S 有效，则其他的 白色M、白色L 可选情况则是无效了，则程序需要置灰处理
        if(!rIsEnable && mCurrentCheckedSkuValuesBeanList.isEmpty()) {
            // With no picks the selection is only this value, so get(0) is that value. Caching it
            // makes the public isEnabled return false for it until the next init, whatever is
            // picked later.
            mFinalUnEnabledSkuValuesBeanList.add(selectSkuValueList.get(0));
        }
        return rIsEnable;
    }

}
