/*
 * Shows a form as a page: getPageView inflates dd_container_form and injects ll_form_container,
 * and the constructor pads that container by the page margins. initComponents builds a
 * DDComponentForm from the first component config and adds its view. The annotation registers the
 * page under the validator name container_form.
 */
package com.alsavo.component.form;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.commons.v3.attribute.DDMargins;
import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.attribute.DDViewConfigList;
import com.alsavo.commons.v3.context.DDViewContext;
import com.alsavo.commons.v3.validator.DDComponentValidator;
import com.alsavo.config.DDConfigPage;
import com.alsavo.view.DDPage;
import com.alsavo.view.DDViewGroup;

@DDComponentValidator(name = "container_form")
public class DDPageForm extends DDPage {
    @InjectByName
    protected LinearLayout ll_form_container;


    public DDPageForm(DDViewContext context, DDViewGroup parent, DDConfigPage pageConfig) {
        super(context, parent, pageConfig);

        // Depends on ll_form_container having been injected by getPageView before this runs; null
        // margins leave the layout's padding as it is.
        initContainerMargins();
    }

    private void initContainerMargins() {
        DDMargins margins = super.getMargins();
        if (margins != null) {
            // The margins become padding of the container, insetting the form inside it.
            ll_form_container.setPadding(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());
        }
    }

    @Override
    protected View getPageView(Context context) {
        View view = DDUIApplication.getView(mContext, R.layout.dd_container_form);
        Injection.init(this, view);
        return view;
    }

    @Override
    public void initComponents(DDViewConfigList components) {
        super.initComponents(components);

        // Only the first config is turned into a form; any further entries go only through
        // super.initComponents, and a null or empty list adds nothing.
        if (components != null && !components.isEmpty()) {
            DDViewConfig formConfig = components.get(0);
            if (formConfig != null) {
                DDComponentForm mComponentForm = new DDComponentForm(mViewContext, this, formConfig);
                ll_form_container.addView(mComponentForm.getView());
            }
        }
    }

    private final String SUBMIT_NAV = "nav";
    private final int RIGHT_NAV_BTN_ID = 1;
}
