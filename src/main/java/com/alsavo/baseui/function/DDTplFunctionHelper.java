/*
 * Implements template functions as public static methods that turn a field's string value into
 * display text, and getFunction picks one of them by name through reflection and passes the
 * template arguments on unchanged. The methods share no mutable state: the only shared data are
 * the two constant arrays, which getConstellation reads, and getDistance also reads the stored
 * current location from DDSettingSharePreference. Many methods return "" for empty or unparseable
 * input instead of throwing. Some, such as getJoin, getMoneyformat and getCount_format, let parse
 * exceptions escape to the caller.
 */
package com.alsavo.baseui.function;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alsavo.base.reflect.DDReflect;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.commons.v2.bean.DDAddress;
import com.alsavo.commons.v2.bean.DDPrice;
import com.alsavo.commons.v3.utils.DDDataTypeUtil;
import com.alsavo.commons.v3.utils.DDJsonUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DDTplFunctionHelper {
    /**
     * Twelve sign names. starArr[k] is the sign that begins on day DayArr[k-1] of calendar month
     * k, so index 0 covers both early January and the end of December.
     */
    public final static String[] starArr = { "魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };// 星座名
    /**
     * One boundary day per calendar month, kept in the same order and length (12) as starArr.
     * getConstellation indexes both arrays with the same month number.
     */
    public final static int[] DayArr = { 20, 19, 21, 21, 21, 21, 22, 23, 23,
            23, 23, 22 };// 两个星座分割日

    /**
     * 获得模板函数的返回值
     * 函数名转换为getter方法名后，通过反射调用该类中对应的public static方法
     * 
     * @param function_name
     * @param params
     * @return
     */
    public static String getFunction(String function_name, Object... params) {
        // A null or empty name skips the lookup and returns "". Lowercasing first makes template
        // names case-insensitive before they are turned into a getter-style method name.
        if (!TextUtils.isEmpty(function_name)) {
            function_name = function_name.toLowerCase();
            function_name = DDReflect
                    .getMethodGetterNameForFunction(function_name);
            if (!TextUtils.isEmpty(function_name)) {
                try {
                    // The template arguments are passed through as the call arguments, so their
                    // number must match one of the static methods below. Any exception from the
                    // lookup or the invoked method is caught and turned into "", and a null result
                    // also gives "".
                    Object result = DDReflect.on(DDTplFunctionHelper.class)
                            .call(function_name, params).get();
                    if (result != null) {
                        return result.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 获得距离
     * 
     * @return
     */
    public static String getDistance(String jsonArr) {
        // Coordinates default to 0 and stay 0 if the stored text does not parse, because the stack
        // trace is printed and execution continues.
        double current_lng = 0;
        double current_lat = 0;
        String lngCurrent = DDSettingSharePreference.getSp().getLocLon();
        String latCurrent = DDSettingSharePreference.getSp().getLocLat();
        // "无位置" is returned only when either stored coordinate is empty. Otherwise a distance is
        // always computed, even from defaulted zero coordinates.
        String distance = "无位置";
        if (!TextUtils.isEmpty(lngCurrent) && !TextUtils.isEmpty(latCurrent)) {
            try {
                current_lng = Double.parseDouble(lngCurrent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                current_lat = Double.parseDouble(latCurrent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            double longitude = 0;
            double latitude = 0;
            // The argument is parsed as a single DDAddress bean and its lng and lat strings are
            // read. A missing bean or bad field leaves that target coordinate at 0, so the
            // distance is then measured to (0, 0).
            DDAddress location = DDJsonUtils.parseBean(jsonArr, DDAddress.class);
            if (location != null) {
                String lng = location.lng;
                String lat = location.lat;
                if (!TextUtils.isEmpty(lng)) {
                    try {
                        longitude = Double.parseDouble(lng);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(lat)) {
                    try {
                        latitude = Double.parseDouble(lat);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            distance = DDUtil
                    .getDistance(current_lng, current_lat, longitude, latitude);
        }
        return distance;
    }

    /**
     * 模板函数，按指定格式转换时间，未指定格式时使用简单格式
     * 
     * @param field_key
     * @param dateTemp
     * @return
     */
    public static String getDateformat(String field_key, String dateTemp) {
        // field_key is the value and dateTemp the optional format. A JSON object value is treated
        // as a date range by DDDataTypeUtil, and any other value as an ISO8601 time. An empty
        // value gives "".
        String result = "";
        if (!TextUtils.isEmpty(field_key)) {
            if (TextUtils.isEmpty(dateTemp)) {
                if (DDUtil.isJSONObjectStr(field_key)) {
                    result = result
                            + DDDataTypeUtil.getDateArea(field_key);
                } else {
                    result = result + DDUtil.converIso8601SimpleTime(field_key);
                }
            } else {
                if (DDUtil.isJSONObjectStr(field_key)) {
                    // Both formatted helpers take the format first and the value second, the
                    // reverse of this method's parameters.
                    result = result
                            + DDDataTypeUtil.getDateAreaByFormat(dateTemp,
                                    field_key);
                } else {
                    result = result
                            + DDUtil.converIso8601Time(dateTemp, field_key);
                }
            }
        }
        return result;
    }

    /**
     * 
     * @param datetime_ymd
     *            ISO8601格式的时间
     * @param type
     *            "1"或"2"，选择不同的简单格式
     */
    public static String getSimple_dateformat(String datetime_ymd, String type) {
        String result = "";
        if (!TextUtils.isEmpty(datetime_ymd)) {
            // The time is converted before the type is checked. A type other than "1" or "2", or
            // an empty type, leaves the result "".
            Long timeMsec = DDUtil.coverIso8601ToLong(datetime_ymd);
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    result = DDUtil.formatDateTimeBySimple(timeMsec);
                } else if (type.equals("2")) {
                    result = DDUtil.formatDateTimeBySimple2(timeMsec);
                }
            }
        }
        return result;
    }

    public static String getConstellation(String datetime) {
        String result = "";
        if (!TextUtils.isEmpty(datetime)) {
            Calendar calendar = Calendar.getInstance();
            // A purely numeric string is taken as epoch milliseconds. Anything else is parsed as
            // ISO8601, and a failed parse returns "".
            if (!TextUtils.isEmpty(datetime)
                    && DDStringUtils.isNumeric(datetime)) {
                calendar.setTimeInMillis(Long.parseLong(datetime));
            } else {
                Date date = DDUtil.converIso8601Date(datetime);
                if (date != null) {
                    calendar.setTime(date);
                } else {
                    return result;
                }
            }
            // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Worked example: 10 Feb gives month 2, and 10 < DayArr[1] (19) moves it back to 1, so
            // starArr[1] (水瓶座). 5 Jan drops to 0 (魔羯座). DayArr[i] is the boundary day inside
            // calendar month i+1.
            if (day < DayArr[month - 1]) {
                month = month - 1;
            }
            // 返回月关于魔羯座的索引
            if (month >= starArr.length) {
                return starArr[0];
            } else {
                return starArr[month];
            }
        }
        return result;
    }

    // 将常见文件尺寸转成易读的格式
    public static String getFilesizeformat(String field_key) {
        // An empty or non-numeric size stays 0 and is shown as "0 B".
        long byteSize = 0l;
        if (!TextUtils.isEmpty(field_key)) {
            try {
                byteSize = Long.parseLong(field_key);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int kilo = 1024;
        long KB = kilo;
        long MB = kilo * kilo;
        // 1024³ is 1073741824, which still fits in an int, so the product does not overflow before
        // it is widened to long.
        long GB = kilo * kilo * kilo;
        // Above 100 units, MB and KB values drop their decimals. For example, 157286400 bytes is
        // 150.0 MB and gives "150M", while 1572864 bytes is 1.5 MB and gives "1.50M". GB values
        // always keep two decimals.
        long maxNum = 100;
        String result = "";
        if (byteSize >= GB) {
            // 大于1G
            result = String.format("%.2fG", (float) byteSize / GB);
        } else if (byteSize >= MB) {
            // 大于1M
            float fMB = (float) byteSize / MB;
            result = String.format(fMB > maxNum ? "%.0fM" : "%.2fM", fMB);
        } else if (byteSize >= KB) {
            // 大于1K
            float fKB = (float) byteSize / KB;
            result = String.format(fKB > maxNum ? "%.0fK" : "%.2fK", fKB);
        } else {
            // Values below 1024, including negative input, are printed as whole bytes.
            result = String.format("%d B", byteSize);
        }
        return result;
    }

    /**
     * 对于已经进行的事件， 用times表示从某一时刻起到现在所消逝的时间（经过或者存在的时间）。
     * 
     * @return
     */
    public static String getTimesince(String field_key) {
        long currentTime = System.currentTimeMillis();
        long pastTime = 0;
        // An empty or unparseable time leaves pastTime at 0, so the result is then the time
        // elapsed since the epoch.
        if (!TextUtils.isEmpty(field_key)) {
            Date time = DDUtil.converIso8601Date(field_key);
            if (time != null) {
                pastTime = time.getTime();
            }
        }
        String result = "";
        // A time in the future gives "", and exactly now gives "00:00:00".
        if (currentTime > pastTime) {
            long difftimemsec = currentTime - pastTime;
            result = DDUtil.formatOfDate(difftimemsec);
        } else if (currentTime == pastTime) {
            result = "00:00:00";
        }
        return result;
    }

    /**
     * 将时长（秒）转换为显示字符，无法解析时返回"--:--"
     * 
     * @param duration
     * @return
     */
    public static String getTimeformat(String duration) {
        String result = "--:--";
        long durationLong = 0;
        // Any parse failure, including null or decimal text, returns "--:--" at once.
        try {
            durationLong = Long.parseLong(duration);
        } catch (Exception e) {
            return result;
        }
        // The input is in seconds and is multiplied by 1000 for the millisecond-based formatter.
        // For example, "90" is passed on as 90000.
        result = DDUtil.formatTime(durationLong * 1000);
        return result;
    }

    /**
     * 对于时间尚未发生, 如抢购活动是否开始，用until表示，计算到预设的时间需要多长时间
     * 
     * @return
     */
    public static String getTimeuntil(String field_key) {
        long currentTime = System.currentTimeMillis();
        long targetTime = 0;
        if (!TextUtils.isEmpty(field_key)) {
            Date time = DDUtil.converIso8601Date(field_key);
            if (time != null) {
                targetTime = time.getTime();
            }
        }
        String result = "";
        // A past, empty or unparseable time gives "", because targetTime is then at most the
        // current time.
        if (targetTime > currentTime) {
            long difftimemsec = targetTime - currentTime;
            result = DDUtil.formatOfDate(difftimemsec);
        } else if (currentTime == targetTime) {
            result = "00:00:00";
        }
        return result;

    }

    /**
     * 转成大写
     * 
     * @param field_key
     * @return
     */
    public static String getUpper(String field_key) {
        // Null or empty input gives "".
        String result = "";
        if (!TextUtils.isEmpty(field_key)) {
            result = field_key.toUpperCase();
        }
        return result;
    }

    /**
     * 转小写
     * 
     * @param field_key
     * @return
     */
    public static String getLower(String field_key) {
        String result = "";
        if (!TextUtils.isEmpty(field_key)) {
            result = field_key.toLowerCase();
        }
        return result;
    }

    /**
     * 以join后面的值做分割，返回array的字符串
     * 
     * @return
     */
    public static String getJoin(String field_key, String join_value) {
        String result = "";
        if (!TextUtils.isEmpty(field_key)) {
            // field_key must be JSON array text, and parse errors are not caught here. An empty
            // separator returns "" rather than joining the items without one.
            JSONArray array = JSON.parseArray(field_key);
            if (array != null) {
                if (!TextUtils.isEmpty(join_value)) {
                    result = DDStringUtils.join(array.toArray(), join_value);
                }
            }
        }
        return result;
    }

    /**
     * 返回json数组的长度
     * 
     * @param jsonArrayStr
     * @return
     */
    public static String getCount(String jsonArrayStr) {
        // Empty input gives "0"; otherwise the count is the number of top-level elements.
        int result = 0;
        if (!TextUtils.isEmpty(jsonArrayStr)) {
            JSONArray array = JSON.parseArray(jsonArrayStr);
            if (array != null) {
                result = array.size();
            }
        }
        return String.valueOf(result);
    }

    /**
     * 返回json数组各项中所有数字字符里最大的一位数字
     * 
     * @param field_key
     * @return
     */
    public static String getMax(String field_key) {
        // Every non-digit character is stripped from each element's text, and each remaining digit
        // is compared on its own. So the result is the largest single digit, not the largest
        // number. For example, ["12","35a"] yields the digits 1, 2, 3 and 5 and returns "5". If no
        // digit is found, or the input is empty, the result is "-2147483648".
        int result = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(field_key)) {
            JSONArray array = JSON.parseArray(field_key);
            if (array != null) {
                if (array.size() > 0) {
                    List<String> digits = new ArrayList<String>();
                    for (int i = 0; i < array.size(); i++) {
                        String itemNum = "";
                        Pattern p = Pattern.compile("[^0-9]");
                        Matcher m = p.matcher(array.get(i).toString());
                        itemNum = m.replaceAll("").trim();
                        for (int j = 0; j < itemNum.length(); j++) {
                            digits.add(itemNum.substring(j, j + 1));
                        }
                    }
                    if (digits != null && digits.size() > 0) {
                        result = Integer.parseInt(digits.get(0));
                        for (int i = 0; i < digits.size(); i++) {
                            if (Integer.parseInt(digits.get(i)) > result) {
                                result = Integer.parseInt(digits.get(i));
                            }
                        }
                    }
                }
            }
        }
        return String.valueOf(result);
    }

    /**
     * 获取最小的
     * 
     * @param field_key
     * @return
     */
    public static String getMin(String field_key) {
        // The same digit extraction as getMax, but keeping the smallest single digit. For example,
        // ["12","35"] returns "1". No digits or empty input also give "-2147483648".
        int result = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(field_key)) {
            JSONArray array = JSON.parseArray(field_key);
            if (array != null) {
                if (array.size() > 0) {
                    List<String> digits = new ArrayList<String>();
                    for (int i = 0; i < array.size(); i++) {
                        String itemNum = "";
                        Pattern p = Pattern.compile("[^0-9]");
                        Matcher m = p.matcher(array.get(i).toString());
                        itemNum = m.replaceAll("").trim();
                        for (int j = 0; j < itemNum.length(); j++) {
                            digits.add(itemNum.substring(j, j + 1));
                        }
                    }
                    if (digits != null && digits.size() > 0) {
                        result = Integer.parseInt(digits.get(0));
                        for (int i = 0; i < digits.size(); i++) {
                            if (Integer.parseInt(digits.get(i)) < result) {
                                result = Integer.parseInt(digits.get(i));
                            }
                        }
                    }
                }
            }
        }
        return String.valueOf(result);
    }

    /**
     * 返回数组的第一个值
     * 
     * @param field_key
     * @return
     */
    public static String getFirst(String field_key) {
        String result = "";
        if (!TextUtils.isEmpty(field_key)) {
            JSONArray array = JSON.parseArray(field_key);
            if (array != null) {
                if (array.size() > 0) {
                    // The element's string form is returned, so a nested object or array comes
                    // back as its JSON text.
                    result = array.get(0).toString();
                }
            }
        }
        return result;
    }

    /**
     * 返回数组的最后一个值
     * 
     * @param field_key
     * @return
     */
    public static String getLast(String field_key) {
        String result = "";
        if (!TextUtils.isEmpty(field_key)) {
            JSONArray array = JSON.parseArray(field_key);
            if (array != null) {
                if (array.size() > 0) {
                    result = array.get(array.size() - 1).toString();
                }
            }
        }
        return result;
    }

    /**
     * 如果字段值为空，就赋于一个默认值
     * 
     * @param field_value
     *            字段值
     * @param default_value
     *            默认值
     * @return
     */
    public static String getDefault(String field_value, String default_value) {
        String result = "";
        // Null and "" both count as empty. default_value is then returned as given, even if it is
        // null.
        if (!TextUtils.isEmpty(field_value)) {
            result = field_value;
        } else {
            result = default_value;
        }
        return result;
    }

    /**
     * 格式化money
     * 
     * @param field_value
     * @return
     */
    public static String getMoneyformat(Object field_value,
            String oldUnitValue, String newUnitValue) {
        String result = "";
        // If the value parses as a DDPrice, its now field is used. Otherwise the whole text is
        // taken as the number.
        DDPrice price = DDJsonUtils
                .parseBean(field_value.toString(), DDPrice.class);
        String value;
        if (price != null) {
            value = price.now;
        } else {
            value = field_value.toString();
        }
        if (!TextUtils.isEmpty(value)) {
            // The number is multiplied by oldUnitValue, and newUnitValue is the DecimalFormat
            // pattern. Parse failures here are not caught. For example, "1234" with "0.01" and
            // "#.00" gives 12.34 and then "12.34".
            Float price2 = Float.parseFloat(value)
                    * Float.parseFloat(oldUnitValue);
            DecimalFormat decimalFormat = new DecimalFormat(newUnitValue);// 小数格式
            result = decimalFormat.format(price2);
            // A pattern such as "#.00" prints 0.5 as ".50" with no leading zero. Below 1, the
            // pattern is rebuilt as "0." plus as many zeros as the original has after its dot,
            // giving "0.50".
            if (price2 < 1) {
                // The split is on a literal dot, and the decimal count is the length of the text
                // after it. A pattern with no dot keeps the first formatted result.
                String[] number = newUnitValue.split("\\.");
                int numberCount = 0;
                if (number.length > 1) {
                    if (number[1] != null) {
                        numberCount = number[1].length();
                    } else {
                        numberCount = 0;
                    }
                }
                if (numberCount > 0) {
                    String format = "";
                    for (int i = 0; i < numberCount; i++) {
                        format = format + "0";
                    }
                    DecimalFormat decimalFormat1 = new DecimalFormat("0."
                            + format);// 小数格式
                    result = decimalFormat1.format(price2);
                }
            }
        }
        return result;
    }

    /**
     * 格式化报名或收藏人次
     * 0-999
     * 1000-9999 千为单位，取整
     * 10000-99999999 万为单位0.0
     * 100000000+ 亿为单位 0.0
     * 
     * @return
     */
    public static String getCount_format(String field_key) {
        String result = "";
        if (!TextUtils.isEmpty(field_key)) {
            // Integer.parseInt throws on non-integer text or values outside the int range.
            // Negative counts match no band and give "".
            int count = Integer.parseInt(field_key);
            int min_num1 = 0;
            int max_num1 = 999;
            int min_num2 = 1000;
            int max_num2 = 9999;
            int min_num3 = 10000;
            int max_num3 = 99999999;
            int min_num4 = 100000000;
            if (count >= min_num1 && count <= max_num1) {
                result = field_key;
            } else if (count >= min_num2 && count <= max_num2) {
                double unit = 1000D;
                double countDouble = Double.parseDouble(field_key) / unit;
                // FLOOR truncates rather than rounds. For example, 1999 / 1000 = 1.999 gives "1千".
                DecimalFormat df = new DecimalFormat("####");
                df.setRoundingMode(RoundingMode.FLOOR);
                result = df.format(countDouble) + "千";
            } else if (count >= min_num3 && count <= max_num3) {
                double unit = 10000D;
                double countDouble = Double.parseDouble(field_key) / unit;
                // One decimal is kept, truncated. For example, 15678 gives 1.5678 and then "1.5万",
                // and the band's top, 99999999, gives "9999.9万".
                DecimalFormat df = new DecimalFormat("####.0");
                df.setRoundingMode(RoundingMode.FLOOR);
                result = df.format(countDouble) + "万";
            } else if (count >= min_num4) {
                double unit = 100000000D;
                double countDouble = Double.parseDouble(field_key) / unit;
                // Because count is an int, the largest reachable value is 2147483647, which is
                // 21.47… and gives "21.4亿". For example, 250000000 gives "2.5亿".
                DecimalFormat df = new DecimalFormat("####.0");
                df.setRoundingMode(RoundingMode.FLOOR);
                result = df.format(countDouble) + "亿";
            }
        }
        return result;
    }
}
