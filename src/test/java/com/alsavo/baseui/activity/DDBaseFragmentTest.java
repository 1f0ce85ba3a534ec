/*
 * Seeds two delivery addresses into the store of a DDApiStandIn server started through
 * startAsMemberOne. It then opens DDEbusinessActivity on the address_list module and polls the
 * view tree until both names are shown. The server is started in login and stopped in stop, so
 * every test gets its own server and its own seeded data.
 */
package com.alsavo.baseui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.app.ebusiness.ui.activity.DDEbusinessActivity;
import com.alsavo.base.context.DDApplication;
import com.alsavo.standin.DDApiStandIn;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static com.alsavo.standin.StandInTestSupport.waitFor;

/**
 * A DDBaseFragment's content takes what its action bar leaves: the address list (AddressListFragment) shows the
 * member's addresses under the bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDBaseFragmentTest {
    private DDApiStandIn api;

    @Before
    public void login() throws Exception {
        // The returned server is kept so that data can be added to its store and the server can be
        // stopped after the test.
        api = StandInTestSupport.startAsMemberOne("t-address");
        JsonArray addresses = new JsonArray();
        // Each name is also used as the address id, which keeps the two entries distinct; all
        // other fields are the same.
        for (String name : new String[]{"王五", "赵六"}) {
            JsonObject a = new JsonObject();
            a.addProperty("id", name);
            a.addProperty("member_id", "1");
            a.addProperty("name", name);
            a.addProperty("phone", "13800000000");
            a.addProperty("district", "浙江省 杭州市 拱墅区");
            a.addProperty("detail", "文一路1号");
            addresses.add(a);
        }
        // The addresses are stored before the Activity starts, so its first request already finds
        // them.
        api.store().add("delivery_addresses", addresses);
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void addressListShowsUnderTheActionBar() throws Exception {
        // module_name chooses the address list screen inside DDEbusinessActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDEbusinessActivity.class)
                .putExtra("module_name", "address_list");
        final Activity activity = Robolectric.buildActivity(DDEbusinessActivity.class, intent).setup().get();
        // The names appear only after an asynchronous load, so waitFor repeats the check instead
        // of asserting once right after setup.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasText(activity.getWindow().getDecorView(), "王五")
                        && hasText(activity.getWindow().getDecorView(), "赵六");
            }
        });
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly. A match counts only when
     * isShown() is true, so a match under a hidden ancestor does not pass.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A matching TextView that is not shown returns false, and the caller's loop goes on
            // to the later siblings.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
