/*
 * Screen for writing a help request post with text, up to ten pictures, a chosen section and an
 * optional location, built on SeekhelpBasePublish. getContentView inflates and injects the views,
 * picks the starting section and sets up the picture grid, and initView wires the section grid,
 * the dropdown menu and the insert buttons. Picked pictures come back through onActivityResult,
 * are decoded off the UI thread by MySavePic and collected in pathList, which getImagePaths and
 * getDetailContent hand to the base class. picSelectedCount is reserved as soon as the picker
 * returns and released on failure or deletion, while isMenuShow keeps the dropdown menu and the
 * soft keyboard from showing together. Upload progress and outcome arrive as messages in
 * handleMessage.
 */
package com.alsavo.app.mcbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.app.mcbase.widget.InputImageItem;
import com.alsavo.app.mcbase.widget.InputMenuSectionItem;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.commons.control.DDController;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.callback.DDLocationListener;

import java.util.ArrayList;

public class SeekhelpPublishPhotos extends SeekhelpBasePublish {
    /**
     * Request code passed to the image picker and checked in onActivityResult to recognise its
     * result.
     */
    private static final int INTENT_IMAGE_PICKER = 11;
    /**
     * 插入图片按钮
     */
    @InjectByName
    private TextView input_btn_pic;
    /**
     * 插入音乐按钮
     */
    @InjectByName
    private TextView input_btn_music;
    /**
     * 插入视频按钮
     */
    @InjectByName
    private TextView input_btn_video;
    /**
     * 菜单显示标志位
     */
    private boolean isMenuShow = false;
    /**
     * 菜单布局
     */
    @InjectByName
    private LinearLayout sk_input_menu_layout;

    /**
     * Background tinted with the module's theme colour in getContentView, the same colour as the
     * progress bar fill.
     */
    @InjectByName
    private LinearLayout sk_input_layout;

    /**
     * 下拉按钮
     */
    @InjectByName
    private TextView input_icon_dropdown;
    /**
     * 下拉布局Layout
     */
    @InjectByName
    private LinearLayout ll_input_dropdown;
    /**
     * 位置选择Layout
     */
    @InjectByName
    private LinearLayout ll_input_menu_location;
    /**
     * 位置描述TextView
     */
    @InjectByName
    private TextView input_menu_location_info;
    /**
     * 位置选择Icon
     */
    @InjectByName
    private TextView input_menu_location_icon;
    /**
     * section 的 gridView
     */
    @InjectByName
    private GridView gv_section_list;
    /**
     * 当前版块标识
     */
    @InjectByName
    private TextView input_label_section;
    /**
     * 图片内容显示的 GridView
     */
    @InjectByName
    private GridView gv_publish_imgs;
    /**
     * Post text box; its text forms the start of getDetailContent.
     */
    @InjectByName
    private EditText sk_publish_detail;
    /**
     * 版块DataAdapter
     */
    private DataAdapter sectionListAdapter;
    /**
     * 发送进度条
     */
    @InjectByName
    private ProgressBar send_upload_bar;
    /**
     * 发送进度条 Layout
     */
    @InjectByName
    private LinearLayout send_progress_layout;
    /**
     * 发送进度条 TextView
     */
    @InjectByName
    private TextView send_progress_txt;

