/*
 * Base activity that sets up shared services, the action bar look and common gestures for the
 * screens built on it. onCreate fills the context, database, preference, request-helper and
 * handler fields, reads the "extra" bundle from the intent, and registers a connectivity receiver
 * that keeps networkInfo current. onDestroy cancels pending requests and unregisters that
 * receiver, so the two must stay paired. dispatchTouchEvent turns near-horizontal swipes into
 * left2Right or right2Left hooks for subclasses, and onActivityResult routes results to nested
 * fragments by decoding the request code.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.base.db.DDSqlite;
import com.alsavo.baseui.actionbar.DDActionBarActivity;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.config.DDNavBar;
import com.alsavo.commons.config.DDTitleContent;
import com.zenbefen.android.community.base.R;
import com.zenbefen.android.community.constants.SharedPreferenceService;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.SystemUtils;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.factory.util.CommunityInitUtils;

import java.util.List;

public class BaseActionBarActivity extends DDActionBarActivity {


    protected Activity mActivity;
    protected Context mContext;
    /**
     * Swipe switches checked at ACTION_UP. mCanL2R is reset to true on each ACTION_DOWN, so a
     * subclass that clears it blocks only the current gesture, while mCanR2L keeps whatever value
     * a subclass sets.
     */
    protected boolean mCanR2L = true, mCanL2R = true;
    protected Handler mHandler;
    protected DataRequestUtil mDataRequestUtil;
    protected DDCoverLayer coverLayer;
    protected SharedPreferenceService mSharedPreferenceService = null;
    protected DDSqlite fdb;
    protected Bundle bundle;
    protected NetworkInfo networkInfo;

    /**
     * Called from the receiver on each connectivity change; networkInfo is null when no network is
     * active.
     */
    protected void netChangeListener() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager.getActiveNetworkInfo();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate, so any code the superclass runs during creation
        // already sees it.
        mContext = this;
        mActivity = (Activity) mContext;
        super.onCreate(savedInstanceState);
        fdb = Util.getFinalDb(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        bundle = getIntent().getBundleExtra("extra");
        mHandler = new Handler();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                netChangeListener();
            }
        }
    };

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 200:
                goBack();
                break;
        }
    }

    /**
     * Looks up the cover layer in the activity's own layout and starts it loading; it must run
     * after the content view is set, or findViewById returns null.
     */
    public void initBaseViews() {
        coverLayer = (DDCoverLayer) findViewById(R.id.coverlayer_layout);
        coverLayer.showLoading();
    }

    public void initBaseViews(View contentView) {
        coverLayer = (DDCoverLayer) contentView.findViewById(R.id.coverlayer_layout);
        coverLayer.showLoading();
    }

    @Override
    protected void initActionBar() {
        // The back button view is set first, then overrides from the shared nav-bar config are
        // applied. With no config, the bar keeps its default styling.
        actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
        DDNavBar navBarConfig = CommunityInitUtils.getActionBarCfg();
        if (navBarConfig != null) {
            actionBar.setTitleTextSize(navBarConfig.textSize);
            if (navBarConfig.bg != null) {
                actionBar.setBackground(navBarConfig.bg.getDrawable(mContext));
            }
            if (navBarConfig.textColor != null) {
                actionBar.setTitleColor(navBarConfig.textColor.getColor());
            }
            actionBar.setDividerColor(Color.parseColor("#00000000"));
            if (navBarConfig.titleContent != null) {
                setNavTitle(navBarConfig);
            }
        }
    }

    private void setNavTitle(DDNavBar navBarConfig) {
        DDTitleContent titleContent = navBarConfig.titleContent;
        if (titleContent != null) {
            // A named title image replaces the text title. Otherwise text is shown, and any
            // failure reading the color, including a missing textColor, falls back to white.
            if (TextUtils.isEmpty(titleContent.drawable)) {
                actionBar.setTitle(titleContent.text);
                try {
                    actionBar.setTitleColor(navBarConfig.textColor.getColor());
                } catch (Exception e) {
                    actionBar.setTitleColor(Color.WHITE);
                }
                actionBar.setTitleTextSize(navBarConfig.textSize);
            } else {
                actionBar.setTitleImg(titleContent.drawable);
            }
        }
    }

    /**
     * Coordinates of the current gesture: x1/y1 are recorded at ACTION_DOWN, x2/y2 at ACTION_UP.
     */
    int x1 = 0;
    int y1 = 0;
    int x2 = 0;
    int y2 = 0;

    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCanL2R = true;
                x1 = (int) ev.getX();
                y1 = (int) ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                x2 = (int) ev.getX();
                y2 = (int) ev.getY();
                int absy = Math.abs(y1 - y2);
                int absx = Math.abs(x1 - x2);
                double angle = Math.toRadians(15);
                // A swipe counts when its horizontal travel exceeds Variable.LEFT_RIGHT_DISTANCE
                // and it lies within 15 degrees of horizontal. For example, down at (500, 300) and
                // up at (200, 340) gives absx 300 and absy 40. Their ratio of 0.133 is below tan
                // 15° (about 0.268), and since x1 > x2, right2Left is called if 300 is past the
                // distance limit.
                if (absx > Variable.LEFT_RIGHT_DISTANCE) {
                    double tan = (double) absy / (double) absx;
                    if (tan < Math.tan(angle)) {
                        if (x1 > x2) {
                            if (mCanR2L) {
                                right2Left();
                            }
                        } else {
                            if (mCanL2R) {
                                left2Right();
                            }
                        }
                    }
                }
                break;
        }
        // The swipe check never consumes the event; the event still goes to the superclass, and
        // result stays false if that dispatch throws.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * A left-to-right swipe closes the screen only when SystemUtils.isMIUI reports true; elsewhere
     * it does nothing unless a subclass overrides it.
     */
    protected void left2Right() {
        if(SystemUtils.isMIUI()) {
            goBack();
        }
    }

    protected void right2Left() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Pairs with onCreate: pending requests for this context are cancelled and the
        // connectivity receiver is released.
        super.onDestroy();
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 向下退出动画
     */
    public void goBackT2B() {
        finish();
        overridePendingTransition(R.anim.slide_null, R.anim.anim_bottom_out);
    }

    /**
     * 淡入且向右滑出的退出动画
     */
    public void goBackFI_SR() {
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_out_right);
    }

    public void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        FragmentManager manager = getSupportFragmentManager();
        // The upper 16 bits hold a fragment slot plus one; the lower 16 hold the fragment's own
        // code. For requestCode 0x20005, index becomes 2 and then 1, so the fragment at position 1
        // of the manager's list and its children get code 5. A slot out of range drops the result.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            if (manager.getFragments() == null || index < 0 || index >= manager.getFragments().size()) {
                return;
            }
            Fragment frag = manager.getFragments().get(index);
            if (frag != null) {
                handleResult(frag, requestCode, resultCode, data);
            }
        } else {
            // Media projection consent is stored in the static Variable fields only the first time
            // it is granted, and "screenpermission" is recorded in preferences.
            if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK) {
                if (Variable.CAPTUREINTENT == null) {
                    Variable.CAPTUREINTENT = data;
                    Variable.CAPTURERESULT = resultCode;
                    mSharedPreferenceService.put("screenpermission", true);
                }
            }
        }
    }

    private void handleResult(Fragment frag, int requestCode, int resultCode,
                              Intent data) {
        // Strips the slot bits, then recurses through every child fragment, so each nested
        // fragment under the slot sees the result.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null)
                    handleResult(f, requestCode, resultCode, data);
            }
        }
    }

    public View getActionView(int resId) {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(resId);
        // A 45 by 45 square, in units from DDScreenUtils.toDip, with 10 of padding on each side.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int p = DDScreenUtils.toDip(10);
        iv.setPadding(p, p, p, p);
        iv.setLayoutParams(lp);
        return iv;
    }


    /**
     * 解决字体显示比例
     */
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Resetting the configuration to defaults on every call keeps the font scale at its
        // default, so text size ignores the system font setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

}
