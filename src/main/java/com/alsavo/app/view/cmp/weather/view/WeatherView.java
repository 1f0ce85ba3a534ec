/*
 * Shows a weather card inside a FrameLayout, configured by setters for style, margins, padding,
 * images, corner, shadow and border. The host first calls setWeather to create the root container,
 * then getWeatherData or loadWeatherByDefaultCity to start a lookup through the shared
 * DDWeatherProcessor. Results reach mWeatherRequestCallback, which calls setView to inflate the
 * layout that matches the style, inject its named views, fill them from the first bean and attach
 * click listeners. While the view is attached, a broadcast receiver for the weather-city action
 * triggers the same refresh that the refresh icon does.
 */
package com.alsavo.app.view.cmp.weather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.app.view.cmp.weather.R;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.log.DDLog;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.dweather.DDWeatherProcessor;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDItemRootView;
import com.alsavo.commons.bean.DDWeatherBean;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v3.attribute.DDBorder;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDImageColor;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.bean.DDLocationInfo;
import com.alsavo.map.callback.DDLocationListener;
import com.alsavo.widget.v3.DDImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * setWeather must run before any result arrives, because setView writes into the root it creates.
 */
public class WeatherView extends FrameLayout {

    private Context context;

    /**
     * Read only by loadWeatherByDefaultCity; null or empty falls back to DEFAULT_CITY.
     */
    private String defaultCityName;
    private int weatherWidth;
    /**
     * Applied to content_ll in setView; style 2 drops the top and bottom values, and style 3 also
     * uses them to shrink the fixed image's corner radii.
     */
    private int itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom;
    /**
     * Become the root's margins in setWeather after being reduced by the shadow offsets.
     */
    private int itemMarginLeft, itemMarginTop, itemMarginRight, itemMarginBottom;
    /**
     * Index into setView's four layouts (0 to 3); a value outside that range uses the first layout
     * but gets none of the style branches in setWeatherData.
     */
    private int style;
    /**
     * Decides whether a tap on the card opens the weather screen or only shows a toast.
     */
    private boolean click;
    private View weatherView;
    /**
     * City being requested; the delayed fallback in getWeatherData also reads it to see whether
     * location has already supplied a city.
     */
    private String cityName;
    /**
     * City last fetched from the processor's saved list; a repeat of the same city skips the
     * fetch.
     */
    private String currentCity;

    private Drawable background;

    /**
     * A nonzero id takes priority over the background drawable and is loaded through the GIF
     * loader.
     */
    private int backgroundImageId;
    /**
     * Together with fixedImage, used only by style 3; the image is shown only when the drawable is
     * set and both sizes are positive.
     */
    private int fixedImageWidth;
    private int fixedImageHeight;
    private Drawable fixedImage;

    private boolean isImage;
    private DDImageColor backImageColor;
    /**
     * setView reads this without a null check, so setCorner has to be called before data arrives.
     */
    private DDCorner corner;
    private DDShadow shadow;

