/*
 * Shows a data-entry form and submits it as new content for the model named in its config. The
 * constructor inflates and injects the layout, applies background and margins, stores the model
 * name in the view context, builds one group per configured row and gathers every input widget
 * nested inside into mWidgetInputs. It then fetches the model's field definitions asynchronously
 * and attaches each one to the input with the same key. Submitting takes these steps in order:
 * login check, validation of each input, asynchronous preparation of the inputs one at a time
 * through a queue, and finally a single create request built from their values. One progress
 * dialog is shared by all of these steps.
 */
package com.alsavo.component.form;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alsavo.base.http.v2.res.ArrayRCB;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.rest.DDModelRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.callback.WidgetEvent;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.bean.DDModelField;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.exception.DDException;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.form.style.DDComponentStyleConfigForm;
import com.alsavo.controller.DDViewController;
import com.alsavo.ui.component.DDComponentWidget;
import com.alsavo.ui.component.DDComponentWidgetContainer;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DDComponentValidator(name = "item_form")
public class DDComponentForm extends DDViewCmp implements WidgetEvent, View.OnClickListener {

    /**
     * These three views are filled by Injection.init in initView and are null before that call, so
     * initListener and initViewStyle must run after it.
     */
    @InjectByName
    private LinearLayout ll_form_component_root;
    @InjectByName
    private LinearLayout ll_form_content;
    @InjectByName
    private Button btn_form_submit;

    private DDComponentStyleConfigForm mFormStyleConfig;

    /**
     * mWidgetInputs is the flat list of every input found in the rows, in traversal order;
     * validation, preparation, JSON building and reset all walk it in that order.
     */
    private List<DDViewGroup> widgetGroups = new ArrayList<>();
    private List<DDComponentWidgetInput> mWidgetInputs = new ArrayList<>();
    /**
     * Cleared and refilled on each submit; prepareAsync removes one input per step.
     */
    private BlockingQueue<DDComponentWidgetInput> widgetQueue = new LinkedBlockingDeque<>();

    /**
     * Created by the first showProgress call and reused afterwards.
     */
    private Dialog mProgressDialog;

    public DDComponentForm(DDViewContext viewContext, DDViewGroup parent, DDViewConfig styleConfig) {
        super(viewContext, parent, styleConfig);
        // setViewStyle must run first, because getModelFields does nothing while mFormStyleConfig
        // is null.
        setViewStyle(styleConfig);
        getModelFields();
    }

    private void setViewStyle(DDViewConfig styleConfig) {
        // The cast requires the config to be a DDComponentStyleConfigForm; any other type throws
        // ClassCastException.
        mFormStyleConfig = (DDComponentStyleConfigForm) styleConfig;
        initView();
        initListener();
        initViewStyle();
        // The model name is saved before the rows are built, so it is already in the view context
        // while DDViewController creates them.
        saveModel2ViewContext();
        initFormRowList(mFormStyleConfig.widgetFormGroups);
    }

    private void initListener() {
        btn_form_submit.setOnClickListener(this);
    }

    @Override
    protected void initViewStyle() {
        super.initViewStyle();
        DDColor bg = mFormStyleConfig.bg;
        if (bg != null) {
            ll_form_component_root.setBackgroundColor(bg.getColor());
        } else {
            DDLog.w("表单获取到的背景颜色为null!!!!");
        }
        DDMargins margin = mFormStyleConfig.getMargin();
        if (margin != null) {
            // The cast requires the root's layout params to be margin params; the margins are
            // written into that existing params object.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ll_form_component_root.getLayoutParams();
            mlp.leftMargin = margin.getLeft();
            mlp.topMargin = margin.getTop();
            mlp.bottomMargin = margin.getBottom();
            mlp.rightMargin = margin.getRight();
        } else {
            DDLog.w("表单获取到的外边距为null!!!!");
        }
    }

