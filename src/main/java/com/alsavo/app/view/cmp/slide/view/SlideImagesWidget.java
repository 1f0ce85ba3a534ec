/*
 * Shows a horizontally paged carousel of component items, with an optional switching title and a
 * row of page indicators, all styled by a DDCmpSliderStyle. Callers set the parent width, then
 * call setSlideConfig, inflate and setData in that order. inflate picks a layout by style, and
 * initViews applies margins and padding, builds the title TextSwitcher and sets up the pager with
 * its adapter. With more than one item the adapter reports Integer.MAX_VALUE pages and reduces
 * each position modulo the real count. A Runnable posted on this view advances one page every
 * mAutoSwitchTime ms while the view is attached, and each page change updates the indicator and
 * the title.
 */
package com.alsavo.app.view.cmp.slide.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alsavo.app.view.cmp.slide.R;
import com.alsavo.app.view.cmp.slide.style.DDCmpSliderStyle;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.recyclerview.DDRViewHolder;
import com.alsavo.baseui.recyclerview.adapter.CmpRVAdapter;
import com.alsavo.baseui.recycleviewpager.DDRecyclerViewPager;
import com.alsavo.baseui.widget.DDCursorLayout;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.convert.DDShadowDirection;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.List;

/**
 * Registers itself as the pager's page listener in setupViewPager, so onPageChange receives
 * virtual positions that it must reduce before use.
 */
public class SlideImagesWidget extends FrameLayout implements DDRecyclerViewPager.OnPageChangeListener {
    public static final String TAG = SlideImagesWidget.class.getName();
    
    /**
     * Codes compared with sliderIndexLocation in setUpSliderIndexLocation, which turns them into
     * the strings "left", "center" and "right" for the cursor layout.
     */
    protected static final int SLIDER_INDEX_LOCATION_LEFT = 0;// 滑动索引位置,左
    protected static final int SLIDER_INDEX_LOCATION_CENTER = 1;// 滑动索引位置,中
    protected static final int SLIDER_INDEX_LOCATION_RIGHT = 2;// 滑动索引位置,右
    /**
     * Style codes that getLayoutIdByStyle maps to one of four layouts; only style 1 also positions
     * the title background in setUpTitleLocation.
     */
    protected static final int SLIDER_INDEX_STYLE_0 = 0;
    protected static final int SLIDER_INDEX_STYLE_1 = 1;
    protected static final int SLIDER_INDEX_STYLE_2 = 2;
    protected static final int SLIDER_INDEX_STYLE_3 = 3;
    private Context mContext;
    private LinearLayout slideTitleBgLayout;
    private DDCursorLayout cursorPointLL;
    /**
     * Stays null until setUpSliderIndexLocation runs, and that happens only when there is more
     * than one item.
     */
    public String mSliderIndexLocation;
    // 标题
    protected static final int SLIDER_TITLE_LOCATION_TOP = 0;
    /**
     * Read only when the style is 1 and titleLocationIsEffect is set.
     */
    protected static final int SLIDER_TITLE_LOCATION_CENTER = 1;
    protected static final int SLIDER_TITLE_LOCATION_BOTTOM = 2;
    /**
     * Any value outside these three falls back to right alignment after a toast and a log entry.
     */
    protected static final int SLIDER_TITLE_ALIGNMENT_LEFT = 0;
    protected static final int SLIDER_TITLE_ALIGNMENT_CENTER = 1;
    protected static final int SLIDER_TITLE_ALIGNMENT_RIGHT = 2;
    
    /**
     * 0 makes inflate() derive the layout from the style; a non-zero id set through setLayoutId
     * beforehand is used as is.
     */
    protected int mLayoutId;// 选择不同滑动条样式
    private DDCmpSliderStyle mCmpSliderStyle;// 滑动条样式
    
    /**
     * Real item count; the adapter and onPageChange reduce virtual pager positions modulo this
     * value.
     */
    private int mCount; // 实际显示的条目数量
    /**
     * Set by the caller and then reduced by the slider's left and right margins in setSlideConfig;
     * mParentHeight is derived from the result.
     */
    private int mParentWidth; // 布局的父容器的宽度
    private int mParentHeight; // 布局的父容器的高度
    
