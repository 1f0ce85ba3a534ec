/*
 * Shows up to nine photos from a DDPhotoBean list as a grid of ImageViews and sizes itself to fit
 * them. setImagesData clears the children, picks the row and column count, adds nine ImageViews,
 * then places them by hand in layoutChildrenView, which also writes this view's own width and
 * height into its layout params. onLayout is empty, so children are positioned only at that point.
 * A single photo gets one larger square, and with more than nine photos a total-count label sits
 * over the ninth cell. Tapping a cell opens a photo viewer URI with every photo's URL, and an
 * optional outline helper draws before the children.
 */
package com.alsavo.component.layout.component.view.multiimages.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.callback.IOutlineView;
import com.alsavo.commons.v2.bean.DDPhotoBean;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.utils.DDViewOutlineHelper;
import com.alsavo.dduri.DDUriController;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图布局
 */
public class NineGridlayout extends RelativeLayout implements IOutlineView {
    /**
     * Pixel spacing used both between columns and between rows.
     */
    private int gap = DDScreenUtils.dpToPx(5);//图片之间的间距
    /**
     * Side of one square cell in pixels; until setImageSize is called it is 0, so every cell is 0
     * wide and the grid is only padding plus gaps.
     */
    private int image_size;
    private List<DDPhotoBean> listData;
    private int columns; // 列数
    private int rows;    // 行数
    /**
     * Full photo count from setImagesData, not capped at nine; it sets the count label's text and
     * decides whether the label is visible.
     */
    private int newViewCount;
    private TextView mCountTv;
    /**
     * Label size in dp, converted with dpToPx when the label is placed in the ninth cell's corner.
     */
    private int mCountTvWidth = 40;
    private int mCountTvHeight = 18;
    private int picCornerRadius;
    private int picSize;

    public NineGridlayout(Context context) {
        super(context);
        initCountTv(getContext());
    }

