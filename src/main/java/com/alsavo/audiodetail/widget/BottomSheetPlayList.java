/*
 * Builds a slide-up playlist panel inside a container the caller supplies, and keeps it in step
 * with the shared MediaPlayMgr player. The constructor inflates the panel once, hidden, and wires
 * its clicks. The caller then seeds the play order with initializedPlayOrder and the tracks with
 * replaceData. After that, show, the back-press hook, and taps on the blank area or close button
 * drive two slide animators that are built on first use. Track taps, order taps and replaceData
 * all forward their result to MediaPlayMgr, while the adapter only tracks which row to highlight.
 */
package com.alsavo.audiodetail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.audiodetail.R;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.baseui.cardstack.animation.AnimatorListenerAdapter;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.videoplayer.MediaBean;
import com.alsavo.videoplayer.play.MediaPlayMgr;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetPlayList {
	private static final String TAG = BottomSheetPlayList.class.getSimpleName();
	private Context mContext;
	private View mRootView;
	private View mBlankView;
	private ViewGroup mContainerView;
	private static final int ANIM_DURATION = 300;
	/**
	 * True from the start of the show slide until the end of the dismiss slide; show and dismiss
	 * both check it, so a show call made while the dismiss slide is still running is ignored.
	 */
	private boolean mIsShowing;
	private ObjectAnimator mShowAnimator;
	private ObjectAnimator mDismissAnimator;
	private PlayListAdapter mAdapter;
	private ImageView mIvPlayOrder;
	private TextView mTvPlayOrder;
	private PlayOrderBean[] mPlayOrderBeans;
	/**
	 * Null until initializedPlayOrder runs; changePlayOrder follows its next link, so that method
	 * must be called first.
	 */
	private PlayOrderBean mCurrentPlayOrderBean;

	public BottomSheetPlayList(Context context, ViewGroup container) {
		mContext = context;
		mContainerView = container;
		prepareOrders();
		init();
	}

	/**
	 * Fills a fixed three-entry table whose entries are linked into a ring by next; index 0 is the
	 * fallback used by initializedPlayOrder, and the mode values go unchanged to MediaPlayMgr and
	 * the listener.
	 */
	private void prepareOrders() {
		if (mPlayOrderBeans == null) {
			mPlayOrderBeans = new PlayOrderBean[3];
			PlayOrderBean orderList = new PlayOrderBean();
			orderList.iconId = R.drawable.dd_audio_play_list_loop;
			orderList.orderName = "列表循环";
			orderList.mode = 2;
			mPlayOrderBeans[0] = orderList;

			PlayOrderBean orderRandom = new PlayOrderBean();
			orderRandom.iconId = R.drawable.dd_audio_play_list_random;
			orderRandom.orderName = "随机播放";
			orderRandom.mode = 3;
			mPlayOrderBeans[1] = orderRandom;

			PlayOrderBean orderSingle = new PlayOrderBean();
			orderSingle.iconId = R.drawable.dd_audio_play_list_single_loop;
			orderSingle.orderName = "单曲循环";
			orderSingle.mode = 1;
			mPlayOrderBeans[2] = orderSingle;

			// orders cycle: list loop -> random -> single loop -> list loop
			orderList.next = orderRandom;
			orderRandom.next = orderSingle;
			orderSingle.next = orderList;

		}
	}

	/**
	 * The root view starts GONE and is added at full size to the container; it becomes visible
	 * only when the show slide begins.
	 */
	private void init() {
		mRootView = View.inflate(mContext, R.layout.bottom_sheet_play_list, null);
		mRootView.setVisibility(View.GONE);
		mContainerView.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mBlankView = mRootView.findViewById(R.id.blank);
		mBlankView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter = new PlayListAdapter(mContext);
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view, final MediaBean itemBean) {
				mAdapter.setSelectedPosition(position);
				mAdapter.notifyDataSetChanged();
				dismiss();
				// The delay is ANIM_DURATION, so the player switches tracks only after the dismiss
				// slide has run.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The tapped bean is captured as final for this delayed task; the shared
						// player stops the current track, takes the new source, then starts.
						MediaPlayMgr.getInstance().stop();
						MediaPlayMgr.getInstance().setSource(itemBean);
						MediaPlayMgr.getInstance().start();
					}
				}, ANIM_DURATION);
			}
		});
		recyclerView.setAdapter(mAdapter);

		mRootView.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mIvPlayOrder = (ImageView) mRootView.findViewById(R.id.iv_play_order);
		mTvPlayOrder = (TextView) mRootView.findViewById(R.id.tv_play_order);

		// One listener serves both the icon and the label, so tapping either advances the order
		// one step around the ring.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changePlayOrder();
			}
		};
		mIvPlayOrder.setOnClickListener(l);
		mTvPlayOrder.setOnClickListener(l);

	}

	/**
	 * Picks the bean whose mode matches, e.g. mode 3 selects the random entry. On the first call
	 * an unknown mode falls back to index 0, list loop; on a later call an unknown mode keeps the
	 * current bean, because the field is no longer null. Either way the choice is pushed out
	 * exactly as a user change would be.
	 */
	public void initializedPlayOrder(int mode) {
		for (PlayOrderBean p : mPlayOrderBeans) {
			if (p.mode == mode) {
				mCurrentPlayOrderBean = p;
				break;
			}
		}

		if (mCurrentPlayOrderBean == null) {
			mCurrentPlayOrderBean = mPlayOrderBeans[0];
		}
		changePlayOrderInternal();
	}

	/**
	 * Steps one place around the ring, e.g. mode 2 goes to 3, 3 goes to 1, and 1 goes back to 2.
	 */
	public void changePlayOrder() {
		mCurrentPlayOrderBean = mCurrentPlayOrderBean.next;
		changePlayOrderInternal();
	}

	/**
	 * Notifies the listener if one is set, then updates the icon and label, then passes the new
	 * mode to MediaPlayMgr.
	 */
	private void changePlayOrderInternal() {
		if (mOnPlayOrderChangedListener != null) {
			mOnPlayOrderChangedListener.onPlayOrderChanged(mCurrentPlayOrderBean.mode);
		}
		mIvPlayOrder.setImageResource(mCurrentPlayOrderBean.iconId);
		mTvPlayOrder.setText(mCurrentPlayOrderBean.orderName);
		MediaPlayMgr.getInstance().changePlayOrder(mCurrentPlayOrderBean.mode);
	}

	/**
	 * The same list instance goes to the player and to the adapter, which stores that instance
	 * itself; the highlighted position is left as it was.
	 */
	public void replaceData(List<MediaBean> playList) {
		MediaPlayMgr.getInstance().setSourceList(playList);
		mAdapter.replaceData(playList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing while the panel is already showing.
	 */
	public void show() {
		if (!mIsShowing) {
			ensureShowAnim();
			mShowAnimator.start();
		}
	}

	/**
	 * Built once and reused. The panel starts 300 dp below its resting place and slides up to
	 * translationY 0; the flag and root visibility are set when the slide starts, and the blank
	 * area is shown only after it ends.
	 */
	private void ensureShowAnim() {
		if (mShowAnimator == null) {
			mShowAnimator = ObjectAnimator.ofFloat(mRootView, "translationY", DDScreenUtils.dpToPx(300), 0);
			mShowAnimator.setInterpolator(new AccelerateInterpolator());
			mShowAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					mIsShowing = true;
					mRootView.setVisibility(View.VISIBLE);
				}


				@Override
				public void onAnimationEnd(Animator animation) {
					mBlankView.setVisibility(View.VISIBLE);
				}
			});
			mShowAnimator.setDuration(ANIM_DURATION);

		}
	}

	/**
	 * Reached from the blank area, the close button, a track tap or consumeBackPressEvent.
	 */
	private void dismiss() {
		if (mIsShowing) {
			ensureDismissAnim();
			mDismissAnimator.start();
		}
	}


	/**
	 * Mirror of the show slide, from 0 down to 300 dp; the blank area is hidden as soon as it
	 * starts, while the flag is cleared and the root set GONE only when it ends.
	 */
	private void ensureDismissAnim() {
		if (mDismissAnimator == null) {
			mDismissAnimator = ObjectAnimator.ofFloat(mRootView, "translationY", 0, DDScreenUtils.dpToPx(300));
			mDismissAnimator.setInterpolator(new AccelerateInterpolator());
			mDismissAnimator.addListener(new AnimatorListenerAdapter() {


				@Override
				public void onAnimationStart(Animator animation) {
					mBlankView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mIsShowing = false;
					mRootView.setVisibility(View.GONE);
				}
			});
			mDismissAnimator.setDuration(ANIM_DURATION);
		}
	}

	public void setCurrentPlayingMedia(MediaBean mediaBean) {
		mAdapter.setCurrentPlayingMedia(mediaBean);
	}


	/**
	 * Returns true and starts the dismiss slide when the panel is showing, so the caller can skip
	 * its own back handling; otherwise returns false and does nothing.
	 */
	public boolean consumeBackPressEvent() {
		boolean result = false;
		if (mIsShowing) {
			result = true;
			dismiss();
		}
		return result;
	}

	/**
	 * One entry in the order ring: icon, label, the mode value sent to the player, and the entry
	 * that follows it.
	 */
	static class PlayOrderBean {
		@DrawableRes
		int iconId;
		String orderName;
		PlayOrderBean next;
		int mode;
	}

	public interface OnPlayOrderChangedListener {
		void onPlayOrderChanged(int mode);
	}

	private OnPlayOrderChangedListener mOnPlayOrderChangedListener;

	public void setOnPlayOrderChangedListener(OnPlayOrderChangedListener onPlayOrderChangedListener) {
		mOnPlayOrderChangedListener = onPlayOrderChangedListener;
	}

	/**
	 * Highlights one row by index in the selected color and draws the rest in the normal color;
	 * selectedPosition -1 means no row is highlighted.
	 */
	static class PlayListAdapter extends RecyclerView.Adapter<VH> {
		final int selectedColor = Color.parseColor("#41b5ff");
		final int normalColor = Color.parseColor("#cccccc");
		List<MediaBean> playList;
		private OnItemClickListener onItemClickListener;
		private int selectedPosition = -1;
		final DDImageConfig imageConfig = new DDImageConfig(R.drawable.dd_audio_play_list_default_icon, R.drawable.dd_audio_play_list_default_icon);
		private Context context;

		public PlayListAdapter(Context context) {
			playList = new ArrayList<>();
			this.context = context;
		}

		void replaceData(List<MediaBean> playList) {
			this.playList = playList;
		}

		/**
		 * Only the newly selected row is refreshed here, so callers also call notifyDataSetChanged
		 * to redraw the row that was highlighted before.
		 */
		void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyItemChanged(selectedPosition);
		}

		@Override
		public VH onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with no parent drops the layout's own root size, so the 70 dp row height
			// is set in code.
			View itemRootView = View.inflate(parent.getContext(), R.layout.item_play_list, null);
			RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(70));
			itemRootView.setLayoutParams(lp);
			return new VH(itemRootView);
		}


		@Override
		public void onBindViewHolder(VH holder, int position) {
			final MediaBean itemBean = playList.get(position);
			holder.tvTitle.setText(itemBean.title);
			// A null picUrl is passed as an empty string; imageConfig holds the same default icon
			// in both of its slots.
			DDImageLoader.loadImage(context, itemBean.picUrl == null ? "" : itemBean.picUrl, holder.ivIcon, imageConfig, DDImageLoader.getCircleTransform(context));
			holder.tvTitle.setTextColor(selectedPosition == position ? selectedColor : normalColor);
			// The click listener is attached only if one was set before binding; each bind
			// captures its own position and bean.
			if (onItemClickListener != null) {
				final int pos = position;
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onItemClickListener.onItemClick(pos, view, itemBean);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return playList.size();
		}

		void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		/**
		 * Compares with equals and highlights the first match; if nothing matches, the highlight
		 * stays as it was.
		 */
		void setCurrentPlayingMedia(MediaBean mediaBean) {
			for (int i = 0; i < playList.size(); i++) {
				MediaBean bean = playList.get(i);
				if (bean.equals(mediaBean)) {
					setSelectedPosition(i);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	static class VH extends RecyclerView.ViewHolder {
		TextView tvTitle;
		ImageView ivIcon;

		public VH(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
		}
	}

	interface OnItemClickListener {
		void onItemClick(int position, View view, MediaBean itemBean);
	}
}
