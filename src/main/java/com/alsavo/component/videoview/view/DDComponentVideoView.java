/*
 * Builds a video component that turns its component beans into a playlist of title, index picture
 * and m3u8 entries. The player is driven through reflection on a class looked up by name. A tap on
 * the cover plays the playlist from the first entry. Sticky DDVideoEvent messages from EventBus
 * can supply a single stream, a new list, or an index to play. The view registers with EventBus in
 * its constructor and unregisters in onStop, so onStop must run for the view to be released from
 * the bus.
 */
package com.alsavo.component.videoview.view;

import android.app.Activity;
import android.view.View;

import com.alsavo.base.log.DDLog;
import com.alsavo.base.reflect.DDReflect;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.event.DDVideoEvent;
import com.alsavo.commons.bean.DDVideoSource;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.videoview.style.DDComponentStyleConfigVideo;
import com.alsavo.listui.widget.video.DetailVideoView;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDComponentVideoView extends DetailVideoView {
    /**
     * Shared by the click handler, videoMultiProvider and videoSelect; null until setData or a
     * multi-data event fills it.
     */
    private List<DDVideoSource> videoSources;

    /**
     * Both the bean passed to super.setData and the entry played on tap use index 0.
     */
    private static final int DEFAULT_POSITION = 0;

    public DDComponentVideoView(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigVideo styleConfig) {
        super(context, parent, styleConfig);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setData(int position, Object data) {
        // Null data keeps the model's earlier data, and the playlist is rebuilt from that.
        if (data != null) {
            itemModel.setData(data);
        }

        List<DDComponentBean> cmplist = itemModel.getDataList();
        if (cmplist == null || cmplist.isEmpty())
            return;

        // Each call replaces the playlist instead of appending to it.
        videoSources = new ArrayList<>();
        for (DDComponentBean componentBean : cmplist) {
            DDVideoSource videoSource = new DDVideoSource();
            videoSource.title = itemModel.getContentValue(componentBean.getItem(), "title");
            videoSource.indexpic = itemModel.getContentValue(componentBean.getItem(), "indexpic");
            videoSource.m3u8 = itemModel.getContentValue(componentBean.getItem(), "m3u8");
            videoSources.add(videoSource);
        }
        // Only the first bean goes to the parent, which therefore shows the first video's content.
        super.setData(position, cmplist.get(DEFAULT_POSITION));
    }

    @Override
    protected void setVideoSource() {
        indexpic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoSources == null || videoSources.isEmpty()) {
                    // Shows a toast instead of calling the player when there is no playlist.
                    DDToast.showToast(mContext, "视频地址为空");
                } else {
                    // mContext must be an Activity or the cast throws. fillPlayer attaches the
                    // player to indexpic_layout before play starts the list at index 0, then the
                    // title is set from the model.
                    DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("fillPlayer", indexpic_layout);
                    DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("play", videoSources, DEFAULT_POSITION);
                    DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("setTitle", itemModel.getTitle());
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in the constructor; without it the bus keeps delivering
        // events to this view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, an event posted before this view registered is delivered when it registers, on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DDVideoEvent event) {
        DDLog.e("event", "onEvent thread name:" + Thread.currentThread().getName());
        // isConsume marks the event object as handled, so other registered subscribers that get
        // the same object skip it; the first one to receive it acts.
        if (event != null && !event.isConsume) {
            event.isConsume = true;
            if (event.type == DDVideoEvent.SINGLE_DATA_PROVIDER) {
                videoSingleProvider(event);
            } else if (event.type == DDVideoEvent.MULTI_DATA_PROVIDER) {
                videoMultiProvider(event);
            } else if (event.type == DDVideoEvent.CONTROLLER) {
                videoSelect(event);
            }
        }
        // Whatever sticky DDVideoEvent is stored gets removed, even when this call skipped a
        // consumed event, so views registered later do not replay it.
        DDVideoEvent stickyEvent = EventBus.getDefault().getStickyEvent(DDVideoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent); // 移除sticky事件,一次性
        }
    }

    private void videoSingleProvider(DDVideoEvent event) {
        DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("fillPlayer", indexpic_layout);
        // Plays the event's single m3u8 and then sets the event's title; the playlist is left
        // unchanged.
        DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("play", "", event.m3u8);
        DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("setTitle", event.title);
    }

    private void videoMultiProvider(DDVideoEvent event) {
        List<DDComponentBean> cmplist = event.cmplist;
        // A null or empty list keeps the previous playlist, which is then played at event.index.
        if (cmplist != null && !cmplist.isEmpty()) {
            videoSources = new ArrayList<>();
            for (DDComponentBean componentBean : cmplist) {
                DDVideoSource videoSource = new DDVideoSource();
                videoSource.title = itemModel.getContentValue(componentBean.getItem(), "title");
                videoSource.indexpic = itemModel.getContentValue(componentBean.getItem(), "indexpic");
                videoSource.m3u8 = itemModel.getContentValue(componentBean.getItem(), "m3u8");
                videoSources.add(videoSource);
            }
        }
        DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("fillPlayer", indexpic_layout);
        DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("play", videoSources, event.index);
    }

    private void videoSelect(DDVideoEvent event) {
        DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("fillPlayer", indexpic_layout);
        // Plays the current playlist at the chosen index without rebuilding it or setting a title.
        DDReflect.on("com.alsavo.videoplayer.GiraffePlayer").call("instance", (Activity) mContext).call("play", videoSources, event.index);
    }
}
