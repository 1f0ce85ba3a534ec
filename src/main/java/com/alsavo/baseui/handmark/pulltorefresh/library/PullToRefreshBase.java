/*
 * Lays out three children along the pull axis: a start prompt, the refreshable view and an end
 * prompt. It pads itself negatively so that at scroll 0 only the middle child shows. A press
 * records the start point. A move past touch slop, while the content sits at one of its ends,
 * starts a drag. Each further move scrolls the container by half the finger travel, and lifting
 * the finger chooses between refreshing and resetting. setState maps each state onto the prompts,
 * and in REFRESHING it holds the scroll open and calls the listener. Subclasses supply the inner
 * view, its axis and the two end checks.
 */
package com.alsavo.baseui.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 拉动刷新的容器: 可刷新的 View 在中间, 两端各有一个提示 (头部 / 尾部).
 * 在可刷新 View 到达起点时向起点方向拉 (下拉) 刷新, 到达终点时向终点方向拉 (上拉) 加载更多.
 * 状态: RESET → PULL_TO_REFRESH → (超过提示的尺寸) RELEASE_TO_REFRESH → 松手 REFRESHING,
 * 刷新由调用者以 onRefreshComplete 结束.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Divisor from finger travel to pull distance: moving 200px pulls the prompt 100px.
     */
    static final float FRICTION = 2.0f;

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * While REFRESHING, all touch handling is blocked until onRefreshComplete or another setState.
     */
    private State mState = State.RESET;
    /**
     * The end the latest drag came from; it picks the prompt setState updates and the sign of the
     * scroll.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;

    private int mTouchSlop;
    /**
     * Positions along the pull axis (primary) and across it (other). mLastMotion stays at the
     * press point until a drag starts, then follows the finger.
     */
    private float mInitialMotion, mLastMotion, mInitialOther;
    private boolean mIsBeingDragged = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // getPullToRefreshScrollDirection and createRefreshableView run inside the superclass
        // constructor, before any subclass field is initialised, so implementations must not
        // depend on subclass state.
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        mRefreshableView = createRefreshableView(context, attrs);
        // Prompt length along the pull axis: 60dp vertical or 80dp horizontal, converted to
        // pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vertical ? 60 : 80, getResources().getDisplayMetrics());
        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        LayoutParams loadingParams = vertical ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                : new LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mHeaderLayout, loadingParams);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The footer gets its own copy of the params, and getLoadingSize relies on both prompts
        // having this same size.
        addView(mFooterLayout, new LayoutParams(loadingParams));
        refreshLoadingViewsSize();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的 View 已在起点 (第一页)
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 可刷新的 View 已在终点 (最后一页)
     */
    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * 刷新结束, 收起提示
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private int getLoadingSize() {
        // Only the header is read, since both prompts were given the same size.
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? mHeaderLayout.getLayoutParams().height
                : mHeaderLayout.getLayoutParams().width;
    }

    /**
     * 负的内边距把两端的提示移到可见区域之外
     */
    private void refreshLoadingViewsSize() {
        int size = getLoadingSize();
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            // Padding of minus the prompt size at both ends hides both prompts. Scrolling by -size
            // or +size then reveals one prompt fully.
            setPadding(getPaddingLeft(), -size, getPaddingRight(), -size);
        } else {
            setPadding(-size, getPaddingTop(), -size, getPaddingBottom());
        }
    }

    /**
     * 可刷新的 View 与本容器同样大小
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // Makes the refreshable view exactly as long as the container on the pull axis, so the
        // prompts can enter view only by scrolling.
        final LayoutParams lp = (LayoutParams) mRefreshableView.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            if (lp.height != h) {
                lp.height = h;
                // The relayout is posted rather than requested here, since onSizeChanged runs
                // during a layout pass.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshableView.requestLayout();
                    }
                });
            }
        } else if (lp.width != w) {
            lp.width = w;
            post(new Runnable() {
                @Override
                public void run() {
                    mRefreshableView.requestLayout();
                }
            });
        }
    }

    private float primary(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? ev.getY() : ev.getX();
    }

    private float other(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? ev.getX() : ev.getY();
    }

    private void onDown(MotionEvent event) {
        // A new press clears any earlier drag.
        mLastMotion = mInitialMotion = primary(event);
        mInitialOther = other(event);
        mIsBeingDragged = false;
    }

    /**
     * 沿拉动方向移动超过阈值, 且可刷新的 View 已在对应的一端时, 开始拉动
     */
    private void checkDragStart(MotionEvent event) {
        float diff = primary(event) - mLastMotion;
        float otherDiff = Math.abs(other(event) - mInitialOther);
        // The move must exceed touch slop and also the sideways drift. For example, with a slop of
        // 16px, 20px down with 5px sideways passes, while 20px down with 25px sideways does not.
        if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > otherDiff) {
            // A positive diff (down or right) pulls from the start and counts only when the
            // content is at its start; a negative diff is the mirror case.
            if (diff >= 1f && isReadyForPullStart()) {
                // mInitialMotion stays at the press point, so the slop distance already travelled
                // counts toward the pull.
                mLastMotion = primary(event);
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (diff <= -1f && isReadyForPullEnd()) {
                mLastMotion = primary(event);
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_END;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, every event is taken from the child so the content cannot scroll under
        // the open prompt.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once a drag starts, returning true takes the rest of the gesture from the child; later
        // moves then reach onTouchEvent.
        return mIsBeingDragged;
    }

    /**
     * 子 View 不处理按下时 (如空的分页) 由本容器接收整个手势, 同样可以拉动刷新
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                // A press no child handled is claimed only at an end; returning false gives up the
                // rest of the gesture.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkDragStart(event);
                }
                if (mIsBeingDragged) {
                    // The pull is always recomputed from the press point, not accumulated per
                    // move.
                    mLastMotion = primary(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the threshold refreshes only when a listener is set. Any
                    // other release, including a cancel, snaps back through RESET.
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 拉动距离为手指移动距离的一半; 超过提示的尺寸时可以松开刷新
     */
    private void pullEvent() {
        int value;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // The pull is half the press-to-finger distance, clamped to the side being pulled. For
            // a start pull with the press at 100 and the finger at 340, min(-240, 0) / 2 gives
            // -120, a scroll that shows the header.
            value = Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
        } else {
            value = Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION);
        }
        setHeaderScroll(value);
        if (value != 0) {
            // With a 120px prompt (60dp at density 2), a pull of up to 120 is PULL_TO_REFRESH and
            // anything larger is RELEASE_TO_REFRESH. A pull of 0 leaves the state unchanged.
            if (getLoadingSize() >= Math.abs(value)) {
                setState(State.PULL_TO_REFRESH);
            } else {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setHeaderScroll(int value) {
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    final void setState(State state) {
        mState = state;
        // Only the prompt at the current end gets the pull texts; RESET restores both prompts.
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mHeaderLayout.reset();
                mFooterLayout.reset();
                setHeaderScroll(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                // The scroll is held at exactly one prompt length before the listener runs. A
                // listener that calls onRefreshComplete at once therefore resets from this
                // position.
                setHeaderScroll(mCurrentMode == Mode.PULL_FROM_END ? getLoadingSize() : -getLoadingSize());
                if (mOnRefreshListener != null) {
                    if (mCurrentMode == Mode.PULL_FROM_END) {
                        mOnRefreshListener.onPullUpToRefresh(this);
                    } else {
                        mOnRefreshListener.onPullDownToRefresh(this);
                    }
                }
                break;
        }
    }

    /**
     * 下拉 (从起点拉) 刷新, 上拉 (从终点拉) 加载更多
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 一端的提示: 转圈和文字
     */
    static class LoadingLayout extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mLabel;
        private final boolean mIsStart;

        LoadingLayout(Context context, Mode mode) {
            super(context);
            mIsStart = mode == Mode.PULL_FROM_START;
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
            mProgress = new ProgressBar(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            addView(mProgress, new LayoutParams(size, size));
            mLabel = new TextView(context);
            mLabel.setTextSize(12);
            mLabel.setGravity(Gravity.CENTER);
            addView(mLabel);
            reset();
        }

        void reset() {
            // INVISIBLE keeps the spinner's space, so the label does not shift when the spinner
            // appears.
            mProgress.setVisibility(View.INVISIBLE);
            mLabel.setText(mIsStart ? "下拉刷新" : "上拉加载");
        }

        void pullToRefresh() {
            mLabel.setText(mIsStart ? "下拉刷新" : "上拉加载");
        }

        void releaseToRefresh() {
            mLabel.setText(mIsStart ? "松开刷新" : "松开加载");
        }

        void refreshing() {
            mProgress.setVisibility(View.VISIBLE);
            mLabel.setText(mIsStart ? "正在刷新..." : "正在加载...");
        }

        CharSequence getLabel() {
            return mLabel.getText();
        }
    }
}
