/*
 * Shows a swipeable weather page with one WeatherCityView per city inside a ViewPager, drawn over
 * a background with a row of dot indicators on top. Each onResume rebuilds the city list (the
 * single default city, else the processor's saved cities, else the app config city), recreates the
 * views, redraws the dots and reselects the city last shown. Swipes and reloads both go through
 * switchCursor and switchCity, which keep currentCityName, the action bar title and the pager
 * position in step. A plus button in the action bar opens WeatherCityActivity.
 */
package com.alsavo.app.weather.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.app.weather.R;
import com.alsavo.app.weather.WeatherCityActivity;
import com.alsavo.app.weather.WeatherCityView;
import com.alsavo.app.weather.style.DDConfigPageWeather;
import com.alsavo.base.db.DDSqlite;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dweather.DDWeatherProcessor;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.widget.DDViewPager;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.config.DDPageStyleConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class DDPageWeather extends DDPage {

	/**
	 * Name of the city last shown; it starts empty so the first load selects page 0, and later
	 * reloads use it to return to the same city even if its index changed.
	 */
	private String currentCityName = "";
	/**
	 * When non-empty, this single city replaces the saved city list.
	 */
	private String defaultCity;

	private ViewPagerAdapter pagerAdapter;

	private FrameLayout frame_content;
	/**
	 * Set only when the bundled background is decoded, so onDestroy recycles just the bitmap this
	 * page created, never one supplied by the style config.
	 */
	private Bitmap weatherBgBitmap = null;
	/**
	 * Parallel to cities: views.get(i) shows cities.get(i), and the adapter pages over this list.
	 */
	private List<WeatherCityView> views;
	private List<String> cities;
	private DDViewPager viewPager;

	/**
	 * Dot colors for inactive and active pages, written into HTML font tags.
	 */
	private String indexNorBg = "#999999";
	private String indexSelBg = "#FFFFFF";
	private TextView cursor;
	private DDWeatherProcessor weatherProcessor;
	/**
	 * Menu id used both to register the plus button and to match it in onMenuClick.
	 */
	private static final int ADD_CITY = 2;

	private DDSqlite db;

	public DDPageWeather(DDViewContext context, DDViewGroup parent, DDConfigPageWeather config) {
		super(context, parent, config);
		db = DDSqlite.create(mContext);
		// The pager and the dot label must exist before initView, which adds both to
		// frame_content.
		viewPager = new DDViewPager(mContext, null);
		cursor = new TextView(mContext);
		weatherProcessor = new DDWeatherProcessor();
		initView(config);
	}

	@Override
	protected boolean enableStatusBar() {
		return false;
	}

	private void initMyNarBar() {
		// NavigationBar右上角加号按钮，点击可添加城市，如果是预览模式，不需要这个按钮。
		if (!DDUIApplication.isPreview()) {
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.navbar_add_selector);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
			int p = DDScreenUtils.toDip(10);
			iv.setPadding(p, p, p, p);
			iv.setLayoutParams(lp);
			addActionBarCustomerMenu(ADD_CITY, iv);
		}
	}

	@Override
	protected View getPageView(Context context) {
		if (frame_content == null) {
			frame_content = new FrameLayout(mContext);
		}
		return frame_content;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (weatherBgBitmap != null && !weatherBgBitmap.isRecycled()) {
			weatherBgBitmap.recycle();
			weatherBgBitmap = null;
		}
		view = null;
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	private void initView(DDConfigPageWeather config) {
		DDPageStyleConfig attribute = null;
		if (config != null && config.style != null) {
			attribute = (DDPageStyleConfig) config.style;
		}
		// A style image background wins; otherwise the bundled drawable is decoded and kept so it
		// can be recycled later.
		if (attribute != null && attribute.bg != null && attribute.bg.isImage() && !TextUtils.isEmpty(attribute.bg.image)) {
			// frame_content is used directly here, so this relies on getPageView having already
			// created it.
			frame_content.setBackground(attribute.bg.getDrawable(mContext));
		} else {
			weatherBgBitmap = DDBitmapUtils.getResouceBitmap(mContext, R.drawable.dd_weather_bg_2x);
			if (weatherBgBitmap != null)
				frame_content.setBackground(new BitmapDrawable(weatherBgBitmap));
		}
		frame_content.addView(viewPager);
		// -2 is WRAP_CONTENT; the dots sit at the top center and, being added after the pager, are
		// drawn over it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		frame_content.addView(cursor, params);

		DDMargins margins = getMargins();
		if (margins != null) {
			frame_content.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
		}
		initMyNarBar();
		views = new ArrayList<WeatherCityView>();
		cities = new ArrayList<String>();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int position, float arg1, int arg2) {
			}

			// Keeps the dots, title and loaded weather in step with a swipe.
			public void onPageSelected(int position) {
				switchCursor(position);
				switchCity(position);
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
		pagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		/**
		 * POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, which
		 * getWeather needs because it replaces the whole views list.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// The same view objects are reused, so a view is added only when it is not already
			// attached.
			if (view.getParent() == null)
				container.addView(view, 0);
			// The view itself is the page key, matching the identity check in isViewFromObject.
			return view;
		}
	}

	private void getWeather() {
		if (TextUtils.isEmpty(defaultCity)) {
			cities = weatherProcessor.getCustomerCities();

			// With no saved cities, fall back to the app config city; if that is empty too, no
			// page is shown.
			if (cities.isEmpty()) {
				String city = DDConfig.appConfig.appInfo.city;
				if (!TextUtils.isEmpty(city)) {
					cities.add(city);
				}
			}
		} else {
			cities.clear();
			cities.add(defaultCity);
		}
		views.clear();
		for (int i = 0; i < cities.size(); i++) {
			WeatherCityView weatherCityView = new WeatherCityView(mContext, null);
			weatherCityView.setCityName(cities.get(i));
			views.add(weatherCityView);
		}
		createCursor(cities.size());
		pagerAdapter.notifyDataSetChanged();
		// Example: cities [A, B, C] with currentCityName B gives pos 1; if B is gone the loop
		// finds nothing and pos stays 0.
		if (views.size() > 0) {
			int pos = 0;
			if (!TextUtils.isEmpty(currentCityName)) {
				for (int i = 0; i < cities.size(); i++) {
					if (currentCityName.equals(cities.get(i))) {
						pos = i;
						break;
					}
				}
			}
			switchCursor(pos);
			switchCity(pos);
		}
	}

	private void switchCity(int pos) {
		// Loads this city's weather into its view using the local database before recording its
		// name as current.
		views.get(pos).show(db);
		currentCityName = views.get(pos).getCityName();
		setActionBarTitle(currentCityName);
		// Needed when called from getWeather; after a swipe the pager is already on pos.
		viewPager.setCurrentItem(pos);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the cities every time the page comes back to the foreground.
		getWeather();
	}

	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case ADD_CITY:
				Intent intent = new Intent(mActivity, WeatherCityActivity.class);
				intent.putStringArrayListExtra("city_list", new ArrayList<>());
				mContext.startActivity(intent);
				break;
		}
		// Every menu id, ADD_CITY included, still reaches the parent handler.
		super.onMenuClick(mid, v);
	}

	private void createCursor(int size) {
		// With one city or none the dots are hidden; for 3 cities the text is three " ●" spans,
		// the first in indexSelBg and the rest in indexNorBg.
		if (size <= 1) {
			cursor.setVisibility(View.GONE);
		} else {
			cursor.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			String color;
			for (int i = 0; i < size; i++) {
				color = i == 0 ? indexSelBg : indexNorBg;
				builder.append("<font color='").append(color).append("'>").append(" ●</font>");
			}
			cursor.setText(Html.fromHtml(builder.toString()));
		}
	}

	private void switchCursor(int position) {
		// Reads views.size(), so views must be rebuilt before this runs; the markup matches
		// createCursor but highlights position.
		if (views.size() <= 1) {
			cursor.setVisibility(View.GONE);
		} else {
			String color;
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < views.size(); i++) {
				color = i == position ? indexSelBg : indexNorBg;
				builder.append("<font color='").append(color).append("'>").append(" ●</font>");
			}
			cursor.setText(Html.fromHtml(builder.toString()));
		}
	}

}
