/*
 * Feeds a RecyclerView from a flat list of CommunityLifeData rows whose type field picks the view:
 * a slide row becomes a 180 dp ViewPager of images, and every other type becomes a
 * PostContentHolder. setData replaces the rows from the bean's toRows, appendData adds rows at the
 * end, and clearData empties the list; each triggers a full refresh. Tapping a slide image opens
 * the note detail page with the post id in the bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityLifeBean;
import com.zenbefen.android.factory.bean.CommunityLifeData;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.views.PostContentHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页列表：轮播行(热帖/精华帖的图片)，然后是关注的人的帖子
 */
public class HomePostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Row order is display order; adapter positions index this list directly.
     */
    private final List<CommunityLifeData> mRows = new ArrayList<>();

    public HomePostsAdapter(Context context) {
        mContext = context;
    }

    public void setData(CommunityLifeBean lifeBean) {
        mRows.clear();
        if (lifeBean != null) {
            // A null bean just leaves the list empty.
            mRows.addAll(lifeBean.toRows());
        }
        notifyDataSetChanged();
    }

    public void appendData(List<CommunityLifeData> rows) {
        // Null rows are ignored, with no refresh.
        if (rows != null) {
            mRows.addAll(rows);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mRows.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type is the view type, so every value it can take must be handled in
        // onCreateViewHolder; anything other than TYPE_SLIDE is drawn as a post.
        return mRows.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CommunityLifeData.TYPE_SLIDE) {
            ViewPager pager = new ViewPager(mContext);
            // Full width with a fixed 180 dp height.
            pager.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DDScreenUtils.dpToPx(180)));
            return new SlideHolder(pager);
        }
        PostContentHolder post = new PostContentHolder(mContext);
        // RecyclerView.LayoutParams are set explicitly because the holder view is built without a
        // parent.
        post.holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PostHolder(post);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommunityLifeData row = mRows.get(position);
        // The holder class mirrors the view type chosen in onCreateViewHolder; post rows also
        // receive their position.
        if (holder instanceof SlideHolder) {
            ((SlideHolder) holder).bind(row.slides);
        } else {
            ((PostHolder) holder).post.setData(position, row.post);
        }
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final PostContentHolder post;

        PostHolder(PostContentHolder post) {
            super(post.holder);
            this.post = post;
        }
    }

    /**
     * Not static, because the pages need the adapter's mContext.
     */
    class SlideHolder extends RecyclerView.ViewHolder {
        private final ViewPager pager;

        SlideHolder(ViewPager pager) {
            super(pager);
            this.pager = pager;
        }

        void bind(final List<CommunityDataBean> slides) {
            // A new PagerAdapter is made on each bind, so a recycled pager shows the current row's
            // slides.
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return slides.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself, so an identity check is
                    // enough.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView image = new ImageView(mContext);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    CommunityCommonUtil.loadImage(mContext, slides.get(position).getIndex_pic(), image,
                            R.drawable.community_module_list_default);
                    final String postId = slides.get(position).getPost_id();
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", postId);
                            // Example: a slide with post id "42" opens CommunityNoteDetail with
                            // "id" = "42" in the extra bundle.
                            Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityNoteDetail"), "", "", bundle);
                        }
                    });
                    // The page must be added to the container here, and destroyItem removes it
                    // again.
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
        }
    }
}
