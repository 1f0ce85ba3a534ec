/*
 * Lets the user pick one image in a popup and hands it back when the window's submit menu is
 * pressed. It loads a hint image from the style config, either a drawable resource or a URL, into
 * a view half the screen tall. Tapping the image or the choose menu opens ImageSelectorActivity,
 * and the result comes back through a callback registered in DDImageCallbackManager under a tag.
 * setImage stores the chosen value and displays it, and that stored value is what the submit menu
 * reports.
 */
package com.alsavo.component.widget.input.ui.window;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDImage;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.manager.DDImageCallbackManager;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputImage;
import com.alsavo.component.widget.input.ui.activity.ImageSelectorActivity;
import com.alsavo.widget.v3.DDImageView;

import java.util.List;

import org.json.JSONObject;

public class DDInputImageWindow extends DDInputPopWindow implements View.OnClickListener {

    /**
     * Id for the extra "choose" menu; it is kept apart from Menu.FIRST, which means submit here.
     */
    private static final int MENU_CHOOSE = 1001;

    private OnEditCompleteListener mOnEditCompleteListener;

    @InjectByName
    private DDImageView iv_image_content;

    /**
     * Callback key shared with ImageSelectorActivity; it is created on the first choose and then
     * reused.
     */
    private String mCurrentTag;

    protected DDComponentStyleConfigWidgetInputImage mStyleConfigInputImage;

    /**
     * Last value given to setImage, either a path string or a JSONObject, and reported unchanged
     * on submit.
     */
    private Object mImage;

    public interface OnEditCompleteListener {
        void onEditComplete(Object image);
    }

    /**
     * The content view is set and injected before initView, because initView resizes
     * iv_image_content.
     */
    public DDInputImageWindow(Context context, DDComponentStyleConfigWidgetInputImage styleConfigInputImage) {
        super(context, styleConfigInputImage);
        mStyleConfigInputImage = styleConfigInputImage;
        View view = inflate(R.layout.dd_view_input_image_window);
        setContentView(view);
        Injection.init(this, view);
        initView();
        initListener();
    }

    private void initView() {

        iv_image_content.getLayoutParams().height = DDScreenUtils.HEIGHT / 2;
        iv_image_content.requestLayout();

        initDefaultImage();
    }

    /**
     * A drawable resource named by inputImageHint.image wins; imageUrl is used only when no
     * resource id resolves. Nothing is loaded when both are absent.
     */
    private void initDefaultImage() {
        // default image
        String mHintImageUrl = null;
        int mHintImageRes = 0;

        DDImage inputImageHint = mStyleConfigInputImage.inputImageHint;
        if (inputImageHint != null) {

            int resId = 0;
            if (!TextUtils.isEmpty(inputImageHint.image)) {
                resId = DDApplication.getDrawableResId(inputImageHint.image);
            }

            if (resId != 0) {
                mHintImageRes = resId;
            } else {
                String imageUrl = inputImageHint.imageUrl;
                if (!TextUtils.isEmpty(imageUrl)) {
                    mHintImageUrl = imageUrl;
                    mHintImageRes = 0;
                }
            }

            if (mHintImageRes != 0) {
                DDImageLoader.loadImage(mContext, mHintImageRes, iv_image_content);
            } else if (!TextUtils.isEmpty(mHintImageUrl)) {
                DDImageLoader.loadImage(mContext, mHintImageUrl, iv_image_content);
            }
        }
    }

    private void initListener() {
        iv_image_content.setOnClickListener(this);
    }

    @Override
    protected void initWidgetActionBar() {
        addMenuText(MENU_CHOOSE, R.string.dd_widget_btn_text_choose);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // Menu.FIRST is the submit menu; it reports mImage even if it is still null.
        if (mid == Menu.FIRST) {
            if (mOnEditCompleteListener != null) {
                mOnEditCompleteListener.onEditComplete(mImage);
            }
        } else if (mid == MENU_CHOOSE) {
            onClickChoose();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // This comparison always holds, so any click sent here opens the chooser; only the image
        // view registers this listener.
        if (id == v.getId()) {
            onClickChoose();
        }
    }

    /**
     * Registers a callback under the tag before starting the activity, and passes the same tag as
     * the "tag" extra so the selector can find it. Only the first returned image is used.
     */
    private void onClickChoose() {
        Intent intent = new Intent(mContext, ImageSelectorActivity.class);
        String s;
        if (TextUtils.isEmpty(mCurrentTag)) {
            s = toString();
            mCurrentTag = s;
        } else {
            s = mCurrentTag;
        }
        DDImageCallbackManager.get().addCallback(s, new DDImageCallbackManager.SelectorCallback() {
            @Override
            public void onSuccess(List<String> imageList) {
                if (imageList != null && !imageList.isEmpty()) {
                    setImage(imageList.get(0));
                }
            }
        });
        intent.putExtra("tag", mCurrentTag);
        mContext.startActivity(intent);
    }

    /**
     * A JSONObject is parsed into a DDImage bean and loaded as a bitmap from its string form; any
     * other value is loaded from its string form. A null value is stored, but the view keeps its
     * current image.
     */
    public void setImage(Object ddImage) {
        mImage = ddImage;

        if (ddImage != null) {
            if (ddImage instanceof JSONObject) {
                String mImageJson = ddImage.toString();
                com.alsavo.commons.bean.DDImage image = DDJsonUtils.parseBean(mImageJson,
                        com.alsavo.commons.bean.DDImage.class);

                if (image != null) {
                    DDImageLoader.loadBitmap(mContext, image.toString(), iv_image_content);
                }

            } else {
                DDImageLoader.loadImage(mContext, ddImage.toString(), iv_image_content);
            }
        }
    }

    public void setOnEditCompleteListener(OnEditCompleteListener listener) {
        this.mOnEditCompleteListener = listener;
    }
}
