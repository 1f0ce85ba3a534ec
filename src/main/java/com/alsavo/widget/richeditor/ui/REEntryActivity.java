/*
 * Runs one rich-editor input task chosen by the launching intent's action. The tasks are picking
 * an album image, taking a photo, recording video, recording audio, picking a color, entering a
 * link, or choosing between album and camera. onCreate dispatches on the action; picker and camera
 * flows return through onActivityResult, the audio flow through button clicks and Record
 * callbacks, and the color flow through ColorPickerDialog callbacks. Results go to the listener
 * from RichEditorHelper.get() when it is not null, and the activity then finishes. Capture paths
 * are stored in fields between launching a capture and reading its result.
 */
package com.alsavo.widget.richeditor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.widget.richeditor.R;
import com.alsavo.widget.richeditor.helper.RichEditorHelper;
import com.alsavo.widget.richeditor.record.Record;
import com.alsavo.widget.richeditor.ui.colorpickerview.ColorPickerDialog;
import com.alsavo.widget.richeditor.utils.DisplayUtil;
import com.alsavo.widget.richeditor.utils.FileUtil;
import com.alsavo.widget.richeditor.utils.TimeUtil;

import java.io.File;

/**
 * Implements the recorder, dialog-dismiss, color-select and click callbacks so that every flow
 * reports back to this same instance.
 */
