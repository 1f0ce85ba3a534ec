/*
 * Support-library counterpart of DDLifeMonitorFragment. Each android.support.v4 Fragment callback
 * is passed to a DDLifecycleHelper after super runs, so listeners see the host's lifecycle.
 * DDLifecycleManager uses it for a FragmentActivity and for support fragments.
 */
package com.alsavo.base.lifecycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DDLifeMonitorV4Fragment extends Fragment {
    private DDLifecycleHelper mLifeHelper;

    /**
     * Creating the helper here means it is never null and already exists before onCreate.
     */
    public DDLifeMonitorV4Fragment() {
        if (mLifeHelper == null) {
            mLifeHelper = new DDLifecycleHelper();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifeHelper.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // No view of its own is built; the result from super is passed back.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mLifeHelper.onCreateView();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifeHelper.onViewCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifeHelper.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLifeHelper.onActivityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifeHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifeHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifeHelper.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLifeHelper.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifeHelper.onDestroy();
    }

    /**
     * The returned helper is owned by this fragment and lives as long as the fragment does.
     */
    public DDLifecycleHelper getLifeHelper() {
        return mLifeHelper;
    }
}
