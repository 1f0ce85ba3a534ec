package com.alsavo.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 对话框工厂
 */
public class DDDialogs {

    /**
     * Material 风格的确认对话框（material-dialogs）。
     */
    public static IDialog newMaterialDialog(Context context) {
        return new MaterialDialogImpl(context);
    }

    private static class MaterialDialogImpl implements IDialog {
        private final MaterialDialog.Builder builder;
        private float contentTxtSize;
        private boolean negativeCallbackSet;

        MaterialDialogImpl(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        @Override
        public IDialog content(CharSequence content) {
            builder.content(content);
            return this;
        }

        @Override
        public IDialog contentTxtSize(float sizeSp) {
            contentTxtSize = sizeSp;
            return this;
        }

        @Override
        public IDialog contentColor(int color) {
            builder.contentColor(color);
            return this;
        }

        @Override
        public IDialog positiveText(CharSequence text) {
            builder.positiveText(text);
            return this;
        }

        @Override
        public IDialog positiveColor(int color) {
            builder.positiveColor(color);
            return this;
        }

        @Override
        public IDialog negativeText(CharSequence text) {
            builder.negativeText(text);
            return this;
        }

        @Override
        public IDialog negativeColor(int color) {
            builder.negativeColor(color);
            return this;
        }

        @Override
        public IDialog onPositive(final SingleButtonCallback callback) {
            builder.autoDismiss(false);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (callback != null) {
                        callback.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return this;
        }

        @Override
        public IDialog onNegative(final SingleButtonCallback callback) {
            negativeCallbackSet = true;
            builder.autoDismiss(false);
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (callback != null) {
                        callback.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return this;
        }

        @Override
        public Dialog show() {
            if (!negativeCallbackSet) {
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
            }
            MaterialDialog dialog = builder.build();
            if (contentTxtSize > 0 && dialog.getContentView() != null) {
                dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTxtSize);
            }
            dialog.show();
            return dialog;
        }
    }
}
