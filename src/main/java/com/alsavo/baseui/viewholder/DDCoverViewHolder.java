/*
 * Base for top-level cover holders: show and hide switch getView's view between VISIBLE and GONE,
 * and onResume is an empty hook.
 */
package com.alsavo.baseui.viewholder;

import android.view.View;

import com.alsavo.commons.v3.viewholder.DDBaseViewHolder;

/**
 * 最上层的覆盖结构基类
 */

public abstract class DDCoverViewHolder extends DDBaseViewHolder {
    public void onResume() {
    }

    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    public void hide() {
        getView().setVisibility(View.GONE);
    }
}
