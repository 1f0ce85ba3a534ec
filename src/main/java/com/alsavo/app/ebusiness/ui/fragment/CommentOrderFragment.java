/*
 * Lets the user rate and review each item of an order passed in the host activity's intent, then
 * submits all reviews in one request. One CommentViewHolder per item binds the item's
 * DDCommentBean and writes typed text and the chosen rating back into it. An
 * OrderCommentImageEvent posted on EventBus opens an image picker, and the picked file paths are
 * appended to that event's list. On submit, each item's image list holding any non-http entry is
 * queued. The queued lists are uploaded one at a time and refilled in place with the returned
 * image strings. Once the queue is empty, the order is sent through DDOrderRest.doComments while a
 * progress dialog covers the uploads and the submission.
 */
package com.alsavo.app.ebusiness.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavo.app.ebusiness.adapter.OrderCommentPicAdapter;
import com.alsavo.app.ebusiness.bean.DDCommentBean;
import com.alsavo.app.ebusiness.bean.DDCommodityInfo;
import com.alsavo.app.ebusiness.bean.DDOrdersInfo;
import com.alsavo.app.ebusiness.event.OrderCommentImageEvent;
import com.alsavo.app.ebusiness.rest.DDOrderRest;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDFlexBoxLayout;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.ebusiness.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价订单
 */
public class CommentOrderFragment extends DDEBBaseFragment {
    /**
     * Request code passed to the image picker and matched again in onActivityResult.
     */
    private static final int CODE_REQUEST_IMAGE_PICKET = 1;
    
    @InjectByName
    private RecyclerView eb_rv_comment_content;
    @InjectByName
    private Button eb_btn_comment_submit;
    
    /**
     * Only the most recent add-image event is kept, so picked images always go to the row that
     * asked last.
     */
    private OrderCommentImageEvent mCurrentImageEvent;
    
    private DDOrdersInfo mDDOrdersInfo;
    private List<DDCommodityInfo> mCommodityInfoList;
    
    /**
     * Image lists waiting for upload, drained front to back by uploadLocalImageToQiNiu; cleared on
     * each submit so a retry starts from the current state.
     */
    private Queue<List<String>> mUploadImageQueue = new LinkedList<List<String>>();
    /**
     * Each stage dismisses this dialog and shows a new one in its place.
     */
    private Dialog mProgressAlertDialog;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    protected int setContentView() {
        return R.layout.eb_fragment_comment_order;
    }

    @Override
    protected void initView() {
        if (root_view != null) {
            // Fills the @InjectByName fields from root_view; the RecyclerView is configured only
            // after that and only when a root view exists.
            Injection.init(this, root_view);
            
            eb_rv_comment_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    protected void initData() {
        mDDOrdersInfo = (DDOrdersInfo) getActivity().getIntent().getSerializableExtra("order_info");
        
        if (mDDOrdersInfo == null) {
            getActivity().finish();
        } else {
            // This is the order's own items list, so beans and image lists changed through it live
            // inside mDDOrdersInfo, the object later passed to doComments.
            mCommodityInfoList = mDDOrdersInfo.items;
            if (mCommodityInfoList == null || mCommodityInfoList.isEmpty()) {
                DDToast.showToast("订单中不存在商品");
                this.finish();
            }
            eb_rv_comment_content.setAdapter(new CommentAdapter(mCommodityInfoList));
        }
    }
    
    private void finish() {
        mActivity.finish();
    }

    @Override
    protected void initListener() {
        eb_btn_comment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });
    }
    
    private void onClickComment() {
        // isWriteEvaluate runs first and creates any missing comment bean, so the loop below can
        // read mCommentBean.img without a null check.
        if (!isWriteEvaluate()) {
            DDToast.showToast(mContext, R.string.eb_order_comment_empty);
        } else {
            mUploadImageQueue.clear();
            
            for (DDCommodityInfo commodityInfo : mCommodityInfoList) {
                List<String> imageList = commodityInfo.mCommentBean.img;
                // Null or empty image lists are skipped entirely.
                if (imageList != null && !imageList.isEmpty()) {
                    // A list is queued whole if any entry is not an http URL; for example, a list
                    // of local file paths is queued, while a list whose entries are all http URLs
                    // is not.
                    boolean isAllUpload = true;
                    
                    for (String image : imageList) {
                        if (!DDUtil.isHttpUrl(image)) {
                            isAllUpload = false;
                        }
                    }
                    
                    if (!isAllUpload) {
                        mUploadImageQueue.offer(imageList);
                    }
                }
            }
            
            // Only the message differs. With an empty queue, uploadLocalImageToQiNiu goes straight
            // to submission.
            if (mUploadImageQueue.isEmpty()) {
                mProgressAlertDialog = DDAlert.showAlertProgress(mContext, "正在提交评论");
            } else {
                mProgressAlertDialog = DDAlert.showAlertProgress(mContext, "正在上传图片");
            }
            
            this.uploadLocalImageToQiNiu();
        }
    }
    
