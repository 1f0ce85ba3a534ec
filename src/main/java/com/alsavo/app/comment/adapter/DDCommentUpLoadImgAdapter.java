/*
 * Backs a list of images picked for a comment, where the last entry is the "add" slot and the
 * others are photos the user can delete. getView inflates a fresh row for every call and binds it
 * through the injected fields iv_upload_image and iv_delete. Deleting asks for confirmation, then
 * removes the entry from imgs, lowers selectPicCount by one and refreshes the list. imgs is the
 * caller's own list instance, so the caller sees those removals too.
 */
package com.alsavo.app.comment.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.bean.DDCommentUpLoadImageBean;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;

import java.io.File;
import java.util.LinkedList;

public class DDCommentUpLoadImgAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, so this initial empty list is only used if
     * that list were never assigned.
     */
    public LinkedList<DDCommentUpLoadImageBean> imgs = new LinkedList<DDCommentUpLoadImageBean>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Set by the caller through setSelectPicCount and lowered by one on each confirmed delete.
     */
    private int selectPicCount;

    /**
     * Filled on every getView call by Injection.init2 from the row just inflated, so both fields
     * always point at the most recently bound row.
     */
    @InjectByName
    private ImageView iv_upload_image;
    @InjectByName
    private ImageView iv_delete;

    public DDCommentUpLoadImgAdapter(Context context, LinkedList<DDCommentUpLoadImageBean> imgs) {
        super();
        this.imgs = imgs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    public void setSelectPicCount(int selectPic) {
        this.selectPicCount = selectPic;
    }

    public int getSelectPicCount() {
        return selectPicCount;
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
        File file = null;
        // convertView is ignored; a new row is inflated each time so the injected fields belong to
        // this position.
        View view = inflater.inflate(R.layout.dd_comment_upload_img_item, null);
        Injection.init2(this, view);

        DDCommentUpLoadImageBean image = imgs.get(position);

        // The last entry is the add slot and never gets a delete button; when the list holds 10
        // entries its image is hidden as well, so that cell shows nothing.
        if (position == imgs.size() - 1) {
            iv_delete.setVisibility(View.GONE);
            if (imgs.size() == 10) {
                iv_upload_image.setVisibility(View.GONE);
            }
            // The add flag is reassigned on every bind because positions shift after a delete; the
            // old last entry then becomes an ordinary photo.
            image.setAdd(true);
        } else {
            image.setAdd(false);
        }
        iv_upload_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An in-memory bitmap is preferred; only when it is absent is the image loaded from the
        // bean's upload file.
        if(image.getBitmap()!=null){
            iv_upload_image.setImageBitmap(image.getBitmap());
        }else{
            DDImageLoader.loadFile(context, "", iv_upload_image, image != null ? image.getUploadImage() : file);
        }

        iv_upload_image.setTag(image);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_delete) {
                    DDAlert.showAlertDialog(context, "提示", "要删除这张照片吗?",
                            "取消", "确定", new DDAlert.OnAlertDialogCancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new DDAlert.OnAlertDialogOkListener() {
                                @Override
                                public void onOK(Dialog dialog) {
                                    dialog.dismiss();
                                    // position is the one captured when this row was bound;
                                    // notifyDataSetChanged rebinds the rows, so later rows get
                                    // listeners with their new positions.
                                    imgs.remove(position);
                                    selectPicCount = selectPicCount - 1;
                                    notifyDataSetChanged();
                                }
                            });
                }
            }
        });
        return view;
    }

}
