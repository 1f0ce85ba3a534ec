/*
 * Lets a user write a text comment on one content item, optionally attach up to nine picked
 * images, and post it. The grid's trailing placeholder cell opens an image picker, and returned
 * files are put in front of that placeholder, with GIFs first re-encoded as JPEG temp files.
 * Tapping send checks the text and the connection, and also requires a logged-in member when
 * images are attached. publish then uploads the image files and passes the returned array to
 * createComment, which posts the comment. Network callbacks post message codes to the handler,
 * which updates the progress views, shows toasts and closes the screen on success.
 */
package com.alsavo.app.comment.input;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.app.comment.R;
import com.alsavo.app.comment.adapter.DDCommentUpLoadImgAdapter;
import com.alsavo.app.comment.bean.DDCommentUpLoadImageBean;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDUIUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.base.BaseActivity;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rest.DDContentsRest;
import com.alsavo.baseui.rest.DDUploadRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCustomGridView;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.utils.v3.DDEventUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发表评论（无评分）
 */
public class DDCreateCommentNoScoreActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectByName
	private EditText comment_edit;
	@InjectByName
	private ScrollView comment_input_layout;
	@InjectByName
	private ProgressBar send_upload_bar; // 进度条
	@InjectByName
	private TextView send_progress_txt; // 进度文字
	@InjectByName
	private LinearLayout send_progress_layout;

	/**
	 * Placeholder bitmap decoded in initViews and set on the grid's trailing entry.
	 */
	private Bitmap bmp;

	private DDCommentUpLoadImgAdapter mUpLoadImgAdapter;

	private static final int IMAGE_SELECTED_MAX = 9; // 图片选中的最大数量

	private static final int UPLOAD_SUCCESS = 1000; // 上传成功
	private static final int UPLOAD_FAIL = 1001; // 上传失败
	private static final int UPLOAD_UPDATE_PRESS = 1002; // 上传进度更新
	private static final int UPLOAD_ERROR = 1003; // 上传异常

	private static final int NAV_SEND = 111; // 发送评论
	private static final int IMAGE_PICKER = 11; // 选择图片的请求码

	private DDCommentBean commentBean; // 内容
	/**
	 * Picked images come first and the placeholder is always the last element, so size() - 1 is
	 * the number of attached images; two picks give size 3.
	 */
	private LinkedList<DDCommentUpLoadImageBean> imgList = new LinkedList<DDCommentUpLoadImageBean>();
	@InjectByName
	private DDCustomGridView gv_upload_imgs;
	/**
	 * Rebuilt on each publish from entries that have an upload file, so the placeholder is never
	 * included.
	 */
	private LinkedList<String> pathList; // 多个文件的路径集合

	private JSONArray imageArray;
	/**
	 * Set by either error callback before UPLOAD_FAIL is posted; the handler shows a generic text
	 * when it is empty.
	 */
	private String publishFailCode; // 保存失败的提示信息
	private String contentId; // 内容id
	/**
	 * Captured from the edit box when send is tapped and read later by createComment.
	 */
	private String content; // 评论内容

	private int pos;
	/**
	 * Kept in step with the adapter's count so the picker is only asked for the remaining slots.
	 */
	private int picSelectedCount = 0; // 记录选择的图片数量

	private boolean isUploading = false; // 图片是否正在上传
	private Drawable buttonColor;
	private TextView sendButton;
	private int progressNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_comment_create_noscore_layout);
		Injection.init(this);
		// The "data_id" extra wins; "content_id" is used only when it is missing or empty.
		contentId = getIntent().getStringExtra("data_id");
		if (TextUtils.isEmpty(contentId)) {
			contentId = getIntent().getStringExtra("content_id");
		}
		// initViews attaches the click listener to sendButton, so sendButton must already have
		// been built by getCustomView.
		initViews();
	}

	private TextView getCustomView() {
		sendButton = new TextView(mContext);
		sendButton.setTextColor(Color.GRAY);
		sendButton.setTextSize(14);
		sendButton.setIncludeFontPadding(false);
		sendButton.setText("发送");
		sendButton.setPadding(15, 10, 15, 10);
		// mutate() gives this button its own copy of the shape, so the fill and stroke set here do
		// not change other users of the same drawable resource.
		GradientDrawable loginBg = (GradientDrawable) sendButton.getResources()
				.getDrawable(R.drawable.dd_comment_send_bg_shape).mutate();
		loginBg.setColor(Color.WHITE);
		loginBg.setStroke(1, Color.GRAY);
		sendButton.setBackground(loginBg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, DDScreenUtils.dpToPx(10), 0);
		sendButton.setLayoutParams(lp);
		return sendButton;

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("发评论");
		// onClick compares the clicked view's id against NAV_SEND to recognise this button.
		actionBar.addCustomerMenu(NAV_SEND, getCustomView());
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		DDCommentUpLoadImageBean defaultImage = new DDCommentUpLoadImageBean();
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.dd_comment_default_img_2x);
		defaultImage.setBitmap(bmp);
		// Added before any picks so it stays last, because picks are inserted at index 0.
		imgList.add(defaultImage);
		// Any touch on the scroll area hides the keyboard and closes the screen; returning true
		// consumes the event.
		comment_input_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				comment_edit.clearFocus();
				DDUIUtils.hideSoftKeyboard(comment_edit);
				finish();
				return true;
			}
		});
		mUpLoadImgAdapter = new DDCommentUpLoadImgAdapter(this, imgList);
		gv_upload_imgs.setAdapter(mUpLoadImgAdapter);
		gv_upload_imgs
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						pos = position;
						// Only the trailing placeholder opens the picker; taps on attached images
						// do nothing here.
						if (pos == imgList.size() - 1) {
							DDUIUtils.hideSoftKeyboard(view);
							picSelectedCount = mUpLoadImgAdapter
									.getSelectPicCount();
							if (picSelectedCount >= IMAGE_SELECTED_MAX) {
								DDToast.showToast(
										mContext,
										"最多选择"
												+ IMAGE_SELECTED_MAX
												+ "张图片");
							} else {
								// Asks only for the free slots: with 6 already picked the picker
								// allows 9 - 6 = 3.
								DDController.goToImagePicker(
										mActivity,
										IMAGE_PICKER, IMAGE_SELECTED_MAX
												- picSelectedCount);
							}
						}
					}
				});
		sendButton.setOnClickListener(this);
		comment_edit.requestFocus();
		DDUIUtils.showSoftkeyboard(comment_edit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == IMAGE_PICKER
				&& resultCode == RESULT_OK) {
			ArrayList<String> imgFilePaths = data
					.getStringArrayListExtra("pics");
			if (imgFilePaths == null || imgFilePaths.size() == 0) {
				return;
			}
			int imgFilePathSize = imgFilePaths.size();
			// The count grows by the number of returned paths.
			picSelectedCount += imgFilePathSize;
			for (int i = 0; i < imgFilePathSize; i++) {
				String path = imgFilePaths.get(i);
				// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the
				// whole path is compared.
				String type = path.substring(path.lastIndexOf(".") + 1);
				if ("gif".equalsIgnoreCase(type)) {
					path = getTempBitmap(path);
					if (path == null) {
						continue;
					}
				}
				DDCommentUpLoadImageBean upLoadImageBean = new DDCommentUpLoadImageBean();
				File file = new File(path);
				upLoadImageBean.setUploadImage(file);
				// Inserting at index 0 keeps the placeholder last but reverses pick order: picks
				// A, B give [B, A, placeholder].
				imgList.add(0, upLoadImageBean);
			}

			// Syncing the adapter lets the next placeholder tap compute the remaining slots.
			mUpLoadImgAdapter.setSelectPicCount(picSelectedCount);
			mUpLoadImgAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 turns off the close animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * 处理gif：生成临时的jpg图片
	 *
	 * @param filePath 原图片路径
	 * @return 临时图片路径，解码失败时为null
	 */
	private String getTempBitmap(String filePath) {

		// 尝试生成临时图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions, so a sample size can be chosen to fit about 480 by
		// 800 before the real decode in RGB_565, which uses 2 bytes per pixel.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = DDBitmapUtils.calculateInSampleSize(options,
				480, 800);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}
		// Rotating by the file's recorded orientation makes the saved JPEG upright.
		int degree = DDBitmapUtils.readPictureDegree(filePath);
		bitmap = DDBitmapUtils.rotateBitmap(bitmap, degree);
		// The temp file sits beside the original with ".temp" appended and is written as JPEG at
		// quality 80; null makes the caller skip this image.
		String tempPath = filePath + ".temp";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(tempPath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return tempPath;
	}

	/**
	 * 发送评论
	 */
	private void publish() {
		// Only the placeholder present: no upload, the comment is posted as text only.
		if (imgList == null || imgList.size() - 1 <= 0) {
			createComment(null);
			return;
		}
		pathList = new LinkedList<String>();
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i).getUploadImage() != null) {
				pathList.add(imgList.get(i).getUploadImage().getPath());
			}
		}
		DDUploadRest.get().uploadCommentImages(pathList,
				new ObjectRCB<JSONArray>() {

					@Override
					public void onSuccess(JSONArray images) {
						// The upload result is dropped if the activity is already gone.
						if (activityIsNULL()) {
							return;
						}
						createComment(images);
					}

					@Override
					public void onError(NetCode netCode) {
						publishFailCode = netCode.msg;
						handler.sendEmptyMessage(UPLOAD_FAIL);
					}
					@Override
        			public void onProgress(int total, int progress) {
        				Message msg = new Message();
						msg.what = UPLOAD_UPDATE_PRESS;
						// Float division keeps the fraction: 512 of 2048 gives 0.25 * 100 = 25,
						// where integer division would give 0.
						msg.arg1 = (int) (((float) progress / total) * 100);
						// Progress goes through the handler so the views are updated on the thread
						// that owns them.
						handler.sendMessage(msg);
        			}
				});
	}
	
	private void createComment(JSONArray img) {
		// Rebuilt per call; each returned element is parsed to DDImage and stored as its string at
		// the same index, and an element that throws JSONException is skipped.
		imageArray = new JSONArray();
		if (img != null && img.length() > 0) {
			for (int i = 0; i < img.length(); i++) {
				try {
					DDImage image = DDJsonUtils.parseBean(img.get(i).toString(), DDImage.class);
					imageArray.put(i, image.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Blocks repeat sends while the request runs; UPLOAD_FAIL makes the button clickable
		// again.
		sendButton.setClickable(false);
		DDContentsRest.comment(contentId, content, "", imageArray, 0, false, new ObjectRCB<DDCommentBean>() {
			@Override
			public void onSuccess(DDCommentBean t) {
				// The success event is sent even while finishing; only the UI message is skipped
				// then.
				DDEventUtil.sendCommentSuccess(mActivity);
				if (!isFinishing()) {
					handler.sendEmptyMessage(UPLOAD_SUCCESS);
				}
			}

			@Override
			public void onError(NetCode code) {
				if (!isFinishing()) {
					publishFailCode = code.msg;
					handler.sendEmptyMessage(UPLOAD_FAIL);
				}
			}
		});
	}

	/**
	 * All UI reactions to network results go through here, keyed by the UPLOAD_* codes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 添加评论成功
			case UPLOAD_SUCCESS:
				send_progress_layout.setVisibility(View.GONE);
				isUploading = true;
				DDToast.showToast(mContext, "评价成功");
				// RESULT_OK tells the opening screen that a comment was posted.
				setResult(RESULT_OK);
				finish();
				break;
			// 添加评论失败
			case UPLOAD_FAIL:
				// Failure resets progress and hides the bar, and the re-enabled button lets the
				// user retry.
				progressNum = 0;
				send_progress_layout.setVisibility(View.GONE);
				if (!DDStringUtils.isEmpty(publishFailCode)) {
					DDToast.showToast(mContext, publishFailCode);
				} else {
					DDToast.showToast(mContext, "评价失败");
				}
				isUploading = false;
				sendButton.setClickable(true);
				break;
			// 上传进度更新
			case UPLOAD_UPDATE_PRESS:
				progressNum = msg.arg1;
				send_progress_layout.setVisibility(View.VISIBLE);
				send_upload_bar.setProgress(progressNum);
				send_progress_txt.setText(progressNum + "%");
				break;
			// 上传异常
			case UPLOAD_ERROR:
				progressNum = 0;
				send_progress_layout.setVisibility(View.GONE);
				// This case expects a String in msg.obj, shows it and closes the screen.
				DDToast.showToast(mContext, (String) msg.obj);
				isUploading = false;
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case NAV_SEND:
			// Checks run in order: empty text, then connection, then login when images are
			// attached.
			content = comment_edit.getText().toString();
			if (TextUtils.isEmpty(content)) {
				DDToast.showToast(this, R.string.tip_no_content);
				return;
			}
			if (!DDUtil.isConnected()) {
				DDToast.showToast(this, R.string.tip_no_connection);
				return;
			}
			// Login is required only when at least one picked image sits before the placeholder.
			if (imgList != null && imgList.size() - 1 > 0) {
				DDMemberBean currentMember = DDMemberManager.getMember();
				if (currentMember == null) {
					DDToast.showToast(this, "上传图片请先登录");
					return;
				} else {
					mUpLoadImgAdapter.notifyDataSetChanged();
					publish();
				}
			} else {
				mUpLoadImgAdapter.notifyDataSetChanged();
				publish();
			}
			break;
		}

	}
}
