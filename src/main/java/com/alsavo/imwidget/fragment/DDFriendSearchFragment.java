/*
 * A search screen: typing reveals a row echoing the query, and tapping it looks the user up on the
 * server. Views from both the custom action bar layout and the body layout are filled by name
 * through Injection.init, and initUI needs fields from both to be set. The fragment itself is the
 * click listener for the row, clear and cancel views, and the text watcher for the input. A
 * non-empty result caches the first member and opens its profile; otherwise a toast is shown.
 */
package com.alsavo.imwidget.fragment;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.constant.AvatarStyle;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imwidget.R;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class DDFriendSearchFragment extends IMActionBarFragment
		implements View.OnClickListener, TextWatcher {

	/**
	 * Set by Injection.init from one of the two inflated layouts; initUI dereferences every
	 * injected view.
	 */
	@InjectByName
	private EditText et_friend_searchbar_content;
	@InjectByName
	private TextView tv_cancel;
	@InjectByName
	private LinearLayout ll_friend_search_item;
	@InjectByName
	private LinearLayout ll_friend_search_layout;
	@InjectByName
	private ImageView img_clear;
	@InjectByName
	private TextView tv_friend_search_name;
	@InjectByName
	private ImageView img_friend_search_icon;
	private View root;

	public static DDFriendSearchFragment newInstance() {
		return new DDFriendSearchFragment();
	}

	@NonNull
	@Override
	protected View getContentView(LayoutInflater inflater) {
		root = inflater.inflate(R.layout.activity_ddfriend_search, null);
		Injection.init(this, root);
		initUI();
		return root;
	}

	@Override
	protected int getActionBarHeight() {
		// 50 dp plus the status bar height, e.g. 150 px + 72 px = 222 px at 3x density with a 24
		// dp status bar.
		return DDScreenUtils.dpToPx(50) + DDScreenUtils.getStatusBarHeight(getContext());
	}

	@Override
	protected void initActionBar() {
		// Does not call super, so no title or right text is added; the base bar's contents are
		// removed and replaced by this centered layout.
		View mActionBarView = LayoutInflater.from(getActivity())
				.inflate(R.layout.ddfriend_search_actionbar, null, false);
		Injection.init(this, mActionBarView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mActionBarView.setLayoutParams(params);

		RelativeLayout mActionBar = (RelativeLayout) mBarRoot.findViewById(R.id.dd_im_actionbar);
		mActionBar.removeAllViews();
		mActionBar.addView(mActionBarView);
	}

	private void initUI() {
		int i;
		// The search-row icon follows the avatar style: the round variant when avatars are
		// circles, the square one otherwise.
		if (AvatarStyle.circle()) {
			i = R.drawable.dd_im_lookup;
		} else {
			i = R.drawable.dd_im_lookup_square;
		}
		img_friend_search_icon.setImageResource(i);
		ll_friend_search_item.setOnClickListener(this);
		img_clear.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		et_friend_searchbar_content.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves three views, so the action is chosen by view id.
		if (v.getId() == R.id.ll_friend_search_item) {
			submitSearch();
		} else if (v.getId() == R.id.tv_cancel) {
			getActivity().finish();
		} else if (v.getId() == R.id.img_clear) {
			// Clearing fires onTextChanged with empty text, which hides the search row again.
			et_friend_searchbar_content.setText("");
		}
	}

	/**
	 * 联网搜索
	 */
	private void submitSearch() {
		// The raw text is sent as typed, without the trimming that onTextChanged applies when
		// deciding visibility.
		String content = et_friend_searchbar_content.getText().toString();
		// The request is tied to this fragment's lifetime, and the response string is mapped to a
		// member list before the scheduler switch.
		IMApiHolder.get()
				.searchFriend(content)
				.compose(RxUtil.<String>bindUntilDestroy(this))
				.compose(DDRxUtils.res2ModelList(DDMemberBean.class))
				.compose(RxUtil.<List<DDMemberBean>>scheduler())
				.subscribe(new Consumer<List<DDMemberBean>>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull List<DDMemberBean> datas)
							throws Exception {
						// Only the first member is used; an empty list or a null first entry both
						// end in the toast.
						if (datas.size() > 0 && datas.get(0) != null) {
							DDMemberBean bean = datas.get(0);
							// The member is cached before its profile is opened by id.
							DDMemberManager.updateUserCache(bean);
							DDUriController.openUri(getContext(),
									"alsavo://user/user_info/?user_id=" + bean.getId());
						} else {
							DDToast.showToast("\u8be5\u7528\u6237\u4e0d\u5b58\u5728");
						}
					}
				}, new ErrorRspConsumer());

	}

	/**
	 * 设置查找联系人的内容
	 */
	public void setSearchContent(String content) {
		// Empty input leaves the previous label in place.
		if (!TextUtils.isEmpty(content)) {
			tv_friend_search_name.setText(content);
		}
	}

	/**
	 * 控制可见性
	 */
	public void setLayoutVisible(boolean isShow) {
		ll_friend_search_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// The clear button becomes INVISIBLE rather than GONE, so it keeps its space in the bar.
		img_clear.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace-only input counts as empty, e.g. "  " trims to "" and hides the row.
		if (TextUtils.isEmpty(s) || TextUtils.equals(s.toString().trim(), "")) {
			//隐藏查找联系人的layout
			setLayoutVisible(false);
		} else {
			setLayoutVisible(true);
			setSearchContent(s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
