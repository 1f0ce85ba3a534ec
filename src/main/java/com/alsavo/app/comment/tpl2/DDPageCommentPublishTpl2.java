/*
 * Lets the user write a comment of up to 1000 characters, attach up to 9 local images, and post
 * both to the current content id. Images come back from a picker activity started with request
 * code 1001. Their paths are kept in images, which a 3-column grid shows together with a trailing
 * add tile. Sending first uploads the images, if there are any, and turns the returned JSON array
 * into image strings before calling the comment API, and a successful post finishes the activity.
 * The success callbacks and createComment's error callback return early once the activity is
 * finishing.
 */
package com.alsavo.app.comment.tpl2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.rest.ApiCommentRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.rx.DDRetrofitInstance;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.utils.v3.DDEventUtil;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DDPageCommentPublishTpl2 extends DDPage implements View.OnClickListener {
    // header
    @InjectByName
    private Button btn_send;
    @InjectByName
    private Button btn_cancel;
    // input
    @InjectByName
    private EditText ed_content;
    @InjectByName
    private TextView tv_count;
    // images
    @InjectByName
    private RecyclerView recyclerview;

    private ApiCommentRest mApi;
    /**
     * Field initializers run after the super constructor, so the view context is already available
     * here.
     */
    private String contentId = getViewContext().getContentId();
    private View root;
    /**
     * Local paths of the picked images in display order, which are also the files uploaded by
     * publish.
     */
    private List<String> images = new ArrayList<>();
    private ImageAdapter mImageAdapter;

    public DDPageCommentPublishTpl2(DDViewContext viewcontext, DDViewGroup parent) {
        super(viewcontext, parent, null);
        // A three-column vertical grid, with nested scrolling turned off so it moves with its
        // enclosing scroll container.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        mImageAdapter = new ImageAdapter();
        recyclerview.setAdapter(mImageAdapter);
        recyclerview.setNestedScrollingEnabled(false);

        btn_cancel.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count, which the length filter below caps at 1000.
                tv_count.setText(String.valueOf(ed_content.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Replaces any filters from the layout with a single 1000-character limit.
        ed_content.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(1000)
        });
        mApi = DDRetrofitInstance.createApi(ApiCommentRest.class);
    }

    @Override
    protected boolean enableActionBar() {
        return false;
    }

    @Override
    protected View getPageView(Context context) {
        root = LayoutInflater.from(mContext).inflate(R.layout.ddview_page_comment_publish_tpl2, null);
        // init2 fills the @InjectByName fields, and the constructor body dereferences them, so
        // they must be populated before that body runs.
        Injection.init2(this, root);
        return root;
    }

    @Override
    public void onClick(View view) {
        if (view == btn_cancel) {
            mActivity.finish();
        } else if (view == btn_send) {
            send();
        }
    }

    private void send() {
        String content = ed_content.getText().toString();
        // Empty text is rejected and focus returns to the input, so images alone cannot be sent.
        if (TextUtils.isEmpty(content)) {
            ed_content.requestFocus();
            DDToast.showToast(mContext, "请输入内容");
            return;
        }
        publish(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the add tile uses to start the picker, and the "pics" extra
        // holds the chosen paths.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> imgFilePaths = data
                    .getStringArrayListExtra("pics");
            if (imgFilePaths == null || imgFilePaths.size() == 0) {
                return;
            }
            // Paths are appended, so selections from repeated picker runs add up.
            images.addAll(imgFilePaths);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    private void publish(final String content) {
        // With no images the upload is skipped and createComment receives null.
        if (images == null || images.size() <= 0) {
            createComment(null, content);
            return;
        }
        final Dialog loading = DDAlert.showAlertProgress(mContext, "正在上传图片..");
        // Inside onSuccess the JSONArray parameter hides the images field. It holds the upload
        // result, whose elements createComment parses as DDImage.
        DDUploadRest.get().uploadCommentImages(images, new ObjectRCB<JSONArray>() {
            @Override
            public void onSuccess(JSONArray images) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                loading.dismiss();
                createComment(images, content);
            }

            @Override
            public void onError(NetCode netCode) {
                loading.dismiss();
                DDToast.showToast(mContext, netCode.msg);
            }
        });
    }

    private void createComment(JSONArray img, final String content) {
        final Dialog loading = DDAlert.showAlertProgress(mContext, "正在发布评论..");

        // Each element is parsed into a DDImage and its toString is stored at the same index. A
        // JSONException skips only that element, and org.json pads the gap with null so later
        // entries keep their index.
        JSONArray imageArray = new JSONArray();
        if (img != null && img.length() > 0) {
            for (int i = 0; i < img.length(); i++) {
                DDImage image;
                try {
                    image = DDJsonUtils.parseBean(img.get(i).toString(), DDImage.class);
                    imageArray.put(i, image.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        DDContentsRest.comment(contentId, content, "", imageArray, 0, false, new ObjectRCB<DDCommentBean>() {
            // On success a comment event is sent, the dialog closes and the editor finishes. On
            // error the text and images remain, so sending can be tried again.
            @Override
            public void onSuccess(DDCommentBean t) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                DDEventUtil.sendCommentSuccess(mActivity);
                loading.dismiss();
                DDToast.showToast(mContext, "发布成功");
                mActivity.finish();
            }

            @Override
            public void onError(NetCode code) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                loading.dismiss();
                DDToast.showToast(mContext, "评论发布出错了，请稍后重试");
            }
        });

    }

    class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageViewHolder vh;
            if (viewType == 1) {
                View root = LayoutInflater.from(mContext).inflate(R.layout.dd_comment_image_add, parent, false);
                vh = new ImageAddViewHolder(root);
            } else {
                View root = LayoutInflater.from(mContext).inflate(R.layout.dd_comment_image_input, parent, false);
                vh = new ImageLocalViewHolder(root);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // When it exists, the add tile sits at position images.size(), so it gets no data.
            if (position < images.size()) {
                String image = images.get(position);
                holder.setData(position, image);
            }
        }

        @Override
        public int getItemCount() {
            // An extra add tile is shown while there are fewer than 9 images. For example, 3
            // images give 4 cells, and at 9 images the tile disappears and the count stays at 9.
            return images.size() < 9 ? images.size() + 1 : 9;
        }

        @Override
        public int getItemViewType(int position) {
            // The last cell is type 1, the add tile, only when that tile exists. With 3 images,
            // position 3 is type 1 and positions 0 to 2 are type 0.
            return images.size() < 9 && position == getItemCount() - 1 ? 1 : 0;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default, and only image cells override it.
         */
        public void setData(int position, String image) {
        }
    }

    class ImageLocalViewHolder extends ImageViewHolder {
        DDImageView iv_image;
        ImageButton btn_delete;
        /**
         * The adapter position recorded at bind time, which the delete button uses to pick the
         * path to remove.
         */
        int position;

        public ImageLocalViewHolder(View itemView) {
            super(itemView);
            iv_image = (DDImageView) itemView.findViewById(R.id.iv_image);
            btn_delete = (ImageButton) itemView.findViewById(R.id.btn_delete);

            iv_image.setShapeMode(1);
            iv_image.setRadius(DDScreenUtils.dpToPx(4.0F));

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path and rebinds the whole grid, which brings the add tile back
                    // once the count drops below 9.
                    images.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void setData(int position, String image) {
            this.position = position;
            if (!TextUtils.isEmpty(image)) {
                DDImageLoader.loadImage(mContext, image, iv_image);
            }
        }
    }

    class ImageAddViewHolder extends ImageViewHolder {
        ImageView iv_image_add;

        public ImageAddViewHolder(View itemView) {
            super(itemView);
            iv_image_add = (ImageView) itemView.findViewById(R.id.iv_image_add);
            iv_image_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit of 9 matches the adapter's. The picker is told how many more
                    // images it may return, so with 4 already chosen it gets maxcount 5.
                    int count = images.size();
                    if (count >= 9) {
                        DDToast.showToast(mContext, "最多选择9张图片");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("maxcount", 9 - count);
                        // The picker is started by class name, and its result arrives in
                        // onActivityResult with code 1001.
                        intent.setClassName(mActivity, "com.alsavo.baseui.picpicker.DDPicPickerActivity");
                        startActivityForResult(intent, 1001);
                    }
                }
            });
        }
    }
}
