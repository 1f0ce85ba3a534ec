/*
 * Screen for choosing or recording one audio clip and previewing it. initData reads the
 * DDAudioBean from the launching intent, and initWidget fills the labels from it. If the bean has
 * a URI, initWidget loads the title, duration and artwork through an InputMediaUtil callback,
 * which it posts onto the view's queue so the UI is updated on the main thread. Tapping the image
 * starts choosing a clip. Tapping the action button toggles play and pause through the shared
 * AudioPlayController, or starts choosing when there is no URI yet. doComplete hands the inherited
 * mediaPath to MediaSelectorCallback under mTag and finishes.
 */
package com.alsavo.widget.audioinput.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.audioplayer.AudioPlayController;
import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.commons.bean.DDMediaBean;
import com.alsavo.widget.audioinput.R;
import com.alsavo.widget.audioinput.bean.DDAudioBean;
import com.alsavo.widget.mediainputbase.InputMediaActivity;
import com.alsavo.widget.mediainputbase.MediaSelectorCallback;
import com.alsavo.widget.mediainputbase.util.InputMediaUtil;
import com.alsavo.widget.v3.DDCircleImageView;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

/**
 * 音频录入
 */
public class InputAudioActivity extends InputMediaActivity implements View.OnClickListener {
    public static final String KEY_BUNDLE_AUDIO = "key_bundle_audio";
    /**
     * The artwork is requested at a 300dp square, and the height uses the same value as the width.
     */
    private static final int WIDTH_AUDIO_IMAGE = DDScreenUtils.dpToPx(300f);
    private static final int HEIGHT_AUDIO_IMAGE = DDScreenUtils.dpToPx(300f);
    //音频选择的图
    @InjectByName
    private DDCircleImageView iv_input_audio_image;
    //音频的名字
    @InjectByName
    private DDTextView tv_input_audio_name;
    //音频的时长
    @InjectByName
    private DDTextView tv_input_audio_duration;
    //播放选择的音频
    @InjectByName
    private DDImageView iv_input_audio_action;

    /**
     * The launching intent's KEY_BUNDLE_AUDIO, or an empty bean when the intent lacks it.
     */
    private DDAudioBean mAudioBean;
    /**
     * This is the shared instance from getInstance and stays null until initWidget runs, which is
     * why stopMusic, playMusic and onDestroy check it first.
     */
    private AudioPlayController mAudioPlayController;

    @Override
    protected View getContentView() {
        View view = inflateAndInject(R.layout.activity_input_audio);
        // The view keeps its content size and is centred; these are FrameLayout params, so the
        // gravity only applies under a FrameLayout parent.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        view.setLayoutParams(p);
        // Only the image gets its listener here; the action button's listener is set in
        // initWidget.
        initListener();
        return view;
    }

    private void initListener() {
        iv_input_audio_image.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        initIntentData();
        // Fills the inherited media settings with audio-specific values: the sound-recorder intent
        // action, the audio MIME filter, the audio cache directory and a fixed output file name.
        action = MediaStore.Audio.Media.RECORD_SOUND_ACTION;
        type = "audio/*";
        cacheDir = DDStorageUtils.AUDIO_DIR;
        saveMediaName = "input_audio.mp3";
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Falling back to a fresh bean keeps mAudioBean non-null, so the getters and setters
        // called on it later never fail on a null bean.
        if (intent.hasExtra(KEY_BUNDLE_AUDIO)) {
            mAudioBean = (DDAudioBean) intent.getSerializableExtra(KEY_BUNDLE_AUDIO);
        } else {
            mAudioBean = new DDAudioBean();
        }
    }

    /**
     * init widget
     */
    @Override
    protected void initWidget() {
        // A title already present in the field is kept; the audio default applies only when it is
        // null or empty.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = mContext.getString(R.string.audio_input_audio);
        }
        bottomDialogItem1 = mContext.getString(R.string.media_input_select_from_local);
        bottomDialogItem2 = mContext.getString(R.string.audio_input_record);

        // This needs initData to have set mAudioBean first. The labels show the bean's stored
        // values until the async load replaces them; with an empty bean, the duration is null.
        tv_input_audio_duration.setText(mAudioBean.getDuration());
        tv_input_audio_name.setText(mAudioBean.getTitle());

        mAudioPlayController = AudioPlayController.getInstance();

        iv_input_audio_action.setOnClickListener(this);

        final String audioUri = mAudioBean.getAudioUri();
        // Without a URI there is nothing to load, so no loading dialog is shown.
        if (TextUtils.isEmpty(audioUri)) return;

