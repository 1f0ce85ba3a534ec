/*
 * Lets the user pick several text options from a pop-up window and keeps the picked ones as a JSON
 * array in value. Options come from the bound model field's collection strings in setModelField,
 * or from a JSON string array given to setData, which marks every entry checked. openEditPage
 * builds the window once, hands it mCheckBoxBeanList and shows it anchored on the title text. When
 * the window reports completion, the checked flags of that same list are read back, joined with
 * commas for the label, and passed through handleData, which decides what goes into value.
 */
package com.alsavo.component.widget.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.bean.DDModelField;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDCheckBoxBean;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetPickerCheckBox;
import com.alsavo.component.widget.input.ui.window.DDInputPickerCheckBoxWindow;
import com.alsavo.config.DDConfigPage;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**输入框_多选CheckBox**/
@DDComponentValidator(description = "多选输入器", name = "widget_input_picker_check_box")
public class DDComponentWidgetInputPickerCheckBox extends DDComponentWidgetInput {

    private final String DEFAULT_TIPS = mContext.getResources().getString(R.string.dd_widget_check_box_loading);
    /**
     * Bound from the inflated layout by Injection.init in initView.
     */
    @InjectByName
    private LinearLayout ll_check_box_root;
    /**
     * Holds the label text; setDefaultTips and handleData write it, and openEditPage anchors the
     * window on it.
     */
    @InjectByName
    private DDTextView tv_check_box_title;

    /**CheckBox数据集合**/
    private List<DDCheckBoxBean> mCheckBoxBeanList;
    /**自定义PopupWindow展示CheckBox的容器**/
    private DDInputPickerCheckBoxWindow mCheckBoxWindow;
    /**
     * Kept from setViewStyle so initCheckBoxWindow can build the window with the same style.
     */
    private DDComponentStyleConfigWidgetPickerCheckBox mStyleConfigWidgetPickerCheckBox;

    public DDComponentWidgetInputPickerCheckBox(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetPickerCheckBox styleConfig) {
        super(context, viewGroup, styleConfig);
        // Runs before setViewStyle, because setViewStyle calls setData, which already formats the
        // label through getContentText.
        setContentStyle(styleConfig.statusTextIsVisiable, styleConfig.enteredText, styleConfig.notEnteredText);
        setViewStyle(styleConfig);
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        // The view must be inflated and injected before initData creates the option list used by
        // the later setters.
        View view = initView();
        initData();
        return view;
    }

