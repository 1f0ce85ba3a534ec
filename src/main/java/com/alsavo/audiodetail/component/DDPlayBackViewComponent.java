package com.alsavo.audiodetail.component;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.audiodetail.R;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.dduri.DDUriController;
import com.alsavo.event.OnEventSelecteChanged;
import com.alsavo.videoplayer.play.MediaPlayMgr;
import com.alsavo.view.DDViewGroup;

public class DDPlayBackViewComponent extends DDBaseViewComponent implements OnEventSelecteChanged {

    private ImageView mPlaybackView;
    private int mDefaultBtnColor;
    /**
     * Tint used while selected; it equals mDefaultBtnColor unless the style sets
     * playBtnSlideColor.
     */
    private int mSlideColor;

    public DDPlayBackViewComponent(DDViewContext viewContext, DDViewGroup parent, DDPlayBackViewStyle viewConfig) {
        super(viewContext,parent, viewConfig);
        MediaPlayMgr.getInstance().registerPlayActionCallback(mLocalPlayActionCallback);
    }

    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        DDPlayBackViewStyle config = DDPlayBackViewStyle.class.cast(viewConfig);
        mDefaultBtnColor = config.getPlayBtnColor();
        mSlideColor = mDefaultBtnColor;
        if (config.playBtnSlideColor != null) {
            mSlideColor = config.getPlayBtanSlideColor();
        }
        mPlaybackView = new ImageView(mContext);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(DDScreenUtils.dpToPx(42.0F), DDScreenUtils.dpToPx(42.0F));
        lp.gravity = Gravity.CENTER_VERTICAL;
        int p = DDScreenUtils.toDip(10);
        mPlaybackView.setPadding(p, p, p, p);
        mPlaybackView.setLayoutParams(lp);
        // The callback below casts this drawable to AnimationDrawable, so this resource has to
        // stay an animation.
        mPlaybackView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dd_audio_playing_ani));
        try {
            // SRC_ATOP tints the icon's visible pixels and keeps its shape; if tinting throws, the
            // exception is swallowed and the icon stays untinted.
            mPlaybackView.setColorFilter(mDefaultBtnColor, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }
        mPlaybackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDUriController.openUri(mContext, getProperUri());
            }
        });
        return mPlaybackView;
    }

    private String getProperUri() {
        return "alsavo://audio";

    }


    private MediaPlayMgr.LocalPlayActionCallback mLocalPlayActionCallback = new MediaPlayMgr.LocalPlayActionCallback() {
        @Override
        public void onPlayActionChanged(int playAction) {
            // The callback is registered in the constructor, so it can run before
            // getInitializeView creates the view; the null check then skips the update.
            AnimationDrawable drawable = mPlaybackView == null ? null : ((AnimationDrawable) mPlaybackView.getDrawable());
            if(drawable!=null){
                // play actions 1 and 4 mean playback is running
                if (playAction == 1 || playAction == 4) {
                    drawable.start();
                } else {
                    drawable.stop();
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayMgr.getInstance().unregisterPlayActionCallback(mLocalPlayActionCallback);
    }


    @Override
    public void onSelected(boolean isSelected) {
        try {
            // Example: if no slide colour was configured, selecting still applies the default
            // colour, because mSlideColor was initialised to it.
            mPlaybackView.setColorFilter(isSelected ? mSlideColor : mDefaultBtnColor, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }
    }
}
