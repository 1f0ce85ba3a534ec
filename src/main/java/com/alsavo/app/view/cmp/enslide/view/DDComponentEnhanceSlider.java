/*
 * Hosts the enhance slider as one component. The constructor creates the images widget, configures
 * it, passes it this component's width, inflates it and installs it as content. Data beans go
 * straight to the widget. Lifecycle calls drive autoplay: resume schedules a start after 2000 ms,
 * and pause cancels a pending start and stops playback.
 */
package com.alsavo.app.view.cmp.enslide.view;

import com.alsavo.app.view.cmp.enslide.style.DDCmpEnhanceSlideStyle;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

/**
 * 实际单独的一个component
 */

public class DDComponentEnhanceSlider extends DDViewCmp {
    private DDCmpEnhanceSlideStyle config;
    private DDEnhanceSlideImagesWidget mEnhanceSlideImagesWidget;

    public DDComponentEnhanceSlider(DDViewContext context, DDViewGroup parent,
                                    DDCmpEnhanceSlideStyle viewConfig) {
        super(context, parent, viewConfig);
        config = viewConfig;
        DDLog.d("DDComponentEnhanceSlider", "DDComponentEnhanceSlider(), config = " + config);
        mEnhanceSlideImagesWidget = new DDEnhanceSlideImagesWidget(mContext);
        mEnhanceSlideImagesWidget.setConfig(context, parent, config);
        mEnhanceSlideImagesWidget.setParentWidth(getWidth());
        mEnhanceSlideImagesWidget.inflate();

        setContentView(mEnhanceSlideImagesWidget);
    }

    @Override
    public void setData(int position, Object data) {
        // Null data is ignored; non-null data must be a DDComponentBean or the cast throws.
        if (data != null) {
            if (mEnhanceSlideImagesWidget == null) {
                DDLog.d("DDComponentEnhanceSlider", "setData(), mEnhanceSlideImagesWidget == null");
            } else {
                DDComponentBean mComponentBean = (DDComponentBean) data;
                mEnhanceSlideImagesWidget.setData(mComponentBean);
            }
        }
    }


    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // 不需要 divider
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEnhanceSlideImagesWidget != null) {
            // Removing the pending runnable stops a start scheduled by resume from firing after
            // pause; a resume followed by a pause within 2 s never starts playback.
            mEnhanceSlideImagesWidget.removeCallbacks(DELAY_PlAY);
            mEnhanceSlideImagesWidget.stopPlayBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEnhanceSlideImagesWidget != null) {
            // Each resume posts a new start; repeated resumes without a pause in between queue
            // several.
            mEnhanceSlideImagesWidget.postDelayed(DELAY_PlAY, 2000);
        }
    }

    /**
     * The runnable is kept in one field so removeCallbacks in onPause can cancel exactly the post
     * made in onResume.
     */
    private final Runnable DELAY_PlAY = new Runnable() {

        @Override
        public void run() {
            mEnhanceSlideImagesWidget.startPlayBanner();
        }
    };
}
