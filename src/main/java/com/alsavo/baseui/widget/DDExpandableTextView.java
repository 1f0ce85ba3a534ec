/*
 * A vertical LinearLayout with a content TextView above a clickable action TextView. setText
 * resets to collapsed, shows every line, and posts updateState, which after layout compares the
 * real line count with showLines and either collapses the text and shows the action or hides the
 * action. onClick toggles expanded, the max lines and the action label. setTextShowLines does not
 * reapply anything by itself, so it must come before setText to take effect.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：超过 setTextShowLines 的行数时先折叠，下方的动作文字在“展开/收起”之间切换。
 */
public class DDExpandableTextView extends LinearLayout implements View.OnClickListener {
    private TextView contentView;
    private TextView actionView;
    /**
     * Integer.MAX_VALUE means the text never collapses.
     */
    private int showLines = Integer.MAX_VALUE;
    private boolean expanded;
    private String expandText = "展开";
    private String collapseText = "收起";

    public DDExpandableTextView(Context context) {
        this(context, null);
    }

    public DDExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        actionView = new TextView(context);
        actionView.setTextColor(Color.parseColor("#307094"));
        actionView.setVisibility(GONE);
        actionView.setOnClickListener(this);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        expanded = false;
        contentView.setText(text);
        // Lifts any earlier cap so that getLineCount reports the full line count once layout runs.
        contentView.setMaxLines(Integer.MAX_VALUE);
        actionView.setVisibility(GONE);
        // 行数要在排版后才知道
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateState();
            }
        });
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    private void updateState() {
        // Example: showLines 3 and text that wraps to 5 lines shows the expand label and caps at 3
        // lines; text of 3 lines or fewer hides the action.
        if (contentView.getLineCount() > showLines) {
            actionView.setVisibility(VISIBLE);
            actionView.setText(expanded ? collapseText : expandText);
            contentView.setMaxLines(expanded ? Integer.MAX_VALUE : showLines);
        } else {
            actionView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // From a collapsed 5-line text a click removes the cap and switches the label to the
        // collapse text; a second click restores the 3-line cap.
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : showLines);
        actionView.setText(expanded ? collapseText : expandText);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setTextShowLines(int lines) {
        // Zero or negative removes the limit.
        showLines = lines > 0 ? lines : Integer.MAX_VALUE;
    }

    public void setActionText(String expandText, String collapseText, int color) {
        this.expandText = expandText;
        this.collapseText = collapseText;
        actionView.setTextColor(color);
        // Refreshes the label at once to match the current state; the action's visibility is left
        // as it is.
        actionView.setText(expanded ? collapseText : expandText);
    }

    public void setActionTextGravity(int gravity) {
        ((LayoutParams) actionView.getLayoutParams()).gravity = gravity;
        // The gravity is stored on the layout params, so a new layout pass is needed to apply it.
        actionView.requestLayout();
    }

    /**
     * @param size 单位 sp
     */
    public void setTextSize(float size) {
        // Content and action get the same sp size; a change made after setText does not re-run the
        // collapse check.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setLineSpacing(float add, float mult) {
        contentView.setLineSpacing(add, mult);
    }

    public void setMovementMethod(MovementMethod movement) {
        contentView.setMovementMethod(movement);
    }

    public TextView getContentView() {
        return contentView;
    }
}
