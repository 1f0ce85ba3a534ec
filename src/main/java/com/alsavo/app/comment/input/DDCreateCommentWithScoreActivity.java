/*
 * Builds a screen for posting a scored comment, with optional images, on the content whose id
 * comes in the launching intent. The star bar holds a whole-number score, and the grid lists
 * picked images ahead of a final add tile that opens the image picker. On send, onClick checks the
 * text, the network and, when images are attached, the logged-in member, then calls publish.
 * publish uploads the image files first and passes the returned image data to createComment, or
 * calls createComment directly when there are no images. The network callbacks report through
 * handler messages, which drive the progress bar, the toasts and closing the screen.
 */
package com.alsavo.app.comment.input;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.actionbar.DDConfigViewActionBar;
import com.alsavo.app.comment.R;
import com.alsavo.app.comment.adapter.DDCommentUpLoadImgAdapter;
import com.alsavo.app.comment.bean.DDCommentUpLoadImageBean;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.base.BaseActivity;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCustomGridView;
import com.alsavo.baseui.widget.DDStarBarView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.utils.v3.DDEventUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 带评分的评论创建
 */
public class DDCreateCommentWithScoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the picker launch; onActivityResult handles only results that carry this
     * code.
     */
    private static final int IMAGE_PICKER = 11;
    /**
     * Fields marked this way are filled by Injection.init in onCreate, which runs after
     * setContentView so the layout's views exist.
     */
    @InjectByName
    private ScrollView comment_input_layout;
    @InjectByName
    private DDCustomGridView gv_upload_imgs;
    @InjectByName
    private LinearLayout comment_send;
    @InjectByName
    private EditText comment_edit;
    @InjectByName
    private LinearLayout send_progress_layout;
    @InjectByName
    private TextView send_progress_txt;
    @InjectByName
    private ProgressBar send_upload_bar;
    @InjectByName
    private DDStarBarView starBar;
    @InjectByName
    private TextView starNumber;
    @InjectByName
    private CheckBox img_hide_name;

    /**
     * Picked images sit at the front and the default add tile always stays last, so the list size
     * minus one is the number of attached images.
     */
    private LinkedList<DDCommentUpLoadImageBean> imgList = new LinkedList<>();
    private DDCommentUpLoadImgAdapter mUpLoadImgAdapter;
    private Bitmap bmp;
    /**
     * Grid position of the last tap; only the last position, the add tile, triggers the picker.
     */
    private int pos;
    private static final int IMAGE_SELECTED_MAX = 9;
    private String contentId;
    private String content;
    private DDCommentBean commentBean;
    private JSONArray imageArray;
    private boolean is_anonymous;
    /**
     * 发表结果以及相关的提示信息
     */
    private String publishFailCode;
    /**
     * Running total of attached images, sent to the adapter so the picker limit is checked against
     * it.
     */
    private int picSelectedCount = 0;
    private static final int UPLOAD_SUCCESS = 1000;
    private static final int UPLOAD_FAIL = 1001;
    private static final int UPLOAD_UPDATE_PRESS = 1002;
    private static final int UPLOAD_ERROR = 1003;
    private boolean isUploading = false;
    private int progressNum = 0;
    private DDImageColor buttonColor;
    private LinkedList<String> pathList;
    /**
     * Whole-star score sent with the comment; it starts at 5 and is updated by the star bar
     * listener.
     */
    private int starScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_comment_create_with_score_layout);
        Injection.init(this);
        // data_id is preferred, and content_id is read only when data_id is missing or empty.
        contentId = getIntent().getStringExtra("data_id");
        if (TextUtils.isEmpty(contentId)) {
            contentId = getIntent().getStringExtra("content_id");
        }
        initViews();
        initData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title reads "发表评价".
        actionBar.setTitle("发表评价");
    }

    private void initViews() {
        // buttonColor is taken from the navbar background only when the whole page-config chain is
        // present; otherwise it stays null.
        if (DDConfig.mPagesConfig != null && DDConfig.mPagesConfig.globalStyle != null && DDConfig.mPagesConfig.globalStyle.navbar != null) {
            DDConfigViewActionBar navbar = DDThemeColorUtils.getNavBarConfig();
            if (navbar != null) {
                buttonColor = navbar.bg;
            }
        }

        comment_send.setBackground(getSendBgColor(this, buttonColor));
        DDCommentUpLoadImageBean image = new DDCommentUpLoadImageBean();
        // The add tile holds only a bitmap and no upload file, which is how publish leaves it out
        // of the upload paths.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dd_comment_default_img_2x);
        image.setBitmap(bmp);
        imgList.add(image);
        // Any touch on the outer scroll container hides the keyboard and closes the screen, and
        // returning true consumes the touch.
        comment_input_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                comment_edit.clearFocus();
                DDUIUtils.hideSoftKeyboard(comment_edit);
                finish();
                return true;
            }
        });
        starBar.setClickable(true);
        starScore = 5;
        starBar.setStar(starScore);
        starNumber.setText(starScore + "分");
        // Full steps keep the rating whole, and the listener still truncates the float with a
        // cast, so 4.0 becomes the score 4.
        starBar.setStepSize(DDStarBarView.StepSize.Full);
        starBar.setOnRatingChangeListener(new DDStarBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                starScore = (int) (RatingCount);
                starNumber.setText(starScore + "分");
            }
        });
        mUpLoadImgAdapter = new DDCommentUpLoadImgAdapter(this, imgList);
        gv_upload_imgs.setAdapter(mUpLoadImgAdapter);
        gv_upload_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                // With two images attached the list size is 3, so only position 2, the add tile,
                // opens the picker.
                if (pos == imgList.size() - 1) {
                    DDUIUtils.hideSoftKeyboard(view);
                    picSelectedCount = mUpLoadImgAdapter.getSelectPicCount();
                    if (picSelectedCount >= IMAGE_SELECTED_MAX) {
                        DDToast.showToast(mContext, "最多选择" + IMAGE_SELECTED_MAX + "张图片");
                    } else {
                        // The picker is limited to the remaining slots, for example 9 - 3 = 6 when
                        // three images are already attached.
                        DDController.goToImagePicker(mActivity, IMAGE_PICKER, IMAGE_SELECTED_MAX - picSelectedCount);
                    }
                }
            }
        });
        comment_send.setOnClickListener(this);
        comment_edit.requestFocus();
        DDUIUtils.showSoftkeyboard(comment_edit);
    }

    /**
     * A colored, rounded drawable is built only when a button color is set without an image, using
     * its own color or, if that is null, the theme color. Otherwise d stays null, and any
     * exception makes the method return null.
     */
    public StateListDrawable getSendBgColor(Context context, DDImageColor buttonColor) {
        try {
            StateListDrawable drawable = new StateListDrawable();
            Drawable d = null;
            if (buttonColor != null && TextUtils.isEmpty(buttonColor.image)) {
                if (buttonColor.color != null) {
                    d = buttonColor.getGradientDrawable(context, buttonColor.color, DDScreenUtils.dpToPx(-1), DDScreenUtils.dpToPx(5));
                } else {
                    DDColor toolBarBackgroundColor = new DDColor(DDThemeColorUtils.getThemeColor());
                    d = buttonColor.getGradientDrawable(context, toolBarBackgroundColor, DDScreenUtils.dpToPx(-1), DDScreenUtils.dpToPx(5));
                }
            }
            // The empty state set matches every state, so the drawable is used for all button
            // states.
            drawable.addState(new int[]{}, d);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates an empty comment bean and reads the anonymous checkbox once. is_anonymous is set
     * only when a member is logged in.
     */
    private void initData() {
        commentBean = new DDCommentBean();
        DDMemberBean currentUser = DDMemberManager.getMember();
        if (currentUser != null) {
            if (img_hide_name.isChecked()) {
                // 匿名
                is_anonymous = true;
            } else {
                is_anonymous = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent, such as a cancelled picker, are ignored whatever the request
        // code.
        if (data != null) {
            switch (requestCode) {
                case IMAGE_PICKER:
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
                        if (imgFilePaths != null && imgFilePaths.size() != 0) {
                            int imgFilePathSize = imgFilePaths.size();
                            // The count is raised by the whole batch first and lowered for each
                            // GIF that cannot be converted. Four paths with one failing GIF add 3.
                            picSelectedCount += imgFilePathSize;
                            for (int i = 0; i < imgFilePathSize; i++) {
                                String path = imgFilePaths.get(i);
                                // The extension is the text after the last dot. A path with no dot
                                // gives the whole path, which is not treated as a GIF.
                                String type = path.substring(path.lastIndexOf(".") + 1);
                                if ("gif".equalsIgnoreCase(type)) {
                                    // A GIF is replaced by a still JPEG copy, so its first frame
                                    // is uploaded.
                                    path = getTempBitmap(path);
                                }
                                if (path == null) {
                                    picSelectedCount--;
                                    continue;
                                }
                                DDCommentUpLoadImageBean upLoadImageBean = new DDCommentUpLoadImageBean();
                                File file = new File(path);
                                upLoadImageBean.setUploadImage(file);
                                // Inserting at index 0 keeps the add tile last, and the batch ends
                                // up in reverse order, with the last picked path shown first.
                                imgList.add(0, upLoadImageBean);
                            }
                            mUpLoadImgAdapter.setSelectPicCount(picSelectedCount);
                            mUpLoadImgAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Decodes the file twice. The first pass reads only its bounds, to work out a sample size for
     * a 480 by 800 target. The second decodes the pixels in RGB_565 and rotates them by the degree
     * read from the file. A failed decode returns null.
     */
    private String getTempBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inSampleSize = DDBitmapUtils.calculateInSampleSize(opts, 480, 800);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap == null) {
            return null;
        }
        int degree = DDBitmapUtils.readPictureDegree(filePath);
        bitmap = DDBitmapUtils.rotateBitmap(bitmap, degree);
        // The copy is written beside the source, for example a.gif becomes a.gif.temp, at JPEG
        // quality 80. An open failure is logged, and null is returned.
        String tempPath = filePath + ".temp";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(tempPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempPath;
    }

    private void publish() {
        // Uploads only when at least one image besides the add tile is attached.
        if (imgList != null && (imgList.size() - 1) > 0) {
            pathList = new LinkedList<>();
            for (int i = 0; i < imgList.size(); i++) {
                // Beans without an upload file, the add tile, are skipped, so pathList holds only
                // picked image paths.
                if (imgList.get(i).getUploadImage() != null) {
                    pathList.add(imgList.get(i).getUploadImage().getPath());
                }
            }
            DDUploadRest.get().uploadCommentImages(pathList,
                    new ObjectRCB<JSONArray>() {
                        @Override
                        public void onSuccess(JSONArray images) {
                            // The comment is created from the upload result only while the
                            // activity still exists.
                            if (!activityIsNULL()) {
                                createComment(images);
                            }
                        }

                        @Override
                        public void onError(NetCode netCode) {
                            // The server message is kept for the failure toast, and an empty
                            // message falls back to a generic text.
                            publishFailCode = netCode.msg;
                            handler.sendEmptyMessage(UPLOAD_FAIL);
                        }

                        @Override
                        public void onProgress(int count, int current) {
                            Message msg = new Message();
                            msg.what = UPLOAD_UPDATE_PRESS;
                            // The cast to float keeps the fraction: 3 of 4 files gives 0.75, shown
                            // as 75.
                            msg.arg1 = (int) (((float) current / count) * 100);
                            handler.sendMessage(msg);
                        }
                    });
        } else {
            createComment(null);
        }
    }

    /**
     * Each uploaded image entry is parsed into a DDImage and stored as its string at the same
     * index. An entry that fails to parse is logged and skipped.
     */
    private void createComment(JSONArray img) {
        imageArray = new JSONArray();
        if (img != null && img.length() > 0) {
            for (int i = 0; i < img.length(); i++) {
                try {
                    DDImage image = DDJsonUtils.parseBean(img.get(i).toString(), DDImage.class);
                    imageArray.put(i, image.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Sending is disabled for the request's duration; only the failure message re-enables it.
        comment_send.setClickable(false);
        // The contentId, the text read in onClick, the image array and the star score are sent
        // with an empty string and false.
        DDContentsRest.comment(contentId, content, "", imageArray, starScore, false, new ObjectRCB<DDCommentBean>() {

            @Override
            public void onSuccess(DDCommentBean bean) {
                // The success event is sent even when the activity is finishing; only the handler
                // message is skipped then.
                DDEventUtil.sendCommentSuccess(mActivity);

                if (!isFinishing()) {
                    handler.sendEmptyMessage(UPLOAD_SUCCESS);
                }
            }

            @Override
            public void onError(NetCode code) {
                if (!isFinishing()) {
                    publishFailCode = code.msg;
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }
            }
        });
    }

    /**
     * All result and progress UI changes go through these message codes, so callbacks only post
     * messages and never touch views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    send_progress_layout.setVisibility(View.GONE);
                    isUploading = true;
                    DDToast.showToast(mContext, "评价成功");
                    // RESULT_OK tells the caller that a comment was posted.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case UPLOAD_FAIL:
                    // The progress is reset and the send button re-enabled, so the user can retry
                    // with the same text and images.
                    progressNum = 0;
                    send_progress_layout.setVisibility(View.GONE);
                    if (!DDStringUtils.isEmpty(publishFailCode)) {
                        DDToast.showToast(mContext, publishFailCode);
                    } else {
                        DDToast.showToast(mContext, "评价失败");
                    }
                    isUploading = false;
                    comment_send.setClickable(true);
                    break;
                case UPLOAD_ERROR:
                    progressNum = 0;
                    send_progress_layout.setVisibility(View.GONE);
                    // This case expects msg.obj to hold the String shown in the toast, and it
                    // closes the screen.
                    DDToast.showToast(mContext, (String) msg.obj);
                    isUploading = false;
                    finish();
                    break;
                case UPLOAD_UPDATE_PRESS:
                    progressNum = msg.arg1;
                    // The progress layout is first shown by the first progress message, not when
                    // sending starts.
                    send_progress_layout.setVisibility(View.VISIBLE);
                    send_upload_bar.setProgress(progressNum);
                    send_progress_txt.setText(progressNum + "%");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.comment_send) {
            content = comment_edit.getText().toString();
            // The checks run in order: empty text, then no connection, then the login check, and
            // only the first one that fails is reported.
            if (TextUtils.isEmpty(content)) {
                DDToast.showToast(this, R.string.tip_no_content);
            } else if (!DDUtil.isConnected()) {
                DDToast.showToast(this, R.string.tip_no_connection);
            } else {
                // 图片发表必须要先有用户
                if (imgList != null && (imgList.size() - 1) > 0) {
                    // A logged-in member is needed only when images are attached; text-only
                    // comments skip this check.
                    DDMemberBean currentMember = DDMemberManager.getMember();
                    if (currentMember != null) {
                        mUpLoadImgAdapter.notifyDataSetChanged();
                        publish();
                    } else {
                        DDToast.showToast(this, "上传图片请先登录");
                    }
                } else {
                    mUpLoadImgAdapter.notifyDataSetChanged();
                    publish();
                }
            }
        }
    }
}
