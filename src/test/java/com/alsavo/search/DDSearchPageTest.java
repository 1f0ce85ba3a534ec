package com.alsavo.search;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alsavo.app.permission.context.DDModulePermissionContext;
import com.alsavo.baseui.context.DDSettingSharePreference;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.recyclerview.RecyclerViewLayout;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.module.sdk.context.DDContext;
import com.alsavo.search.ui.tb_like.TBStyleSearchActivity;
import com.alsavo.view.page.PageTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 搜索页（模块23）：热门词与搜索记录，提交后打开结果页（每个模型一栏）；列表中的搜索栏组件打开带动画的搜索输入
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDSearchPageTest extends PageTestSupport {

    /**
     * Depth-first in child order, returning the first EditText found or null when the tree has
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchPageHotWordsHistoryAndResults() throws Exception {
        // Starts with empty history so that the check at the end reads an entry from this test.
        DDSearchSharePreference.getSp().clearHistory();
        Activity search = open("alsavo://search");
        // Clicking the hot word 马拉松 on the search page must open the results page.
        click(waitForText(search, "马拉松"));
        Activity results = next(search);
        waitForText(results, "春季马拉松报名开始");
        // The 资讯 and 公告 column titles show that the results page builds one column per model.
        waitForText(results, "资讯");
        waitForText(results, "公告");

        // The search page stays alive under the results page, so its box can still be used for
        // further searches.
        EditText box = editText(search.getWindow().getDecorView());
        // Two spaces count as no keyword: a toast appears and no activity starts.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入有效关键字", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes started intents; null means the blank submit started
        // nothing.
        assertNull(shadowOf(search).getNextStartedActivity());
        box.setText("夜市");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(next(search), "湖滨夜市今晚开张");
        // History is newest first, so the keyword just submitted is at index 0.
        assertEquals("夜市", DDSearchSharePreference.getSp().getSearchHistory(10).get(0));
    }

    @Test
    public void resultsTheUserMayNotSeeAreNotShown() throws Exception {
        // the news results are for member 2 only and hidden from others; no one is logged in here
        sApi.store().getAsJsonArray("protected_resources").add("v_search_news");
        // The rule allows only member "2" and hides the resource for everyone else by default;
        // here no one is logged in, so the news result should be hidden.
        sApi.store().getAsJsonObject("permissions").add("v_search_news",
                JsonParser.parseString("{\"members\":[\"2\"],\"default_action\":\"hide_res\"}"));
        // The finally block removes both store entries again, because sApi is shared by every test
        // in the class.
        try {
            Activity search = open("alsavo://search");
            // The test waits until the stored permission resources mention v_search_news. This
            // stops results from loading before the rule is known.
            new DDModulePermissionContext().init(new DDContext(search));
            waitFor(() -> String.valueOf(DDSettingSharePreference.getSp().getPermissionRes()).contains("v_search_news"));
            click(waitForText(search, "马拉松"));
            View results = next(search).getWindow().getDecorView();
            // find returns the first RecyclerViewLayout in depth-first order, which the test
            // treats as the news column.
            waitFor(() -> find(results, RecyclerViewLayout.class) != null);
            RecyclerViewLayout news = find(results, RecyclerViewLayout.class);
            // Waits for either the item or the 暂无数据 empty text. Without this, assertNull could
            // pass only because nothing had loaded yet.
            waitFor(() -> findText(news, "春季马拉松报名开始") != null || findText(news, "暂无数据") != null);
            assertNull(findText(news, "春季马拉松报名开始"));
        } finally {
            sApi.store().getAsJsonArray("protected_resources").remove(new JsonPrimitive("v_search_news"));
            sApi.store().getAsJsonObject("permissions").remove("v_search_news");
        }
    }

    @Test
    public void loadMoreRunsAgainAfterAFailedOne() throws Exception {
        // Adds 21 news items with ids 9001 to 9021, titled 夜跑路线1 to 夜跑路线21. The test expects
        // 夜跑路线21 to need a further page load.
        JsonArray contents = sApi.store().getAsJsonArray("contents");
        for (int i = 1; i <= 21; i++) {
            JsonObject news = new JsonObject();
            news.addProperty("id", String.valueOf(9000 + i));
            news.addProperty("model", "news");
            news.addProperty("title", "夜跑路线" + i);
            news.addProperty("brief", "");
            contents.add(news);
        }
        Activity search = open("alsavo://search");
        EditText box = editText(search.getWindow().getDecorView());
        box.setText("夜跑");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = next(search);
        View row = waitForText(results, "夜跑路线1");
        // Walks up from the row's text view to the RecyclerView that contains it.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row;
        // The network fails while the next page loads, then comes back.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Points the configured API at the dead port. The failure toast awaited below shows that
        // the next-page request went there.
        DDConfig.appConfig.api = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        // A new toast is detected by a rise in the count, so the count is taken before scrolling.
        int toasts = ShadowToast.shownToastCount();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s of real time, advancing the looper 100 ms per round, for the failure
        // toast.
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("no failure toast", ShadowToast.shownToastCount() > toasts);
        DDConfig.appConfig.api = sApi.getApiUrl();
        end = System.currentTimeMillis() + 10000;
        // Each round scrolls back to the top and then to the end again, so the list reaches its
        // end again after the failure. The loop stops when item 21 shows or after 10 s.
        while (findText(results.getWindow().getDecorView(), "夜跑路线21") == null && System.currentTimeMillis() < end) {
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // The message lists the texts on the results page when the check fails.
        assertTrue("next page not loaded: " + texts(results), findText(results.getWindow().getDecorView(), "夜跑路线21") != null);
    }

    @Test
    public void searchBarComponentOpensTheAnimatedInput() throws Exception {
        // Module 25's list includes a search bar component showing 搜索资讯.
        Activity list = open("alsavo://list_container?module_id=25");
        click(waitForText(list, "搜索资讯"));
        Activity input = next(list);
        assertTrue(input instanceof TBStyleSearchActivity);
        EditText box = editText(input.getWindow().getDecorView());
        // The input's hint carries the bar's text.
        assertEquals("搜索资讯", String.valueOf(box.getHint()));
        box.setText("地铁");
        // IME_ACTION_DONE, not only IME_ACTION_SEARCH, must submit the keyword and open results.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForText(next(input), "地铁五号线试运行");
    }
}
