/*
 * Builds and binds the view for one comment that may carry images. The constructor inflates the
 * layout and wires the like area. setData then fills in the avatar, nick name, up to nine images,
 * time, text, and like and reply counts from a DDCommentBean, and getView hands the root to the
 * host. Tapping the like area toggles the like optimistically: the view changes at once, the bean
 * changes only when the request succeeds, and the view is rolled back on error. Images go through
 * one shared NineGridImageView adapter that reads imgList, which initNineGridView rebuilds on
 * every bind.
 */
package com.alsavo.app.comment.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.bean.DDCommentBean;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.ImageLoaderUtil;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.NineGridImageView;
import com.alsavo.baseui.widget.NineGridImageViewAdapter;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDUriController;
import com.alsavo.widget.v3.DDImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 带图评论item
 */

public class DDCommentItemTpl2 implements View.OnClickListener {

    private Context mContext;
    private View root;

    @InjectByName
    private DDImageView comment_member_avatar;
    @InjectByName
    private TextView comment_member_name;
    @InjectByName
    private NineGridImageView grid_nine_images;
    @InjectByName
    private TextView comment_time;
    @InjectByName
    private TextView comment_content;
    @InjectByName
    private TextView comment_tv_like;
    @InjectByName
    private TextView comment_tv_count;
    @InjectByName
    private View comment_view_count;
    @InjectByName
    private View comment_view_like;


    /**
     * The comment currently bound. doFavor compares it with its captured target, so a late error
     * does not repaint a view that has since been bound to another comment.
     */
    public DDCommentBean comment;
    /**
     * Pixel size of the lone image as last computed in generateImageView. Both stay 0 until that
     * runs, and initNineGridView passes whatever values they hold when it builds image URLs.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Side of the square box that caps a lone image, also used as the grid's single-image size. It
     * is 60% of DDScreenUtils.WIDTH, so a WIDTH of 1080 gives 648.
     */
    private int imgMaxSize;
    /**
     * Image entries of the bound comment, read by the adapter for display, sizing and the photo
     * viewer.
     */
    private List<ImageData> imgList;

