/*
 * Evaluates one comparison between two values for DDUIController. Both sides are first resolved
 * through viewContext.getValueByHolder against the data bean. left_data_type then decides how they
 * are parsed (JSON list, text, number, price object, date, date range or boolean) and which
 * validate method applies op to them. Missing inputs fail the condition, while an unknown data
 * type, or an op that a validator does not list, lets it pass.
 */
package com.alsavo.commons.v3.config;

import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDTypeConvertUtil;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.bean.DDDatearea;
import com.alsavo.commons.v2.bean.DDPrice;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用于指定变更条件
 */
public class DDUIControllerCondition implements Serializable{
    /**
     * left_value and right_value are not compared directly; each is first passed, with the data
     * bean, to viewContext.getValueByHolder.
     */
    public String left_value;
    public String right_value;
    /**
     * Which op strings count depends on the data type: has, has_any and has_all for lists;
     * contains or = for text; > or <= for numbers; between for date ranges.
     */
    public String op;
    public String left_data_type;

    /**
     * 判断指定的Meta属性是否满足变更条件
     * @param dataBean
     * @return
     */
    public boolean isConditionPass(DDViewContext viewContext, DDContentBean dataBean) {
        String left = viewContext.getValueByHolder(left_value,dataBean);
        String right = viewContext.getValueByHolder(right_value,dataBean);
        boolean ispass;
        // If either side resolves to null or empty, or the data type is unset, the condition fails
        // and an error is logged, and no validator runs.
        if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right) || TextUtils.isEmpty(left_data_type)) {
            DDLog.e("DDUIControllerCondition", "isConditionPass(), TextUtils.isEmpty(left) || TextUtils.isEmpty(right) || TextUtils.isEmpty(left_data_type), please check");
            ispass = false;
        } else {
            switch (left_data_type) {
                case "list":
                    // Both sides must parse as JSON arrays; if either parse gives null, the
                    // condition fails.
                    List<String> left_list = DDJsonUtils.parseBean(left.toString(), List.class);
                    List<String> right_list = DDJsonUtils.parseBean(right.toString(),List.class);
                    ispass = left_list != null && right_list != null ? validateList(left_list, right_list) : false;
                    break;
                case "text":
                case "short_text":
                    ispass = validateText(left.toString(), right.toString());
                    break;
                case "number":
                    // Conversion errors are swallowed and leave that side null, which makes the
                    // condition fail; with valid numbers, left "12.5" and right "10" under op >
                    // pass.
                    Float left_float = null;
                    Float right_float = null;
                    try{
                        left_float = DDTypeConvertUtil.toFloat(left);
                    }catch (Exception e){}
                    try{
                        right_float = DDTypeConvertUtil.toFloat(right);
                    }catch (Exception e){}
                    ispass = left_float != null && right_float != null ? validateNumber(left_float, right_float) : false;
                    break;
                case "price":
                    // Only the left side is a price object. Its now field is compared as a number
                    // against the plain right value, so now "99" with op <= and right "100"
                    // passes.
                    DDPrice price = DDJsonUtils.parseBean(left.toString(), DDPrice.class);
                    if (price != null) {
                        Float left_f = null;
                        Float right_f = null;
                        try {
                            left_f = DDTypeConvertUtil.toFloat(price.now);
                        } catch (Exception e) {}
                        try {
                            right_f = DDTypeConvertUtil.toFloat(right);
                        } catch (Exception e) {}
                        ispass = left_f != null && right_f != null ? validatePrice(left_f, right_f) : false;
                    } else {
                        ispass = false;
                    }
                    break;
                case "datetime":
                    long leftd;
                    // An all-digit string is taken directly as a long; anything else goes through
                    // the ISO-8601 converter, so either side may use either form.
                    if (!TextUtils.isEmpty(left.toString()) && DDStringUtils.isNumeric(left.toString()))
                        leftd = Long.parseLong(left.toString());
                    else
                        leftd = DDUtil.coverIso8601ToLong(left.toString());

                    long rightd;
                    if (!TextUtils.isEmpty(right.toString()) && DDStringUtils.isNumeric(right.toString()))
                        rightd = Long.parseLong(right.toString());
                    else
                        rightd = DDUtil.coverIso8601ToLong(right.toString());
                    ispass = validateDateTime(leftd, rightd);
                    break;
                case "datearea":
                    // The left side is a JSON object with ISO-8601 start and end strings, and the
                    // right side is one ISO-8601 time checked against that range; a left side that
                    // cannot be parsed fails the condition.
                    DDDatearea datearea = DDJsonUtils.parseBean(left.toString(),DDDatearea.class);
                    if (datearea != null) {
                        long starttime = DDUtil.coverIso8601ToLong(datearea.start);
                        long endtime = DDUtil.coverIso8601ToLong(datearea.end);
                        long curtime = DDUtil.coverIso8601ToLong(right.toString());
                        ispass = validateDateArea(starttime, endtime, curtime);
                    } else {
                        ispass = false;
                    }
                    break;
                case "bool":
                    ispass = validateBool(left.toString(), right.toString());
                    break;
                default:
                    ispass = true;
                    break;
            }
        }
        return ispass;
    }

    /**
     * 对列表类型的条件进行判断
     *
     * @param left
     * @param right
     * @return
     */
    private boolean validateList(List<String> left, List<String> right) {
        boolean result;
        // has passes when every right item is in left, so an empty right passes. has_any passes
        // when at least one right item is in left, so an empty right fails. Any other op passes.
        switch (op) {
            case "has":
                result = true;
                for (String right_item : right) {
                    if (!left.contains(right_item)) {
                        result = false;
                        break;
                    }
                }
                break;
            case "has_any":
                result = false;
                for (String right_item : right) {
                    if (left.contains(right_item)) {
                        result = true;
                        break;
                    }
                }
                break;
            // has_all needs equal sizes and each right item at the same first index in left, so
            // order matters: left [a, b] with right [a, b] passes, but with right [b, a] it fails.
            case "has_all":
                result = false;
                if (left.size() == right.size()) {
                    result = true;
                    for (String right_item : right) {
                        if (!left.contains(right_item)) {
                            result = false;
                            break;
                        }
                        if (left.indexOf(right_item) != right.indexOf(right_item)) {
                            result = false;
                            break;
                        }
                    }
                }
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * 对文本类型的条件进行判断
     *
     * @param left
     * @param right
     * @return
     */
    private boolean validateText(String left, String right) {
        boolean result;
        // Text comparisons are case-sensitive; contains checks that right occurs inside left, and
        // an unknown op passes.
        switch (op) {
            case "contains":
                result = left.contains(right) ? true : false;
                break;
            case "not_contains":
                result = !left.contains(right) ? true : false;
                break;
            case "startswith":
                result = left.startsWith(right) ? true : false;
                break;
            case "endswith":
                result = left.endsWith(right) ? true : false;
                break;
            case "=":
                result = TextUtils.equals(left, right);
                break;
            case "!=":
                result = !TextUtils.equals(left, right);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * The words "1", "yes" and "true" map to true. Any other value goes to
     * DDTypeConvertUtil.toFloat, where a non-zero number is true and zero or a null result is
     * false. So "2" is true and "0.0" is false, and "TRUE" skips the word check and takes the
     * numeric route.
     */
    private boolean convertBool(String value) {
        boolean result;
        if (TextUtils.equals(value, "1") || TextUtils.equals(value, "yes") || TextUtils.equals(value, "true")) {
            result = true;
        } else {
            Float value_f = DDTypeConvertUtil.toFloat(value);
            if (value_f != null) {
                if (value_f == 0f) {
                    result = false;
                } else {
                    result = true;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 对布尔类型的条件进行判断
     *
     * @param left
     * @param right
     * @return
     */
    private boolean validateBool(String left, String right) {
        // Both sides go through convertBool. The ops "true" and = pass when the two agree, "false"
        // and != pass when they differ, and any other op passes; left "yes" with right "1" under =
        // passes.
        boolean result = true;
        switch (op) {
            case "true":
            case "=":
                if (convertBool(left) != convertBool(right)) {
                    result = false;
                }
                break;
            case "false":
            case "!=":
                if (convertBool(left) == convertBool(right)) {
                    result = false;
                }
                break;

        }
        return result;
    }

    /**
     * 对数值类型的条件进行判断
     *
     * @param left
     * @param right
     * @return
     */
    private boolean validateNumber(float left, float right) {
        // An unknown op passes; = compares the parsed floats exactly, so "12.50" and "12.5" count
        // as equal.
        boolean result = true;
        switch (op) {
            case ">":
                if (!(left > right)) {
                    result = false;
                }
                break;
            case "<":
                if (!(left < right)) {
                    result = false;
                }
                break;
            case ">=":
                if (!(left >= right)) {
                    result = false;
                }
                break;
            case "<=":
                if (!(left <= right)) {
                    result = false;
                }
                break;
            case "=":
                if (left != right) {
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * 对时间类型的条件进行判断
     *
     * @param left
     * @param right
     * @return
     */
    private boolean validateDateTime(long left, long right) {
        // Applies the validateNumber operators to the converted long times; an unknown op passes.
        boolean result = true;
        switch (op) {
            case ">":
                if (left > right) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case "<":
                if (left < right) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case ">=":
                if (left >= right) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case "<=":
                if (left <= right) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case "=":
                if (left == right) {
                    result = true;
                } else {
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * 对时间段类型的条件进行判断
     *
     * @param starttime
     * @param endtime
     * @param curtime
     * @return
     */
    private boolean validateDateArea(long starttime, long endtime, long curtime) {
        // Only between is checked, and both ends are inclusive, so a time equal to start or end
        // passes; any other op passes.
        boolean result = true;
        switch (op) {
            case "between":
                if (curtime < starttime || curtime > endtime) {
                    result = false;
                } else {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * 对价格类型的条件进行判断
     * @param left
     * @param right
     * @return
     */
    private boolean validatePrice(float left, float right) {
        // Applies the validateNumber operators to the price's now value; an unknown op passes.
        boolean result = true;
        switch (op) {
            case ">":
                if (!(left > right)) {
                    result = false;
                }
                break;
            case "<":
                if (!(left < right)) {
                    result = false;
                }
                break;
            case ">=":
                if (!(left >= right)) {
                    result = false;
                }
                break;
            case "<=":
                if (!(left <= right)) {
                    result = false;
                }
                break;
            case "=":
                if (left != right) {
                    result = false;
                }
                break;
        }
        return result;
    }
}
