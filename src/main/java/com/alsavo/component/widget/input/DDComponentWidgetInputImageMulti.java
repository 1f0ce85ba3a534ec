/*
 * Lets a user pick several images into a grid, shows them, and uploads any that are still local
 * before the form value is read. The list of image strings, mImageList, is shared by the widget
 * and its grid adapter. setData fills it from a JSON array string. The adapter draws each entry
 * plus an add tile while under the limit. Picks made in ImageSelectorActivity come back through a
 * callback registered under a tag, and either append entries or replace one. prepareAsync copies
 * the list, uploads the entries that do not parse as DDImage, puts the returned strings back at
 * their original positions, stores the result as a JSONArray in value, and then notifies the
 * listener.
 */
package com.alsavo.component.widget.input;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.exception.DDException;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.manager.DDImageCallbackManager;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputImageMulti;
import com.alsavo.component.widget.input.ui.activity.ImageSelectorActivity;
import com.alsavo.component.widget.input.ui.view.ImageMultiGridView;
import com.alsavo.convert.DDAlignmentLCR;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * multiple image upload component
 */
@DDComponentValidator(name = "widget_input_image_multi", description = "多图上传组件")
public class DDComponentWidgetInputImageMulti extends DDComponentWidgetInput {
    /**
     * Create mode gives a click listener only to the add tile; setData switches to update mode,
     * where every tile is given one.
     */
    private static final int CREATE_INDEX = 0;
    private static final int UPDATE_INDEX = 1;
    private int mIndex = CREATE_INDEX;
    private DDComponentStyleConfigWidgetInputImageMulti mImageMultiConfig;
    @InjectByName
    private ImageMultiGridView imgv_image_multi_content;
    // 图片集合
    private List<String> mImageList;
    private ImageMultiGridViewAdapter mImageMultiAdapter;
    /**
     * Key for DDImageCallbackManager, set on the first tap from the click listener's toString()
     * and reused after that, and sent to the selector as the "tag" extra.
     */
    private String mTag;
    /**
     * Image limit: the add tile shows only while the list is shorter than this, and the selector
     * is told how many slots remain.
     */
    private int mMaxPicsCount;
    /**
     * Tile size from the style config, applied to each item layout and image; a width of 0 makes
     * DDImage entries load an empty URL.
     */
    private int mItemWidth;
    private int mItemHeight;

