/*
 * Lays out a capped number of image views in rows and columns, sized from the parent width.
 * setImagesData picks the shown count and the row and column counts, then rebuilds the children
 * from the adapter. onMeasure derives one square cell size and the total height from those counts.
 * onLayout places each child row by row and asks the adapter to display its data. The adapter must
 * be set before setImagesData, and the setters only store values for the next data set or layout
 * pass.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.baseui.R;

import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    public static final int              STYLE_GRID      = 0;
    public static final int              STYLE_FILL      = 1;
    private int                          mGap            = 0;
    /**
     * Row and column counts are set by calculateGridParam inside setImagesData and read by both
     * measure and layout.
     */
    private int                          mRowCount;
    private int                          mColumnCount;
    /**
     * The cell size is shared by every child; onMeasure writes it and layoutChildrenView reads it,
     * so placement uses the size from the latest measure.
     */
    private int                          mGridWidth;
    private int                          mGridHeight;
    private int                          mShowStyle      = STYLE_GRID;
    private List<T>                      mImgDataList;
    private NineGridImageViewAdapter<T>  mAdapter;
    /**
     * -1 means a lone image gets no special size and is sized by the style rules like any other
     * count.
     */
    private int                          mSingleImgSize  = -1;
    /**
     * Cap on shown images; zero or less means no cap (see getNeedShowCount).
     */
    private int                          mMaxSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute defaults are no gap, single size -1, grid style and a cap of nine; the gap
        // dimension is truncated to whole pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridImageView);
        mGap = (int) ta.getDimension(R.styleable.NineGridImageView_imgGap, 0);
        mSingleImgSize = ta.getDimensionPixelSize(R.styleable.NineGridImageView_singleImgSize, -1);
        mShowStyle = ta.getInt(R.styleable.NineGridImageView_showStyle, STYLE_GRID);
        mMaxSize = ta.getInt(R.styleable.NineGridImageView_maxSize, 9);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int realWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        int measuredHeight;
        if (mImgDataList != null && mImgDataList.size() > 0) {
            // A lone image with a single size set uses its child's own layout width and height
            // when positive. WRAP_CONTENT and MATCH_PARENT are negative, so it falls back to a
            // square of singleImgSize clamped to the content width: size 400 in 300 px of content
            // gives 300 by 300.
            if (mImgDataList.size() == 1 && mSingleImgSize != -1) {
                ImageView childrenView = (ImageView) getChildAt(0);
                if (childrenView.getLayoutParams() != null) {
                    LayoutParams layoutParams = childrenView.getLayoutParams();
                    mGridWidth = layoutParams.width;
                    mGridHeight = layoutParams.height;
                }
                if (mGridWidth <= 0) {
                    mGridWidth = mSingleImgSize <= realWidth ? mSingleImgSize : realWidth;
                    mGridHeight = mGridWidth;
                }
            } else if (mShowStyle == STYLE_GRID) {
                // Grid style divides by three whatever the column count: with 300 px of content, a
                // 10 px gap and two columns, the cell is (300 - 10) / 3 = 96 px.
                mGridWidth = (realWidth - mGap * (mColumnCount - 1)) / 3;
                mGridHeight = mGridWidth;
            } else if (mShowStyle == STYLE_FILL) {
                // Fill style splits the width among the actual columns, e.g. (300 - 10) / 2 = 145
                // px for two columns.
                mGridWidth = (realWidth - mGap * (mColumnCount - 1)) / mColumnCount;
                mGridHeight = mGridWidth;
            }
            // Height is the rows of cells plus the gaps between rows plus vertical padding: three
            // rows of 96 px with 10 px gaps give 308 plus padding.
            measuredHeight = mGridHeight * mRowCount + mGap * (mRowCount - 1)
                    + getPaddingTop() + getPaddingBottom();
        } else {
            // With no data the view reports a square of its measured width.
            measuredHeight = measuredWidth;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildrenView();
    }

    private void layoutChildrenView() {
        if (mImgDataList == null)
            return;
        int childrenCount = mImgDataList.size();
        // Only the capped count is laid out, matching the children created in setImagesData.
        childrenCount = getNeedShowCount(childrenCount);
        for (int i = 0; i < childrenCount; i++) {
            ImageView childrenView = (ImageView) getChildAt(i);
            if (childrenView != null) {
                // The adapter displays image data on every layout pass, not only when the data
                // changes.
                if (mAdapter != null)
                    mAdapter.onDisplayImage(getContext(), childrenView, mImgDataList.get(i));
                // Cells fill row by row: with three columns, index 4 lands at row 1, column 1, so
                // left = cell + gap + left padding.
                int rowNum = i / mColumnCount;
                int columnNum = i % mColumnCount;
                int left = (mGridWidth + mGap) * columnNum + getPaddingLeft();
                int top = (mGridHeight + mGap) * rowNum + getPaddingTop();
                int right = left + mGridWidth;
                int bottom = top + mGridHeight;
                childrenView.layout(left, top, right, bottom);
            }
        }
    }

    /**
     * 设置图片数据集合
     * 如果imageList == null或imageList大小为0则gone
     */
    @SuppressWarnings("unchecked")
    public void setImagesData(List imageList) {
        if (imageList == null || imageList.isEmpty()) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }
        // Rows and columns come from the capped count, so measure and layout work with the same
        // number of items as the children built below.
        int newShowCount = getNeedShowCount(imageList.size());
        int[] gridParam = calculateGridParam(newShowCount, mShowStyle);
        mRowCount = gridParam[0];
        mColumnCount = gridParam[1];
        mImgDataList = imageList;
        // Old children are discarded, and each shown item gets a fresh view from the adapter.
        removeAllViews();

        for (int i = 0; i < newShowCount; i++) {
            if (mAdapter != null) {
                ImageView imageView = mAdapter.generateImageView(getContext(), i,
                        mImgDataList.get(i));
                if (imageView != null) {
                    // The adapter may return a view still attached elsewhere; its old parent is
                    // emptied of all children, not just this one, before the view is added here.
                    ViewGroup parent = (ViewGroup) imageView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    if (imageView.getLayoutParams() != null) {
                        addView(imageView, imageView.getLayoutParams());
                    } else {
                        addView(imageView, generateDefaultLayoutParams());
                    }
                } else {
                    // A null view from the adapter stops the build: the remaining items get no
                    // view and requestLayout is not called.
                    return;
                }
            } else {
                // Without an adapter, no children are created and the method ends after logging.
                Log.e("NineGirdImageView",
                        "Your must set a NineGridImageViewAdapter for NineGirdImageView");
                return;
            }
        }
        requestLayout();
    }

    private int getNeedShowCount(int size) {
        // Caps size at mMaxSize only when the cap is positive: a cap of 9 with 12 items gives 9,
        // and a cap of 0 keeps 12.
        return mMaxSize > 0 && size > mMaxSize ? mMaxSize : size;
    }

    /**
     * Returns {rows, columns}; any style other than STYLE_FILL uses the grid rules.
     */
    protected static int[] calculateGridParam(int length, int style) {
        int[] result;
        switch (style) {
            case STYLE_GRID:
            default:
                result = getGridParam(length);
                break;
            case STYLE_FILL:
                result = getFillParam(length);
        }
        return result;
    }

    /**
     * STYLE_GRID 样式参数
     */
    private static int[] getGridParam(int size) {
        int[] result = new int[2];
        // Up to three images share one row; four form 2 by 2; five or six form 2 by 3; seven or
        // more use three columns and ceil(size / 3) rows, so 7 gives 3 rows.
        if (size <= 3) {
            result[0] = 1;
            result[1] = size;
        } else if (size <= 6) {
            result[0] = 2;
            result[1] = 3;
            if (size == 4) {
                result[1] = 2;
            }
        } else {
            result[0] = size / 3 + (size % 3 == 0 ? 0 : 1);
            result[1] = 3;
        }
        return result;
    }

    /**
     * STYLE_FILL 样式参数
     */
    private static int[] getFillParam(int size) {
        int[] result = new int[2];
        // Unlike grid, three items get 2 by 2, leaving one cell empty; five or more use three
        // columns and ceil(size / 3) rows, so 5 gives 2 rows.
        if (size < 3) {
            result[0] = 1;
            result[1] = size;
        } else if (size <= 4) {
            result[0] = 2;
            result[1] = 2;
        } else {
            result[0] = size / 3 + (size % 3 == 0 ? 0 : 1);
            result[1] = 3;
        }
        return result;
    }

    /**
     * Must be set before setImagesData, which calls it to create the child views.
     */
    public void setAdapter(NineGridImageViewAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setGap(int gap) {
        this.mGap = gap;
    }

    public void setShowStyle(int showStyle) {
        this.mShowStyle = showStyle;
    }

    public void setSingleImgSize(int singleImgSize) {
        this.mSingleImgSize = singleImgSize;
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }
}
