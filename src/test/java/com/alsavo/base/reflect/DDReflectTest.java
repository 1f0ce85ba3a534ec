/*
 * Checks two features that resolve code by name at run time. DDTplFunctionHelper.getFunction is
 * given a function name plus string arguments and returns a string. DDFlexBoxLayout is checked for
 * how it handles its adapter and its line limit. Each test builds its own objects, so no state
 * passes from one test to the next.
 */
package com.alsavo.base.reflect;

import com.alsavo.base.context.DDApplication;
import com.alsavo.baseui.function.DDTplFunctionHelper;
import com.alsavo.baseui.widget.DDFlexBoxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * 反射：模板函数按名字找到 getXxx 静态方法并按参数调用；控件把父类私有字段换成自己的布局计算。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDReflectTest {

    @Test
    public void templateFunctionsResolveByName() {
        // The same function is called as UPPER here and as upper below, so the name lookup must
        // not depend on case.
        assertEquals("ABC", DDTplFunctionHelper.getFunction("UPPER", "abc"));
        // join takes a JSON array text and a separator: [1,2,3] with "-" gives 1-2-3.
        assertEquals("1-2-3", DDTplFunctionHelper.getFunction("join", "[1,2,3]", "-"));
        // The cast passes one null argument rather than a null varargs array, and the result is
        // still the empty string.
        assertEquals("", DDTplFunctionHelper.getFunction("upper", (Object) null));
        // 没有这个函数、参数个数不对时都为 ""
        assertEquals("", DDTplFunctionHelper.getFunction("nosuch", "a"));
        // Calling a one-argument function with no arguments counts as a wrong count.
        assertEquals("", DDTplFunctionHelper.getFunction("upper"));
    }

    @Test
    public void constellationChangesOnItsFirstDay() {
        // Each instant is set to noon, which keeps it well inside its calendar day.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(2000, java.util.Calendar.JANUARY, 20, 12, 0, 0);
        // January 20 is the first day of Aquarius (水瓶座) and February 19 the first day of Pisces
        // (双鱼座); March 20 still falls in Pisces, one day before the next sign begins.
        assertEquals("水瓶座", DDTplFunctionHelper.getFunction("constellation", String.valueOf(c.getTimeInMillis())));
        c.set(2000, java.util.Calendar.FEBRUARY, 19, 12, 0, 0);
        assertEquals("双鱼座", DDTplFunctionHelper.getFunction("constellation", String.valueOf(c.getTimeInMillis())));
        c.set(2000, java.util.Calendar.MARCH, 20, 12, 0, 0);
        assertEquals("双鱼座", DDTplFunctionHelper.getFunction("constellation", String.valueOf(c.getTimeInMillis())));
    }

    @Test
    public void flexBoxLayoutTakesTheSameAdapterAgain() {
        DDFlexBoxLayout layout = new DDFlexBoxLayout(RuntimeEnvironment.getApplication());
        android.support.v7.widget.RecyclerView.Adapter adapter = new android.support.v7.widget.RecyclerView.Adapter() {
            @Override
            public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new android.support.v7.widget.RecyclerView.ViewHolder(new android.view.View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        layout.setAdapter(adapter);
        // Setting the same adapter a second time must not add its items again, so the child count
        // stays at getItemCount(), which is 2.
        layout.setAdapter(adapter);
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void flexBoxLayoutLimitsLinesThroughSwappedHelper() {
        DDFlexBoxLayout layout = new DDFlexBoxLayout(RuntimeEnvironment.getApplication());
        // The value is set through setMaxLines and read back through getMaxLine, two different
        // names, so the read-back shows that the limit reached the layout.
        layout.setMaxLines(2);
        assertEquals(2, layout.getMaxLine());
    }
}
