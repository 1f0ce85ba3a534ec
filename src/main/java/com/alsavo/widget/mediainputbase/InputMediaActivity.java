/*
 * Base activity that obtains a media path either from a content picker or from a capture whose
 * file location is set by subclasses. onCreate reads type, source, mode, tag and title from the
 * intent. In NEW_PAGE mode, it applies a theme, adds the subclass view, calls initWidget and
 * starts doChoose at once. In INLINE mode, only initData runs, and the activity finishes after any
 * result. onActivityResult resolves the path, hands it to the callback registered under mTag in
 * MediaSelectorCallback, then removes that callback, so each registration fires at most once.
 */
package com.alsavo.widget.mediainputbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.baseui.actionbar.DDActionBar;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.component.widget.input.ui.activity.DDWidgetActivityBase;
import com.alsavo.widget.mediainputbase.util.InputFileUtil;

import java.io.File;

/**
 * 内容丰富页面 base
 *
 */
public abstract class InputMediaActivity extends DDWidgetActivityBase implements DDActionBar.OnMenuClickListener {
    public static final String KEY_BUNDLE_TITLE = "key_bundle_title";
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them. toChooseMedia
     * uses MEDIA_PICKER, and a capture must be started with MEDIA_SHOOT to be handled.
     */
    protected final int MEDIA_PICKER = 2011;
    protected final int MEDIA_SHOOT = 2010;

    public static final String INPUT_MODE_TAG = "mTag";
    /**
     * Menu ids given to addMenuText and matched in onMenuClick; RETURN_MID is matched but not
     * added here.
     */
    private static final int CHOOESE_MID = 0;
    private static final int FINISH_MID = 1;
    private static final int RETURN_MID = 200;

    public static final String INPUT_MODE = "input_mode";
    public static final String INPUT_TYPE = "input_type";
    public static final String INPUT_SOURCE = "input_source";

    public static final String NEW_PAGE = "new_page";
    public static final String INLINE = "inline";

    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;

    /**
     * 模式，内联 或 全新页面.
     */
    protected String input_mode = INLINE;
    protected int input_source = 0;
    protected int input_type = MEDIA_TYPE_IMAGE;

    protected Context mContext;

    protected FrameLayout rootView;
    protected Dialog loadingDialog;

    protected static final String INTENT_TYPE_IMAGE = "image/*";
    protected static final String INTENT_TYPE_VIDEO = "video/*";
    protected static final String INTENT_TYPE_AUDIO = "audio/*";

    protected String pageTitle = "";
    protected String bottomDialogItem1 = "";
    protected String bottomDialogItem2 = "";
    protected float chooeseTextSize = 15;

    protected String mTag;

    /**
     * MIME filter passed to the picker in toChooseMedia, such as INTENT_TYPE_IMAGE.
     */
    protected String type = "";
    protected String action = "";
    protected static final String IMAGE_NAME = "input_image.png";
    protected static final String VIDEO_NAME = "input_video.mp4";
    protected static final String AUDIO_NAME = "input_audio.mp3";
    /**
     * Together with saveMediaName, this locates the captured file that onActivityResult reads back
     * for MEDIA_SHOOT.
     */
    protected String cacheDir = "";
    protected String saveMediaName = "";

    protected String mediaPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        input_type = intent.getIntExtra(INPUT_TYPE, MEDIA_TYPE_IMAGE);
        input_source = intent.getIntExtra(INPUT_SOURCE, 0);
        // If the extra is absent, input_mode becomes null, which matches neither mode, so no view
        // is added and no result finishes the activity.
        input_mode = intent.getStringExtra(INPUT_MODE);

        mTag = intent.getStringExtra(INPUT_MODE_TAG);
        pageTitle = intent.getStringExtra(KEY_BUNDLE_TITLE);

        // The theme must be applied before super.onCreate for the window to use it.
        if (isModelNewPage()) {
            setTheme(R.style.InputMediaNewPageTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_media);
        // Runs after setContentView because it looks up the activity_input_media container.
        initCommon();
    }

    private boolean isModelNewPage() {
        return TextUtils.equals(input_mode, NEW_PAGE);
    }

    private boolean isModelInline() {
        return TextUtils.equals(input_mode, INLINE);
    }

    private void initCommon() {
        mContext = this;
        // initData runs in both modes; the widget setup and the immediate choose step run only for
        // a new page.
        initData();

        if (isModelNewPage()) {
            rootView = (FrameLayout) findViewById(R.id.activity_input_media);
            rootView.addView(getContentView());
            initWidget();
            doChoose();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // pageTitle is null when the intent carries no title.
        setTitleText(pageTitle);
        addMenuText(CHOOESE_MID, R.string.media_input_choose);
        addMenuText(FINISH_MID, R.string.media_input_complete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK deliver nothing; in inline mode the page still closes
        // below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MEDIA_SHOOT:
                    // Rebuilds the captured file's location from cacheDir and saveMediaName; if it
                    // is null, mediaPath keeps its previous value.
                    File file = DDStorageUtils.getOutsideMediaSaveFile(false, cacheDir, saveMediaName);
                    scanFile(file);
                    if (file != null) {
                        mediaPath = file.getAbsolutePath();
                    }
                    // Deliver, then clear, so the same tag cannot receive a second path unless its
                    // callback is registered again.
                    MediaSelectorCallback.get().callback(mTag, mediaPath);
                    MediaSelectorCallback.get().clear(mTag);
                    if (isModelNewPage()) {
                        afterCreateMedia(mediaPath);
                    }
                    break;
                case MEDIA_PICKER:
                    // Resolves the picked content Uri to a file path through InputFileUtil.
                    Uri file_uri = data.getData();
                    mediaPath = InputFileUtil.getPath(this, file_uri);
                    MediaSelectorCallback.get().callback(mTag, mediaPath);
                    MediaSelectorCallback.get().clear(mTag);
                    if (isModelNewPage()) {
                        afterChooseMedia(mediaPath);
                    }
                    break;
            }
        }
        // inline模式直接关闭页面.
        if (isModelInline()) {
            finish();
        }

    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case CHOOESE_MID:
                doChoose();
                break;
            case FINISH_MID:
                doComplete();
                break;
            case RETURN_MID:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Subclass hooks: initData runs in both modes, getContentView, initWidget and the after*
     * methods apply only in new-page mode, and doComplete runs from the finish menu.
     */
    protected abstract View getContentView();

    protected abstract void initWidget();

    protected abstract void initData();

    protected abstract void doChoose();

    protected abstract void doComplete();

    protected abstract void afterCreateMedia(String path);

    protected abstract void afterChooseMedia(String path);

    // 更新相册
    private void scanFile(File media) {
        // The media scanner broadcast lets the gallery index the captured file.
        Uri localUri = Uri.fromFile(media);
        Intent localIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
        sendBroadcast(localIntent);
    }

    protected void toChooseMedia() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, MEDIA_PICKER);
    }

    protected View inflateAndInject(int layout) {
        // Injection binds this activity's annotated fields to views in the newly inflated layout.
        View view = LayoutInflater.from(mContext).inflate(layout, null);
        Injection.init(this, view);
        return view;
    }

    protected void showLoadingDialog() {
        // One dialog is created lazily and reused, and it is never shown while the activity is
        // finishing.
        if (!isFinishing()) {
            if (loadingDialog == null)
                loadingDialog = DDAlert.showAlertProgress(this, "loading...",
                        false);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    protected void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
