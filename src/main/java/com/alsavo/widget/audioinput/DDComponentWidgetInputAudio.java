/*
 * Holds one audio clip as a form input: it shows a cover image, title and duration, plays or
 * pauses the clip, opens InputAudioActivity to pick or edit it, and uploads a local file before
 * the form is submitted. The constructor sizes the views from the style config, then clears all
 * state and wires the play button. setData takes either a plain URI string, whose metadata and
 * thumbnail load asynchronously and are applied on the UI thread, or a JSON media object. The
 * shared field value holds a local path String until prepareAsync replaces it with the uploaded
 * JSONObject, and getValue renames a key in that object before returning it.
 */
package com.alsavo.widget.audioinput;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.alsavo.audioplayer.AudioPlayController;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDJsonUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.bean.DDMediaBean;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.exception.DDException;
import com.alsavo.commons.v3.style.DDComponentStyleConfigWidget;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.convert.DDScaleType;
import com.alsavo.ui.component.DDComponentWidgetInput;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.audioinput.activity.InputAudioActivity;
import com.alsavo.widget.audioinput.bean.DDAudioBean;
import com.alsavo.widget.audioinput.style.DDComponentStyleConfigWidgetInputAudio;
import com.alsavo.widget.mediainputbase.MediaSelectorCallback;
import com.alsavo.widget.mediainputbase.util.DDUploadRestEdit;
import com.alsavo.widget.mediainputbase.util.InputMediaUtil;
import com.alsavo.widget.v3.DDImageView;
import com.alsavo.widget.v3.DDTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DDComponentValidator(name = "widget_input_audio_picker", description = "音频输入组件")
public class DDComponentWidgetInputAudio extends DDComponentWidgetInput implements View.OnClickListener {
    /**
     * Filled by Injection.init in getViewHolder, which matches these fields by name to views in
     * the inflated layout; they must be set before the constructor's setViewStyle and initData
     * touch them.
     */
    @InjectByName
    private FrameLayout fl_audio_image;
    @InjectByName
    private DDImageView iv_audio_default;
    @InjectByName
    private DDTextView tv_audio_duration, tv_audio_name;
    @InjectByName
    private ImageButton ibtn_audio_action;
    /**
     * Current clip's URI, title and duration; it is handed to the player and sent to the edit page
     * as an extra.
     */
    private DDAudioBean mAudioBean;
    /**
     * Cover size in pixels, read from the style config; it is also the target size when loading
     * the thumbnail in initAudioUri.
     */
    private int mIndexPicWidth, mIndexPicHeight;

    private DDComponentStyleConfigWidgetInputAudio mStyleConfigWidgetInputAudio;
    /**
     * Key for this widget's entry in MediaSelectorCallback; it is created on the first addCallback
     * and reused afterwards.
     */
    private String mTag;

    public DDComponentWidgetInputAudio(DDViewContext dingDContext, DDViewGroup viewGroup,
            DDComponentStyleConfigWidgetInputAudio inputAudioConfig) {
        super(dingDContext, viewGroup, inputAudioConfig);
        // setViewStyle runs before initData, so the layout sizes are in place before restore
        // resets the images and text.
        setViewStyle(inputAudioConfig);
        initData();
        initListener();
    }

