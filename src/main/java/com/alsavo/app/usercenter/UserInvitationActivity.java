/*
 * Screen that lists the members the logged-in user has invited, plus a button that shares an
 * invitation image. onCreate injects the views, wires a ListViewLayout to this activity as its
 * load listener with UserInvitationItem rows, and starts the first load after a short delay.
 * onLoadData asks DDMemberRest for one page and adds it to the adapter. A click calls getShareImg,
 * which reuses the last saved image for two minutes; otherwise it fetches a Base64 image, writes
 * it to external storage, and opens a share URI with its path. userId is only assigned in
 * onLoadData, so sharing uses the id found by the most recent load.
 */
package com.alsavo.app.usercenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.R;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.utils.DDStorageUtils;
import com.alsavo.baseui.base.BaseActivity;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.listview.DataAdapter;
import com.alsavo.baseui.listview.DataLoadListener;
import com.alsavo.baseui.listview.ListViewLayout;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.listview.ViewHolderDelegate;
import com.alsavo.baseui.rest.DDMemberRest;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v2.bean.DDMemberTotalBean;
import com.alsavo.dduri.DDUriController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class UserInvitationActivity extends BaseActivity implements DataLoadListener<ListViewLayout>, View.OnClickListener {
	@InjectByName
	private LinearLayout layout_page;
	@InjectByName
	private DDCoverLayer coverlayer_layout;
	@InjectByName
	private ListViewLayout invitation_listView;
	@InjectByName
	private TextView invitation_view;
	/**
	 * File path of the last saved share image, appended to the share URI.
	 */
	private String imgUrl;
	private String userId;
	/**
	 * Zero until an image has been saved; after that, the save time in milliseconds that limits
	 * reuse to two minutes.
	 */
	private long updateTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_invitation_layout);
		// The @InjectByName fields are first used below, so this call must run before any of them
		// is touched.
		Injection.init(this);
		// 构建数据适配器
		DataAdapter mDataAdapter = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				return new UserInvitationItem(mContext);
			}
		});
		layout_page.setBackground(getPageThemeColor().getDrawable(mActivity));
		coverlayer_layout.showLoading();
		invitation_listView.setListLoadCall(this);
		invitation_listView.setThemeColor(themeColor);
		invitation_listView.setEmptyImage(R.drawable.dd_tip_empty_invitation_2x);
		// Loading more starts off; onLoadData turns it back on only when a full page of 20 rows
		// arrives.
		invitation_listView.getListView().setPullLoadEnable(false);
		invitation_listView.getListView().setAdapter(mDataAdapter);
		// firstLoad runs 100 ms after setup instead of inline.
		post(new Runnable() {
			@Override
			public void run() {
				invitation_listView.firstLoad();
			}
		}, 100);
		// 邀请注册字体背景色
		GradientDrawable selectInvitationBg = (GradientDrawable) invitation_view.getResources().getDrawable(R.drawable.user_invitation_selector).mutate();
		selectInvitationBg.setColor(themeColor);
		invitation_view.setBackground(selectInvitationBg);
		invitation_view.setOnClickListener(this);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("我的邀请");
	}

	@Override
	public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
		// This is the DataAdapter installed in onCreate.
		final DataAdapter adapter = (DataAdapter) listView.getListView().getMyAdapter();
		int pageSize = 0;
		try {
			// Page number, not size: 1 on refresh, else the row count over 20 plus one. For example
			// 0 rows gives 1, 20 gives 2, 25 gives 2. The 20 must match the page length checked
			// below. If reading the count throws, page 0 is requested.
			pageSize = isRefresh ? 1 : adapter.getCount() / 20 + 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 同步获取当前登录对象
		DDMemberBean currentBean = DDMemberManager.getMember();
		// With no member the previous userId is kept, which is null before any login.
		if (currentBean != null) {
			this.userId = currentBean.getId();
		}
		DDMemberRest.getInvitationList(userId, String.valueOf(pageSize), new ObjectRCB<DDMemberTotalBean>() {

			@Override
			public void onSuccess(DDMemberTotalBean value) {
				// The activity check stops callbacks that arrive after the screen has gone from
				// touching its views.
				List<DDMemberBean> list = value.data;
				if (!activityIsNULL()) {
					if (list != null) {
						if (isRefresh) {
							// On refresh the boolean form of appendData is used, and the refresh
							// time is recorded as a millisecond string.
							adapter.appendData(list, true);
							listView.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
						} else {
							adapter.appendData(list);
						}
						// 若获取的数据量小于server端默认条数20，则说明没有更多数据了
						listView.getListView().setPullLoadEnable(list.size() < 20 ? false : true);
					} else {
						// Only a null list shows this toast; an empty list takes the branch above.
						DDToast.showToast(mContext, "没有更多数据");
					}
					listView.showData(true);
				}
			}

			@Override
			public void onError(NetCode netCode) {
				if (!activityIsNULL()) {
					DDToast.showToast(mContext, netCode.msg);
					// On error the list shows its failure state instead of data.
					listView.showFailure();
				}
			}
		});
	}

	/**
	 * 获取分享图片，两分钟内复用上次的图片
	 */
	private void getShareImg() {
		boolean isNeedRefresh = true;
		// The bound is inclusive at 120000 ms. An image saved 90 s ago is shared at once with no
		// request, while one saved 130 s ago is fetched again.
		if (updateTime != 0 && (System.currentTimeMillis() - updateTime) <= 2 * 60 * 1000) {
			isNeedRefresh = false;
			toShare();
		}
		if (isNeedRefresh) {
			DDMemberRest.getShareImg(userId, new ObjectRCB<String>() {
				@Override
				public void onSuccess(String imgBase64Code) {
					boolean saved = false;
					if (!TextUtils.isEmpty(imgBase64Code)) {
						byte[] decode = Base64.decode(imgBase64Code, Base64.DEFAULT);
						if (decode != null) {
							// If the bytes are not an image, the bitmap is null, so nothing is
							// saved or shared and no toast appears.
							Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
							if (bitmap != null) {
								imgUrl = saveBitmap(bitmap);
								// Set only once an image has been decoded and saved.
								updateTime = System.currentTimeMillis();
								saved = true;
							}
						}
					}
					// Sharing only follows a successful save and only while the activity is still
					// alive.
					if (!activityIsNULL() && saved) {
						toShare();
					}
				}

				@Override
				public void onError(NetCode netCode) {
					if (!activityIsNULL()) {
						DDToast.showToast(mContext, netCode.msg);
					}
				}
			});
		}
	}

	/**
	 * 分享
	 */
	private void toShare() {
		// The share URI is built with empty title, brief and url, and the saved file path as its
		// image.
		DDUriController.openUri(this, "alsavo://share/show?share_type=1&title=&brief=&url=&image=" + imgUrl);
	}

	private String saveBitmap(Bitmap bitmap) {
		String imageSrc = "";
		try {
			// The file name is fixed, so each save overwrites the previous image.
			imageSrc = Environment.getExternalStorageDirectory() + File.separator + DDStorageUtils.IMG_DIR + File.separator + "decodeImage" + ".png";
			File file = new File(imageSrc);
			// Creates the missing directory so that opening the output stream does not fail
			// because a parent folder is absent.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			OutputStream fOut = null;
			fOut = new FileOutputStream(imageSrc);
			// Written at quality 90; the path is returned after the write finishes or the
			// IOException is caught.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageSrc;
	}

	@Override
	public void onClick(View v) {
		// Only the invitation button is handled; other ids are ignored.
		switch (v.getId()) {
		case R.id.invitation_view:
			getShareImg();
			break;
		}
	}
}
