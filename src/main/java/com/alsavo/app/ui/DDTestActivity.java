/*
 * Empty activity that runs only the framework's creation step and sets no layout.
 */
package com.alsavo.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class DDTestActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
