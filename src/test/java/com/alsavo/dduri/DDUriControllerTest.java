/*
 * Exercises DDUriController.openUri and getFragmentByUri through the URI registry that
 * DDUIApplication loads. The tests cover: a host whose path names a handler method, which posts a
 * sticky DDVideoEvent and returns null; a host or scheme with no entry, which does nothing and
 * returns null; a page host opened as a fragment (a DDPageContainer) or as a window
 * (DDModuleActivity, returning TRUE); and a filter that stops a toast URI whose url parameter
 * points at the builder's site.
 */
package com.alsavo.dduri;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.alsavo.baseui.activity.DDModuleActivity;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.event.DDVideoEvent;
import com.alsavo.container.DDPageContainer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The URI routing rules, through the registry that the application loads at start (assets/uri).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDUriControllerTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void pathNamesTheHandlersMethod() {
        // Clears any sticky event left over, so the event read afterwards can only come from this
        // call.
        EventBus.getDefault().removeStickyEvent(DDVideoEvent.class);
        // The host video_play selects the handler and the path data_provider selects its method.
        // Query parameters such as title and m3u8 become fields of the posted event.
        Object result = DDUriController.openUri(app(), "alsavo://video_play/data_provider?title=T1&author=A1&m3u8=v.m3u8",
                new HashMap<String, Object>());
        assertNull(result);
        DDVideoEvent event = EventBus.getDefault().getStickyEvent(DDVideoEvent.class);
        assertNotNull(event);
        assertEquals("T1", event.title);
        assertEquals("v.m3u8", event.m3u8);
    }

    @Test
    public void unknownHostOrSchemeOpensNothing() {
        assertNull(DDUriController.openUri(app(), "alsavo://no_such_host/any?x=1"));
        assertNull(DDUriController.openUri(app(), "ftp://toast?msg=hello"));
        // Neither URI showed a toast or started an activity.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void fragmentModeIsForced() {
        Uri uri = Uri.parse("alsavo://pagenotfound");
        Fragment fragment = DDUriController.getFragmentByUri(app(), uri);
        assertTrue(fragment instanceof DDPageContainer);
        // The container receives the page class name in the "__page_class__" argument, so one
        // container type can host any registered page.
        assertEquals("com.alsavo.baseui.page.notfound.DDPageNotFound", fragment.getArguments().getString("__page_class__"));

        // Opened as a window, the same host starts the page window with the URI.
        assertEquals(Boolean.TRUE, DDUriController.openUri(app(), uri));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(DDModuleActivity.class.getName(), intent.getComponent().getClassName());
        // The window is given the whole URI string in "__uri__", not the resolved page class.
        assertEquals("alsavo://pagenotfound", intent.getStringExtra("__uri__"));
    }

    @Test
    public void filterRefusesTheUri() {
        // DDAdminInfoAuthFilter: links to the builder's site need stored developer auth.
        assertNull(DDUriController.openUri(app(), "alsavo://toast?msg=blocked&url="
                + Uri.encode("http://appbuilder.example/page")));
        // This only shows that the blocked text was never toasted; an absent toast also passes.
        assertFalse("blocked".equals(ShadowToast.getTextOfLatestToast()));
        // The inner url is Uri.encode'd so that its own ':' and '/' stay inside a single query
        // value.
        DDUriController.openUri(app(), "alsavo://toast?msg=passed&url=" + Uri.encode("http://other.example/"));
        assertEquals("passed", ShadowToast.getTextOfLatestToast());
    }
}