    private void initView() {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_form);
        setContentView(view);
        Injection.init(this, view);
    }

    private void saveModel2ViewContext() {
        String model = mFormStyleConfig.getModel();
        if (!TextUtils.isEmpty(model)) {
            // Stored under the "__module__" extra key; nothing is stored for an empty or null
            // model.
            mViewContext.putExtraParam("__module__", model);
        }
    }

    private void initSubmitBottom() {

    }

    @Override
    public void onEvent(DDComponentWidget widget) {

    }

    private void initFormRowList(DDViewConfigList widgetFormRows) {
        // Both lists are cleared so that rebuilding the rows does not duplicate groups or inputs.
        widgetGroups.clear();
        mWidgetInputs.clear();
        if (widgetFormRows != null && !widgetFormRows.isEmpty()) {
            for (int i = 0; i < widgetFormRows.size(); i++) {
                DDViewConfig viewConfig = widgetFormRows.get(i);
                // 表单项容器
                DDViewGroup viewGroup = (DDViewGroup) DDViewController.getView(mViewContext, this, viewConfig);
                if (viewGroup != null) {
                    widgetGroups.add(viewGroup);
                    addWidgetInput(viewGroup);
                    if (viewGroup.getView() != null) {
                        // A view's own layout params are kept if it has them; otherwise it gets
                        // full width and wrap-content height.
                        if (viewGroup.getView().getLayoutParams() != null) {
                            ll_form_content.addView(viewGroup.getView());
                        } else {
                            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ll_form_content.addView(viewGroup.getView(), lps);
                        }
                    }
                }
            }
        }
    }

    /**
     * Containers are searched recursively through their child map, in the map's key order. Inputs
     * are collected, and any other view is ignored.
     */
    private void addWidgetInput(DDView widget) {
        if (widget instanceof DDComponentWidgetContainer) {
            DDComponentWidgetContainer widgetContainer = (DDComponentWidgetContainer) widget;
            Map<String, DDView> children = widgetContainer.getChildMap();
            for (String key : children.keySet()) {
                addWidgetInput(children.get(key));
            }
        } else if (widget instanceof DDComponentWidgetInput) {
            mWidgetInputs.add((DDComponentWidgetInput) widget);
        }
    }

    private void getModelFields() {
        if (mFormStyleConfig != null) {
            String model = mFormStyleConfig.getModel();
            if (!TextUtils.isEmpty(model)) {
                DDModelRest.getModelFields(model, new ArrayRCB<DDModelField>() {

                    @Override
                    public void onSuccess(ArrayList<DDModelField> modelFields) {
                        setModelField(modelFields);
                    }

                    @Override
                    public void onError(NetCode code) {
                        // On failure the message is only logged, and only when it is non-empty, so
                        // the inputs keep no model field.
                        if (code != null && !TextUtils.isEmpty(code.msg)) {
                            DDLog.e(code.msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * For each input, the first field whose key equals the input's key is applied. For example,
     * inputs "title" and "body" with fields "body", "title" and "x" each get their own field, and
     * "x" is ignored.
     */
    private void setModelField(List<DDModelField> modelFields) {
        if (modelFields != null && !modelFields.isEmpty()) {
            if (mWidgetInputs != null && !mWidgetInputs.isEmpty()) {
                for (DDComponentWidgetInput widget : mWidgetInputs) {
                    for (DDModelField field : modelFields) {
                        if (TextUtils.equals(widget.getKey(), field.key)) {
                            widget.setModelField(field);
                            break;
                        }
                    }
                }
            }
        }
    }

    protected void submitData() {
        submit();
    }

    /**
     * Later calls show the dialog again if it was dismissed and replace its text: through
     * setContent for a MaterialDialog, otherwise through the platform message TextView when it
     * exists.
     */
    private void showProgress(String text) {
        if (mProgressDialog == null) {
            mProgressDialog = DDAlert.showAlertProgress(mContext, text, false);
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            if (mProgressDialog instanceof MaterialDialog) {
                MaterialDialog materialDialog = (MaterialDialog) mProgressDialog;
                materialDialog.setContent(text);
            } else {
                TextView tv_msg = (TextView) mProgressDialog.findViewById(android.R.id.message);
                if (tv_msg != null) {
                    tv_msg.setText(text);
                }
            }
        }
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setData(int position, Object data) {

    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_form_submit) {
            submit();
        }
    }

    private void submit() {
        // Without a login the user is sent to the login screen before any input is validated.
        if (!DDMemberManager.isLogin()) {
            DDController.goToLogin(mContext);
            return;
        }

        if (mWidgetInputs == null || mWidgetInputs.isEmpty()) {
            DDToast.showToast("此页面不存在表单组件，无法提交");
            return;
        }

        // Stops at the first input that fails validation; the inputs after it are not validated.
        for (DDComponentWidgetInput widget : mWidgetInputs) {
            if (!widget.validate()) {
                return;
            }
        }

        widgetQueue.clear();
        widgetQueue.addAll(mWidgetInputs);
        showProgress("正在准备提交数据...");
        prepareAsync(widgetQueue);
    }

    /**
     * Each input's prepared callback calls this again with the same queue, so inputs are prepared
     * strictly one after another. For inputs A, B and C: A is prepared, then B, then C, and the
     * empty queue leads to onSubmit. A failure or cancel ends the chain and hides the progress
     * dialog; the next submit clears whatever remains in the queue.
     */
    private void prepareAsync(final Queue<DDComponentWidgetInput> queue) {
        if (queue.isEmpty()) {
            onSubmit();
        } else {
            DDComponentWidgetInput widget = queue.poll();
            widget.prepareAsync(new DDComponentWidgetInput.OnWidgetPreparedListener() {

                @Override
                public void onWidgetPrepared(DDComponentWidgetInput widget) {
                    prepareAsync(queue);
                }

                @Override
                public void onPreparedStart(DDComponentWidgetInput widget, String message) {
                    showProgress(message);
                }

                @Override
                public void onPreparedFail(DDComponentWidgetInput widget, DDException exception) {
                    hideProgress();
                    DDLog.e("表单上传失败！！！\n输入器：" + widget.toString());
                    exception.printStackTrace();
                    DDToast.showToast("资源上传失败");
                }

                @Override
                public void onCancel(DDComponentWidgetInput widget) {
                    hideProgress();
                }
            });
        }
    }

    /**
     * The input is recognised by its class name, and a JSONArray value from it is kept apart as
     * nodeArr; if several such inputs return arrays, the last one wins. isNull stays true only
     * while no node array has been found and every other value counts as null by DDUtil.isNull;
     * after the first non-null value it is no longer checked. For example, values null and "abc"
     * end with isNull false.
     */
    private void onSubmit() {
        if (mWidgetInputs != null && !mWidgetInputs.isEmpty()) {
            JSONObject data = new JSONObject();
            JSONArray nodeArr = null;
            boolean isNull = true;
            for (DDComponentWidgetInput widget : mWidgetInputs) {
                // node input values are sent separately from the form data
                if ("com.alsavo.component.widget.input.DDComponentWidgetInputNode".equals(widget.getClass().getName())) {
                    Object widgetValue = widget.getValue();
                    if (widgetValue instanceof JSONArray) {
                        nodeArr = (JSONArray) widgetValue;
                        isNull = false;
                    }
                } else {
                    try {
                        Object value = widget.getValue();
                        if (isNull) {
                            isNull = DDUtil.isNull(value);
                        }
                        // If put throws JSONException, the error is printed, that field is left
                        // out and the loop goes on.
                        data.put(widget.getKey(), value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // For an all-empty form no request is sent; the progress dialog is hidden and a toast
            // asks for input.
            if (isNull) {
                DDToast.showToast("表单数据为空，请输入");
                hideProgress();
            } else {
                // nodeArr is null when no node input returned a JSONArray.
                DDContentsRest.create(mFormStyleConfig.getModel(), nodeArr, data, new ObjectRCB<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        onCreateSuccess();
                    }

                    @Override
                    public void onError(NetCode code) {
                        hideProgress();
                        DDToast.showToast(code.msg);
                    }
                });
            }
        }
    }

    private void onCreateSuccess() {
        hideProgress();
        DDToast.showToast("成功");
        // Finishing or resetting happens only when the context is an Activity that is not already
        // finishing.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (isExecuteFinish()) {
                ((Activity) mContext).finish();
            } else {
                resetFormWidget();
            }
        }
    }

    /**
     * Returns true unless the "__isHomePage__" argument is true; on that page the inputs are reset
     * so the form can be filled in again instead of the activity being closed.
     */
    private boolean isExecuteFinish() {
        return !mViewContext.getBooleanArgument("__isHomePage__");
    }

    private void resetFormWidget() {
        if (mWidgetInputs != null) {
            for (DDComponentWidgetInput widget : mWidgetInputs) {
                widget.reset();
            }
        }
    }

}
