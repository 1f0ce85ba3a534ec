/*
 * Extends RecyclerView with a drag-delta channel and an externally driven Scroller. Each touch
 * event is compared with the previous raw screen position. Moves are passed to a
 * TouchEventListener as deltas, while up or cancel resets the tracking and notifies it.
 * requestScroll starts the Scroller, and on each computeScroll pass its current Y goes to the
 * ScrollListener, which setScrollListener first links back to this view. Sitting in this package
 * lets the class override the package-private decoration-inset lookup.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.alsavo.baseui.zoomview.ScrollableView;
import com.alsavo.baseui.zoomview.TouchEventListener;

public class DDRecyclerView extends RecyclerView implements ScrollableView {
    private static final String TAG = "DDRecyclerView";

    private ScrollListener mScrollListener;
    private TouchEventListener mTouchEventListener;

    /**
     * -1 means there is no previous position; onTouchEvent then seeds it from the current event,
     * so the first event of a gesture yields zero deltas.
     */
    private float mLastY = -1;
    private float mLastX = -1;

    /**
     * Created in init, which every constructor calls, so it is set once construction ends; it runs
     * with a decelerating curve.
     */
    private Scroller mScroller;

    public DDRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public DDRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DDRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
    }

    /**
     * Sums getItemOffsets of every decoration into the child's cached insets, e.g. offsets
     * (0,8,0,0) and (4,0,4,2) give (4,8,4,2). The cache is marked clean except under
     * StaggeredGridLayoutManager, so with that manager the sum is recomputed on every call.
     */
    @Override
    Rect getItemDecorInsetsForChild(View child) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (!lp.mInsetsDirty) {
            return lp.mDecorInsets;
        }

        if (mState.isPreLayout() && (lp.isItemChanged() || lp.isViewInvalid())) {
            // changed/invalid items should not be updated until they are rebound.
            return lp.mDecorInsets;
        }
        final Rect insets = lp.mDecorInsets;
        // The Rect is reused across calls, so it is zeroed before summing.
        insets.set(0, 0, 0, 0);
        final int decorCount = mItemDecorations.size();
        for (int i = 0; i < decorCount; i++) {
            mTempRect.set(0, 0, 0, 0);
            mItemDecorations.get(i).getItemOffsets(mTempRect, child, this, mState);
            insets.left += mTempRect.left;
            insets.top += mTempRect.top;
            insets.right += mTempRect.right;
            insets.bottom += mTempRect.bottom;
        }
        if (!(mLayout instanceof StaggeredGridLayoutManager)) {
            lp.mInsetsDirty = false;
        }
        return insets;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw coordinates keep the deltas in screen space, unaffected by this view's own
        // scrolling.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        if (mLastX == -1) {
            mLastX = ev.getRawX();
        }


        // Computed before the MOVE branch overwrites the last position; e.g. last Y 400 and
        // current Y 380 give deltaY -20.
        final float deltaY = ev.getRawY() - mLastY;
        final float deltaX = ev.getRawX() - mLastX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting makes the next gesture start from zero deltas.
                mLastY = -1; // reset
                mLastX = -1;
                applyCancelEvent();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getRawY();
                mLastX = ev.getRawX();

                applyMoveEvent(deltaX, deltaY);
                break;
            default:
                break;
        }

        // Listeners are notified before the base handling runs; if the base class throws, the
        // exception is printed and the event is reported as not consumed.
        boolean consumed = false;
        try {
            consumed = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consumed;
    }


    public void setScrollListener(ScrollListener scrollListener) {
        // Links the listener back to this view before storing it; a null argument throws here.
        scrollListener.setScrollableView(this);
        this.mScrollListener = scrollListener;
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.mTouchEventListener = touchEventListener;
    }

    private void applyCancelEvent() {
        if (mTouchEventListener != null) {
            mTouchEventListener.onTouchEventCancel();
        }
    }

    private void applyMoveEvent(float deltaX, float deltaY) {
        if (mTouchEventListener != null) {
            mTouchEventListener.onTouchEventMove(deltaX, deltaY);
        }
    }

    @Override
    public void computeScroll() {
        if (null != mScrollListener) {
            // computeScrollOffset advances the animation and returns false once it has finished,
            // so the listener only gets values while a scroll is running.
            if (mScroller.computeScrollOffset()) {
                mScrollListener.onGetCurrY(mScroller.getCurrY());
            }
        }
        super.computeScroll();
    }

    @Override
    public void requestScroll(int startX, int startY, int dx, int dy, int duration) {
        // Only starts the animation; the values reach the listener through later computeScroll
        // passes.
        mScroller.startScroll(startX, startY, dx, dy, duration);
    }

}
