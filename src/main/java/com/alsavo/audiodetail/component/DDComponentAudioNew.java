package com.alsavo.audiodetail.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsavo.audiodetail.R;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.cmp.event.contract.DDComponentContract;
import com.alsavo.baseui.cmp.event.model.DDComponentModelImpl;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDImageView;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.util.DDUriBuilder;
import com.alsavo.videoplayer.MediaBean;
import com.alsavo.videoplayer.play.MediaPlayMgr;
import com.alsavo.videoplayer.util.MediaCacheUtils;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击audio弹出音频播放界面的组件
 */
public class DDComponentAudioNew extends DDViewCmp implements DDComponentContract.ViewGroup {

    private static final String TAG = "DDComponentAudio";


    @InjectByName
    private DDTextView singer_name;

    @InjectByName
    private DDTextView song_name;

    @InjectByName
    private RelativeLayout song_parent;


    @InjectByName
    private DDImageView song_pic;

    @InjectByName
    private DDImageView song_play;

    @InjectByName
    private RelativeLayout song_pic_layout;


    /**
     * Replaced only when setData gets a non-null object; a later call with null reuses the model
     * from the previous call.
     */
    protected DDComponentContract.Model itemModel;


    /**
     * Null until setData builds it; while it is null, the row click does nothing and the cover
     * click cannot start playback.
     */
    private MediaBean mMediaBean;


    public DDComponentAudioNew(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context,parent, viewConfig);
        // inflateView must run before initPlayEvent, because it fills song_parent and song_pic,
        // which the listeners are attached to.
        inflateView();
        initPlayEvent();
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback added in inflateView, so the singleton player stops updating this
        // destroyed component's icon.
        MediaPlayMgr.getInstance().unregisterPlayActionCallback(mLocalPlayActionCallback);
    }


    private MediaPlayMgr.LocalPlayActionCallback mLocalPlayActionCallback = new MediaPlayMgr.LocalPlayActionCallback() {
        @Override
        public void onPlayActionChanged(int playAction) {
            // play actions 1 and 4 mean playback is running
            if(isSameSong() && (playAction==1 || playAction==4)){
                // Both conditions must hold: if another song starts playing, this item still shows
                // the stop icon.
                song_play.setImageResource(R.drawable.dd_detail_audio_play);
            }else{
                song_play.setImageResource(R.drawable.dd_detail_audio_stop);
            }
        }
    };

    private void initPlayEvent() {
        song_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMediaBean != null) {
                    MediaCacheUtils.saveBindingMap(null);
                    MediaCacheUtils.savePlayList(null);
                    goToAudioDetail();
                }
            }
        });

        song_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses only when the player is playing this item's bean. If the player is idle
                // or playing another item, it switches the source to this bean and starts it. For
                // example, tapping while a different song plays switches playback to this one.
                if (MediaPlayMgr.getInstance().isPlaying() && isSameSong()) {
                    MediaPlayMgr.getInstance().pause();
                } else {
                    if (mMediaBean != null) {
                        MediaPlayMgr.getInstance().setSource(mMediaBean, true);
                        MediaPlayMgr.getInstance().start();
                        MediaCacheUtils.saveBindingMap(null);
                        MediaCacheUtils.savePlayList(null);
                    }
                }
            }
        });

    }



    /**
     * Returns true only when the player has a source, this item has a bean with a non-empty uri,
     * and MediaBean.equals says the two match. Any null source, null bean or empty uri gives
     * false.
     */
    private boolean isSameSong(){
        boolean isSame = false;
        MediaBean mediaBean = MediaPlayMgr.getInstance().getSource();
        if(mediaBean!=null && mMediaBean!=null && !TextUtils.isEmpty(mMediaBean.uri)){
            if(mediaBean.equals(mMediaBean)){
                isSame = true;
            }
        }
        return isSame;
    }


    /**
     * Puts the bean's title, author, uri and picture url into the extras, with use_data_in_uri set
     * to 1, builds the URI and opens it through DDUriController. The caller has already checked
     * that mMediaBean is non-null.
     */
    private void goToAudioDetail() {
        Map<String, String> extra = new HashMap<>();
        extra.put("title", mMediaBean.title);
        extra.put("author", mMediaBean.author);
        extra.put("url", mMediaBean.uri);
        extra.put("indexpic", mMediaBean.picUrl);
        extra.put("indexpic", mMediaBean.picUrl);
        extra.put("use_data_in_uri", "1");

        String jumpUrl = DDUriBuilder.builder("alsavo://audio",extra);

        DDUriController.openUri(mContext, jumpUrl);
    }

    @Override
    public void setData(int position, Object obj) {
        // Each non-null obj gets a fresh model built with this component's context, parent and
        // config.
        if (obj != null) {
            itemModel = new DDComponentModelImpl(mViewContext,mParent,mViewConfig);
            itemModel.setData(obj);
        }

        if (itemModel.getDDContentBean() != null) {
            DDImage ddImage = itemModel.getIndexPic();
            // Starts as an empty string, so the bean and the image loader still get a url when the
            // item has no index picture. Otherwise the url is requested for this component's
            // width.
            String imageUrl =  "";
            if(ddImage != null){
                imageUrl = ddImage.getImageUrl(getWidth());
            }
            // The content id and the m3u8 stream become the bean's id and media uri. isSameSong
            // compares this bean with the player's source.
            mMediaBean = new MediaBean.Builder()
                    .id(itemModel.getDDContentBean().id)
                    .mediaUri(itemModel.getM3U8())
                    .author(itemModel.getAuthor())
                    .title(itemModel.getTitle())
                    .picUrl(imageUrl)
                    .build();


            DDImageLoader.loadImage(mContext, imageUrl, song_pic,
                    new DDImageConfig(R.drawable.dd_detail_audio_background, R.drawable.dd_detail_audio_background));
            song_name.setText(itemModel.getTitle());
            singer_name.setText(itemModel.getAuthor());
            holder.setVisibility(View.VISIBLE);
        } else {
            // Items without a content bean are hidden rather than shown empty.
            holder.setVisibility(View.GONE);
        }
        // The icon is set from the player's current state at bind time instead of waiting for a
        // play-action callback, so newly bound data shows the right icon.
        if (MediaPlayMgr.getInstance().isPlaying() && isSameSong()) {
            song_play.setImageResource(R.drawable.dd_detail_audio_play);
        } else {
            song_play.setImageResource(R.drawable.dd_detail_audio_stop);
        }

    }


    @Override
    public void inflateView() {
        View view = DDUIApplication.getView(mContext, R.layout.cmp_item_audio);
        setContentView(view);
        // Fills the @InjectByName fields from the inflated view; the listeners set up in the
        // constructor depend on these fields.
        Injection.init2(this, view);

        MediaPlayMgr.getInstance().registerPlayActionCallback(mLocalPlayActionCallback);
    }

    @Override
    public void initViewGroup() {

    }

}
