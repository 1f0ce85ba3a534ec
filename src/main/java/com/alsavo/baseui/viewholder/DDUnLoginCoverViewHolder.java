/*
 * Supplies a cover that is shown while the user is not logged in, inflated from a layout with one
 * button that opens the login screen. The constructor inflates the view, wires the click listener
 * and tints the button with the global theme colour. Afterwards onResume shows or hides the cover
 * according to the current login state, and initMargins applies optional margins to it.
 */
package com.alsavo.baseui.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.R;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.utils.v3.DDViewUtils;

/**
 * 未登录的覆盖层
 */

public class DDUnLoginCoverViewHolder extends DDCoverViewHolder implements View.OnClickListener {

    private final View mUnLoginView;
    private Button btn_un_login_action;

    public DDUnLoginCoverViewHolder(Context context) {
        mUnLoginView = DDApplication.getView(context, R.layout.dd_view_un_login);
        // The button has to be looked up before initLoginActionButton, which restyles it.
        btn_un_login_action = (Button) mUnLoginView.findViewById(R.id.btn_un_login_action);
        btn_un_login_action.setOnClickListener(this);

        initLoginActionButton();
    }

    private void initLoginActionButton() {
        // mutate() gives this drawable its own state, so setColor and setCornerRadius do not
        // change other views using the same resource. If the global style config or its theme
        // colour is null, the button keeps the background from the layout.
        GradientDrawable loginDrawable = (GradientDrawable) btn_un_login_action.getResources().getDrawable(R.drawable.dd_shape_un_login_button).mutate();
        DDPageStyleConfig globalStyleConfig = new DDConfigFactory().getGlobalStyleConfig();
        if (globalStyleConfig != null) {
            DDColor themeColor = globalStyleConfig.themeColor;
            if (themeColor != null) {
                loginDrawable.setColor(themeColor.getColor());
                loginDrawable.setCornerRadius(DDScreenUtils.dpToPx(3.0F));
                btn_un_login_action.setBackground(loginDrawable);
            }
        }
    }

    @Override
    public View getView() {
        return mUnLoginView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compares against the button's id, so a click only counts if it comes from that button.
        if (id == btn_un_login_action.getId()) {
            DDController.goToLogin(btn_un_login_action.getContext());
        }
    }

    @Override
    public void onResume() {
        // Visibility is checked again on every resume, so the cover disappears once the user comes
        // back logged in.
        if (DDMemberManager.isLogin()) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null margins object leaves the view's layout params unchanged.
     */
    public void initMargins(DDMargins margins) {
        if (margins != null) {
            DDViewUtils.setViewMargins(getView(), margins);
        }
    }
}
