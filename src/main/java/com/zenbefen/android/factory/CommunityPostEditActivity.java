/*
 * Lets the user write a new forum thread or a reply, attach pictures and at most one video or
 * audio clip at a time, add a location, and submit it. onCreate reads the launch bundle, builds
 * the action bar and views, loads the boards a new thread can go to, and starts a location lookup.
 * Picture paths live in the shared Bimp.selectedPaths list, while video thumbnails or the audio
 * icon live in videoList, and the grid adapter shows pictures first. Submitting posts the text,
 * then starts CommunityUploadService for any attachments. The shared picture list is cleared on
 * leaving, so every reader must run before that.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.executors.DDAsyncTask;
import com.alsavo.base.executors.TaskAdapter;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.callback.DDLocationListener;
import com.zenbefen.android.community.bean.DBListBean;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.ImageLoaderUtil;
import com.zenbefen.android.community.util.ImagePathUtil;
import com.zenbefen.android.community.util.StorageUtils;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.community.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.base.BaseActionBarActivity;
import com.zenbefen.android.factory.base.ImagesSelectionActivity;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.CameraConfig;
import com.zenbefen.android.factory.service.CommunityUploadService;
import com.zenbefen.android.factory.ui.views.CommunityProgress;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.views.MMAlert;
import com.zenbefen.android.factory.views.MMProgress;
import com.zenbefen.android.factory.views.NoScrollGridView;
import com.zenbefen.android.factory.views.RecordImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布帖子
 */
@SuppressLint("InflateParams")
public class CommunityPostEditActivity extends BaseActionBarActivity {
	private LinearLayout mPostEditMainLayout;
	private RelativeLayout mPostEditFunctionFooterLayout;
	private NoScrollGridView noScrollgridview;
	/**
	 * One adapter instance is shared by the grid, the record callback, the delete dialogs and
	 * SavePicTask; each of them calls update() after changing the lists it reads.
	 */
	private GridViewAdapter gridViewAdapter;

	private LinearLayout mPostEditTitleLl;
	private EditText mPostEditTitle;
	private EditText mPostEditContentTv;

	private LinearLayout mPostEditPicLayout;
	private ImageView mPostEditCameraImg;
	private ImageView mPostEditVideoImg;

	private LinearLayout mPostEditLocationLayout;
	private ImageView mPostEditLocationImg;
	private DDTextView mPostEditLocationBtn;

	private LinearLayout mPostEditRecordLl;
	private RecordImageView mPostEditRecordBtn;
	private ImageView mPostEditRecordImg;

	private DDTextView send;
	private DDTextView cancel;

	private DDTextView post_column_text;
	private ImageView post_column_image;

	private LinearLayout.LayoutParams params_linear;
	private RelativeLayout.LayoutParams params_relative;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The picture
	 * gallery path does not use IMAGE_CODE; it returns through the shared list instead.
	 */
	private static final int IMAGE_CAPTURE_CODE = 11;// 拍照
	private static final int VIDEO_CAPTURE_CODE = 12;// 拍摄视频
	private static final int IMAGE_CODE = 21;// 选图片
	private static final int VIDEO_CODE = 22;// 选视频

	/**
	 * What codes for messages that the location callbacks post to mainHandler, so the UI is only
	 * updated from the handler.
	 */
	private final int MSG_LOCATION_UPDATE = 1000;

	private final int MSG_LOCATION_FAIL = 2000;

	/**
	 * Progress dialog shown while the first create request runs; every completion path of
	 * requestFirst dismisses it and sets it back to null.
	 */
	private Dialog upLoadDialog;

	/**
	 * Title of the chosen board; it starts from the launch bundle and is replaced by each setTitle
	 * call.
	 */
	private String title;

	/**
	 * Chip backgrounds for the board grid: a grey one-pixel outline when not selected, and the
	 * main color outline for the board whose id equals current_plate_id.
	 */
	private GradientDrawable selected_nor;
	private GradientDrawable selected_pre;
	/**
	 * Boards a new thread may be posted to. getColumns replaces it, and the header click opens the
	 * board popup only while it has entries.
	 */
	private List<CommunityColumnBean> plate = new ArrayList<>();
	/**
	 * Must be non-empty before a submit is accepted; setTitle is the only method that assigns it.
	 */
	private String current_plate_id;// 板块id

	private PopupWindow moreOperatePop;
	private View operateView;
	private LinearLayout mainLayout;
	private LinearLayout itemLayout;
	private GridView choose_plate_grid;

	private Dialog locationDialog;

	/**
	 * Chooses what a tap on the location row does: true asks to delete the shown address, false
	 * starts a new lookup.
	 */
	private boolean location_is_add = false;// true添加地址false删除地址

	/**
	 * Set in onCreate before initViews reads them; with these values only the picture button is
	 * made visible.
	 */
	private boolean showPicButton;// 是否显示照片上传按钮
	private boolean showAudioButton;// 是否显示音频上传按钮
	private boolean showVideoButton;// 是否显示视频上传按钮

	private int buttonColor;
	/**
	 * Blocks a second submit while one request is in flight; each failure path of requestFirst
	 * resets it.
	 */
	private boolean isUploading = false;

	/**
	 * A non-empty value puts the screen in reply mode, which hides the title row and the board
	 * arrow and skips loading boards.
	 */
	private String post_fid;
	private String forum_id;
	/**
	 * Empty means no location; requestFirst sends each coordinate only when it is non-empty.
	 */
	private String latitude = "";
	private String longitude = "";

	/**
	 * Path of the JPEG written from a video thumbnail; SavePicTask sets it only when saveType is
	 * "video".
	 */
	private String video_file;

	/**
	 * Bitmaps for attached streams, shown after the pictures: video thumbnails, or the audio icon
	 * after a recording finishes.
	 */
	private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();
	/**
	 * At most one of these is filled at a time, because the video and record buttons refuse to add
	 * anything while either is non-empty.
	 */
	private String videoUrl = "";
	private String audioUrl = "";
	/**
	 * Selects the cell look in getView: 0 shows the play icon, 1 hides it, and -1 is set after the
	 * attachment is deleted.
	 */
	private int currentVideoType = -1;// 0视频1音频
	/**
	 * Chooses how a picked video's path and id are resolved in onActivityResult.
	 */
	private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/**
	 * Picture count plus attachment count. It decides complete_status on submit and how much room
	 * the content box keeps.
	 */
	private int currentCount = 0;
	private int real_content_height = 0;// 内容的实际高度
	/**
	 * Vertical space left for the content box once the title row, the footer and the bars are
	 * taken out; computed once in onCreate.
	 */
	private int real_height = 0;// 高度值
	private boolean isMainPost = true;// 是否为主贴

