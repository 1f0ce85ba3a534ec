/*
 * Base class for the full-screen IM screens. onCreate logs the subclass's simple name, sets a
 * layout that has a fragment container, and commits the fragment supplied by the subclass into it.
 * onDestroy logs the name again.
 */
package com.alsavo.imwidget.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alsavo.base.log.DDLog;
import com.alsavo.imwidget.R;
import com.alsavo.imwidget.fragment.IMActionBarFragment;

public abstract class DDIMActionBarActivity extends FragmentActivity {
	private static final String	TAG		= "ACTIVITY";
	private final String		clsName	= getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DDLog.i(TAG, "onCreate: ", clsName);
		setContentView(R.layout.activity_full_screen);
		workWithIntent();
	}

	/**
	 * replace swaps out any fragment already in the container, so the new fragment is not stacked
	 * on top of an old one.
	 */
	protected void workWithIntent() {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.im_fragment_container, getIMActionBarFragment())
				.commit();
	}

	/**
	 * Copies the intent's data URI under "_uri" and every extra into a new Bundle; a null intent
	 * gives an empty Bundle.
	 */
	public static Bundle intentToFragmentArguments(Intent intent) {
		Bundle arguments = new Bundle();
		if (intent == null) {
			return arguments;
		}

		final Uri data = intent.getData();
		if (data != null) {
			arguments.putParcelable("_uri", data);
		}

		final Bundle extras = intent.getExtras();
		if (extras != null) {
			arguments.putAll(intent.getExtras());
		}

		return arguments;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DDLog.i(TAG, "onDestroy: ", clsName);
	}

	protected abstract IMActionBarFragment getIMActionBarFragment() ;

}
