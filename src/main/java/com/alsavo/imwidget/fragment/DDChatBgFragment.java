/*
 * Chat background settings screen offering three sources: the built-in picker activity, the app's
 * image picker and the system camera. The album and camera flows return through onActivityResult,
 * which resolves one file path and passes it to saveAndNext, or shows an error toast when no path
 * was obtained. A camera shot goes to a file named chatbg.png, which is then read back, reduced
 * through DDBitmapUtils and saved under a timestamped name.
 */
package com.alsavo.imwidget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.control.DDController;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.activity.DDChatBgChoiceActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * description ： 包含常规背景，相册，相机选择界面
 */
public class DDChatBgFragment extends IMActionBarFragment implements View.OnClickListener {
    private View root;
    private String mTitle;

    @InjectByName
    private RelativeLayout rl_chat_bg_choice;
    @InjectByName
    private RelativeLayout rl_chat_bg_album;
    @InjectByName
    private RelativeLayout rl_chat_bg_camera;

    /**
     * These request codes separate the album and camera branches in onActivityResult, so they must
     * stay distinct.
     */
    private final int ALBUM_REQUEST = 0x100;
    private final int CAMERA_REQUEST = 0x101;

    public static DDChatBgFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        DDChatBgFragment fragment = new DDChatBgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been built by newInstance; without arguments,
        // getArguments() returns null and this line throws.
        mTitle = getArguments().getString("title");
    }

    @NonNull
    @Override
    protected View getContentView(LayoutInflater inflater) {
        root = inflater.inflate(R.layout.activity_ddchat_bg, null, false);
        Injection.init(this, root);

        initUI();
        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("聊天背景");
        // A missing title shows an empty left label instead of null.
        addLeftText(null != mTitle ? mTitle : "");
    }

    private void initUI() {
        rl_chat_bg_choice.setOnClickListener(this);
        rl_chat_bg_album.setOnClickListener(this);
        rl_chat_bg_camera.setOnClickListener(this);
    }

    public void saveAndNext(String filePath) {
    }

    @Override
    public void onClick(View v) {

// 选择背景图片
        if (v.getId() == R.id.rl_chat_bg_choice) {
            DDChatBgChoiceActivity.move(getActivity());
        }

// 从系统相册中获取图片
        else if (v.getId() == R.id.rl_chat_bg_album) {
            // The result comes back under ALBUM_REQUEST, with the chosen paths in the "pics" extra
            // that onActivityResult reads.
            DDController.goToImagePicker(this, ALBUM_REQUEST, 1);
        }

// 跳转至相机拍摄照片
        else if (v.getId() == R.id.rl_chat_bg_camera) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            DDStorageUtils.putCameraOutput(getActivity(), intent, DDStorageUtils.getPicSaveFile(true, "chatbg.png"));
            try {
                // If no app can handle image capture, this throws; the catch turns that into a
                // toast instead of a crash.
                startActivityForResult(intent, CAMERA_REQUEST);
            } catch (Exception exception) {
                exception.printStackTrace();
                DDToast.showToast(getActivity(), "无法打开相机");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, and album results with null data, are ignored without any toast.
        if (resultCode == Activity.RESULT_OK && (null != data || requestCode == CAMERA_REQUEST)) {
            String filePath = "";
            // 从相册获取
            if (requestCode == ALBUM_REQUEST) {
                // Only the first selected path is used; a missing or empty list leaves filePath
                // empty, which leads to the error toast.
                ArrayList<String> selected = data.getStringArrayListExtra("pics");

                if (null != selected && selected.size() > 0) {
                    filePath = selected.get(0);
                }
            }

// 照相取回数据
            else if (requestCode == CAMERA_REQUEST) {
                File cameraFile = DDStorageUtils.getPicSaveFile(false, "chatbg.png");

                try {
                    File bgFile = DDStorageUtils.getPicSaveFile(true, getCameraPicName());
                    filePath = bgFile.getAbsolutePath();
                    DDBitmapUtils.saveBitmap(DDBitmapUtils.getSmallBitmap(cameraFile.getAbsolutePath()), filePath);
                } catch (Exception e) {
                    // Any failure while reading, shrinking or saving resets the path, so the error
                    // toast is shown instead of passing a partial file on.
                    filePath = "";
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                saveAndNext(filePath);
            } else {
                DDToast.showToast(getActivity(), "选择图片出错");
            }
        }
    }

    private String getCameraPicName() {
        return "chat_bg_" + getCurDateTime() + ".png";
    }

    private String getCurDateTime() {
        Date d = new Date();
        // The yyyyMMdd_HHmmss pattern has one-second resolution, so two captures within the same
        // second get the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return sdf.format(d);
    }
}
