/*
 * Shows a floating comment box where the user types text, may attach up to three pictures, and
 * then posts the comment for a content id. Files picked in the image picker come back into
 * imgList, newest first, and into a parallel pathList of file paths. A GIF is first re-encoded
 * into a JPEG temp file. On send, publish uploads pathList when it has entries and passes the
 * returned image JSON to createComment. Both network steps report through the Handler, which shows
 * progress, toasts the outcome and closes the screen on success. The inner adapter draws
 * thumbnails and lets the user delete one, keeping pathList and its own count in step.
 */
package com.alsavo.app.comment.input;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.bean.DDCommentUpLoadImageBean;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.HorizontalListView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v2.bean.DDMemberBean;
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

public class DDCreateCommentFloatPicActivity extends DDBaseSimpleActivity implements View.OnClickListener {

    /**
     * Cap on attached pictures. onClick passes the remaining slots to the picker, so with two
     * already chosen the picker allows one more.
     */
    private static final int IMAGE_SELECTED_MAX = 3;
    /**
     * Request code that onActivityResult matches to recognise results coming back from the image
     * picker.
     */
    private static final int IMAGE_PICKER = 11;

    @InjectByName
    private ScrollView comment_input_layout;
    @InjectByName
    private LinearLayout layout_bubble;
    @InjectByName
    private EditText comment_edit;
    @InjectByName
    private ImageView comment_pic;
    @InjectByName
    private ImageView comment_expression;
    @InjectByName
    private HorizontalListView dd_popmenu_gridview_list;