    @Override
    protected View getViewHolder(DDComponentStyleConfigWidget config) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_component_widget_input_audio);
        Injection.init(this, view);
        return view;
    }

    private void initData() {
        mAudioBean = new DDAudioBean();
        restore();
    }

    private void initListener() {
        ibtn_audio_action.setOnClickListener(this);
    }

    @Override
    protected void setViewStyle(DDComponentStyleConfigWidget config) {
        super.setViewStyle(config);
        // The cast requires the config to be the audio style subclass, since initIndexPicture
        // reads its image scale mode and size.
        mStyleConfigWidgetInputAudio = (DDComponentStyleConfigWidgetInputAudio) config;
        initIndexPicture();
    }

    @Override
    public void setInputMode(String inputMode) {
        super.setInputMode(inputMode);
        // Only in inline mode does tapping the cover open the edit page; in other modes the cover
        // frame gets no click listener.
        if (isModeInline()) {
            fl_audio_image.setOnClickListener(this);
        }
    }

    private void initIndexPicture() {
        iv_audio_default.setScaleType(DDScaleType.getScaleTypeByValue(mStyleConfigWidgetInputAudio.imageScaleMode));
        initIndexPictureSize();
    }

    private void initIndexPictureSize() {
        mIndexPicWidth = mStyleConfigWidgetInputAudio.getImageWidth();
        mIndexPicHeight = mStyleConfigWidgetInputAudio.getImageHeight();

        ViewGroup.LayoutParams layoutParams = iv_audio_default.getLayoutParams();
        layoutParams.width = mIndexPicWidth;
        layoutParams.height = mIndexPicHeight;

        ViewGroup.LayoutParams flImageLp = fl_audio_image.getLayoutParams();
        flImageLp.width = mIndexPicWidth;
        flImageLp.height = mIndexPicHeight;

        ViewGroup.LayoutParams actionLP = ibtn_audio_action.getLayoutParams();
        // The play button covers 60% of the cover in each direction, truncated by the int cast: a
        // 200 x 150 cover gives a 120 x 90 button.
        actionLP.width = (int) (mIndexPicWidth * 0.6f);
        actionLP.height = (int) (mIndexPicHeight * 0.6f);
    }

    @Override
    protected void setData(String value) {
        // A JSON object string is treated as already uploaded media; anything else is treated as a
        // local URI.
        if (DDUtil.isJSONObjectStr(value)) {
            initAudioJSONObject(value);
        } else {
            initAudioUri(value);
        }
    }

    private void initAudioUri(String value) {
        // The raw string is stored before any metadata arrives, so prepareAsync sees a String and
        // uploads it; an empty or null string instead goes to restore, which sets value back to
        // null.
        this.value = value;
        if (!TextUtils.isEmpty(value)) {
            mAudioBean.setAudioUri(value);
            InputMediaUtil.getAudioParams(value, mIndexPicWidth, mIndexPicHeight, new InputMediaUtil.OnGetAudioListener() {
                @Override
                public void onGetAudio(final DDMediaBean mediaBean, final Bitmap thumb) {
                    // Posting to rootView moves the view updates onto the UI thread, whatever
                    // thread the listener is called on.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            String title = mediaBean.title;
                            String duration = mediaBean.duration;

                            mAudioBean.setTitle(title);
                            mAudioBean.setDuration(duration);
                            // The duration string is parsed as an int and then formatted for
                            // display by getMediaDuration.
                            tv_audio_duration.setText(InputMediaUtil.getMediaDuration(Integer.parseInt(duration)));
                            tv_audio_name.setText(title);

                            // The play button is shown only when a thumbnail was produced; without
                            // one the default image returns and the button stays hidden.
                            if (thumb != null) {
                                iv_audio_default.setImageBitmap(thumb);
                                ibtn_audio_action.setVisibility(View.VISIBLE);
                            } else {
                                iv_audio_default.setImageResource(R.mipmap.image_audio_default);
                                ibtn_audio_action.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        } else {
            restore();
        }
    }

    private void initAudioJSONObject(String value) {
        // If parsing gives null, the bean gets empty strings for both title and URI; the URI is
        // taken from the m3u8 field.
        DDMediaBean mediaBean = DDJsonUtils.parseBean(value, DDMediaBean.class);

        String uri = "";
        String title = "";
        if (mediaBean != null) {
            uri = mediaBean.m3u8;
            title = mediaBean.title;
        }

        mAudioBean.setTitle(title);
        mAudioBean.setAudioUri(uri);
    }

    /**
     * Data is cleared first, which also pauses playback through the shared controller, then the
     * views go back to their empty look.
     */
    private void restore() {
        restoreData();
        restoreUi();
    }

    private void restoreData() {
        mAudioBean.clear();
        value = null;
        AudioPlayController.getInstance().pausePlay();
    }

    private void restoreUi() {
        iv_audio_default.setImageResource(R.mipmap.image_audio_default);
        tv_audio_duration.setText("");
        tv_audio_name.setText("");
        // The button's selected state serves as the playing flag throughout this class, so it is
        // reset along with the clip.
        ibtn_audio_action.setSelected(false);
        ibtn_audio_action.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the widget pauses, and deselecting the button means the next tap
        // starts playback again.
        AudioPlayController.getInstance().pausePlay();
        ibtn_audio_action.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ibtn_audio_action.getId()) {
            onClickAudioAction();
        } else if (v.getId() == fl_audio_image.getId()) {
            openEditPage("");
        }
    }

    private void onClickAudioAction() {
        // Taps are ignored while the bean has no URI.
        if (isHaveAudio()) {
            onAudioController();
        }
    }

    private boolean isHaveAudio() {
        return !TextUtils.isEmpty(mAudioBean.getAudioUri());
    }

    private void onAudioController() {
        // Selected means playing: a tap while selected pauses, otherwise the controller connects
        // and plays the bean; the state is then flipped, so two taps give play then pause.
        if (ibtn_audio_action.isSelected()) {
            AudioPlayController.getInstance().pausePlay();
        } else {
            AudioPlayController.getInstance().connect(mContext);
            AudioPlayController.getInstance().play(mAudioBean);
        }
        ibtn_audio_action.setSelected(!ibtn_audio_action.isSelected());
    }

    @Override
    public void openEditPage(String title) {
        super.openEditPage(title);
        // The callback is registered before the activity starts, so a result delivered under mTag
        // comes back through setData.
        addCallback();

        Intent intentAudio = new Intent(mContext, InputAudioActivity.class);
        intentAudio.putExtra("page_config", mViewContext.mViewConfigContext);
        intentAudio.putExtra("key_bundle_audio", mAudioBean);
        // mTag travels with the intent so the result can be matched to this widget's callback.
        intentAudio.putExtra("mTag", mTag);
        intentAudio.putExtra("input_mode", inputMode);
        intentAudio.putExtra("key_bundle_title", title);
        intentAudio.putExtra("input_type", 2);
        mContext.startActivity(intentAudio);

        // Leaving for the edit page stops any playback and resets the button to its not-playing
        // state.
        AudioPlayController.getInstance().pausePlay();
        ibtn_audio_action.setSelected(false);
    }

    private void addCallback() {
        if (TextUtils.isEmpty(mTag)) {
            // The tag is made once from toString() and kept, so each later call registers under
            // the same key.
            mTag = toString();
        }
        MediaSelectorCallback.get().addCallback(mTag, new MediaSelectorCallback.SelectorCallback() {
            @Override
            public void onSuccess(String data) {
                // The selector's result may be either a URI or a JSON object string; setData
                // handles both.
                setData(data);
            }
        });
    }

    /**
     * Only a String value, as stored by initAudioUri, is uploaded; a JSONObject or null goes to
     * the superclass unchanged.
     */
    @Override
    public void prepareAsync(final OnWidgetPreparedListener listener) {
        // 本地音频路径需先上传
        if (value instanceof String) {
            if (listener != null) {
                listener.onPreparedStart(this, "音频正在上传...");
            }
            // 上传音频
            Observable.create(new ObservableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(final ObservableEmitter<JSONObject> observableEmitter)
                        throws Exception {
                    // The upload starts inside subscribe, which runs on the io scheduler; results
                    // reach the observer on the main thread.
                    DDUploadRestEdit.get().uploadMedia(value.toString(), new ObjectRCB<JSONArray>() {
                        @Override
                        public void onSuccess(JSONArray imgJArr) {
                            // Once the activity is finishing, neither branch signals the emitter,
                            // so the listener hears nothing.
                            if (!isActivityFinishing()) {
                                try {
                                    if (imgJArr != null && imgJArr.length() > 0) {
                                        // The last element of the response is used: with three
                                        // entries, index 2.
                                        JSONObject audioJObj = imgJArr.getJSONObject(imgJArr.length() - 1);
                                        observableEmitter.onNext(audioJObj);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reached for a null or empty array or a JSON error, so each of
                                // these becomes one upload failure.
                                observableEmitter.onError(new DDException("音频上传出错了"));
                            }
                        }

                        @Override
                        public void onError(NetCode netCode) {
                            if (!isActivityFinishing()) {
                                observableEmitter.onError(new DDException(netCode.msg));
                            }
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<JSONObject>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    // value becomes the uploaded JSONObject, so a later prepareAsync goes straight
                    // to the superclass without uploading again.
                    value = jsonObject;
                    if (listener != null) {
                        listener.onWidgetPrepared(DDComponentWidgetInputAudio.this);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (listener != null) {
                        // The throwable is wrapped in a DDException for the listener, whether it
                        // came from the upload or the network.
                        listener.onPreparedFail(DDComponentWidgetInputAudio.this, new DDException(throwable));
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            super.prepareAsync(listener);
        }
    }

    @Override
    public Object getValue() {
        // 将 duration 字段改名为 duiation
        try {
            // The stored object is changed in place, so the rename happens once: {"duration":12}
            // becomes {"duiation":12}, and later calls find no duration key.
            if (value instanceof JSONObject && ((JSONObject) value).has("duration")) {
                Object duration = ((JSONObject) value).opt("duration");
                ((JSONObject) value).put("duiation", duration);
                ((JSONObject) value).remove("duration");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.getValue();
    }
}
