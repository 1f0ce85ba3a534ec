/*
 * Implements an image input that shows a placeholder, a chosen picture or an uploaded image, and
 * uploads a pending picture before the form is submitted. The inherited value field encodes the
 * state. It is null while the placeholder shows, a String after a picture is picked or a plain
 * string is set, and a JSONObject once data is image JSON or an upload has succeeded. Clicking
 * starts ImageSelectorActivity and receives the picks through a callback registered with
 * DDImageCallbackManager. openEditPage uses a reusable DDInputImageWindow instead, and both paths
 * feed setData. prepareAsync uploads only String values and swaps in the first object of the
 * server reply.
 */
package com.alsavo.component.widget.input;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.exception.DDException;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.manager.DDImageCallbackManager;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputImage;
import com.alsavo.component.widget.input.ui.activity.ImageSelectorActivity;
import com.alsavo.component.widget.input.ui.window.DDInputImageWindow;
import com.alsavo.config.DDConfigPage;
import com.alsavo.convert.DDScaleType;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DDComponentValidator(
        name = "widget_input_image",
        description = "图片上传组件"
)
public class DDComponentWidgetInputImage extends DDComponentWidgetInput implements View.OnClickListener {
    @InjectByName
    private DDImageView iv_input_image_widget;
    private DDComponentStyleConfigWidgetInputImage mStyleConfigInputImage;

    private int mPicWidth;
    private int mPicHeight;
    private DDInputImageWindow mInputImageWindow;
    /**
     * Placeholder drawable, kept unless initDefaultImage finds another resource or switches to a
     * URL by setting this to 0.
     */
    private int mHintImageRes = R.mipmap.dd_widget_image_holder_default;
    private String mHintImageUrl;
    /**
     * Callback key, created from toString() on the first click and reused for later clicks.
     */
    private String mTag;

    public DDComponentWidgetInputImage(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigWidgetInputImage styleConfig) {
        super(context, parent, styleConfig);
        // With a null config nothing is styled; setViewStyle reads mStyleConfigInputImage, so it
        // must be stored first.
        if (styleConfig != null) {
            mStyleConfigInputImage = styleConfig;
            setViewStyle(styleConfig);
        }
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        return initView();
    }

