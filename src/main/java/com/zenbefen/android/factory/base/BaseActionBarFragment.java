/*
 * Base fragment with the same shared services, nav-bar styling and connectivity tracking as the
 * base activity, scoped to the hosting activity. onCreate reads "mxu_params" and "index" from the
 * arguments before calling super. It then fills the database, preference and request helpers and
 * registers a connectivity receiver on the host. onDestroy cancels requests and unregisters the
 * receiver there, so both calls rely on getActivity still returning the host.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsavo.base.db.DDSqlite;
import com.alsavo.baseui.actionbar.DDActionBarFragment;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.config.DDNavBar;
import com.alsavo.commons.config.DDTitleContent;
import com.zenbefen.android.community.base.ModuleBackEvent;
import com.zenbefen.android.community.base.R;
import com.zenbefen.android.community.constants.SharedPreferenceService;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.factory.util.CommunityInitUtils;

public class BaseActionBarFragment extends DDActionBarFragment implements ModuleBackEvent, View.OnTouchListener {

    protected Activity mActivity;
    protected Context mContext;
    protected String mxu_param;
    protected Handler mHandler = new Handler();
    protected DataRequestUtil mDataRequestUtil;
    protected DDCoverLayer coverLayer;
    protected SharedPreferenceService mSharedPreferenceService = null;
    protected DDSqlite fdb;
    /**
     * Parsed from the "index" argument; it stays 0 when there are no arguments, and the key
     * defaults to "0" when absent.
     */
    protected int index = 0;
    protected NetworkInfo networkInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        mActivity = getActivity();
        if (getArguments() != null) {
            mxu_param = getArguments().getString("mxu_params");
            // The argument is stored as a string, so a value that is not an integer makes
            // Integer.valueOf throw a NumberFormatException during creation.
            index = Integer.valueOf(getArguments().getString("index", "0"));
        }
        super.onCreate(savedInstanceState);
        fdb = Util.getFinalDb(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        // Registered on the host activity rather than the fragment, so it stays active until
        // onDestroy unregisters it from that same activity.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void initBaseViews(View contentView) {
        coverLayer = (DDCoverLayer) contentView.findViewById(R.id.coverlayer_layout);
        coverLayer.showLoading();
    }

    @Override
    protected void initActionBar() {
        actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
        DDNavBar navBarConfig = CommunityInitUtils.getActionBarCfg();
        if (navBarConfig != null) {
            actionBar.setDividerColor(Color.parseColor("#333333"));
            if (navBarConfig != null) {
                actionBar.setBackground(navBarConfig.bg.getDrawable(mContext));
                actionBar.setTitleTextSize(navBarConfig.textSize);
                actionBar.setDividerColor(Color.parseColor("#00000000"));
                if (navBarConfig.textColor != null) {
                    actionBar.setTitleColor(navBarConfig.textColor.getColor());
                }
                if (navBarConfig.titleContent != null) {
                    setNavTitle(navBarConfig);
                }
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

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                netChangeListener();
            }
        }
    };

    protected void netChangeListener() {
        // The receiver may fire while the fragment is detaching; returning early avoids calling
        // getSystemService on a missing or finishing activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager.getActiveNetworkInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    public void goBack() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same first-grant-only capture of media projection consent as the base activity, done
        // after the superclass has seen the result.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    public View getActionView(int resId) {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(resId);
        // A 45 by 45 square with 10 of padding on each side, sized through DDScreenUtils.toDip as
        // in the activity.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
        int p = DDScreenUtils.toDip(10);
        iv.setPadding(p, p, p, p);
        iv.setLayoutParams(lp);
        return iv;
    }
}
