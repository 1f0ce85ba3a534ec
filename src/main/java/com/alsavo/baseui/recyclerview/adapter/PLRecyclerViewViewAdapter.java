/*
 * Wraps an inner adapter and, while isShowMore is true, adds one footer row at the end that shows
 * load-more progress or an error. Positions before the footer map straight to the inner adapter,
 * and an observer relays the inner adapter's data changes so the RecyclerView sees them at the
 * same positions. The most recently created footer holder is kept in mVHLoadMore so that setState
 * can change its look.
 */
package com.alsavo.baseui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.baseui.R;
import com.alsavo.baseui.recyclerview.PLRecyclerViewLayout;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.widget.DDProgressView;

public class PLRecyclerViewViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isShowMore;
    private Context mContext;
    private RecyclerView.Adapter mInnerAdapter;
    /**
     * An inner adapter view type equal to this value would make onCreateViewHolder build a footer
     * for that row.
     */
    private final static int TYPE_LOAD_MORE = Integer.MAX_VALUE - 1000;
    private static final int TEXTVIEW_ID = 1001;
    private LoadMoreViewHolder mVHLoadMore;

    public PLRecyclerViewViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        mContext = context;
        mInnerAdapter = innerAdapter;
        // The RecyclerView observes only this wrapper, so the inner adapter's changes are passed on
        // at the same positions.
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }
    }

    /**
     * Only stores the flag; getItemCount and getItemViewType read it on their next call.
     */
    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;
        DDProgressView pb_loading;
        /**
         * Last state passed to setState; whether the error look is shown depends on it.
         */
        int state;
        int height;
        View view_root;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            view_root = itemView.findViewById(R.id.view_root);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            pb_loading = (DDProgressView) itemView.findViewById(R.id.pb_loading);
            // Footer height of 40 dp, applied when the loading or error look is shown.
            height = DDScreenUtils.dpToPx(40);
            pb_loading.setProgressColor(DDThemeColorUtils.getThemeColor());
            view_root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (state == PLRecyclerViewLayout.STATE_ERROR) {
                    }
                }
            });

        }

        /**
         * Example: LOADING followed by ERROR shows the retry text, while ERROR arriving straight
         * after SUCCESS changes no view but is still recorded as the state.
         */
        public void setState(int state) {
            if (state == PLRecyclerViewLayout.STATE_SUCCESS) {
                pb_loading.setVisibility(View.GONE);
            } else if (state == PLRecyclerViewLayout.STATE_LOADING) {
                ViewGroup.LayoutParams lps = view_root.getLayoutParams();
                // Sets the height on the existing layout params object in place.
                lps.height = height;
                pb_loading.setVisibility(View.VISIBLE);
                tv_text.setText("加载中....");
            } else if (this.state == PLRecyclerViewLayout.STATE_LOADING
                    && state == PLRecyclerViewLayout.STATE_ERROR) {
                ViewGroup.LayoutParams lps = view_root.getLayoutParams();
                lps.height = height;
                pb_loading.setVisibility(View.GONE);
                tv_text.setText("加载失败，点击重试");
            }
            this.state = state;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mVHolder;
        //由类型判断是否是加载更多的布局
        if (viewType == TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dd_view_item_load_more, parent, false);
            // Only the latest footer holder is kept, and setState reaches that one.
            mVHLoadMore = new LoadMoreViewHolder(view);
            mVHolder = mVHLoadMore;
        } else {
            mVHolder = mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        return mVHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is not bound; it only shows what setState last set.
        if (!(holder instanceof LoadMoreViewHolder)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 inner items and isShowMore true, getItemCount is 11 and position 10
        // gets TYPE_LOAD_MORE, while positions 0 to 9 ask the inner adapter.
        if (isShowMore) {
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE;
            }
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null inner adapter counts as zero items.
        if (mInnerAdapter != null) {
            count += mInnerAdapter.getItemCount();
        }
        if (isShowMore) {
            count += 1;
        }
        return count;
    }


    public void setState(int state) {
        // Ignored until the footer holder has been created.
        if (mVHLoadMore != null) {
            mVHLoadMore.setState(state);
        }
    }


}
