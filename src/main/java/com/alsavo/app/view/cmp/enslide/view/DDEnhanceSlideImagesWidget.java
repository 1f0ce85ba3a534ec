/*
 * Shows a list of component items as a looping, optionally auto-advancing image carousel with a
 * page indicator. Callers must call setConfig (and setParentWidth) before inflate, and inflate
 * before setData/setImages, because inflate reads the style to pick a layout, wire the pager and
 * shrink the width, and setImages throws if the pager is missing. Looping works by reporting
 * Integer.MAX_VALUE pages and mapping each position back with modulo mCount. A self-reposting
 * Runnable on this view's message queue advances the pager; attach and detach start and stop it.
 * Styles 1 and 4 also add scroll and layout listeners that scale neighbouring pages.
 */
package com.alsavo.app.view.cmp.enslide.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.app.view.cmp.enslide.R;
import com.alsavo.app.view.cmp.enslide.style.DDCmpEnhanceSlideStyle;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.adapter.CmpRVAdapter;
import com.alsavo.baseui.recycleviewpager.DDRecyclerViewPager;
import com.alsavo.baseui.recycleviewpager.RecyclerItemAnimator;
import com.alsavo.baseui.widget.DDCursorLayout;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.List;

/**
 * 图片轮播
 */
public class DDEnhanceSlideImagesWidget extends FrameLayout implements DDRecyclerViewPager.OnPageChangeListener {

    public static final String TAG = "DDEnhanceSlideImagesWidget";

    /**
     * 指示器位置: left / center / right
     */
    public String mSliderIndexLocation;
    /**
     * Number of real items; drives the modulo mapping, the virtual page count, the indicator and
     * whether looping or auto-play happens at all.
     */
    private int mCount;


    private DDComponentBean mComponentBean;

    protected int mLayoutId;

    private DDRecyclerViewPager mViewPager;

    private CmpRVAdapter<DDComponentBean> mAdapter;

    private List<DDComponentBean> mComponentItems;

    private DDCursorLayout cursorPointLL;

    private DDCmpEnhanceSlideStyle mStyle;

    /**
     * Delay in ms between automatic page switches; setConfig overwrites it, and 0 disables
     * auto-play in prepareLoop and startPlayBanner.
     */
    private int mAutoSwitchTime = 3000;

    private DDViewContext mDDViewContext;

    private DDViewGroup mDDViewGroup;

    /**
     * Width handed to each slide item when its view holder is created; initViews reduces it by the
     * horizontal margins, so it must be set before inflate.
     */
    private int mParentWidth;


    public DDEnhanceSlideImagesWidget(Context context) {
        super(context);
    }

    public DDEnhanceSlideImagesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentWidth(int parentWidth) {
        DDLog.d(TAG, "setParentWidth : " + parentWidth);
        this.mParentWidth = parentWidth;
    }

