package com.alsavo.baseui.dialog;

import android.app.Dialog;

/**
 * 确认对话框的构造器：设置内容与两个按钮后 show()。
 */
public interface IDialog {

    interface SingleButtonCallback {
        /**
         * @param which DialogInterface.BUTTON_POSITIVE 或 DialogInterface.BUTTON_NEGATIVE
         */
        void onClick(Dialog dialog, int which);
    }

    IDialog content(CharSequence content);

    IDialog contentTxtSize(float sizeSp);

    IDialog contentColor(int color);

    IDialog positiveText(CharSequence text);

    IDialog positiveColor(int color);

    IDialog negativeText(CharSequence text);

    IDialog negativeColor(int color);

    IDialog onPositive(SingleButtonCallback callback);

    IDialog onNegative(SingleButtonCallback callback);

    Dialog show();
}
