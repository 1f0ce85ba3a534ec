/*
 * Sends a friend request with a verification message to one target user. newInstance stores the
 * target id in the fragment arguments and onCreate reads it back. Tapping the right action text
 * sends the request with the typed message; on success a toast is shown and the hosting activity
 * finishes.
 */
package com.alsavo.imwidget.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imwidget.R;
import com.alsavo.network.RxUtil;

import io.reactivex.functions.Consumer;

public class DDFriendValidateFragment extends IMActionBarFragment {

	@InjectByName
	private EditText et_friend_validate_content;
	/**
	 * Read from the target_id argument in onCreate; send returns early while it is null.
	 */
	private String mTargetId;

	public static DDFriendValidateFragment newInstance(String targetId) {
		DDFriendValidateFragment fragment = new DDFriendValidateFragment();
		Bundle bundle = new Bundle(1);
		bundle.putString("target_id", targetId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTargetId = getArguments().getString("target_id");
	}

	@NonNull
	@Override
	protected View getContentView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.fragment_ddfriend_validate, null);
		Injection.init(this, rootView);
		return rootView;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setTitle("\u670b\u53cb\u9a8c\u8bc1");
		addRightText("\u53d1\u9001");
	}

	@Override
	protected void onRightRegionClicked() {
		super.onRightRegionClicked();
		send();
	}

	private void send() {
		if (mTargetId == null) {
			return;
		}
		// The typed message is attached to a body built from the target id; an empty field sends
		// an empty message.
		final IMApiService.BodyFriendId body = new IMApiService.BodyFriendId(mTargetId);
		String content = et_friend_validate_content.getText().toString();
		body.message = (content == null ? "" : content);
		// Only the success path finishes the activity; on error the screen stays open with the
		// typed message.
		IMApiHolder.get()
				.addFriend(body)
				.compose(DDRxUtils.<String>responseFilter())
				.compose(RxUtil.<String>bindUntilDestroy(this))
				.compose(RxUtil.<String>scheduler())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull String s)
							throws Exception {
						DDToast.showToast("\u53d1\u9001\u6210\u529f");
						getActivity().finish();
					}
				}, new ErrorRspConsumer());
	}

}