    public DDCommentItemTpl2(Context context) {
        this.mContext = context;
        root = LayoutInflater.from(context).inflate(R.layout.dd_comment_item_tpl2, null);
        // The @InjectByName fields are never assigned anywhere else, yet they are used right after
        // this call, so they take their values from it. No field may be touched before it runs.
        Injection.init(this, root);

        comment_member_avatar.setShapeMode(2);
        imgMaxSize = (int) (DDScreenUtils.WIDTH * 0.6);
        comment_view_like.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == comment_view_like) {
            doFavor();
        }
    }

    /**
     * Set while a like request is in flight, so further taps are ignored until onSuccess or
     * onError clears it.
     */
    boolean isDoFavor;

    private void doFavor() {
        if (comment != null) {

            if (!DDMemberManager.isLogin()) {
                DDController.goToLogin(mContext);
            } else {
                if (!isDoFavor) {
                    isDoFavor = true;
                    // Captures the prior state and the bean itself, because setData may replace
                    // comment before the callback runs.
                    final boolean isLike = comment.is_like;
                    final int oriLike = comment.like;
                    final DDCommentBean target = comment;
                    int like;
                    // Un-liking subtracts one but never goes below 0. Liked with 5 gives 4; liked
                    // with 0 stays 0 and shows the word label.
                    if (isLike) {
                        like = oriLike - 1;
                        if (like < 0) like = 0;
                    } else {
                        like = oriLike + 1;
                    }
                    final int like_num = like;
                    // The view shows the new state before the server answers.
                    setLike(!isLike, like_num);
                    DDContentsRest.commentZan(comment.id, new ObjectRCB<Object>() {

                        @Override
                        public void onSuccess(Object result) {
                            // Only success writes the new state into the bean, so after a failure
                            // the bean still holds the old values.
                            target.like = like_num;
                            target.is_like = !isLike;
                            isDoFavor = false;
                        }

                        @Override
                        public void onError(NetCode code) {
                            DDToast.showToast(mContext, "点赞出错了，请重试");
                            // Restores the old look only if the view still shows the same comment;
                            // otherwise the new binding is left untouched.
                            if (comment == target) {
                                setLike(isLike, oriLike);
                            }
                            isDoFavor = false;
                        }
                    });
                }
            }
        }
    }

    public void setData(DDCommentBean comment) {
        // comment must not be null, since its fields are read right away. The like state is set
        // from the bean and is not kept from a previous binding.
        this.comment = comment;
        // 设置用户头像和昵称
        if (comment.replyer != null) {
            comment_member_name.setText(comment.replyer.getNick_name());
            String avatar = comment.replyer.getAvatar();
            DDImageConfig config = new DDImageConfig(R.drawable.dd_comment_avatar, R.drawable.dd_comment_avatar);
            DDImageLoader.loadImage(mContext, TextUtils.isEmpty(avatar) ? "" : avatar, comment_member_avatar, config);
        } else {
            comment_member_name.setText("匿名网友");
            comment_member_avatar.setImageResource(R.drawable.dd_comment_avatar);
        }

        // 圖片 处理

        if (comment.img != null && comment.img.size() > 0) {
            grid_nine_images.setVisibility(View.VISIBLE);
            initNineGridView(grid_nine_images, comment, comment.img);
        } else {
            grid_nine_images.setVisibility(View.GONE);
        }
        // 排版
        {
            // An empty or missing submit_date yields an empty time text.
            comment_time.setText(getShowTime(comment.submit_date));
            comment_content.setText(comment.comment);
        }

        // 点赞和回复
        setLike(comment.is_like, comment.like);
        // With no replies the label text is shown instead of "0".
        if (comment.reply_num > 0) {
            comment_tv_count.setText(String.valueOf(comment.reply_num));
        } else {
            comment_tv_count.setText("评论");
        }
    }

    /**
     * The selected state drives the like area's look. A count of 0 or less shows the word 赞
     * instead of a number.
     */
    private void setLike(boolean isLike, int like_num) {
        comment_view_like.setSelected(isLike);
        if (like_num > 0) {
            comment_tv_like.setText(String.valueOf(like_num));
        } else {
            comment_tv_like.setText("赞");
        }
    }

    private NineGridImageViewAdapter<ImageData> mAdapter = new NineGridImageViewAdapter<ImageData>() {

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, ImageData t) {
            // Passing 0 makes loadImage fall back to the loading_50 placeholder.
            loadImage(context, t, imageView, 0);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index) {
            List<String> photoUrls = new ArrayList<String>();
            // The viewer gets every URL in the grid plus the tapped index, so it can open on that
            // photo.
            for (ImageData imageData : imgList) {
                photoUrls.add(imageData.getUrl());
            }
            String uri = "alsavo://photos/viewer?position=" + index;
            DDUriController.openUri(context, uri, photoUrls);
        }

        @Override
        protected ImageView generateImageView(Context context, int position, ImageData t) {
            ImageView imageView = super.generateImageView(context, position, t);
            List<ImageData> imgsList = imgList;
            // Only a single image is sized to its own aspect ratio. The scale from countSampleSize
            // shrinks (or grows) it to fit inside imgMaxSize by imgMaxSize.
            if (imgsList != null && imgsList.size() == 1) {
                ImageData imageData = imgsList.get(0);
                float countSampleSize = countSampleSize(imageData, imgMaxSize, imgMaxSize);
                // For 1080x720 with a cap of 648, the scale is 1.667, giving 648x432. When width
                // and height are both 0 the scale is 0/0 = NaN, which casts to 0. The checks below
                // then keep the full square.
                itemWidth = (int) (imageData.getWidth() / countSampleSize);
                itemHeight = (int) (imageData.getHeight() / countSampleSize);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imgMaxSize, imgMaxSize);
                if (itemWidth > 0) {
                    layoutParams.width = itemWidth;
                }
                if (itemHeight > 0) {
                    layoutParams.height = itemHeight;
                }
                imageView.setLayoutParams(layoutParams);
            }
            return imageView;
        }
    };

    /**
     * Sets up the grid, then wraps each raw string in DDImage to get a URL sized by the current
     * itemWidth and itemHeight. Only url is filled in, so each ImageData's width and height stay
     * 0.
     */
    private void initNineGridView(NineGridImageView grid_nine_images, DDCommentBean comment, List<String> valueString) {
        grid_nine_images.setLayoutParams(getValueImageParams());
        grid_nine_images.setShowStyle(NineGridImageView.STYLE_GRID);
        grid_nine_images.setMaxSize(9);
        grid_nine_images.setGap(DDScreenUtils.dpToPx(5));
        grid_nine_images.setSingleImgSize(imgMaxSize);
        // The adapter must be set before setImagesData, since the grid renders through it.
        grid_nine_images.setAdapter(mAdapter);

        imgList = new ArrayList<ImageData>();
        for (int i = 0; i < valueString.size(); i++) {
            DDImage se = new DDImage(valueString.get(i));
            String img = se.getImageUrl(itemWidth, itemHeight);
            ImageData imgData = new ImageData();
            imgData.setUrl(img);
            imgList.add(imgData);
        }
        grid_nine_images.setImagesData(imgList);
        grid_nine_images.setVisibility(View.VISIBLE);
    }

    /**
     * Wrap-content, centered layout for the grid inside its LinearLayout parent.
     */
    private LinearLayout.LayoutParams getValueImageParams() {
        LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        valueLayoutParams.gravity = Gravity.CENTER;
        return valueLayoutParams;
    }

    /**
     * Shows the placeholder when there is no data, no URL, or the context is an Activity being
     * torn down. Otherwise it hands URL, placeholder and a "width,height" string to
     * ImageLoaderUtil.
     */
    public static void loadImage(Context mContext, ImageData imagesData, ImageView imageView, int default_pic) {
        if (default_pic == 0) {
            default_pic = ImageLoaderUtil.loading_50;
        }
        if (imagesData == null || isActivityRun(mContext)) {
            imageView.setImageResource(default_pic);
        } else {
            if (TextUtils.isEmpty(imagesData.getUrl())) {
                imageView.setImageResource(default_pic);
            } else {
                HashMap<String, Object> emage = new HashMap<String, Object>();
                emage.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "" : imagesData.getUrl());
                int pic_w = 0;
                int pic_h = 0;
                if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
                    pic_w = imagesData.getWidth();
                }
                if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
                    pic_h = imagesData.getHeight();
                }
                emage.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
                // Sent as text, for example "0,0" for entries built by initNineGridView.
                emage.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w + "," + pic_h);
                ImageLoaderUtil.loadingImg(mContext, imageView, emage, null);
            }
        }
    }

    /**
     * Formats an ISO 8601 time as "yyyy-MM-dd HH:mm". It returns "" when the input is empty and
     * leaves a null result from the converter unchanged.
     */
    private String getShowTime(String oriTime) {
        String showTime = "";
        if (!TextUtils.isEmpty(oriTime)) {

            showTime = DDUtil.converIso8601Time("yyyy-MM-dd HH:mm", oriTime);

            if (showTime != null) {
                showTime = showTime.trim();
                // A result beginning with "0" is replaced by 刚刚 rather than shown as a date.
                if (showTime.startsWith("0")) {
                    showTime = "刚刚";
                }
            }
        }

        return showTime;
    }

    /**
     * Returns the larger of the two ratios, so scaling by it fits both sides within the target.
     * For 2000x1000 against 648x648, the ratios are 3.09 and 1.54, and 3.09 is returned.
     */
    private float countSampleSize(ImageData imageData, int targetWidth, int targetHeight) {
        float imgWidth = imageData.getWidth();
        float imgHeight = imageData.getHeight();
        float widthR = imgWidth / targetWidth;
        float heightR = imgHeight / targetHeight;
        return widthR > heightR ? widthR : heightR;
    }

    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context mContext) {
        boolean iRun = false;
        if (mContext instanceof Activity) {
            if (Build.VERSION.SDK_INT < 17) {
                iRun = ((Activity) mContext).isFinishing();
            } else {
                iRun = ((Activity) mContext).isDestroyed();
            }
        }
        return iRun;
    }

    public View getView() {
        return root;
    }

    /**
     * Per-image holder used by the grid. In this class only url is set, and width and height are
     * read for sizing.
     */
    class ImageData implements Serializable {

        //bundle_id内容对应的模块ID,module_id模块对应的模板ID
        private String bundle_id, module_id, outLink;
        public String url, content, title;
        public int width, height;
        private Object tag;
        private String duration;

        public String getBundle_id() {
            return bundle_id;
        }

        public void setBundle_id(String bundle_id) {
            this.bundle_id = bundle_id;
        }

        public String getModule_id() {
            return module_id;
        }

        public void setModule_id(String module_id) {
            this.module_id = module_id;
        }

        public String getOutLink() {
            return outLink;
        }

        public void setOutLink(String outLink) {
            this.outLink = outLink;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

    }

}
