/*
 * Shows a list-style Adapter as the pages of a VerticalViewPager that fills this frame, through an
 * inner PagerAdapter that builds each page with Adapter.getView. A DataSetObserver kept on the
 * current Adapter forwards its changes to that PagerAdapter. Because the PagerAdapter answers
 * POSITION_NONE, the pager drops and re-creates all of its pages on each change. Adapters must be
 * swapped through setAdapter so the observer moves with them. Page motion comes only from the
 * transformer set in the constructor.
 */
package com.alsavo.baseui.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.alsavo.baseui.container_viewpager.VerticalViewPager;

/**
 * 上下翻页的视图 (类似翻书): 每一页是 Adapter 的一项, 翻页时页面绕水平中线转动.
 * Adapter 数据变化 (notifyDataSetChanged) 时重建全部页面.
 */
public class FlipViewController extends FrameLayout {
    private final VerticalViewPager mPager;
    private Adapter mAdapter;
    private Bitmap.Config mAnimationBitmapFormat = Bitmap.Config.ARGB_8888;
    /**
     * Both callbacks lead to the same notification, so an invalidated Adapter is handled like a
     * changed one.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mPagerAdapter.notifyDataSetChanged();
        }
    };

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // A null Adapter gives zero pages, which lets the constructor attach this adapter
            // before any Adapter exists.
            return mAdapter == null ? 0 : mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // No view is offered for recycling; the returned view is itself the key object the
            // pager tracks for this page.
            View page = mAdapter.getView(position, null, container);
            // addView throws if the view still has a parent, so a view handed back while attached
            // elsewhere is detached first.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE for every object makes each notifyDataSetChanged destroy and re-create
            // all live pages, even ones whose position did not change.
            return POSITION_NONE;
        }
    };

    public FlipViewController(Context context) {
        this(context, null);
    }

    public FlipViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new VerticalViewPager(context);
        // 页面先按竖向排好, 再绕水平中线转动形成翻页
        mPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one page away are hidden by alpha instead of being transformed.
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                    return;
                }
                page.setAlpha(1);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(0);
                page.setPivotX(page.getWidth() / 2f);
                // Pages before the current one turn about their bottom edge, and pages after it
                // about their top edge. For example, position -0.5 gives a rotation of 45 degrees,
                // and position 1 stands the page edge-on at -90.
                page.setPivotY(position < 0 ? page.getHeight() : 0);
                page.setRotationX(position * -90f);
            }
        });
        mPager.setAdapter(mPagerAdapter);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        // Unregistering first stops the old Adapter's changes from rebuilding the new one's pages;
        // the final notify rebuilds the pages, or clears them for null.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mPagerAdapter.notifyDataSetChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public int getSelectedItemPosition() {
        return mPager.getCurrentItem();
    }

    public void setSelection(int position) {
        // Jumps without the scroll animation.
        mPager.setCurrentItem(position, false);
    }

    /**
     * 翻页动画绘制缓存的像素格式 (RGB_565 省内存)
     */
    public void setAnimationBitmapFormat(Bitmap.Config format) {
        mAnimationBitmapFormat = format;
    }

    public Bitmap.Config getAnimationBitmapFormat() {
        return mAnimationBitmapFormat;
    }

    /**
     * 回到前台时恢复翻页 (重新允许页面的硬件层)
     */
    public void onResume() {
        mPager.setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * 进入后台时释放翻页用的硬件层
     */
    public void onPause() {
        mPager.setLayerType(LAYER_TYPE_NONE, null);
    }
}