	/**
	 * Height in dp of the title row, used in the real_height sum: 50 for a new thread, 0 for a
	 * reply.
	 */
	private int real_title_height;

	/**
	 * Fields below are filled from the create response and forwarded to the detail screen or the
	 * upload service.
	 */
	private String newPostId;
	private String my_user_head;
	private String my_user_name;
	private String my_create_time;
	private String post_title;
	private String post_content;
	private String is_have_title;
	private boolean hasAttachment;
	private String attachment;
	/**
	 * Recording length as returned by the record button. doSth divides it by 1000 before passing
	 * it on, so "12345" becomes "12".
	 */
	private String duration;
	private String status;
	private String notice;
	private String copywriting_credit;

	Cursor cursor;

	/**
	 * Output file for the camera intent. It is read back when IMAGE_CAPTURE_CODE returns, to
	 * decode the photo.
	 */
	private static String imgPath;
	/**
	 * Either "image" or "video". SavePicTask reads it in both of its steps to choose the JPEG
	 * quality and where the saved path goes.
	 */
	private String saveType = "";

	/**
	 * Created while the activity is being built, so its messages are handled on the main thread;
	 * the location callbacks only post messages here.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOCATION_UPDATE:
				if (msg.getData() != null) {
					DDLocationInfo info = (DDLocationInfo) msg.getData()
							.getSerializable("data");
					updateLocation(info);
				}
				break;
			case MSG_LOCATION_FAIL:
				locationFail();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Menu id for the "完成" view added in initMyActionBar, matched in onMenuClick to start a
	 * submit.
	 */
	public final int POST_SEND = 8; // 发送
	/**
	 * Custom title view in the action bar; tapping it opens or closes the board popup.
	 */
	private View infoContent;