    /**初始化布局文件**/
    private View initView() {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_picker_check_box);
        Injection.init(this, view);
        return view;
    }

    /**初始化基础数据**/
    private void initData() {
        mCheckBoxBeanList = new ArrayList<>();
    }

    /**设置默认的显示样式**/
    private void setDefaultTips() {
        tv_check_box_title.setText(getContentText(""));
        // Options are kept and only unchecked, so the window still lists them all with nothing
        // marked.
        value = null;
        if (mCheckBoxBeanList != null) {
            for (DDCheckBoxBean checkBoxBean : mCheckBoxBeanList) {
                checkBoxBean.setChecked(false);
            }
        }
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        mStyleConfigWidgetPickerCheckBox = (DDComponentStyleConfigWidgetPickerCheckBox) styleConfig;
        tv_check_box_title.setTextColor(mStyleConfigWidgetPickerCheckBox.textColor);
        tv_check_box_title.setTextSizeSp(mStyleConfigWidgetPickerCheckBox.textSize);
        tv_check_box_title.setBold(mStyleConfigWidgetPickerCheckBox.inputTextIsBold);
        // The configured default is applied as soon as styling runs; an empty default clears the
        // label, value and every check mark.
        setData(mStyleConfigWidgetPickerCheckBox.defaultValue);
    }

    @Override
    protected void setData(String data) {
        if (TextUtils.isEmpty(data)) {
            setDefaultTips();
        } else {
            // A non-empty value replaces the options with the array's entries, and every element
            // must be a JSON string. For example, ["A","B"] gives two options, both checked.
            mCheckBoxBeanList.clear();
            try {
                JSONArray jsonArray = new JSONArray(data);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    DDCheckBoxBean checkBoxBean = new DDCheckBoxBean((String) jsonArray.get(i));
                    checkBoxBean.setChecked(true);
                    mCheckBoxBeanList.add(checkBoxBean);
                }
                // The raw array is stored first. handleData then replaces it with the checked items,
                // or null when none, unless a field of another type than a check-box list is bound.
                value = jsonArray;
                // Worked case: for ["A","B"], getCheckedValue gives "A,B", the label shows it, and
                // handleData rebuilds value as ["A","B"] from the checked options.
                handleData(getCheckedValue());
            } catch (JSONException e) {
                // Malformed JSON leaves the option list already cleared while value keeps its
                // earlier content.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setModelField(DDModelField mModelField) {
        super.setModelField(mModelField);
        // Options are replaced, not merged, so earlier check marks are lost; with a null field the
        // list ends up empty.
        mCheckBoxBeanList.clear();
        if(mModelField != null){
            List<String> collectionList = mModelField.getWTSCollectionStr();
            for (String collection : collectionList) {
                mCheckBoxBeanList.add(new DDCheckBoxBean(collection));
            }
        }
    }

    @Override
    public void openEditPage(String textTitle) {
        super.openEditPage(textTitle);
        // The title is set only when the window is first built, so later calls keep the first
        // title.
        initCheckBoxWindow(textTitle);
        // The same list object is passed on every open, so the window starts from the current
        // check marks.
        mCheckBoxWindow.setValues(mCheckBoxBeanList);
        mCheckBoxWindow.show(tv_check_box_title);
    }

    /**初始化CheckBox集合容器**/
    private void initCheckBoxWindow(String textTitle) {
        if (mCheckBoxWindow == null) {
            mCheckBoxWindow = new DDInputPickerCheckBoxWindow(mContext, mStyleConfigWidgetPickerCheckBox);
            // The view config context is cast to DDConfigPage before the window is configured.
            mCheckBoxWindow.initConfig((DDConfigPage) mViewContext.mViewConfigContext);
            mCheckBoxWindow.setTitleText(textTitle);
            mCheckBoxWindow.setOnSelectCompleteListener(new DDInputPickerCheckBoxWindow.OnSelectCompleteListener() {
                @Override
                public void onSelectComplete(List<DDCheckBoxBean> checkBoxBeanList) {
                    onWindowResult();
                }
            });
        }
    }

    /**当CheckBox集合容器选择数据时,将数据回传的接口**/
    private void onWindowResult() {
        // The list handed back by the listener is ignored; the checked flags are read from
        // mCheckBoxBeanList instead.
        String selectItem = getCheckedValue();
        handleData(selectItem);
    }

    private void handleData(String value) {
        // The label is updated before value, and an empty string goes through getContentText as
        // well.
        tv_check_box_title.setText(getContentText(value));
        // Without a field that has both data_type and widget_type, value is the checked items, as
        // for a list field shown as check boxes. A field of any other type keeps a non-empty
        // selection out of value, which is left as it was.
        if(TextUtils.isEmpty(value)){
            this.value = null;
        }else if(mModelField == null || mModelField.data_type == null || mModelField.widget_type == null
                || (TextUtils.equals(mModelField.data_type, "list") && TextUtils.equals(mModelField.widget_type, "checkbox"))){
            JSONArray jsonArray = new JSONArray();
            for (DDCheckBoxBean checkBoxBean : mCheckBoxBeanList) {
                String item = checkBoxBean.getItem();
                if (checkBoxBean.isChecked() && !TextUtils.isEmpty(item)) {
                    jsonArray.put(item);
                }
            }
            this.value = jsonArray;
        }
    }

    /**获取已选中的数据**/
    private String getCheckedValue() {
        // Worked case: options A checked, an empty item checked, C unchecked and D checked give
        // "A,D"; empty items and unchecked ones are skipped, and commas appear only between
        // entries.
        StringBuilder builder = new StringBuilder();
        for (DDCheckBoxBean checkBoxBean :
                mCheckBoxBeanList) {
            String item = checkBoxBean.getItem();
            if(checkBoxBean.isChecked() && !TextUtils.isEmpty(item)) {
                if(builder.length() > 0) {
                    builder.append(",");
                }
                if(!TextUtils.isEmpty(item)) {
                    builder.append(item);
                }
            }
        }
        return builder.toString();
    }
}
