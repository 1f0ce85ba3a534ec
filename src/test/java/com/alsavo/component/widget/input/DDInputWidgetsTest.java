/*
 * Builds each form input widget directly from a config parsed out of JSON and checks the value
 * getValue reports after setData, a user action or a callback. The shape depends on the widget:
 * dates as year-month-day strings, the slider, switch and amount editor as integers, checkboxes as
 * JSON arrays of labels, the SKU picker as the matching price entry and the reference as an id.
 * Several tests act as a user would, clicking views, reading the intents, dialogs and windows
 * Robolectric records, and feeding picker results back through the static callback managers by
 * their key.
 */
package com.alsavo.component.widget.input;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.commons.v3.bean.DDModelField;
import com.alsavo.commons.v3.bean.DDModelFieldSetting;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.factory.DDConfigFactory;
import com.alsavo.commons.v3.utils.DDJsonUtils;
import com.alsavo.component.widget.R;
import com.alsavo.component.widget.input.bean.DDInputReferenceBean;
import com.alsavo.component.widget.input.manager.DDImageCallbackManager;
import com.alsavo.component.widget.input.manager.DDReferenceCallbackManager;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputAmountEdit;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputDatePicker;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputImage;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputImageMulti;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputReference;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputSeekBar;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputSkuPicker;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputSwitch;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetInputText;
import com.alsavo.component.widget.input.style.DDComponentStyleConfigWidgetPickerCheckBox;
import com.alsavo.component.widget.input.ui.view.DDNumberEditLayout;
import com.alsavo.config.DDConfigPage;
import com.alsavo.standin.StandInTestSupport;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Form input widgets as a form row builds them from their config: each turns what the user picks
 * into the value the form submits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDUIApplication.class)