    /**
     * Delay in ms between automatic advances; setSlideConfig overwrites it, and 0 means no loop is
     * ever posted.
     */
    private int mAutoSwitchTime = 3000;// 自动轮播效果中滑动間隔的时间
    private int mTitleTextBgColor;
    /**
     * Keeps 0 (fully transparent) when titleTextPreBg is null, so the pressed title then shows no
     * colour.
     */
    private int mTitleTextPreColor;
    private int mTitleTextColor;
    
    private List<DDComponentBean> componentItems; // 当前组件item的数据
    private DDComponentBean componentBean;
    
    private DDSlideImageItem currentSlideCmpItem; // 最近绑定的条目View
    private DDViewContext mDDViewContext;
    private DDViewGroup mDDViewGroup;
    
    /* 自动轮播 */
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the pager's virtual index, which prepareLoop started near the middle of
            // Integer.MAX_VALUE pages, so adding one moves to the next item in a wrapping order.
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next);
            // Reposts itself, so the loop runs until removeCallbacks is called in prepareLoop,
            // startPlayBanner or stopPlayBanner.
            postDelayed(this, mAutoSwitchTime);
        }
    };
    private DDRecyclerViewPager mViewPager;
    private TextSwitcher mTextSwitcher;
    private MyAdapter mAdapter;
    
    public SlideImagesWidget(Context context) {
        super(context);
        mContext = context;
    }
    
    public SlideImagesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    /**
     * 设置容器宽度
     */
    public void setParentWidth(int parentWidth) {
        mParentWidth = parentWidth;
    }
    
    /**
     * 设置容器高度
     */
    public void setParentHeight(int parentHeight) {
        mParentHeight = parentHeight;
    }
    
    /**
     * 设置滑动组件配置信息
     */
    public void setSlideConfig(DDViewContext ddViewContext, DDViewGroup ddViewGroup, DDCmpSliderStyle config) {
        mDDViewContext = ddViewContext;
        mDDViewGroup = ddViewGroup;
        mCmpSliderStyle = config;
        // For example, sliderRollTime 3 gives 3000 ms; with rolling off the value is 0 and no loop
        // is posted.
        mAutoSwitchTime = config.sliderIsRoll ? config.sliderRollTime * 1000 : 0;
        // getParentWidth throws unless a positive width was set first. Example: width 1080 with
        // margins 20 and 20 gives 1040, and a sliderWhScale of 0.5 then gives a height of 520.
        setParentWidth(getParentWidth() - mCmpSliderStyle.getSliderMargin().getLeft() - mCmpSliderStyle.getSliderMargin().getRight());
        setParentHeight((int) (getParentWidth() * config.sliderWhScale));
        // titleTextBg is read without a check, so it must be non-null; the pressed and text
        // colours keep 0 when their configs are null.
        mTitleTextBgColor = config.titleTextBg.getColor();
        if (config.titleTextPreBg != null) {
            mTitleTextPreColor = config.titleTextPreBg.getColor();
        }
        if (config.titleTextColor != null) {
            mTitleTextColor = config.titleTextColor.getColor();
        }
    }
    
    /**
     * Fails fast with a RuntimeException, because setSlideConfig and setupViewPager derive the
     * layout sizes from this width.
     */
    private int getParentWidth() {
        if (mParentWidth <= 0) {
            throw new RuntimeException("parent's width should beyond zero");
        }
        return mParentWidth;
    }
    
    private int getParentHeight() {
        return mParentHeight;
    }
    
    /**
     * 加载布局
     */
    public void inflate() {
        // Any non-zero id from setLayoutId wins over the style-based choice.
        if (mLayoutId == 0) {
            mLayoutId = getLayoutIdByStyle();
        }
        // initViews searches the newly added root, and it reads mCmpSliderStyle, so setSlideConfig
        // must come before inflate.
        View root = DDUIApplication.getView(getContext(), mLayoutId);
        addView(root);
        initViews();
    }
    
    /**
     * 设置布局ID
     */
    public void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }
    
    /**
     * 通过样式获取布局文件
     */
    public int getLayoutIdByStyle() {
        // For an unknown style this default is kept, and the method also shows a toast and writes
        // a log entry.
        int layoutId = R.layout.dd_widget_n_slideimages_0;
        switch (mCmpSliderStyle.style) {
            case SLIDER_INDEX_STYLE_0:
                layoutId = R.layout.dd_widget_n_slideimages_0;
                break;
            case SLIDER_INDEX_STYLE_1:
                layoutId = R.layout.dd_widget_n_slideimages_1;
                break;
            case SLIDER_INDEX_STYLE_2:
                layoutId = R.layout.dd_widget_n_slideimages_2;
                break;
            case SLIDER_INDEX_STYLE_3:
                layoutId = R.layout.dd_widget_n_slideimages_3;
                break;
            default:
                DDToast.showToast(TAG + ", getLayoutIdByStyle() 不存在这种风格 mSliderLayoutStyle : " + mCmpSliderStyle.style);
                DDLog.e(TAG, "getLayoutIdByStyle() 不存在这种风格 mSliderLayoutStyle : " + mCmpSliderStyle.style);
                break;
        }
        return layoutId;
    }
    
    /**
     * 组件数据
     */
    public void setData(DDComponentBean bean) {
        // bean.cmpItems must be non-null. An empty list skips setImages, so the pager keeps its
        // earlier count and data.
        componentBean = bean;
        componentItems = bean.cmpItems;
        if (componentItems.size() > 0) {
            setImages(componentItems);
        }
    }
    
    /** 设置标题点击事件 **/
    public void setTitleEvent() {
        if (mTextSwitcher != null && mCmpSliderStyle != null) {
            Uri uri = mCmpSliderStyle.getEventWithTitleUri();
            if (uri != null && !TextUtils.equals("alsavo://none", uri.toString())) {
                mTextSwitcher.setClickable(true);
                mTextSwitcher.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The title is the shown page's; a neighbouring page may have been
                        // bound after it.
                        DDRViewHolder holder = (DDRViewHolder) mViewPager.findViewHolderForAdapterPosition(mViewPager.getCurrentItem());
                        // The holder can be null when the current page has no bound view yet; the
                        // click is then ignored.
                        if (holder != null)
                            ((DDSlideImageItem) holder.getDDViewCmp()).titleOnClick();
                    }
                });
            }
        }
    }
    
    /**
     * 设置滑动组件 item 数据
     */
    public void setImages(List<DDComponentBean> items) {
        // Set first, because setUpSliderIndex, the adapter's item count and prepareLoop all read
        // it.
        mCount = items.size();
        if (mViewPager == null) {
            throw new RuntimeException("invoke inflate() to finish initialize at first");
        }
        // The indicator is built before the adapter data is replaced and before the loop starts,
        // so the first page change finds it set up.
        setUpSliderIndex();
        mAdapter.replaceData(items);
        updateTitleVisibility();
        prepareLoop();
    }
    
    private void prepareLoop() {
        // Removes any pending loop, so calling setImages again does not post a second runnable
        // that would double the advance rate.
        removeCallbacks(mLoopRunnable);
        // With no items nothing is shown and the loop stays removed.
        if (mCount == 0) {
        } else if (mCount == 1) {
            // With one item the pager is not moved, so this call shows the only item's title and
            // indicator state directly.
            onPageChange(0);
        } else {// 如果多于1 才处理循环
            // 无限扩大,并确保初始位置是处于列表的中间位置
            int index = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % mCount;
            mViewPager.initCurrentItem(index);
            
            if (mAutoSwitchTime > 0) {
                postDelayed(mLoopRunnable, mAutoSwitchTime);
            }
        }
    }
    
    /**
     * 如果所有条目的标题都是空的则不显示标题
     */
    private void updateTitleVisibility() {
        // Stays true when isTitleVisiable is off or every title is empty; INVISIBLE still keeps
        // the title's space in the layout.
        boolean gone = true;
        for (int i = 0; i < componentItems.size(); i++) {
            DDComponentBean bean = componentItems.get(i);
            if (mCmpSliderStyle.isTitleVisiable) {
                if (!TextUtils.isEmpty(bean.getItem().getTitle())) {// 标题不为空才显示
                    gone = false;
                    break;
                }
            }
        }
        if (mTextSwitcher != null) {
            mTextSwitcher.setVisibility(gone ? INVISIBLE : VISIBLE);
        }
    }
    
    public void initViews() {
        // Both views come from the layout just inflated; cursorPointLL is used later by
        // setUpSliderIndex and onPageChange.
        slideTitleBgLayout = (LinearLayout) findViewById(R.id.slide_title_bg_layout);
        cursorPointLL = (DDCursorLayout) findViewById(R.id.cursor_point_ll);
        setBackground(mCmpSliderStyle.getBackground());// 背景
        
        // The cast expects MarginLayoutParams. Before the widget is added to a parent the params
        // are null, and a MATCH_PARENT by WRAP_CONTENT default is built instead.
        MarginLayoutParams widgetLp = (MarginLayoutParams) getLayoutParams();
        if(widgetLp == null){
            widgetLp = new MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        widgetLp.setMargins(mCmpSliderStyle.getSliderMargin().getLeft(), mCmpSliderStyle.getSliderMargin().getTop(), mCmpSliderStyle.getSliderMargin().getRight(), mCmpSliderStyle.getSliderMargin().getBottom());
        setLayoutParams(widgetLp);//margin
        
        setPadding(mCmpSliderStyle.getSliderPadding().getLeft(), mCmpSliderStyle.getSliderPadding().getTop(), mCmpSliderStyle.getSliderPadding().getRight(),
                mCmpSliderStyle.getSliderPadding().getBottom());// padding
        // Title setup runs before the pager exists; setupViewPager also calls getParentWidth, so
        // it throws if no width was set.
        setupTitle(); // title
        setupViewPager(); // viewpager
    }
    
    /**
     * 滑动索引设置
     */
    private void setUpSliderIndex() {
        // With one item or none, no indicator is built, and onPageChange hides it.
        if (mCount > 1) {
            setUpSliderIndexLocation();
            // Missing colours fall back to white for normal dots, black for the current dot and
            // transparent for the background.
            cursorPointLL.pageCount(mCount).visiable(mCmpSliderStyle.indexIsVisiable).location(String.valueOf(mSliderIndexLocation))
                    .cursorStyle(mCmpSliderStyle.sliderIndexContent)
                    .margin(mCmpSliderStyle.getIndexMargin())
                    .padding(mCmpSliderStyle.getIndexPadding())
                    .cursorSize(mCmpSliderStyle.getSliderIndexSize())
                    .cursorSpace(mCmpSliderStyle.getIndexSpace())
                    .cursorNorColor(mCmpSliderStyle.sliderNorColor == null ? Color.WHITE : mCmpSliderStyle.sliderNorColor.getColor())
                    .cursorCurColor(mCmpSliderStyle.sliderCurColor == null ? Color.BLACK : mCmpSliderStyle.sliderCurColor.getColor())
                    .bgColor(mCmpSliderStyle.sliderIndexBgColor == null ? Color.TRANSPARENT : mCmpSliderStyle.sliderIndexBgColor.getColor()).init();
        }
    }
    
    /**
     * 设置滑动索引位置,默认居左显示
     */
    public void setUpSliderIndexLocation() {
        // Unknown values fall back to "left" after a toast and a log entry.
        switch (mCmpSliderStyle.sliderIndexLocation) {
            case SLIDER_INDEX_LOCATION_LEFT:
                mSliderIndexLocation = "left";
                break;
            case SLIDER_INDEX_LOCATION_CENTER:
                mSliderIndexLocation = "center";
                break;
            case SLIDER_INDEX_LOCATION_RIGHT:
                mSliderIndexLocation = "right";
                break;
            default:
                mSliderIndexLocation = "left";
                DDToast.showToast(TAG + ", setUpSliderIndexLocation() 不存在这种风格 sliderIndexLocation : " + mSliderIndexLocation);
                DDLog.e(TAG, "setUpSliderIndexLocation() 不存在这种风格 sliderIndexLocation : " + mSliderIndexLocation);
                break;
        }
    }
    
    /**
     * Viewpager 设置
     */
    private void setupViewPager() {
        mViewPager = (DDRecyclerViewPager) findViewById(R.id.viewpager);
        // Sizes the pager to the computed parent width and to the height derived from
        // sliderWhScale, so each page keeps that ratio.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getParentWidth(), getParentHeight());
        mViewPager.setLayoutParams(params);
        mAdapter = new MyAdapter(getContext()) {
            
            @Override
            public void convert(DDRViewHolder viewHolder, DDComponentBean bean, int position) {
                // 当数量为1时，不扩展
                if (mCount > 1) {
                    // onBindViewHolder has already reduced the position, so this second modulo
                    // leaves it unchanged.
                    position %= mCount;
                }
                if (componentItems != null && componentItems.size() > 0) {
                    // Holds the item bound last.
                    currentSlideCmpItem = (DDSlideImageItem) viewHolder.getDDViewCmp();
                    // Reads componentBean.cmpItems, the same list that setData stored in
                    // componentItems.
                    currentSlideCmpItem.setData(position, componentBean.cmpItems.get(position));
                    
                }
            }
            
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }
    
    private boolean hasTitle() {
        // A title is shown only when it is enabled and its size is positive; with a size of 0 it
        // is never built.
        return mCmpSliderStyle.isTitleVisiable && mCmpSliderStyle.titleTextSize > 0;
    }
    
    /**
     * 标题显示
     */
    private void setupTitle() {
        DDLog.e(TAG, "hasTitle() : " + hasTitle());
        if (hasTitle()) {
            // The factory builds the TextViews that the switcher alternates between, and it reads
            // mTitleTextColor and the style when it builds them, so setSlideConfig must have run
            // first.
            mTextSwitcher = (TextSwitcher) findViewById(R.id.title);
            mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                
                @Override
                public View makeView() {
                    TextView tv = new TextView(getContext());
                    tv.setSingleLine(true);// 不自动换行
                    tv.setTextColor(mTitleTextColor);
                    // 不包括上下的预留空间.
                    tv.setIncludeFontPadding(false);
                    tv.setTextSize(mCmpSliderStyle.titleTextSize);// sp
                    tv.setEllipsize(TextUtils.TruncateAt.END); // 文字太多时末尾显示省略号
                    if (mCmpSliderStyle.titleTextIsBold) {
                        TextPaint tp = tv.getPaint();
                        tp.setFakeBoldText(true);
                    }
                    // 设置阴影效果
                    if (mCmpSliderStyle.titleShadowEffect && mCmpSliderStyle.titleShadowColor != null) {
                        TextPaint paint = tv.getPaint();
                        // Left and top directions negate the offsets. For example, LEFT_TOP with
                        // offsets 2 and 3 gives a shadow shift of -2, -3. Any other direction
                        // applies no shadow.
                        int shadowDirection = mCmpSliderStyle.titleShadowDirection;
                        float shadowRadius = mCmpSliderStyle.getTitleShadowRadius();
                        float hOffset = mCmpSliderStyle.getTitleHOffset();
                        float vOffset = mCmpSliderStyle.getTitleVOffset();
                        int shadowColor = mCmpSliderStyle.titleShadowColor.getColor();
                        if (shadowDirection == DDShadowDirection.LEFT_TOP) {//左上
                            paint.setShadowLayer(shadowRadius, -hOffset, -vOffset, shadowColor);
                        } else if (shadowDirection == DDShadowDirection.RIGHT_TOP) {//右上
                            paint.setShadowLayer(shadowRadius, hOffset, -vOffset, shadowColor);
                        } else if (shadowDirection == DDShadowDirection.LEFT_BOTTOM) {//左下
                            paint.setShadowLayer(shadowRadius, -hOffset, vOffset, shadowColor);
                        } else if (shadowDirection == DDShadowDirection.RIGHT_BOTTOM) {//右下
                            paint.setShadowLayer(shadowRadius, hOffset, vOffset, shadowColor);
                        }
                        // Redraws the widget so the new shadow layer appears.
                        SlideImagesWidget.this.invalidate();
                    }
                    //标题的对齐方式设置
                    switch (mCmpSliderStyle.titleTextAlignment) {
                        case SLIDER_TITLE_ALIGNMENT_LEFT:
                            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            break;
                        case SLIDER_TITLE_ALIGNMENT_CENTER:
                            tv.setGravity(Gravity.CENTER);
                            break;
                        case SLIDER_TITLE_ALIGNMENT_RIGHT:
                            tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            break;
                        default:
                            tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            DDToast.showToast(TAG + ", setUpTextAlignment() 不存在这种风格 titleTextAlignment : " + mCmpSliderStyle.titleTextAlignment);
                            DDLog.e(TAG, "setUpTextAlignment() 不存在这种风格 titleTextAlignment : " + mCmpSliderStyle.titleTextAlignment);
                            break;
                    }
                    return tv;
                }
            });
            // setTitleColor leaves the switcher non-clickable, and setTitleEvent, which runs last,
            // enables clicks only when an event URI exists.
            setTitleColor();//title颜色设置
            setTitleMargin();//title 外边距,内边距等设置
            setTitlePadding();
            setUpTitleLocation();
            setTitleEvent();//title点击事件设置
        }
    }
    
    /** 标题内边距设置 **/
    public void setTitlePadding() {
        if (mTextSwitcher != null) {
            mTextSwitcher.setPadding(mCmpSliderStyle.getTitlePadding().getLeft(), mCmpSliderStyle.getTitlePadding().getTop(), mCmpSliderStyle.getTitlePadding().getRight(),
                    mCmpSliderStyle.getTitlePadding().getBottom());
        }
    }
    
    /** 标题外边距设置 **/
    public void setTitleMargin() {
        if (mTextSwitcher != null) {
            // The cast expects the switcher's parent to be a LinearLayout; null params leave the
            // margins unapplied.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextSwitcher.getLayoutParams();
            if (params != null) {
                params.setMargins(mCmpSliderStyle.getTitleMargin().getLeft(), mCmpSliderStyle.getTitleMargin().getTop(), mCmpSliderStyle.getTitleMargin().getRight(),
                        mCmpSliderStyle.getTitleMargin().getBottom());
                mTextSwitcher.setLayoutParams(params);
            }
        }
    }
    
    /** 获取标题背景色 **/
    private int getTitleBackground() {
        // Transparent when no title is shown; otherwise the configured titleTextBg colour.
        return !hasTitle() ? Color.TRANSPARENT : mTitleTextBgColor;
    }
    
    /**
     * 标题的颜色设置
     */
    public void setTitleColor() {
        // Ends with clickable set to false, so only setTitleEvent can turn clicks on. onPageChange
        // calls both methods in that order for each non-empty title.
        mTextSwitcher.setClickable(true);
        GradientDrawable normalDrawable = new GradientDrawable();
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 普通状态的颜色背景
        normalDrawable.setColor(getTitleBackground());
        
        // 按下状态的颜色背景
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(mTitleTextPreColor);
        // 分别添加两种状态
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[] {}, normalDrawable);
        mTextSwitcher.setBackground(stateListDrawable);
        mTextSwitcher.setClickable(false);
    }
    
    /**
     * 标题位置设置
     */
    private void setUpTitleLocation() {
        // Only style 1 moves the title background inside its RelativeLayout; other styles keep the
        // layout's own placement.
        if (mCmpSliderStyle.isTitleVisiable && mCmpSliderStyle.style == SLIDER_INDEX_STYLE_1) {
            RelativeLayout.LayoutParams titleLayoutLp = (RelativeLayout.LayoutParams) slideTitleBgLayout.getLayoutParams();
            if (mCmpSliderStyle.titleLocationIsEffect) {
                switch (mCmpSliderStyle.sliderTitleLocation) {
                    case SLIDER_TITLE_LOCATION_TOP:
                        titleLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case SLIDER_TITLE_LOCATION_CENTER:
                        titleLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case SLIDER_TITLE_LOCATION_BOTTOM:
                        titleLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    default:
                        titleLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        DDToast.showToast(TAG + ", setUpTitleLocation() 不存在这种风格 sliderTitleLocation : " + mCmpSliderStyle.sliderTitleLocation);
                        DDLog.e(TAG, "setUpTitleLocation() 不存在这种风格 sliderTitleLocation : " + mCmpSliderStyle.sliderTitleLocation);
                        break;
                }
            } else {
                // When the location flag is off, the title sits at the bottom.
                titleLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            slideTitleBgLayout.setLayoutParams(titleLayoutLp);
        }
    }
    
    /**
     * Restarts the loop from a full delay, and only when rolling is on and there is more than one
     * item to cycle through.
     */
    void startPlayBanner() {
        removeCallbacks(mLoopRunnable);
        if (mAutoSwitchTime > 0 && mCount > 1) {
            postDelayed(mLoopRunnable, mAutoSwitchTime);
        }
    }
    
    /**
     * Removes the pending advance, so the loop stops until startPlayBanner or setImages posts it
     * again.
     */
    void stopPlayBanner() {
        removeCallbacks(mLoopRunnable);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop each time the widget returns to a window.
        startPlayBanner();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so the posted runnable does not keep moving the pager while the widget is
        // detached.
        stopPlayBanner();
    }
    
    @Override
    public void onPageChange(int position) {
        // 当数量为1时，不扩展
        if (mCount > 1) {
            // Maps the virtual position to a real index, e.g. 1073741821 with 5 items gives 1.
            position %= mCount;
        }
        // 设置滑动索引的属性
        if (mCmpSliderStyle.indexIsVisiable && mCount > 1
                && !TextUtils.isEmpty(mCmpSliderStyle.sliderIndexContent)
                && !TextUtils.equals("NULL", mCmpSliderStyle.sliderIndexContent)) {
            cursorPointLL.onIndicatorSelected(position);
        }else{
            cursorPointLL.setVisibility(View.GONE);
        }
        // 设置滑动组件
        if (componentItems == null || componentItems.isEmpty()) {
        } else if (position <= componentItems.size()) {
            DDComponentBean bean = componentItems.get(position);
            
            // 更新title
            if (mTextSwitcher != null) {
                // The title comes from the view context's "title" mapping applied to the item, not
                // directly from the bean's own title.
                String title = mDDViewContext.getMappingValue("title", mCmpSliderStyle, bean.getItem());
                if (TextUtils.isEmpty(title)) {
                    // An empty title clears the background and the switcher's current text.
                    mTextSwitcher.setBackgroundResource(android.R.color.transparent);
                    // Showing the next title restores the state-list background through
                    // setTitleColor.
                    mTextSwitcher.setText("");
                } else {
                    setTitleColor();
                    setTitleEvent();
                    mTextSwitcher.setText(title);
                }
            }
        }
    }
    
    /**
     * Abstract so that setupViewPager can supply convert; it fakes an endless list by reporting
     * many pages and reducing each position to a real index.
     */
    abstract class MyAdapter extends CmpRVAdapter<DDComponentBean> {
        
        MyAdapter(Context context) {
            super(context, new CmpRVAdapter.OnCreateViewHolderCallback() {
                
                @Override
                public DDViewCmp onCreateViewHolder() {
                    // Each new view holder gets its own DDSlideImageItem, built with the widget's
                    // shared context, group and style.
                    DDSlideImageItem item = new DDSlideImageItem(mDDViewContext, mDDViewGroup, mCmpSliderStyle);
                    return item;
                }
            });
        }
        
        @Override
        public int getItemViewType(int position) {
            // Reduces the position before the base class uses it, so a virtual index never reaches
            // the data list.
            return super.getItemViewType(getSafePosition(position));
        }
        
        @Override
        public void onBindViewHolder(DDRViewHolder holder, int position) {
            super.onBindViewHolder(holder, getSafePosition(position));
        }
        
        int getSafePosition(int position) {
            // Example: with 4 items, position 1073741822 becomes 2.
            return position % mCount;
        }
        
        @Override
        public int getItemCount() {
            // More than one item gives Integer.MAX_VALUE pages for endless swiping; one item or
            // none gives the real count, so no wrapping happens.
            return mCount > 1 ? Integer.MAX_VALUE : mCount;
        }
    }
}
