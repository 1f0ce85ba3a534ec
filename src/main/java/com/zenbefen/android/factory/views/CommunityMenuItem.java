/*
 * Builds one tab entry of a menu bar. The constructor inflates a layout holding an icon, a label,
 * a count badge and a divider, and nests it inside this LinearLayout. Callers style the entry with
 * initMenu, passing a CommunityMenuTab whose state lists make the icon and label change when the
 * view is pressed or selected. They then update the badge through setMsgCount.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.factory.R;

public class CommunityMenuItem extends LinearLayout {

    protected Context mContext;
    private ImageView iv_icon;
    private DDTextView tv_name;
    private TextView msg_state;
    private View divider;
    private LinearLayout item_layout;

    public CommunityMenuItem(Context context) {
        super(context);
        mContext = context;

        // The layout is inflated with a null parent and then added with explicit params, so the
        // child fills the width and wraps its height instead of using the layout root's own
        // params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.community_menu_item, null);
        item_layout = (LinearLayout) v.findViewById(R.id.item_layout);
        tv_name = (DDTextView) v.findViewById(R.id.tv_name);
        iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
        msg_state = (TextView) v.findViewById(R.id.msg_state);
        divider = v.findViewById(R.id.divider);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(v, params);
    }


    public enum TabType {
        TAB_HOME("home"),
        TAB_SECTION("section"),
        TAB_MSG("msg"),
        TAB_UCENTER("center");
        private String type;

        TabType(String type) {
            this.type = type;
        }
    }

    /**
     * Only a positive count shows the badge, as its decimal text; zero or a negative count hides
     * it with GONE so it takes no space.
     */
    public void setMsgCount(int count) {
        if (count > 0) {
            msg_state.setVisibility(View.VISIBLE);
            msg_state.setText(String.valueOf(count));
        } else {
            msg_state.setVisibility(View.GONE);
        }
    }

    /**
     * The text color and drawable come from the config's state lists, which are null when building
     * them threw. An empty or null title leaves the label's existing text in place.
     */
    public void initMenu(CommunityMenuTab tabConfig) {
        if (tv_name != null) {
            tv_name.setTextColor(tabConfig.getTextColor());
            tv_name.setTextSize(tabConfig.textSize);
            if (!TextUtils.isEmpty(tabConfig.title)) {
                tv_name.setText(tabConfig.title);
            }
        }
        if (iv_icon != null) {
            iv_icon.setImageDrawable(tabConfig.getIconDrawable());
        }
    }
}
