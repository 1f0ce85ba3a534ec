/*
 * Forwards each platform Fragment lifecycle callback to its own DDLifecycleHelper, after the
 * superclass call has run, so listeners registered on the helper follow this fragment's lifecycle.
 * DDLifecycleManager adds it to a host's FragmentManager and reaches the helper through
 * getLifeHelper.
 */
package com.alsavo.base.lifecycle;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DDLifeMonitorFragment extends Fragment {
    private DDLifecycleHelper mLifeHelper;

    /**
     * The helper is built in the constructor, so getLifeHelper returns it even before the fragment
     * is attached, and listeners can register early.
     */
    public DDLifeMonitorFragment() {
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
        // The superclass view is returned untouched; the helper only records that this step
        // happened.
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
     * Returns the same helper for this fragment's whole life; events it has recorded are replayed
     * to listeners that register later.
     */
    public DDLifecycleHelper getLifeHelper() {
        return mLifeHelper;
    }
}
