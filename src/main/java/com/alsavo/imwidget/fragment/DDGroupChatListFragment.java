/*
 * Shows the user's group chats as one sectioned list: a search row, then a header and its groups
 * for each category named in the fragment arguments. When the view is created, the locally stored
 * groups are emitted first and the server's list second, and the server list is also written back
 * to the database. Every emission is split by type and given headers in getArrangedGroupList, then
 * replaces the adapter's data, so the server result is shown after the cached one. Tapping a group
 * opens its conversation behind a progress dialog and finishes the host activity on success.
 */
package com.alsavo.imwidget.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.rx.DDRxUtils;
import com.alsavo.baseui.rx.ErrorRspConsumer;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.imbase.context.DDIMContext;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imbase.rest.IMApiHolder;
import com.alsavo.imbase.rest.IMApiService;
import com.alsavo.imbase.util.IMAvatarLoader;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.search.DDSearchContactsActivity;
import com.alsavo.imwidget.view.IMSearchBar;
import com.alsavo.imwidget.viewholder.AvatarNameVH;
import com.alsavo.network.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DDGroupChatListFragment extends IMActionBarFragment {
	private static final String TAG = "DDGroupChatListFragment";

	private Adapter mAdapter;
	/**
	 * Category filter read in onCreate. A section is output only when its type string is in this
	 * list, so an empty list shows nothing at all, not even the search row.
	 */
	private ArrayList<String> mTypes;//"system","create","join"

	/**
	 * The order of the given list does not matter, because getArrangedGroupList always outputs
	 * sections as system, join, create.
	 */
	public static DDGroupChatListFragment newInstance(ArrayList<String> type) {
		Bundle arguments = new Bundle();
		arguments.putStringArrayList(TYPE, type);
		DDGroupChatListFragment fragment = new DDGroupChatListFragment();
		fragment.setArguments(arguments);
		return fragment;
	}



	/**
	 * Argument key shared by newInstance and onCreate.
	 */
	public static String TYPE = "TYPE";
	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the fragment being built through newInstance, since getArguments() returns
		// null when no arguments were set.
		mTypes = getArguments().getStringArrayList(TYPE);
	}

	@Override protected void initActionBar() {
		super.initActionBar();
		setTitle("群聊");
	}

	@NonNull @Override protected View getContentView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.fragment_group_chat_list, null);
		RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new Adapter();
		recyclerView.setAdapter(mAdapter);
		return root;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		IMApiService api = IMApiHolder.get();
		// concatArrayEager subscribes to both sources at once but passes on every database item
		// before any network item. The stored list therefore appears at once and is then replaced
		// by the server's list. An error from either source goes to ErrorRspConsumer.
		Flowable.concatArrayEager(
				IMDB.rxFindAllIMGroup(),
				api.getGroupList("all")
						.compose(DDRxUtils.<JSONObject>response2JsonObject())
						.map(new Function<JSONObject, List<IMGroup>>() {
							@Override public List<IMGroup> apply(@io.reactivex.annotations.NonNull JSONObject jsonObject) throws Exception {
								// Persisting inside the map stores the server list before it is
								// arranged, so the next database read starts from it.
								List<IMGroup> imGroups = IMGroup.parseGroupsFromJson(jsonObject);
								IMDB.insertOrReplaceIMGroup(imGroups);
								return imGroups;
							}
						})
		)
				.map(new Function<List<IMGroup>, List<IMGroup>>() {
					@Override public List<IMGroup> apply(@io.reactivex.annotations.NonNull List<IMGroup> imGroups) throws Exception {
						// Both the cached and the server emissions pass through the same
						// arrangement, so the headers and filtering match.
						return getArrangedGroupList(imGroups);
					}
				})
				.compose(RxUtil.<List<IMGroup>>scheduler())
				.subscribe(new Consumer<List<IMGroup>>() {
					@Override public void accept(@io.reactivex.annotations.NonNull List<IMGroup> imGroups) throws Exception {
						// replaceData rebuilds the whole list, so a full notifyDataSetChanged is
						// used instead of item-level notifications.
						mAdapter.replaceData(imGroups);
						mAdapter.notifyDataSetChanged();
					}
				}, new ErrorRspConsumer());
	}

	/**
	 * Holder for a section header, whose whole item view is the TextView built in
	 * onCreateViewHolder.
	 */
	static class IndexVH extends RecyclerView.ViewHolder {
		TextView index;

		public IndexVH(View itemView) {
			super(itemView);
			index = (TextView) itemView;
		}
	}

	/**
	 * Row model: index 0 is the search row, entries whose groupId equals TYPE_TAG are headers, and
	 * all others are groups.
	 */
	class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public static final String TYPE_TAG = "INDEX";
		final int VIEW_TYPE_INDEX = 1;
		private static final int VIEW_TYPE_SEARCH_BAR = 2;

		/**
		 * Placeholder that fills index 0 so adapter positions map directly onto mIMGroups. The
		 * search row never reads its fields.
		 */
		private final IMGroup FAKE_FOR_SEARCH = new IMGroup();
		List<IMGroup> mIMGroups = new ArrayList<>();

		/**
		 * Empty input leaves the list empty, so there is no search row either. For example,
		 * [header, g1] becomes [placeholder, header, g1], which gives getItemCount 3.
		 */
		void replaceData(List<IMGroup> imGroups) {
			mIMGroups.clear();
			if (!imGroups.isEmpty()) {
				mIMGroups.add(FAKE_FOR_SEARCH);
				mIMGroups.addAll(imGroups);
			}
		}

		@Override public int getItemViewType(int position) {
			// Position 0 is checked first, so the placeholder is never inspected. Other rows fall
			// back to the default view type 0 and are drawn as avatar-name rows.
			return position == 0
					? VIEW_TYPE_SEARCH_BAR
					: TextUtils.equals(TYPE_TAG, mIMGroups.get(position).groupId)
					? VIEW_TYPE_INDEX
					: super.getItemViewType(position);
		}

		@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;
			if (viewType == VIEW_TYPE_SEARCH_BAR) {
				holder = IMSearchBar.defaultSearchVH(parent.getContext());
			} else if (viewType == VIEW_TYPE_INDEX) {
				// The header is built in code: a full-width row 36dp tall with 10dp left padding.
				TextView textView = new TextView(parent.getContext());
				textView.setTextColor(Color.parseColor("#888888"));
				textView.setBackgroundColor(Color.parseColor("#f3f3f3"));
				textView.setTextSize(14);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(DDScreenUtils.dpToPx(10), 0, 0, 0);
				RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(36));
				textView.setLayoutParams(lp);
				holder = new IndexVH(textView);
			} else {
				// Inflated with no parent, so explicit layout params are set to give the row full
				// width and a 55dp height.
				View v = View.inflate(parent.getContext(), R.layout.item_avatar_name, null);
				RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(55));
				v.setLayoutParams(lp);
				holder = new AvatarNameVH(v);
			}
			return holder;
		}

		/**
		 * Binding dispatches on the holder class, not the view type. The click listener is set on
		 * every bind, so a recycled row opens the group now at its position.
		 */
		@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final IMGroup imGroup = mIMGroups.get(position);
			if (holder instanceof AvatarNameVH) {
				AvatarNameVH avatarHolder = AvatarNameVH.class.cast(holder);
				IMAvatarLoader.load(getContext(), imGroup.getIcon(), avatarHolder.avatar);
				avatarHolder.name.setText(imGroup.name);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						toGroup(imGroup);
					}
				});
			} else if (holder instanceof IndexVH) {
				IndexVH indexVH = IndexVH.class.cast(holder);
				indexVH.index.setText(imGroup.name);
			} else if (holder instanceof IMSearchBar.SearchVH) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						DDSearchContactsActivity.move(v.getContext(), 3);
					}
				});
			}
		}

		@Override public int getItemCount() {
			return mIMGroups.size();
		}
	}

	/**
	 * Splits groups by type, keeping input order within each type, and drops any other type.
	 * Example with mTypes [create, join] and input [A join, B create, C system, D other]: the
	 * result is [join header, A, create header, B]. C is left out by the filter and D is never
	 * kept.
	 */
	@NonNull private List<IMGroup> getArrangedGroupList(@io.reactivex.annotations.NonNull List<IMGroup> imGroups) {
		List<IMGroup> sys = new ArrayList<>();
		List<IMGroup> create = new ArrayList<>();
		List<IMGroup> join = new ArrayList<>();

		for (int i = 0; i < imGroups.size(); i++) {
			IMGroup imGroup = imGroups.get(i);
			if ("create".equals(imGroup.type)) {
				create.add(imGroup);
			} else if ("system".equals(imGroup.type)) {
				sys.add(imGroup);
			} else if ("join".equals(imGroup.type)) {
				join.add(imGroup);
			}
		}

		// A header is added only to a non-empty section, so empty categories leave no bare header.
		if (!sys.isEmpty()) {
			IMGroup imGroup = new IMGroup();
			imGroup.name = "系统群";
			imGroup.groupId = Adapter.TYPE_TAG;
			sys.add(0, imGroup);
		}

		if (!create.isEmpty()) {
			IMGroup imGroup = new IMGroup();
			imGroup.name = "我发起的群聊";
			imGroup.groupId = Adapter.TYPE_TAG;
			create.add(0, imGroup);
		}

		if (!join.isEmpty()) {
			IMGroup imGroup = new IMGroup();
			imGroup.name = "我加入的群聊";
			imGroup.groupId = Adapter.TYPE_TAG;
			join.add(0, imGroup);
		}

		List<IMGroup> result = new ArrayList<>();
		if (mTypes.contains("system")) result.addAll(sys);
		if (mTypes.contains("join")) result.addAll(join);
		if (mTypes.contains("create")) result.addAll(create);

		return result;
	}

	@Override public void onResume() {
		super.onResume();
	}

	private void toGroup(IMGroup imGroup) {
		// The dialog is dismissed on both outcomes. On success the hosting activity is closed, and
		// on error the message is toasted only when an exception is given.
		final Dialog dialog = DDAlert.showAlertProgress(getContext(), "正在进入群聊...", false);
		DDIMContext.startGroupCVS(getContext(), imGroup.groupId, imGroup.name, new DDUriCallback() {
			@Override public void success(Object data) {
				dialog.dismiss();
				getActivity().finish();
			}

			@Override public void error(DDException e) {
				dialog.dismiss();
				if (e != null) {
					DDToast.showToast(e.getMessage());
				}
			}
		});
	}
}
