/*
 * Builds a rich-text editing widget in code: a DDRichEditor fills the frame, and a toolbar pinned
 * to the bottom edge holds a horizontally scrolling row of icon buttons. init creates every child
 * view, points each button's click at this view, and registers this view with the object from
 * RichEditorHelper.get() and with the editor for style changes. onClick dispatches button clicks
 * by view id to editor commands, the soft keyboard, or an image-picking activity. Helper callbacks
 * for images, colors and links go straight to the editor. Content goes in through setHtml or
 * setText and comes out through getHtml, which turns newlines into <br>.
 */
package com.alsavo.widget.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.widget.richeditor.R;
import com.alsavo.widget.richeditor.callback.OnRichEditorListener;
import com.alsavo.widget.richeditor.helper.RichEditorHelper;
import com.alsavo.widget.richeditor.ui.REEntryActivity;
import com.alsavo.widget.richeditor.utils.DisplayUtil;
import com.alsavo.widget.richeditor.view.DDRichEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DDRichEditorView extends FrameLayout implements View.OnClickListener, RichEditorHelper.RichEditorListener, DDRichEditor.OnStyleChanged {

    private LinearLayout mRichEditorParent;
    private DDRichEditor mDDRichEditor;

    private LinearLayout mActionRootView; //根布局
    private LinearLayout mActionParentLinearLayout; //操作按钮父布局
    private HorizontalScrollView mActionHorizontalScrollView; //可滑动列表
    private LinearLayout mActionLinearLayout; //操作按钮布局
    private FrameLayout mActionSectionView;

    private FrameLayout mActionSectionScrollParent;
    private HorizontalScrollView mActionSectionScrollView;

    private LinearLayout mActionSectionSpacingScrollParent;
    private HorizontalScrollView mActionSectionSpacingScrollView;

    private LinearLayout mActionSectionSpacingView;
    private LinearLayout mActionSectionSpacingSubtractView, mActionSectionSpacingAddView; //增加 减少图标
    private LinearLayout mActionSectionSpacingParent;

    //资源
    private int mActionBgColor = Color.rgb(245, 245, 245);
    private int mLineColor = Color.rgb(178, 185, 188);
    private int mActionViewBackgroundColor = Color.argb(155, 0, 0, 0);
    /**
     * Padding in dp on all four sides of each toolbar button's container; DDScreenUtils.dpToPx
     * converts it to pixels when the buttons are built.
     */
    public static final int SIZE_ACTION_PADDING = 10;
    /**
     * Holds only the icon ImageView of each toolbar button, in creation order. This lets
     * setActionViewsSize resize the icons without touching their padded containers or the hidden
     * overlays.
     */
    private List<ImageView> mActionViewList = new ArrayList<ImageView>();
    private int mActionWidth, mActionIconWidth, mActionHeight;
    private int mSectionIconWidth, mSectionWidth;
    private int mActionSectionSpacingParentWidth, mActionSectionSpacingParentHeight;

    //资源
    private int[] resIds = {R.drawable.re_selector_edit_keyboard, R.drawable.re_selector_edit_previous,
            R.drawable.re_selector_edit_next, R.drawable.re_selector_edit_action_photo,
            R.drawable.re_selector_edit_action_b, R.drawable.re_selector_edit_action_h1,
            R.drawable.re_selector_edit_action_h2, R.drawable.re_selector_edit_action_h3,};
    /**
     * resIds, actionIds and styles are parallel arrays of length eight. Entry i gives one button
     * its icon, the view id that onClick switches on, and the key that getStyleIndex looks up.
     * Adding a button means adding to all three at the same index.
     */
    private int[] actionIds = {R.id.re_action_keyboard, R.id.ibtn_rich_editor_undo, R.id.ibtn_rich_editor_redo, R.id.ibtn_rich_editor_image, R.id.ibtn_rich_editor_bold, R.id.ibtn_rich_editor_head1, R.id.ibtn_rich_editor_head2, R.id.ibtn_rich_editor_head3};
    private String[] styles = {"", "undo", "redo", "image", "bold", "h1", "h2", "h3"};


    public DDRichEditorView(Context context) {
        super(context);
        init();
    }

    public DDRichEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Fixed dp sizes are converted to pixels once here. For example, if dip2px scales by a
        // density of 2, mActionHeight becomes 80 px and mActionIconWidth 96 px.
        mActionWidth = DisplayUtil.dip2px(getContext(), 54);
        mActionIconWidth = DisplayUtil.dip2px(getContext(), 48);
        mActionHeight = DisplayUtil.dip2px(getContext(), 40);
        mSectionWidth = DisplayUtil.dip2px(getContext(), 40);
        mSectionIconWidth = DisplayUtil.dip2px(getContext(), 20);
        mActionSectionSpacingParentWidth = DisplayUtil.dip2px(getContext(), 80);
        mActionSectionSpacingParentHeight = DisplayUtil.dip2px(getContext(), 32);

        //根布局
        mActionRootView = new LinearLayout(getContext());
        LayoutParams arlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Gravity.BOTTOM in these FrameLayout params pins the whole toolbar to the bottom edge of
        // this view.
        arlp.gravity = Gravity.BOTTOM;
        mActionRootView.setLayoutParams(arlp);
        mActionRootView.setOrientation(LinearLayout.VERTICAL);
        //分割线
        View lineTop = new View(getContext());
        // A 1-pixel-high rule in mLineColor drawn above the buttons.
        lineTop.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        lineTop.setBackgroundColor(mLineColor);
        mActionRootView.addView(lineTop);
        //按钮父布局
        mActionParentLinearLayout = new LinearLayout(getContext());
        mActionParentLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mActionParentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mActionParentLinearLayout.setBackgroundColor(mActionBgColor);
        //水平滑动
        mActionHorizontalScrollView = new HorizontalScrollView(getContext());
        // Weight 1 lets the scrolling button row take all the width left after the 1-pixel divider
        // added to its right.
        mActionHorizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        mActionHorizontalScrollView.setHorizontalScrollBarEnabled(false);

        //水平滑动按钮布局
        mActionLinearLayout = new LinearLayout(getContext());
        mActionLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mActionLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        mDDRichEditor = new DDRichEditor(getContext());
        mRichEditorParent = new LinearLayout(getContext());
        LayoutParams replp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The negative top margin and the equal top padding cancel out, so the editor's content
        // still starts at the top edge. The bottom padding keeps the editor's content out of the
        // strip the toolbar covers. With mActionHeight at 80 px, the container begins 80 px above
        // the frame, its content starts at 0, and the content stops 80 px short of the bottom.
        replp.topMargin = -mActionHeight;
        mRichEditorParent.setLayoutParams(replp);
        mRichEditorParent.setPadding(0, mActionHeight, 0, mActionHeight);
        mDDRichEditor.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRichEditorParent.addView(mDDRichEditor);

        //富文本可滑动布局 添加按钮
        mActionHorizontalScrollView.addView(mActionLinearLayout);
        mActionHorizontalScrollView.setBackgroundColor(mActionViewBackgroundColor);

        //动态设置按钮
        for (int i = 0; i < resIds.length; i++) {
            RelativeLayout actionParent = new RelativeLayout(getContext());

            actionParent.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            int size = DDScreenUtils.dpToPx(SIZE_ACTION_PADDING);
            actionParent.setPadding(size, size, size, size);
            actionParent.setGravity(Gravity.CENTER);

            ImageView action = new ImageView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            action.setLayoutParams(lp);
            action.setImageResource(resIds[i]);
            mActionViewList.add(action);
            actionParent.addView(action);
            actionParent.setId(actionIds[i]);
            actionParent.setOnClickListener(this);//动态设置按钮
            mActionLinearLayout.addView(actionParent); //按钮布局动态添加按钮

            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(mActionIconWidth, mActionHeight);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundColor(Color.argb(150, 0, 0, 0));
            iv.setLayoutParams(lps);
            actionParent.addView(iv);
            // The translucent overlay starts GONE, so it takes no space and the button shows only
            // its icon.
            iv.setVisibility(View.GONE);
        }

        View lineMid = new View(getContext());
        // A vertical 1-pixel divider, mActionHeight tall, placed to the right of the scrolling
        // row.
        lineMid.setLayoutParams(new LayoutParams(1, mActionHeight));
        lineMid.setBackgroundColor(mLineColor);
        mActionParentLinearLayout.addView(mActionHorizontalScrollView);
        mActionParentLinearLayout.addView(lineMid);
        mActionRootView.addView(mActionParentLinearLayout);

        //------------------------段落
        mActionSectionView = new FrameLayout(getContext());
        mActionSectionView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mActionSectionScrollParent = new FrameLayout(getContext());
        LinearLayout.LayoutParams mActionSectionScrollParentLps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mActionSectionScrollParent.setLayoutParams(mActionSectionScrollParentLps);

        mActionSectionScrollView = new HorizontalScrollView(getContext());
        FrameLayout.LayoutParams mActionSectionScrollViewLps = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mActionSectionScrollView.setLayoutParams(mActionSectionScrollViewLps);
        mActionSectionScrollView.setHorizontalScrollBarEnabled(false);
        mActionSectionScrollView.setBackgroundResource(R.drawable.re_action_section_bg);

        mActionSectionSpacingView = new LinearLayout(getContext());
        mActionSectionSpacingView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mActionSectionSpacingView.setOrientation(LinearLayout.HORIZONTAL);
        mActionSectionSpacingView.setGravity(Gravity.CENTER_VERTICAL);

        mActionSectionSpacingSubtractView = new LinearLayout(getContext());
        // The minus and plus cells are mSectionWidth squares that each center an mSectionIconWidth
        // icon stretched with FIT_XY.
        mActionSectionSpacingSubtractView.setLayoutParams(new LinearLayout.LayoutParams(mSectionWidth, mSectionWidth));
        mActionSectionSpacingSubtractView.setGravity(Gravity.CENTER);
        ImageView iv_subtract = new ImageView(getContext());
        iv_subtract.setLayoutParams(new LinearLayout.LayoutParams(mSectionIconWidth, mSectionIconWidth));
        iv_subtract.setScaleType(ImageView.ScaleType.FIT_XY);
        mActionSectionSpacingSubtractView.addView(iv_subtract);

        mActionSectionSpacingAddView = new LinearLayout(getContext());
        mActionSectionSpacingAddView.setLayoutParams(new LinearLayout.LayoutParams(mSectionWidth, mSectionWidth));
        mActionSectionSpacingAddView.setGravity(Gravity.CENTER);
        ImageView iv_add = new ImageView(getContext());
        iv_add.setLayoutParams(new LinearLayout.LayoutParams(mSectionIconWidth, mSectionIconWidth));
        iv_add.setScaleType(ImageView.ScaleType.FIT_XY);
        mActionSectionSpacingAddView.addView(iv_add);

        mActionSectionSpacingParent = new LinearLayout(getContext());
        mActionSectionSpacingParent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mActionSectionSpacingParent.setBackgroundResource(R.drawable.re_action_section_selection_bg);
        mActionSectionSpacingScrollView = new HorizontalScrollView(getContext());
        // The scrolling window is fixed at mActionSectionSpacingParentWidth by
        // mActionSectionSpacingParentHeight, and its single child, added further down, has the
        // same size.
        mActionSectionSpacingScrollView.setLayoutParams(new LinearLayout.LayoutParams(mActionSectionSpacingParentWidth, mActionSectionSpacingParentHeight));
        mActionSectionSpacingParent.addView(mActionSectionSpacingScrollView);
        mActionSectionSpacingScrollView.setHorizontalScrollBarEnabled(false);
        // 拦截触摸，禁止手动滑动
        mActionSectionSpacingScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the user cannot drag this
                // scroller; only scroll calls from code can move it.
                return true;
            }
        });

        mActionSectionSpacingView.addView(mActionSectionSpacingSubtractView);
        mActionSectionSpacingView.addView(mActionSectionSpacingParent);
        mActionSectionSpacingView.addView(mActionSectionSpacingAddView);
        mActionSectionSpacingView.setBackgroundResource(R.drawable.re_action_section_bg);

        mActionSectionSpacingScrollParent = new LinearLayout(getContext());
        mActionSectionSpacingScrollParent.setLayoutParams(new LayoutParams(mActionSectionSpacingParentWidth, mActionSectionSpacingParentHeight));
        mActionSectionSpacingScrollParent.setGravity(Gravity.CENTER_VERTICAL);
        mActionSectionSpacingScrollView.addView(mActionSectionSpacingScrollParent);

        //初始化
        addView(mRichEditorParent);
        addView(mActionRootView);
        // Registers this view for the RichEditorHelper.RichEditorListener callbacks implemented
        // below, such as onInsertImage, onColorPicker and onInsertLink. It then listens for style
        // changes reported by the editor.
        RichEditorHelper.get().setRichEditorListener(this);
        mDDRichEditor.setOnStyleChanged(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch uses the container's view id assigned in init; an id that matches no branch
        // does nothing.
        int id = v.getId();
        if (id == R.id.ibtn_rich_editor_undo) {
            mDDRichEditor.undo();
        } else if (id == R.id.ibtn_rich_editor_redo) {
            mDDRichEditor.redo();
        } else if (id == R.id.ibtn_rich_editor_bold) {
            mDDRichEditor.setBold();
        } else if (id == R.id.ibtn_rich_editor_head1) {
            mDDRichEditor.setHeading(1);
        } else if (id == R.id.ibtn_rich_editor_head2) {
            mDDRichEditor.setHeading(2);
        } else if (id == R.id.ibtn_rich_editor_head3) {
            mDDRichEditor.setHeading(3);
        } else if (id == R.id.ibtn_rich_editor_erase) {
            mDDRichEditor.removeFormating();
        } else if (id == R.id.ibtn_rich_editor_quote) {
            mDDRichEditor.setQuote();
        } else if (id == R.id.ibtn_rich_editor_list) {
            mDDRichEditor.setCircleUnorderedList();
        } else if (id == R.id.ibtn_rich_editor_image) {
            // The keyboard is hidden before the picker activity starts. FLAG_ACTIVITY_NEW_TASK is
            // needed when getContext() is not an Activity, because starting an activity from any
            // other context without it throws.
            hideKeyboard(v);
            Intent ii = new Intent(getContext(), REEntryActivity.class);
            ii.setAction("net.trs.re.action.image");
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(ii);
        } else if (id == R.id.re_action_keyboard) {
            hideKeyboard(v);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    private void hideKeyboard(View v) {
        // The clicked view's window token names this view's window, so the keyboard for that
        // window is hidden whichever child holds focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Behaves exactly like setHtml: the string goes to the editor as HTML and is not escaped as
     * plain text.
     */
    public void setText(String text) {
        mDDRichEditor.setHtml(text);
    }

    @Override
    public void onInsertImage(String url) {
        // Forwards the URL to the editor with an empty string as the second argument of
        // insertImage.
        mDDRichEditor.insertImage(url, "");
    }

    @Override
    public void onInsertVideo(String url) {

    }

    @Override
    public void onInsertAudio(String url) {

    }

    public String getHtml() {
        // Newlines in the editor's HTML become <br> before the result is returned; a null HTML
        // from the editor yields null.
        return replaceLine(mDDRichEditor.getHtml());
    }

    private String replaceLine(String html) {
        String result = null;
        if (html != null) {
            // The pattern \\n is a regex matching one newline character, so "a\nb" becomes
            // "a<br>b". Every newline is replaced, so a "\r\n" pair becomes "\r<br>".
            result = html.replaceAll("\\n", "<br>");
        }
        return result;
    }

    public void setHtml(String html) {
        mDDRichEditor.setHtml(html);
    }

    @Override
    public void onColorPicker(int color) {
        mDDRichEditor.setTextColor(color);
    }

    @Override
    public void onInsertLink(String title, String url) {
        mDDRichEditor.insertLink(title, url);
    }

    @Override
    public void onSelectionStyleChanged(Map<String, Boolean> styles) {

    }

    /**
     * Linear search over styles that returns the first matching index, or -1 when the key is
     * absent. For example, "h2" gives 6 and "image" gives 3. A null key never matches the empty
     * first entry, because TextUtils.equals treats null and "" as different.
     */
    private int getStyleIndex(String key) {
        int index = -1;
        for (int i = 0, max = styles.length; i < max; i++) {
            if (TextUtils.equals(key, styles[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 显示图片
     */
    public void loadImage(String imageId, String filePath) {
        // The null check makes the call a no-op when no editor exists.
        if (mDDRichEditor != null) {
            mDDRichEditor.setImage(imageId, filePath);
        }
    }

    public void loadImage(String imageId) {
        if (mDDRichEditor != null) {
            mDDRichEditor.setImage(imageId);
        }
    }

    /**
     * Sets the same pixel width and height on every toolbar icon; the containers keep their
     * padding, so each button's size follows its icon. The layout params are never null here
     * because init assigns them to each icon.
     */
    public void setActionViewsSize(int width, int height) {
        for (View v : mActionViewList) {
            v.getLayoutParams().width = width;
            v.getLayoutParams().height = height;
            v.requestLayout();
        }
    }

    /**
     * Returns how many icons the toolbar holds, which is eight with the arrays above, not a pixel
     * size.
     */
    public int getActionViewSize() {
        return mActionViewList.size();
    }

    /**
     * 监听图片/音频/视频插入
     */
    public void setOnRichEditorListener(OnRichEditorListener listener) {
        // Passed straight to the editor; this view keeps no reference to the listener.
        mDDRichEditor.setOnRichEditorListener(listener);
    }

    /**
     * 内容是否已改变
     */
    public boolean isContentChanged() {
        return mDDRichEditor.isContentChanged();
    }

    @Override
    public void setBackgroundColor(@ColorInt final int color) {
        super.setBackgroundColor(color);
        // This view's background changes at once, but the editor's changes 300 ms later through a
        // Runnable posted on this view. color is final so the Runnable can capture it. Calling
        // again within 300 ms queues a second update, and the last one to run wins.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mDDRichEditor.setBackgroundColor(color);
            }
        }, 300);
    }
}
