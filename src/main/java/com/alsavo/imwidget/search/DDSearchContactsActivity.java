/*
 * Hosts the contact or group search screen: move starts it with a search type in the intent, and
 * the action-bar fragment is built with that type.
 */
package com.alsavo.imwidget.search;

import android.content.Context;
import android.content.Intent;

import com.alsavo.imwidget.activity.DDIMActionBarActivity;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public class DDSearchContactsActivity extends DDIMActionBarActivity {

    /**
     * Type codes passed through EXTRA_SEARCH_TYPE; the fragment maps 0 to 2 to contact data and 3
     * to groups.
     */
    public static final int SEARCH_TYPE_CONTACTS = 0;
    public static final int SEARCH_TYPE_FANS = 1;
    public static final int SEARCH_TYPE_CARES = 2;
    public static final int SEARCH_TYPE_GROUP = 3;
    static final String EXTRA_SEARCH_TYPE = "SEARCH_TYPE";

    @Override
    protected IMActionBarFragment getIMActionBarFragment() {
        DDSearchContactsFragment searchContactsFragment = DDSearchContactsFragment.newInstance();
        // A missing extra falls back to SEARCH_TYPE_CONTACTS.
        searchContactsFragment.setSearchType(getIntent().getIntExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_CONTACTS));
        return searchContactsFragment;
    }

    public static void move(Context context, int searchType) {
        Intent intent = new Intent(context, DDSearchContactsActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        context.startActivity(intent);
    }
}
