/*
 * Holds one action-bar menu entry (its view, id, gravity and click listener), built through a
 * fluent Builder. If no view is supplied, build creates an ImageView from a drawable resource, so
 * context and resId must be set before build is called in that case.
 */
package com.alsavo.actionbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.baseui.utils.DDScreenUtils;

public class DDActionBarMenuItem {

    public View view;
    public int vid;
    public int gravity;
    public View.OnClickListener listener;

    public static class Builder {

        private int vid;
        private int gravity;
        private int resId;
        private View view;
        private Context context;
        private View.OnClickListener listener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder vid(int vid) {
            this.vid = vid;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder resId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder listener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DDActionBarMenuItem build() {
            DDActionBarMenuItem mActionBarMenuItem = new DDActionBarMenuItem();
            mActionBarMenuItem.vid = vid;
            mActionBarMenuItem.gravity = gravity;
            // A supplied view takes precedence; resId and context are then ignored, and the
            // caller's own layout params and padding stay as they are.
            if (view != null) {
                mActionBarMenuItem.view = view;
            } else {
                ImageView iv = new ImageView(context);
                iv.setImageResource(resId);
                // The icon gets a square size of ACTION_WIDTH_DEFAULT passed through
                // DDScreenUtils.toDip, with toDip(10) padding on every side, so the image is drawn
                // inside that square. DDViewCmpActionBar.setActionBackView builds its back button
                // the same way.
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(DDActionBar.ACTION_WIDTH_DEFAULT), DDScreenUtils.toDip(DDActionBar.ACTION_WIDTH_DEFAULT));
                int p = DDScreenUtils.toDip(10);
                iv.setPadding(p, p, p, p);
                iv.setLayoutParams(lp);
                mActionBarMenuItem.view = iv;
            }
            mActionBarMenuItem.listener = listener;
            return mActionBarMenuItem;
        }
    }

}
