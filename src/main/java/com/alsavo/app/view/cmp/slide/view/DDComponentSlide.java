/*
 * Hosts a SlideImagesWidget as this component's content and hands it each component bean. Autoplay
 * follows the lifecycle: pausing cancels any pending start and stops the banner, and resuming
 * schedules a start 2000 ms later. No divider is provided.
 */
package com.alsavo.app.view.cmp.slide.view;

import com.alsavo.app.view.cmp.slide.style.DDCmpSliderStyle;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDComponentSlide extends DDViewCmp {

    private static final String TAG = "DDComponentSlide";

    /**
     * Assigned once in initView, which the constructor calls right after super.
     */
    protected SlideImagesWidget mSlideWidget;

    public DDComponentSlide(DDViewContext context, DDViewGroup parent, DDCmpSliderStyle viewConfig) {
        super(context, parent, viewConfig);
        initView(context, parent, viewConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mSlideWidget) {
            mSlideWidget.removeCallbacks(DELAY_PlAY);
            mSlideWidget.stopPlayBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mSlideWidget) {
            // Removing before posting keeps at most one start pending, so two quick resumes still
            // lead to one startPlayBanner call, 2000 ms after the later one.
            mSlideWidget.removeCallbacks(DELAY_PlAY);
            mSlideWidget.postDelayed(DELAY_PlAY, 2000);
        }
    }

    private void initView(DDViewContext context, DDViewGroup parent, DDCmpSliderStyle viewConfig) {
        mSlideWidget = new SlideImagesWidget(mContext);
        // The component's width and the style are handed over before inflate, and only then is the
        // widget set as content.
        mSlideWidget.setParentWidth(getWidth());
        mSlideWidget.setSlideConfig(context, parent, viewConfig);
        mSlideWidget.inflate();
        setContentView(mSlideWidget);
    }

    /**
     * As an instance field, this runnable is created after super returns and before initView runs,
     * so the lifecycle methods can post it.
     */
    private final Runnable DELAY_PlAY = new Runnable() {
        @Override
        public void run() {
            mSlideWidget.startPlayBanner();
        }
    };

    @Override
    public void setData(int position, Object data) {
        // Null data is ignored; any other value must be a DDComponentBean, or the cast throws. The
        // position is not used.
        if (data != null) {
            DDComponentBean mComponentBean = (DDComponentBean) data;
            if (null != mSlideWidget) {
                mSlideWidget.setData(mComponentBean);
            }
        }
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // Returns null and ignores the builder, so this component adds no divider.
        return null;
    }

}
