/*
 * Shows DDAlert dialogs in a plain Robolectric Activity and clicks their views by visible text.
 * Each listener call is recorded in order, which shows which listener fired, what it received and
 * in what order.
 */
package com.alsavo.baseui.dialog;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Buttons, back and menu rows reach the listener that belongs to them, with the dialog itself.
 */
@RunWith(RobolectricTestRunner.class)
public class DDAlertTest {

    @Test
    public void confirmAndCancelReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // Results go into a list and a one-slot array because anonymous listeners can only capture
        // effectively final locals.
        final Dialog[] got = new Dialog[1];
        // Arguments run title, message, cancel text, ok text, then the cancel listener and the ok
        // listener; the texts clicked below depend on this order.
        Dialog dialog = DDAlert.showAlertDialog(activity, "提示", "要删除吗?", "取消", "确定",
                new DDAlert.OnAlertDialogCancelListener() {
                    @Override
                    public void onCancel(Dialog d) {
                        calls.add("cancel");
                    }
                }, new DDAlert.OnAlertDialogOkListener() {
                    @Override
                    public void onOK(Dialog d) {
                        calls.add("ok");
                        got[0] = d;
                    }
                });
        assertTrue(dialog.isShowing());

        clickText(dialog, "确定");
        // Cancelling the dialog itself, rather than pressing a button, must still reach onCancel.
        // Idling the looper lets any posted cancel message be delivered before the check.
        dialog.cancel();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("ok", "cancel"), calls);
        // The ok listener receives the very dialog object that showAlertDialog returned.
        assertSame(dialog, got[0]);
    }

    @Test
    public void menuRowReportsItsIndexAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        Dialog dialog = DDAlert.showListMenu(activity,
                Arrays.asList(new DDAlertMenuItem("回复"), new DDAlertMenuItem("举报", "#ff3b30")),
                new DDAlert.OnAlertMenuSelect() {
                    @Override
                    public void onClickMenu(Dialog d, int whichButton, String btnText) {
                        picked.add(whichButton + ":" + btnText);
                    }

                    @Override
                    public void onCancel(Dialog d) {
                        picked.add("cancel");
                    }
                });

        // Rows count from 0, so 举报, the second row, reports index 1 together with its text.
        clickText(dialog, "举报");
        // 取消 is not one of the items passed in, yet a view with that text exists, and clicking it
        // calls onCancel.
        clickText(dialog, "取消");

        assertEquals(Arrays.asList("1:举报", "cancel"), picked);
    }

    private static void clickText(Dialog dialog, String text) {
        // findViewsWithText matches views whose text contains text. Exactly one view must match,
        // so the click cannot land on the wrong view.
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
