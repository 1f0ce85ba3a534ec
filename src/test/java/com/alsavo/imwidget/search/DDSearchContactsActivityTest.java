/*
 * Drives the group search screen end to end. Two groups go into a freshly opened local IM
 * database, and the activity opens in group-search mode. Text typed into its search field then
 * filters the results list. The result count is read from whichever RecyclerView appears first in
 * the view tree. Matching on a Chinese name, on its pinyin and on an empty keyword is all checked
 * through that one adapter.
 */
package com.alsavo.imwidget.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alsavo.base.context.DDApplication;
import com.alsavo.imbase.db.IMDB;
import com.alsavo.imbase.db.IMDaoSessionManager;
import com.alsavo.imbase.db.bean.IMGroup;
import com.alsavo.imwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * 搜索群聊：按群名或其拼音过滤本地群，清空关键字清空结果。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDSearchContactsActivityTest {

    @Test
    public void groupsFilteredByNameOrPinyin() {
        // A named database is opened before inserting, so the groups land where the activity reads
        // them.
        IMDaoSessionManager.init(RuntimeEnvironment.getApplication(), "search-42");
        IMDB.insertOrReplaceIMGroup(Arrays.asList(new IMGroup("g1", "周末爬山", null, "join"),
                new IMGroup("g2", "读书会", null, "create")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DDSearchContactsActivity.class);
        intent.putExtra(DDSearchContactsActivity.EXTRA_SEARCH_TYPE, DDSearchContactsActivity.SEARCH_TYPE_GROUP);
        DDSearchContactsActivity activity = Robolectric.buildActivity(DDSearchContactsActivity.class, intent).setup().get();
        // Lets loading posted to the main looper finish before the search field is used.
        ShadowLooper.idleMainLooper();

        EditText search = (EditText) activity.findViewById(R.id.et_search);
        RecyclerView results = findRecycler(activity.getWindow().getDecorView());

        // The pinyin of the first group's name matches it; the next keyword matches the second
        // group's name directly.
        search.setText("pashan");
        assertEquals(1, results.getAdapter().getItemCount());
        search.setText("读书");
        assertEquals(1, results.getAdapter().getItemCount());
        search.setText("");
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null when the tree has
     * none. The results list must be the first one for the counts above to hold.
     */
    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
