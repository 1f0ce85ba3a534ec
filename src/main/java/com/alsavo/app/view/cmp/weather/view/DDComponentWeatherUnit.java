/*
 * Builds one configured weather view when the unit is constructed and installs it as the unit's
 * content. Construction casts the config to the weather style and then runs initView. initView
 * copies margins, padding, width, background, fixed image, border, corners, shadow and click
 * behaviour from that style onto the view before calling setWeather. Each later data bind only
 * asks the same view to fetch weather data.
 */
package com.alsavo.app.view.cmp.weather.view;

import com.alsavo.app.view.cmp.weather.style.DDComponentStyleWeather;
import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.recyclerview.RecyclerDivider;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v3.attribute.DDCorner;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDShadow;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDComponentWeatherUnit extends DDViewCmp {
    /**
     * Same object as the config passed to the constructor, typed as the weather style so its
     * weather-specific fields can be read.
     */
    private DDComponentStyleWeather mStyle;
    private WeatherView weatherView;

    public DDComponentWeatherUnit(DDViewContext context, DDViewGroup parent, DDViewConfig viewConfig) {
        super(context, parent, viewConfig);
        // A config of any other type makes this cast throw ClassCastException before initView
        // runs.
        this.mStyle = (DDComponentStyleWeather) viewConfig;
        initView();
    }

    protected void initView() {
        // The null check builds the view once, so a repeated initView call leaves the installed
        // view unchanged.
        if (weatherView == null) {

            int marginLeft = 0;
            int marginRight = 0;
            int marginTop = 0;
            int marginBottom = 0;
            // A style without margins leaves all four values at 0, and the same holds for padding
            // below.
            DDMargins mWeatherMargin = mStyle.getWeatherMargin();
            if (mWeatherMargin != null) {
                marginLeft = mWeatherMargin.getLeft();
                marginRight = mWeatherMargin.getRight();
                marginTop = mWeatherMargin.getTop();
                marginBottom = mWeatherMargin.getBottom();
            }

            int paddingLeft = 0;
            int paddingRight = 0;
            int paddingTop = 0;
            int paddingBottom = 0;
            DDMargins mWeatherPadding = mStyle.getWeatherPadding();
            if (mWeatherPadding != null) {
                paddingLeft = mWeatherPadding.getLeft();
                paddingRight = mWeatherPadding.getRight();
                paddingTop = mWeatherPadding.getTop();
                paddingBottom = mWeatherPadding.getBottom();
            }

            // Only horizontal margins shrink the width, and padding is not subtracted; for example
            // a width of 360 with left and right margins of 16 gives 328.
            int ItemWidth = getWidth() - marginLeft - marginRight;

            weatherView = new WeatherView(mContext, null);

            weatherView.setDefaultCityName(DDConfig.appConfig.appInfo.city);
            weatherView.setItemMargin(marginLeft, marginTop, marginRight, marginBottom);
            weatherView.setItemPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            weatherView.setStyle(mStyle.weatherStyle);
            weatherView.setSize(ItemWidth);

            // With no background, setIsImage is skipped and the image source and id below fall
            // back to null and 0.
            if (mStyle.weatherBg != null) {
                weatherView.setIsImage(mStyle.weatherBg.isImage());
            }
            weatherView.setBackImageColor(mStyle.weatherBg);
            weatherView.setBackgroundImageSrc(mStyle.weatherBg != null ? mStyle.weatherBg.getDrawable(mContext) : null);
            // Only a background URL containing ".gif" supplies a numeric drawable model as the
            // image id; any other URL gives 0.
            weatherView.setBackgroundImageId(mStyle.weatherBg != null && mStyle.weatherBg.imgUrl.contains(".gif") ? (Integer) mStyle.weatherBg.getDrawableModel() : 0);
            weatherView.setFixedImage(mStyle.fixedImage != null ? DDApplication.getDrawable(mStyle.fixedImage.image, DDConfig.appConfig.appInfo.guid) : null);
            weatherView.setFixedImageWidth(mStyle.getFixedImageWidth());
            weatherView.setFixedImageHeight(mStyle.getFixedImageHeight());

            weatherView.setBorder(mStyle.getItemBorder());
            DDCorner corner = new DDCorner();
            corner.enabled = true;
            // Corners are always enabled, and all four share the single radius from the style.
            corner.left_top = corner.right_top = corner.left_bottom = corner.right_bottom = mStyle.getItemCornerRadius();
            weatherView.setCorner(corner);

            int c_x = mStyle.getItemShadowOffsetX();
            int c_y = mStyle.getItemShadowOffsetY();
            DDShadow shadow = new DDShadow();
            shadow.color = mStyle.itemShadowColor.getStrColor();
            shadow.enabled = mStyle.itemShadowEffect;
            shadow.radius = mStyle.getItemShadowRadius();
            // The direction code picks the signs of the offsets: 0 negates both, 1 negates y, 2
            // negates x, 3 keeps both. For example, offsets 4 and 6 with direction 1 give (4, -6).
            // Any other code leaves both offsets unassigned here.
            switch (mStyle.itemShadowDirection) {
                case 0:
                    shadow.offset_x = -c_x;
                    shadow.offset_y = -c_y;
                    break;
                case 1:
                    shadow.offset_x = c_x;
                    shadow.offset_y = -c_y;
                    break;
                case 2:
                    shadow.offset_x = -c_x;
                    shadow.offset_y = c_y;
                    break;
                case 3:
                    shadow.offset_x = c_x;
                    shadow.offset_y = c_y;
                    break;
            }
            weatherView.setShadow(shadow);

            // Clickability follows the app-level weatherInSetting flag.
            if (DDConfig.appConfig.extras.weatherInSetting) {
                weatherView.setOnclick(true);
            } else {
                weatherView.setOnclick(false);
            }
            // Runs once every setter above has been applied and before the view becomes the
            // content.
            weatherView.setWeather();

            setContentView(weatherView);
        }
    }

    @Override
    public void setData(int position, Object data) {
        // Position and data are ignored; weatherView is non-null here because the constructor has
        // already run initView.
        weatherView.getWeatherData();
    }

    @Override
    public RecyclerDivider provideDivider(RecyclerDivider.Builder dirtyBuilder) {
        // No divider is supplied for this unit, whatever the builder holds.
        return null;
    }
}
