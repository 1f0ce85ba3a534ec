/*
 * Shows a searchable city list in a popup and reports the chosen city's name. The constructor
 * inflates the layout, wires listeners, then loads cities from a bundled JSON asset into buckets
 * keyed by the first pinyin character. CityAdapter turns those buckets into pinned letter sections
 * and records each letter's list position for the side index bar. Typing in the header's search
 * field swaps the list to flat matches and hides the index bar; clearing it rebuilds the sectioned
 * list. Tapping a city row notifies the listener, hides the keyboard and dismisses the window.
 */
package com.alsavo.component.widget.input.ui.window;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidgetItem;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDCityBean;
import com.alsavo.component.widget.input.callback.OnCitySelectCompleteListener;
import com.alsavo.component.widget.input.constant.DDNewPageConstants;
import com.alsavo.component.widget.input.ui.view.PinnedSectionListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDInputCityPickWindow extends DDInputPopWindow implements View.OnClickListener {

    // *********************************************************************************
    @InjectByName
    private PinnedSectionListView lv_city_list;
    @InjectByName
    private LinearLayout ll_letter_list;

    /**
     * The search row and the guidance row live in the list header and are shown one at a time by
     * showSearch and hideSearch.
     */
    private LinearLayout ll_city_picker_search;
    private LinearLayout ll_city_picker_guidance;
    private EditText et_search;
    private TextView tv_city_picker_cancel;
    /**
     * Cities grouped by the first character of their pinyin, filled once by initCityMap and read
     * by both the full list and the search.
     */
    private Map<String, ArrayList<DDCityBean>> mCityMap;
    private CityAdapter mCityAdapter;
    private ArrayList<DDCityBean> mSearchCityBeen;
    /**
     * Uppercase letter to list position, counting the header row at position 0. It is filled by
     * generateDataSet, and insertion order drives the order of the index bar.
     */
    private Map<String, Integer> mLetterPositionMap;

    // *********************************************************************************

    private final int LETTER_HEIGHT = 30;
    private final String LETTER_COLOR = "#FFF1F1F1";
    private View mRootView;
    private OnCitySelectCompleteListener listener;


    public DDInputCityPickWindow(Context context, DDComponentStyleConfigWidgetItem styleConfigWidgetItem) {
        super(context, styleConfigWidgetItem);
        init();
    }

    /**
     * initView must run first, because initListener and initData use the injected views and the
     * header views it finds.
     */
    private void init() {
        initView();
        initListener();
        initData();
    }

    // *********************************************************************************
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(R.layout.dd_view_input_city_picker_window, null, false);
        // Fills the @InjectByName fields from mRootView; lv_city_list is used right after in
        // initHeader, so this must come first.
        Injection.init2(this, mRootView);
        setContentView(mRootView);
        // Removes the action-bar menu with id 1 (Menu.FIRST, which the other windows treat as
        // submit); this picker completes on a row tap instead.
        mActionBar.removeMenu(1);
        initHeader(inflater);
    }

    private void initHeader(LayoutInflater inflater) {
        // The header is inflated against the list for its layout params but not attached, then
        // added as a header, so it takes list position 0.
        View header = inflater.inflate(R.layout.dd_view_input_city_picker_item_header_search, lv_city_list, false);
        lv_city_list.addHeaderView(header);
        lv_city_list.setDivider(new ColorDrawable(DDNewPageConstants.DIVIDER_COLOR_DEFAULT.getColor()));
        lv_city_list.setDividerHeight(DDScreenUtils.dpToPx(1f));

        // These views belong to the header layout, not to mRootView, so they are looked up from
        // the header.
        et_search = (EditText) header.findViewById(R.id.et_search);
        ll_city_picker_search = (LinearLayout) header.findViewById(R.id.ll_city_picker_search);
        ll_city_picker_guidance = (LinearLayout) header.findViewById(R.id.ll_city_picker_guidance);
        tv_city_picker_cancel = (TextView) header.findViewById(R.id.tv_city_picker_cancel);
    }

    private void initListener() {

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = et_search.getText().toString();
                searchCity(str);
            }
        });

        lv_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list's adapter includes the header, so position 0 maps to the header, whose
                // item is null; section rows are ignored, and only city rows complete the pick.
                Item item = (Item) lv_city_list.getAdapter().getItem(position);
                if (item != null) {
                    if (item.type == Item.ITEM) {
                        if (listener != null) {
                            // Reports the city's display name, the Item text taken from
                            // DDCityBean.name.
                            listener.onCitySelectComplete(item.text);
                        }
                        hideKeyBoard();
                        dismiss();
                    }
                }
            }
        });

        ll_city_picker_guidance.setOnClickListener(this);
        tv_city_picker_cancel.setOnClickListener(this);
    }

    /**
     * The keyword is lowercased and its first character picks the search mode. Example: "bj" has
     * key "b", so only bucket "b" is scanned for pinyin or initals containing "bj"; a Chinese
     * keyword has no bucket key, so every city's name is checked instead.
     */
    private void searchCity(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            String s = keyWord.toLowerCase();
            String firstKeyWork = String.valueOf(s.charAt(0));
            ArrayList<DDCityBean> resultBeen = new ArrayList<DDCityBean>();
            // A first character that is a bucket key means a pinyin or initals search; otherwise
            // the keyword is treated as part of a name.
            if (mCityMap.containsKey(firstKeyWork)) {
                mSearchCityBeen.clear();
                ArrayList<DDCityBean> cityBeen = mCityMap.get(firstKeyWork);
                for (DDCityBean ddCityBean : cityBeen) {
                    if (ddCityBean.pinyin.contains(s)
                            || ddCityBean.initals.contains(s)) {
                        resultBeen.add(ddCityBean);
                    }
                }
            } else {
                for (String cityFirstLetter : mCityMap.keySet()) {
                    ArrayList<DDCityBean> cityBeen = mCityMap
                            .get(cityFirstLetter);
                    for (DDCityBean ddCityBean : cityBeen) {
                        if (ddCityBean.name.contains(s)) {
                            resultBeen.add(ddCityBean);
                        }
                    }

                }
            }
            // Search results are plain city rows with no sections, so the letter positions no
            // longer apply and the index bar is hidden.
            mCityAdapter.update(resultBeen);
            ll_letter_list.setVisibility(View.GONE);
        } else {
            // An empty keyword, including the one hideSearch sets, rebuilds the full sectioned
            // list.
            mCityAdapter.recover();
            ll_letter_list.setVisibility(View.VISIBLE);
        }
    }

    // *********************************************************************************

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are matched by their ids, so the guidance row and the cancel text must have
        // distinct ids.
        if (id == ll_city_picker_guidance.getId()) {
            showSearch();
        } else if (id == tv_city_picker_cancel.getId()) {
            hideSearch();
        }
    }

    // *********************************************************************************

    private void initData() {
        // The asset is parsed only while the map is still unset.
        if (mCityMap == null) {
            mCityMap = new HashMap<String, ArrayList<DDCityBean>>();
            initCityMap();
        }

        if (mLetterPositionMap == null) {
            mLetterPositionMap = new LinkedHashMap<String, Integer>();
        }

        if (mSearchCityBeen == null) {
            mSearchCityBeen = new ArrayList<DDCityBean>();
        }

        // The adapter constructor runs generateDataSet, which reads mCityMap and writes
        // mLetterPositionMap, so both must exist before this line.
        mCityAdapter = new CityAdapter(mContext, R.layout.dd_view_input_city_picker_item, R.id.tv_city_name);
        lv_city_list.setAdapter(mCityAdapter);

        // One index entry for each letter that has at least one city, in A to Z order, because the
        // map is a LinkedHashMap filled in that order.
        for (Map.Entry<String, Integer> entry : mLetterPositionMap.entrySet()) {
            final String letter = entry.getKey();
            TextView tv = new TextView(mContext);
            tv.setText(letter);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mLetterPositionMap.containsKey(letter)) {
                        // Jumps straight to the section row; the stored value already counts the
                        // header.
                        lv_city_list.setSelection(mLetterPositionMap
                                .get(letter));
                        hideKeyBoard();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each letter view is LETTER_HEIGHT (30dp) wide, with its height wrapping the text.
            layoutParams.width = DDScreenUtils.dpToPx(LETTER_HEIGHT);
            tv.setGravity(Gravity.CENTER);
            ll_letter_list.addView(tv, layoutParams);
        }
    }

    /**
     * Expects a JSON array of objects, each with a "city" array of objects holding name, pinyin
     * and initals. A parse or read failure is only printed, so the map keeps whatever was added
     * before it and may stay empty.
     */
    private void initCityMap() {
        AssetManager asset = mContext.getAssets();
        try {
            InputStream input = asset.open("citypick" + File.separator + "city_list.json");
            // The whole asset is read in one call into a buffer sized by available().
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            String cityjson = new String(buffer, "utf-8");
            JSONArray jsonArary = new JSONArray(cityjson);
            for (int i = 0; i < jsonArary.length(); i++) {
                JSONObject obj = jsonArary.getJSONObject(i);
                JSONArray jsonArr = obj.getJSONArray("city");
                for (int j = 0; j < jsonArr.length(); j++) {
                    JSONObject obj1 = jsonArr.getJSONObject(j);
                    DDCityBean cityBean = new DDCityBean();
                    cityBean.name = obj1.getString("name");
                    cityBean.pinyin = obj1.getString("pinyin");
                    cityBean.initals = obj1.getString("initals");
                    // The bucket key is the raw first pinyin character. generateDataSet only looks
                    // up 'a' to 'z', so cities under any other key appear only through the name
                    // search.
                    String firstLetter = String.valueOf(cityBean.pinyin.charAt(0));
                    if (mCityMap.containsKey(firstLetter)) {
                        ArrayList<DDCityBean> cityBeen = mCityMap
                                .get(firstLetter);
                        cityBeen.add(cityBean);
                    } else {
                        ArrayList<DDCityBean> cityList = new ArrayList<DDCityBean>();
                        cityList.add(cityBean);
                        mCityMap.put(firstLetter, cityList);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // *********************************************************************************
    private class Item {
        public Item(final int type, final String text) {
            this.type = type;
            this.text = text;
        }

        /**
         * ITEM and SECTION double as view-type indices, because getItemViewType returns type and
         * getViewTypeCount is 2, so they must stay 0 and 1.
         */
        public static final int ITEM = 0;

        public static final int SECTION = 1;

        public final int type;
        public final String text;

        /**
         * Set only by generateDataSet; rows built by update leave both at 0.
         */
        public int listPosition;
        public int sectionPosition;

        @Override
        public String toString() {
            // ArrayAdapter writes this string into tv_city_name.
            return text;
        }
    }

    /**
     * Backs the city list with Item rows: section rows are pinned headers and city rows are
     * selectable; it can switch between the full sectioned list and flat search results.
     */
    private class CityAdapter extends ArrayAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {

        public CityAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            generateDataSet('a', 'z', false);
        }

        /**
         * Walks the letters in order and, for each letter with a bucket, adds one section row and
         * then its cities. Example: "a" has 2 cities and "b" has 3, so A gets letterPos 1, its
         * cities take 2 and 3, and B gets 4.
         */
        public void generateDataSet(final char from, final char to,
                                    boolean isNeedClear) {
            if (isNeedClear) {
                this.clear();
            }

            // 'a' to 'z' gives 26 possible sections; letters without cities add nothing.
            final int sectionsNumber = to - from + 1;

            int sectionPosition = 0, listPosition = 0;
            // list positions start at 1 because of the search header
            int letterPos = 1;
            for (char i = 0; i < sectionsNumber; i++) {
                String letter = String.valueOf((char) ('a' + i));
                final ArrayList<DDCityBean> cityList = mCityMap.get(letter);
                if (cityList != null) {
                    Item section = new Item(Item.SECTION, String.valueOf((char) ('A' + i)));
                    section.sectionPosition = sectionPosition;
                    section.listPosition = listPosition++;
                    this.add(section);
                    // letterPos moves once per section and once per city so it tracks list rows;
                    // it starts at 1 to skip the header.
                    mLetterPositionMap.put(letter.toUpperCase(), letterPos);
                    letterPos++;

                    for (DDCityBean ddCityBean : cityList) {
                        Item item = new Item(Item.ITEM, ddCityBean.name);
                        item.sectionPosition = sectionPosition;
                        item.listPosition = listPosition++;
                        this.add(item);
                        letterPos++;
                    }

                    sectionPosition++;
                }
            }
        }

        /**
         * Replaces every row with one city row for each match; an empty result leaves only the
         * header.
         */
        public void update(ArrayList<DDCityBean> cityBeen) {
            this.clear();
            for (DDCityBean ddCityBean : cityBeen) {
                Item item = new Item(Item.ITEM, ddCityBean.name);

                this.add(item);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears and rebuilds; mLetterPositionMap gets the same letters and positions again,
         * because the city data has not changed.
         */
        public void recover() {
            generateDataSet('a', 'z', true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView binds the Item text; the cast requires the item layout's root to be a
            // LinearLayout.
            LinearLayout view = (LinearLayout) super.getView(position,
                    convertView, parent);

            view.setTag("" + position);

            Item item = this.getItem(position);
            // Only section rows are restyled. Recycled views stay within their view type, so city
            // rows never pick up the section background or height.
            if (item.type == Item.SECTION) {
                view.setBackgroundColor(Color.parseColor(LETTER_COLOR));
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = DDScreenUtils.dpToPx(LETTER_HEIGHT);
                view.setGravity(Gravity.CENTER_VERTICAL);
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            return this.getItem(position).type;

        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == Item.SECTION;
        }

    }

    // *********************************************************************************
    public void setOnCitySelectCompleteListener(OnCitySelectCompleteListener listener) {
        this.listener = listener;
    }

    // *********************************************************************************
    private void showSearch() {
        // Swaps the guidance row for the search row, then focuses the field and asks for the soft
        // keyboard.
        ll_city_picker_search.setVisibility(View.VISIBLE);
        ll_city_picker_guidance.setVisibility(View.GONE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et_search, 0);
        }
    }

    private void hideSearch() {
        ll_city_picker_search.setVisibility(View.GONE);
        ll_city_picker_guidance.setVisibility(View.VISIBLE);
        // Clearing the text fires the watcher, which runs searchCity("") and restores the full
        // list.
        et_search.setText("");
        hideKeyBoard();

    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view attached to this window supplies the token needed to close the keyboard.
            imm.hideSoftInputFromWindow(ll_city_picker_guidance.getWindowToken(),
                    0);
        }
    }
}
