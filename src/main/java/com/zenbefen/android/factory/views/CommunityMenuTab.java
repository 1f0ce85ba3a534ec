/*
 * Holds one tab's look: a normal and a pressed icon, a normal and a pressed text color, a title
 * and a text size. It turns the image and color pairs into state lists that Android picks from by
 * view state. Both builders catch any exception and return null, so callers get null when, for
 * example, tabIconPre is unset.
 */
package com.zenbefen.android.factory.views;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.v3.attribute.DDColor;
import com.alsavo.commons.v3.attribute.DDImage;

public class CommunityMenuTab {

    public DDImage tabIconNor;
    public DDImage tabIconPre;
    public DDColor textColorPre;
    public DDColor textColorNor;
    public String title;
    public int textSize;

    /**
     * States are matched in the order added, so pressed and selected both map to the pressed
     * image, and the empty state set added last is the fallback for every other state.
     */
    public StateListDrawable getIconDrawable() {
        StateListDrawable drawable = null;
        try {
            drawable = new StateListDrawable();

            Drawable dpress = DDUIApplication.getDrawable(tabIconPre.image, null);
            Drawable normal = DDUIApplication.getDrawable(tabIconNor.image, null);
            int pressed = android.R.attr.state_pressed;
            int selected = android.R.attr.state_selected;
            drawable.addState(new int[]{pressed}, dpress);
            drawable.addState(new int[]{selected}, dpress);
            drawable.addState(new int[]{}, normal);
        } catch (Exception e) {
            drawable = null;
        }
        return drawable;
    }

    public ColorStateList getTextColor() {
        ColorStateList color;
        try {
            int pressed = android.R.attr.state_pressed;
            int selected = android.R.attr.state_selected;
            int[][] states = new int[3][];
            states[0] = new int[]{pressed};
            states[1] = new int[]{selected};
            states[2] = new int[0];

            // The selected state reuses the pressed color, so a selected tab looks like a pressed
            // one; the empty state at index 2 takes the normal color.
            int pressedColor = textColorPre.getColor();
            int selectedColor = textColorPre.getColor();
            int normalColor = textColorNor.getColor();
            int[] colors = new int[]{pressedColor, selectedColor, normalColor};
            color = new ColorStateList(states, colors);
        } catch (Exception e) {
            color = null;
        }
        return color;
    }
}
