/*
 * Draws a price as a small currency sign followed by a large integer part, a point and a fraction,
 * instead of the plain TextView text. setText splits the incoming string into the two digit parts.
 * onMeasure and onDraw then walk the same four pieces in the same order, adding a gap and the
 * piece's measured width at each step. The shared Rect and TextPaint are scratch state that these
 * steps overwrite in turn.
 */
package com.alsavo.cmp.timeddiscount.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.utils.DDScreenUtils;

/***************************************************************
 ** 功能描述：显示商品的价格  整数大 小数小
 ** 使用说明：限时折扣控件使用
 ***************************************************************/
public class SlimmerTextView extends TextView {

	private static final String TAG = "SlimmerTextView";
	private String mPriceBefore;//输入字符串的小数点前部分
	private String mPriceAfter;//输入字符串的小数点后部分
	private TextPaint mTextPaint;
	private int mSymbolTextSize;//货币符号字体大小
	private int mPriceTextSize;//价格字体大小
	/**
	 * Scratch bounds overwritten by every measureBounds call, so each width must be read right
	 * after its own measurement.
	 */
	private Rect mRect = new Rect(); //用来获取文字的宽度
	/**
	 * Pixel gap inserted before each piece; onMeasure also adds one leading gap, so the measured
	 * width is 5 * SPACE plus the four piece widths.
	 */
	private static final int SPACE = 2; // 设置间距


	public SlimmerTextView(Context context) {
		this(context, null);

	}

	public SlimmerTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.WHITE);
		mSymbolTextSize = DDScreenUtils.sp2px(16);//货币符号字体大小sp
		mPriceTextSize = DDScreenUtils.sp2px(35);//价格字体大小sp
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The parsed fields are cleared first so that text without a point leaves both empty, and
		// onMeasure and onDraw then return early.
		super.setText(text, type);
		mPriceBefore = null;
		mPriceAfter = null;
		if (!TextUtils.isEmpty(text)) {
			String price = text.toString();
			if (price.contains(".")){
				String beforePoint = price.split("\\.")[0];
				// The first character of the integer part is dropped, e.g. "¥12.50" gives "12"
				// here and "50" below; only the pieces around the first point are kept.
				mPriceBefore = beforePoint.substring(1, beforePoint.length());
				mPriceAfter = price.split("\\.")[1];
			}
		}

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (TextUtils.isEmpty(mPriceBefore) || TextUtils.isEmpty(mPriceAfter))
			return;
		int width = SPACE;//View的宽度
		// Height is taken straight from the spec, while width is replaced by the sum of the pieces
		// below.
		int height = MeasureSpec.getSize(heightMeasureSpec);//View的高度 如果设置android:layout_height="wrap_content"属性空间的高度由设置的字体大小决定，这里会回去到设置的高度

		//计算货币符号的宽度
		String sysNum = "¥";
		// Text size must be set before measuring, because getTextBounds depends on the paint's
		// current size.
		mTextPaint.setTextSize(mSymbolTextSize);
		measureBounds(sysNum);
		width += SPACE + mRect.width();

		//计算价格整数部分宽度
		mTextPaint.setTextSize(mPriceTextSize);
		measureBounds(mPriceBefore);
		width += SPACE + mRect.width();

		//计算小数点的宽度
		measureBounds(".");
		width +=  SPACE+ mRect.width();

		//计算价格小数部分宽度
		measureBounds(mPriceAfter);
		width += SPACE + mRect.width();


		DDLog.i(TAG, "onMeasure view width  >>> ", width);
		setMeasuredDimension(width, height);

	}


	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so the inherited TextView text is not painted.
		if (TextUtils.isEmpty(mPriceBefore) || TextUtils.isEmpty(mPriceAfter))
			return;
		float current_x = 0;//当前绘制文字的x坐标
		int baseLine = getBaseline();//基线
		DDLog.d(TAG, "baseLine >> ", baseLine);
		mTextPaint.setTextSize(mSymbolTextSize);//货币符号字体大小16sp
		current_x += SPACE;
		canvas.drawText("¥", current_x, baseLine, mTextPaint);
		measureBounds("¥");
		// The x position advances by the tight glyph bounds from getTextBounds, not by the advance
		// width, plus the gap.
		current_x += SPACE + mRect.width();
		mTextPaint.setTextSize(mPriceTextSize);//价格字体大小35sp
		canvas.drawText(mPriceBefore, current_x, baseLine, mTextPaint);
		measureBounds(mPriceBefore);
		current_x += SPACE + mRect.width();
		canvas.drawText(".", current_x, baseLine, mTextPaint);
		measureBounds(".");
		current_x += SPACE + mRect.width();
		canvas.drawText(mPriceAfter, current_x, baseLine, mTextPaint);
		measureBounds(mPriceAfter);
		// No gap is added after the last piece.
		current_x += mRect.width();
		DDLog.i(TAG, "stop x >>> ", current_x);
		DDLog.i(TAG, "view width  >>> ", getWidth());
	}


	private void measureBounds(String text) {
		mTextPaint.getTextBounds(text, 0, text.length(), mRect);  // 测量文字宽度
	}

	}