public class REEntryActivity extends Activity implements View.OnClickListener, Record.OnRecordListener,
		DialogInterface.OnDismissListener, ColorPickerDialog.OnColorSelectListener {

	// 选择相册
	public final static String ACTION_ALBUM = "net.trs.re.action.album";
	// 拍照
	public final static String ACTION_CAMERA = "net.trs.re.action.camera";
	// 拍摄视频
	public final static String ACTION_VIDEO = "net.trs.re.action.video";
	// 录制音频
	public final static String ACTION_AUDIO = "net.trs.re.action.audio";
	// 颜色选择
	public final static String ACTION_COLOR_PICK = "net.trs.re.action.colorpick";
	// 插入链接
	public final static String ACTION_INSERTLINK = "net.trs.re.action.insertlink";
	// 打开图片
	public final static String ACTION_IMAGE = "net.trs.re.action.image";

	// 相册选择
	final int RESULT_ALBUM = 1001;
	// 拍照
	final int RESULT_CAMERA = 1002;
	// 录像
	final int RESULT_VIDEO = 1003;
	// 录音
	final int RESULT_AUDIO = 1004;
	// 图片路径
	private String imagePath;
	// 视频路径
	private String videoPath;
	// 音频路径
	private String audioPath;
	/**
	 * Photos are written under the external storage's DCIM/Camera folder, and videos share that
	 * folder through videoDir.
	 */
	String imageDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
	String videoDir = imageDir;
	String audioDir = Environment.getExternalStorageDirectory() + "/Recordings/";

	private ImageButton re_ibtn_record;
	private TextView re_tv_time;
	private Button re_btn_cancel, re_btn_use;

	EditText re_ed_insert_title, re_ed_insert_link;
	
	/**
	 * Set when a chooser option starts the album or camera, so the chooser's dismiss listener does
	 * not finish the activity before that picker returns; cancelling the chooser leaves it false.
	 */
	boolean isChooseImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getAction();

		if (ACTION_ALBUM.equals(action)) {
			openAlbum();
		} else if (ACTION_CAMERA.equals(action)) {
			openCamera();
		} else if (ACTION_VIDEO.equals(action)) {
			openVideo();
		} else if (ACTION_AUDIO.equals(action)) {
			// Only the audio branch inflates the entry layout; its record, cancel and use buttons
			// all route to onClick below.
			setContentView(R.layout.re_activity_entry);
			re_ibtn_record = (ImageButton) findViewById(R.id.re_ibtn_record);
			re_tv_time = (TextView) findViewById(R.id.re_tv_time);
			re_btn_cancel = (Button) findViewById(R.id.re_btn_cancel);
			re_btn_use = (Button) findViewById(R.id.re_btn_use);
			// The activity registers for progress and error callbacks on the shared recorder
			// before any recording can start.
			Record.get().setOnRecordListener(REEntryActivity.this);
			re_ibtn_record.setOnClickListener(this);
			re_btn_cancel.setOnClickListener(this);
			re_btn_use.setOnClickListener(this);
		} else if (ACTION_COLOR_PICK.equals(action)) {
			ColorPickerDialog mColorPickerDialog = new ColorPickerDialog(this);
			mColorPickerDialog.setOnColorSelectListener(this);
			// Any dismissal ends the activity through onDismiss; a chosen color is still
			// delivered, because the select button calls the listener before dismiss().
			mColorPickerDialog.setOnDismissListener(this);
			mColorPickerDialog.show();
		} else if (ACTION_INSERTLINK.equals(action)) {
			// The dialog theme is applied before setContentView so the inflated views use it.
			setTheme(R.style.Theme_DeviceDefault_Dialog);
			setContentView(R.layout.re_view_insertlink);
			int width = DisplayUtil.getSereenWidth(this);
			View view_insertlink = this.findViewById(R.id.view_insertlink);
			ViewGroup.LayoutParams lp = view_insertlink.getLayoutParams();
			// The panel takes three quarters of the screen width, e.g. 810 px on a 1080 px wide
			// screen.
			lp.width = width * 3 / 4;
			view_insertlink.setLayoutParams(lp);
			
			// The empty listener makes the panel clickable, so taps on it are consumed by the
			// panel itself.
			view_insertlink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			Button re_btn_cancel = (Button) findViewById(R.id.re_btn_cancel);
			Button re_btn_commit = (Button) findViewById(R.id.re_btn_commit);
			re_btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			re_btn_commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// These fields are read at click time; they are looked up at the end of this
					// branch, before any click can happen.
					String title = re_ed_insert_title.getText().toString();
					String link = re_ed_insert_link.getText().toString();
					
					// The title is checked first, so with both fields empty only the title prompt
					// shows; the link is delivered only when both are non-empty.
					if(TextUtils.isEmpty(title))
					{
						Toast.makeText(REEntryActivity.this, "请输入标题!", Toast.LENGTH_SHORT).show();
						return;
					}
					else if(TextUtils.isEmpty(link))
					{
						Toast.makeText(REEntryActivity.this, "请输入链接!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (RichEditorHelper.get().getRichEditorListener() != null) {
						RichEditorHelper.get().getRichEditorListener().onInsertLink(title, link);
					}
					finish();
				}
			});
			
			re_ed_insert_title = (EditText) findViewById(R.id.re_ed_insert_title);
			re_ed_insert_link = (EditText) findViewById(R.id.re_ed_insert_link);
		}else if(ACTION_IMAGE.equals(action)){
			openChooseImage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a recording still in progress when the activity is destroyed mid-capture.
		if (Record.get().isRecord()) {
			Record.get().stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A non-OK result, or an unhandled request code, falls through to finish() without
		// inserting anything.
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_ALBUM) { // 相册选择返回
				// The original content URI is passed on, but only after FileUtil resolves it to a
				// path that exists on disk; an empty resolved path drops the image.
				Uri uri = data.getData();
				if (uri != null) {
					// 图片路径
					final String filePath = FileUtil.getRealFilePath(REEntryActivity.this, uri);
					if (!TextUtils.isEmpty(filePath)) {
						File file = new File(filePath);
						if (file.exists()) {
							if (RichEditorHelper.get().getRichEditorListener() != null) {
								RichEditorHelper.get().getRichEditorListener().onInsertImage(uri.toString());
							}
						}
					}
				}
			} else if (requestCode == RESULT_CAMERA || requestCode == RESULT_VIDEO) {// 拍照、录像返回
				if (RichEditorHelper.get().getRichEditorListener() != null) {
					// Captures are checked against the path chosen before launch; the photo is
					// passed as a file URI, the video as a plain path.
					if (requestCode == RESULT_VIDEO) {
						File f = new File(videoPath);
						if (f.exists()) {
							RichEditorHelper.get().getRichEditorListener().onInsertVideo(videoPath);
						}
					} else if (requestCode == RESULT_CAMERA) {
						File f = new File(imagePath);
						if (f.exists()) {
							RichEditorHelper.get().getRichEditorListener().onInsertImage(Uri.fromFile(f).toString());
						}
					}
				}
			}
		}
		finish();
	}

	@Override
	public void onColorSelect(int color) {
		// Reached from the dialog's select button just before it dismisses, so onDismiss finishes
		// the activity right after.
		if (RichEditorHelper.get().getRichEditorListener() != null) {
			RichEditorHelper.get().getRichEditorListener().onColorPicker(color);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		finish();
	}

	/**
	 * 开启相册
	 */
	private void openAlbum() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		intent.setDataAndType(uri, "image/*");
		// The picked image comes back through onActivityResult under RESULT_ALBUM.
		startActivityForResult(intent, RESULT_ALBUM);
	}

	/**
	 * 开启相机
	 */
	private void openCamera() {
		// The new path is stored first so onActivityResult can check the file; DDStorageUtils
		// attaches it to the intent as the capture output.
		imagePath = getNewImagePath();
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		DDStorageUtils.putCameraOutput(this, i, new File(imagePath));
		startActivityForResult(i, RESULT_CAMERA);
	}

	/**
	 * 开启摄像
	 */
	private void openVideo() {
		videoPath = getNewVideoPath();
		Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		DDStorageUtils.putCameraOutput(this, i, new File(videoPath));
		startActivityForResult(i, RESULT_VIDEO);
	}

	/**
	 * 获取新的照片路径
	 */
	private String getNewImagePath() {
		// Produces imageDir + "IMG_" + the TimeUtil.getDateTime() text + ".jpg"; two calls
		// returning the same date-time text give the same path.
		StringBuffer sb = new StringBuffer();
		sb.append(imageDir);
		sb.append("IMG_");
		sb.append(TimeUtil.getDateTime());
		sb.append(".jpg");
		return sb.toString();
	}

	/**
	 * 获取新的视频路径
	 */
	private String getNewVideoPath() {
		// Same pattern as the photo path, with "VID_" and ".mp4" under videoDir.
		StringBuffer sb = new StringBuffer();
		sb.append(videoDir);
		sb.append("VID_");
		sb.append(TimeUtil.getDateTime());
		sb.append(".mp4");
		return sb.toString();
	}

	/**
	 * 获取新的语音路径
	 */
	private String getNewAudioPath() {
		// Same pattern with "AUD_" and ".mp3" under audioDir; a new path is made for each
		// recording start.
		StringBuffer sb = new StringBuffer();
		sb.append(audioDir);
		sb.append("AUD_");
		sb.append(TimeUtil.getDateTime());
		sb.append(".mp3");
		return sb.toString();
	}

	@Override
	public void onRecordError(int code) {

	}

	@Override
	public void onRecordProgress(int duration) {
		// Shows the elapsed recording time as formatted by TimeUtil.sec2min.
		re_tv_time.setText(TimeUtil.sec2min(duration));
	}

	@Override
	public void onClick(View v) {
		// The record button toggles: pressing while recording stops; otherwise a fresh path is set
		// on the recorder before start and the time label resets.
		if (v.getId() == R.id.re_ibtn_record) {
			if (Record.get().isRecord()) {
				Record.get().stop();
			} else {
				audioPath = getNewAudioPath();
				Record.get().setFilePath(audioPath);
				Record.get().start();
				re_tv_time.setText(TimeUtil.sec2min(0));
			}
		} else if (v.getId() == R.id.re_btn_cancel) { // 取消
			// Cancelling stops any active recording before finishing and inserts nothing.
			if (Record.get().isRecord()) {
				Record.get().stop();
			}
			finish();
		} else if (v.getId() == R.id.re_btn_use) { // 使用
			// Recording is stopped before the file check, so the recorder has stopped with the
			// file before it is handed on.
			if (Record.get().isRecord()) {
				Record.get().stop();
			}
			// 尚未录音时没有音频路径
			if (audioPath != null && new File(audioPath).exists()
					&& RichEditorHelper.get().getRichEditorListener() != null) {
				RichEditorHelper.get().getRichEditorListener().onInsertAudio(audioPath);
			}
			finish();

		}
	}
	

	private void openChooseImage() {
		// Item indexes match the switch: 0 opens the album, 1 the camera; 2 has no case, so it
		// only dismisses and the dismiss listener finishes.
		String[] image_choose = new String[] { "系统相册", "手机拍照", "取消", };
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle("选择图片")
		.setItems(image_choose,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						switch (which) {
						// 选取本地相册
						case 0:
							isChooseImage = true;
							openAlbum();
							break;
						case 1:
							isChooseImage = true;
							openCamera();
							break;
						}
					}
				}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if(!isChooseImage)
				{
					finish();
				}
			}
		});
		// An outside touch cancels the dialog, which also runs the dismiss listener while
		// isChooseImage is still false, finishing the activity.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
}
