/*
 * Builds and shows a modal alert from one inflated layout holding a title, a frame for a
 * caller-supplied view, cancel and OK buttons and a close button. The shorter showCustomDialog
 * overloads forward to the seven-argument one with nulls for what they omit, so the layout's own
 * texts stay and missing listeners are skipped. The full method inflates the root, looks up the
 * five widgets, inserts the content, overrides any non-empty texts, wires the clicks and then
 * shows the dialog.
 */
package com.alsavo.utils.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsavo.component.R;
import com.alsavo.ui.alert.DDInputWidgetAlert;

public class DDInputWidgetAlertUtils {
    /**
     * Called when OK is clicked; the dialog stays open, so the listener decides whether to dismiss
     * it.
     */
    public interface OnAlertDialogOkListener {
        void onOK(Dialog dialog);
    }

    /**
     * Called only after the cancel button has already dismissed the dialog.
     */
    public interface OnAlertDialogCancelListener {
        void onCancel(Dialog dialog);
    }

    public static Dialog showCustomDialog(Context context, View contentView, OnAlertDialogOkListener l) {
        return showCustomDialog(context, contentView, null, null, null, null, l);
    }

    public static Dialog showCustomDialog(Context context, View contentView, OnAlertDialogCancelListener lCancel, OnAlertDialogOkListener lOk) {
        return showCustomDialog(context, contentView, null, null, null, lCancel, lOk);
    }

    public static Dialog showCustomDialog(Context context, View contentView, String title, OnAlertDialogOkListener l) {
        return showCustomDialog(context, contentView, title, null, null, null, l);
    }

    public static Dialog showCustomDialog(Context context, View contentView, final String title, String cancel, String ok,
                                          final OnAlertDialogCancelListener lCancel,
                                          final OnAlertDialogOkListener lOk) {
        // Returns null without building anything when the context is a finishing Activity; any
        // other context goes on, so callers must handle a null result.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return null;
        }
        final Dialog dialog = new DDInputWidgetAlert(context);
        View rootView = getRootView(context);

        TextView tv_alert_widget_title = (TextView) findViewById(rootView, R.id.tv_alert_widget_title);
        FrameLayout fl_alert_widget_content = (FrameLayout) findViewById(rootView, R.id.fl_alert_widget_content);
        Button btn_alert_widget_cancel = (Button) findViewById(rootView, R.id.btn_alert_widget_cancel);
        Button btn_alert_widget_ok = (Button) findViewById(rootView, R.id.btn_alert_widget_ok);
        ImageButton ibtn_alert_widget_close = (ImageButton) findViewById(rootView, R.id.ibtn_alert_widget_close);

        // A null contentView leaves the frame empty.
        addContentView(contentView, fl_alert_widget_content);

        // Null or empty strings keep the text the layout defines; passing null for ok, for
        // example, leaves the layout's button label.
        setTextViewText(title, tv_alert_widget_title);
        setTextViewText(cancel, btn_alert_widget_cancel);
        setTextViewText(ok, btn_alert_widget_ok);

        // The close button only dismisses; unlike cancel it never calls lCancel.
        ibtn_alert_widget_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_alert_widget_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (lCancel != null) lCancel.onCancel(dialog);
            }
        });

        btn_alert_widget_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here: with a null lOk the OK click does nothing, and with a listener
                // the dialog stays shown until that listener closes it.
                if (lOk != null) lOk.onOK(dialog);
            }
        });

        // The inflated root, whose buttons carry the listeners above, becomes the dialog's content
        // only after show.
        dialog.show();
        dialog.setContentView(rootView);

        return dialog;
    }

    private static void setTextViewText(String title, @NonNull TextView textView) {
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
    }

    private static void addContentView(View contentView, FrameLayout fl_alert_widget_content) {
        if (contentView != null) {
            // Full width, height taken from the content, centered in the frame.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            fl_alert_widget_content.addView(contentView, params);
        }
    }

    private static View findViewById(@NonNull View rootView, @IdRes int id) {
        return rootView.findViewById(id);
    }

    private static View getRootView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.dd_alert_widget_root, null);
    }
}