    /**
     * The processor is created here so that every later fetch and the detach cleanup share one
     * instance.
     */
    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        weatherProcessor = new DDWeatherProcessor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag pairs this registration with the single unregister in onDetachedFromWindow.
        if (!mReceiverTag) {
            mReceiverTag = true;
            context.registerReceiver(msgReceiver, new IntentFilter(DDConstants.ACTION_WEATHER_CITY));
        }
    }

    /**
     * weatherWidth is stored here and is not read anywhere else in this class.
     */
    public void setSize(int width) {
        weatherWidth = width;
    }

    public void setItemMargin(int l, int t, int r, int b) {
        itemMarginLeft = l;
        itemMarginTop = t;
        itemMarginRight = r;
        itemMarginBottom = b;
    }

    public void setItemPadding(int l, int t, int r, int b) {
        itemPaddingLeft = l;
        itemPaddingTop = t;
        itemPaddingRight = r;
        itemPaddingBottom = b;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setDefaultCityName(String cityName) {
        defaultCityName = cityName;
    }

    public void setBackgroundImageSrc(Drawable backImage) {
        background = backImage;
    }

    public void setOnclick(boolean onclick) {
        click = onclick;
    }

    private boolean getOnclick() {
        return click;
    }

    /**
     * Created by setWeather; setView swaps its single child each time data arrives.
     */
    private LinearLayout root;

    /**
     * Adds a transparent LinearLayout as the only child of this view and gives it the item
     * margins.
     */
    public void setWeather() {
        root = new LinearLayout(context);
        root.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (shadow != null && shadow.enabled) {
            // Example: offset_x -4 and offset_y 6 give left 4 and bottom 6, so margins of 10
            // become left 6 and bottom 4; setView adds the same amounts back on indexpic_layout,
            // so the card keeps its outer position while leaving room for the shadow. The casts
            // drop fractions, so -4.7 gives 4.
            int left = 0, top = 0, right = 0, bottom = 0;
            if (shadow.offset_x < 0) {
                left = (int) Math.abs(shadow.offset_x);
            }
            if (shadow.offset_y < 0) {
                top = (int) Math.abs(shadow.offset_y);
            }
            if (shadow.offset_x > 0) {
                right = (int) shadow.offset_x;
            }
            if (shadow.offset_y > 0) {
                bottom = (int) shadow.offset_y;
            }
            // The margin fields are changed in place, so each further call with the shadow enabled
            // subtracts the offsets again.
            itemMarginLeft -= left;
            itemMarginTop -= top;
            itemMarginRight -= right;
            itemMarginBottom -= bottom;
        }
        lp.leftMargin = itemMarginLeft;
        lp.rightMargin = itemMarginRight;
        lp.topMargin = itemMarginTop;
        lp.bottomMargin = itemMarginBottom;
        // Clears earlier content so that repeated calls leave exactly one root.
        removeAllViews();
        addView(root, lp);

    }

    private DDWeatherProcessor weatherProcessor;
    /**
     * Set only by a successful location lookup and shown only by style 2, before the city name;
     * otherwise it stays empty.
     */
    private String province = "";

    /**
     * Also registers the city with the processor before reading it from the database; the result
     * goes to mWeatherRequestCallback.
     */
    public void loadWeatherByDefaultCity() {
        if (TextUtils.isEmpty(defaultCityName)) {
            cityName = DEFAULT_CITY;
        } else {
            cityName = defaultCityName;
        }
        weatherProcessor.addCity(cityName);
        weatherProcessor.fetchWeatherInfoFromDB(cityName, mWeatherRequestCallback);
    }

    /**
     * Uses the processor's first saved city when there is one; otherwise it asks the map service
     * for a location and arms a 2.5 s fallback to the default city.
     */
    public void getWeatherData() {
        cityName = weatherProcessor.getFirstCity();
        DDLog.e("WeatherView", "getWeatherData(), cityName : " + cityName);
        if (TextUtils.isEmpty(cityName)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check stops a double load: a located city or an earlier location failure
                    // has already set cityName by the time this runs.
                    if (TextUtils.isEmpty(cityName)) {
                        loadWeatherByDefaultCity();
                    }
                }
            }, 2500);
            DDMap.location(context, new DDLocationListener() {

                @Override
                public void onGetLocation(DDLocationInfo info) {
                    // The located city is added to the processor, so the next call takes the
                    // saved-list branch.
                    province = info.getProvince();
                    cityName = info.getCity();
                    weatherProcessor.addCity(cityName);
                    weatherProcessor.fetchWeatherInfoFromDB(cityName, mWeatherRequestCallback);
                    DDLog.e("WeatherView", "getWeatherData(), onGetLocation cityName : " + cityName);
                }

                @Override
                public void onLocationFail(String msg) {
                    loadWeatherByDefaultCity();
                    DDLog.e("WeatherView", "getWeatherData(), onLocationFail cityName : " + cityName);
                }
            });
        } else {
            // The same city as last time is not fetched again; the refresh spin is simply stopped
            // after 2 s so the tap still gives visible feedback.
            if (!TextUtils.isEmpty(currentCity) && currentCity.equals(cityName)) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (weather_refresh != null) {
                            weather_refresh.clearAnimation();
                        }
                    }
                }, 2000);
            } else {
                weatherProcessor.fetchWeatherInfoFromDB(cityName, mWeatherRequestCallback);
            }
            // Recorded only in this branch, so the location and default paths never set it.
            currentCity = cityName;
        }

    }

    /**
     * 展示天气 setWeatherData ---------
     */
    private int mCurrentDay;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private String[] mDayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String DEFAULT_CITY = "北京";

    /**
     * Each injected field is rebound by Injection.init2 in setView to a view of the newly inflated
     * layout; setListeners and the callback check enter_detail, change_city and weather_refresh
     * for null before use.
     */
    @InjectByName
    private TextView city_name;
    @InjectByName
    private TextView temperature_range;
    @InjectByName
    private TextView weather_brief;
    @InjectByName
    private TextView week_day;
    @InjectByName
    private TextView date_time;
    @InjectByName
    private TextView current_time;
    @InjectByName
    private TextView enter_detail;
    @InjectByName
    private LinearLayout change_city;
    @InjectByName
    private ImageView weather_img;
    @InjectByName
    private ImageView weather_refresh;
    @InjectByName
    private View iv_round;
    @InjectByName
    private DDImageView fixed_image;

    @InjectByName
    private DDImageView iv_indexpic;

    @InjectByName
    private RelativeLayout indexpic_layout;

    @InjectByName
    private DDItemRootView item_root;
    @InjectByName
    private LinearLayout content_ll;

    /**
     * Example: style 2 picks cmp_weather_3, and style 7 falls back to cmp_weather_1.
     */
    public void setView(DDWeatherBean ddWeatherBean) {
        int[] layouts = new int[]{
                R.layout.cmp_weather_1,
                R.layout.cmp_weather_2,
                R.layout.cmp_weather_3,
                R.layout.cmp_weather_4 };
        int layoutID = layouts[0];
        if (style >= 0 && style < layouts.length) {
            layoutID = layouts[style];
        }
        weatherView = DDUIApplication.getView(getContext(), layoutID);
        // Injection must run before setWeatherData and the layout-param code, because both use the
        // injected fields.
        Injection.init2(this, weatherView);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.removeAllViews();
        root.addView(weatherView, lp);
        setWeatherData(ddWeatherBean);
        // Assumes indexpic_layout's parent is a LinearLayout in every one of the four layouts; the
        // cast fails otherwise.
        LinearLayout.LayoutParams piclp = (LinearLayout.LayoutParams) indexpic_layout.getLayoutParams();
        piclp.gravity = Gravity.CENTER;
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        ViewTreeObserver observer = root.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once, after the first layout with the data: resizing in every pass would ask for
                // the next pass without end.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (style == 2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indexpic_layout.getLayoutParams();
                    // Style 2 gives the picture area a fixed aspect ratio: a width of 1000 px
                    // yields a height of 370 px.
                    if (layoutParams.height != (int) (indexpic_layout.getWidth() * 0.37)) {
                        layoutParams.height = (int) (indexpic_layout.getWidth() * 0.37);
                        indexpic_layout.setLayoutParams(layoutParams);
                    }
                }

                // The background picture is sized to exactly fill its container after a layout
                // pass; only a changed size asks for another layout, else the passes never end.
                ViewGroup.LayoutParams indexPicLp = iv_indexpic.getLayoutParams();
                if (indexPicLp.height != indexpic_layout.getHeight() || indexPicLp.width != indexpic_layout.getWidth()) {
                    indexPicLp.height = indexpic_layout.getHeight();
                    indexPicLp.width = indexpic_layout.getWidth();
                    iv_indexpic.setLayoutParams(indexPicLp);
                }
            }
        });

        // Mirrors the margin reduction in setWeather, so the picture area is inset by the shadow
        // offsets; a gravity of -1 replaces CENTER while the shadow is on.
        if (shadow != null && shadow.enabled) {
            piclp.gravity = -1;
            if (shadow.offset_x < 0) {
                leftMargin += Math.abs(shadow.offset_x);
            }
            if (shadow.offset_y < 0) {
                topMargin += Math.abs(shadow.offset_y);
            }
            if (shadow.offset_x > 0) {
                rightMargin += shadow.offset_x;
            }
            if (shadow.offset_y > 0) {
                bottomMargin += shadow.offset_y;
            }
        }
        piclp.leftMargin = leftMargin;
        piclp.topMargin = topMargin;
        piclp.rightMargin = rightMargin;
        piclp.bottomMargin = bottomMargin;

        // The height starts as wrap-content; for style 2 the layout listener replaces it after the
        // first pass.
        piclp.width = LayoutParams.MATCH_PARENT;
        piclp.height = LayoutParams.WRAP_CONTENT;
        // In style 2 the horizontal padding is also applied as margins on iv_round so that it
        // lines up with the content.
        if (style == 2) {
            content_ll.setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
            RelativeLayout.LayoutParams lp_iv_round = (RelativeLayout.LayoutParams) iv_round.getLayoutParams();
            lp_iv_round.leftMargin = itemPaddingLeft;
            lp_iv_round.rightMargin = itemPaddingRight;
            iv_round.setLayoutParams(lp_iv_round);
        } else {
            content_ll.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        }
        // The resource id wins; the drawable is used only when no id was set.
        if (backgroundImageId != 0) {
            DDImageLoader.loadGifImage(getContext(), backgroundImageId, iv_indexpic);
        } else {
            iv_indexpic.setImageDrawable(background);
        }

        indexpic_layout.setLayoutParams(piclp);
        // Uses only the corner's left_top value here.
        iv_indexpic.setShapeMode(1);
        iv_indexpic.setRadius(corner.left_top);
        // The stroke is applied only when a border is set and enabled, with each side's width cast
        // to int.
        if (itemBorder != null && itemBorder.enabled) {
            iv_indexpic.setStrokeWidth((int) itemBorder.getLeftWidth(), (int) itemBorder.getTopWidth(), (int) itemBorder.getRightWidth(),
                    (int) itemBorder.getBottomWidth());
            iv_indexpic.setStrokeColor(itemBorder.getLeftIntColor(), itemBorder.getTopIntColor(), itemBorder.getRightIntColor(),
                    itemBorder.getBottomIntColor());
        }
        item_root.initOutLineHelper(null, corner, shadow, item_root);
        // Listeners are attached after injection so that they go on the views of the current
        // layout.
        setListeners();
    }

    /**
     * A null bean, as passed on failure, leaves the inflated layout's own texts in place.
     */
    private void setWeatherData(DDWeatherBean ddWeatherBean) {
        if (ddWeatherBean != null) {
            city_name.setText(ddWeatherBean.getCity_name());
            temperature_range.setText(ddWeatherBean.getTemp_range());
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date(ddWeatherBean.getUpdate_time()));
            // Converts Calendar's 1-based weekday to the 0-based index used for mDayNames.
            mCurrentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String nowTime = getFormatDate(ddWeatherBean.getUpdate_time(), "HH:mm");
            // Styles 0 and 1 share a branch; any other value sets only the city name and
            // temperature range above.
            switch (style) {
                case 0:
                case 1:
                    // Only the first image URL is shown; styles 0 to 2 need a non-empty list.
                    DDImageLoader.loadImage(context, ddWeatherBean.getImage_url_list().get(0), weather_img);
                    weather_brief.setText(ddWeatherBean.getWeather_brief());
                    week_day.setText(mDayNames[mCurrentDay % 7]);
                    date_time.setText(getFormatDate(ddWeatherBean.getUpdate_time(), "MM/dd"));
                    break;
                case 2:
                    DDImageLoader.loadImage(context, ddWeatherBean.getImage_url_list().get(0), weather_img);
                    date_time.setText(getFormatDate(ddWeatherBean.getUpdate_time(), "MM.dd.yyyy"));
                    current_time.setText(nowTime);
                    // Styles 2 and 3 replace the range set above with the current temperature
                    // followed by the degree unit.
                    temperature_range.setText(ddWeatherBean.getCur_temp() + "℃");
                    city_name.setText(province + " " + ddWeatherBean.getCity_name());
                    break;
                case 3:
                    weather_brief.setText(ddWeatherBean.getWeather_brief());
                    if (fixedImage != null && fixedImageWidth > 0 && fixedImageHeight > 0) {
                        fixed_image.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams fixImgLp = fixed_image.getLayoutParams();
                        fixImgLp.width = fixedImageWidth;
                        fixImgLp.height = fixedImageHeight;
                        fixed_image.setLayoutParams(fixImgLp);
                        fixed_image.setImageDrawable(fixedImage);
                        // Rounds the image only when the padding leaves enough room inside the
                        // card's right corners. Example: right_top 20 with top and right padding
                        // of 2 gives 18²+18² = 648, which is more than 20²×1.4 = 560, so rounding
                        // applies; with both paddings at 4 it gives 512, and nothing is rounded.
                        if (Math.pow(corner.right_top - itemPaddingTop, 2) + Math.pow(corner.right_top - itemPaddingRight, 2) > Math.pow(corner.right_top,
                                2) * 1.4
                                || Math.pow(corner.right_bottom - itemPaddingBottom, 2) + Math.pow(corner.right_bottom - itemPaddingRight, 2) > Math.pow(
                                        corner.right_bottom, 2) * 1.4) {
                            fixed_image.setShapeMode(1);
                            // Continuing the example: 20 minus (int) sqrt(8) = 20 − 2 = 18 px for
                            // the top-right radius.
                            int right_top = (int) corner.right_top
                                    - (int) Math.sqrt(itemPaddingTop * itemPaddingTop + itemPaddingRight * itemPaddingRight);
                            int right_bottom = (int) corner.right_bottom
                                    - (int) Math.sqrt(itemPaddingBottom * itemPaddingBottom + itemPaddingRight * itemPaddingRight);
                            // The left-side radii stay 0, and a padding larger than the corner
                            // clamps the result to 0 rather than a negative radius.
                            fixed_image.setRadius(0f, right_top > 0 ? right_top : 0f, 0f, right_bottom > 0 ? right_bottom : 0f);
                        }
                    } else {
                        fixed_image.setVisibility(View.GONE);
                    }
                    current_time.setText(nowTime);
                    temperature_range.setText(ddWeatherBean.getCur_temp() + "℃");
                    break;
            }
        }
    }

    /**
     * The card tap respects the click flag, while the detail link always opens the weather screen.
     */
    private void setListeners() {
        if (weatherView != null) {
            weatherView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnclick()) {
                        DDController.goToWeather(context);
                    } else {
                        DDToast.showToast(context, "您没有开通天气功能哦～");
                    }
                }
            });
        }
        if (enter_detail != null) {
            enter_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DDController.goToWeather(context);
                }
            });
        }
        if (change_city != null) {
            change_city.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DDController.goToWeatherCityManager(context);
                }
            });
        }
        if (weather_refresh != null) {
            weather_refresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }

            });
        }

    }

    /**
     * The spin is stopped either by the callback or by the 2 s delayed task in getWeatherData when
     * the city is unchanged.
     */
    private void refresh() {
        if (weather_refresh != null) {
            weather_refresh.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotate));
        }
        getWeatherData();
    }

    private DDWeatherProcessor.WeatherRequestCallback mWeatherRequestCallback = new DDWeatherProcessor.WeatherRequestCallback() {

        @Override
        public void onGetRequestResult(int result, Object data) {
            try {
                if (weather_refresh != null) {
                    weather_refresh.clearAnimation();
                }
                // 1: success, 3: new data, anything else: failure
                if (result == 1) {
                    DDLog.e("WeathertUnit", "WeatherRequestCallback, onGetRequestResult(), SUCCESS");
                    @SuppressWarnings("unchecked")
                    List<DDWeatherBean> success_list = (List<DDWeatherBean>) data;
                    // Both success codes render only the first bean; an empty list leaves the
                    // current view unchanged.
                    if (success_list != null && success_list.size() > 0) {
                        DDWeatherBean successBean = success_list.get(0);
                        setView(successBean);
                    }
                } else if (result == 3) {
                    DDLog.e("WeathertUnit", "WeatherRequestCallback, onGetRequestResult(), NEW");
                    @SuppressWarnings("unchecked")
                    List<DDWeatherBean> data_list = (List<DDWeatherBean>) data;
                    if (data_list != null && data_list.size() > 0) {
                        DDWeatherBean bean = data_list.get(0);
                        setView(bean);
                    }
                } else {
                    DDLog.e("WeathertUnit", "WeatherRequestCallback, onGetRequestResult(), null");
                    // On failure, data is shown as the toast text, and setView(null) still
                    // inflates the layout without values.
                    DDToast.showToast(context, data.toString());
                    setView(null);
                }
            } catch (Exception e) {
                DDToast.showToast(context, e.toString());
            }

        }

    };

    /**
     * Any broadcast matching the registered action starts the same refresh as a tap on the refresh
     * icon.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, DDConstants.ACTION_WEATHER_CITY)) {
                refresh();
            }
        }
    };
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, so the receiver is never
     * registered twice or unregistered when it is not registered.
     */
    private boolean mReceiverTag = false; // 广播接受者标识

    /**
     * Parses the text with the Date(String) constructor and formats it with the pattern in the
     * default locale; for example, "HH:mm" gives a value such as 14:05. Unparseable text throws
     * IllegalArgumentException.
     */
    private String getFormatDate(String date, String dateFormat) {
        Date time = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(time);
    }

    /**
     * onDetach ---------
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
            // The flag is cleared before unregistering, so it is already false even if
            // unregisterReceiver throws.
            if (mReceiverTag) { // 注意顺序
                mReceiverTag = false;
                context.unregisterReceiver(msgReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Removing the callback keeps results that arrive after detach from reaching a view that
        // is no longer attached.
        if (weatherProcessor != null) {
            weatherProcessor.unregisterCallback(mWeatherRequestCallback);
        }
    }

    /**
     * Optional; setView applies it only when it is non-null and enabled.
     */
    private DDBorder itemBorder;

    public void setBorder(DDBorder border) {
        itemBorder = border;
    }

    public void setShadow(DDShadow shadow) {
        this.shadow = shadow;
    }

    public void setFixedImage(Drawable fixedImage) {
        this.fixedImage = fixedImage;
    }

    /**
     * The fraction is truncated, so 12.9 becomes 12; any value below 1 hides the fixed image in
     * style 3.
     */
    public void setFixedImageWidth(float fixedImageWidth) {
        this.fixedImageWidth = (int) fixedImageWidth;
    }

    public void setFixedImageHeight(float fixedImageHeight) {
        this.fixedImageHeight = (int) fixedImageHeight;
    }

    public void setBackgroundImageId(int backgroundImageId) {
        this.backgroundImageId = backgroundImageId;
    }

    public void setCorner(DDCorner corner) {
        this.corner = corner;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public void setBackImageColor(DDImageColor backImageColor) {
        this.backImageColor = backImageColor;
    }
}
