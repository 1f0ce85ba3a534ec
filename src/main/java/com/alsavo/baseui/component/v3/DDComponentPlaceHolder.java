/*
 * A placeholder block with an optional icon, optional text, a spacer between them and a click
 * action, all set once in the constructor from a DDComponentStyleConfigPlaceHolder. initStyle
 * applies the layout height and background, then the icon, text, spacing and click handler.
 * setData is empty, so bound data never changes what is shown.
 */
package com.alsavo.baseui.component.v3;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alsavo.baseui.R;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.config.DDComponentStyleConfigPlaceHolder;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.utils.DDBackgroundUtil;
import com.alsavo.dduri.DDUriController;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDComponentPlaceHolder extends DDViewCmp {
    @InjectByName
    private LinearLayout dd_placeholder_layout;
    @InjectByName
    private ImageView dd_placeholder_icon;
    @InjectByName
    private TextView dd_placeholder_title;

    @InjectByName
    private Space dd_placeholder_space;
    /**
     * Set only when a non-null config is passed; the init methods read this field.
     */
    private DDComponentStyleConfigPlaceHolder config;


    public DDComponentPlaceHolder(DDViewContext context, DDViewGroup parent, DDComponentStyleConfigPlaceHolder styleConfig) {
        super(context, parent, styleConfig);
        setContentView(R.layout.dd_cmp_placeholder);
        Injection.init(this, holder);
        initStyle(styleConfig);
    }

    private void initStyle(DDComponentStyleConfigPlaceHolder config) {
        // A null config leaves the inflated layout's defaults in place and sets no click handler.
        if (config != null) {
            this.config = config;
            initLayout();
            initIcon();
            initText();
            // The spacer gets a minimum height only when both icon and text are shown, so a lone
            // icon or lone text has no gap.
            if (config.iconEnable && config.textEnable)
                dd_placeholder_space.setMinimumHeight((int) config.getIconTextPadding());
            initEvent();
        }
    }

    private void initIcon() {
        dd_placeholder_icon.setVisibility(config.iconEnable ? View.VISIBLE : View.GONE);
        if (config.iconEnable) {
            dd_placeholder_icon.setImageDrawable(DDBackgroundUtil.getDrawable(config.icon));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dd_placeholder_icon.getLayoutParams();
            // Builds params when the icon has none yet, so its width and height can still be set.
            if (params == null)
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = config.getIconWidth();
            params.height = config.getIconHeight();
            dd_placeholder_icon.setLayoutParams(params);
        }
    }

    private void initText() {
        dd_placeholder_title.setVisibility(config.textEnable ? View.VISIBLE : View.GONE);
        if (config.textEnable) {
            dd_placeholder_title.setText(config.text);
            // TextView.setTextSize(float) treats the value as sp.
            dd_placeholder_title.setTextSize(config.textSize);
            dd_placeholder_title.setTextColor(config.getTextColor());
        }
    }

    private void initLayout() {
        // heightStyle 1 wraps the content and pads top and bottom by getFixedHeightPadding; any
        // other value fixes the height at getFixedHeight.
        if (config.heightStyle == 1) {
            setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            dd_placeholder_layout.setPadding(0, config.getFixedHeightPadding(), 0, config.getFixedHeightPadding());
        } else {
            setLayoutHeight(config.getFixedHeight());
        }
        if (config.bg != null) {
            dd_placeholder_layout.setBackground(config.bg.getDrawable(mContext));
        }
    }

    private void initEvent() {
        // No listener is set unless events are enabled and the URI is non-empty.
        if (config.eventEnable && !TextUtils.isEmpty(config.eventUri)) {
            // Copied into a final local for the anonymous listener, so a later change to
            // config.eventUri does not affect it.
            final String eventUri = config.eventUri;
            dd_placeholder_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DDUriController.openUri(mContext, eventUri);
                }
            });
        }
    }

    private void setLayoutHeight(int height) {
        // Width is always MATCH_PARENT. Existing params are edited in place and then set again so
        // the change takes effect.
        ViewGroup.LayoutParams layoutParams = dd_placeholder_layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
        }
        dd_placeholder_layout.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(int position, Object data) {

    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        return null;
    }
}
