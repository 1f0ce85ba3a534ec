/*
 * Shows styled text from a style's font, colour, line, alignment, bold, copy and shadow settings,
 * all applied once when the view is created. An optional default text is shown first. Bound string
 * values then replace it through updateView, except for static text views, which opt out of
 * updating.
 */
package com.alsavo.component.layout.component.view;

import android.text.TextUtils;
import android.view.View;

import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.v3.config.DDComponentStyleBase;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.component.layout.component.base.DDBaseViewComponent;
import com.alsavo.component.layout.style.view.DDTextViewStyle;
import com.alsavo.view.DDViewGroup;
import com.alsavo.widget.v3.DDTextView;

/**
 * 文字控件 : 1.数据绑定到控件 2.控件显示数据、数据更新显示
 * 
 */
public class DDTextViewComponent extends DDBaseViewComponent {
    private DDTextView textView;
    private DDTextViewStyle textViewStyle;
    
    public DDTextViewComponent(DDViewContext context, DDViewGroup root, DDTextViewStyle textViewStyle) {
        super(context, root, textViewStyle);
    }
    
    @Override
    public View getInitializeView(DDComponentStyleBase viewConfig) {
        this.textViewStyle = (DDTextViewStyle) viewConfig;
        textView = new DDTextView(mContext);
        
        textView.setTextSizeSp(textViewStyle.titleTextSize);
        textView.setTextColor(textViewStyle.titleTextColor);
        textView.setTextLine(textViewStyle.titleLineNum);
        textView.setIncludeFontPadding();
        textView.setLineSpacing(textViewStyle.getTitleLineSpace());
        textView.setTextAlign(textViewStyle.alignment);
        textView.setBold(textViewStyle.titleTextIsBold);
        textView.setSupportCopyContent(textViewStyle.isSupportCopyContent);
        textView.setShadowCompat(textViewStyle.getText_shadow());

        // The default text is set only when non-empty, with the style's fill colour and the same
        // false flag that updateView uses.
        if(!TextUtils.isEmpty(textViewStyle.defaultText)){
            textView.setValue(textViewStyle.defaultText,textViewStyle.titleTextFillColor,false);
        }
        
        return textView;
    }
    
    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // Returns null, so this component provides no divider of its own.
        return null;
    }
    
    @Override
    protected boolean isViewNeedUpdate() {
        //如果是纯文本控件，不参与更新流程
        return !TextUtils.equals(textViewStyle.view, "static_text_view");
    }
    
    @Override
    protected String getValueByComponent() {
        // The component's value is its binding value, returned unchanged.
        return getBindingValue();
    }
    
    @Override
    protected boolean isFinalDataNotEmpty(Object finalData) {
        // Only a non-null, non-empty string counts as data, so empty text does not replace what is
        // shown.
        return (finalData != null && finalData instanceof String && !TextUtils.isEmpty(finalData.toString()));
    }
    
    @Override
    protected void updateView(Object finalData) {
        // Calls toString on finalData, so finalData must be non-null; isFinalDataNotEmpty accepts
        // only non-empty strings.
        textView.setValueCompat(finalData.toString(),textViewStyle.titleTextFillColor,false);
    }
}