    /**
     * 已选中图片
     */
    private int picSelectedCount = 0;
    /**
     * 已选中图片的 DataAdapter
     */
    private DataAdapter inputImgAdapter;
    /**
     * Paths of successfully processed pictures in display order; list indexes are reused for
     * deletion by grid position and for the pic_ markers.
     */
    private ArrayList<String> pathList = new ArrayList<String>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.seekhelp_publish_photos, null);
        // Must run before any injected field is touched, since every @InjectByName field is still
        // null until this call.
        Injection.init(this, contentView);

        // The starting section is the one already set, else the first in sectionList, else only a
        // placeholder label with no section selected.
        if (currentSection != null) {
            input_label_section.setText(currentSection.name);
            chooseChange(currentSection.id);
        } else if (sectionList != null && sectionList.size() > 0) {
            currentSection = sectionList.get(0);
            input_label_section.setText(currentSection.name);
            chooseChange(currentSection.id);
        } else {
            input_label_section.setText("未定义版块");
        }

        initView();

        // The keyboard is raised at once so the user can start typing without tapping the box.
        sk_publish_detail.requestFocus();
        DDUIUtils.showSoftkeyboard(sk_publish_detail);
        sk_publish_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DDUIUtils.showSoftkeyboard(v);
                }
            }
        });
        // Tapping the already focused text box closes an open menu and brings the keyboard back,
        // keeping isMenuShow in step with the dropdown handler.
        sk_publish_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.hasFocus()) {
                    if (isMenuShow) {
                        input_icon_dropdown
                                .setBackgroundResource(R.drawable.seekhelp_input_icon_dropmore);
                        sk_input_menu_layout.setVisibility(View.GONE);
                        DDUIUtils.showSoftkeyboard(v);
                        isMenuShow = false;
                    }

                }
            }
        });

        inputImgAdapter = new DataAdapter(new ViewHolderDelegate() {

            @Override
            public ViewHolder getItemView() {
                return new InputImageItem(mContext);
            }
        });
        gv_publish_imgs.setAdapter(inputImgAdapter);
        int gridViewWidth = DDScreenUtils.WIDTH - DDScreenUtils.toDip(20);
        android.widget.LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) gv_publish_imgs
                .getLayoutParams();
        para.width = gridViewWidth;
        // The grid fits two rows of five cells with 10-unit gaps; if toDip(10) returns 30 and
        // WIDTH is 1080, width is 1020 and height is (1020 - 120) / 5 * 2 + 30 = 390, with integer
        // division before the doubling.
        para.height = (gridViewWidth - DDScreenUtils.toDip(10) * 4) / 5 * 2
                + DDScreenUtils.toDip(10);
        gv_publish_imgs.setLayoutParams(para);
        gv_publish_imgs.setVerticalSpacing(DDScreenUtils.toDip(10));

        // A long press asks for confirmation, then drops the picture from pathList and frees one
        // slot of the ten.
        gv_publish_imgs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                DDAlert.showAlertDialog(mContext, "删除图片", "删除后将无法恢复,确认删除?", "取消", "确定",
                        new DDAlert.OnAlertDialogCancelListener() {

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();

                            }
                        }, new DDAlert.OnAlertDialogOkListener() {

                            @Override
                            public void onOK(Dialog dialog) {
                                dialog.dismiss();
                                // The grid position equals the pathList index because the adapter
                                // is fed pathList itself.
                                pathList.remove(position);
                                // The guard keeps the count from dropping below zero.
                                if (picSelectedCount > 0) {
                                    picSelectedCount--;
                                }
                                inputImgAdapter.appendData(pathList, true);

                            }
                        });
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        int theme = DDThemeColorUtils.getThemeColor(module);
        int bgColor;
        // A theme of 0 selects a fixed fallback colour; otherwise the theme colour is used with a
        // 0.05 alpha factor.
        if (theme == 0) {
            bgColor = DDScreenUtils.parseColor("#0C29282E");
        }else {
            bgColor = DDScreenUtils.parseColor(theme,0.05f);
        }
        // ProgressBar sets the level of its progress drawable, so this ClipDrawable reveals the
        // colour from the left as progress grows.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(bgColor),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        sk_input_layout.setBackgroundColor(bgColor);
        send_upload_bar.setProgressDrawable(d);

        return contentView;
    }

    private void initView() {
        // Wires the controls shown in the dropdown menu; sectionList entries are only added to the
        // adapter when the list is non-empty.
        sectionListAdapter = new DataAdapter(new ViewHolderDelegate() {

            @Override
            public ViewHolder getItemView() {
                return new InputMenuSectionItem(mContext);
            }
        });
        if (sectionList != null && sectionList.size() > 0) {
            sectionListAdapter.appendData(sectionList);
        }
        gv_section_list.setAdapter(sectionListAdapter);
        gv_section_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped section becomes current and is marked chosen, and
                // notifyDataSetChanged redraws the grid so the items show the new choice.
                currentSection = (SeekhelpSectionBean) sectionListAdapter.getItem(position);
                input_label_section.setText(currentSection.name);
                chooseChange(currentSection.id);
                sectionListAdapter.notifyDataSetChanged();
            }
        });
        ll_input_dropdown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the menu hides the keyboard and closing it reopens it, so only one of
                // them takes the lower screen at a time.
                if (isMenuShow) {
                    input_icon_dropdown
                            .setBackgroundResource(R.drawable.seekhelp_input_icon_dropmore);
                    sk_input_menu_layout.setVisibility(View.GONE);
                    DDUIUtils.showSoftkeyboard(sk_publish_detail);

                    isMenuShow = false;
                } else {
                    input_icon_dropdown
                            .setBackgroundResource(R.drawable.seekhelp_input_icon_dropdown);
                    sk_input_menu_layout.setVisibility(View.VISIBLE);
                    DDUIUtils.hideSoftKeyboard(sk_publish_detail);

                    isMenuShow = true;
                }

            }
        });

        ll_input_menu_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGetLocation();
            }
        });

        input_btn_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is told how many more it may return, e.g. with 3 already selected it
                // gets 10 - 3 = 7.
                if (picSelectedCount >= 10) {
                    DDToast.showToast(mContext, "最多插入10张图片");
                } else {
                    DDController.goToImagePicker(SeekhelpPublishPhotos.this, INTENT_IMAGE_PICKER, 10
                            - picSelectedCount);
                }

            }
        });

        input_btn_music.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DDToast.showToast(mContext,
                        getResources().getString(R.string.hint_option_wait));
            }
        });

        input_btn_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DDToast.showToast(mContext,
                        getResources().getString(R.string.hint_option_wait));
            }
        });
    }

    /**
     * Requires sectionList to be non-null; marks every section whose id equals the given one and
     * clears the rest, with TextUtils.equals treating two nulls as equal.
     */
    private void chooseChange(String id) {
        for (int i = 0; i < sectionList.size(); i++) {
            SeekhelpSectionBean bean = sectionList.get(i);
            if (TextUtils.equals(bean.id, id)) {
                sectionList.get(i).isChoose = true;
            } else {
                sectionList.get(i).isChoose = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled or foreign results and results without data.
        if (data != null
                && requestCode == INTENT_IMAGE_PICKER
                && resultCode == Activity.RESULT_OK) {

            ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
            if (imgFilePaths == null || imgFilePaths.size() == 0) {
                return;
            }
            int imgFilePathSize = imgFilePaths.size();
            // Slots are reserved for all returned paths before decoding, so the ten-picture cap
            // holds while tasks are still running; each failed task gives one back.
            picSelectedCount += imgFilePathSize;
            for (int i = 0; i < imgFilePathSize; i++) {
                String path = imgFilePaths.get(i);
                // Each path gets its own task, so pictures are appended in the order their tasks
                // finish.
                new MySavePic().execute(path);

            }
        }
    }

    /**
     * 是否加入当时地址信息
     */
    private void onGetLocation() {
        // A stored location makes the button offer removal, no connection shows a hint, and
        // otherwise a new location lookup starts.
        if (locationData != null) {
            showLocationAlert();
        } else if (!DDUtil.isConnected()) {
            DDToast.showToast(mContext, getString(R.string.tip_no_connection));
        } else {
            input_menu_location_info
                    .setText("正在定位，请稍后...");
            // On failure the stored location is cleared and the label reset; on success it is
            // stored and the icon switched to its selected state.
            DDMap.location(mContext, new DDLocationListener() {

                @Override
                public void onLocationFail(String exception) {
                    DDToast.showToast(mContext, "未能获取位置,请打开GPS或网络重试");
                    locationData = null;
                    input_menu_location_info.setText("显示位置");
                }

                @Override
                public void onGetLocation(DDLocationInfo location) {
                    locationData = location;
                    input_menu_location_info.setText(location.getAddStr());
                    input_menu_location_icon
                            .setBackgroundResource(R.drawable.seekhelp_input_icon_location_pre);
                }
            });
        }
    }

    /**
     * Confirms removal of the stored location; on OK the icon and label return to their unset
     * state.
     */
    private void showLocationAlert() {

        DDAlert.showAlertDialog(mActivity, "提示", "确定要删除地址信息吗",
                "取消", "确定",
                new DDAlert.OnAlertDialogCancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                },
                new DDAlert.OnAlertDialogOkListener() {
                    @Override
                    public void onOK(Dialog dialog) {
                        dialog.dismiss();
                        locationData = null;
                        input_menu_location_icon
                                .setBackgroundResource(R.drawable.seekhelp_input_icon_location_nor);
                        input_menu_location_info.setText("显示位置");
                    }
                });
    }

    @Override
    protected String getDetailContent() {
        // Appends one hidden marker per non-empty path, numbered by its pathList index, e.g. two
        // pictures add pic_0 and pic_1 after the typed text.
        StringBuffer detail = new StringBuffer();
        detail.append(sk_publish_detail.getText());
        if (pathList != null) {
            for (int i = 0; i < pathList.size(); i++) {
                if (!TextUtils.isEmpty(pathList.get(i))
                        && !TextUtils.isEmpty(pathList.get(i))) {
                    detail.append("<div m2o_mark=\"pic_" + String.valueOf(i) + "\" style=\"display:none\"></div>");
                }
            }
        }
        return detail.toString();
    }

    @Override
    protected ArrayList<String> getImagePaths() {
        // Returns pathList itself, so later edits to the list are visible to the caller.
        return pathList;
    }

    /**
     * Handles three codes: 1001 is a failed send, 1000 carries the server code and message in the
     * message data, and 1002 carries a progress value in arg1; each returns true, as does any
     * other code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                progressNum = 0;
                send_progress_layout.setVisibility(View.GONE);
                DDToast.showToast(mContext, "发帖失败");
                isUploading = false;
                menuPublish.setEnabled(true);
                break;

            case 1000:
                progressNum = 0;
                send_progress_layout.setVisibility(View.GONE);
                int code = msg.getData().getInt("code");
                String data = msg.getData().getString("msg");
                DDToast.showToast(mContext, data);
                // On a success code the screen finishes with RESULT_OK; any other code shows the
                // message and finishes without setting a result.
                if (code == NetCode.RESULT_OK.code) {
                    isUploading = true;
                    menuPublish.setEnabled(true);
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                } else {
                    isUploading = false;
                    menuPublish.setEnabled(true);
                    mActivity.finish();
                }
                break;

            case 1002:
                // The value is shown both as bar progress and as text, e.g. arg1 of 45 gives
                // "45%".
                progressNum = msg.arg1;
                send_progress_layout.setVisibility(View.VISIBLE);
                send_upload_bar.setProgress(progressNum);
                send_progress_txt.setText(progressNum + "%");
                break;
        }
        return true;
    }

    /**
     * Decodes one picked picture in the background and, on success, adds its path to pathList on
     * the UI thread.
     */
    class MySavePic extends AsyncTask<String, String, Boolean> {
        String filePath;
        Bitmap bitmap = null;

        @Override
        protected Boolean doInBackground(String... params) {
            for (int i = 0; i < params.length; i++) {
                filePath = params[i];
                // The extension is the text after the last dot, e.g. "photo.GIF" gives "GIF",
                // which matches case-insensitively; a path with no dot yields the whole path.
                String fileType = filePath.substring(filePath
                        .lastIndexOf(".") + 1);
                if ("gif".equalsIgnoreCase(fileType)) {
                    // GIF files are swapped for the path returned by getGIFIndexBitmap, and that
                    // replacement path is what is decoded and later stored.
                    filePath = getGIFIndexBitmap(filePath);
                }
                bitmap = DDBitmapUtils.getSmallBitmap(filePath);
                // A picture that cannot be decoded fails the whole task.
                if (bitmap == null) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // filePath holds the last processed path, which is the only one since each task
                // gets a single path.
                pathList.add(filePath);
                inputImgAdapter.appendData(pathList, true);
            } else {
                // A failure gives back the slot reserved in onActivityResult.
                if (picSelectedCount > 0) {
                    picSelectedCount--;
                }
                DDToast.showToast(mContext, "处理失败");
            }

        }
    }
}
