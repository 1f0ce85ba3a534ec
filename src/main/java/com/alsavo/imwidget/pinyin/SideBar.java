/*
 * Draws the letters A–Z and # in equal-height slots and maps touch positions back to those slots.
 * dispatchTouchEvent consumes every event and stores the touched slot in mChoose. onDraw uses
 * mChoose to color that letter. The listener and the optional preview TextView are notified only
 * when the slot changes. Releasing or cancelling clears the highlight and hides the preview.
 */
package com.alsavo.imwidget.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条 A-Z、#。按住或滑动时回调所触字母，并在 setTextView 给的 TextView 中显示它。
 */
public class SideBar extends View {
    /**
     * Both the drawing order and the slot index computed from the touch Y index into this array.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no slot is chosen, so the first touch inside the bar always counts as a change.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint();
    private TextView mTextDialog;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 550 gives 20 px per slot and leaves 10 px unused at the
        // bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float xPos = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
            // The text baseline sits at the bottom of slot i, so letter 0 is drawn inside
            // 0..singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = mChoose;
        // 按触点的纵向位置算出字母序号
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Only a change of slot fires the callbacks, so sliding within one letter does not
                // repeat them.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    mChoose = c;
                    invalidate();
                }
                break;
        }
        // Returning true consumes the whole gesture from ACTION_DOWN on, so this view keeps
        // receiving the moves that follow.
        return true;
    }
}