	/**
	 * Order matters here: dir must exist before initViews sets the record path, initMyActionBar
	 * must run before setTitle writes to post_column_text, and setListener needs the views that
	 * initViews finds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_post_edit_layout);

		buttonColor = CommunityInitUtils.getMainColor();

		selected_nor = new GradientDrawable();
		selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
		selected_nor.setCornerRadius(4f);

		selected_pre = new GradientDrawable();
		selected_pre.setStroke(1, CommunityInitUtils.getMainColor());
		selected_pre.setCornerRadius(4f);

		showPicButton = true;
		showAudioButton = false;
		showVideoButton = false;
		// Square cells a fifth of the screen wide with 10 pixel margins; on a 1080 pixel wide
		// screen each side is 216.
		params_linear = new LinearLayout.LayoutParams(DDScreenUtils.WIDTH / 5,
				DDScreenUtils.WIDTH / 5);
		params_linear.setMargins(10, 10, 10, 10);
		params_relative = new RelativeLayout.LayoutParams(
				DDScreenUtils.WIDTH / 5, DDScreenUtils.WIDTH / 5);
		params_relative.setMargins(10, 10, 10, 10);

		// Created before initViews, because initViews builds the audio save path from dir.
		dir = new File(StorageUtils.getPath(this));
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Builds post_column_text, which setTitle below writes to.
		initMyActionBar();
		post_fid = bundle.getString("id");
		forum_id = bundle.getString("forumId");
		title = bundle.getString("title");
		initViews();

		if (!TextUtils.isEmpty(post_fid)) {
			// postfid不为空则为回复贴不显示版块和标题
			isMainPost = false;
			// Replies have no title or board choice; the header text becomes "回帖" while forum_id
			// stays the board id.
			Util.setVisibility(mPostEditTitleLl, View.GONE);
			Util.setVisibility(post_column_image, View.GONE);
			setTitle(forum_id, "回帖");
			real_title_height = 0;
		} else {
			isMainPost = true;
			real_title_height = 50;
			if (!TextUtils.isEmpty(title)) {
				setTitle(forum_id, title);
			}
			// Only new threads fetch boards; setColumns then preselects forum_id or the first
			// board.
			getColumns();
		}

		// The dp sum is 150 for a new thread (50 + 50 + 50) and 100 for a reply; the action bar
		// and status bar heights are also passed through dip2px before being subtracted from the
		// screen height.
		real_height = DDScreenUtils.HEIGHT
				- Util.dip2px(50 + real_title_height + 50)
				- Util.dip2px(actionBar.getHeight())
				- Util.dip2px(DDScreenUtils.getStatusBarHeight(mContext));

		// 获取SDcard存储路径
		fileDir = StorageUtils.getPath(mContext);

		// 指定的文件夹不存在，则创建
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Registered after initViews because every listener here is attached to a view found
		// there.
		setListener();

		// This first lookup runs while isFirstIn is true, so it shows no progress dialog.
		onGetLocation();
	}

	/**
	 * The picture selection screen is not opened for a result, so the shared list is counted again
	 * each time this screen comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		checkImageListCount();
	}

	/**
	 * Closes every activity held in the selection screen's static list, then counts again so the
	 * grid and the content height follow the new picture count.
	 */
	private void checkImageListCount() {
		currentCount = 0;
		if (ImagesSelectionActivity.choicePicsList != null) {
			for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
				ImagesSelectionActivity.choicePicsList.get(i).finish();
			}
		}
		CheckCurrentCount();
	}

	/**
	 * 判断当前的图片个数
	 */
	private void CheckCurrentCount() {
		// Counts pictures and attachments from scratch on every call, so a deletion is reflected
		// as soon as it runs.
		currentCount = 0;
		if (Bimp.selectedPaths != null && Bimp.selectedPaths.size() > 0) {
			currentCount = Bimp.selectedPaths.size();
		}
		if (videoList != null && videoList.size() > 0) {
			currentCount = currentCount + videoList.size();
		}
		setRealContentHeight();
	}

	/**
	 * 根据已选择的图片数量，设置内容的实际高度
	 */
	private void setRealContentHeight() {
		// Each row of four cells is taken as a quarter of the screen width. With a 1080 pixel
		// screen and 5 items, two rows are assumed and 1080 × 2 × 0.25 = 540 pixels are taken from
		// real_height.
		if (currentCount > 0) {
			Util.setVisibility(mPostEditPicLayout, View.VISIBLE);
			if (currentCount > 8) {
				// 3行，设置内容高度为实际高度-75%图片高度
				real_content_height = (int) (real_height - (DDScreenUtils.WIDTH * 3) * 0.25);
			} else if (currentCount > 4) {
				// 2行
				real_content_height = (int) (real_height - (DDScreenUtils.WIDTH * 2) * 0.25);
			} else {
				// 1行
				real_content_height = (int) (real_height - (DDScreenUtils.WIDTH * 1) * 0.25);
			}
		} else {
			Util.setVisibility(mPostEditPicLayout, View.GONE);
			real_content_height = real_height;
		}
		mPostEditContentTv.setMinHeight(real_content_height);
	}

	/**
	 * Fills the board popup. With an empty forum_id the first board is preselected; otherwise the
	 * board whose id matches forum_id is chosen, and the header is left as it was when no id
	 * matches.
	 */
	@TargetApi(16)
	private void setColumns() {
		if (plate == null || plate.size() <= 0) {
			Util.setVisibility(itemLayout, View.GONE);
			return;
		}
		if (TextUtils.isEmpty(forum_id)) {
			setTitle(plate.get(0).getId(), plate.get(0).getTitle());
		} else {
			// The loop does not stop at the first match, so if ids repeat the last matching board
			// wins.
			for (int i = 0; i < plate.size(); i++) {
				if (TextUtils.equals(plate.get(i).getId(), forum_id)) {
					setTitle(plate.get(i).getId(), plate.get(i).getTitle());
				}
			}
		}
		choose_plate_grid.setAdapter(new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = DDUIApplication.getView(mContext,
							R.layout.community_post_choose_plate_item);
				}
				DDTextView name = (DDTextView) convertView
						.findViewById(R.id.choose_plate_item_name);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name
						.getLayoutParams();
				// Each chip is 20% of the screen width, and its height is 30% of that; on a 1080
				// pixel screen that is 216 by 64.
				params.width = (int) (DDScreenUtils.WIDTH * 0.2);
				params.height = (int) (DDScreenUtils.WIDTH * 0.2 * 0.3);
				CommunityColumnBean communityColumnBean = plate.get(position);
				if (TextUtils.equals(current_plate_id, plate.get(position)
						.getId())) {
					name.setBackgroundDrawable(selected_pre);
					name.setTextColor(CommunityInitUtils.getMainColor());
				} else {
					name.setBackgroundDrawable(selected_nor);
					name.setTextColor(Color.parseColor("#8f8f8f"));
				}
				// Titles of five or more characters use 11sp text so that they fit the fixed chip
				// width; shorter ones use 13sp.
				if (communityColumnBean.getTitle().length() >= 5) {
					name.setTextSize(11);
				} else {
					name.setTextSize(13);
				}
				name.setText(communityColumnBean.getTitle());
				return convertView;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return plate.size();
			}
		});

		// Picking a board sets the id and header text and closes the popup; the dismiss listener
		// then brings the keyboard back to the content box.
		choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setTitle(plate.get(position).getId(), plate.get(position)
						.getTitle());
				moreOperatePop.dismiss();
			}
		});
	}

	/**
	 * Keeps the board id used by submit and the visible header text together, so they always show
	 * the same board.
	 */
	protected void setTitle(String id, String forumtitle) {
		current_plate_id = id;
		title = forumtitle;
		post_column_text.setText(title);
	}

	/**
	 * 获取发贴可选择的板块
	 */
	private void getColumns() {
		// Asks the server for boards and caches the raw response in fdb under the request url. On
		// error it shows a toast only while a connection exists, then falls back to the cached
		// copy. setColumns is called only when parsing yields at least one board.
		plate = new ArrayList<>();
		final String url = DDCommunityContext.getUrl(mContext,
				"bbs_forum_for_post");
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						Util.save(fdb, DBListBean.class, response, url);
						plate = CommunityDataParse.getColumnData(response);
						if (plate != null && plate.size() > 0) {
							setColumns();
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						if (DDUtil.isConnected()) {
							DDToast.showToast(mContext,
									R.string.error_connection); // 网络异常
						}

						DBListBean bean = (DBListBean) Util.find(fdb,
								DBListBean.class, url);
						if (bean != null && !TextUtils.isEmpty(bean.getData())) {
							plate = CommunityDataParse
									.getColumnData(bean.getData());
							if (plate != null && plate.size() > 0) {
								setColumns();
							}
						}
					}
				});
	}

	/**
	 * Builds the "完成" send view under POST_SEND, puts the cancel view on the left, and installs
	 * the header with the board title and a 15 dp arrow. A tap on the header closes the popup if
	 * it is showing, and otherwise opens it under the action bar only when boards are loaded.
	 */
	private void initMyActionBar() {
		super.initActionBar();
		send = new DDTextView(mContext, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(0, 0, Util.dip2px(15), 0);
		send.setText("完成");
		send.setTextSize(15);
		send.setLayoutParams(params);
		send.setTextColor(Color.WHITE);
		actionBar.addCustomerMenu(POST_SEND, send);

		cancel = new DDTextView(mContext, null);
		LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cancel_params.setMargins(Util.dip2px(15), 0, 0, 0);
		cancel.setText("取消");
		cancel.setTextSize(15);
		cancel.setLayoutParams(cancel_params);
		cancel.setTextColor(Color.WHITE);
		actionBar.setActionView(cancel);

		infoContent = LayoutInflater.from(mContext).inflate(
				R.layout.community_post_edit_header, null);
		post_column_text = (DDTextView) infoContent
				.findViewById(R.id.post_edit_header_title);
		post_column_image = (ImageView) infoContent
				.findViewById(R.id.post_edit_header_img);
		post_column_image.setImageBitmap(Util.getBitMapFromResource(mContext,
				R.drawable.community_post_down));
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) post_column_image
				.getLayoutParams();
		params2.height = Util.toDip(15);
		params2.width = Util.toDip(15);
		post_column_image.setLayoutParams(params2);
		actionBar.setTitleContent(infoContent, Gravity.CENTER);
		post_column_text.setTextColor(Color.WHITE);
		post_column_text.setText("选择板块");
		infoContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreOperatePop != null && moreOperatePop.isShowing()) {
					moreOperatePop.dismiss();
				} else if (plate != null && plate.size() > 0) {
					Util.hideSoftInput(v);
					moreOperatePop.showAsDropDown(actionBar);
				}
			}
		});
	}

	/**
	 * Hides the keyboard before any menu action. Menu id 200 clears the shared pictures and
	 * leaves; every other id goes to the base class.
	 */
	@Override
	public void onMenuClick(int menu_id, View itemView) {
		Util.hideSoftInput(getCurrentFocus());
		switch (menu_id) {
		case POST_SEND: // 发送
			onSubmitAction();
			break;
		case 200:
			clearCurrentPics();
			goBackFI_SR();
			break;
		default:
			super.onMenuClick(menu_id, itemView);
			break;
		}
	}

	/**
	 * 点击发送进行处理
	 */
	private void onSubmitAction() {
		// Checks run in this order: a request already in flight, empty content, no board, no
		// connection. The title is optional. isUploading is set before the request starts, so
		// repeated taps see it.
		if (isUploading) {
			DDToast.showToast(mContext, "正在上传,请稍后...");
			return;
		}
		post_title = mPostEditTitle.getText().toString().trim();
		post_content = mPostEditContentTv.getText().toString().trim();

		if (TextUtils.isEmpty(post_content)) {
			DDToast.showToast(mContext, "内容不能为空");
			return;
		}
		if (TextUtils.isEmpty(current_plate_id)) {
			DDToast.showToast(mContext, "请选择板块");
			return;
		}
		if (!DDUtil.isConnected()) {
			DDToast.showToast(mContext, R.string.no_connection); // 未联网
			return;
		}
		isUploading = true;
		upLoadDialog = CommunityProgress.showProgress(mContext, true);
		requestFirst();
	}

	/**
	 * 本次提交有附件或没附件的第一次请求
	 */
	private void requestFirst() {
		// complete_status tells the server whether files will follow: with 2 pictures currentCount
		// is 2, so "&complete_status=0" is sent and the upload service finishes the post later.
		// Optional fields are sent only when non-empty, and the address is taken from the location
		// text.
		if (currentCount > 0) {
			hasAttachment = true;
			attachment = "&complete_status=0";
		} else {
			hasAttachment = false;
			attachment = "&complete_status=1";
		}
		String url = DDCommunityContext.getUrl(mContext,
				"bbs_post_create")
				+ "&forum_id="
				+ current_plate_id
				+ attachment; // complete_status 0未完成 1完成

		HashMap<String, Object> params = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(post_title)) {
			params.put("title", post_title);
		}

		if (!TextUtils.isEmpty(post_fid)) {
			params.put("post_fid", post_fid);
		}

		// 地址位置
		if (!TextUtils.isEmpty(mPostEditLocationBtn.getText().toString())) {
			params.put("address", mPostEditLocationBtn.getText().toString());
		}
		if (!TextUtils.isEmpty(latitude)) {
			params.put("baidu_latitude", latitude);
		}
		if (!TextUtils.isEmpty(longitude)) {
			params.put("baidu_longitude", longitude);
		}
		params.put("content", post_content);

		// On valid data the response fields are stored for doSth. The avatar URL is host + dir +
		// filepath + filename, and a failure while reading it is caught apart from the rest, so
		// doSth still runs. A missing user_info throws a JSONException, which shows "提交失败". The
		// finally block dismisses the dialog on every path of the try, including that return.
		mDataRequestUtil.post(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							try {
								JSONObject obj = new JSONObject(response);
								newPostId = DDJsonUtils.parseJsonBykey(obj,
										"order_id");
								my_user_name = DDJsonUtils
										.parseJsonBykey(obj, "user_name");
								my_create_time = DDJsonUtils.parseJsonBykey(
										obj, "create_time");
								post_title = DDJsonUtils
										.parseJsonBykey(obj, "title");
								post_content = DDJsonUtils.parseJsonBykey(obj,
										"content");
								is_have_title = DDJsonUtils.parseJsonBykey(obj,
										"is_have_title");
								status = DDJsonUtils.parseJsonBykey(obj,
										"status");
								notice = DDJsonUtils
										.parseJsonBykey(obj, "notice");
								copywriting_credit = DDJsonUtils
										.parseJsonBykey(obj,
												"copywriting_credit");

								JSONObject jsonObject = obj
										.getJSONObject("user_info");

								try {
									JSONObject user_pic = jsonObject
											.getJSONObject("avatar");
									if (user_pic != null) {
										my_user_head = DDJsonUtils
												.parseJsonBykey(user_pic,
														"host")
												+ DDJsonUtils.parseJsonBykey(
														user_pic, "dir")
												+ DDJsonUtils.parseJsonBykey(
														user_pic, "filepath")
												+ DDJsonUtils.parseJsonBykey(
														user_pic, "filename");
									}
								} catch (Exception e) {
									e.printStackTrace();
									isUploading = false;
								}

								doSth();

							} catch (JSONException e) {
								e.printStackTrace();
								isUploading = false;
								DDToast.showToast(mContext, "提交失败");
								return;
							} finally {
								if (upLoadDialog != null) {
									upLoadDialog.dismiss();
									upLoadDialog = null;
								}
							}
						} else {
							// Data that fails validation only resets the in-flight flag and closes
							// the dialog; the text stays on screen so the user can try again.
							isUploading = false;
							if (upLoadDialog != null) {
								upLoadDialog.dismiss();
								upLoadDialog = null;
							}
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						ValidateHelper.showFailureError(mActivity, error);
						if (upLoadDialog != null) {
							upLoadDialog.dismiss();
							upLoadDialog = null;
						}
						isUploading = false;
					}
				}, params);
	}

	// 发帖请求成功后的处理
	protected void doSth() {
		// Four cases. A new thread with attachments starts the upload service, opens the local
		// detail screen with the draft data and clears the pictures. A new thread without
		// attachments shows the server notice and opens the server detail screen. A reply either
		// uploads or shows the notice, then goes back. New threads always finish this activity.
		if (isMainPost) {
			if (hasAttachment) {
				// 本次提交有附件
				requestUpdate();
				// requestUpdate has to run before clearCurrentPics, since both read
				// Bimp.selectedPaths.
				Bundle bundle = new Bundle();
				bundle.putString("id", newPostId);
				bundle.putString("forum_id", current_plate_id);
				bundle.putString("forum_title", title);
				bundle.putString("user_head", my_user_head);
				bundle.putString("user_name", my_user_name);
				bundle.putString("create_time", my_create_time);
				bundle.putString("post_title", post_title);
				bundle.putString("post_content", post_content);
				bundle.putString("videoUrl", videoUrl);
				bundle.putString("audioUrl", audioUrl);
				bundle.putString("is_have_title", is_have_title);
				if (!TextUtils.isEmpty(duration)) {
					bundle.putString("duration", (Long.parseLong(duration))
							/ 1000 + "");
				}
				bundle.putString("address", mPostEditLocationBtn.getText()
						.toString());
				ArrayList<String> pics = new ArrayList<String>();
				// Bimp.selectedPaths itself is passed, not a copy, and the cast needs it to be an ArrayList.
				// clearCurrentPics must stay after this and after requestUpdate, because both read
				// the same list.
				pics = (ArrayList<String>) Bimp.selectedPaths;
				// The detail screen receives the local file paths, not server URLs, because the
				// upload service has only just been started.
				bundle.putStringArrayList("picUrlList", pics);
				bundle.putString("video_file", video_file);
				Go2Util.goTo(mContext,
						CommunityCommonUtil.join("CommunityNoteDetailLocal"),
						"", "", bundle);
				clearCurrentPics();
			} else {
				// 本次提交无附件
				Bundle bundle = new Bundle();
				String showText = "";
				if (!TextUtils.isEmpty(notice))
					showText = notice;
				// With notice "A" and credit "B" the toast reads "A，B"; with an empty notice it
				// starts with the "，" separator.
				if (!TextUtils.isEmpty(copywriting_credit))
					showText += "，" + copywriting_credit;
				DDToast.showToast(mContext, showText);
				sendSucessBroad();
				bundle.putString("status", status);
				bundle.putString("id", newPostId);
				Go2Util.goTo(mContext, CommunityCommonUtil
						.join("CommunityNoteDetail"), "", "", bundle);
			}
			finish();
		} else {
			if (hasAttachment) {
				requestUpdate();
				clearCurrentPics();
			} else {
				String showText = "";
				if (!TextUtils.isEmpty(notice))
					showText = notice;
				if (!TextUtils.isEmpty(copywriting_credit))
					showText += "，" + copywriting_credit;
				DDToast.showToast(mContext, showText);
				sendSucessBroad();
			}
			goBackFI_SR();
		}
	}

	/**
	 * Tells listeners of the "CommunityNote_Updata" action that a post without attachments was
	 * saved; posts with attachments do not send it from here.
	 */
	private void sendSucessBroad() {
		Intent uploadIntent = new Intent();
		uploadIntent.setAction("CommunityNote_Updata");
		uploadIntent.putExtra("upload_state", "success");
		sendBroadcast(uploadIntent);
	}

	/**
	 * 启动上传服务提交附件
	 */
	private void requestUpdate() {
		// The update URL carries current_plate_id. The service gets the new post id along with
		// every attachment source: picture paths, video or audio path, duration and coordinates.
		// isMainPost lets the service tell threads from replies.
		String url = DDCommunityContext.getUrl(mContext,
				"bbs_post_update") + "&forum_id=" + current_plate_id;
		Intent intent = new Intent(this, CommunityUploadService.class);
		intent.putExtra("id", newPostId);
		intent.putExtra("uploadUrl", url);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("audioUrl", audioUrl);
		intent.putExtra("duration", duration);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("post_fid", post_fid);
		intent.putExtra("forum_id", forum_id);
		ArrayList<String> pics = new ArrayList<String>();
		pics = (ArrayList<String>) Bimp.selectedPaths;
		intent.putStringArrayListExtra("picUrlList", pics);
		intent.putExtra("buttonColor", buttonColor);
		intent.putExtra("isMainPost", isMainPost);
		startService(intent);
	}

	private void setListener() {

		// Returning false lets touches on the footer reach its child buttons.
		mPostEditFunctionFooterLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mPostEditLocationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.hideSoftInput(v);
				onGetLocation();
			}
		});

		// Only one stream attachment is allowed, so the video dialog opens only while both the
		// video and audio paths are empty.
		mPostEditVideoImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(videoUrl)
						&& TextUtils.isEmpty(audioUrl)) {
					Util.hideSoftInput(v);
					onUploadVideoAction();
				} else {
					DDToast.showToast(mContext, "为保证上传效率，每次提交仅限音频或视频一种流媒体附件");
				}
			}
		});

		// Swaps the record icon for the recorder button; recording itself starts from the button's
		// own long-press handling.
		mPostEditRecordImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(videoUrl)
						&& TextUtils.isEmpty(audioUrl)) {
					Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
					Util.setVisibility(mPostEditRecordImg, View.GONE);
					mPostEditRecordBtn.setLongClickable(true);
				} else {
					DDToast.showToast(mContext, "为保证上传效率，每次提交仅限音频或视频一种流媒体附件");
				}
			}
		});

		// 录音完毕回调
		mPostEditRecordBtn
				.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String recordPath) {
						audioUrl = recordPath;
						duration = mPostEditRecordBtn.getRecordTime() + "";
						Util.setVisibility(mPostEditRecordImg, View.VISIBLE);
						Util.setVisibility(mPostEditRecordBtn, View.GONE);
						Bitmap bm = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.community_post_edit_audio_2x);
						currentVideoType = 1;
						videoList.add(bm);
						CheckCurrentCount();
						gridViewAdapter.update();
					}
				});

		mPostEditRecordBtn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Long presses are consumed only while no stream is attached; otherwise the user
				// is told that only one stream is allowed.
				if (TextUtils.isEmpty(videoUrl)
						&& TextUtils.isEmpty(audioUrl)) {
					return true;
				} else {
					DDToast.showToast(mContext, "为保证上传效率，每次提交仅限音频或视频一种流媒体附件");
					return false;
				}
			}
		});

		mPostEditCameraImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.hideSoftInput(v);
				// Stops at ten paths already chosen, which matches the maximum passed to the
				// selection screen.
				if (Bimp.selectedPaths != null && Bimp.selectedPaths.size() >= 10) {
					DDToast.showToast(mContext, "为保证上传效率，每次提交仅限10张图片");
					return;
				}
				showChoice();
			}
		});
	}

	/**
	 * 弹窗提醒选择
	 */
	@SuppressLint("SimpleDateFormat")
	protected void showChoice() {
		// Option 0 takes a photo into a timestamp-named file and returns through
		// IMAGE_CAPTURE_CODE. Option 1 opens the multi-select screen limited to ten, which fills
		// the shared list that onResume counts.
		MMAlert.showAlert(mContext, "选择图片",
				getResources().getStringArray(R.array.select_img_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							imgPath = StorageUtils.getPath(DDApplication
									.getApp())
									+ new SimpleDateFormat("yyyyMMdd_HHmmss")
											.format(new Date()) + ".jpg";
							DDStorageUtils.putCameraOutput(mContext, intent, new File(imgPath));
							startActivityForResult(intent, IMAGE_CAPTURE_CODE);
							break;
						case 1:
							Bundle bundle = new Bundle();
							bundle.putInt(CameraConfig.camera_button_color,
									buttonColor);
							bundle.putInt(CameraConfig.camera_image_max_num, 10);
							Go2Util.go2ImagesSelection(mContext, bundle);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 上传视频对话框选择
	 */
	private void onUploadVideoAction() {
		// Uses the same two labels as the picture dialog. Capture asks for high quality
		// (EXTRA_VIDEO_QUALITY 1) and shows a toast if no app can handle it; picking uses
		// ACTION_GET_CONTENT for any video type.
		MMAlert.showAlert(mContext, "选择视频",
				getResources().getStringArray(R.array.select_img_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								Intent intent = new Intent(
										MediaStore.ACTION_VIDEO_CAPTURE);
								intent.putExtra(
										MediaStore.EXTRA_VIDEO_QUALITY, 1);
								startActivityForResult(intent,
										VIDEO_CAPTURE_CODE);
							} catch (Exception e) {
								DDToast.showToast(mContext, "该设备没有相机");
							}
							break;
						case 1:
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.setType("video/*");
							intent.putExtra("return-data", true);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, VIDEO_CODE);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 获取地址
	 */
	private void onGetLocation() {
		// Acts as a toggle. With an address shown it asks to delete it, which clears the
		// coordinates and resets the icon and hint. Otherwise it needs a connection and starts a
		// lookup whose callbacks post to mainHandler. The progress dialog is skipped on the first
		// automatic lookup.
		if (location_is_add) {
			MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null,
					null, new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String msg) {
							latitude = "";
							longitude = "";
							DDImageLoader.loadImage(mContext,
									R.drawable.community_post_edit_location_off,
									mPostEditLocationImg);
							mPostEditLocationBtn.setText("");
							mPostEditLocationBtn.setHint("显示位置");
							location_is_add = false;
						}

						@Override
						public void onClickPreListener(EditText editText) {

						}

						@Override
						public void onCancelListener(EditText editText) {

						}
					}, true);
		} else {
			if (!DDUtil.isConnected()) {
				DDToast.showToast(mContext, R.string.no_connection); // 未联网
				return;
			}
			if (!isFirstIn) {
				locationDialog = MMProgress.showProgress(mContext,
						"正在定位,请稍后...", true);
			}
			DDMap.location(mContext, new DDLocationListener() {
				@Override
				public void onGetLocation(DDLocationInfo info) {
					Message msg = new Message();
					msg.what = MSG_LOCATION_UPDATE;
					Bundle data = new Bundle();
					data.putSerializable("data", info);
					msg.setData(data);
					mainHandler.sendMessage(msg);
				}

				@Override
				public void onLocationFail(String error) {
					Message msg = new Message();
					msg.what = MSG_LOCATION_FAIL;
					mainHandler.sendMessage(msg);
				}
			});
		}

	}

	/**
	 * 定位成功后更新UI
	 */
	private void updateLocation(DDLocationInfo info) {
		// A null result is ignored and leaves the dialog open. Coordinates are stored locally and
		// in the global Variable fields even when the address is empty, but only a non-empty
		// address marks the location as added.
		if (info != null) {
			isFirstIn = false;
			if (locationDialog != null && locationDialog.isShowing()) {
				locationDialog.dismiss();
			}
			longitude = String.valueOf(info.getLongitude());
			latitude = String.valueOf(info.getLatitude());
			Variable.LNG = longitude;
			Variable.LAT = latitude;
			String address = info.getAddStr();
			if (!TextUtils.isEmpty(address)) {
				mPostEditLocationBtn.setTextColor(Color.parseColor("#22b4f1"));
				mPostEditLocationBtn.setText(address);
				mPostEditLocationImg
						.setImageResource(R.drawable.community_post_edit_location_on);
				location_is_add = true;
			}
		}
	}

	/**
	 * Suppresses the progress dialog for the lookup started from onCreate; it is cleared by the
	 * first success or failure, so later lookups show it.
	 */
	private boolean isFirstIn = true;

	/**
	 * 定位失败
	 */
	private void locationFail() {
		// Closes the dialog that a user-started lookup opened, and tells the user to turn on GPS
		// or the network.
		isFirstIn = false;
		if (locationDialog != null && locationDialog.isShowing()) {
			locationDialog.dismiss();
		}
		DDToast.showToast(mContext, "未能获取位置,请打开GPS或网络重试");
	}

	/**
	 * 初始化
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		mPostEditFunctionFooterLayout = (RelativeLayout) findViewById(R.id.post_edit_function_footer_layout);

		// 标题
		mPostEditTitleLl = (LinearLayout) findViewById(R.id.post_edit_title_ll);
		mPostEditTitle = (EditText) findViewById(R.id.post_edit_title);
		// The listener below only warns when the length is exactly 40; it does not shorten the
		// text.
		int titleLength = 40;
		mPostEditTitle.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (s.length() == titleLength) {
					DDToast.showToast(mContext, "标题内容字数已达" + titleLength
							+ "(不能超过" + titleLength + "个字)");
				}
			}
		});
		mPostEditContentTv = (EditText) findViewById(R.id.post_edit_content_tv);
		mPostEditPicLayout = (LinearLayout) findViewById(R.id.post_edit_pic_layout);
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridViewAdapter = new GridViewAdapter(this);
		gridViewAdapter.update();
		noScrollgridview.setAdapter(gridViewAdapter);
		// Only picture cells open the viewer; positions at or past the picture count belong to
		// attachments and are ignored. The paths are copied into an array, and the viewer opens at
		// the tapped index with saving turned off.
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				if (videoList != null && position >= Bimp.selectedPaths.size()) {
					return;
				}
				ArrayList<String> pic = new ArrayList<String>();
				for (int i = 0; i < Bimp.selectedPaths.size(); i++) {
					pic.add(Bimp.selectedPaths.get(i));
				}
				String[] pics = new String[pic.size()];
				pic.toArray(pics);
				Bundle bundle = new Bundle();
				bundle.putSerializable("urls", pics);
				bundle.putInt("position", position);
				bundle.putString("needSave", "0");
				Go2Util.goTo(mContext,
						CommunityCommonUtil.join("ImageViewer"), "", "", bundle);
			}
		});

		// 添加地址位置
		mPostEditLocationLayout = (LinearLayout) findViewById(R.id.post_edit_location_layout);
		// Rounded light grey background for the location row.
		mPostEditLocationLayout.setBackgroundDrawable(ViewBackGroundUtil
				.myCustomShape(125, 0xfff2f2f2, 1.0, 0, 0xfff2f2f2));
		mPostEditLocationImg = (ImageView) findViewById(R.id.post_edit_location_img);
		mPostEditLocationBtn = (DDTextView) findViewById(R.id.post_edit_location_btn);
		mPostEditLocationBtn.setHint("显示位置");

		mPostEditCameraImg = (ImageView) findViewById(R.id.post_edit_camera_img);
		mPostEditVideoImg = (ImageView) findViewById(R.id.post_edit_audio_img);
		mPostEditRecordLl = (LinearLayout) findViewById(R.id.post_edit_record_ll);
		mPostEditRecordBtn = (RecordImageView) findViewById(R.id.post_edit_record_btn);
		mPostEditRecordImg = (ImageView) findViewById(R.id.post_edit_video_img);

		// The audio file name is fixed once here from the current time, in the folder that
		// onCreate created.
		if (dir != null) {
			mPostEditRecordBtn.setSavePath(dir.getAbsolutePath() + "/"
					+ System.currentTimeMillis() + ".aac");
		}
		mPostEditRecordBtn.setRecordType(3);

		mPostEditMainLayout = (LinearLayout) findViewById(R.id.post_edit_content_layout);

		operateView = DDUIApplication.getView(mContext,
				R.layout.community_post_edit_pop);
		mainLayout = (LinearLayout) operateView
				.findViewById(R.id.community_edit_pop_mainlayout);
		itemLayout = (LinearLayout) operateView
				.findViewById(R.id.community_edit_pop_itemlayout);
		choose_plate_grid = (GridView) operateView
				.findViewById(R.id.choose_plate_grid);

		// The popup covers the whole screen and takes focus. Any touch on its content view closes
		// it, and closing it shows the keyboard on the content box again.
		moreOperatePop = new PopupWindow(operateView,
				DDScreenUtils.WIDTH, DDScreenUtils.HEIGHT,
				true);
		moreOperatePop.setContentView(operateView);
		moreOperatePop.setOutsideTouchable(true);
		moreOperatePop.setFocusable(true);
		operateView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (moreOperatePop != null && moreOperatePop.isShowing()) {
					moreOperatePop.dismiss();
				}
				return false;
			}
		});
		moreOperatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.showSoftInput(mPostEditContentTv);
			}
		});
		if (showPicButton) {
			Util.setVisibility(mPostEditCameraImg, View.VISIBLE);
		}
		if (showAudioButton) {
			Util.setVisibility(mPostEditRecordLl, View.VISIBLE);
		}
		if (showVideoButton) {
			Util.setVisibility(mPostEditVideoImg, View.VISIBLE);
		}
	}

	/**
	 * Writes the bitmap on a background task; where the saved path ends up is decided by saveType
	 * when the task completes.
	 */
	private void savePic(Bitmap bitmap) {
		DDAsyncTask.with(this).params(bitmap).submit(new SavePicTask());
	}

	private File dir;
	protected String fileDir;

	/**
	 * Writes the bitmap as a JPEG under fileDir, named with a yyyyMMddHHmmss timestamp. Video
	 * thumbnails are saved at quality 100 and photos at 80.
	 */
	class SavePicTask extends TaskAdapter<String> {
		String filepath2;

		@Override
		public String doInBackground(Object[] params) {
			Bitmap bitmap = (Bitmap) params[0];
			filepath2 = fileDir
					+ "/"
					+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
							.format(new Date()) + ".jpg";
			String string;
			File file = new File(filepath2);
			try {
				FileOutputStream fout = new FileOutputStream(file.getPath());

				if (TextUtils.equals(saveType, "video")) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
				}

				fout.flush();
				fout.close();
				string = "Handler Success";

			} catch (Exception e) {
				e.printStackTrace();
				string = "Handler Fail";
			}
			return string;
		}

		@Override
		public void onPostExecute(String result) {
			// saveType is read when the task finishes, so it must still hold the value set before
			// savePic.
			if (TextUtils.equals(saveType, "video")) {
				// For the video case only the thumbnail file path is stored; the thumbnail bitmap
				// is already in videoList.
				video_file = filepath2;
			} else {
				// The photo appears in the grid only after its file is written, and the count is
				// taken again so the content height follows.
				Bimp.selectedPaths.add(filepath2);
				checkImageListCount();
				gridViewAdapter.update();
			}

		}
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled capture or pick leaves everything as it was.
	 */
	@SuppressLint("InlinedApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver cr = mContext.getContentResolver();
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case IMAGE_CAPTURE_CODE:
				saveType = "image";
				// The captured photo is decoded from imgPath and saved again as a new file, and
				// that new file's path is the one added to the list.
				Bitmap bitmap = Bimp.getSmallBitmap(imgPath);
				savePic(bitmap);

				break;
			case VIDEO_CAPTURE_CODE:
				// Reads the media id and file path for the captured video and builds a small
				// thumbnail. Only new threads save the thumbnail to a file. Any failure, such as a
				// null cursor, ends in the "choose from the library" toast.
				if (data != null) {
					try {
						String[] filePath = { MediaStore.Video.VideoColumns._ID,
								MediaStore.Video.VideoColumns.DATA };
						Cursor cursor = cr.query(data.getData(), filePath,
								null, null, null);
						cursor.moveToFirst();
						String id = cursor.getString(cursor
								.getColumnIndex(filePath[0]));// id
						videoUrl = cursor.getString(cursor
								.getColumnIndex(filePath[1]));
						cursor.close();
						long videoId = Long.parseLong(id);
						Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(cr,
								videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);

						if (isMainPost) {
							saveType = "video";
							savePic(b);
						}

						currentVideoType = 0;
						videoList.add(b);
						gridViewAdapter.update();
						Util.setVisibility(mPostEditRecordImg, View.VISIBLE);
						Util.setVisibility(mPostEditRecordBtn, View.GONE);
					} catch (Exception e) {
						DDToast.showToast(mContext, "视频资源错误，请进入媒体库选择");
					}
				}
				break;
			case VIDEO_CODE:
				if (data != null) {
					try {
						String[] filePath = { MediaStore.Video.VideoColumns._ID,
								MediaStore.Video.VideoColumns.DATA };
						Bitmap b = null;
						// A file URI gives the path directly and a full-screen thumbnail; other
						// URIs are resolved through the content resolver.
						if (data.getData() != null
								&& data.getData().toString()
										.startsWith("file:///")) {
							videoUrl = data.getData().toString().split("///")[1];
							b = ThumbnailUtils.createVideoThumbnail(videoUrl,
									MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
						} else {
							Cursor cursor = cr.query(data.getData(), filePath,
									null, null, null);
							String id;
							// On KitKat and later the path and id come from ImagePathUtil, and the
							// cursor is used only when no id came back. Earlier versions read both
							// from the cursor, and a null cursor aborts with a toast.
							if (mIsKitKat) {
								videoUrl = ImagePathUtil.getPath(mContext,
										data.getData());
								id = ImagePathUtil.getSelectionId();
								if (TextUtils.isEmpty(id)) {
									if (cursor == null) {
										DDToast.showToast(mContext, "视频选择不正确");
										return;
									}
									cursor.moveToFirst();
									id = cursor.getString(cursor
											.getColumnIndex(filePath[0]));// id
									cursor.close();
								}
							} else {
								if (cursor == null) {
									DDToast.showToast(mContext, "视频选择不正确");
									return;
								}
								cursor.moveToFirst();
								id = cursor.getString(cursor
										.getColumnIndex(filePath[0]));// id
								videoUrl = cursor.getString(cursor
										.getColumnIndex(filePath[1]));
								cursor.close();
							}
							// A thumbnail is made only when an id is known. Without a thumbnail
							// nothing is attached, even though videoUrl may already be set.
							if (!TextUtils.isEmpty(id)) {
								long videoId = Long.parseLong(id);
								b = MediaStore.Video.Thumbnails.getThumbnail(
										cr, videoId,
										MediaStore.Video.Thumbnails.MINI_KIND, null);
							}
						}
						if (b != null) {

							if (isMainPost) {
								saveType = "video";
								savePic(b);
							}

							currentVideoType = 0;
							videoList.add(b);
							gridViewAdapter.update();
							Util.setVisibility(mPostEditRecordImg, View.VISIBLE);
							Util.setVisibility(mPostEditRecordBtn, View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared pictures before leaving, the same way menu 200 does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearCurrentPics();
			goBackFI_SR();
		}
		return true;
	}

	@Override
	protected void left2Right() {

	}

	/**
	 * Empties the shared picture container; anything that reads Bimp.selectedPaths has to run
	 * before this.
	 */
	public void clearCurrentPics() {
		Bimp.clearContainer();
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = s.length() - 1; i > 0; i++) {
				s.charAt(i);
			}
		}
		return path;
	}

	/**
	 * Shows pictures first, then attachments, so a position below the picture count is a picture
	 * and a higher one is an offset into videoList.
	 */
	@SuppressLint("HandlerLeak")
	private class GridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Posts a message instead of refreshing directly, so notifyDataSetChanged runs on
		 * picsHandler's thread at a later point in its loop.
		 */
		public void update() {
			loading();
		}

		public int getCount() {
			return (Bimp.selectedPaths.size() + videoList.size());
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each image is 22.2% of the screen width on both sides, which is 239 pixels on a 1080
			// pixel screen; the holder is reused with recycled cells.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.grid_edit_pic_item,
						parent, false);
				holder.image = (ImageView) convertView
						.findViewById(R.id.grid_item_image);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image
						.getLayoutParams();
				params.height = (int) (DDScreenUtils.WIDTH * 0.222);
				params.width = (int) (DDScreenUtils.WIDTH * 0.222);
				holder.image.setLayoutParams(params);
				holder.delete_image = (ImageView) convertView
						.findViewById(R.id.grid_item_delete);
				holder.video_icon_image = (ImageView) convertView
						.findViewById(R.id.grid_item_video_icon);
				DDImageLoader.loadImage(mContext, R.drawable.video_play_icon,
						holder.video_icon_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cells before Bimp.selectedPaths.size() are images, loaded from their file paths.
			if (position < Bimp.selectedPaths.size() && position >= 0) {
				/**
				 * 显示图片
				 */
				Util.setVisibility(holder.video_icon_image, View.GONE);
				ImageLoaderUtil.loadingImg(mContext, new File(
						Bimp.selectedPaths.get(position)), holder.image,
						ImageLoaderUtil.loading_50);
				holder.delete_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteImage(position);

					}
				});
			} else {
				/**
				 * 显示视频
				 */
				if (currentVideoType == 0) {
					Util.setVisibility(holder.video_icon_image, View.VISIBLE);
					holder.delete_image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteAtt(position);
						}
					});
				} else if (currentVideoType == 1) {
					Util.setVisibility(holder.video_icon_image, View.GONE);
					holder.delete_image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteAtt(position);
						}
					});
				}
				// The attachment index is the position minus the picture count: with 3 pictures,
				// position 3 shows videoList entry 0.
				holder.image.setImageBitmap(videoList.get(position
						- Bimp.selectedPaths.size()));
			}
			return convertView;
		}

		/**
		 * On confirm it removes the attachment at the offset index, clears both stream paths so
		 * another stream can be added, and shows the record icon again.
		 */
		protected void deleteAtt(final int index) {
			MMAlert.showAlert(mContext, null, "删除附件?", "提示", null, null,
					new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String msg) {
							Util.setVisibility(mPostEditRecordImg, View.GONE);
							Util.setVisibility(mPostEditRecordBtn, View.VISIBLE);
							videoList.remove(index - Bimp.selectedPaths.size());
							currentVideoType = -1;
							audioUrl = "";
							videoUrl = "";
							CheckCurrentCount();
							gridViewAdapter.update();
						}

						@Override
						public void onClickPreListener(EditText editText) {

						}

						@Override
						public void onCancelListener(EditText editText) {

						}
					}, true);
		}

		/**
		 * Removes the path from the shared list itself, which also changes what requestUpdate and
		 * the detail screen will see.
		 */
		protected void deleteImage(final int index) {
			MMAlert.showAlert(mContext, null, "删除图片?", "提示", null, null,
					new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String msg) {
							Bimp.selectedPaths.remove(index);
							CheckCurrentCount();
							gridViewAdapter.update();
						}

						@Override
						public void onClickPreListener(EditText editText) {

						}

						@Override
						public void onCancelListener(EditText editText) {

						}
					}, true);
		}

		public void loading() {
			Message message = new Message();
			message.what = 1;
			picsHandler.sendMessage(message);
		}

		/**
		 * Created when the adapter is built in initViews, so refreshes run on the main thread.
		 */
		Handler picsHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					gridViewAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		private class ViewHolder {
			public ImageView image;
			public ImageView delete_image;
			public ImageView video_icon_image;
		}
	}

	/**
	 * Makes sure an adapter exists and refreshes the grid before the screen is shown again.
	 */
	@Override
	protected void onRestart() {
		if (gridViewAdapter == null)
			gridViewAdapter = new GridViewAdapter(mContext);
		gridViewAdapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		clearCurrentPics();
		super.onDestroy();
	}
}
