/*
 * Lets a URI caller submit the form on a given view's page by clicking that page's submit button.
 * Opening URIs is left unhandled.
 */
package com.alsavo.component.form.uri;

import android.net.Uri;
import android.view.View;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.component.form.R;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDView;

import java.util.Map;

public class DDFormUriContext implements DDUriContext {
    private static final String TIPS_ERROR_NO_SUBMIT = "此页面不存在表单组件，无法提交";

    @Override
    public Object openUri(DDContext context, Uri uri, DDUriCallback callback, Object opt) {
        // Opening a URI does nothing and always returns null.
        return null;
    }

    public void submit(DDContext context, Map<String, Object> params, DDUriCallback callback, Object opt) {
        // opt must be a DDView. Any other value, or a view with no page or no page root, falls
        // through to the error path.
        if (opt != null && opt instanceof DDView) {
            DDView view = (DDView) opt;
            DDPage page = view.getPage();
            if (page != null && page.getView() != null) {
                // The search covers the whole page view tree and clicks the first view with this
                // id.
                View btnFormSubmit = page.getView().findViewById(R.id.btn_form_submit);
                if (btnFormSubmit != null) {
                    // performClick runs the button's own click listener synchronously, so success
                    // is reported after the submit handler returns, with no result value.
                    btnFormSubmit.performClick();
                    if (callback != null) callback.success(null);
                    return;
                }
            }
        }
        // The toast and the callback error carry the same message.
        DDToast.showToast(TIPS_ERROR_NO_SUBMIT);
        if (callback != null) callback.error(new DDException(TIPS_ERROR_NO_SUBMIT));
    }

}