    private boolean isWriteEvaluate() {
        // Returns false if any item has empty comment text. The loop never stops early, so every
        // item gets a bean.
        boolean isWriteEvaluate = true;
        
        for (DDCommodityInfo commodityInfo : mCommodityInfoList) {
            if (commodityInfo.mCommentBean == null) {
                commodityInfo.initCommentBean();
            }
            if (TextUtils.isEmpty(commodityInfo.mCommentBean.comment)) {
                isWriteEvaluate = false;
            }
        }
        return isWriteEvaluate;
    }
    
    private void uploadLocalImageToQiNiu() {
        // poll returns null once the queue is empty, which is the signal to submit.
        final List<String> imageList = mUploadImageQueue.poll();
        if (imageList != null) {
            DDUploadRest.get().uploadCommentImages(imageList, new ObjectRCB<JSONArray>() {
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    // When the host activity is gone, the chain stops here: no further upload and
                    // no submission.
                    if (!CommentOrderFragment.this.activityIsNULL()) {
                        // Clears the same list object held by the comment bean and refills it from
                        // the response, so the bean now holds uploaded image strings instead of
                        // local paths; entries that fail to parse are dropped.
                        imageList.clear();
                        
                        int length = jsonArray.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject imageJObj = jsonArray.optJSONObject(index);
                            DDImage image = DDJsonUtils.parseBean(imageJObj.toString(), DDImage.class);
                            if (image != null) {
                                imageList.add(image.toString());
                            }
                        }
                        
                        // Recursing only after a success keeps the uploads strictly one at a time.
                        uploadLocalImageToQiNiu();
                    }
                }
                
                @Override
                public void onError(NetCode code) {
                    if (!CommentOrderFragment.this.activityIsNULL()) {
                        // A failed upload ends the chain, so the remaining lists stay queued-only
                        // and nothing is submitted; lists already uploaded keep their new entries.
                        mProgressAlertDialog.dismiss();
                        DDToast.showToast("上传图片失败");
                    }
                }
            });
        } else {
            mProgressAlertDialog.dismiss();
            mProgressAlertDialog = DDAlert.showAlertProgress(mContext, "正在提交评论");
            
            DDOrderRest.doComments(mDDOrdersInfo, new ObjectRCB<Object>() {
                @Override
                public void onSuccess(Object t) {
                    if (!activityIsNULL()) {
                        mProgressAlertDialog.dismiss();
                        
                        DDToast.showToast(mContext, R.string.eb_order_comment_success);
                        // The screen closes only on success; on error it stays open so the user
                        // can submit again.
                        finish();
                    }
                }
                
                @Override
                public void onError(NetCode code) {
                    if (!activityIsNULL()) {
                        mProgressAlertDialog.dismiss();
                        
                        DDToast.showToast(mContext, R.string.eb_order_comment_error);
                    }
                }
            });
        }
    }
    
    @Override
    protected void initOther() {
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.eb_comment_title));
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Image events are received only between onStart and onStop; the picked result itself
        // comes back through onActivityResult.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe
    public void onAddImage(OrderCommentImageEvent imageEvent) {
        mCurrentImageEvent = imageEvent;
        if (imageEvent != null) {
            // The remaining image count is passed to the picker; a null event clears
            // mCurrentImageEvent and opens nothing.
            DDController.goToImagePicker(this, CODE_REQUEST_IMAGE_PICKET, imageEvent.mResidueImageNumber);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the picker request code is handled, so a cancelled pick leaves every
        // list untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CODE_REQUEST_IMAGE_PICKET:
                        onImagePickerResult(data);
                        break;
                }
                break;
        }
    }
    
    private void onImagePickerResult(Intent data) {
        if (mCurrentImageEvent != null && mCurrentImageEvent.mImageList != null) {
            // Paths from the "pics" extra are appended after existing entries; a null or empty
            // result is ignored.
            ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
            if (imgFilePaths != null && !imgFilePaths.isEmpty()) {
                mCurrentImageEvent.mImageList.addAll(imgFilePaths);
                mCurrentImageEvent.mAdapter.notifyDataSetChanged();
            }
        }
    }
    
    private class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        private List<DDCommodityInfo> mDDCommodityInfoList;
        
        public CommentAdapter(List<DDCommodityInfo> commodityInfoList) {
            mDDCommodityInfoList = commodityInfoList;
        }
        
        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return mDDCommodityInfoList == null ? 0 : mDDCommodityInfoList.size();
        }
        
        @Override
        public void onBindViewHolder(CommentViewHolder commentViewHolder, int position) {
            DDCommodityInfo commodityInfo = mDDCommodityInfoList.get(position);
            commentViewHolder.setCommodityInfo(commodityInfo);
        }
        
        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(DDUIApplication.getView(mContext, R.layout.eb_item_order_product_comment, parent, false));
        }
    }
    
    private class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        @InjectByName
        private DDImageView eb_iv_comment_commodity_image;
        @InjectByName
        private TextView eb_tv_comment_commodity_name;
        @InjectByName
        private TextView eb_tv_comment_sku_info;
        @InjectByName
        private View eb_tv_comment_good_reputation;
        @InjectByName
        private View eb_tv_comment_middle_reputation;
        @InjectByName
        private View eb_tv_comment_bad_reputation;
        @InjectByName
        private EditText eb_et_comment_content;
        @InjectByName
        private DDFlexBoxLayout eb_fbl_comment_pic;
        
        private OrderCommentPicAdapter mCommentPicAdapter;
        
        private DDCommentBean mDDCommentBean;
        
        public CommentViewHolder(View itemView) {
            super(itemView);
            
            // Fields are injected from the row view, and listeners are attached once per holder,
            // not per bind; they write to whichever bean mDDCommentBean points to at that moment.
            Injection.init(this, itemView);
            
            initListener();
        }
        
        private void initListener() {
            eb_tv_comment_good_reputation.setOnClickListener(this);
            eb_tv_comment_middle_reputation.setOnClickListener(this);
            eb_tv_comment_bad_reputation.setOnClickListener(this);
            eb_et_comment_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // Every text change is stored in the current row's bean.
                    mDDCommentBean.comment = s.toString();
                }
            });
        }
        
        public void setCommodityInfo(DDCommodityInfo commodityInfo) {
            if (commodityInfo != null) {
                // The good-rating view is selected on every bind.
                DDImageLoader.loadBitmap(mContext, commodityInfo.image_url.toString(), eb_iv_comment_commodity_image);
                eb_tv_comment_commodity_name.setText(commodityInfo.subject);
                eb_tv_comment_sku_info.setText(commodityInfo.getSkuProName());
                
                eb_tv_comment_good_reputation.setSelected(true);
                
                if (commodityInfo.mCommentBean == null) {
                    commodityInfo.initCommentBean();
                }
                
                setCommentBean(commodityInfo.mCommentBean);
            }
        }
        
        private void setCommentBean(DDCommentBean commentBean) {
            // mDDCommentBean must be assigned before setText. setText fires the watcher, which
            // would otherwise write this row's text into the previously bound bean.
            mDDCommentBean = commentBean;
            eb_et_comment_content.setText(commentBean.comment);
            
            // The picture adapter is built over the bean's img list, which the upload step later
            // refills in place.
            mCommentPicAdapter = new OrderCommentPicAdapter(mDDCommentBean.img);
            eb_fbl_comment_pic.setAdapter(mCommentPicAdapter);
        }
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.eb_tv_comment_good_reputation) {
                onClickGoodReputation();
            } else if (id == R.id.eb_tv_comment_middle_reputation) {
                onClickMiddleReputation();
            } else if (id == R.id.eb_tv_comment_bad_reputation) {
                onClickBadReputation();
            }
        }
        
        private void onClickGoodReputation() {
            // Ratings toggle. Tapping the selected one clears all three and leaves the bean at its
            // default. Tapping another selects only that one. For example, good selected and then
            // middle tapped gives middle selected and the bean set to middle.
            boolean selected = eb_tv_comment_good_reputation.isSelected();
            resetReputation();
            if (!selected) {
                eb_tv_comment_good_reputation.setSelected(true);
                mDDCommentBean.setGoodReputation();
            }
        }
        
        private void onClickMiddleReputation() {
            boolean selected = eb_tv_comment_middle_reputation.isSelected();
            resetReputation();
            if (!selected) {
                eb_tv_comment_middle_reputation.setSelected(true);
                mDDCommentBean.setMiddleReputation();
            }
        }
        
        private void onClickBadReputation() {
            boolean selected = eb_tv_comment_bad_reputation.isSelected();
            resetReputation();
            if (!selected) {
                eb_tv_comment_bad_reputation.setSelected(true);
                mDDCommentBean.setBadReputation();
            }
        }
        
        /**
         * Clears all three views and the bean's rating, so callers must read the previous
         * selection before calling this.
         */
        private void resetReputation() {
            eb_tv_comment_good_reputation.setSelected(false);
            eb_tv_comment_middle_reputation.setSelected(false);
            eb_tv_comment_bad_reputation.setSelected(false);
            
            mDDCommentBean.setDefaultReputation();
        }
    }
}