    public DDComponentWidgetInputImageMulti(DDViewContext viewContext, DDViewGroup parent,
            DDComponentStyleConfigWidgetInputImageMulti styleConfig) {
        super(viewContext, parent, styleConfig);
        // With a null config the view is built but not styled, and mImageList and the adapter are
        // never created.
        if (styleConfig != null) {
            // Must be assigned before setViewStyle, which reads the config through this field
            // rather than through its argument.
            this.mImageMultiConfig = styleConfig;
            setViewStyle(styleConfig);
            initData();
        }
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget styleConfig) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_image_multi);
        // Binds imgv_image_multi_content by field name from the inflated layout; setViewStyle and
        // initData rely on that field.
        Injection.init(this, view);
        return view;
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget styleConfig) {
        super.setViewStyle(styleConfig);
        mMaxPicsCount = mImageMultiConfig.maxPicsCount;
        mItemWidth = mImageMultiConfig.getImageWidth();
        mItemHeight = mImageMultiConfig.getImageHeight();
        imgv_image_multi_content.setNumColumns(mImageMultiConfig.maxColumn);
        imgv_image_multi_content.setVerticalSpacing(mImageMultiConfig.getPicsPadding());
        imgv_image_multi_content.setHorizontalSpacing(mImageMultiConfig.getPicsPadding());
        String alignment = mImageMultiConfig.alignment;
        // setLayoutDirection exists only from API 17, so older devices ignore alignment; values
        // that are neither left nor right leave the direction unchanged.
        if (Build.VERSION.SDK_INT >= 17) {
            if (DDAlignmentLCR.isLeft(alignment)) {
                imgv_image_multi_content.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else if (DDAlignmentLCR.isRight(alignment)) {
                imgv_image_multi_content.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    private void initData() {
        mImageList = new ArrayList<String>();
        // The adapter keeps this same list instance, so any change to mImageList shows after
        // notifyDataSetChanged.
        mImageMultiAdapter = new ImageMultiGridViewAdapter(mImageList);
        imgv_image_multi_content.setAdapter(mImageMultiAdapter);
    }

    @Override
    protected void setData(String data) {
        // Marks the widget as editing existing data, so every tile becomes tappable for
        // replacement.
        mIndex = UPDATE_INDEX;
        // The raw string stays in value until prepareAsync rebuilds it.
        value = data;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray json = new JSONArray(data);
                for (int i = 0; i < json.length(); i++) {
                    // Each element is read as a string; an object element comes back as its JSON
                    // text, which is the form the later DDImage parse accepts.
                    mImageList.add(i, json.getString(i));
                }
                mImageMultiAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepareAsync(final OnWidgetPreparedListener listener) {
        if (mImageList != null && mImageList.size() > 0) {
            // Works on a copy, so putting uploaded results back does not change what the grid
            // shows.
            final List<String> imageList = new ArrayList<String>();
            imageList.addAll(mImageList);
            List<String> loadImages = new ArrayList<>();
            final List<Integer> loadIndex = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                // An entry that parses as DDImage counts as already uploaded; any other string is
                // queued with its index, e.g. [imgA, pathB, imgC, pathD] queues pathB and pathD
                // with indexes 1 and 3.
                DDImage ddimage = DDJsonUtils.parseBean(imageList.get(i), DDImage.class);
                if (ddimage == null) {
                    loadImages.add(imageList.get(i));
                    loadIndex.add(i);
                }
            }
            if (listener != null) {
                listener.onPreparedStart(
                        this, mContext.getResources().getString(R.string.dd_widget_multi_img_uploading));
            }
            if (loadImages.size() > 0) {
                DDUploadRest.get().uploadImages(
                        loadImages, "multi_image", new ObjectRCB<JSONArray>() {
                                @Override
                                public void onSuccess(JSONArray response) {
                                    if (response != null) {
                                        try {
                                            // The i-th response string goes to the i-th recorded
                                            // index, so the response order must follow loadImages;
                                            // in the example, response[0] goes to index 1 and
                                            // response[1] to index 3.
                                            for (int i = 0; i < response.length(); i++) {
                                                String resultStr = response.getString(i);
                                                final int index = loadIndex.get(i);
                                                // Remove then add at the same index replaces the
                                                // entry in place, so the order of the other images
                                                // is kept.
                                                imageList.remove(index);
                                                imageList.add(index, resultStr);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // value holds the JSONArray from listToJson, not a string,
                                        // and it is set before the listener is told that the
                                        // widget is ready.
                                        value = listToJson(imageList);
                                        if (listener != null) {
                                            listener.onWidgetPrepared(DDComponentWidgetInputImageMulti.this);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onPreparedFail(DDComponentWidgetInputImageMulti.this,
                                                    new DDException(mContext.getResources().getString(R.string.dd_widget_multi_img_upload_fail)));
                                        }
                                    }
                                }

                                @Override
                                public void onError(NetCode netCode) {
                                    if (listener != null) {
                                        listener.onPreparedFail(DDComponentWidgetInputImageMulti.this,
                                                new DDException(mContext.getResources().getString(R.string.dd_widget_multi_img_upload_fail)));
                                    }
                                }
                            });
            } else {
                // Nothing to upload, since every entry already parses as DDImage, so value is
                // built from the copy and the base class finishes preparation.
                value = listToJson(imageList);
                super.prepareAsync(listener);
            }
        } else {
            // An empty or missing list clears value before the base class finishes preparation.
            value = null;
            super.prepareAsync(listener);
        }
    }

    /**
     * Each string must be JSON object text; the first one that is not stops the loop, and the
     * array built so far is returned.
     */
    private JSONArray listToJson(List<String> dataSource) {
        JSONArray jarrayImg = new JSONArray();
        try {
            for (String imgStr : dataSource) {
                JSONObject jsonToObject = new JSONObject(imgStr);
                jarrayImg.put(jsonToObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jarrayImg;
    }

    /**
     * Pictures Gridview adapter
     */
    private class ImageMultiGridViewAdapter extends BaseAdapter {
        /**
         * The two view types let the grid recycle add tiles and image tiles separately.
         */
        private static final int TYPE_IMAGE = 0;
        private static final int TYPE_ACTION_ADD = 1;

        /**
         * The constructor replaces this with the widget's own list, so both refer to one instance.
         */
        private List<String> mImageList = new ArrayList<String>();

        public ImageMultiGridViewAdapter(List<String> imageList) {
            this.mImageList = imageList;
        }

        public int getCount() {
            // An empty list shows only the add tile.
            if (mImageList == null || mImageList.size() == 0) {
                return 1;
            } else {
                // Below the limit there is one cell per image plus the add tile, e.g. 2 images
                // with a limit of 9 gives 3 cells; at the limit there are exactly mMaxPicsCount
                // cells.
                return isNeedAddPic() ? mImageList.size() + 1 : mMaxPicsCount;
            }
        }

        public Object getItem(int position) {
            // The add tile gets an empty string, so getItem never reads past the end of the list.
            return getItemViewType(position) == TYPE_ACTION_ADD ? "" : mImageList.get(position);
        }

        public int getItemViewType(int position) {
            // Only the slot just after the last image is the add tile, and only while the list is
            // below the limit.
            return isNeedAddPic() && position == mImageList.size() ? TYPE_ACTION_ADD : TYPE_IMAGE;
        }

        public int getViewTypeCount() {
            return 2;
        }

        public long getItemId(int id) {
            return id;
        }

        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            int viewType = getItemViewType(position);
            boolean isAddIcon = false;
            if (viewType == 1) {
                isAddIcon = true;
            }
            ImageMultiViewHolder imageViewHolder;
            if (convertView == null) {
                // A holder is created only for a new view, with the type of that moment; because
                // getViewTypeCount is 2, a recycled view keeps its type, so the holder's isAddIcon
                // still matches.
                imageViewHolder = new ImageMultiViewHolder(viewGroup, isAddIcon);
                convertView = imageViewHolder.getItemView();
            } else {
                imageViewHolder = (ImageMultiViewHolder) convertView.getTag();
            }

            // Style is set again on every bind so recycled views also get the tile size and corner
            // settings.
            imageViewHolder.setStyle();
            imageViewHolder.setData((String) getItem(position));
            // In create mode only the add tile opens the selector; in update mode a tap on an
            // image opens it to replace that image.
            if (mIndex == UPDATE_INDEX || getItemViewType(position) == TYPE_ACTION_ADD) {
                imageViewHolder.setOnClickListener(new InputImageOnClickListener(position));
            }
            // The remove handler keeps this bind's position, deletes that entry from the shared
            // list and refreshes; it is attached only when the remove icon is visible, which is on
            // image tiles.
            imageViewHolder.setOnRemoveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageList.remove(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private class ImageMultiViewHolder {
            @InjectByName
            private RelativeLayout layout_input_image_multi_item;
            @InjectByName
            private DDImageView iv_input_image_multi_pic;
            @InjectByName
            private DDImageView iv_input_image_multi_remove;

            private View mItemView;
            private boolean isAddIcon;

            public ImageMultiViewHolder(ViewGroup viewGroup, boolean isAddIcon) {
                mItemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.dd_component_widget_input_image_multi_item, viewGroup, false);
                Injection.init(this, mItemView);
                mItemView.setTag(this);
                this.isAddIcon = isAddIcon;
            }

            public View getItemView() {
                return mItemView;
            }

            public void setStyle() {
                // Reset on every bind; setData makes the picture clickable again only for the add
                // tile.
                iv_input_image_multi_pic.setClickable(false);
                ViewGroup.LayoutParams layoutParams = layout_input_image_multi_item.getLayoutParams();
                layoutParams.width = mItemWidth;
                layoutParams.height = mItemHeight;
                layout_input_image_multi_item.setLayoutParams(layoutParams);
                iv_input_image_multi_pic.setSize(mItemWidth, mItemHeight);
                int whDP = mImageMultiConfig.getRemoveImageWH();
                iv_input_image_multi_remove.setSize(whDP, whDP);
                int cornerDP = mImageMultiConfig.getCornerRadius();
                // Rounded corners are applied only to image tiles, and only when a positive radius
                // is configured.
                if (!isAddIcon) {
                    if (cornerDP > 0) {
                        iv_input_image_multi_pic.setShapeMode(1);
                        iv_input_image_multi_pic.setRadius(cornerDP);
                    }
                }
            }

            public void setData(String data) {
                if (isAddIcon) {
                    iv_input_image_multi_pic.setClickable(true);
                    iv_input_image_multi_remove.setVisibility(View.GONE);
                    iv_input_image_multi_pic.setImageResource(R.mipmap.dd_ic_widget_pic_add);
                } else {
                    // Entries that parse as DDImage load a URL sized to the tile; other strings,
                    // such as local paths, go to the loader unchanged.
                    DDImage ddimage = DDJsonUtils.parseBean(data, DDImage.class);
                    if (ddimage == null) {
                        DDImageLoader.loadImage(mContext, data, iv_input_image_multi_pic);
                    } else {
                        DDImageLoader.loadImage(mContext,
                                mItemWidth == 0 ? "" : ddimage.getImageUrl(mItemWidth,
                                        mItemHeight),
                                iv_input_image_multi_pic);
                    }
                    iv_input_image_multi_remove.setVisibility(View.VISIBLE);
                }
            }

            public void setOnClickListener(
                    InputImageOnClickListener inputImageOnClickListener) {
                iv_input_image_multi_pic.setOnClickListener(inputImageOnClickListener);
            }

            public void setOnRemoveClickListener(View.OnClickListener listener) {
                // The listener is attached only while the remove icon is visible, and setData
                // hides it on the add tile.
                if (iv_input_image_multi_remove.getVisibility() == View.VISIBLE) {
                    iv_input_image_multi_remove.setOnClickListener(listener);
                }
            }
        }

        private boolean isNeedAddPic() {
            // Also true when the list is null, so the add tile still shows.
            return mImageList == null || mImageList.size() < mMaxPicsCount;
        }

        /**
         * upload image listener
         */
        private class InputImageOnClickListener implements View.OnClickListener {
            /**
             * Grid position this listener was created for; in update mode it chooses which entry a
             * pick replaces.
             */
            private final int mPosition;

            public InputImageOnClickListener(int position) {
                this.mPosition = position;
            }

            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ImageSelectorActivity.class);
                // The first tap sets mTag from this listener's toString(), and later taps reuse
                // it, so every pick is delivered under the same key.
                String imgUid = TextUtils.isEmpty(mTag) ? (mTag = toString()) : mTag;
                // The callback is registered before the selector starts, so it is already in place
                // when the selector reports back under mTag.
                DDImageCallbackManager.get().addCallback(imgUid, new DDImageCallbackManager.SelectorCallback() {
                    @Override
                    public void onSuccess(List<String> images) {
                        if (images != null && !images.isEmpty()) {
                            // In update mode, tapping an image uses only the first selected image,
                            // and it replaces the tapped position. The add tile, and create mode,
                            // append all selected images.
                            if (mIndex == UPDATE_INDEX && mPosition < mImageList.size()) {
                                mImageList.remove(mPosition);
                                mImageList.add(mPosition, images.get(0));
                            } else {
                                mImageList.addAll(images);
                            }
                            mImageMultiAdapter.notifyDataSetChanged();
                        }
                    }
                });
                intent.putExtra("tag", mTag);
                // Tells the selector how many more images fit, e.g. a limit of 9 with 4 images
                // gives 5.
                intent.putExtra("count_max_image", mMaxPicsCount - mImageList.size());
                mContext.startActivity(intent);
            }
        }
    }
}
