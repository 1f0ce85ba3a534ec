/*
 * Extends the shared DDConstants with the ebusiness module's keys, codes and value strings, so
 * callers reach both sets through one class name.
 */
package com.alsavo.app.ebusiness.constants;

public class DDConstants extends com.alsavo.commons.constants.DDConstants {

    public static final String MODULE_NAME = "ebusiness";

    /**
     * The fields without final are plain static variables that can be reassigned at runtime, while
     * the final ones are compile-time constants copied into each caller.
     */
    public static int CODE_ADDRESS_NOT_FOUND = 7005;

    public static String ALIAS = "alias";

    public static String MODEL_SLUG = "model__slug";

    public static String KEY_INTENT_ORDER_INFO = "key_intent_order_info";

    /**
     * The TYPE_MESSAGE_ values are seven distinct lowercase strings, so any match against them
     * must use exactly this spelling.
     */
    public static final String TYPE_MESSAGE_TEXT = "text";
    public static final String TYPE_MESSAGE_IMAGE = "image";
    public static final String TYPE_MESSAGE_TIME = "time";
    public static final String TYPE_MESSAGE_TEL = "tel";
    public static final String TYPE_MESSAGE_E_MAIL = "email";
    public static final String TYPE_MESSAGE_ID_NO = "id_no";
    public static final String TYPE_MESSAGE_DATE = "date";
    public static String QUES = "q";

    public static String ACTION_SELECT_PHOTOS = "action_select_photos";
    public static String ACTION_TACK = "action_tack";

    /**
     * The action keys are the short strings "type" and "id", and the two VALUE_SKU_ACTION_TYPE_
     * strings are distinct.
     */
    public static final String KEY_SKU_ACTION_TYPE = "type";
    public static final String KEY_SKU_ACTION_ID = "id";
    public static final String VALUE_SKU_ACTION_TYPE_CART = "cart";
    public static final String VALUE_SKU_ACTION_TYPE_BUY = "buy";

}
