/*
 * Lets child components intercept the Back key. Consumers register with the activity, and
 * onBackPressed offers the event to them newest-first, falling back to the default activity
 * behaviour only when none of them takes it. The list is cleared and dropped on destroy.
 */
package com.alsavo.baseui.activity;

import android.support.annotation.NonNull;

import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.utils.BackEventConsumer;
import com.alsavo.baseui.utils.BackEventDispatcher;

import java.util.ArrayList;
import java.util.List;

public class DDBackDispatcherActivity extends DDBaseSimpleActivity implements BackEventDispatcher {
    private static final String TAG = "DDBackDispatcherActivit";
    private List<BackEventConsumer> mBackEventConsumers = new ArrayList<>();

    @Override
    public void addBackEventConsumer(@NonNull BackEventConsumer consumer) {
        // Duplicates are ignored, so a consumer registered twice is still asked only once per
        // press.
        if (!mBackEventConsumers.contains(consumer)) {
            mBackEventConsumers.add(consumer);
            DDLog.i(TAG, "add consumer : ", consumer);
        }
    }

    @Override
    public void removeBackEventConsumer(@NonNull BackEventConsumer consumer) {
        mBackEventConsumers.remove(consumer);
        DDLog.i(TAG, "remove consumer : ", consumer);
    }


    @Override
    public void onBackPressed() {
        boolean foundConsumer = foundConsumer();
        if (!foundConsumer) {
            super.onBackPressed();
        }
    }

    private boolean foundConsumer() {
        boolean foundConsumer = false;
        // Walks from the end so the most recently added consumer is asked first, and the first one
        // that returns true stops the search.
        for (int i = mBackEventConsumers.size() - 1; i >= 0; i--) {
            BackEventConsumer backEventConsumer = mBackEventConsumers.get(i);
            if (backEventConsumer.consumeBackEvent()) {
                foundConsumer = true;
                break;
            }
        }
        return foundConsumer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBackEventConsumers.clear();
        mBackEventConsumers = null;
    }
}
