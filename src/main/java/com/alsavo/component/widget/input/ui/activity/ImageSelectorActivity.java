/*
 * Lets the user pick images for a caller identified by the "tag" extra and hands the chosen file
 * paths back through DDImageCallbackManager. onCreate opens the image picker at once, allowing a
 * maximum count from the intent that defaults to one. onActivityResult delivers a non-empty "pics"
 * list under that tag and then finishes whatever the result. A second path, init, shows an
 * album/camera/cancel menu. A shared dismiss listener closes the activity whenever that menu goes
 * away without having launched the picker or the camera.
 */
package com.alsavo.component.widget.input.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDAlertMenuItem;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.commons.control.DDController;
import com.alsavo.component.widget.input.manager.DDImageCallbackManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {
	/**
	 * Modes read by init: 1 offers album only, 2 offers camera only, and any other value offers
	 * both; cancel is always last.
	 */
	public static final int IMAGE_SELECTOR = 0;
	public static final int IMAGE_SELECTOR_PHOTOS = 1;
	public static final int IMAGE_SELECTOR_CAMERA = 2;
	public static final String COUNT_MAX_IMAGE = "count_max_image";
	/**
	 * Request codes for startActivityForResult; only IMAGE_PICKER is acted on in onActivityResult.
	 */
	private final int IMAGE_PICKER = 1011;
	private final int IMAGE_CAPTURE_CODE = 1010;
	private final int IMAGE_CLIP_PIC = 1012;
	private Context mContext;
	private int mImageSelector;
	/**
	 * Labels shown in the dialog, kept index for index with mOptions.
	 */
	private List<DDAlertMenuItem> mMenuItemList;

	/**
	 * A clicked dialog index is looked up here, so this list must be filled in the same order as
	 * mMenuItemList.
	 */
	private List<SelectorOption> mOptions;
	class SelectorOption{
		static final int TYPE_PHOTOS = 0;
		static final int TYPE_CAMERA = 1;
		static final int TYPE_CANCEL = 2;
		public SelectorOption(int type, String title) {
			super();
			this.type = type;
			this.title = title;
		}
		int type;
		String title;
	}
	/**
	 * Absolute path of the file the camera intent is told to write to.
	 */
	private String mImagePath;
	private String mTag;
	/**
	 * Main-thread handler used to defer finish until after the dialog dismissal completes.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mTag = getIntent().getStringExtra("tag");
		int maxCountImage = 1;
		// Without the extra the picker allows one image.
		if (getIntent().hasExtra(COUNT_MAX_IMAGE)) maxCountImage = getIntent().getIntExtra(COUNT_MAX_IMAGE, maxCountImage);
		DDController.goToImagePicker(mContext, IMAGE_PICKER, maxCountImage);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other request code delivers nothing and falls through to
		// finish.
		if (RESULT_OK == resultCode && requestCode == IMAGE_PICKER) {
			ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
			if (imgFilePaths != null && !imgFilePaths.isEmpty()) {
				// Delivery comes before clear, so the tag's entry is still present when the paths
				// are passed on.
				DDImageCallbackManager.get().callback(mTag, imgFilePaths);
				DDImageCallbackManager.get().clear(mTag);
			}
		}
		// Finishes in every case, because the activity has no UI of its own to return to.
		finish();
	}

	protected void init() {
		mImageSelector = getIntent().getIntExtra("", IMAGE_SELECTOR);
		
		mOptions = new ArrayList<ImageSelectorActivity.SelectorOption>();
		mMenuItemList = new ArrayList<DDAlertMenuItem>();
		SelectorOption optionPhotos = new SelectorOption(SelectorOption.TYPE_PHOTOS, "相册");
		SelectorOption optionCamera = new SelectorOption(SelectorOption.TYPE_CAMERA, "拍照");
		SelectorOption optionCancel = new SelectorOption(SelectorOption.TYPE_CANCEL, "取消");
		
		// Example: mode 2 yields [camera, cancel], so clicking index 0 starts the camera.
		if (mImageSelector == IMAGE_SELECTOR_PHOTOS) {
			mOptions.add(optionPhotos);
			mMenuItemList.add(new DDAlertMenuItem(optionPhotos.title));
			mOptions.add(optionCancel);
			mMenuItemList.add(new DDAlertMenuItem(optionCancel.title));
		} else if (mImageSelector == IMAGE_SELECTOR_CAMERA) {
			mOptions.add(optionCamera);
			mMenuItemList.add(new DDAlertMenuItem(optionCamera.title));
			mOptions.add(optionCancel);
			mMenuItemList.add(new DDAlertMenuItem(optionCancel.title));
		} else {
			mOptions.add(optionPhotos);
			mMenuItemList.add(new DDAlertMenuItem(optionPhotos.title));
			mOptions.add(optionCamera);
			mMenuItemList.add(new DDAlertMenuItem(optionCamera.title));
			mOptions.add(optionCancel);
			mMenuItemList.add(new DDAlertMenuItem(optionCancel.title));
		}
		showOptionMenu();
	}

	/**
	 * One instance is shared by every dialog, and its flag tells a selection apart from a plain
	 * dismissal.
	 */
	OnActionDismissListener mOnDismissListener = new OnActionDismissListener();

	class OnActionDismissListener implements DialogInterface.OnDismissListener {
		boolean isSelectorAction = false;

		public void setSelectorAction(boolean isSelectorAction) {
			this.isSelectorAction = isSelectorAction;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// When nothing was launched (cancel, back or outside touch), finish is posted. The
			// isFinishing check avoids a second finish after the cancel option has already called
			// it.
			if (!isSelectorAction) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing())
							finish();
					}
				});
			}
			// Reset so that the next dismissal is judged on its own.
			isSelectorAction = false;
		}

	}
	
	private void showOptionMenu() {
		Dialog dialog = DDAlert.showListMenu(mContext, mMenuItemList, new DDAlert.OnAlertMenuSelect() {
			@Override
			public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
				SelectorOption option = mOptions.get(whichButton);
				if (option.type == SelectorOption.TYPE_PHOTOS) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, IMAGE_PICKER);
					// Set before dialog.dismiss below, so the dismissal does not close the
					// activity while the picker is open.
					mOnDismissListener.setSelectorAction(true);
				} else if (option.type == SelectorOption.TYPE_CAMERA) {
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						String fileName = getCameraPicName();
						File imageFile = DDStorageUtils.getPicSaveFile(true, fileName);
						mImagePath = imageFile.getAbsolutePath();
						DDStorageUtils.putCameraOutput(mContext, intent, imageFile);
						startActivityForResult(intent, IMAGE_CAPTURE_CODE);
						// Set only once the camera has started; on an exception the flag stays
						// false, so the dismissal finishes the activity after the toast.
						mOnDismissListener.setSelectorAction(true);
					} catch (Exception e) {
						e.printStackTrace();
						DDToast.showToast(mContext, "无法打开相机");
					}
				} else {
					finish();
				}
				dialog.dismiss();
			}

			@Override
			public void onCancel(Dialog dialog) {
				// Dismissing here reaches the shared listener, which finishes the activity.
				dialog.dismiss();
			}
		});
		// Attached after showListMenu returns, so the listener covers every way the dialog closes.
		dialog.setOnDismissListener(mOnDismissListener);
	}

	private String getCameraPicName() {
		// The name carries a timestamp down to the second, from getCurDateTime.
		return "input_image_" + getCurDateTime() + ".png";
	}

	/**
	 * 获取当前时间
	 */
	private String getCurDateTime() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		return sdf.format(dt);
	}
}
