/*
 * Opens a modal_page URI from a plain activity and checks the intent that DDUriController starts,
 * without launching it. The intent must target DDModuleDialogActivity, and its __theme__ extra
 * must be __dialog__. Its __uri__ extra must carry the URI unchanged, module_id included. The
 * controller is initialised with the application first, because this class has no shared setup.
 */
package com.alsavo.view.poplayer.uri;

import android.app.Activity;
import android.content.Intent;

import com.alsavo.dduri.DDUriController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 模态页：alsavo://modal_page 在对话框样式的模块窗口中打开
 */
@RunWith(RobolectricTestRunner.class)
public class DDPopLayerUriContextTest {

    @Test
    public void modalPageOpensInTheDialogWindow() {
        DDUriController.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDUriController.openUri(activity, "alsavo://modal_page?module_id=m_pop");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alsavo.baseui.activity.DDModuleDialogActivity", intent.getComponent().getClassName());
        assertEquals("__dialog__", intent.getStringExtra("__theme__"));
        assertEquals("alsavo://modal_page?module_id=m_pop", intent.getStringExtra("__uri__"));
    }
}
