package com.alsavo.baseui.cmp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.cmp.widget.style.DDConfigViewUserAvatar;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.R;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewGroup;

/**
 * 用户头像框
 *
 */
public class DDViewUserAvatarButton extends DDView {
    private FrameLayout userAvatarLayout;
    private ImageView userAvatarImg;
    private ImageView userAvatarRedPoint;
    private DDMemberBean userBean;

    public DDViewUserAvatarButton(DDViewContext context, DDViewGroup parent, DDConfigViewUserAvatar viewConfig) {
        super(context, parent, viewConfig);
        // Read once here; later refreshes reuse this same reference.
        userBean = DDMemberManager.getMember();
        // A 45dp square with 10dp padding on each side leaves 25dp for the avatar image.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int padding = DDScreenUtils.toDip(10);
        userAvatarLayout.setPadding(padding, padding, padding, padding);
        userAvatarLayout.setLayoutParams(lp);
        // The handler casts mContext to Activity, so this view needs an Activity context. If the
        // user center is meant to be reached from settings and none is configured, a toast is
        // shown.
        userAvatarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DDConfig.isUCenterInSetting()) {
                    boolean isHave = DDController.goToUserCenter((Activity) mContext);
                    if (!isHave) {
                        DDToast.showToast(mContext, "未配置用户中心");
                    }
                } else {
                    DDController.goToSetting((Activity) mContext);
                }
            }
        });
        // Added before the red point; a FrameLayout draws children in order, so the dot is drawn
        // over the avatar.
        userAvatarImg = new ImageView(mContext, null);
        userAvatarLayout.addView(userAvatarImg);

        userAvatarRedPoint = new ImageView(mContext);
        userAvatarRedPoint.setImageResource(R.drawable.dd_msg_red_remind);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(DDScreenUtils.toDip(8), DDScreenUtils.toDip(8));
        para.gravity = Gravity.RIGHT | Gravity.TOP;
        userAvatarRedPoint.setLayoutParams(para);
        // Visible only while NEW_MSG_ABOUT_ME is nonzero.
        userAvatarRedPoint.setVisibility(DDConstants.NEW_MSG_ABOUT_ME != 0 ? View.VISIBLE : View.GONE);
        userAvatarLayout.addView(userAvatarRedPoint);
        refreshUserAvatar();

    }

    @Override
    protected View onCreateView(Context context) {
        // Runs during the super constructor; the field has no initializer, so the layout created
        // here is kept.
        if (userAvatarLayout == null) {
            userAvatarLayout = new FrameLayout(mContext);
        }
        return userAvatarLayout;
    }

    /**
     * 刷新图片
     */
    public void refreshUserAvatar() {
        // With no member or an empty avatar URL, the bundled selector drawable is shown instead of
        // loading an image.
        if (userBean == null || TextUtils.isEmpty(userBean.getAvatar())) {
            if (userAvatarImg != null) {
                userAvatarImg.setImageResource(R.drawable.navbar_user_selector);
            }
        } else {
            if (userAvatarImg != null) {
                Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
                // Requests an 80x80 avatar, cropped to a circle, with dd_default_portrait used for
                // both config drawables.
                DDImageLoader.loadImage(mContext, userBean.getAvatar(80, 80), userAvatarImg, new DDImageConfig(R.drawable.dd_default_portrait, R.drawable.dd_default_portrait), transform);
            }
            if (userAvatarRedPoint != null) {
                userAvatarRedPoint.setVisibility(DDConstants.NEW_MSG_ABOUT_ME != 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the avatar and the message dot each time the page resumes.
        refreshUserAvatar();
    }

}
