/*
 * Draws a timeline segment as a plain LinearLayout whose background colour is the config's line
 * colour and whose width is the config's line width. The one-argument update gives a full-height
 * line. The three-argument update lets the parent choose a half, weighted or wrap-content segment.
 * A null config leaves the view unchanged.
 */
package com.alsavo.listui.widget.timeline;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.listui.style.DDStyleConfigListUiTimeLine;

public class TimeLineView extends LinearLayout {
    public TimeLineView(Context context) {
        super(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(DDStyleConfigListUiTimeLine timeLineConfig) {
        if (timeLineConfig != null) {
            setOrientation(LinearLayout.VERTICAL);
            int width = timeLineConfig.getLineWidth();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
            setLayoutParams(lp);
            DDColor lineColor = timeLineConfig.lineColor;
            // With no line colour the segment becomes transparent rather than keeping an earlier
            // colour.
            if (lineColor != null) {
                setBackgroundColor(lineColor.getColor());
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void update(int lineType, int height, DDStyleConfigListUiTimeLine timeLineConfig) {
        if (timeLineConfig != null) {
            int width = timeLineConfig.getLineWidth();
            // The half type uses the given height with weight 1, so callers passing 0 share the
            // parent's spare length by weight. The normal type also takes weight 1 but starts from
            // MATCH_PARENT. Any other type wraps its content and has no weight.
            if (lineType == TimeLineRootView.LINE_HALF_TYPE) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        width, height);
                lp.weight = 1;
                setLayoutParams(lp);
            } else if (lineType == TimeLineRootView.LINE_NORMAL_TYPE) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        width, LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        width, LayoutParams.WRAP_CONTENT);
                setLayoutParams(lp);
            }
            DDColor lineColor = timeLineConfig.lineColor;
            if (lineColor != null) {
                setBackgroundColor(lineColor.getColor());
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
