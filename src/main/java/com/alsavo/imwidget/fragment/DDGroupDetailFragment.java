/*
 * Shows a group's settings page: the member grid, the group name, switches for notifications,
 * pinning and showing nicknames, and actions to report the group, clear its history or quit it.
 * mTargetId, read from the arguments in onCreate, is the group id used by every listener and
 * request. Views and listeners are set up in getContentView, and the API client is fetched in
 * onViewCreated before onResume uses it. onResume loads the group and its members, emitting the
 * stored copy first and then the server copy, which is saved back. The member result also sets the
 * title and decides which owner-only or member-only buttons are shown.
 */
package com.alsavo.imwidget.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.rest.DDAppRest;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.dduri.DDUriController;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.db.bean.IMGroupMember;
import com.alsavo.imbase.event.IMEvent;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imbase.util.ConversationUtils;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.activity.DDGroupMemberListActivity;
import com.alsavo.imwidget.activity.DDGroupNameActivity;
import com.alsavo.imwidget.activity.DDGroupPersonalNameActivity;
import com.alsavo.imwidget.activity.DDManageGroupActivity;
import com.alsavo.imwidget.adapter.DDGroupMemberAdapter;
import com.alsavo.imwidget.view.SwitchButton;
import com.alsavo.network.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives the member grid's callbacks for removing members, adding members and opening a member's
 * profile.
 */
public class DDGroupDetailFragment extends IMActionBarFragment implements DDGroupMemberAdapter.OnItemClickListener {

	/**
	 * Defaults to "" when the argument key is absent, and stays null when the fragment has no
	 * arguments at all.
	 */
	private String mTargetId;
	private DDGroupMemberAdapter mAdapter;
	private IMApiService mApi;
	private View mManageGroupBtn;
	private View mQuitBtn;
	private View mDividerOverManageGroup;
	private TextView mTvGroupName;
	/**
	 * Latest group loaded in onResume. It is null until the first emission, which the report
	 * handler and the title builder both allow for.
	 */
	private IMGroup mImGroupInfo;
	private TextView mTvMyNickName;
	private FrameLayout mSeeFullMember;

