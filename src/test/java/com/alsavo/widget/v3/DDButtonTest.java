/*
 * Sets an empty value on a new DDButton and checks it goes GONE, then sets real text and checks
 * the text is shown and the button is VISIBLE again.
 */
package com.alsavo.widget.v3;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * 按钮文字：无效文字隐藏按钮，之后的有效文字再显示出来
 */
@RunWith(RobolectricTestRunner.class)
public class DDButtonTest {

	@Test
	public void validTextAfterEmptyShowsTheButtonAgain() {
		DDButton button = new DDButton(RuntimeEnvironment.getApplication());
		button.setValue("");
		assertEquals(View.GONE, button.getVisibility());
		button.setValue("立即购买");
		assertEquals("立即购买", button.getText().toString());
		assertEquals(View.VISIBLE, button.getVisibility());
	}
}
