/*
 * Builds a one-field form in code, with no layout resource: a text input and an add button. A
 * click adds the trimmed city name through DDWeatherProcessor, broadcasts ACTION_WEATHER_CITY so
 * listeners can refresh, then closes the screen.
 */
package com.alsavo.app.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsavo.baseui.dweather.DDWeatherProcessor;
import com.alsavo.commons.constants.DDConstants;

/**
 * 添加天气城市：输入城市名后加入关注的城市，并广播城市变化（ACTION_WEATHER_CITY）
 */
public class WeatherCityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setHint("城市名称");
		Button add = new Button(this);
		add.setText("添加");
		root.addView(input);
		root.addView(add);
		setContentView(root);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means input made only of spaces counts as empty, so the click is
				// ignored and the screen stays open.
				String city = input.getText().toString().trim();
				if (TextUtils.isEmpty(city)) {
					return;
				}
				// The order is add, broadcast, finish; an empty name returns earlier and does none
				// of the three.
				new DDWeatherProcessor().addCity(city);
				sendBroadcast(new Intent(DDConstants.ACTION_WEATHER_CITY));
				finish();
			}
		});
	}
}