    /**
     * Builds the count label with white 10sp centred text on a black background; alpha 204 of 255
     * makes the background about 80% opaque. The label joins the layout only when the ninth cell
     * is placed.
     */
    private void initCountTv(Context context) {
        mCountTv = new TextView(context);
        mCountTv.setPadding(5, 5, 5, 5);
        mCountTv.setTextSize(10);
        mCountTv.setTextColor(Color.parseColor("#ffffff"));
        mCountTv.setGravity(Gravity.CENTER);
        mCountTv.setIncludeFontPadding(false);
        mCountTv.setBackgroundColor(Color.parseColor("#000000"));
        mCountTv.getBackground().setAlpha(204);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Children are placed directly by layoutChildrenView when data is set, not during the
     * framework's layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Expects setImagesData to have set rows, columns, listData and newViewCount, and expects
     * layout params to exist already, since it writes into them.
     */
    private void layoutChildrenView() {
        int childrenCount = newViewCount;
        int singleWidth = image_size;
        int singleHeight = image_size;
        if (childrenCount == 1) {
            // One photo gets 70% of the width three cells take: with image_size 100 and gap 10,
            // (300 + 20) * 0.7 = 224 pixels square.
            singleWidth = (int) ((image_size * 3 + (gap * 2)) * 0.7);
            singleHeight = singleWidth;
            Log.e("asd", "singleWidth----->" + singleWidth + "   singleHeight----->" + singleHeight);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Height is the rows of cells, the gaps between them and vertical padding: 2 rows of 100
        // with gap 10 give 210 plus padding. Width follows the same rule with columns.
        params.height = rows * singleHeight + gap * (rows - 1) + getPaddingTop() + getPaddingBottom();
        params.width = columns * singleWidth + gap * (columns - 1) + getPaddingLeft() + getPaddingRight();

        setLayoutParams(params);
        // Caps at nine; otherwise uses the list size, which equals newViewCount here because both
        // come from the same list.
        if (childrenCount > 9) {
            childrenCount = 9;
        } else {
            childrenCount = listData.size();
        }
        if (childrenCount <= 0) {
            return;
        }
        // The single photo is loaded with the wrap-size loader and placed at 0,0, without padding.
        if (childrenCount == 1) {
            ImageView childrenView = (ImageView) getChildAt(0);
            String imgUrl = listData.get(0).getImageUrl(singleWidth, singleHeight);
            DDImageLoader.loadImageWrapPicSize(getContext(), imgUrl, childrenView, null);
            childrenView.layout(0, 0, singleWidth, singleWidth);
        } else {
            for (int i = 0; i < childrenCount; i++) {
                ImageView childrenView = null;
                if (getChildAt(i) instanceof ImageView) {
                    childrenView = (ImageView) getChildAt(i);
                    String imgUrl = listData.get(i).getImageUrl(singleWidth, singleHeight);
                    DDImageLoader.loadImage(getContext(), imgUrl, childrenView);
                }
                // Cell i sits at row i / columns and column i % columns, offset by padding: with 3
                // columns, i = 4 gives row 1, column 1, so left = gap + width + paddingLeft.
                int[] position = findPosition(i);
                int left = (gap + singleWidth) * position[1] + getPaddingLeft();
                int top = (gap + singleHeight) * position[0] + getPaddingTop();

                int right = left + singleWidth;
                int bottom = top + singleHeight;

                if (childrenView != null) {
                    childrenView.layout(left, top, right, bottom);
                }

                // 第九张图上显示总张数
                if (i == 8) {
                    // Removing before adding keeps one copy of the label and puts it last, so it
                    // draws over the ninth image as a 40 by 18 dp box in that cell's bottom-right
                    // corner.
                    mCountTv.setText("共" + newViewCount + "张");
                    removeView(mCountTv);
                    addView(mCountTv);
                    mCountTv.layout(left + singleWidth - DDScreenUtils.dpToPx(mCountTvWidth), top + singleHeight - DDScreenUtils.dpToPx(mCountTvHeight), right, bottom);
                }

                // Runs for every cell, but the label is added only at i == 8, so it shows only
                // when there are more than nine photos.
                if (newViewCount > 9) {
                    mCountTv.setVisibility(View.VISIBLE);
                } else {
                    mCountTv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 找出某个子view的位置
     */
    private int[] findPosition(int childNum) {
        // Scans the rows * columns slots for the index. The break leaves only the inner loop, but
        // no later slot can match. An index outside the grid keeps the default {0, 0}.
        int[] position = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 获取宫格间距
     */
    public int getGap() {
        return gap;
    }

    /**
     * 设置宫格间距
     *
     * @param gap
     */
    public void setGap(int gap) {
        // Takes effect on the next setImagesData, because layout happens only there.
        this.gap = gap;
    }

    /**
     * 获取单个宫格的大小
     */
    public int getImageSize() {
        return image_size;
    }

    /**
     * 设置单个宫格的大小
     *
     * @param size 以像素为单位
     */
    public void setImageSize(int size) {
        this.image_size = size;
    }

    public int getPicCornerRadius() {
        return picCornerRadius;
    }

    public void setPicCornerRadius(int picCornerRadius) {
        this.picCornerRadius = picCornerRadius;
    }

    /**
     * 设置图片
     *
     * @param lists
     */
    public void setImagesData(final List<DDPhotoBean> lists) {
        // Clears the old cells and the count label first, so a null or empty list leaves no
        // children and a count of 0.
        removeAllViews();
        newViewCount = lists == null ? 0 : lists.size();
        if (lists == null || lists.isEmpty()) {
            return;
        }
        int viewCount;
        if (lists.size() > 9) {
            viewCount = 9;
        } else {
            viewCount = lists.size();
        }
        generateChildrenLayout(viewCount);

        // Nine ImageViews are added whatever the photo count, but only the first viewCount of them
        // are loaded and placed.
        for (int i = 0; i < 9; i++) {
            ImageView iv = generateImageView(i);
            addView(iv, generateDefaultLayoutParams());
        }
        // Must be set before layoutChildrenView, which reads the photos from it.
        listData = lists;
        layoutChildrenView();
    }

    /***
     * 生成数行
     *
     * @param length
     */
    private void generateChildrenLayout(int length) {
        // 1 to 3 photos make one row, 4 make a 2 by 2 grid, 5 or 6 make a 2 by 3 grid, and 7 or
        // more make a 3 by 3 grid.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }

    }

    /**
     * 生成imageView
     *
     * @param position
     */
    private ImageView generateImageView(final int position) {
        // Each cell captures its own index, so a tap opens the viewer at that photo; CENTER_CROP
        // fills the square cell.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                picBrowser(position);
            }
        });
        return iv;
    }

    private void picBrowser(int curIndex) {
        // Collects the unsized URL of every photo, including those past the ninth cell, and sends
        // them with the tapped index in the position query.
        ArrayList<String> photoUrls = new ArrayList<>();
        for (DDPhotoBean ddPhotoBean : listData) {
            photoUrls.add(ddPhotoBean.getImageUrl());
        }
        DDUriController.openUri(getContext(), "alsavo://photos/viewer?position=" + curIndex, photoUrls);
    }

    // 可以在 dispatchDraw 方法中绘制圆角外轮廓
    private DDViewOutlineHelper outlineHelper;

    @Override
    public void initOutLineHelper(DDBorder ddBorder, DDCorner ddCorner, DDShadow ddShadow, View target) {
        // The helper is created once and reinitialised with the given border, corner and shadow on
        // each call.
        if (outlineHelper == null) {
            outlineHelper = new DDViewOutlineHelper();
        }
        outlineHelper.initialize(ddBorder, ddCorner, ddShadow, target);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is drawn before super.dispatchDraw, so the child images paint over it.
        if (outlineHelper != null) {
            outlineHelper.outline(canvas);
        }
        super.dispatchDraw(canvas);
    }

}