    /**
     * Images shown in the thumbnail strip. New picks are inserted at the front, so the latest pick
     * appears first. The adapter holds this same list instance, so its deletes shrink this list
     * too.
     */
    private LinkedList<DDCommentUpLoadImageBean> imgList = new LinkedList<>();
    private DDUpLoadImgAdapter mUpLoadImgAdapter;
    private String contentId;
    private String content;
    private DDCommentBean commentBean;
    private Bitmap bmp;
    /**
     * Paths uploaded by publish, rebuilt from imgList after each pick. It stays null until the
     * first pick, which makes publish skip the upload and post text only.
     */
    private LinkedList<String> pathList;
    /**
     * Running count of chosen pictures. Each pick result raises it and each unconvertible GIF
     * lowers it. After the adapter exists, onClick re-reads it from the adapter, because deletes
     * only update the adapter's copy.
     */
    private int picSelectedCount = 0;
    @InjectByName
    private LinearLayout layout_comment;
    /**
     * Server message from the last failed upload or comment call, shown by the handler on
     * UPLOAD_FAIL. When it is empty, a generic failure toast appears instead.
     */
    private String publishFailCode;
    /**
     * Message codes handled by handler. UPLOAD_ERROR expects a String in msg.obj.
     */
    private static final int UPLOAD_SUCCESS = 1000;
    private static final int UPLOAD_FAIL = 1001;
    private static final int UPLOAD_UPDATE_PRESS = 1002;
    private static final int UPLOAD_ERROR = 1003;
    @InjectByName
    private LinearLayout send_progress_layout;
    @InjectByName
    private ProgressBar send_upload_bar;
    @InjectByName
    private TextView send_progress_txt;
    private boolean isUploading = false;
    private int progressNum = 0;
    /**
     * Image descriptors sent with the comment. Each call to createComment replaces it with a fresh
     * array.
     */
    private JSONArray imageArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_comment_create_floatpic_layout);
        Injection.init(this);
        // The id may arrive under either extra: "data_id" is used first, and "content_id" is the
        // fallback when that one is missing or empty.
        contentId = getIntent().getStringExtra("data_id");
        if (TextUtils.isEmpty(contentId)) {
            contentId = getIntent().getStringExtra("content_id");
        }
        // Must run after Injection.init, which fills the @InjectByName view fields that initViews
        // uses.
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Any touch on the scroll container around the input hides the keyboard and closes the
        // screen. Returning true consumes the event.
        comment_input_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                comment_edit.clearFocus();
                DDUIUtils.hideSoftKeyboard(comment_edit);
                finish();
                return true;
            }
        });
        comment_pic.setOnClickListener(this);
        comment_edit.requestFocus();
        DDUIUtils.showSoftkeyboard(comment_edit);
        // Send flow: empty text, no network, or no logged-in member each stop with a toast;
        // otherwise publish runs. Returning false leaves the editor's own handling of the action
        // in place.
        comment_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Kept in a field because createComment may run later from the upload callback
                    // and reads it there.
                    content = comment_edit.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        DDToast.showToast(DDCreateCommentFloatPicActivity.this, R.string.tip_no_content);
                    } else {
                        if (!DDUtil.isConnected()) {
                            DDToast.showToast(DDCreateCommentFloatPicActivity.this, R.string.tip_no_connection);
                        } else {
                            DDMemberBean mMember = DDMemberManager.getMember();
                            if (mMember != null) {
                                publish();
                            } else {
                                DDToast.showToast(DDCreateCommentFloatPicActivity.this, "上传图片请先登录");
                            }

                        }
                    }
                }
                return false;
            }
        });
        comment_expression.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emoji button only shows a not-open tip.
                DDToast.showToast(mContext, R.string.tip_not_open);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that carry data and RESULT_OK are handled; a cancel leaves both
        // lists unchanged.
        if (data != null && requestCode == IMAGE_PICKER) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
                if (imgFilePaths == null || imgFilePaths.size() == 0) {
                    return;
                }
                String path = null, type = null;
                int imgFilePathSize = imgFilePaths.size();
                // The whole batch is counted up front and then reduced per failed GIF. For
                // example, picking 2 where one GIF fails nets +1.
                picSelectedCount = picSelectedCount + imgFilePathSize;
                for (int i = 0; i < imgFilePathSize; i++) {
                    path = imgFilePaths.get(i);
                    // The extension is the text after the last dot. A path without a dot yields
                    // the whole path, which never equals "gif".
                    type = path.substring(path.lastIndexOf(".") + 1);
                    if ("gif".equalsIgnoreCase(type)) {
                        // A GIF is swapped for the path of its JPEG temp copy, so a still JPEG is
                        // uploaded in its place.
                        path = getTempBitmap(path);
                        if (path == null) {
                            picSelectedCount--;
                            continue;
                        }
                    }
                    DDCommentUpLoadImageBean upLoadImageBean = new DDCommentUpLoadImageBean();
                    File file = new File(path);
                    upLoadImageBean.setUploadImage(file);
                    imgList.add(0, upLoadImageBean);
                }
                if (imgList != null && imgList.size() > 0) {
                    // Rebuilt from scratch in imgList order, so pathList index i holds the path of
                    // imgList index i. The adapter's delete relies on this when it removes the
                    // same index from both lists.
                    pathList = new LinkedList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        if (imgList.get(i).getUploadImage() != null) {
                            pathList.add(imgList.get(i).getUploadImage().getPath());
                        }
                    }
                }
                if (imgList != null && imgList.size() > 0) {
                    layout_bubble.setVisibility(View.VISIBLE);
                    // Strip width is 43dp per image and its height is 38dp; three images give
                    // 129dp wide.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            DDScreenUtils.dpToPx(43) * (imgList.size()), DDScreenUtils.dpToPx(38));
                    dd_popmenu_gridview_list.setLayoutParams(lp);
                    // A new adapter is made on every pick, bound to the same imgList. It receives
                    // the running count because from then on onClick reads the count from the
                    // adapter.
                    mUpLoadImgAdapter = new DDUpLoadImgAdapter(this, imgList);
                    dd_popmenu_gridview_list.setAdapter(mUpLoadImgAdapter);
                    mUpLoadImgAdapter.setSelectPicCount(picSelectedCount);
                    mUpLoadImgAdapter.notifyDataSetChanged();
                } else {
                    // Reached only when imgList is still empty after the batch, for example when
                    // every picked file was a GIF that failed to convert.
                    layout_bubble.setVisibility(View.GONE);
                    DDToast.showToast(this, "你没有选择图片哦~");
                }

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the closing transition animation, matching how the box
        // vanishes on an outside touch.
        overridePendingTransition(0, 0);
    }

    /**
     * 获取图片缓存文件
     */
    private String getTempBitmap(String filePath) {
        // The first pass reads only the dimensions, so a sample size can be chosen before any
        // pixels are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // DDBitmapUtils derives the sample size from the decoded bounds and a 480x800 target.
        options.inSampleSize = DDBitmapUtils.calculateInSampleSize(options, 480, 800);

        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;// 同时设置才会有效，使允许系统内存不足时回收
        options.inInputShareable = true;// Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        if (bm == null) {
            return null;
        } else {
            // Rotating by the degree read from the file keeps the temp image upright.
            int degree = DDBitmapUtils.readPictureDegree(filePath);
            bm = DDBitmapUtils.rotateBitmap(bm, degree);
            // The temp file sits beside the source with ".temp" appended, so a repeat pick of the
            // same GIF writes to the same file.
            String fileTempPath = filePath + ".temp";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(fileTempPath));
                // Re-encoded as JPEG at quality 80.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Also returns null when the temp file cannot be opened. The finally block closes
                // any stream that was opened, whichever path is taken.
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return fileTempPath;
        }
    }

    /**
     * 发布评论
     */
    private void publish() {
        // The upload runs only when there are paths. Otherwise createComment(null) posts the text
        // with an empty image array.
        if (pathList != null && pathList.size() > 0) {
            DDUploadRest.get().uploadCommentImages(pathList, new ObjectRCB<JSONArray>() {
                @Override
                public void onSuccess(JSONArray images) {
                    // The callback may arrive after the activity is gone; in that case no comment
                    // is posted.
                    if (!activityIsNULL()) {
                        createComment(images);
                    }
                }

                @Override
                public void onError(NetCode netCode) {
                    // Shares the UPLOAD_FAIL route with a failed comment request.
                    publishFailCode = netCode.msg;
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }

                @Override
                public void onProgress(int max, int progress) {
                    // The handler was created along with the activity on the main thread, so
                    // posting here moves the progress UI update onto that thread.
                    Message msg = new Message();
                    msg.what = UPLOAD_UPDATE_PRESS;
                    // The percentage is truncated toward zero; for example, progress 512 of max
                    // 2048 gives 25.
                    msg.arg1 = (int) ((progress / (float) max) * 100);
                    handler.sendMessage(msg);
                }
            });
        } else {
            createComment(null);
        }
    }

    /**
     * 评论
     */
    private void createComment(JSONArray img) {
        // Each uploaded image's JSON is parsed into a DDImage, and its string form is stored at
        // the same index. An entry that throws JSONException is logged and skipped.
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
        // The result reaches the handler only while the activity is not finishing. The success
        // event is still sent even when it is finishing.
        DDContentsRest.comment(contentId, content, "", imageArray, 0, false, new ObjectRCB<DDCommentBean>() {
            @Override
            public void onSuccess(DDCommentBean t) {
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
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        // Only comment_pic is registered with this listener.
        int id = v.getId();
        if (id == R.id.comment_pic) {
            if (mUpLoadImgAdapter != null) {
                // The adapter's count reflects deletes, which the activity field does not.
                picSelectedCount = mUpLoadImgAdapter.getSelectPicCount();
            }
            if (picSelectedCount >= IMAGE_SELECTED_MAX) {
                DDToast.showToast(mContext, "最多选择" + IMAGE_SELECTED_MAX + "张图片");
            } else {
                // The picker is limited to the slots that remain under the cap.
                DDController.goToImagePicker(mActivity, IMAGE_PICKER, IMAGE_SELECTED_MAX - picSelectedCount);
            }
        }

    }

    /**
     * Thumbnail adapter over the activity's imgList. As an inner class, its delete action can also
     * update pathList, layout_bubble and the strip width.
     */
    class DDUpLoadImgAdapter extends BaseAdapter {
        public LinkedList<DDCommentUpLoadImageBean> imgs = new LinkedList<DDCommentUpLoadImageBean>();
        private LayoutInflater inflater;
        @InjectByName
        private ImageView iv_upload_image;
        @InjectByName
        private ImageView iv_delete;
        private Context context;
        /**
         * Picture count owned here once the adapter exists. Each delete lowers it, and onClick
         * reads it back before opening the picker.
         */
        private int selectPicCount;

        public DDUpLoadImgAdapter(Context context, LinkedList<DDCommentUpLoadImageBean> imgs) {
            this.imgs = imgs;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        //获取选择的图片的数量
        public void setSelectPicCount(int selectPic) {
            this.selectPicCount = selectPic;
        }

        public int getSelectPicCount() {
            return this.selectPicCount;
        }

        @Override
        public Object getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call. Injection.init2 then rebinds the two adapter
            // view fields to that row's children, so the fields always point to the row built most
            // recently.
            View view = inflater.inflate(R.layout.dd_comment_upload_img_small_item, null);
            Injection.init2(this, view);
            DDCommentUpLoadImageBean image = imgs.get(position);
            iv_upload_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the bean's file into the thumbnail, cropped to fill it; a null bean passes a
            // null file.
            DDImageLoader.loadFile(context, "", iv_upload_image, image != null ? image.getUploadImage() : null);
            iv_upload_image.setTag(image);
            // position is captured as final, so confirming the dialog removes exactly this row's
            // index.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.iv_delete) {
                        DDAlert.showAlertDialog(context, "提示", "要删除这张照片吗?", "取消", "确定", new DDAlert.OnAlertDialogCancelListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }, new DDAlert.OnAlertDialogOkListener() {
                                    @Override
                                    public void onOK(Dialog dialog) {
                                        dialog.dismiss();
                                        // imgs is the activity's imgList, so this also shrinks
                                        // that list. Removing the same index from pathList keeps
                                        // the uploaded files matching the thumbnails shown.
                                        imgs.remove(position);
                                        // keep the upload list in step with the shown images
                                        if (pathList != null && position < pathList.size()) {
                                            pathList.remove(position);
                                        }
                                        selectPicCount = selectPicCount - 1;
                                        // When the last image goes, the whole bubble is hidden
                                        // instead of redrawing an empty strip.
                                        if (imgs.size() <= 0) {
                                            layout_bubble.setVisibility(View.GONE);
                                        } else {
                                            // The width is recomputed for the images that remain;
                                            // for example, two left gives 86dp.
                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                    DDScreenUtils.dpToPx(43) * (imgList.size()),
                                                    DDScreenUtils.dpToPx(38));
                                            dd_popmenu_gridview_list.setLayoutParams(lp);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                        );
                    }
                }
            });
            return view;
        }

    }

    /**
     * Created on the main thread with the activity. Every network outcome and progress update
     * arrives here as a message code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success, hides the progress bar, toasts, returns RESULT_OK to the caller and
                // closes the screen.
                case UPLOAD_SUCCESS://评论发布成功
                    send_progress_layout.setVisibility(View.GONE);
                    isUploading = true;
                    DDToast.showToast(mContext, "评价成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case UPLOAD_FAIL://评论发布失败
                    // On failure, resets the progress and hides the bar, so the next send starts
                    // from 0. The screen stays open with the typed text intact.
                    progressNum = 0;
                    send_progress_layout.setVisibility(View.GONE);
                    if (!DDStringUtils.isEmpty(publishFailCode)) {
                        DDToast.showToast(mContext, publishFailCode);
                    } else {
                        DDToast.showToast(mContext, "评价失败");
                    }
                    isUploading = false;
                    break;
                case UPLOAD_UPDATE_PRESS://图片上传进度更新
                    // arg1 carries the upload percentage, normally 0 to 100.
                    progressNum = msg.arg1;
                    send_progress_layout.setVisibility(View.VISIBLE);
                    send_upload_bar.setProgress(progressNum);
                    send_progress_txt.setText(progressNum + "%");
                    break;
                // Shows the String carried in msg.obj, then closes the screen.
                case UPLOAD_ERROR:
                    progressNum = 0;
                    send_progress_layout.setVisibility(View.GONE);
                    DDToast.showToast(mContext, (String) msg.obj);
                    isUploading = false;
                    finish();
                    break;
            }
        }
    };
}