        showLoadingDialog();
        InputMediaUtil.getAudioParams(audioUri, WIDTH_AUDIO_IMAGE, HEIGHT_AUDIO_IMAGE, new InputMediaUtil.OnGetAudioListener() {
            @Override
            public void onGetAudio(final DDMediaBean mediaBean, final Bitmap bitmap) {
                tv_input_audio_name.post(new Runnable() {
                    @Override
                    public void run() {
                        // Parses the duration string from mediaBean, not from the bean, to an int
                        // before formatting it.
                        tv_input_audio_duration.setText(InputMediaUtil.getMediaDuration(Integer.parseInt(mediaBean.duration)));
                        tv_input_audio_name.setText(mediaBean.title);
                        if (bitmap != null) {
                            iv_input_audio_image.setImageBitmap(bitmap);
                        } else {
                            setImage2Default();
                        }
                        // The loading dialog is dismissed only here, after the labels and image
                        // are updated.
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * 音频播放控制
     */
    private void actionControl() {
        // The action image's selected state doubles as the playing flag: selected means playing,
        // so a tap pauses.
        if (iv_input_audio_action.isSelected()) {
            stopMusic();
        } else {
            playMusic();
        }
    }

    @Override
    protected void doChoose() {
        // Playback is paused and the button deselected whenever the user goes to choose another
        // clip.
        toChooseMedia();
        stopMusic();
    }

    @Override
    protected void doComplete() {
        // Delivers the inherited mediaPath, not the bean's URI, to the callback for mTag, then
        // clears that tag.
        MediaSelectorCallback.get().callback(mTag, mediaPath);
        MediaSelectorCallback.get().clear(mTag);
        finish();
    }

    @Override
    protected void afterCreateMedia(String mediaPath) {

    }

    @Override
    protected void afterChooseMedia(String mediaPath) {
        // A chosen file replaces the bean's URI and refreshes the UI only in "new_page" mode; in
        // other modes the bean is left as it was.
        if (TextUtils.equals("new_page", input_mode)) {
            mAudioBean.setAudioUri(mediaPath);
            updateUI();
        }
    }

    private void updateUI() {
        // Reads the inherited mediaPath. Unlike initWidget, it shows no loading dialog, and it
        // writes the title and duration back into mAudioBean so later playback uses them.
        InputMediaUtil.getAudioParams(mediaPath, WIDTH_AUDIO_IMAGE, HEIGHT_AUDIO_IMAGE, new InputMediaUtil.OnGetAudioListener() {
            @Override
            public void onGetAudio(final DDMediaBean mediaBean, final Bitmap bitmap) {
                tv_input_audio_name.post(new Runnable() {
                    @Override
                    public void run() {
                        String name = mediaBean.title;
                        String duration = mediaBean.duration;
                        mAudioBean.setTitle(name);
                        mAudioBean.setDuration(duration);
                        tv_input_audio_duration.setText(InputMediaUtil.getMediaDuration(Integer.parseInt(duration)));
                        tv_input_audio_name.setText(name);
                        if (bitmap != null) {
                            iv_input_audio_image.setImageBitmap(bitmap);
                        } else {
                            setImage2Default();
                        }
                    }
                });
            }
        });
    }

    private void setImage2Default() {
        iv_input_audio_image.setImageResource(R.mipmap.image_activity_audio_default);
    }

    /**
     * 停止播放音乐
     */
    private void stopMusic() {
        if (mAudioPlayController != null) {
            iv_input_audio_action.setSelected(false);
            mAudioPlayController.pausePlay();
        }
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        if (mAudioPlayController != null) {
            iv_input_audio_action.setSelected(true);
            // Connects with the current context before every play request.
            mAudioPlayController.connect(mContext);
            // Plays the bean, whose URI is either the one from the intent or the one from the last
            // choice made in "new_page" mode.
            mAudioPlayController.play(mAudioBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayController != null) {
            stopMusic();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the image and the action button share this listener, so the view id decides the
        // branch.
        int id = v.getId();
        if (id == R.id.iv_input_audio_image) {
            doChoose();
        } else if (id == R.id.iv_input_audio_action) {
            onClickAudioAction();
        }
    }

    private void onClickAudioAction() {
        // With no URI yet, the play button opens the chooser instead of trying to play.
        if (isAudioUriNull()) {
            doChoose();
        } else {
            actionControl();
        }
    }

    private boolean isAudioUriNull() {
        return TextUtils.isEmpty(mAudioBean.getAudioUri());
    }
}
