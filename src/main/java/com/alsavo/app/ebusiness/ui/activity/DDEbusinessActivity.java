/*
 * Hosts a single fragment, chosen by the module_name extra, in a swipe-to-close activity. On a
 * fresh start the fragment gets the intent's extras as arguments. When a detail component bean is
 * passed, its config is replaced and a load-params object holding either the item id or the alias
 * and model slug is added. Back presses go to the fragment, and finishing plays a slide-out
 * animation.
 */
package com.alsavo.app.ebusiness.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alsavo.app.ebusiness.constants.DDConstants;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.slide.SwipeBackLayout;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDParams;
import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.ebusiness.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 单个Fragment的Activity
 */
public class DDEbusinessActivity extends FragmentActivity {
    private DDBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this, null);
        swipeBackLayout.attachToActivity(this);
        setContentView(R.layout.dd_detail_layout);
        // Colour 0 is fully transparent, so the window has no background of its own.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (savedInstanceState != null) {
            // A recreated activity keeps its restored fragment, so no second one is added on top.
            fragment = (DDBaseFragment) getSupportFragmentManager().findFragmentById(R.id.detail_container);
            if (fragment != null) {
                return;
            }
        }
        Intent mIntent = getIntent();
        String moduleName = mIntent.getStringExtra("module_name");
        if (!TextUtils.isEmpty(moduleName)) {
            // An empty or unknown module name leaves fragment null, so nothing is added and back
            // presses reach the default handling.
            fragment = (DDBaseFragment) DDController.getEbusinessFragment(moduleName);
        }

        if (fragment != null) {
            // This is the bundle later written to through getArguments(); hasExtra("detail") being
            // true means the extras, and so this bundle, are non-null.
            fragment.setArguments(mIntent.getExtras());
            if (mIntent.hasExtra("detail")) {
                //设置数据
                DDComponentBean mDDComponentBean = (DDComponentBean) mIntent.getSerializableExtra("detail");
                // The passed config is replaced with the detail container config whatever it held.
                mDDComponentBean.config = DDConfigController.getDetailContainerComponentConfig();
                DDParams loadParams = new DDParams();

                Map<String, String> paramsMap = new HashMap<>();
                // An item id takes precedence; without an item, both alias and model slug must be
                // non-empty, otherwise the params map stays empty.
                if (mDDComponentBean.item != null) {
                    paramsMap.put("id", mDDComponentBean.item.getId());
                } else {
                    //增加设置alias  和model slug的数据
                    String alias = mIntent.getStringExtra(DDConstants.ALIAS);
                    String model_slug = mIntent.getStringExtra(DDConstants.MODEL_SLUG);
                    if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(model_slug)) {
                        paramsMap.put(DDConstants.ALIAS, alias);
                        paramsMap.put(DDConstants.MODEL_SLUG, model_slug);
                    }
                }

                loadParams.setParams(paramsMap);

                fragment.getArguments().putSerializable("detail", mDDComponentBean);
                fragment.getArguments().putSerializable("params", loadParams);
            }
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.detail_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keycode;
        // Back is forwarded to the fragment and super.onKeyDown is not run, so the activity's own
        // back handling is skipped and the fragment decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && fragment != null) {
            fragment.onKeyDown(keyCode, event);
            keycode = false;
        } else {
            keycode = super.onKeyDown(keyCode, event);
        }

        return keycode;
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation, and slide_right_out as this activity's exit animation.
        overridePendingTransition(0, R.anim.slide_right_out);
    }
}
