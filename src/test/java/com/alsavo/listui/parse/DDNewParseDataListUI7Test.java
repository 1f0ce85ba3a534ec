/*
 * Checks that DDNewParseDataListUI7 sizes each item's picture from that item's style alone. Three
 * items with styles 1, 6 and 1 are parsed, then built in order through _getItemView. The picture
 * layout params of the first and last style-1 items are then compared.
 */
package com.alsavo.listui.parse;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.alsavo.baseui.R;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * ListUI7: each item's picture size follows its own type, not the items built before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDNewParseDataListUI7Test {

    /**
     * Items returned by _getItemView are DDViewCmp instances; the picture is the iv_indexpic view
     * in their layout.
     */
    private static ViewGroup.LayoutParams picture(Object item) {
        return ((DDViewCmp) item).getView().findViewById(R.id.iv_indexpic).getLayoutParams();
    }

    @Test
    public void aType1ItemBuiltAfterAType6ItemHasTheSamePictureSizeAsOneBuiltFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DDViewContext context = new DDViewContext(activity);
        DDNewParseDataListUI7 parser = new DDNewParseDataListUI7(new DDComponentItemStyle());
        parser._parseData(new JSONArray("[{\"style\":\"1\"},{\"style\":\"6\"},{\"style\":\"1\"}]"), true);
        ViewGroup.LayoutParams first = picture(parser._getItemView(context, null, 0, null));
        // Building the style-6 item between the two style-1 items is the step that could leave a
        // size behind for the last one.
        parser._getItemView(context, null, 1, null);
        ViewGroup.LayoutParams later = picture(parser._getItemView(context, null, 2, null));
        // Equal width and height mean the third item's picture matches the first's, untouched by
        // the style-6 build.
        assertEquals(first.width, later.width);
        assertEquals(first.height, later.height);
    }
}
