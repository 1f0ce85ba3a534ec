import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alsavo.commons.v3.factory.DDConfigController;
import com.alsavo.module.sdk.DDOpenSDK;
import com.alsavo.module.sdk.module.DDShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The part of an app that embeds these modules through the module SDK (DDOpenSDK), on the manifest's Application:
 * init with its module name (the global style comes from assets/config/global.json), open a page, call a function,
 * log in (the SDK's fixed user), share.
 * Not part of the default test run: mvn -B -q test -Dtest=OpenSDKExample
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSDKExample {
    @Test
    public void embed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DDOpenSDK.openPage(host, "pagenotfound");
        System.out.println("before init: " + ShadowToast.getTextOfLatestToast());

        DDOpenSDK.init(RuntimeEnvironment.getApplication(), "demosdk");
        System.out.println("global style: " + DDConfigController.getGlobalStyleConfig().navbar);
        DDOpenSDK.openPage(host, "pagenotfound");
        print(host, "openPage pagenotfound");
        DDOpenSDK.function(host, "ebusiness", "shopping_cart");
        print(host, "function ebusiness/shopping_cart");
        DDOpenSDK.login();
        System.out.println("login: " + DDOpenSDK.currentUser.getName());
        DDShareParams share = new DDShareParams();
        share.setTitle("春季马拉松报名开始");
        share.setContent("报名截止到三月底");
        share.setUrl("http://sample.example/102");
        DDOpenSDK.share(host, share);
        print(host, "share");
        DDOpenSDK.logout();
    }

    private static void print(Activity host, String step) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        System.out.println(step + ": " + (started == null ? "nothing started" : started.getComponent() + " " + started.getExtras()));
    }
}