    public void setLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
    }

    public void setConfig(DDViewContext context, DDViewGroup parent, DDCmpEnhanceSlideStyle config) {
        mDDViewContext = context;
        mDDViewGroup = parent;
        mStyle = config;
        // Seconds are converted to ms, e.g. sliderRollTime 5 gives 5000; when rolling is off the
        // time becomes 0 and no timer is posted.
        mAutoSwitchTime = config.sliderIsRoll ? config.sliderRollTime * 1000 : 0;
    }

    public void setData(DDComponentBean bean) {
        mComponentBean = bean;
        mComponentItems = bean.cmpItems;
        // An empty list leaves the pager, count and indicator as they were from any earlier call.
        if (mComponentItems.size() > 0) {
            setImages(mComponentItems);
        }
    }


    public void setImages(List<DDComponentBean> items) {
        // mCount is updated before the pager check, so it changes even when the exception below is
        // thrown.
        mCount = items.size();
        DDLog.d(TAG, "setImages ,mCount : " + mCount);
        if (null == mViewPager) {
            throw new RuntimeException("invoke inflate() to finish initialize at first");
        }
        // Order matters: the indicator is built for the new count, then the data is swapped, then
        // prepareLoop positions the pager and restarts the timer for that count.
        setUpSliderIndex();
        mAdapter.replaceData(items);
        prepareLoop();
    }

    public void inflate() {
        // specifyLayoutId must run first since it picks the layout inflated into this FrameLayout;
        // initViews then looks up views inside it.
        specifyLayoutId();
        View.inflate(getContext(), mLayoutId, this);
        initViews();
    }


    private void initViews() {
        setBackground(mStyle.getBackground());
        // slideWidget 边距
        DDMargins sliderMargin = mStyle.getSliderMargin();
        if (sliderMargin != null) {
            // 减去边距后,实际图片宽度
            mParentWidth = mParentWidth - sliderMargin.getLeft() - sliderMargin.getRight();

            ViewGroup.MarginLayoutParams widgetLp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Before this view is added to a parent it may have no layout params, so a
            // MATCH_PARENT by WRAP_CONTENT set is created to carry the margins.
            if (widgetLp == null) {
                widgetLp = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            widgetLp.setMargins(sliderMargin.getLeft(), sliderMargin.getTop(),
                    sliderMargin.getRight(), sliderMargin.getBottom());
            setLayoutParams(widgetLp);
        }
        //  内边距
        DDMargins slidePadding = mStyle.getSliderPadding();
        if (slidePadding != null) {
            setPadding(slidePadding.getLeft(), slidePadding.getTop(), slidePadding.getRight(), slidePadding.getBottom());
        }
        setupViewPager();
        // Looked up after setupViewPager; onPageChange and setUpSliderIndex both use it without a
        // null check.
        cursorPointLL = (DDCursorLayout) findViewById(R.id.cursor_point_ll);

    }

    /**
     * 设置指示器配置信息
     */
    private void setUpSliderIndex() {
        // With one or zero items the indicator is not configured; onPageChange hides it instead.
        if (mCount > 1) {
            setUpSliderIndexLocation();
            cursorPointLL
                    .pageCount(mCount)
                    .visiable(mStyle.indexIsVisiable)
                    .location(String.valueOf(mSliderIndexLocation))
                    .cursorStyle(mStyle.sliderIndexContent)
                    .margin(mStyle.getIndexMargin())
                    .padding(mStyle.getIndexPadding())
                    .cursorSize(mStyle.getSliderIndexSize())
                    .cursorSpace(mStyle.getIndexSpace())
                    .cursorNorColor(mStyle.sliderNorColor == null ? Color.WHITE : mStyle.sliderNorColor.getColor())
                    .cursorCurColor(mStyle.sliderCurColor == null ? Color.BLACK : mStyle.sliderCurColor.getColor())
                    .bgColor(mStyle.sliderIndexBgColor == null ? Color.TRANSPARENT : mStyle.sliderIndexBgColor.getColor())
                    .init();
        }
    }

    /**
     * 根据 sliderIndexLocation 确定指示器位置
     */
    public void setUpSliderIndexLocation() {
        // When the indicator is hidden the field stays unset, and String.valueOf then passes the
        // text "null" as the location.
        if (mStyle.indexIsVisiable) {
            DDLog.d(TAG, "setUpSliderIndexLocation() " + "sliderIndexLocation : " + mStyle.sliderIndexLocation);
            // 0 在左边 1 在中间 2 在右边
            switch (mStyle.sliderIndexLocation) {
                case 0:
                    mSliderIndexLocation = "left";
                    break;
                case 1:
                    mSliderIndexLocation = "center";
                    break;
                case 2:
                    mSliderIndexLocation = "right";
                    break;
                default:
                    // Unknown values fall back to the left position and also show a toast.
                    mSliderIndexLocation = "left";
                    DDToast.showToast(TAG + ", setUpSliderIndexLocation() 不存在这种风格 sliderIndexLocation : " + mStyle.sliderIndexLocation);
                    DDLog.d(TAG, "setUpSliderIndexLocation() 不存在这种风格 sliderIndexLocation : " + mStyle.sliderIndexLocation);
                    break;
            }
        }

    }

    private final Runnable mLoopRunnable = new Runnable() {

        @Override
        public void run() {
            // Advances by one virtual page; the huge item count means the next index stays in
            // range for a very long time.
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next);
            // Reposts itself, so the loop continues until removeCallbacks is called in prepareLoop
            // or stopPlayBanner.
            postDelayed(this, mAutoSwitchTime);
        }

    };

    private void prepareLoop() {
        // Removing first keeps repeated setImages calls from stacking several timers.
        removeCallbacks(mLoopRunnable);
        if (mCount == 0) {
            return;
        } else if (mCount == 1) {
            // A single image gets no loop or timer; this call only applies the indicator rule,
            // which hides it.
            onPageChange(0);
        } else {
            // 1073741823 is half of Integer.MAX_VALUE; subtracting the remainder gives a multiple
            // of mCount near the middle, so the start page maps to item 0 and there is room to
            // scroll both ways. Example with 4 items: 1073741823 % 4 is 3, so the index is
            // 1073741820, and 1073741820 % 4 is 0.
            int index = 1073741823 - 1073741823 % mCount;
            mViewPager.initCurrentItem(index);
            if (mAutoSwitchTime > 0) {
                postDelayed(mLoopRunnable, mAutoSwitchTime);
            }
        }
    }

    /**
     * Left abstract so setupViewPager can supply convert in an anonymous subclass; each new item
     * view reads the context, parent, style and mParentWidth at creation time.
     */
    abstract class MyAdapter extends CmpRVAdapter<DDComponentBean> {

        MyAdapter(Context context) {
            super(context, new CmpRVAdapter.OnCreateViewHolderCallback() {
                @Override
                public DDViewCmp onCreateViewHolder() {
                    DDCmpEnhanceSlideItem ddViewCmp = new DDCmpEnhanceSlideItem(mDDViewContext, mDDViewGroup, mStyle, mParentWidth);
                    return ddViewCmp;
                }
            });
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(getSafePosition(position));
        }

        @Override
        public void onBindViewHolder(DDRViewHolder holder, int position) {
            super.onBindViewHolder(holder, getSafePosition(position));
        }

        int getSafePosition(int position) {
            // Maps a virtual position to a real item, e.g. 1073741821 with 4 items gives 1; only
            // reached for positions below getItemCount, which is 0 when mCount is 0.
            return position % mCount;
        }

        @Override
        public int getItemCount() {
            // More than one item yields Integer.MAX_VALUE virtual pages for endless scrolling; one
            // item yields a single, non-looping page.
            return mCount > 1 ? Integer.MAX_VALUE : mCount;
        }


    }

    private void setupViewPager() {
        mViewPager = (DDRecyclerViewPager) findViewById(R.id.viewpager);
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewPager.setOnPageChangeListener(this);
        mAdapter = new MyAdapter(getContext()) {
            @Override
            public void convert(DDRViewHolder viewHolder, DDComponentBean bean, int position) {
                if (mCount > 1) {
                    // Keeps the index within the real list even for a raw virtual position, so the
                    // get below stays in bounds.
                    position = position % mCount;
                }
                if (null != mComponentItems && mComponentItems.size() > 0) {
                    viewHolder.getDDViewCmp().setData(position, mComponentBean.cmpItems.get(position));
                }
            }
        };
        mViewPager.setAdapter(mAdapter);

        // Styles 1 and 4 get the neighbour-scaling listeners; styles 2 and 5 only get fixed size
        // and the item animator; other styles get neither.
        if (mStyle.sliderStyle == 1 || mStyle.sliderStyle == 4) {
            mViewPager.setHasFixedSize(true);
            mViewPager.setItemAnimator(new RecyclerItemAnimator());
            mViewPager.addOnScrollListener(onScrollListener);
            mViewPager.addOnLayoutChangeListener(onLayoutChangeListener);
        } else if (mStyle.sliderStyle == 2 || mStyle.sliderStyle == 5) {
            mViewPager.setHasFixedSize(true);
            mViewPager.setItemAnimator(new RecyclerItemAnimator());
        }
    }

    private void specifyLayoutId() {
        DDLog.d(TAG, "mStyle.style >>>>> " + mStyle.sliderStyle);
        // Styles 0 and 3, 1 and 4, 2 and 5 share layouts pairwise; any other value leaves
        // mLayoutId as setLayoutId set it.
        switch (mStyle.sliderStyle) {
            case 0:
                mLayoutId = R.layout.dd_widget_new_slide_enhance_images;
                break;
            case 1:
                mLayoutId = R.layout.dd_widget_new_slide_enhance_fling;
                break;
            case 2:
                mLayoutId = R.layout.dd_widget_new_slide_enhance_gallery;
                break;
            case 3:
                mLayoutId = R.layout.dd_widget_new_slide_enhance_images;
                break;
            case 4:
                mLayoutId = R.layout.dd_widget_new_slide_enhance_fling;
                break;
            case 5:
                mLayoutId = R.layout.dd_widget_new_slide_enhance_gallery;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChange(int position) {
        // The indicator is shown only for more than one item, with visibility enabled and content
        // that is neither empty nor the literal "NULL"; the virtual position is reduced modulo
        // mCount to select the dot.
        if (mCount > 1 && mStyle.indexIsVisiable && !TextUtils.isEmpty(mStyle.sliderIndexContent) && TextUtils.equals("NULL", mStyle.sliderIndexContent) == false) {
            int i = position % mCount;
            cursorPointLL.setVisibility(View.VISIBLE);
            cursorPointLL.onIndicatorSelected(i);
        } else {
            cursorPointLL.setVisibility(View.GONE);
        }
    }

    void startPlayBanner() {
        removeCallbacks(mLoopRunnable);
        // Restarts the timer on attach only when auto-play is on and there is something to loop.
        if (mAutoSwitchTime > 0 && mCount > 1) {
            postDelayed(mLoopRunnable, mAutoSwitchTime);
        }
        if (mStyle != null) {
            // Null checks cover calls before setConfig or inflate, since attach can happen
            // earlier.
            if ((mStyle.sliderStyle == 1 || mStyle.sliderStyle == 4) && mViewPager != null && onScrollListener != null && onLayoutChangeListener != null) {
                mViewPager.addOnScrollListener(onScrollListener);
                mViewPager.addOnLayoutChangeListener(onLayoutChangeListener);
            }
        }
    }

    void stopPlayBanner() {
        // Stopping on detach keeps the reposting Runnable from running while the view is off
        // screen.
        removeCallbacks(mLoopRunnable);
        if (mViewPager != null && onScrollListener != null && onLayoutChangeListener != null) {
            mViewPager.removeOnScrollListener(onScrollListener);
            mViewPager.removeOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlayBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayBanner();
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scales each visible page by its distance from the centred slot: offsetX is the left
            // edge of a centred page. Example: pager width 1080, page width 900, so offsetX is 90.
            // A page at left 90 gets rate 0 and scale 1; one at left -810 gets rate 1 and scale
            // 0.9; a page at left 540 gets rate (990-540)/900 = 0.5 and scale 0.95.
            int childCount = recyclerView.getChildCount();
            int width = recyclerView.getChildAt(0).getWidth();
            int padding = recyclerView.getWidth() - width;
            // 间距
            int offsetX = (padding >> 1);
            for (int j = 0; j < childCount; j++) {
                View v = recyclerView.getChildAt(j);
                // 根据 item 左边位置计算缩放比例
                float rate = 0;
                if (v.getLeft() <= offsetX) {
                    if (v.getLeft() >= offsetX - v.getWidth()) {
                        rate = (offsetX - v.getLeft()) * 1f / v.getWidth();
                    } else {
                        rate = 1;
                    }
                    // Pages on the left shrink towards their right edge and pages on the right
                    // towards their left edge, so the scaled pages stay close to the centre page.
                    v.setPivotX(v.getWidth());
                    v.setScaleY(1 - rate * 0.1f);
                    v.setScaleX(1 - rate * 0.1f);
                } else {
                    if (v.getLeft() <= recyclerView.getWidth() - offsetX) {
                        rate = (recyclerView.getWidth() - offsetX - v.getLeft()) * 1f / v.getWidth();
                    }
                    v.setPivotX(0);
                    v.setScaleY(0.9f + rate * 0.1f);
                    v.setScaleX(0.9f + rate * 0.1f);
                }
            }
        }
    };


    /**
     * Sets scales after layout so neighbours look right before any scroll has fired onScrolled.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 监听数量变化情况
            DDLog.d(TAG, "onLayoutChange() : " + mViewPager.getChildCount());
            // 子 view 少于 3 个时只缩小非当前的 item
            if (mViewPager.getChildCount() < 3) {
                // With fewer than three children only the non-current page is shrunk: at item 0
                // the neighbour is child 1, otherwise it is child 0.
                if (mViewPager.getChildAt(1) != null) {
                    if (mViewPager.getCurrentItem() == 0) {
                        View v1 = mViewPager.getChildAt(1);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    } else {
                        View v1 = mViewPager.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            } else {
                // With three or more children, the first three are treated as left, centre and
                // right: the sides are shrunk to 0.9 with the same pivots as onScrolled and the
                // centre is reset to 1.
                if (mViewPager.getChildAt(0) != null) {
                    View v0 = mViewPager.getChildAt(0);
                    v0.setPivotX(v0.getWidth());
                    v0.setScaleY(0.9f);
                    v0.setScaleX(0.9f);
                }
                if (mViewPager.getChildAt(1) != null) {
                    View v1 = mViewPager.getChildAt(1);
                    v1.setScaleY(1f);
                    v1.setScaleX(1f);
                }
                if (mViewPager.getChildAt(2) != null) {
                    View v2 = mViewPager.getChildAt(2);
                    v2.setPivotX(0);
                    v2.setScaleY(0.9f);
                    v2.setScaleX(0.9f);
                }
            }
        }
    };

}
