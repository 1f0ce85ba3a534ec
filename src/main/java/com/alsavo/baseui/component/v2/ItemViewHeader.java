/*
 * Sizes and styles a list header row from mListConfig.header. The constructor inflates
 * cmp_item_header, injects head_title and header_root, and then runs initViewStyle to apply width,
 * height, margins, background and title. setData does nothing, so the header shows only what the
 * configuration gives.
 */
package com.alsavo.baseui.component.v2;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.baseui.R;
import com.alsavo.baseui.container.DDComponentLayout;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDTextView;
import com.alsavo.commons.config.DDHead;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewGroup;

public class ItemViewHeader extends DDComponentLayout {
    @InjectByName
    private DDTextView head_title;
    @InjectByName
    private LinearLayout header_root;
    private int headWidth, headHeight;

    public ItemViewHeader(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        holder = DDUIApplication.getView(context.context, R.layout.cmp_item_header);
        setContentView(holder);
        Injection.init2(this, holder);
        initViewStyle();
    }

    @Override
    public void setData(int position, Object data) {
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }

    @Override
    protected void initViewStyle() {
        super.initViewStyle();
        DDHead header = mListConfig.header;
        // With no header configured, the inflated layout keeps its own sizes and text.
        if (header == null) return;
        // The cast requires header_root's parent in cmp_item_header to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) header_root.getLayoutParams();
        // Height follows width by whScale. For example, width 720 with 20 margin on each side
        // gives 680, and a whScale of 0.25 gives 170.
        headWidth = getWidth() - header.marginLeft - header.marginRight;
        headHeight = (int) (headWidth * header.whScale);
        lp.width = headWidth;
        lp.height = headHeight;
        lp.leftMargin = header.marginLeft;
        lp.rightMargin = header.marginRight;
        lp.topMargin = header.marginTop;
        lp.bottomMargin = header.marginBottom;
        header_root.setLayoutParams(lp);
        header_root.setGravity(Gravity.CENTER_VERTICAL);
        header_root.setBackgroundDrawable(header.bg.getDrawable(mContext));
        if (header.title != null) {
            head_title.init(header.title);
            head_title.setValue(header.title.titleName);
            // The title's horizontal margins are applied as left and right padding inside the text
            // view, with no vertical padding.
            int pLeft = header.title.marginLeft;
            int pRight = header.title.marginRight;
            head_title.setPadding(pLeft, 0, pRight, 0);
        }
        // Limited to one line even when no title is configured.
        head_title.setMaxLines(1);
        if (header_root != null) {
            // 默认点击事件不生效
            header_root.setClickable(false);
        }
    }
}
