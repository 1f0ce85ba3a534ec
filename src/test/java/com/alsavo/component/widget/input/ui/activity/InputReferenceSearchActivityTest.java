package com.alsavo.component.widget.input.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

import static org.junit.Assert.assertNotNull;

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
        DDConfig.appConfig.api = sApi.getApiUrl();
        intent = new Intent(RuntimeEnvironment.getApplication(), InputReferenceSearchActivity.class);
        intent.putExtra("mModelId", "news");
        intent.putExtra("page_config", new DDConfigFactory().getViewConfig(RuntimeEnvironment.getApplication(), "v_form"));
    }

    @Test
    public void pageOpensWithItsResultList() {
        Activity activity = Robolectric.buildActivity(InputReferenceSearchActivity.class, intent).setup().get();
        assertNotNull(((ListView) activity.findViewById(R.id.lv_input_reference_search)).getOnItemClickListener());
    }
}
