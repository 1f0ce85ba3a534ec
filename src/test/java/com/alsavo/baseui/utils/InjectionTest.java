/*
 * Checks that Injection binds @InjectByName fields of a holder to the views whose id names match,
 * including a field declared in the superclass. Fields whose view is missing, whose view type
 * differs, or that lack the annotation stay null.
 */
package com.alsavo.baseui.utils;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Fields marked @InjectByName are bound to the layout's view whose id name is the field name.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    /**
     * Superclass field; the first test checks that binding reaches fields Holder inherits.
     */
    static class BaseHolder {
        @InjectByName
        protected TextView info_title;
    }

    static class Holder extends BaseHolder {
        @InjectByName
        private ImageView info_user_avatar;
        @InjectByName
        private TextView info_icon;          // the layout's info_icon is an ImageView
        /**
         * No view in the layout has this id name, so the field must stay null.
         */
        @InjectByName
        private View no_such_view_id;
        private ImageView info_icon_enter;   // not marked, so never bound
    }

    /**
     * Inflates dd_user_info_avatar into a new LinearLayout and returns that container, so lookups
     * by id search the inflated views.
     */
    private static View inflate() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(app);
        LayoutInflater.from(app).inflate(R.layout.dd_user_info_avatar, root);
        return root;
    }

    @Test
    public void bindsFieldsOfTheClassAndItsSuperclassByIdName() {
        View root = inflate();
        Holder holder = new Holder();

        // init is used here and init2 in the next test; each test checks only its own set of
        // fields.
        Injection.init(holder, root);

        // assertSame requires the exact view instance from the layout, not merely a non-null one.
        assertSame(root.findViewById(R.id.info_title), holder.info_title);
        assertSame(root.findViewById(R.id.info_user_avatar), holder.info_user_avatar);
        assertNotNull(holder.info_user_avatar);
    }

    @Test
    public void leavesUnmarkedMissingAndMistypedFieldsAlone() {
        Holder holder = new Holder();

        // After init2 the three fields checked below must still be null.
        Injection.init2(holder, inflate());

        assertNull(holder.info_icon);
        assertNull(holder.no_such_view_id);
        assertNull(holder.info_icon_enter);
    }
}
