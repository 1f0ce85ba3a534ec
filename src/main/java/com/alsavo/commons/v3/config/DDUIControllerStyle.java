/*
 * Holds a serializable hidden flag, and a helper that shows a view when result is true and removes
 * it from layout otherwise.
 */
package com.alsavo.commons.v3.config;

import android.view.View;

import java.io.Serializable;

public class DDUIControllerStyle implements Serializable {
    public boolean hidden;

    public void hideOrShowView(boolean result, View view) {
        if (result)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }
}