    private View initView() {
        View viewRoot = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_image);
        Injection.init(this, viewRoot);
        return viewRoot;
    }

    private void initListener() {
        setClickListener(this);
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        initImage();
        initListener();
        // Runs after initImage, so a configured default image is drawn over the placeholder; it
        // only loads into the view and leaves value as it is.
        setDefaultValue(mStyleConfigInputImage.defaultValue);
    }

    private void initImage() {
        // 图片尺寸
        mPicWidth = mStyleConfigInputImage.getImageWidth();
        mPicHeight = mStyleConfigInputImage.getImageHeight();
        iv_input_image_widget.setSize(mPicWidth, mPicHeight);
        iv_input_image_widget.setScaleType(DDScaleType.getScaleTypeByValue(mStyleConfigInputImage.imageScaleMode));

        // 图片圆角
        int radius = mStyleConfigInputImage.getCornerRadius();
        // Only a positive corner radius turns on shape mode 1 with that radius; zero or a negative
        // radius keeps the default shape.
        if (0 < radius) {
            int round = 1;
            iv_input_image_widget.setShapeMode(round);
            iv_input_image_widget.setRadius(radius);
        }

        initDefaultImage();
    }

    /**
     * 默认展位图
     */
    private void initDefaultImage() {
        DDImage inputImageHint = mStyleConfigInputImage.inputImageHint;
        // Runs only while value is null and the config has a hint.
        if (value == null && inputImageHint != null) {
            // 展位图资源
            int resource = 0;
            if (!TextUtils.isEmpty(inputImageHint.image)) {
                resource = getDrawableResId(inputImageHint.image);
            }
            // A resource id of 0 means no name was given or the name did not resolve, so the URL
            // is tried; when the URL is also empty, the default mipmap stays.
            if (resource == 0) {
                // 展位图地址
                String imageUrl = inputImageHint.imageUrl;
                if (!TextUtils.isEmpty(imageUrl)) {
                    mHintImageUrl = imageUrl;
                    // Clearing the resource makes loadHintImage choose the URL.
                    mHintImageRes = 0;
                }
            } else {
                mHintImageRes = resource;
            }
            loadHintImage();
        }
    }

    private void loadHintImage() {
        if (mHintImageRes != 0) {
            DDImageLoader.loadImage(mContext, mHintImageRes, iv_input_image_widget);
        } else if (!TextUtils.isEmpty(mHintImageUrl)) {
            DDImageLoader.loadImage(mContext, mHintImageUrl, iv_input_image_widget);
        }
        // Showing the placeholder means there is no input, so value is cleared.
        value = null;
    }

    @Override
    protected void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // A non-JSON string, such as a path from the selector, is shown as is and stored as a
            // String, which marks it for upload in prepareAsync.
            if (!DDUtil.isJSONObjectStr(data)) {
                DDImageLoader.loadImage(mContext, data, iv_input_image_widget);
                value = data;
                return;
            } else {
                try {
                    JSONObject obj = new JSONObject(data);
                    com.alsavo.commons.bean.DDImage image = DDJsonUtils.parseBean(data, com.alsavo.commons.bean.DDImage.class);
                    // A JSON string is parsed twice: the bean gives the load source via toString,
                    // and the JSONObject becomes value. If the bean is null, nothing changes but
                    // the method still returns.
                    if (image != null) {
                        DDImageLoader.loadImage(mContext, image.toString(), iv_input_image_widget);
                        value = obj;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty data or malformed JSON falls through to the placeholder, which also resets value
        // to null.
        loadHintImage();
    }

    @Override
    public void openEditPage(String title) {
        // The window is created once and reused; its config, current image and title are refreshed
        // on every open.
        if (mInputImageWindow == null) {
            mInputImageWindow = new DDInputImageWindow(mContext, mStyleConfigInputImage);
            mInputImageWindow.setOnEditCompleteListener(new DDInputImageWindow.OnEditCompleteListener() {
                @Override
                public void onEditComplete(Object value) {
                    if (value != null) {
                        // The edited result goes through setData as a string, so a JSONObject is
                        // turned back into JSON text and parsed again.
                        setData(value.toString());
                    }
                }
            });
        }
        mInputImageWindow.initConfig((DDConfigPage) mViewContext.mViewConfigContext);
        mInputImageWindow.setImage(getValue());
        mInputImageWindow.setTitleText(title);
        mInputImageWindow.show(iv_input_image_widget);
    }

    protected void setDefaultValue(DDImage defaultImage) {
        if (defaultImage != null) {
            defaultImage.loadToView(iv_input_image_widget);
        }
    }

    @Override
    public void onClick(View v) {
        // The same tag is also put into the intent as the "tag" extra; only the first picked entry
        // is used.
        DDImageCallbackManager.get().addCallback(TextUtils.isEmpty(mTag) ? (mTag = toString()) : mTag, new DDImageCallbackManager.SelectorCallback() {
            @Override
            public void onSuccess(List<String> picList) {
                if (picList != null && !picList.isEmpty()) {
                    setData(picList.get(0));
                }
            }
        });

        Intent intent = new Intent(mContext, ImageSelectorActivity.class);
        intent.putExtra("tag", mTag);
        mContext.startActivity(intent);
    }

    @Override
    public boolean inputValidate() {
        // Valid when there is no model field, the field is not required, or some value is set. A
        // required field showing only the placeholder fails.
        return mModelField == null || !mModelField.required || value != null;
    }

    @Override
    public void prepareAsync(final OnWidgetPreparedListener listener) {
        // Null values and values already in object form skip the upload and go to the base
        // behaviour.
        if (value == null || !(value instanceof String)) {
            super.prepareAsync(listener);
        } else {
            if (listener != null) {
                listener.onPreparedStart(this, "图片正在上传...");
            }
            DDUploadRest.get().uploadImage(value.toString(), new ObjectRCB<JSONArray>() {
                @Override
                public void onSuccess(JSONArray imgs) {
                    // Success needs at least one entry; the first JSON object replaces the string,
                    // so a later call goes to the base behaviour instead of uploading again.
                    if (imgs != null && imgs.length() > 0) {
                        try {
                            value = imgs.getJSONObject(0);
                            if (listener != null) {
                                listener.onWidgetPrepared(DDComponentWidgetInputImage.this);
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty reply or a first entry that is not an object is reported as a
                    // failure, and value keeps the string.
                    if (listener != null) {
                        listener.onPreparedFail(DDComponentWidgetInputImage.this, new DDException("图片上传出错了"));
                    }
                }

                @Override
                public void onError(NetCode errorNetCode) {
                    if (listener != null)
                        listener.onPreparedFail(DDComponentWidgetInputImage.this, new DDException(errorNetCode.msg));
                }
            });
        }
    }
}
