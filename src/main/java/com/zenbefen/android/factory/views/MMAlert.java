/*
 * Builds and shows AlertDialogs and returns them already visible. Results come back through the
 * two listener interfaces, and any listener may be null.
 */
package com.zenbefen.android.factory.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 社区的对话框：选项列表，或带确定/取消(可带一个输入框)的提示
 */
public class MMAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    public interface OnDialogClick {
        /** 确定；有输入框时为输入的文字，否则为 null */
        void onOkListener(String msg);

        /** 对话框显示前，有输入框时为它，否则为 null */
        void onClickPreListener(EditText editText);

        /**
         * Called on the cancel button with the input box, or with null when there is none.
         */
        void onCancelListener(EditText editText);
    }

    /**
     * 选项列表，点选后回调选项的序号
     *
     * @param cancel 取消按钮的文字，为空时没有取消按钮
     */
    public static Dialog showAlert(Context context, String title, String[] items, String cancel,
                                   final OnAlertSelectId listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the callback, so the list closes whatever the
                // listener does.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        if (!TextUtils.isEmpty(cancel)) {
            // A null listener means the button only closes the dialog.
            builder.setNegativeButton(cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 提示框
     *
     * @param hint       不为空时显示一个以它为提示的输入框
     * @param message    内容
     * @param title      标题
     * @param okText     确定按钮的文字，为空时“确定”
     * @param cancelText 取消按钮的文字，为空时“取消”
     * @param cancelable 点框外能否关闭
     */
    public static Dialog showAlert(Context context, String hint, String message, String title, String okText,
                                   String cancelText, final OnDialogClick listener, boolean cancelable) {
        // Any non-null hint, even "", adds the input box; only null leaves it out.
        final EditText editText = hint == null ? null : new EditText(context);
        if (editText != null) {
            editText.setHint(hint);
        }
        if (listener != null) {
            // Runs before the dialog is built, so the listener can prefill or configure the box
            // first.
            listener.onClickPreListener(editText);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setCancelable(cancelable);
        if (editText != null) {
            builder.setView(editText);
        }
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Reads the text at the moment of the click; AlertDialog closes itself after a
                    // button click.
                    listener.onOkListener(editText == null ? null : editText.getText().toString());
                }
            }
        });
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Cancel hands back the box itself, not its text.
                    listener.onCancelListener(editText);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
