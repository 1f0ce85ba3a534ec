/*
 * Audio detail screen that ties the shared MediaPlayMgr to a cover, a title, an author and a play
 * toggle. onCreate picks the media to show and registers a play-action callback that keeps the
 * screen in step with the player. onDestroy unregisters that callback. The play button pauses when
 * the player is playing. Otherwise it makes the shown media the player source if it differs, then
 * starts playback. Views are bound by field name through Injection.init, which must run after
 * setContentView and before the button is touched.
 */
package com.alsavo.audiodetail;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.base.BaseActivity;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.videoplayer.MediaBean;
import com.alsavo.videoplayer.play.MediaPlayMgr;
import com.alsavo.videoplayer.util.MediaCacheUtils;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

/**
 * 音频详情（alsavo://audio，通知栏点开也到这里）：封面、标题、作者与播放/暂停。
 * 带 use_data_in_uri=1 时播放地址里给的这首（title、author、url、indexpic）；
 * 否则显示正在播放的（没有时为上次播放的）。
 */
public class DDAudioDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectByName
    private DDImageView iv_audio_detail_cover;
    @InjectByName
    private DDTextView tv_audio_detail_title;
    @InjectByName
    private DDTextView tv_audio_detail_author;
    @InjectByName
    private ImageButton ibtn_audio_detail_play;

    private MediaBean mMediaBean;

    /**
     * Runs on every play-action change. It redraws only when the player's source is non-null and
     * not equal to the shown bean, then sets the button's selected state.
     */
    private final MediaPlayMgr.LocalPlayActionCallback mPlayActionCallback = new MediaPlayMgr.LocalPlayActionCallback() {
        @Override
        public void onPlayActionChanged(int playAction) {
            // 切歌（10）或被通知栏切换时，显示新的这首
            MediaBean source = MediaPlayMgr.getInstance().getSource();
            if (source != null && !source.equals(mMediaBean)) {
                mMediaBean = source;
                showMedia();
            }
            // 1 播放、4 拖动后继续播放
            ibtn_audio_detail_play.setSelected(playAction == 1 || playAction == 4);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_activity_audio_detail);
        Injection.init(this, getWindow().getDecorView());
        ibtn_audio_detail_play.setOnClickListener(this);
        // Registered before the setSource and start calls below, so changes they raise can reach
        // the callback.
        MediaPlayMgr.getInstance().registerPlayActionCallback(mPlayActionCallback);

        MediaBean fromUri = getMediaFromUri(getIntent().getData());
        if (fromUri != null) {
            mMediaBean = fromUri;
            // The source is replaced only when it differs, so opening the page for the track
            // already loaded keeps the player's current source.
            if (!fromUri.equals(MediaPlayMgr.getInstance().getSource())) {
                MediaPlayMgr.getInstance().setSource(fromUri, true);
            }
            MediaPlayMgr.getInstance().start();
        } else {
            mMediaBean = MediaPlayMgr.getInstance().getSource();
            if (mMediaBean == null) {
                // Fallback when the player holds nothing. It may still be null, and showMedia
                // handles that by clearing the texts.
                mMediaBean = MediaCacheUtils.getLastPlayedMedia();
            }
        }
        showMedia();
        // For a track taken from the URI the button shows as selected right away, without asking
        // the player.
        ibtn_audio_detail_play.setSelected(fromUri != null || MediaPlayMgr.getInstance().isPlaying());
    }

    /**
     * Returns null unless use_data_in_uri is exactly "1" and url is non-empty. For example,
     * ?use_data_in_uri=1&url=a.mp3 gives a bean with only the media URI set and null title, author
     * and picture.
     */
    static MediaBean getMediaFromUri(Uri uri) {
        if (uri == null || !"1".equals(uri.getQueryParameter("use_data_in_uri"))
                || TextUtils.isEmpty(uri.getQueryParameter("url"))) {
            return null;
        }
        return new MediaBean.Builder()
                .mediaUri(uri.getQueryParameter("url"))
                .title(uri.getQueryParameter("title"))
                .author(uri.getQueryParameter("author"))
                .picUrl(uri.getQueryParameter("indexpic"))
                .build();
    }

    private void showMedia() {
        // Only the texts are cleared; the cover and the window title keep their previous values.
        if (mMediaBean == null) {
            tv_audio_detail_title.setText("");
            tv_audio_detail_author.setText("");
            return;
        }
        setTitle(mMediaBean.title);
        tv_audio_detail_title.setText(mMediaBean.title);
        tv_audio_detail_author.setText(mMediaBean.author);
        // The cover loads only when there is a picture URL, and otherwise the previous image
        // stays.
        if (!TextUtils.isEmpty(mMediaBean.picUrl)) {
            DDImageLoader.loadImage(this, mMediaBean.picUrl, iv_audio_detail_cover);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no media is shown.
        if (v == ibtn_audio_detail_play && mMediaBean != null) {
            if (MediaPlayMgr.getInstance().isPlaying()) {
                MediaPlayMgr.getInstance().pause();
            } else {
                if (!mMediaBean.equals(MediaPlayMgr.getInstance().getSource())) {
                    MediaPlayMgr.getInstance().setSource(mMediaBean, true);
                }
                MediaPlayMgr.getInstance().start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the shared player from calling back into this activity's views after
        // it is destroyed.
        MediaPlayMgr.getInstance().unregisterPlayActionCallback(mPlayActionCallback);
        super.onDestroy();
    }
}
