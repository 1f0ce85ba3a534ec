/*
 * An activity that shows one seek-help detail screen. It reads the detail bean and the page config
 * from the intent and picks a detail fragment from the config's detailStyle. Both objects are
 * passed to that fragment as arguments, and the fragment is added to root_view only on first
 * creation. After a recreation it reuses the fragment the manager restored. The back key is
 * forwarded to that fragment before default handling.
 */
package com.alsavo.app.mcbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.alsavo.base.log.MLog;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.activity.DDBaseSimpleActivity;
import com.alsavo.commons.bean.SeekhelpDetailBean;

public class SeekhelpDetailActivity extends DDBaseSimpleActivity {

    /**
     * Kept so that onKeyDown can forward the back key; after a recreation it points to the
     * restored fragment.
     */
    private Fragment detailFragment = null;
    private DDConfigSeekhelp pageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seekhelp_detail_activity);
        SeekhelpDetailBean detailData = (SeekhelpDetailBean) getIntent().getSerializableExtra("seekhelp_data");
        pageConfig = (DDConfigSeekhelp) getIntent().getSerializableExtra("seekhelp_config");
        // With no detail data, the error is only logged and no fragment is added, so the layout
        // stays empty.
        if (detailData == null) {
            MLog.logE("SeekhelpDetail data null");
        } else {
            if (pageConfig != null) {
                // Style 2 selects SeekhelpDetailFragment2; style 1 and any other value select
                // SeekhelpDetailFragment1.
                switch (pageConfig.detailStyle) {
                    case 1:
                        detailFragment = new SeekhelpDetailFragment1();
                        break;
                    case 2:
                        detailFragment = new SeekhelpDetailFragment2();
                        break;
                    default:
                        detailFragment = new SeekhelpDetailFragment1();

                }
            }
            // A missing config also falls back to SeekhelpDetailFragment1.
            if (detailFragment == null) {
                detailFragment = new SeekhelpDetailFragment1();
            }
            Bundle b = new Bundle();
            b.putSerializable("seekhelp_data", detailData);
            b.putSerializable("seekhelp_config", pageConfig);
            detailFragment.setArguments(b);
            // After a recreation the FragmentManager has already restored the earlier fragment, so
            // adding again would stack a duplicate; the newly built one is dropped.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.root_view, detailFragment).commitAllowingStateLoss();
            } else {
                detailFragment = getSupportFragmentManager().findFragmentById(R.id.root_view);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cast requires the hosted fragment to be a DDBaseFragment. Its return value is
        // ignored and super still runs, so back handling always continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailFragment != null) {
            ((DDBaseFragment) detailFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
