package com.alsavo.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsavo.base.context.DDApplication;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.config.DDModuleConfig;
import com.alsavo.commons.v3.config.DDPagesConfig;
import com.alsavo.dduri.DDUriController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 搜索结果页（alsavo://search_result_container）与本地搜索记录
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDSearchTest {

    @Before
    public void setUp() {
        // The pages config is replaced entirely before each test, so no pages from earlier tests
        // remain.
        DDConfig.mPagesConfig = new DDPagesConfig();
        DDConfig.mPagesConfig.pages = new LinkedHashMap<String, DDModuleConfig>();
        DDModuleConfig search = new DDModuleConfig();
        search.id = "m_search";
        search.uri = "alsavo://search_container?module_id=m_search";
        DDModuleConfig other = new DDModuleConfig();
        other.id = "m_home";
        other.uri = "alsavo://list_container";
        // The LinkedHashMap keeps insertion order, so m_home comes first. The m_search results
        // below therefore cannot come from simply taking the first page.
        DDConfig.mPagesConfig.pages.put(other.id, other);
        DDConfig.mPagesConfig.pages.put(search.id, search);
        // The controller is initialised after the pages config is in place.
        DDUriController.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resultPageOpensTheSearchContainerWithTheKeyword() {
        // __is_fragment__=1 asks for a Fragment instead of starting a screen; the third argument
        // is the keyword.
        Object page = DDUriController.openUri(RuntimeEnvironment.getApplication(),
                "alsavo://search_result_container?__is_fragment__=1", "手机");
        assertTrue(page instanceof Fragment);
        Bundle args = ((Fragment) page).getArguments();
        // The module id comes from m_search's uri, and the page name and page class name the
        // search result page.
        assertEquals("m_search", args.getString("module_id"));
        assertEquals("search_container", args.getString("__page_name__"));
        assertEquals("com.alsavo.search.page.DDPageSearchResult", args.getString("__page_class__"));
        assertEquals("手机", args.getString("opt"));
        // 之后不带关键字再打开，沿用上次保存的关键字
        Object again = DDUriController.openUri(RuntimeEnvironment.getApplication(),
                "alsavo://search_result_container?__is_fragment__=1");
        // A second open with no keyword must still carry 手机 from the first call.
        assertEquals("手机", ((Fragment) again).getArguments().getString("opt"));
    }

    @Test
    public void searchOpensTheConfiguredSearchPage() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DDUriController.openUri(activity, "alsavo://search");
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent carries the search module's configured uri unchanged in __uri__.
        assertEquals("alsavo://search_container?module_id=m_search", intent.getStringExtra("__uri__"));
    }

    @Test
    public void historyKeepsNewestFirstWithoutDuplicatesOrBlanks() {
        DDSearchSharePreference sp = DDSearchSharePreference.getSp();
        sp.clearHistory();
        sp.addHistory("a");
        sp.addHistory("b");
        sp.addHistory("  ");
        sp.addHistory("a");
        sp.addHistory("c");
        assertEquals(Arrays.asList("c", "a", "b"), sp.getSearchHistory(0));
        assertEquals(Arrays.asList("c", "a"), sp.getSearchHistory(2));
        sp.clearHistory();
        assertTrue(sp.getSearchHistory(0).isEmpty());
    }
}
