package com.alsavo.baseui.actionbar;

import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.baseui.activity.DDBaseFragment;

/**
 * 带导航栏的 Fragment，与 {@link DDBaseFragment} 是同一个基类。
 * 默认只有导航栏，子类覆盖 getContentView 给出内容。
 */
public class DDActionBarFragment extends DDBaseFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }
}
