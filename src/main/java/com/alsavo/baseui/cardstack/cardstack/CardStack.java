/*
 * Builds card frames from the adapter and keeps them in mCards from bottom to top, so the top card
 * is always the last one. Touches are measured from the raw down position. Once movement passes
 * the touch slop, the top card follows the finger and the listener gets swipeStart and
 * swipeContinue. On release, onSwipeEnd applies the listener's swipeEnd result. Any adapter
 * change, and every index change, rebuilds all cards through loadCards.
 */
package com.alsavo.baseui.cardstack.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠放的卡片: 从 getCurrIndex() 开始最多叠 NUM_VISIBLE 张, 最上面一张可以拖动.
 * 向左拖 (isEnableDrag 为 true) 是翻到下一张, 向右拖是拿回上一张; 松手时由
 * CardEventListener.swipeEnd 的返回值决定结果: DISCARD 翻走当前卡, RECALL 拿回上一张,
 * 其他值 (如 6, 7) 让卡片弹回原处. 没有拖动的点击回调 topCardTapped.
 */
public class CardStack extends CardFrameLayout {
    /**
     * Compared with the swipeEnd result. Any other value snaps the card back, including the 0 used
     * when there is no listener.
     */
    public static final int DISCARD = 4;
    public static final int RECALL = 5;
    /**
     * With 10 items and mIndex 8, only positions 8 and 9 get frames.
     */
    private static final int NUM_VISIBLE = 3;
    /**
     * Each card one level deeper shrinks by 5%, so depth 2 is drawn at scale 0.9.
     */
    private static final float SCALE_STEP = 0.05f;

    private ArrayAdapter mAdapter;
    private int mIndex = 0;
    private CardEventListener mListener;
    private final List<FrameLayout> mCards = new ArrayList<>();
    private final int mTouchSlop;
    /**
     * Raw screen coordinates are used so that moving the card under the finger does not shift the
     * reference point.
     */
    private float mDownX, mDownY;
    private boolean mDragging = false;

    /**
     * Registered in setAdapter. Any data change, or an invalidation, rebuilds every visible card.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }

        @Override
        public void onInvalidated() {
            loadCards();
        }
    };

    public CardStack(Context context) {
        this(context, null);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The old adapter's observer is removed so that its later changes no longer rebuild this
     * stack. A new adapter always starts again at index 0.
     */
    public void setAdapter(ArrayAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mIndex = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        loadCards();
    }

    public ArrayAdapter getAdapter() {
        return mAdapter;
    }

    public void setListener(CardEventListener listener) {
        mListener = listener;
    }

    public int getCurrIndex() {
        return mIndex;
    }

    /**
     * 重建可见的卡片: 第 mIndex 张在最上层
     */
    private void loadCards() {
        // Nothing is recycled: every rebuild creates new frames and passes a null convertView to
        // getView.
        removeAllViews();
        mCards.clear();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // Clamps the index when items were removed. For example, count 5 with mIndex 7 becomes 4.
        // With count 0 the index becomes 0, last becomes -1 and no card is built.
        if (mIndex >= count) {
            mIndex = Math.max(0, count - 1);
        }
        // For example, count 10 and mIndex 8 gives last = min(10, 11) - 1 = 9.
        int last = Math.min(count, mIndex + NUM_VISIBLE) - 1;
        // Adds from the deepest card up, so position mIndex is added last and is drawn on top.
        for (int position = last; position >= mIndex; position--) {
            FrameLayout card = new FrameLayout(getContext());
            View content = mAdapter.getView(position, null, card);
            if (content != null) {
                // addView throws if the content view still has a parent, which can happen when an
                // adapter returns a view it has used before.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                card.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            int depth = position - mIndex;
            card.setScaleX(1 - depth * SCALE_STEP);
            card.setScaleY(1 - depth * SCALE_STEP);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mCards.add(card);
        }
    }

    private View getTopCard() {
        return mCards.isEmpty() ? null : mCards.get(mCards.size() - 1);
    }

    /**
     * 拖动方向所在的象限: 0 左上, 1 右上, 2 左下, 3 右下
     */
    static int getSection(float dx, float dy) {
        if (dx < 0) {
            return dy < 0 ? 0 : 2;
        }
        return dy < 0 ? 1 : 3;
    }

    /**
     * 记下按下的位置; 横向移动超过阈值后由 CardFrameLayout 截获, 之后的事件由本控件拖动卡片
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded here because a child may consume the DOWN event. In that case
        // onTouchEvent first sees the gesture on a later event, and dx and dy must still be
        // measured from where the finger went down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            mDragging = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getTopCard();
        if (top == null) {
            return false;
        }
        // Computed before the switch. For DOWN they are stale, but the case resets the down point.
        float dx = event.getRawX() - mDownX;
        float dy = event.getRawY() - mDownY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                // Returning false for DOWN means no further events of this gesture arrive here.
                // With no listener the touch is always accepted.
                return mListener == null || mListener.fingerDown();
            case MotionEvent.ACTION_MOVE:
                // For example, with a slop of 16px, a move of dx -12 and dy 9 gives a hypot of 15,
                // which is not yet a drag. The boolean results of swipeStart and swipeContinue are
                // not read.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    if (mListener != null) {
                        mListener.swipeStart(getSection(dx, dy), (float) Math.hypot(dx, dy));
                    }
                }
                if (mDragging) {
                    // The card is offset by exactly the finger's distance from the down point.
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    if (mListener != null) {
                        mListener.swipeContinue(getSection(dx, dy), dx, dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An UP with no drag counts as a tap on the card at mIndex. A CANCEL with no drag
                // does nothing.
                if (!mDragging) {
                    if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                        mListener.topCardTapped(mIndex);
                    }
                    return true;
                }
                mDragging = false;
                int section = getSection(dx, dy);
                // The last argument is true when the finger ends left of where it went down.
                int result = mListener != null ? mListener.swipeEnd(section, (float) Math.hypot(dx, dy), dx < 0) : 0;
                onSwipeEnd(result, section);
                return true;
        }
        return false;
    }

    void onSwipeEnd(int result, int section) {
        View top = getTopCard();
        // DISCARD only advances while a next card exists. With count 5 and mIndex 4, the DISCARD
        // falls through and the card snaps back.
        if (result == DISCARD && mAdapter != null && mIndex < mAdapter.getCount() - 1) {
            // The old index is saved because the listener is told which card left, and mIndex is
            // advanced before the call.
            int discarded = mIndex;
            mIndex++;
            loadCards();
            if (mListener != null) {
                mListener.discarded(discarded, section);
            }
        } else if (result == RECALL && mIndex > 0) {
            mIndex--;
            loadCards();
        } else if (top != null) {
            // No rebuild happens here. After DISCARD or RECALL the rebuild creates fresh frames,
            // so any translation is dropped.
            top.animate().translationX(0).translationY(0).setDuration(200).start();
        }
    }

    public interface CardEventListener {
        /**
         * 当前卡被翻走
         */
        void discarded(int mIndex, int direction);

        void topCardTapped(int mIndex);

        /**
         * 手指按下; 返回 false 时不处理这次触摸
         */
        boolean fingerDown();

        boolean swipeStart(int section, float distance);

        /**
         * 松手时决定结果: DISCARD, RECALL 或其他 (弹回)
         *
         * @param isEnableDrag true 为向左拖 (翻到下一张), false 为向右拖 (拿回上一张)
         */
        int swipeEnd(int section, float distance, boolean isEnableDrag);

        boolean swipeContinue(int section, float distanceX, float distanceY);
    }
}
