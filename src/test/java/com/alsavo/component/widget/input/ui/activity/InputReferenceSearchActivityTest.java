/*
 * Launches InputReferenceSearchActivity with the model id "news" and the "v_form" view config in
 * its intent, against the API URL set before each test. Typed text starts a search whose matches
 * fill the ListView; tapping a row finishes the activity with RESULT_OK and the chosen record, as
 * JSON, in the "searchContent" extra.
 */
package com.alsavo.component.widget.input.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.component.widget.R;
import com.alsavo.standin.StandInTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record search page of the pick-a-record widget: typed text lists the model's matching
 * records, and a tapped one goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class InputReferenceSearchActivityTest extends StandInTestSupport {
    private Intent intent;

    @Before
    public void setUp() {
        // Set before the activity is built, since its search requests take this static base URL.
        DDConfig.appConfig.api = sApi.getApiUrl();
        intent = new Intent(RuntimeEnvironment.getApplication(), InputReferenceSearchActivity.class);
        intent.putExtra("mModelId", "news");
        intent.putExtra("page_config", new DDConfigFactory().getViewConfig(RuntimeEnvironment.getApplication(), "v_form"));
    }

    @Test
    public void pageOpensWithItsResultList() {
        Activity activity = Robolectric.buildActivity(InputReferenceSearchActivity.class, intent).setup().get();
        // A listener on the list straight after setup shows that item taps are wired before any
        // result arrives.
        assertNotNull(((ListView) activity.findViewById(R.id.lv_input_reference_search)).getOnItemClickListener());
    }

    @Test
    public void matchesAreListedAndTappable() throws Exception {
        Activity activity = Robolectric.buildActivity(InputReferenceSearchActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_input_reference_search);
        ((EditText) activity.findViewById(R.id.et_input_reference_search)).setText("图书馆");
        // The search answers asynchronously, so the test polls until the matching title shows up
        // in the list.
        waitFor(() -> findText(list, "城市新图书馆今日开放") != null);
        assertEquals(1, list.getAdapter().getCount());
        // A null view and id 0 are enough here; the tap is identified by position 0.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned JSON holds the record's id as the quoted string "101".
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("searchContent").contains("\"101\""));
    }
}