	public static DDGroupDetailFragment newInstance(final String target_id) {
		Bundle args = new Bundle(1);
		args.putString("target_id", target_id);
		DDGroupDetailFragment fragment = new DDGroupDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mTargetId = getArguments().getString("target_id", "");
		}
	}

	@NonNull @Override protected View getContentView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.fragment_group_detail, null);

		RecyclerView rvMembers = (RecyclerView) rootView.findViewById(R.id.rv_members);
		rvMembers.setNestedScrollingEnabled(false);
		// Members are laid out five per row.
		rvMembers.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		mAdapter = new DDGroupMemberAdapter();
		mAdapter.setOnItemClickListener(this);
		rvMembers.setAdapter(mAdapter);

		rootView.findViewById(R.id.modify_group_name).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				modifyGroupName();
			}
		});

		mTvGroupName = (TextView) rootView.findViewById(R.id.group_name);

		mManageGroupBtn = rootView.findViewById(R.id.manage_group);
		mManageGroupBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				DDManageGroupActivity.move(v.getContext(), mTargetId);
			}
		});

		mDividerOverManageGroup = rootView.findViewById(R.id.divider_over_manage_group);

		SwitchButton swNoVoice = (SwitchButton) rootView.findViewById(R.id.sw_no_voice);

		swNoVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ConversationUtils.setConversationNotify(Conversation.ConversationType.GROUP, mTargetId, isChecked);
			}
		});
		ConversationUtils.updateViewByNotificationStatus(Conversation.ConversationType.GROUP, mTargetId, swNoVoice);

		SwitchButton swTop = (SwitchButton) rootView.findViewById(R.id.sw_top);
		swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ConversationUtils.setConversationTop(Conversation.ConversationType.GROUP, mTargetId, isChecked);
			}
		});

		ConversationUtils.updateViewIfTop(Conversation.ConversationType.GROUP, mTargetId, swTop);

		SwitchButton swShowGroupNickName = (SwitchButton) rootView.findViewById(R.id.sw_show_group_nick_name);
		boolean showGroupNickName = IMDB.needShowGroupNickName(mTargetId);
		// The stored state is applied before the listener is attached, so the initial value is not
		// written back and no refresh event is posted.
		swShowGroupNickName.setChecked(showGroupNickName);
		swShowGroupNickName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				IMDB.setShowGroupNickName(mTargetId, isChecked);
				// Tells open conversation screens to redraw now that the show-nickname setting has
				// changed.
				EventBus.getDefault().post(new IMEvent.RefreshConversationAfterSetShowGroupName());
			}
		});

		rootView.findViewById(R.id.my_nickname_in_group).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				DDGroupPersonalNameActivity.move(getContext(), mTargetId);
			}
		});

		mTvMyNickName = (TextView) rootView.findViewById(R.id.my_nickname);

		rootView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The report needs the group name, so taps are ignored until the group has loaded.
				if (mImGroupInfo == null) {
					return;
				}
				// The name is URI-encoded because characters such as & or = would otherwise break
				// the query string. The id is inserted as is.
				DDUriController.openUri(getActivity(),
						"alsavo://report?type=" + DDAppRest.REPORT_TYPE.CHATGROUP.getType() +
								"&id=" + mTargetId +
								"&content=" + Uri.encode(mImGroupInfo.getName()));
			}
		});


		rootView.findViewById(R.id.clear_record).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				ConversationUtils.setConversationClearMsg(getContext(), Conversation.ConversationType.GROUP, mTargetId);
			}
		});

		mQuitBtn = rootView.findViewById(R.id.quit);
		mQuitBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The delete body lists only the current user, so the request removes just them
				// from the group. On success, the local conversation is left, this screen closes,
				// and an event asks the conversation screen to close too.
				IMApiService.BodyDeleteMember b = new IMApiService.BodyDeleteMember();
				ArrayList<String> users = new ArrayList<>(1);
				users.add(DDIMContext.userId());
				b.users = users;
				mApi.deleteMember(mTargetId, b)
						.compose(RxUtil.<String>bindUntilDestroy(DDGroupDetailFragment.this))
						.compose(DDRxUtils.<String>responseFilter())
						.compose(RxUtil.<String>scheduler())
						.subscribe(new Consumer<String>() {
							@Override public void accept(@NonNull String s) throws Exception {
								ConversationUtils.quitGroup(mTargetId);
								getActivity().finish();
								EventBus.getDefault().post(new IMEvent.FinishConversationActivity());
							}
						}, new ErrorRspConsumer());
			}
		});
		mSeeFullMember = (FrameLayout) rootView.findViewById(R.id.see_full_member);
		return rootView;
	}

	private void modifyGroupName() {
		DDGroupNameActivity.move(getContext(), mTargetId);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before onResume and before any quit tap, both of which use mApi.
		mApi = IMApiHolder.get();
	}

	@Override public void onMinusMember() {
		DDGroupMemberListActivity.minusMember(getContext(), mTargetId);
	}

	@Override public void onPlusMember() {
		DDUriController.openUri(getContext(), "alsavo://contact/plus_member?group_id=" + mTargetId);
	}

	@Override public void onJumpMemberDetail(IMGroupMember member, int position) {
		DDUriController.openUri(getContext(), "alsavo://user/user_info/?user_id=" + member.getUserId());
	}

	@Override public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the rename screen shows the new name. The stored
		// group is shown first and then the server copy, which is also saved locally.
		Flowable
				.concatArrayEager(
						IMDB.rxFindIMGroup(mTargetId),
						mApi.groupDetailInfo(mTargetId)
								.compose(DDRxUtils.<IMGroup>res2Model(IMGroup.class))
								.doOnNext(new Consumer<IMGroup>() {
									@Override public void accept(@NonNull IMGroup imGroup) throws Exception {
										IMDB.insertOrReplaceIMGroup(imGroup);
									}
								})
				)
				.compose(RxUtil.<IMGroup>bindUntilDestroy(this))
				.compose(RxUtil.<IMGroup>scheduler())
				.subscribe(new Consumer<IMGroup>() {
					@Override public void accept(@NonNull IMGroup imGroup) throws Exception {
						DDLog.d(" >>>>>>>>>  rxFindIMGroup    <<<<<<<");
						mImGroupInfo = imGroup;
						mTvGroupName.setText(imGroup.getName());
					}
				}, new ErrorRspConsumer());

		// This stream is independent of the group stream above, so it may emit before mImGroupInfo
		// is set. In that case the title falls back to the default text.
		Flowable
				.concatArrayEager(
						IMDB.rxFindMembersInGroup(mTargetId),
						mApi.groupMemberList(mTargetId)
								.compose(DDRxUtils.<IMGroupMember>res2ModelList(IMGroupMember.class))
								.doOnNext(new Consumer<List<IMGroupMember>>() {
									@Override public void accept(@NonNull List<IMGroupMember> imGroupMembers) throws Exception {
										IMDB.insertOrReplaceIMGroupMember(mTargetId, imGroupMembers);
									}
								})
				)
				.compose(RxUtil.<List<IMGroupMember>>bindUntilDestroy(this))
				.compose(RxUtil.<List<IMGroupMember>>scheduler())
				.subscribe(new Consumer<List<IMGroupMember>>() {
					@Override public void accept(@NonNull List<IMGroupMember> groupMembers) throws Exception {
						// Example: a group named "Team" with 12 members gives "Team(12)". With no
						// members the name alone is used.
						String s = groupMembers.size() > 0 ? String.format(Locale.getDefault(), "%s(%d)", mImGroupInfo == null ? "聊天信息" : mImGroupInfo.name, groupMembers.size()) : (mImGroupInfo == null ? "聊天信息" : mImGroupInfo.name);
						setTitle(s);

						mAdapter.replaceData(groupMembers);
						mAdapter.notifyDataSetChanged();
						// These checks run after replaceData because they read overflow and owner
						// status from the adapter's new members.
						checkIfShowMoreButton();
						checkIfShowManageGroupButton();
						checkIfShowQuitButton();
						showMyNickNameInGroup();
					}
				}, new ErrorRspConsumer());
	}

	/**
	 * This only ever shows the link, so once it has been shown it stays visible for later
	 * emissions.
	 */
	private void checkIfShowMoreButton() {
		if (mAdapter.isOverFlow()) {
			mSeeFullMember.setVisibility(View.VISIBLE);
			mSeeFullMember.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					DDGroupMemberListActivity.showFullMembers(getContext(), mTargetId);
				}
			});
		}
	}

	/**
	 * Only the owner sees the manage entry and the divider above it.
	 */
	private void checkIfShowManageGroupButton() {
		mManageGroupBtn.setVisibility(mAdapter.isGroupOwner() ? View.VISIBLE : View.GONE);
		mDividerOverManageGroup.setVisibility(mAdapter.isGroupOwner() ? View.VISIBLE : View.GONE);
	}

	private void checkIfShowQuitButton() {
		mQuitBtn.setVisibility(mAdapter.isGroupOwner() ? View.GONE : View.VISIBLE);//群主不显示退出群聊按钮
	}

	private void showMyNickNameInGroup() {
		// Reads the database, which the server branch has just refreshed for the server emission.
		// If no entry is found, only a warning is logged and the previous text is kept.
		IMGroupMember memberInGroup = IMDB.findMemberInGroup(DDIMContext.userId(), mTargetId);
		if (memberInGroup != null) {
			mTvMyNickName.setText(memberInGroup.getGroupNickName());
		} else {
			DDLog.w("can't find user id = " + DDIMContext.userId() + " in db");
		}
	}
}
