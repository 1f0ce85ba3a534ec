/*
 * Single-choice reference picker that shows the title of a chosen record and returns its id. The
 * selection lives in mReferenceBeanList, where only entries flagged selected count. The list is
 * filled from the style's defaultId and defaultTitle at construction, from an asynchronous content
 * fetch in setData, or from InputReferenceActivity, whose result comes back through
 * DDReferenceCallbackManager under this widget's tag. getValue recomputes value from the list on
 * every read through handleReturnValue, which subclasses override together with isMultipleChoice.
 * setModelField has to supply a sub_data_model before openEditPage does anything.
 */
package com.alsavo.component.widget.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.bean.DDModelField;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.manager.DDReferenceCallbackManager;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputReference;
import com.alsavo.component.widget.input.ui.activity.InputReferenceActivity;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 引用单选
 */
@DDComponentValidator(description = "数据选择器_单选", name = "widget_input_reference")
public class DDComponentWidgetInputReference extends DDComponentWidgetInput {
    @InjectByName
    private DDTextView tv_input_reference_label;
    /**
     * Protected so subclasses can build their own return value from the same selection.
     */
    protected List<DDInputReferenceBean> mReferenceBeanList = new ArrayList<>();
    protected DDComponentStyleConfigWidgetInputReference mReferenceConfig;
    /**
     * Taken from the field's sub_data_model; while it is empty, openEditPage only shows a toast.
     */
    private String mModelId;
    /**
     * Created on the first open from toString and reused after that, so every callback and
     * activity launch uses the same key.
     */
    private String mTag;

    public DDComponentWidgetInputReference(DDViewContext context, DDViewGroup viewGroup, DDComponentStyleConfigWidgetInputReference styleConfig) {
        super(context, viewGroup, styleConfig);
        setContentStyle(styleConfig.statusTextIsVisiable, styleConfig.enteredText, styleConfig.notEnteredText);
        setViewStyle(styleConfig);
        if (!TextUtils.isEmpty(styleConfig.defaultId)) {
            DDInputReferenceBean inputReferenceBean = new DDInputReferenceBean();
            // Both the default id and the default title are resolved through getValueByHolder
            // before they are stored.
            String id = mViewContext.getValueByHolder(styleConfig.defaultId);
            inputReferenceBean.setId(id);
            String title = mViewContext.getValueByHolder(styleConfig.defaultTitle);
            inputReferenceBean.setTitle(title);
            inputReferenceBean.setIsSelect(true);
            mReferenceBeanList.add(inputReferenceBean);
            // The label shows the resolved title, while getValue later returns the resolved id.
            tv_input_reference_label.setText(getContentText(getSelectText()));
        }

    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        return initView();
    }

    private View initView() {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_reference);
        Injection.init(this, view);
        return view;
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        mReferenceConfig = (DDComponentStyleConfigWidgetInputReference) styleConfig;
        // Keeps the label to a single line, with long text cut at the end.
        tv_input_reference_label.setTextLine(1);
        tv_input_reference_label.setEllipsizeEnd();
        tv_input_reference_label.setTextColor(mReferenceConfig.textColor);
        tv_input_reference_label.setTextSizeSp(mReferenceConfig.textSize);
        tv_input_reference_label.setBold(mReferenceConfig.inputTextIsBold);
    }

    @Override
    public void setModelField(DDModelField mModelField) {
        super.setModelField(mModelField);
        // Only sub_data_model is kept here; it selects the record model that the picker activity
        // browses.
        mModelId = mModelField.sub_data_model;
    }

    @Override
    public void openEditPage(String title) {
        if (TextUtils.isEmpty(mModelId)) {
            DDToast.showToast("输入器未绑定字段或者绑定的字段不是引用类型");
            return;
        }

        // The callback is registered before the activity starts, so it is in place when the
        // selection comes back under mTag.
        DDReferenceCallbackManager.get().addCallback(TextUtils.isEmpty(mTag) ? (mTag = this.toString()) : mTag, new DDReferenceCallbackManager.Callback() {
            @Override
            public void onSuccess(List<DDInputReferenceBean> referenceBeanList) {
                onResultData(referenceBeanList);
            }
        });

        Intent intent = new Intent(mContext, InputReferenceActivity.class);
        Bundle bundle = new Bundle();
        // The current list is sent along so the activity can open with the existing selection.
        bundle.putSerializable("referenceValue", (Serializable) mReferenceBeanList);
        bundle.putSerializable("page_config", mViewContext.mViewConfigContext);
        bundle.putString("tag", mTag);
        bundle.putString("modelId", mModelId);
        bundle.putString("title", title);
        // Subclasses switch this flag through isMultipleChoice.
        bundle.putBoolean("isMultipleChoice", isMultipleChoice());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void onResultData(List<DDInputReferenceBean> referenceBeanList) {
        // The result replaces the list completely; a null result clears the selection and resets
        // the label.
        mReferenceBeanList.clear();
        if (referenceBeanList != null) {
            mReferenceBeanList.addAll(referenceBeanList);
        }
        tv_input_reference_label.setText(getContentText(getSelectText()));
    }

    private String getSelectText() {
        // Worked case: selected titles A and B give "A,B", and unselected entries are skipped.
        StringBuilder selectTextBuild = new StringBuilder();
        for (DDInputReferenceBean referenceBean : mReferenceBeanList) {
            if (referenceBean.isSelect()) {
                if (selectTextBuild.length() > 0) {
                    selectTextBuild.append(",");
                }
                selectTextBuild.append(referenceBean.getTitle());
            }
        }
        return selectTextBuild.toString();
    }


    @Override
    protected void setData(String data) {
        // Cleared first, although getValue rebuilds value from the list anyway.
        value = null;
        if (TextUtils.isEmpty(data)) {
            resetData();
        } else {
            // The fetch is asynchronous, so until it succeeds the label and the list keep their
            // previous contents; onError changes nothing.
            DDContentsRest.getContent(data, new ObjectRCB<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // A response that cannot be parsed gives a null bean and leaves the state as
                    // it was.
                    DDInputReferenceBean bean = DDJsonUtils.parseBean(jsonObject.toString(), DDInputReferenceBean.class);
                    if (bean != null) {
                        tv_input_reference_label.setText(getContentText(bean.getTitle()));
                        mReferenceBeanList.clear();
                        mReferenceBeanList.add(bean);
                        // The bean is already in the list, so setting the flag after adding it
                        // still counts it as selected.
                        bean.setIsSelect(true);
                    }
                }

                @Override
                public void onError(NetCode netCode) {

                }
            });
        }
    }

    private void resetData() {
        tv_input_reference_label.setText(getContentText(""));
        mReferenceBeanList.clear();
    }

    @Override
    public Object getValue() {
        // value is rebuilt from the list on every read. In single mode with nothing selected, the
        // value is null.
        handleReturnValue();
        return super.getValue();
    }

    protected void handleReturnValue() {
        // Worked case: with A unselected and B and C selected, value becomes B's id, because the
        // loop stops at the first selected entry.
        value = null;
        for (DDInputReferenceBean referenceBean : mReferenceBeanList) {
            if (referenceBean.isSelect()) {
                value = referenceBean.getId();
                break;
            }
        }
    }

    protected boolean isMultipleChoice() {
        return false;
    }

}
