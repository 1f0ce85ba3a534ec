/*
 * Hosts one page fragment inside a FrameLayout built in code. If neither extra yields a Uri, or
 * DDUriController returns no fragment for it, the activity finishes immediately. Key presses go to
 * the hosted fragment first when it is a DDPageContainer, and reach the normal activity handling
 * only if the fragment does not consume them.
 */
package com.alsavo.baseui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.config.DDModule;
import com.alsavo.container.DDPageContainer;
import com.alsavo.dduri.DDUriController;

import java.io.Serializable;

/**
 * 单页窗口：把 extra __uri__ (没有时为 extra module 的uri) 对应的页面(fragment)放进窗口，__option__ 作为打开参数。
 * uri中的singlepage只决定以窗口打开，在窗口内去掉后取fragment。
 */
public class DDModuleActivity extends DDBaseSimpleActivity {
    /**
     * Kept so onKeyDown can forward keys to the page. After recreation it is found again by the
     * "page" tag.
     */
    protected Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The fragment transaction adds the page by container id, so the root view needs an id.
        root.setId(View.generateViewId());
        setContentView(root);
        String uriStr = getIntent().getStringExtra("__uri__");
        DDModule module = (DDModule) getIntent().getSerializableExtra("module");
        if (TextUtils.isEmpty(uriStr) && module != null) {
            uriStr = module.uri;
        }
        if (TextUtils.isEmpty(uriStr)) {
            finish();
            return;
        }
        // After recreation the fragment manager restores the page fragment itself. Building a new
        // one here would add a second copy.
        if (savedInstanceState != null) {
            mFragment = getSupportFragmentManager().findFragmentByTag("page");
            return;
        }
        Serializable option = getIntent().getSerializableExtra("__option__");
        Fragment fragment = DDUriController.getFragmentByUri(this, removeSinglePage(Uri.parse(uriStr)), option);
        if (fragment == null) {
            finish();
            return;
        }
        mFragment = fragment;
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, "page").commitAllowingStateLoss();
    }

    private static Uri removeSinglePage(Uri uri) {
        if (uri.isOpaque() || uri.getQueryParameter("singlepage") == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!TextUtils.equals(key, "singlepage")) {
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.build();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the page reports that it consumed the key.
        if (mFragment instanceof DDPageContainer && ((DDPageContainer) mFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
