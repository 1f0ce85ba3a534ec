/*
 * Keeps one player per Activity: a black FrameLayout with a full-size VideoView and a white title
 * strip pinned to its top. fillPlayer stops playback and moves that same layout into the parent it
 * is given. play then sets a URI on the VideoView and starts it, so the layout must be placed
 * before play is called.
 */
package com.alsavo.videoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alsavo.commons.bean.DDVideoSource;

import java.util.List;

/**
 * 视频播放器（列表与视频组件经反射调用）：每个页面一个，fillPlayer 放进点中的封面布局，play 播放地址
 * （原始地址优先，其次 m3u8；或播放列表中的一项），setTitle 显示标题
 */
public class GiraffePlayer {
    /**
     * Replaced whenever instance is called with a different Activity, so views built for an
     * earlier Activity are dropped rather than reused.
     */
    private static GiraffePlayer sPlayer;

    private final Activity activity;
    private final FrameLayout root;
    private final VideoView videoView;
    private final TextView titleView;

    private GiraffePlayer(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public static GiraffePlayer instance(Activity activity) {
        // The comparison is by reference: any other Activity object, even of the same class, gets
        // a new player and new views.
        if (sPlayer == null || sPlayer.activity != activity) {
            sPlayer = new GiraffePlayer(activity);
        }
        return sPlayer;
    }

    public void fillPlayer(ViewGroup parent) {
        // Stopping first keeps the video from continuing after the layout leaves the previous
        // cover.
        videoView.stopPlayback();
        // A View may have only one parent, and addView throws IllegalStateException for a child
        // that already has one, so it is detached first.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void play(String url, String m3u8) {
        // A non-empty url wins. For example, url "" with m3u8 "a.m3u8" plays "a.m3u8".
        videoView.setVideoURI(Uri.parse(TextUtils.isEmpty(url) ? m3u8 : url));
        videoView.start();
    }

    /**
     * index must lie within sources or get throws IndexOutOfBoundsException. Only the item's m3u8
     * address is played.
     */
    public void play(List<DDVideoSource> sources, int index) {
        DDVideoSource source = sources.get(index);
        setTitle(source.title);
        play(null, source.m3u8);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
