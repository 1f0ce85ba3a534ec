/*
 * Three chained list dialogs pick a province, then one of its cities, then one of its districts,
 * and pass the three names to a listener. The area file is read and parsed again on every call.
 * Each pick dismisses its dialog before the next opens, and cancelling at any level ends the flow
 * without calling the listener. The index from each dialog looks up the JSON arrays directly, so
 * list order must match array order.
 */
package com.alsavo.baseui.utils;

import android.app.Dialog;
import android.content.Context;

import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDAlertMenuItem;
import com.alsavo.baseui.dialog.DDToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级选择：依次弹出列表，数据来自 assets/address/area.json
 * （[{"name": 省, "city": [{"name": 市, "area": [区...]}]}]）。
 */
public class DDAddressUtils {
    static final String AREA_FILE = "address/area.json";

    public interface SelectorListener {
        void onSelect(String province, String city, String district);
    }

    /**
     * @param current 当前的地区文字（只作记录）
     */
    public static void selectLocation(final Context context, String current, final SelectorListener listener) {
        final JSONArray provinces = loadArea(context);
        // A missing, unreadable or empty file shows a toast and opens no dialog.
        if (provinces == null || provinces.length() == 0) {
            DDToast.showToast(context, "没有地区数据");
            return;
        }
        showList(context, names(provinces), new OnPick() {
            @Override
            public void pick(int p) {
                final JSONObject province = provinces.optJSONObject(p);
                // A province without a city array gives an empty list in the next dialog.
                final JSONArray cities = province.optJSONArray("city");
                showList(context, names(cities), new OnPick() {
                    @Override
                    public void pick(int c) {
                        final JSONObject city = cities.optJSONObject(c);
                        final JSONArray areas = city.optJSONArray("area");
                        List<String> areaNames = new ArrayList<String>();
                        // Districts are plain strings; a missing area array gives an empty list.
                        for (int i = 0; areas != null && i < areas.length(); i++) {
                            areaNames.add(areas.optString(i));
                        }
                        final List<String> finalAreas = areaNames;
                        showList(context, areaNames, new OnPick() {
                            @Override
                            public void pick(int a) {
                                if (listener != null) {
                                    // Province and city names come from the chosen objects; the
                                    // district comes from the list by index.
                                    listener.onSelect(province.optString("name"), city.optString("name"), finalAreas.get(a));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private interface OnPick {
        void pick(int index);
    }

    private static void showList(Context context, List<String> names, final OnPick onPick) {
        List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>();
        for (String name : names) {
            items.add(new DDAlertMenuItem(name));
        }
        DDAlert.showListMenu(context, items, new DDAlert.OnAlertMenuSelect() {
            @Override
            public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
                dialog.dismiss();
                // whichButton is treated as the position in names, matching the order in which the
                // items were added.
                onPick.pick(whichButton);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries become empty names so list positions stay aligned with array
            // indexes.
            names.add(item != null ? item.optString("name") : "");
        }
        return names;
    }

    /**
     * context must be non-null; any read or parse failure returns null instead of throwing.
     */
    static JSONArray loadArea(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(AREA_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 4 KB chunks are appended until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