public class DDInputWidgetsTest {
    /**
     * The activity and view context are rebuilt before each test, so no widget state carries over
     * between tests.
     */
    private Activity activity;
    private DDViewContext viewContext;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        viewContext = new DDViewContext(activity);
    }

    @Test
    public void dateValueIsYearMonthDay() {
        DDComponentStyleConfigWidgetInputDatePicker config = new Gson().fromJson(
                "{\"default_value\":\"2020-02-03\"}", DDComponentStyleConfigWidgetInputDatePicker.class);
        DDComponentWidgetInputDatePicker picker = new DDComponentWidgetInputDatePicker(viewContext, null, config);
        // A default_value that already is a yyyy-MM-dd date is reported unchanged.
        assertEquals("2020-02-03", picker.getValue());

        // Text that is no date falls back to 1990-01-01.
        picker.setData("no date");
        assertEquals("1990-01-01", picker.getValue());

        Calendar day = Calendar.getInstance();
        // clear() drops the current time of day, so only the date set next remains, 2021-07-09 at
        // midnight.
        day.clear();
        day.set(2021, Calendar.JULY, 9);
        // onTimeSelect is the picker's selection callback; null stands for the view, which the
        // resulting value does not depend on.
        picker.onTimeSelect(day.getTime(), null);
        assertEquals("2021-07-09", picker.getValue());
    }

    @Test
    public void sliderAndSwitchGiveNumbers() {
        DDComponentStyleConfigWidgetInputSeekBar seekConfig = new Gson().fromJson(
                "{\"min_number\":0,\"max_number\":100,\"default_value\":\"30\"}", DDComponentStyleConfigWidgetInputSeekBar.class);
        DDComponentWidgetInputSeekBar seekBar = new DDComponentWidgetInputSeekBar(viewContext, null, seekConfig);
        // No value: the configured default is used.
        seekBar.setData("");
        assertEquals(30, seekBar.getValue());
        // Surrounding spaces are trimmed before the number is read, so " 42 " yields 42.
        seekBar.setData(" 42 ");
        assertEquals(42, seekBar.getValue());

        DDComponentStyleConfigWidgetInputSwitch switchConfig = new Gson().fromJson(
                "{\"default_value\":\"1\",\"on_text\":\"开\",\"off_text\":\"关\"}", DDComponentStyleConfigWidgetInputSwitch.class);
        DDComponentWidgetInputSwitch onOff = new DDComponentWidgetInputSwitch(viewContext, null, switchConfig);
        // default_value "1" means on and is reported as the integer 1; setData("0") switches it
        // off, reported as 0.
        assertEquals(1, onOff.getValue());
        onOff.setData("0");
        assertEquals(0, onOff.getValue());
    }

    @Test
    public void imageWidgetConfigsParseWithCornerRadius() {
        // The config factory parses view configs with DDJsonUtils; a style that declares a JSON
        // name twice is not parsed at all, and its widget is never built.
        DDComponentStyleConfigWidgetInputImage image = DDJsonUtils.parseBean(
                "{\"corner_radius\":4}", DDComponentStyleConfigWidgetInputImage.class);
        assertNotNull(image);
        assertTrue(image.getCornerRadius() > 0);
        // The multi-image style has to parse as well, since a style that fails to parse never gets
        // its widget built.
        assertNotNull(DDJsonUtils.parseBean("{\"corner_radius\":4,\"max_pics_count\":9}",
                DDComponentStyleConfigWidgetInputImageMulti.class));
    }

    @Test
    public void multiImageAddTileAppendsAfterSetData() {
        DDComponentStyleConfigWidgetInputImageMulti config = DDJsonUtils.parseBean(
                "{\"max_pics_count\":3,\"max_column\":3}", DDComponentStyleConfigWidgetInputImageMulti.class);
        DDComponentWidgetInputImageMulti multi = new DDComponentWidgetInputImageMulti(viewContext, null, config);
        // A reset, or an existing record, sets the data; the grid then holds only the add tile.
        multi.setData("");
        GridView grid = (GridView) multi.getView().findViewById(R.id.imgv_image_multi_content);
        // The adapter is asked for position 0 with no recycled view, giving a fresh add tile whose
        // picture view handles the click.
        View addTile = grid.getAdapter().getView(0, null, grid);
        addTile.findViewById(R.id.iv_input_image_multi_pic).performClick();
        // Clicking the tile starts the image picker; the "tag" extra of that intent is the key
        // under which DDImageCallbackManager hands the picked paths back to this widget.
        String tag = shadowOf((Activity) viewContext.context).getNextStartedActivity().getStringExtra("tag");
        DDImageCallbackManager.get().callback(tag, Collections.singletonList("/sdcard/picked.jpg"));
        // The picked image is added before the add tile.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("/sdcard/picked.jpg", grid.getAdapter().getItem(0));
    }

    @Test
    public void plusAfterATooLongNumberDoesNotCrash() {
        DDComponentStyleConfigWidgetInputAmountEdit config = new Gson().fromJson(
                "{\"min_number\":1,\"max_number\":10,\"step\":1,\"default_value\":\"2\"}", DDComponentStyleConfigWidgetInputAmountEdit.class);
        DDComponentWidgetInputAmountEdit amount = new DDComponentWidgetInputAmountEdit(viewContext, null, config);
        // In the DDNumberEditLayout, child 1 is the text field and child 2 the plus button, as the
        // cast and the click below use them.
        DDNumberEditLayout layout = StandInTestSupport.find(amount.getView(), DDNumberEditLayout.class);
        ((android.widget.EditText) layout.getChildAt(1)).setText("99999999999");
        // The typed 11 digits exceed Integer.MAX_VALUE, 2147483647, and lie far above max_number
        // 10; after the plus click the widget still reports the default 2.
        layout.getChildAt(2).performClick();
        assertEquals(2, amount.getValue());
    }

    @Test
    public void sliderWithoutThumbRadiusShowsAProgress() {
        DDComponentStyleConfigWidgetInputSeekBar config = new Gson().fromJson(
                "{\"min_number\":0,\"max_number\":100}", DDComponentStyleConfigWidgetInputSeekBar.class);
        DDComponentWidgetInputSeekBar seekBar = new DDComponentWidgetInputSeekBar(viewContext, null, config);
        // The view is attached so it is laid out, and idleMainLooper lets posted main-thread work
        // finish before the value is read.
        activity.setContentView(seekBar.getView());
        seekBar.setData("42");
        ShadowLooper.idleMainLooper();
        assertEquals(42, seekBar.getValue());
    }

    @Test
    public void checkBoxValueKeepsTheCheckedLabels() {
        DDComponentWidgetInputPickerCheckBox checkBox = new DDComponentWidgetInputPickerCheckBox(viewContext, null,
                new DDComponentStyleConfigWidgetPickerCheckBox());
        DDModelField field = new DDModelField();
        field.data_type = "list";
        field.widget_type = "checkbox";
        field.field_type_setting = new DDModelFieldSetting();
        // "红,白" holds a comma, so the value has to stay a JSON array rather than comma-joined text
        // for that label to survive whole.
        field.field_type_setting.collection = Arrays.asList("读书", "跑步", "红,白");
        // The model field supplies the option list; setData then checks the entries named in the
        // JSON array.
        checkBox.setModelField(field);
        checkBox.setData("[\"跑步\",\"红,白\"]");
        assertEquals("[\"跑步\",\"红,白\"]", checkBox.getValue().toString());
    }

    @Test
    public void checkBoxWithoutFieldTakesTheWindowsChoice() {
        DDComponentWidgetInputPickerCheckBox checkBox = new DDComponentWidgetInputPickerCheckBox(viewContext, null,
                new DDComponentStyleConfigWidgetPickerCheckBox());
        DDConfigPage page = new DDConfigPage();
        page.style = new DDConfigFactory().getGlobalStyleConfig();
        viewContext.mViewConfigContext = page;
        activity.setContentView(checkBox.getView());
        // No model field is bound: the options are the value's entries.
        checkBox.setData("[\"读书\",\"跑步\"]");
        checkBox.openEditPage("爱好");
        ShadowLooper.idleMainLooper();
        // The choice window is taken from the views Robolectric's window manager holds, the last
        // one added being the newest.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View window = windows.get(windows.size() - 1);
        // setData checked both entries, so tapping 跑步 unchecks it and 完成 confirms, leaving only
        // 读书.
        StandInTestSupport.click(StandInTestSupport.findText(window, "跑步"));
        StandInTestSupport.click(StandInTestSupport.findText(window, "完成"));
        assertEquals("[\"读书\"]", checkBox.getValue().toString());
    }

    @Test
    public void skuChoicesGiveTheirCombination() {
        DDComponentWidgetInputSkuList sku = new DDComponentWidgetInputSkuList(viewContext, null,
                new DDComponentStyleConfigWidgetInputSkuPicker());
        sku.setData("{\"types\":[{\"k\":\"颜色\",\"kid\":\"1\",\"values\":[{\"v\":\"红\",\"vid\":\"11\"},{\"v\":\"蓝\",\"vid\":\"12\"}]},"
                + "{\"k\":\"尺码\",\"kid\":\"2\",\"values\":[{\"v\":\"S\",\"vid\":\"21\"},{\"v\":\"M\",\"vid\":\"22\"}]}],"
                + "\"maps\":[{\"key\":\"1_12_2_21\",\"price\":\"10\"}]}");
        // The child pickers are read by reflection from mChildrenComponent; here there is one
        // radio picker per SKU type, 颜色 first and 尺码 second.
        List<DDComponentWidgetPickerRadio> pickers = ReflectionHelpers.getField(sku, "mChildrenComponent");
        // 蓝, then S, as the pickers' wheel gives them.
        pickers.get(0).onOptionsSelect(1, 0, 0, null);
        pickers.get(1).onOptionsSelect(0, 0, 0, null);
        // Index 1 of 颜色 is 蓝 with vid 12 and index 0 of 尺码 is S with vid 21; with kids 1 and 2
        // they make the key "1_12_2_21", so the maps entry with that key becomes the value.
        assertEquals("{\"key\":\"1_12_2_21\",\"price\":\"10\"}", String.valueOf(sku.getValue()));
    }

    @Test
    public void clearedReferenceIsNotSubmitted() {
        DDComponentWidgetInputReference reference = new DDComponentWidgetInputReference(viewContext, null, new Gson().fromJson(
                "{\"default_id\":\"5\",\"default_title\":\"新闻\"}", DDComponentStyleConfigWidgetInputReference.class));
        DDModelField field = new DDModelField();
        field.sub_data_model = "news";
        reference.setModelField(field);
        // Before anything is picked, default_id from the config is the value.
        assertEquals("5", reference.getValue());
        reference.openEditPage("引用");
        // The callback is keyed by the widget's toString(), the key the opened edit page answers
        // to; an empty list clears the default id, so getValue turns null.
        DDReferenceCallbackManager.get().callback(reference.toString(), new ArrayList<DDInputReferenceBean>());
        assertNull(reference.getValue());
    }

    @Test
    public void bracketedTextThatIsNoListIsKept() {
        DDComponentWidgetInputText text = new DDComponentWidgetInputText(viewContext, null,
                new Gson().fromJson("{}", DDComponentStyleConfigWidgetInputText.class));
        // A list value shows its items joined; other text in brackets, as typed, is kept.
        text.setData("[\"a\",\"b\"]");
        // The array's items are joined by a bare comma with no spaces.
        assertEquals("a,b", text.getValue());
        // "[草稿 二]" is not a valid JSON array, so it is treated as plain text.
        text.setData("[草稿 二]");
        assertEquals("[草稿 二]", text.getValue());
    }

    @Test
    public void textCancelledInTheAlertIsNotKept() {
        DDComponentWidgetInputText text = new DDComponentWidgetInputText(viewContext, null,
                new Gson().fromJson("{\"padding\":{\"left\":0,\"top\":10,\"right\":15,\"bottom\":10}}", DDComponentStyleConfigWidgetInputText.class));
        // "alert" mode edits through a dialog, which showAlert opens with the given title.
        text.setInputMode("alert");
        text.showAlert("作者");
        // Text typed in the alert and then cancelled is not submitted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandInTestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText("张三");
        // Cancel rather than confirm is clicked, so the typed name is dropped and the widget,
        // which had no value, still reports null.
        dialog.findViewById(R.id.btn_alert_widget_cancel).performClick();
        assertNull(text.getValue());
    }
}
