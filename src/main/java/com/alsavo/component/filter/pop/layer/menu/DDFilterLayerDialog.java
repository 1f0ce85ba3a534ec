/*
 * Shows a DDView's view as the content of a dialog with the NormalDialog theme. The dialog window
 * is stretched to fill the screen in both directions.
 */
package com.alsavo.component.filter.pop.layer.menu;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.alsavo.component.filter.pop.layer.R;
import com.alsavo.view.DDView;

public class DDFilterLayerDialog extends Dialog {

    public DDFilterLayerDialog(@NonNull Context context, DDView view) {
        super(context, R.style.NormalDialog);
        init(view);
    }

    public void init(DDView view){
        // With a null view, no content is set and the window attributes are left untouched.
        if(view !=null){
            setContentView(view.getView());
            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            onWindowAttributesChanged(wl);
        }
    }
}
